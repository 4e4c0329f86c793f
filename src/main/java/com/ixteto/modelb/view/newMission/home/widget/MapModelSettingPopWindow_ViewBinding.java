/*
 * Fills and clears the six @BindView fields of MapModelSettingPopWindow, looking up each view by
 * its id under a given root view.
 */
package com.ixteto.modelb.view.newMission.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class MapModelSettingPopWindow_ViewBinding implements Unbinder {
    private MapModelSettingPopWindow target;

    @UiThread
    public MapModelSettingPopWindow_ViewBinding(MapModelSettingPopWindow target, View source) {
        this.target = target;

        // Each lookup throws with a message naming the field if the id is absent or the view has
        // another type. The layout must therefore contain all six ids with matching view classes.
        target.map_normal_iv = Utils.findRequiredViewAsType(source, R.id.map_normal_iv, "field 'map_normal_iv'", ImageView.class);
        target.map_gps_iv = Utils.findRequiredViewAsType(source, R.id.map_gps_iv, "field 'map_gps_iv'", ImageView.class);
        target.map_normal_tv = Utils.findRequiredViewAsType(source, R.id.map_normal_tv, "field 'map_normal_tv'", TextView.class);
        target.map_hybrid_tv = Utils.findRequiredViewAsType(source, R.id.map_hybrid_tv, "field 'map_hybrid_tv'", TextView.class);
        target.map_gps_tv = Utils.findRequiredViewAsType(source, R.id.map_gps_tv, "field 'map_gps_tv'", TextView.class);
        target.map_hybrid_iv = Utils.findRequiredViewAsType(source, R.id.map_hybrid_iv, "field 'map_hybrid_iv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied into a local and the field is cleared first. A second unbind call
        // then hits the null check and throws instead of clearing again.
        MapModelSettingPopWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.map_normal_iv = null;
        target.map_gps_iv = null;
        target.map_normal_tv = null;
        target.map_hybrid_tv = null;
        target.map_gps_tv = null;
        target.map_hybrid_iv = null;
    }
}
