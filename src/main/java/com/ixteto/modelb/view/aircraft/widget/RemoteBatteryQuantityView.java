/*
 * Shows a battery picture with a percentage label and paints a white bar over the picture whose
 * height follows a 0-100 value. setBatteryQuantity stores the value, updates the label and asks
 * for a redraw. dispatchDraw then reads the picture's current position and size and places the bar
 * using fixed fractions of that size. Nothing is cached between draws, so the bar follows the
 * picture if it moves or resizes.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.util.log.IxtetoLog;

public class RemoteBatteryQuantityView extends RelativeLayout {

    private final String TAG = "RemoteBatteryPower";

    private Paint mPaint;

    private IxtetoTextView tv_remote_battery;


    private ImageView iv_remote_battery;

    /**
     * Starts at 0, so the bar has zero height until a different value is set;
     * setBatteryQuantity(0) on a fresh view changes nothing.
     */
    private int batteryRatio;

    public RemoteBatteryQuantityView(Context context) {
        super(context);
        initPaint(context);
    }

    public RemoteBatteryQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public RemoteBatteryQuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * The layout is inflated straight into this view, so the returned view is this and the lookups
     * find its children; clearing the will-not-draw flag lets this layout take part in drawing.
     */
    private void initPaint(Context context) {
        View view = View.inflate(context, R.layout.view_header_more_info_remote_battery,this);
        iv_remote_battery = view.findViewById(R.id.iv_remote_battery);
        tv_remote_battery = view.findViewById(R.id.tv_remote_battery);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the bar lands on top of the battery picture.
        super.dispatchDraw(canvas);
        // The Paint is made on the first draw and reused on every later draw.
        if (mPaint == null)
            mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        // getX and getY are relative to this layout, the same space the canvas uses here.
        float rBatteryX = iv_remote_battery.getX();
        float rBatteryY = iv_remote_battery.getY();
        int rBatteryWidth = iv_remote_battery.getWidth();
        int rBatteryHeight = iv_remote_battery.getHeight();

        Log.d(TAG, "x:" + rBatteryX + " y:" + rBatteryY + " width:" + rBatteryWidth + " height:" + rBatteryHeight);

        //需要通过图片像素计算实际在图片中的位置
        float rBatteryPadding = rBatteryWidth * 0.11f;
        float rBatteryHeader = rBatteryHeight * 0.12f;
        float remoteLeft = rBatteryWidth * 0.482f;
        float maxBatteryHeight = rBatteryHeight * 0.65f;
        // Example: picture at x=10, y=20, 100 wide and 200 high gives padding 11, header 24,
        // remoteLeft 48.2 and maxBatteryHeight 130. The left edge is then 10+48.2+11=69.2, the
        // right edge is 100+69.2-48.2-22=99 (that is, x+width-padding), and the bottom is
        // 200+20-24=196.
        float rBatteryLeft = rBatteryX + remoteLeft + rBatteryPadding;
        float rBatteryRight = rBatteryWidth + rBatteryLeft - remoteLeft - 2 * rBatteryPadding;
        float rBatteryBottom = rBatteryHeight + rBatteryY - rBatteryHeader;
        // Each percent raises the top by maxBatteryHeight/100; at 50 with the numbers above the
        // top is 196-65=131. The value is not clamped here, so values outside 0-100 move the top
        // beyond those bounds.
        float rBatteryTop = rBatteryBottom - (maxBatteryHeight / 100f) * batteryRatio;

        IxtetoLog.d(TAG, "rBatteryLeft:" + rBatteryLeft + " rBatteryRight:" + rBatteryRight +
                " rBatteryTop:" + rBatteryTop + " rBatteryBottom:" + rBatteryBottom);

        canvas.drawRect(rBatteryLeft, rBatteryTop, rBatteryRight, rBatteryBottom, mPaint);
    }


    /**
     * Set display battery quantity
     *
     * @param battery battery
     */
    public void setBatteryQuantity(int battery) {
        // A repeated value skips the label update and the redraw.
        if (batteryRatio != battery)
        {
            batteryRatio = battery;                      //battery: 0-100
            IxtetoLog.d(TAG, "batteryRatio:" + battery);

            tv_remote_battery.setText(batteryRatio + "%");
            // Requests a redraw so that dispatchDraw recomputes the bar from the new ratio.
            postInvalidate();
        }
    }
}
