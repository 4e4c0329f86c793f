/*
 * Copies the four views of AvoidanceFragment's layout into its annotated fields when
 * ButterKnife.bind creates this binding, and clears them again in unbind. Each lookup throws if
 * its id is missing or the view has another type.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.FlickeringTextView;
import com.ixteto.modelb.view.aircraft.widget.visual.TOFRadarMap;
import com.ixteto.modelb.view.aircraft.widget.visual.VisualAvoidanceRadarMap;

public class AvoidanceFragment_ViewBinding implements Unbinder {
  private AvoidanceFragment target;

  @UiThread
  public AvoidanceFragment_ViewBinding(AvoidanceFragment target, View source) {
    this.target = target;

    target.voaRadarMap = Utils.findRequiredViewAsType(source, R.id.voa_radarmap, "field 'voaRadarMap'", VisualAvoidanceRadarMap.class);
    target.tofRadarMap = Utils.findRequiredViewAsType(source, R.id.tof_radarmap, "field 'tofRadarMap'", TOFRadarMap.class);
    target.layout_warning = Utils.findRequiredViewAsType(source, R.id.layout_warning, "field 'layout_warning'", RelativeLayout.class);
    target.visual_warning = Utils.findRequiredViewAsType(source, R.id.visual_warning, "field 'visual_warning'", FlickeringTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvoidanceFragment target = this.target;
    // A second unbind throws, which is why AvoidanceFragment nulls its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fragment fields throws NullPointerException until the views are
    // bound again.
    target.voaRadarMap = null;
    target.tofRadarMap = null;
    target.layout_warning = null;
    target.visual_warning = null;
  }
}
