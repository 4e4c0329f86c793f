/*
 * Copies the recycler view and container layout out of an inflated view into the fragment's
 * fields, and nulls them again on unbind. The constructor looks up each view by id as a required
 * view of the given type. unbind reads and clears the stored target before it touches any fields.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class RCSettingFragment_ViewBinding implements Unbinder {
    private RCSettingFragment target;

    @UiThread
    public RCSettingFragment_ViewBinding(RCSettingFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_rc_setting, "field 'recyclerView'", RecyclerView.class);
        target.container_layout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'container_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RCSettingFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.container_layout = null;
    }
}
