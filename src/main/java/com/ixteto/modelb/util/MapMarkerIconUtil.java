package com.ixteto.modelb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * Marker icons of the flight-record maps; scaleBitmap comes from the mission maps' helper.
 */
public class MapMarkerIconUtil extends MapMarkerIconUtils {

    /**
     * The aircraft icon centred on a translucent disc of one and a half times its size, so the
     * marker stands out on the satellite map. Centre anchored, so it can turn with the heading.
     */
    public static Bitmap getCombineDroneMarkerIcon() {
        Bitmap drone = BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.icon_drone_mission);
        int size = Math.max(drone.getWidth(), drone.getHeight()) * 3 / 2;
        Bitmap combined = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResourcesUtils.getColor(R.color.blue_0091ff));
        paint.setAlpha(0x50);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        canvas.drawBitmap(drone, (size - drone.getWidth()) / 2f, (size - drone.getHeight()) / 2f, null);
        drone.recycle();
        return combined;
    }
}
