/*
 * Attaches ViewpointFragment's viewpoint view, seek bar, start, pause and exit controls,
 * right-hand container and tap-fly direction view to views found by id in its layout. The
 * constructor fills all eight fields, and ButterKnife's required lookups throw if an id is
 * missing. unbind nulls the same fields, and a second unbind call throws.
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
import com.ixteto.modelb.view.aircraft.widget.visual.FlyDirectionView;
import com.ixteto.modelb.view.aircraft.widget.visual.ViewPointView;
import com.ixteto.modelb.widget.IxtetoSeekBar;

public class ViewpointFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields; it becomes null after unbinding.
   */
  private ViewpointFragment target;

  @UiThread
  public ViewpointFragment_ViewBinding(ViewpointFragment target, View source) {
    this.target = target;

    target.mViewPointView = Utils.findRequiredViewAsType(source, R.id.view_point_view, "field 'mViewPointView'", ViewPointView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", IxtetoSeekBar.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    // Looked up without a class, so no cast to a specific widget is applied.
    target.rl_pause = Utils.findRequiredView(source, R.id.rl_pause, "field 'rl_pause'");
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tvPause, "field 'tvPause'", TextView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tvExit, "field 'tvExit'", TextView.class);
    // The field is bound to the rl_right id, not an id matching its own name.
    target.rlContinerView = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlContinerView'", FrameLayout.class);
    // The tap-fly view id maps to the mFlyDirectionView field.
    target.mFlyDirectionView = Utils.findRequiredViewAsType(source, R.id.tap_fly_view, "field 'mFlyDirectionView'", FlyDirectionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewpointFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPointView = null;
    target.seekBar = null;
    target.tvStart = null;
    target.rl_pause = null;
    target.tvPause = null;
    target.tvExit = null;
    target.rlContinerView = null;
    target.mFlyDirectionView = null;
  }
}
