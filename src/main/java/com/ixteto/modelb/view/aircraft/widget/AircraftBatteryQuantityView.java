/*
 * Shows a battery icon from an inflated layout and paints a filled bar over it whose width follows
 * the charge level. Callers push a level through setBatteryQuantity and a colour through
 * setPaintColor. Each setter stores its value and asks for a redraw only when the value changes.
 * dispatchDraw then reads both fields, together with the icon's current position and size, to
 * place the bar.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;

public class AircraftBatteryQuantityView extends RelativeLayout {

    private final String TAG = "AircraftBattery";

    private ImageView iv_aircraft_battery;

    private Paint mPaint;

    private int paintColor;

    private int batteryRatio;

    private OnViewClick onViewClick;

    public AircraftBatteryQuantityView(Context context) {
        super(context);
        paintColor = getResources().getColor(R.color.white);
        initPaint(context);
    }

    public AircraftBatteryQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintColor = getResources().getColor(R.color.white);
        initPaint(context);
    }

    public AircraftBatteryQuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintColor = getResources().getColor(R.color.white);
        initPaint(context);
    }

    /**
     * Inflates the icon layout into this group and keeps the icon so dispatchDraw can read its
     * bounds. Clearing will-not-draw, which layouts set by default, lets the group draw its own
     * content.
     */
    private void initPaint(Context context) {
        View view = inflate(context, R.layout.view_header_aircraft_battery, this);
        iv_aircraft_battery = view.findViewById(R.id.iv_aircraft_battery);
        setWillNotDraw(false);
    }

    /**
     * postInvalidate may be called from any thread, and an unchanged colour causes no redraw.
     */
    public void setPaintColor(int paintColor) {
        if (this.paintColor != paintColor) {
            this.paintColor = paintColor;
            postInvalidate();
        }
    }

    public void setOnViewClick(OnViewClick onViewClick) {
        this.onViewClick = onViewClick;
    }

    private interface OnViewClick {
        void onClick();
    }

    /**
     * Drawing after super.dispatchDraw puts the bar on top of the icon rather than under it. The
     * bar starts 10% of the icon width in from its left edge and spans 71% of that width at level
     * 100. It is inset by 20.6% of the icon height at both top and bottom.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(paintColor);
        float aBatteryX = iv_aircraft_battery.getX();
        float aBatteryY = iv_aircraft_battery.getY();
        int aBatteryWidth = iv_aircraft_battery.getWidth();
        int aBatteryHeight = iv_aircraft_battery.getHeight();

        Log.d(TAG, "x:" + aBatteryX + " y:" + aBatteryY + " width:" + aBatteryWidth + " height:" + aBatteryHeight);

        // Fill the inner area of the battery icon in proportion to the charge level
        float rBatteryLeft = aBatteryX + 0.1f * aBatteryWidth;
        // For an icon at (0,0) sized 100x50 with level 50: left is 10, right is 10 + 71/100*50 =
        // 45.5, bottom is 50 - 10.3 = 39.7 and top is 39.7 - 50 + 20.6 = 10.3.
        float rBatteryRight = rBatteryLeft + 0.71f * aBatteryWidth / 100 * batteryRatio;
        float rBatteryBottom = aBatteryHeight + aBatteryY - 0.206f * aBatteryHeight;
        float rBatteryTop = rBatteryBottom - aBatteryHeight + 0.412f * aBatteryHeight;

        Log.d(TAG, "aBatteryLeft:" + rBatteryLeft + " aBatteryRight:" + rBatteryRight + " aBatteryTop:" + rBatteryTop + " aBatteryBottom:" + rBatteryBottom);
        canvas.drawRect(rBatteryLeft, rBatteryTop, rBatteryRight, rBatteryBottom, mPaint);
    }

    /**
     * The value is read as a percentage of the bar span: 0 gives a zero-width bar and 100 the full
     * span.
     */
    public void setBatteryQuantity(int batteryQuantity) {
        if (batteryRatio != batteryQuantity) {
            batteryRatio = batteryQuantity;
            postInvalidate();
        }
    }
}
