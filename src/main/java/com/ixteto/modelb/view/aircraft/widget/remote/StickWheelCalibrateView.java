/*
 * Draws a horizontal calibration bar for a wheel control, with an icon on each side, blue fills
 * that grow left or right from the centre, and a centre circle whose fill shows whether the zero
 * point is done. onLayout derives all geometry from the view size and loads the icons, onDraw
 * paints from that cached state, and postInvalidate(int) updates the fills and circle colour from
 * RCCalibrateView.mCalibrateResultMaps before asking for a redraw. Icons are only loaded once
 * layout gives a nonzero size, so drawing relies on layout having run first.
 */
package com.ixteto.modelb.view.aircraft.widget.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;

public class StickWheelCalibrateView extends View {

    private Bitmap left_icon;
    private Bitmap right_icon;


    private final int defaultBgColor = 0xFFFFFFFF;
    /**
     * Fill colour of the centre circle; onDraw copies it into mRoundPaint on each draw, so
     * changing it takes effect on the next frame.
     */
    private int mRoundRectColor = defaultBgColor;

    private float mBarHeight = 20;
    private float mRoundRadius = 20;
    private float mTextSize = 20;

    private final int cornerRadiusX = 40;
    private final int cornerRadiusY = 40;

    private int standardSize = 0;
    private int bitmapSize = 0;

    private Paint mRoundRectPaint;

    private Paint mBarBgPaint;
    private Paint mBarProPaint;
    private Paint mRoundPaint;

    private Paint mCirclePaint;
    private Paint mTextPaint;

    private int mXCenter;
    private int mYCenter;

    private final RectF barRectF = new RectF();
    private RectF leftProRectF = new RectF();
    private RectF rightProRectF = new RectF();

    private float margin;

    public StickWheelCalibrateView(Context context) {
        super(context);
        init();
    }

    public StickWheelCalibrateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickWheelCalibrateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Example: a 1000x400 view gives centre (500, 200), standardSize 200, circle radius 72.9, bar
     * height 145.6, icon size 116 and margin 280, so the bar spans x 280 to 720.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        standardSize = Math.min(mXCenter, mYCenter);
        mRoundRadius = standardSize * 0.3645f;
        mBarHeight = standardSize * 0.728f;
        bitmapSize = ((int) (mBarHeight * 0.8f));
        margin = getWidth() * 0.28f;

        barRectF.set(margin, mYCenter - mBarHeight / 2, getWidth() - margin, mYCenter + mBarHeight / 2);

