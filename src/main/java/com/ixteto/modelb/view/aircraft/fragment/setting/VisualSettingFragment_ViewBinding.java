/*
 * Copies the list view with id rv_list_visual_setting into the fragment's rv_visual field and
 * nulls it on unbind. unbind clears its stored target first, so a repeat call throws instead of
 * clearing the field twice.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class VisualSettingFragment_ViewBinding implements Unbinder {
    private VisualSettingFragment target;

    @UiThread
    public VisualSettingFragment_ViewBinding(VisualSettingFragment target, View source) {
        this.target = target;

        // The lookup is required, so a layout without this id fails here rather than later.
        target.rv_visual = Utils.findRequiredViewAsType(source, R.id.rv_list_visual_setting, "field 'rv_visual'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisualSettingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv_visual = null;
    }
}
