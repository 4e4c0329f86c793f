package com.ixteto.modelblib.amapmaputils.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixteto.modelblib.amapmaputils.clustering.Cluster;
import com.ixteto.modelblib.amapmaputils.clustering.ClusterItem;
import com.ixteto.modelblib.amapmaputils.clustering.ClusterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows each cluster of more than four items as one round marker with its count, and every other
 * item as its own marker, which subclasses dress in onBeforeClusterItemRendered.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private static final int MIN_CLUSTER_SIZE = 4;

    private final AMap map;
    private final float density;
    private final Map<Marker, Object> shown = new HashMap<>();

    public DefaultClusterRenderer(Context context, AMap map, ClusterManager<T> clusterManager) {
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets up the marker of a single item before it is added.
     */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * Replaces the shown markers with those of the new clusters.
     */
    public void onClustersChanged(List<Cluster<T>> clusters) {
        clear();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() > MIN_CLUSTER_SIZE) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition()).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(countIcon(cluster.getSize())));
                shown.put(map.addMarker(options), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    shown.put(map.addMarker(options), item);
                }
            }
        }
    }

    /**
     * The item or cluster a marker shows, or null.
     */
    public Object getShown(Marker marker) {
        return shown.get(marker);
    }

    /**
     * Removes the shown markers.
     */
    public void clear() {
        for (Marker marker : shown.keySet()) {
            marker.remove();
        }
        shown.clear();
    }

    private Bitmap countIcon(int count) {
        int size = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x03, 0x9b, 0xe5));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
