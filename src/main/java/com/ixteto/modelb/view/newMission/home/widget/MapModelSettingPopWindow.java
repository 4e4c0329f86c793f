/*
 * Popup for choosing among three map modes: 0 for normal, 1 for hybrid and 2 for gps. Each mode is
 * shown as an icon plus a label. A tap on either the icon or the label highlights that mode and
 * passes its number to MapMenuControl.changeMapMode, and the popup stays open afterwards.
 * setMapTypeSelected only restyles the views, so callers use it to sync the highlight with a
 * stored mode without firing the listener.
 */
package com.ixteto.modelb.view.newMission.home.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.newMission.home.listeners.MapMenuControl;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class MapModelSettingPopWindow extends RelativePopupWindow implements View.OnClickListener {
    @BindView(R.id.map_normal_iv)
    ImageView map_normal_iv;
    @BindView(R.id.map_gps_iv)
    ImageView map_gps_iv;
    @BindView(R.id.map_normal_tv)
    TextView map_normal_tv;
    @BindView(R.id.map_hybrid_tv)
    TextView map_hybrid_tv;
    @BindView(R.id.map_gps_tv)
    TextView map_gps_tv;
    @BindView(R.id.map_hybrid_iv)
    ImageView map_hybrid_iv;
    /**
     * Filled only through setMapMenuControl after construction. While it is null, taps only change
     * the highlight.
     */
    private MapMenuControl mapMenuControl;
    /**
     * Shared by all six views under the single key "MapType", so one check gates every option.
     */
    private AntiShake antiShake ;

    public MapModelSettingPopWindow(Context context) {
        super(View.inflate(context, R.layout.pop_window_map_model_setting, null),
                (int) ResourcesUtils.getDimension(R.dimen.common_190dp), ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Binding must come before the lines below, which dereference the @BindView fields; those
        // fields are null until it runs.
        ButterKnife.bind(this, getContentView());

        // Until setMapTypeSelected is called, the gps mode (2) is shown as selected.
        map_gps_iv.setImageResource(R.mipmap.mission_map_gps_map_press);
        map_gps_tv.setTextColor(ResourcesUtils.getColor(R.color.blue));
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        map_normal_iv.setOnClickListener(this);
        map_normal_tv.setOnClickListener(this);

        map_hybrid_iv.setOnClickListener(this);
        map_hybrid_tv.setOnClickListener(this);

        map_gps_iv.setOnClickListener(this);
        map_gps_tv.setOnClickListener(this);
        antiShake = new AntiShake();

    }

    @Override
    public void onClick(View v) {
        // When antiShake.check returns true for the "MapType" key, the click is dropped before any
        // highlight change or listener call.
        if(antiShake.check("MapType")){return;}

        // The highlight is updated before the listener is told, and both get the same mode number.
        // For example, tapping map_hybrid_tv styles mode 1 and then calls changeMapMode(1).
        switch (v.getId()) {
            case R.id.map_normal_tv:
            case R.id.map_normal_iv:
                setMapTypeSelected(0);
                if (mapMenuControl != null)
                    mapMenuControl.changeMapMode(0);
                break;
            case R.id.map_gps_iv:
            case R.id.map_gps_tv:
                setMapTypeSelected(2);
                if (mapMenuControl != null)
                    mapMenuControl.changeMapMode(2);
                break;
            case R.id.map_hybrid_tv:
            case R.id.map_hybrid_iv:
                setMapTypeSelected(1);
                if (mapMenuControl != null)
                    mapMenuControl.changeMapMode(1);
                break;
            default:
                break;
        }
    }

    /**
     * Restyles all three options at once. The chosen mode's label turns blue and its icon switches
     * to a pressed image, while the other two get black labels and selector drawables. Any value
     * other than 0, 1 or 2 matches no case and leaves the current styling untouched.
     */
    public void setMapTypeSelected(int mapTypeSelected) {
        switch (mapTypeSelected) {
            case 0:
                map_normal_tv.setTextColor(ResourcesUtils.getColor(R.color.blue));
                map_hybrid_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_gps_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_normal_iv.setImageResource(R.mipmap.mission_map_normal_map_press);
                map_hybrid_iv.setImageResource(R.drawable.mission_map_gps_map_selector);
                map_gps_iv.setImageResource(R.drawable.mission_map_gps_map_selector);
                break;
            case 1:
                map_normal_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_hybrid_tv.setTextColor(ResourcesUtils.getColor(R.color.blue));
                map_gps_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_normal_iv.setImageResource(R.drawable.mission_map_normal_map_selector);
                map_hybrid_iv.setImageResource(R.mipmap.mission_map_gps_map_press);
                map_gps_iv.setImageResource(R.drawable.mission_map_gps_map_selector);
                break;
            case 2:
                map_normal_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_hybrid_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_gps_tv.setTextColor(ResourcesUtils.getColor(R.color.blue));
                map_normal_iv.setImageResource(R.drawable.mission_map_normal_map_selector);
                map_hybrid_iv.setImageResource(R.drawable.mission_map_gps_map_selector);
                map_gps_iv.setImageResource(R.mipmap.mission_map_gps_map_press);
                break;
        }
    }

    public void setMapMenuControl(MapMenuControl mapMenuControl) {
        this.mapMenuControl = mapMenuControl;
    }
}
