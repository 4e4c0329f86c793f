/*
 * Shows the compass calibration screen that fits each stage the flight controller reports, by
 * swapping a single child layout inside a container from the inflated view_compass_calibrate
 * layout. setCompassCalibrateState picks the layout for each CalibrateCompassStatus, and a
 * registered OnCompassCalibrateViewListener is told when calibration succeeds or when the user
 * taps a retry button. The container holds at most one step view at a time because each state
 * except SUCCESS clears it before adding.
 */
package com.ixteto.modelb.view.aircraft.widget.selfchecking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelblib.util.ResourcesUtils;

public class AircraftCompassCalibrateView extends RelativeLayout {

    private LayoutInflater inflater;

    private RelativeLayout containerView;

    private OnCompassCalibrateViewListener onCompassCalibrateViewListener;

    public AircraftCompassCalibrateView(Context context) {
        super(context);
        init(context);
    }

    public AircraftCompassCalibrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AircraftCompassCalibrateView(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



     private void init(Context context) {
         // Inflating with this as root and attach true puts the layout's views directly into this
         // RelativeLayout, which is why the container can be found right away.
         View view = LayoutInflater.from(context).inflate(R.layout.view_compass_calibrate, this, true);
        inflater = LayoutInflater.from(context);
         initView(view);
    }


    private void initView(View view) {
        containerView = view.findViewById(R.id.rel_compass_calibrate_content);
    }

    public void setCompassCalibrateState(CalibrateCompassStatus calibrateCompassStatus) {
        // Horizontal start and calculation share step one, and vertical start and calculation
        // share step two, so going from start to calculate rebuilds the same layout.
        switch (calibrateCompassStatus){
            case START_HORIZONTAL:
            case HORIZONTAL_CALCULATE:
                containerView.removeAllViews();
                // With a null root, the layout_ attributes on the inflated root are not applied;
                // addView then gives it default layout params.
                View viewOne = inflater.inflate(R.layout.view_compass_calibrate_step_one,null);
                containerView.addView(viewOne);
                break;
            case START_VERTICAL:
            case VERTICAL_CALCULATE:
                containerView.removeAllViews();
                View viewTwo = inflater.inflate(R.layout.view_compass_calibrate_step_two,null);
                containerView.addView(viewTwo);
                break;

            // SUCCESS keeps the current step view and only shows a toast and notifies the
            // listener, if one is set, to go back.
            case SUCCESS:
                ToastUtils.showToast(ResourcesUtils.getString(R.string.aircraft_compass_calibrate_successful));
                if (onCompassCalibrateViewListener != null){
                    onCompassCalibrateViewListener.onBackSelfCheckingView();
                }
                break;
            case FAILED:
                containerView.removeAllViews();
                View viewFailed = inflater.inflate(R.layout.view_compass_calibrate_failed,null);
                containerView.addView(viewFailed);
                // Unlike SUCCESS, the retry handlers call the listener with no null check, so
                // setCompassBackListener has to be called before a retry can be tapped.
                viewFailed.findViewById(R.id.btn_calibrate_again).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCompassCalibrateViewListener.onRecalibrateListener();
                    }
                });
                break;
            case TIMEOUT:
                containerView.removeAllViews();
                View viewTimeout = inflater.inflate(R.layout.view_compass_calibrate_failed,null);
                ((TextView)viewTimeout.findViewById(R.id.tv_compass_calibrate_failed)).setText(R.string.aircraft_compass_calibration_failed_time_out);
                containerView.addView(viewTimeout);
                viewTimeout.findViewById(R.id.btn_calibrate_again).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCompassCalibrateViewListener.onRecalibrateListener();
                    }
                });
                break;
            case NO_GPS:
                containerView.removeAllViews();
                View viewNoGps = inflater.inflate(R.layout.view_compass_calibrate_no_gps,null);
                TextView tv_recalibrate = viewNoGps.findViewById(R.id.btn_compass_recalibrate);
                tv_recalibrate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCompassCalibrateViewListener.onRecalibrateListener();
                    }
                });
                containerView.addView(viewNoGps);
                break;
                // Other statuses leave the displayed step unchanged.
                default:
                    break;
        }

    }

    public void setCompassBackListener(OnCompassCalibrateViewListener listener){
        onCompassCalibrateViewListener = listener;
    }

    /**
     * onBackSelfCheckingView fires on SUCCESS; onRecalibrateListener fires from the retry buttons
     * in the FAILED, TIMEOUT and NO_GPS views.
     */
    public interface OnCompassCalibrateViewListener {
        void onBackSelfCheckingView();
        void onRecalibrateListener();

    }

}
