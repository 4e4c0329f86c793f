/*
 * Connects six of DynamicTrackingFragment's view fields to views in its layout by id. The
 * constructor assigns them, and unbind sets them back to null and throws if called twice.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.visual.DynamicTrackView;
import com.ixteto.modelb.view.aircraft.widget.visual.TrackingGuideView;

public class DynamicTrackingFragment_ViewBinding implements Unbinder {
  private DynamicTrackingFragment target;

  @UiThread
  public DynamicTrackingFragment_ViewBinding(DynamicTrackingFragment target, View source) {
    this.target = target;

    target.mDynamicTrackView = Utils.findRequiredViewAsType(source, R.id.view_active_track, "field 'mDynamicTrackView'", DynamicTrackView.class);
    target.trackingGuideView = Utils.findRequiredViewAsType(source, R.id.view_tracking_guide, "field 'trackingGuideView'", TrackingGuideView.class);
    // rl_pause is looked up with findRequiredView, which checks only that the view exists and does
    // not check its type.
    target.rl_pause = Utils.findRequiredView(source, R.id.rl_pause, "field 'rl_pause'");
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tvExit, "field 'tvExit'", TextView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tvPause, "field 'tvPause'", TextView.class);
    // The field named rlContinerView is bound from the id rl_right, so searching by the field name
    // will not find this view's id.
    target.rlContinerView = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlContinerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicTrackingFragment target = this.target;
    // After the first unbind the target is null, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDynamicTrackView = null;
    target.trackingGuideView = null;
    target.rl_pause = null;
    target.tvExit = null;
    target.tvPause = null;
    target.rlContinerView = null;
  }
}
