/*
 * Wraps an existing toolbar layout that holds three map buttons: map type, recenter and compass.
 * The map type and recenter buttons each open their own anchored popup. Each popup is built on the
 * first tap and reused after that. The compass button flips its own selected state. Every action
 * is reported through one MapMenuControl. That listener is passed to each popup only when the
 * popup is created, so setMapMenuControl must run before the first popup tap if the popups are to
 * report anything. hidePopWindow closes whichever popups are open.
 */
package com.ixteto.modelb.view.newMission.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.home.listeners.MapMenuControl;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

public class MapControlMenu implements View.OnClickListener {
    private View menuLayout;
    private ImageView ivMapType, ivLocationCenter, ivCompassBtn;

    /**
     * Receiver of all menu actions. It may be null; taps still change local UI state but report
     * nothing.
     */
    private MapMenuControl mapMenuControl;

    /**
     * Both popups start as null, are created on the first tap of their button, and are kept for
     * reuse.
     */
    private LocationSelectorPopWindow mLocationSelectorPopWindow;
    private MapModelSettingPopWindow mMapModelSettingPopWindow;
    private PopupWindow.OnDismissListener dismissListener;

    public MapControlMenu(View v) {
        menuLayout = v;

        ButterKnife.bind(this, menuLayout);

        ivMapType = (ImageView) v.findViewById(R.id.map_tools_map_type);
        ivMapType.setOnClickListener(this);

        ivLocationCenter = (ImageView) v.findViewById(R.id.map_tools_location);
        ivLocationCenter.setOnClickListener(this);

        ivCompassBtn = (ImageView) v.findViewById(R.id.map_tools_compass);
        ivCompassBtn.setOnClickListener(this);
    }

    public View getMenuView() {
        return menuLayout;
    }

    @Override
    public void onClick(View v) {
        boolean isSelect;
        switch (v.getId()) {
            case R.id.map_tools_map_type:
                // The stored map mode is read from the setting_config preferences on every tap,
                // defaulting to 0. The popup therefore highlights the saved value rather than
                // whatever it showed last.
                int mapModelType = SharedPreferencesStore.getInt("setting_config", "sp_map_model_type", 0);
                if (mMapModelSettingPopWindow == null) {
                    mMapModelSettingPopWindow = new MapModelSettingPopWindow(menuLayout.getContext());
                    mMapModelSettingPopWindow.setMapTypeSelected(mapModelType);
                    mMapModelSettingPopWindow.setMapMenuControl(mapMenuControl);
                    mMapModelSettingPopWindow.showOnAnchor(ivMapType, 2,
                            3,0,(int) ResourcesUtils.getDimension(R.dimen.common_10dp),false);

                } else {
                    // A tap while the popup is already open does nothing. Otherwise the highlight
                    // is refreshed from preferences before the popup is shown again.
                    if (!mMapModelSettingPopWindow.isShowing()) {
                        mMapModelSettingPopWindow.setMapTypeSelected(mapModelType);
                        mMapModelSettingPopWindow.showOnAnchor(ivMapType, 2,
                                3,0,(int) ResourcesUtils.getDimension(R.dimen.common_10dp),false);
                    }
                }

                break;
            case R.id.map_tools_location:
                if (mLocationSelectorPopWindow == null) {
                    mLocationSelectorPopWindow = new LocationSelectorPopWindow(menuLayout.getContext());
                    mLocationSelectorPopWindow.setMapMenuControl(mapMenuControl);

                    mLocationSelectorPopWindow.showOnAnchor(ivLocationCenter, 2,
                            3,0,(int) ResourcesUtils.getDimension(R.dimen.common_10dp),false);

                } else {
                    if (!mLocationSelectorPopWindow.isShowing()) {
                        mLocationSelectorPopWindow.showOnAnchor(ivLocationCenter, 2,
                                3,0,(int) ResourcesUtils.getDimension(R.dimen.common_10dp),false);
                    }
                }
                break;

            case R.id.map_tools_compass:
                // The selected state is toggled before the listener is notified, so the button
                // shows the new state even when no listener is set.
                isSelect = ivCompassBtn.isSelected();
                ivCompassBtn.setSelected(!isSelect );
                if (mapMenuControl != null) {
                    mapMenuControl.compassBtnClick();
                }
                break;
            default:
                break;
        }
    }

    public void hide() {
        menuLayout.setVisibility(View.GONE);
    }

    public void show() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    public void setMapMenuControl(MapMenuControl mapMenuControl) {
        this.mapMenuControl = mapMenuControl;
    }

    /**
     * The null checks let this run before either popup has been created. Only popups that are
     * currently showing are dismissed.
     */
    public void hidePopWindow(){
        if (mLocationSelectorPopWindow != null && mLocationSelectorPopWindow.isShowing()){
            mLocationSelectorPopWindow.dismiss();
        }
        if (mMapModelSettingPopWindow != null && mMapModelSettingPopWindow.isShowing()){
            mMapModelSettingPopWindow.dismiss();
        }
    }

}
