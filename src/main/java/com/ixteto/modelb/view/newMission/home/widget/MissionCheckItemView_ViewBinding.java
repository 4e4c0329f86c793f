/*
 * Assigns and clears the three child-view fields of MissionCheckItemView by id lookup.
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

public class MissionCheckItemView_ViewBinding implements Unbinder {
    private MissionCheckItemView target;

    @UiThread
    public MissionCheckItemView_ViewBinding(MissionCheckItemView target) {
        // With one argument, the view itself serves as the search root, which matches a row whose
        // layout is inflated into itself.
        this(target, target);
    }

    @UiThread
    public MissionCheckItemView_ViewBinding(MissionCheckItemView target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes the lookup throw, with the field named in its
        // message.
        target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.mission_check_item_status_icon, "field 'mStatusIcon'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mission_check_item_title, "field 'mTitleTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.mission_check_item_content, "field 'mContentTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clearing the stored target first makes a repeated unbind throw rather than run again.
        MissionCheckItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusIcon = null;
        target.mTitleTv = null;
        target.mContentTv = null;
    }
}
