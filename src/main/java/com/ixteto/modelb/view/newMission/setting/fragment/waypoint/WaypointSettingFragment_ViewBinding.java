/*
 * Fills WaypointSettingFragment's switch-point view and recycler view from the layout by id, and
 * nulls both on unbind. The constructor throws if either view is missing or has the wrong type.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.waypoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.setting.view.MissionSwitchPointView;

public class WaypointSettingFragment_ViewBinding implements Unbinder {
  private WaypointSettingFragment target;

  @UiThread
  public WaypointSettingFragment_ViewBinding(WaypointSettingFragment target, View source) {
    this.target = target;

    target.mSwitchPointView = Utils.findRequiredViewAsType(source, R.id.switch_point_view, "field 'mSwitchPointView'", MissionSwitchPointView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.waypoint_setting_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaypointSettingFragment target = this.target;
    // Only one unbind is allowed per binding; after that target is null and further calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing both fields releases the fragment's hold on views from a destroyed layout.
    target.mSwitchPointView = null;
    target.mRecyclerView = null;
  }
}
