/*
 * Connects MissionCheckView to its inflated layout: it fills the view's row fields and sets
 * debounced click listeners on the close icon and the start-flight text, which call the view's
 * matching handlers. Each lookup requires the view to exist, so a layout missing any listed id
 * fails while binding. It keeps the target and both clickable views so that unbind can null the
 * fields and remove the listeners. unbind works once; a second call throws because the target has
 * already been cleared.
 */
package com.ixteto.modelb.view.newMission.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class MissionCheckView_ViewBinding implements Unbinder {
    private MissionCheckView target;

    private View closeIconView;
    private View startFlyView;

    @UiThread
    public MissionCheckView_ViewBinding(MissionCheckView target) {
        // Passing the target as its own source makes the lookups search the view's own children.
        this(target, target);
    }

    @UiThread
    public MissionCheckView_ViewBinding(final MissionCheckView target, View source) {
        this.target = target;

        View view;
        target.mBatteryItem = Utils.findRequiredViewAsType(source, R.id.battery_item, "field 'mBatteryItem'", MissionCheckItemView.class);
        target.mCompassItem = Utils.findRequiredViewAsType(source, R.id.compass_item, "field 'mCompassItem'", MissionCheckItemView.class);
        target.mDspItem = Utils.findRequiredViewAsType(source, R.id.image_transmission_item, "field 'mDspItem'", MissionCheckItemView.class);
        target.mFinishActionItem = Utils.findRequiredViewAsType(source, R.id.finish_action_item, "field 'mFinishActionItem'", MissionCheckItemView.class);
        target.mSdcardItem = Utils.findRequiredViewAsType(source, R.id.sdcard_item, "field 'mSdcardItem'", MissionCheckItemView.class);
        target.mImuItem = Utils.findRequiredViewAsType(source, R.id.imu_item, "field 'mImuItem'", MissionCheckItemView.class);
        target.mGpsItem = Utils.findRequiredViewAsType(source, R.id.gps_item, "field 'mGpsItem'", MissionCheckItemView.class);

        // The clickable views are stored so that unbind can remove their listeners later.
        view = Utils.findRequiredView(source, R.id.close_icon, "method 'onCloseBtnClick'");
        closeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseBtnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.start_fly_tv, "method 'onFlyBtnClick'");
        startFlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFlyBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MissionCheckView target = this.target;
        // The target acts as a flag marking a live binding; clearing it first makes any repeated
        // unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBatteryItem = null;
        target.mCompassItem = null;
        target.mDspItem = null;
        target.mFinishActionItem = null;
        target.mSdcardItem = null;
        target.mImuItem = null;
        target.mGpsItem = null;

        closeIconView.setOnClickListener(null);
        closeIconView = null;
        startFlyView.setOnClickListener(null);
        startFlyView = null;
    }
}
