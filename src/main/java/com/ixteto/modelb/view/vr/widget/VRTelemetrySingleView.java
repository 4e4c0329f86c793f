/*
 * A RelativeLayout that inflates a telemetry layout the first time it is attached and forwards
 * flight values to its child widgets. The values are battery, link signals, GPS, home distance,
 * speed, altitude and home direction. Each boolean setter returns false while the children have
 * not been looked up, which lasts until the first attach. The scale views report their values back
 * through listeners that update the matching text labels.
 */
package com.ixteto.modelb.view.vr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.TransformUtils;

public class VRTelemetrySingleView extends RelativeLayout {
    private View telemetry;
    private IxtetoHomePointerView homePointerView;
    private TextView tv_home;
    private IxtetoVRTelemetryBottomView statusView;
    private IxtetoTelemetryScaleView speedView;
    private IxtetoTelemetryScaleView altitudeView;
    private TextView tv_speed;
    private TextView tv_speed_unit;
    private TextView tv_altitude;
    private TextView tv_altitude_unit;
    private boolean isRight;
    private int margin;

    public VRTelemetrySingleView(Context context) {
        super(context);
    }

    public VRTelemetrySingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking telemetry keeps inflation and listener setup to one time, even if the view is
        // detached and attached again.
        if (telemetry == null) {
            initView();
            setListener();
        }
    }

    /**
     * Must run after initView because it uses the looked-up children. The home label shows the
     * value truncated to whole degrees, so 123.7 becomes "123°".
     */
    private void setListener() {
        speedView.setOnValueChangeListener(new DegreeScaleView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tv_speed.setText(String.valueOf(value));
            }
        });

        altitudeView.setOnValueChangeListener(new DegreeScaleView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tv_altitude.setText(String.valueOf(value));
            }
        });

        homePointerView.setOnValueChangeListener(new DegreeScaleView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tv_home.setText((int) value + "°");

            }
        });
    }

    private void initView() {
        // Inflating with a null parent means the XML root's layout attributes are not applied. The
        // whole inflated tree is then added as a single child.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_vr_telemetry_view, null);
        telemetry = v.findViewById(R.id.rl_left_telemetry);
        homePointerView = (IxtetoHomePointerView) v.findViewById(R.id.sv_left_home);
        tv_home = (TextView) v.findViewById(R.id.tv_left_home);
        statusView = (IxtetoVRTelemetryBottomView) v.findViewById(R.id.ll_left_status);
        speedView = (IxtetoTelemetryScaleView) v.findViewById(R.id.sv_left_speed);
        altitudeView = (IxtetoTelemetryScaleView) v.findViewById(R.id.sv_left_altitude);
        tv_altitude = (TextView) v.findViewById(R.id.tv_left_altitude);
        tv_altitude_unit = (TextView) v.findViewById(R.id.tv_left_altitude_unit);
        tv_speed = (TextView) v.findViewById(R.id.tv_left_speed);
        tv_speed_unit = (TextView) v.findViewById(R.id.tv_left_speed_unit);
        addView(v);
    }

    public boolean setBatteryValue(int batteryValue) {
        if(statusView!=null){
            // The value is shown with a percent sign, so 80 becomes "80%".
            statusView.setBattery(batteryValue+"%");
            return true;
        }
        return false;
    }

    public boolean setRCSignal(int value) {
        if(statusView!=null){
            statusView.setRCStrength(value);
            return true;
        }
        return false;
    }

    public boolean setDSPSignal(int value) {
        if(statusView!=null){
            statusView.setDSPStrength(value);
            return true;
        }
        return false;
    }

    public void resetView() {
        if(statusView!=null){
            statusView.resetBottomData();
        }
    }

    public boolean setAltitude(float altitude) {
        if ((altitudeView != null) && (tv_altitude_unit!=null)) {
            // The altitude is converted to display units as a string, parsed back to a float and
            // negated before the scale view gets it. The unit label is chosen from that negated
            // value. Float.parseFloat throws NumberFormatException if the string is not numeric.
            float value = -1f * Float.parseFloat(TransformUtils.getDistanceChangeUnit(altitude));
            altitudeView.setMyCurrentValue(value);
            tv_altitude_unit.setText(TransformUtils.getUnitChangedByDistance(value));
            return true;
        }
        return false;
    }

    public boolean setSpeed(float speed) {
        if ((speedView != null) && (tv_speed_unit!=null)) {
            // Unlike altitude, speed is not negated, and the unit label is a fixed string rather
            // than one derived from the value.
            float value = Float.parseFloat(TransformUtils.getSpeed(speed));
            speedView.setMyCurrentValue(value);
            tv_speed_unit.setText(TransformUtils.getSpeedUnitStrEn());
            return true;
        }
        return false;
    }

    public boolean setDistance(int distance) {
        if (statusView!=null){
            // The unit label is chosen from the raw integer distance, while the shown number is
            // the converted value.
            float distance_float = Float.parseFloat(TransformUtils.getDistanceChangeUnit(distance));
            statusView.setHomeDistance(String.valueOf(distance_float),TransformUtils.getUnitChangedByDistance(distance));
            return true;
        }
        return false;
    }

    public boolean setGPS(int GPS) {
        if (statusView!=null){
            statusView.setGPS(String.valueOf(GPS));
            return true;
        }
        return false;
    }

    /**
     * A degree above 0 sets the home direction. A degree of 0 or below switches the pointer to its
     * no-location state. The method returns false only when the pointer view is missing.
     */
    public boolean setHome(int degree) {
        boolean result = true;
        if(homePointerView!=null){
            if(degree > 0) {
                homePointerView.setNoLocation(false);
                homePointerView.setHome(degree);
            }else{
                homePointerView.setNoLocation(true);
            }
        }else{
            result = false;
        }
        return result;
    }

    public boolean setHomeValue(int yaw){
        if (homePointerView!=null){
            int value;
            // A negative yaw is wrapped by adding 360 once, so -90 becomes 270. A value below -360
            // would still be negative afterwards.
            if(yaw<0){
                value = yaw+360;
            }else{
                value = yaw;
            }
            homePointerView.setMyCurrentValue(value);
            return true;
        }else{
            return false;
        }
    }
}
