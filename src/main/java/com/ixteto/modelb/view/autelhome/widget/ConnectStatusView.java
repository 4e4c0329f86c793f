/*
 * Shows battery and controller charge as percentage text, plus a white fill bar drawn over each
 * icon. The setters store a percentage, update its label and invalidate the view. The next
 * dispatchDraw reads each icon's current position and size and sets the bar height from the stored
 * ratio. initView must run before drawing, because dispatchDraw dereferences the icon views.
 */
package com.ixteto.modelb.view.autelhome.widget;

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

public class ConnectStatusView extends RelativeLayout {

    private static final String TAG = "ConnectStatusView";


    private IxtetoTextView mTvConBattery;
    private IxtetoTextView mTvConController;

    /**
     * Percentages last set through the setters, starting at 0. They are used as given, with 100
     * filling the full configured bar height.
     */
    private int batteryRatio;
    private int controllerRatio;

    /**
     * Created on the first draw and reused for every later draw.
     */
    private Paint paint;
    private ImageView ivController;
    private ImageView ivBattery;

    public ConnectStatusView(Context context) {
        super(context);
        initView(context);
    }

    public ConnectStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConnectStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views to this view, so the lookups
        // below search the new children.
        View rootView = View.inflate(context, R.layout.layout_connect_status_view, this);
        mTvConBattery = (IxtetoTextView) rootView.findViewById(R.id.tv_home_connect_battery);
        mTvConController = (IxtetoTextView) rootView.findViewById(R.id.tv_home_connect_controller);
        ivController = (ImageView) findViewById(R.id.iv_home_connect_controller);
        ivBattery = (ImageView) findViewById(R.id.iv_home_connect_battery);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children places the bars on top of the icons rather than beneath them.
        super.dispatchDraw(canvas);
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        //画电池电量图
        float batteryX = ivBattery.getX();
        float batteryY = ivBattery.getY();
        int batteryBgWidth = ivBattery.getWidth();
        int batteryBgHeight = ivBattery.getHeight();
        Log.d(TAG,"x:" + batteryX + " y:" + batteryY + " width:" + batteryBgWidth + " height:" + batteryBgHeight);
        // Insets from dimension resources, in pixels after getDimension, keep the bar inside the
        // icon's outline on each side.
        float left = batteryX + getResources().getDimension(R.dimen.home_connect_battery_rect_left);
        float right = batteryX + batteryBgWidth - getResources().getDimension(R.dimen.home_connect_battery_rect_right);
        float top = batteryY + getResources().getDimension(R.dimen.home_connect_battery_rect_top);
        float bottom = batteryY + batteryBgHeight - getResources().getDimension(R.dimen.home_connect_battery_rect_bottom);
        // The bar grows upward from bottom by ratio percent of the height dimension. With a 20px
        // height and a ratio of 50, newTop sits 10px above bottom.
        float newTop = bottom - (getResources().getDimension(R.dimen.home_connect_battery_rect_height) / 100 * batteryRatio);
        Log.d(TAG,"batteryLeft:" + left + " batteryRight:" + right + " batteryTop:" + newTop + " batteryBottom:" + bottom);
        canvas.drawRect(left, newTop, right, bottom, paint);
        //画遥控器两格电量图
        int controllerWidth = ivController.getWidth();
        int controllerHeight = ivController.getHeight();
        float conX = ivController.getX();
        float conY = ivController.getY();
        float conLeft = conX + getResources().getDimension(R.dimen.home_connect_controller_rect_left);
        float conRight = conX + controllerWidth - getResources().getDimension(R.dimen.home_connect_controller_rect_right);
        float conBottom = conY + controllerHeight - getResources().getDimension(R.dimen.home_connect_controller_rect_bottom);
        // Uses the same scaling for the controller bar. A ratio of 0 gives a zero-height
        // rectangle, so nothing visible is drawn.
        float conTop = conBottom - (getResources().getDimension(R.dimen.home_connect_controller_rect_height) / 100 * controllerRatio);
        canvas.drawRect(conLeft, conTop, conRight, conBottom, paint);
    }

    public void setBatteryStatus(int ratio) {
        Log.d(TAG,"batteryRatio:" + ratio);
        // Updates and redraws only when the value changes. Because the field starts at 0, a first
        // call with 0 leaves the label as laid out.
        if (mTvConBattery != null && batteryRatio != ratio) {
            batteryRatio = ratio;
            mTvConBattery.setText(ratio + "%");
            invalidate();
        }
    }

    public void setControllerStatus(int ratio) {
        Log.d(TAG,"controllerRatio:" + ratio);
        // Follows the same change check as setBatteryStatus, for the controller label and bar.
        if (mTvConController != null && controllerRatio != ratio) {
            controllerRatio = ratio;
            mTvConController.setText(ratio + "%");
            invalidate();
        }
    }
}
