/*
 * Draws one stick's position as two bars, one vertical and one horizontal, each with a separate
 * image for positive and negative values. On first layout the view binds its four bar ImageViews
 * as children 1 to 4, and both setters do nothing until then. Each setter builds a new
 * rounded-rectangle bitmap sized from the signed progress, shows it on the bar for that sign and
 * hides the opposite bar. A progress of zero hides both bars. Sizes are scaled from a 1920x1080
 * reference through ScreenAdapterUtils.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelblib.util.ResourcesUtils;

public class FlightRecordRemoteControlProgressView extends RelativeLayout {
    /**
     * Full span in reference pixels that a progress of 200 would fill; it is replaced by its
     * scaled value in the constructor and again on each setVerticalProgress call.
     */
    private int parent_width = 165;
    /**
     * Bar thickness in reference pixels, scaled the same way; it becomes the bitmap width of
     * vertical bars and the bitmap height of horizontal ones.
     */
    private int pro_height = 25;
    private Context mContext;
    private ImageView verticalProgressIv;
    private ImageView horizontalProgressIv;
    private ImageView verticalProgressIvDown;
    private ImageView horizontalProgressIvLeft;

    public FlightRecordRemoteControlProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        parent_width = ScreenAdapterUtils.getInstance(mContext.getApplicationContext(), 1920, 1080).getScaledSize(parent_width);
        pro_height = ScreenAdapterUtils.getInstance(mContext.getApplicationContext(), 1920, 1080).getScaledSize(pro_height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are bound only once, and index 0 is not read. The casts assume children 1 to 4
        // are ImageViews in this order: positive vertical, positive horizontal, negative vertical,
        // negative horizontal.
        if (null == verticalProgressIv) {
            verticalProgressIv = (ImageView) getChildAt(1);
            horizontalProgressIv = (ImageView) getChildAt(2);
            verticalProgressIvDown = (ImageView) getChildAt(3);
            horizontalProgressIvLeft = (ImageView) getChildAt(4);
        }
    }


    public void setVerticalProgress(int progress) {
        // If the first layout has not yet bound the bars, the update is dropped, not queued.
        if (verticalProgressIv == null || horizontalProgressIv == null || verticalProgressIvDown == null || horizontalProgressIvLeft == null) {
            return;
        }
        parent_width = ScreenAdapterUtils.getInstance(mContext.getApplicationContext(), 1920, 1080).getScaledSize(165);
        if (progress == 0) {
            verticalProgressIvDown.setVisibility(INVISIBLE);
            verticalProgressIv.setVisibility(INVISIBLE);
        } else {
            // The bar length is |progress| / 200 of the scaled width. With an unscaled width of
            // 165, progress 100 gives 100*165/200 = 82 pixels.
            int height = Math.abs(progress) * parent_width / 200;
            // Small values truncate to 0; for example, progress 1 gives 165/200 = 0. The length is
            // raised to 1 because Bitmap.createBitmap rejects a zero dimension.
            if (height <= 0) {
                height = 1;
            }
            height = Math.max(height, 0);
            // A new bitmap is built on every call. The bar fills its whole area as a rounded
            // rectangle with a fixed, unscaled 15 px corner radius.
            Bitmap bitmap = Bitmap.createBitmap(pro_height, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColor(ResourcesUtils.getColor(R.color.flight_record_seek_bar));
            paint.setStrokeWidth(1f);
            Canvas canvas = new Canvas(bitmap);
            RectF rectF = new RectF(0, 0, pro_height, height);
            canvas.drawRoundRect(rectF, 15f, 15f, paint);

            // The sign picks which bar of the pair shows the bitmap; the other bar is hidden so
            // only one direction is visible.
            if (progress > 0) {
                verticalProgressIv.setImageBitmap(bitmap);
                verticalProgressIv.setVisibility(VISIBLE);
                verticalProgressIvDown.setVisibility(INVISIBLE);
            } else if (progress < 0) {
                verticalProgressIvDown.setImageBitmap(bitmap);
                verticalProgressIvDown.setVisibility(VISIBLE);
                verticalProgressIv.setVisibility(INVISIBLE);
            }
        }
        verticalProgressIvDown.invalidate();
    }

    public void setHorizontalProgress(int progress) {
        if (verticalProgressIv == null || horizontalProgressIv == null || verticalProgressIvDown == null || horizontalProgressIvLeft == null) {
            return;
        }
        pro_height = ScreenAdapterUtils.getInstance(mContext.getApplicationContext(), 1920, 1080).getScaledSize(25);
        if (progress == 0) {
            horizontalProgressIvLeft.setVisibility(INVISIBLE);
            horizontalProgressIv.setVisibility(INVISIBLE);
        } else {
            // Uses parent_width as last scaled by the constructor or setVerticalProgress, and
            // pro_height as rescaled just above. For example, progress -50 with width 165 gives
            // 50*165/200 = 41 pixels on the left bar.
            int width = Math.abs(progress) * parent_width / 200;
            if (width <= 0) {
                width = 1;
            }
            width = Math.max(width, 0);
            Bitmap bitmap = Bitmap.createBitmap(width, pro_height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColor(ResourcesUtils.getColor(R.color.flight_record_seek_bar));
            paint.setStrokeWidth(1f);
            Canvas canvas = new Canvas(bitmap);
            RectF rectF = new RectF(0, 0, width, pro_height);
            canvas.drawRoundRect(rectF, 15f, 15f, paint);
            if (progress > 0) {
                horizontalProgressIv.setImageBitmap(bitmap);
                horizontalProgressIv.setVisibility(VISIBLE);
                horizontalProgressIvLeft.setVisibility(INVISIBLE);
            } else if (progress < 0) {
                horizontalProgressIvLeft.setImageBitmap(bitmap);
                horizontalProgressIvLeft.setVisibility(VISIBLE);
                horizontalProgressIv.setVisibility(INVISIBLE);
            }
        }
        horizontalProgressIvLeft.invalidate();
    }
}