        // Integer division: 200 * 2 / 3 gives 133, not 133.33.
        mTextSize = (standardSize * 2 / 3);
        mTextPaint.setTextSize(mTextSize);
        // Icons are loaded once; while standardSize is 0 the helper returns null and this retries
        // on the next layout.
        if (left_icon == null || right_icon == null) {
            left_icon = getBitmapFromResource(R.mipmap.remote_wheel_icon_left);
            right_icon = getBitmapFromResource(R.mipmap.remote_wheel_icon_right);
        }
    }


    private void init() {
        mRoundRectPaint = new Paint();
        mRoundRectPaint.setStrokeWidth(4);
        mRoundRectPaint.setAntiAlias(true);
        mRoundRectPaint.setColor(0xFF999999);
        mRoundRectPaint.setStyle(Paint.Style.STROKE);

        mBarBgPaint = new Paint();
        mBarBgPaint.setStrokeWidth(4);
        mBarBgPaint.setAntiAlias(true);
        mBarBgPaint.setColor(0xFFFFFFFF);
        mBarBgPaint.setStyle(Paint.Style.FILL);

        mBarProPaint = new Paint();
        mBarProPaint.setStrokeWidth(4);
        mBarProPaint.setAntiAlias(true);
        mBarProPaint.setColor(0xFF0378FF);
        mBarProPaint.setStyle(Paint.Style.FILL);


        mRoundPaint = new Paint();
        mRoundPaint.setStrokeWidth(4);
        mRoundPaint.setAntiAlias(true);
        mRoundPaint.setColor(mRoundRectColor);
        mRoundPaint.setStyle(Paint.Style.FILL);

        mCirclePaint = new Paint();
        mCirclePaint.setStrokeWidth(3);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(0xFF999999);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(0xFFA3A3A3);


    }


    private Bitmap getBitmapFromResource(int res_id) {
        Bitmap bitmap;
        // Without a positive size, createScaledBitmap would get a zero width and height, so null
        // is returned instead.
        if (standardSize <= 0) {
            bitmap = null;
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), res_id);
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
        }
        return bitmap;
    }


    protected void onDraw(Canvas canvas) {

        // The left icon ends half an icon width before the bar's left edge, and the right icon
        // starts half an icon width after its right edge; both are centred vertically.
        canvas.drawBitmap(left_icon, margin - bitmapSize * 1.5f, mYCenter - bitmapSize / 2, mBarBgPaint);
        canvas.drawBitmap(right_icon, getWidth() - margin + bitmapSize * 0.5f, mYCenter - bitmapSize / 2, mBarBgPaint);

        // Fills are drawn before the outline so the grey border stays on top of the blue progress.
        canvas.drawRoundRect(barRectF, cornerRadiusX, cornerRadiusY, mBarBgPaint);

        canvas.drawRoundRect(leftProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        canvas.drawRoundRect(rightProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        canvas.drawRoundRect(barRectF, cornerRadiusX, cornerRadiusY, mRoundRectPaint);

        mRoundPaint.setColor(mRoundRectColor);
        // The filled circle covers the inner ends of both fills, which overlap the centre by 5 px,
        // and then gets a grey stroke.
        canvas.drawCircle(mXCenter, mYCenter, mRoundRadius, mRoundPaint);
        canvas.drawCircle(mXCenter, mYCenter, mRoundRadius, mCirclePaint);

    }

    /**
     * Flags are cleared before the new range is set, so a FALSE flag only stays cleared for the
     * side this progress does not touch; a progress of 0 leaves both fills as they were.
     * super.postInvalidate lets this be called from a non-UI thread.
     */
    public void postInvalidate(int progress) {
        if (RCCalibrateView.mCalibrateResultMaps.get("WHEEL_LEFT").equals(Boolean.FALSE)) {
            leftProRectF.setEmpty();
        }
        if (RCCalibrateView.mCalibrateResultMaps.get("WHEEL_RIGHT").equals(Boolean.FALSE)) {
            rightProRectF.setEmpty();
        }

        if (RCCalibrateView.mCalibrateResultMaps.get("WHEEL_ZERO").equals(Boolean.TRUE)) {
            mRoundRectColor = 0xFF0378FF;
        } else {
            mRoundRectColor = 0xFFFFFFFF;
        }


        if (progress < 0) {
            // Negative progress fills from the mapped point to 5 px past the centre, so the fill
            // passes under the centre circle.
            leftProRectF.set(pro2px(progress, mXCenter), mYCenter - mBarHeight / 2, mXCenter + 5, mYCenter + mBarHeight / 2);
        } else if (progress > 0) {
            rightProRectF.set(mXCenter - 5, mYCenter - mBarHeight / 2, pro2px(progress, mXCenter), mYCenter + mBarHeight / 2);
        }
        super.postInvalidate();
    }

    public void resetProgress() {
        // New empty rectangles drop both fills at once, whatever the calibration flags say.
        leftProRectF = new RectF();
        rightProRectF = new RectF();
        mRoundRectColor = defaultBgColor;
        super.postInvalidate();
    }

    /**
     * Maps -100..100 onto the bar. With width 1000 and margin 280, unit is (1000 - 560) / 200 =
     * 2.2, so -100 gives 500 - 220 = 280 (left end) and 100 gives 720 (right end); the product is
     * truncated to whole pixels.
     */
    private float pro2px(int proValue, int parentValue) {
        float unit = (parentValue * 2.0f - margin * 2.0f) / 200.0f;
        int proValueUnit = (int) (proValue * unit);
        return parentValue + proValueUnit;
    }
}
