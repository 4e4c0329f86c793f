/*
 * Sets the Google Maps marker icon for each flight-record media item just before the cluster
 * renderer draws it. The choice uses the same type and file-existence rules as the AMap renderer.
 */
package com.ixteto.modelb.view.flightlog.engine;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Each item type gets one icon decoded from app resources. Type 0 items show a camera icon or a
 * no-photo icon depending on their file.
 */
public class FlightRecordRenderer extends DefaultClusterRenderer<FlightRecordMediaMarkMode> {

    public FlightRecordRenderer(Context context, GoogleMap map, ClusterManager<FlightRecordMediaMarkMode> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(FlightRecordMediaMarkMode item, MarkerOptions markerOptions) {
       // Type 0 with an existing file gets the camera icon. For type 0, getFile() must not return
       // null, because exists() is called on it.
       if (item.getType() == 0 && item.getFile().exists()) {
           // 拍照
           markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                   ResourcesUtils.getResources(), R.mipmap.icon_flight_record_camera)));
       } else if (item.getType() == 0) {
           // Type 0 whose file is absent on disk.
           markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                   ResourcesUtils.getResources(), R.mipmap.icon_flight_record_camera_no_photo)));

       } else if (item.getType() == 1) {
           // Type 1 gets the video icon; other types get no icon from this method.
           markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                ResourcesUtils.getResources(), R.mipmap.icon_flight_record_video)));
       }
    }
}
