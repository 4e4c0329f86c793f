/*
 * Fills RouteSettingFragment's seven view fields with views found by id in the given layout, and
 * nulls them again on unbind. The constructor throws if any id is missing or has the wrong type,
 * and unbind may run only once per binding.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.waypoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSeekbarCell;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSpinnerCell;

public class RouteSettingFragment_ViewBinding implements Unbinder {
  private RouteSettingFragment target;

  @UiThread
  public RouteSettingFragment_ViewBinding(RouteSettingFragment target, View source) {
    // Kept so that unbind knows which fragment's fields to clear.
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.route_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mHeightItem = Utils.findRequiredViewAsType(source, R.id.height_item, "field 'mHeightItem'", CommonSeekbarCell.class);
    target.mSpeedItem = Utils.findRequiredViewAsType(source, R.id.speed_item, "field 'mSpeedItem'", CommonSeekbarCell.class);
    target.mCameraActionCell = Utils.findRequiredViewAsType(source, R.id.route_camera_action_cell, "field 'mCameraActionCell'", CommonSpinnerCell.class);
    target.mCameraParamCell = Utils.findRequiredViewAsType(source, R.id.route_camera_param_cell, "field 'mCameraParamCell'", CommonSpinnerCell.class);
    target.mDroneHeadingItem = Utils.findRequiredViewAsType(source, R.id.drone_heading_item, "field 'mDroneHeadingItem'", CommonSpinnerCell.class);
    target.mFinishActionItem = Utils.findRequiredViewAsType(source, R.id.finish_action_item, "field 'mFinishActionItem'", CommonSpinnerCell.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteSettingFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to views from a destroyed layout.
    target.mScrollView = null;
    target.mHeightItem = null;
    target.mSpeedItem = null;
    target.mCameraActionCell = null;
    target.mCameraParamCell = null;
    target.mDroneHeadingItem = null;
    target.mFinishActionItem = null;
  }
}
