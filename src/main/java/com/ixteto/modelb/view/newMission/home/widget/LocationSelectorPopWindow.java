/*
 * Popup with two recenter targets, the user's own location and the aircraft. A tap reports the
 * matching LocationInCenterType to the MapMenuControl set on it and then closes the popup.
 * MapControlMenu creates it on first use and hands over its listener only at that moment.
 */
package com.ixteto.modelb.view.newMission.home.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.home.listeners.MapMenuControl;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class LocationSelectorPopWindow extends RelativePopupWindow implements View.OnClickListener {
    private MapMenuControl mapMenuControl;

    public LocationSelectorPopWindow(Context context){
        // The content is inflated with no parent. Width is fixed at the common_112dp dimension,
        // height wraps the content, and the last argument turns off focusability.
        super(View.inflate(context, R.layout.pop_window_location_selector,null),
                (int) ResourcesUtils.getDimension(R.dimen.common_112dp), ViewGroup.LayoutParams.WRAP_CONTENT,false);
        init();
    }

    private void init(){
        View root = getContentView();

        ButterKnife.bind(this, root);

        root.findViewById(R.id.rl_my_location).setOnClickListener(this);
        root.findViewById(R.id.rl_aircraft_location).setOnClickListener(this);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);

    }

    public void setMapMenuControl(MapMenuControl mapMenuControl){
        this.mapMenuControl = mapMenuControl;
    }

    @Override
    public void onClick(View v) {
        // Each option dismisses the popup even when no listener is set; only the notification is
        // skipped.
        switch (v.getId()){
            case R.id.rl_my_location:
                if (mapMenuControl != null)
                    mapMenuControl.locationInCenter(LocationInCenterType.MY_LOCATION);
                dismiss();
                break;
            case R.id.rl_aircraft_location:
                if (mapMenuControl != null)
                    mapMenuControl.locationInCenter(LocationInCenterType.DRONE);
                dismiss();
                break;
            default:
                break;
        }

    }
}
