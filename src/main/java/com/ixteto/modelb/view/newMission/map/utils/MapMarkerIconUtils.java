/*
 * Builds marker bitmaps from drawable resources: waypoint icons labelled with their index, icons
 * at a given scale, and rotated copies. A waypoint label is drawn on a new ARGB_8888 bitmap the
 * size of the base icon, centred horizontally.
 */
package com.ixteto.modelb.view.newMission.map.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.MapImageUtil;
import com.ixteto.modelblib.util.ResourcesUtils;

public class MapMarkerIconUtils {

    /**
     * combine waypoint marker with index
     */
    public static Bitmap getCombineWaypointMarkerWithIndex(int index, boolean select) {

        Paint paintM = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // Values below 10, including -1 and other negatives, get 10dp text; larger values get 8dp.
        if (index < 10) {
            paintM.setTextSize(MapImageUtil.dip2px(10));
        } else {
            paintM.setTextSize(MapImageUtil.dip2px(8));
        }
        paintM.setTextAlign(Paint.Align.CENTER);

        Bitmap markerBitmap;

        // The selected icon pairs with white text and the normal icon with blue; scale 1 keeps the
        // decoded size.
        if (select) {

            markerBitmap = scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.icon_waypoint_select), 1);
            paintM.setColor(ResourcesUtils.getColor(R.color.white));
        } else {
            markerBitmap = scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.icon_waypoint_normal), 1);
            paintM.setColor(ResourcesUtils.getColor(R.color.blue_0091ff));
        }

        Bitmap waypointBitmap = Bitmap.createBitmap(markerBitmap.getWidth(), markerBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas localCanvas = new Canvas(waypointBitmap);
        localCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        localCanvas.drawBitmap(markerBitmap, 0, 0, null);

        String txt;
        // 1 is labelled S and -1 is labelled E; every other value, including 0, shows its number.
        if (index == 1) {
            txt = "S";
        } else if (index == -1) {
            txt = "E";
        } else {
            txt = String.valueOf(index);
        }

        /* Adjust some values subtle to get the marker text better. */

        // Get the height from the Font Metrics. The calculation is ascent + descent.
        Paint.FontMetrics fontMetrics = paintM.getFontMetrics();
        // The baseline is 0.85·h minus half the spare height. Example: icon height 40 and text
        // height 14 put it at 34 - 13 = 21.
        float mTextHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        paintM.measureText(txt, 0, txt.length());

        // Now draw the text into the screen buffer.
        localCanvas.drawText(txt, markerBitmap.getWidth() * 0.5f, markerBitmap.getHeight() * 0.85f - (markerBitmap.getHeight() - mTextHeight) / 2, paintM);

        return waypointBitmap;
    }


    public static Bitmap getBitmap(int iconId, float scale) {
        return scaleBitmap(BitmapFactory.decodeResource(ResourcesUtils.getResources(), iconId), scale);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double scale) {

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float scaleWidth = (float) (1 * scale);
        float scaleHeight = (float) (1 * scale);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // With filtering on, createBitmap may return the source itself, for example at scale 1.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                bitmapHeight, matrix, true);
    }

    public static Bitmap rotateBitmap(float angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled only when a new bitmap was made, so callers must not reuse the
        // passed bitmap after rotating it.
        if (rotateBitmap != bitmap) {
            if (!bitmap.isRecycled()){
                bitmap.recycle();
            }
        }

        return rotateBitmap;
    }
}
