// Stand-in for the clustering of android-maps-utils (com.google.maps.android:android-maps-utils): the
// served library calls the real Google map classes, which are replaced by a stand-in here.
// Keeps the items, groups those that lie close together on screen each time the camera settles,
// and routes marker clicks to the item and cluster listeners.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final int gridSize;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        gridSize = (int) (100 * context.getResources().getDisplayMetrics().density);
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.clear();
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    /** Groups the items by screen cells of 100dp and has the renderer show the groups. */
    public void cluster() {
        // Groups on the calling thread at once, by fixed screen cells, unlike android-maps-utils,
        // whose cluster() works in a background task and groups by distance.
        Projection projection = map.getProjection();
        Map<Long, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            Point p = projection.toScreenLocation(item.getPosition());
            long cellX = (long) Math.floor(p.x / (double) gridSize);
            long cellY = (long) Math.floor(p.y / (double) gridSize);
            long key = (cellX << 32) ^ (cellY & 0xffffffffL);
            StaticCluster<T> cell = cells.get(key);
            if (cell == null) {
                cells.put(key, cell = new StaticCluster<>());
            }
            cell.items.add(item);
        }
        renderer.onClustersChanged(new ArrayList<Cluster<T>>(cells.values()));
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object shown = renderer.getShown(marker);
        if (shown instanceof Cluster) {
            @SuppressWarnings("unchecked")
            Cluster<T> cluster = (Cluster<T>) shown;
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        if (shown != null) {
            @SuppressWarnings("unchecked")
            T item = (T) shown;
            return itemClickListener != null && itemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    /** Items of one cell; positioned at their mean. */
    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
