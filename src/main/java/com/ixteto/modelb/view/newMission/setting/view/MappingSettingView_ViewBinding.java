/*
 * Looks up each cell view of a MappingSettingView by resource id, assigns it to the matching
 * field, and clears those fields again on unbind. findRequiredViewAsType fails when an id is
 * missing or its view has another type, using the given field-name string in that message. unbind
 * works once; a second call throws IllegalStateException because target has already been cleared.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSeekbarCell;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSpinnerCell;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSwitchSeekbarCell;

public class MappingSettingView_ViewBinding implements Unbinder {
  private MappingSettingView target;

  @UiThread
  public MappingSettingView_ViewBinding(MappingSettingView target) {
    // Searches the target itself; inflate with attachToRoot true returns the root, so bind(this,
    // view) in MappingSettingView also passes the view itself as source.
    this(target, target);
  }

  @UiThread
  public MappingSettingView_ViewBinding(MappingSettingView target, View source) {
    this.target = target;

    target.mHeightCell = Utils.findRequiredViewAsType(source, R.id.relative_height_cell, "field 'mHeightCell'", CommonSeekbarCell.class);
    target.mGroundResolutionCell = Utils.findRequiredViewAsType(source, R.id.ground_resolution_cell, "field 'mGroundResolutionCell'", CommonSeekbarCell.class);
    target.mCourseOverlapCell = Utils.findRequiredViewAsType(source, R.id.course_overlap_cell, "field 'mCourseOverlapCell'", CommonSeekbarCell.class);
    target.mSideOverlapCell = Utils.findRequiredViewAsType(source, R.id.side_overlap_cell, "field 'mSideOverlapCell'", CommonSeekbarCell.class);
    target.mCourseAngleCell = Utils.findRequiredViewAsType(source, R.id.course_angle_cell, "field 'mCourseAngleCell'", CommonSwitchSeekbarCell.class);
    target.mSpeedCell = Utils.findRequiredViewAsType(source, R.id.fly_speed_cell, "field 'mSpeedCell'", CommonSeekbarCell.class);
    target.mCameraActionCell = Utils.findRequiredViewAsType(source, R.id.camera_action_cell, "field 'mCameraActionCell'", CommonSpinnerCell.class);
    target.mCameraParamCell = Utils.findRequiredViewAsType(source, R.id.camera_param_cell, "field 'mCameraParamCell'", CommonSpinnerCell.class);
    target.mFinishActionCell = Utils.findRequiredViewAsType(source, R.id.finish_action_item, "field 'mFinishActionCell'", CommonSpinnerCell.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MappingSettingView target = this.target;
    // Clearing target before the fields is what makes a repeated unbind throw instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeightCell = null;
    target.mGroundResolutionCell = null;
    target.mCourseOverlapCell = null;
    target.mSideOverlapCell = null;
    target.mCourseAngleCell = null;
    target.mSpeedCell = null;
    target.mCameraActionCell = null;
    target.mCameraParamCell = null;
    target.mFinishActionCell = null;
  }
}
