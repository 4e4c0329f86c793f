/*
 * Sets the AMap marker icon for each flight-record media item just before the cluster renderer
 * draws it, choosing by the item's type and whether its file exists on disk.
 */
package com.ixteto.modelb.view.flightlog.engine;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.amapmaputils.clustering.ClusterManager;
import com.ixteto.modelblib.amapmaputils.clustering.view.DefaultClusterRenderer;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * 高德渲染器
 */
public class FlightRecordAmapRenderer extends DefaultClusterRenderer<FlightRecordMediaAmapMarkMode> {

    public FlightRecordAmapRenderer(Context context, AMap map, ClusterManager<FlightRecordMediaAmapMarkMode> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(FlightRecordMediaAmapMarkMode item, MarkerOptions markerOptions) {
        // Test the existence case first so that type 0 falls through to the no-photo icon only
        // when the file is missing. For type 0, getFile() must not return null, since exists() is
        // called on it.
        if (item.getType() == 0 && item.getFile().exists()) {
            // 拍照
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    ResourcesUtils.getResources(), R.mipmap.icon_flight_record_camera)));
        } else if (item.getType() == 0) {
            // Type 0 whose file is absent on disk.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    ResourcesUtils.getResources(), R.mipmap.icon_flight_record_camera_no_photo)));

        } else if (item.getType() == 1) {
            // Any type other than 0 or 1 leaves markerOptions without an icon set here.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    ResourcesUtils.getResources(), R.mipmap.icon_flight_record_video)));
        }
    }
}
