/*
 * Groups map items into clusters by screen position, using a fixed square grid of 100dp cells in
 * screen pixels. cluster() turns each item's position into screen coordinates and puts it in the
 * map entry for its cell, then passes every non-empty cell to the renderer as one cluster. The
 * renderer records which item or cluster each marker shows, so onMarkerClick can look that up and
 * call the right listener. The grouping depends on the current projection, so it is redone when
 * the camera stops moving and when the renderer is replaced.
 */
package com.ixteto.modelblib.amapmaputils.clustering;

import android.content.Context;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ixteto.modelblib.amapmaputils.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the items on an AMap: each time the camera settles, items in the same screen cell of
 * 100dp form one cluster, which the renderer shows. Set as the map's camera and marker-click
 * listener, it routes marker clicks to the item and cluster listeners.
 */
public class ClusterManager<T extends ClusterItem> implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final AMap map;
    private final int gridSize;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, AMap map) {
        this.map = map;
        // The cell side in pixels; for example, at density 3 a cell is 300 px square.
        gridSize = (int) (100 * context.getResources().getDisplayMetrics().density);
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        // The old renderer removes its markers first, so they do not stay on the map next to the
        // new renderer's markers.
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

    /**
     * Forgets the items; their markers go with the next cluster().
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Groups the items by screen cell and has the renderer show the groups.
     */
    public void cluster() {
        Projection projection = map.getProjection();
        Map<Long, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            Point p = projection.toScreenLocation(item.getPosition());
            // floor keeps cells of equal size on both sides of zero: x = -10 with a 300 px grid
            // gives cell -1, whereas a cast would truncate it to 0 and share that cell with x =
            // 10.
            long cellX = (long) Math.floor(p.x / (double) gridSize);
            long cellY = (long) Math.floor(p.y / (double) gridSize);
            // Packs both cell indices into one key: cellX fills the high 32 bits and cellY the low
            // 32. cellY is masked so a negative value does not set the high bits; cellX 2, cellY
            // -1 gives 0x2FFFFFFFF.
            long key = (cellX << 32) ^ (cellY & 0xffffffffL);
            StaticCluster<T> cell = cells.get(key);
            if (cell == null) {
                cell = new StaticCluster<>();
                cells.put(key, cell);
            }
            cell.items.add(item);
        }
        // The LinkedHashMap gives the clusters to the renderer in the order their cells first
        // appeared.
        renderer.onClustersChanged(new ArrayList<Cluster<T>>(cells.values()));
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object shown = renderer.getShown(marker);
        if (shown instanceof Cluster) {
            @SuppressWarnings("unchecked")
            Cluster<T> cluster = (Cluster<T>) shown;
            // Without a listener this returns false, which reports the click as not handled.
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        // A marker the renderer does not know gives null and returns false.
        if (shown != null) {
            @SuppressWarnings("unchecked")
            T item = (T) shown;
            return itemClickListener != null && itemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    /** Items of one cell, positioned at their mean. */
    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // A cell is created only when an item is added to it, so size is at least 1 and the
            // division is safe. The mean is the plain average of latitudes and longitudes.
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
