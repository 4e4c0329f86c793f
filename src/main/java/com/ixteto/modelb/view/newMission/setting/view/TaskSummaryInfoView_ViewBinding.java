/*
 * Connects the six TaskSummaryInfoView text fields, three titles and three values, to their views
 * by id and releases them on unbind. Each lookup is required and type-checked against TextView, so
 * a layout missing any of these ids makes construction fail rather than leaving a field null.
 * unbind nulls the stored target before clearing the fields, so a repeated unbind throws
 * IllegalStateException.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class TaskSummaryInfoView_ViewBinding implements Unbinder {
  private TaskSummaryInfoView target;

  @UiThread
  public TaskSummaryInfoView_ViewBinding(TaskSummaryInfoView target) {
    // Uses the target itself as the view to search, which matches TaskSummaryInfoView inflating
    // its layout into itself.
    this(target, target);
  }

  @UiThread
  public TaskSummaryInfoView_ViewBinding(TaskSummaryInfoView target, View source) {
    this.target = target;

    target.mTaskLengthTitle = Utils.findRequiredViewAsType(source, R.id.task_length_title, "field 'mTaskLengthTitle'", TextView.class);
    target.mTaskEstimateTimeTitle = Utils.findRequiredViewAsType(source, R.id.task_estimate_time_title, "field 'mTaskEstimateTimeTitle'", TextView.class);
    target.mTaskPointNumberTitle = Utils.findRequiredViewAsType(source, R.id.task_point_number_title, "field 'mTaskPointNumberTitle'", TextView.class);
    target.mTaskLengthTv = Utils.findRequiredViewAsType(source, R.id.task_length_value, "field 'mTaskLengthTv'", TextView.class);
    target.mTaskEstimateTimeTv = Utils.findRequiredViewAsType(source, R.id.task_estimate_time_value, "field 'mTaskEstimateTimeTv'", TextView.class);
    target.mTaskPointNumberTv = Utils.findRequiredViewAsType(source, R.id.task_point_number_value, "field 'mTaskPointNumberTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskSummaryInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes the null check above catch a second unbind.
    this.target = null;

    target.mTaskLengthTitle = null;
    target.mTaskEstimateTimeTitle = null;
    target.mTaskPointNumberTitle = null;
    target.mTaskLengthTv = null;
    target.mTaskEstimateTimeTv = null;
    target.mTaskPointNumberTv = null;
  }
}
