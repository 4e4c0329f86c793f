/*
 * Shows a row of telemetry on a VR screen: home distance with its unit, battery, satellite count
 * and two signal-strength icons. The layout is inflated once in the constructor, its child views
 * are cached, and the public setters write straight into them. Integer signal strengths are
 * bucketed into six icons, and resetBottomData puts every field back to N/A or the empty-signal
 * icon.
 */
package com.ixteto.modelb.view.vr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;

public class IxtetoVRTelemetryBottomView extends LinearLayout {
    private final Context context;

    private TextView tv_home_distance, tv_home_unit, tv_battery, tv_gps_num;

    private ImageView iv_rc_strength, iv_dsp_strength;

    public IxtetoVRTelemetryBottomView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IxtetoVRTelemetryBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With no parent passed, the inflated root's own layout params are dropped, and addView
        // gives it this LinearLayout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vr_telemetry_status, null, false);
        tv_home_distance = view.findViewById(R.id.tv_home_distance);
        tv_home_unit = view.findViewById(R.id.tv_home_unit);
        tv_battery = view.findViewById(R.id.tv_battery);
        tv_gps_num = view.findViewById(R.id.tv_satellite_num);
        iv_rc_strength = view.findViewById(R.id.iv_rc_strength);
        iv_dsp_strength = view.findViewById(R.id.iv_dsp_strength);
        addView(view);
    }

    public void setHomeDistance(String distance, String unit) {
        tv_home_distance.setText(distance);
        tv_home_unit.setText(unit);
    }

    public void setBattery(String level) {
        tv_battery.setText(level);
    }

    public void setGPS(String strength) {
        tv_gps_num.setText(strength);
    }

    /**
     * input / 20 picks the bucket: 75 gives 3, 99 gives 4, 100 gives 5 and 19 gives 0.
     */
    public void setRCStrength(int input) {
        int image = getSatelliteStrengthImage(input / 20);
        iv_rc_strength.setImageResource(image);
    }

    public void setDSPStrength(int input) {
        int image = getSatelliteStrengthImage(input / 20);
        iv_dsp_strength.setImageResource(image);
    }

    /**
     * Buckets 1 to 5 map to their own icons. Anything else, such as 6 from an input of 120, or -1
     * from an input of -25, keeps the strength0 icon.
     */
    private int getSatelliteStrengthImage(int gpsSatelliteStrength) {
        int resId = R.mipmap.icon_camera_bottom_satellite_signal_strength0;
        switch (gpsSatelliteStrength) {

            case 1:
                resId = R.mipmap.icon_camera_bottom_satellite_signal_strength1;
                break;
            case 2:
                resId = R.mipmap.icon_camera_bottom_satellite_signal_strength2;
                break;
            case 3:
                resId = R.mipmap.icon_camera_bottom_satellite_signal_strength3;
                break;
            case 4:
                resId = R.mipmap.icon_camera_bottom_satellite_signal_strength4;
                break;
            case 5:
                resId = R.mipmap.icon_camera_bottom_satellite_signal_strength5;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * A strength of 0 resolves to the strength0 icon for both signals.
     */
    public void resetBottomData() {
        setRCStrength(0);
        setDSPStrength(0);
        setGPS("N/A");
        setHomeDistance("N/A", "");
        tv_battery.setText("N/A");
    }
}
