/*
 * Wires the four SinglePointView fields to their views by id and clears them again on unbind. Each
 * lookup is required and type-checked, so a missing id or a wrong widget type fails at
 * construction rather than leaving a null field. unbind nulls the stored target before clearing
 * the fields, so a second call throws IllegalStateException.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSeekbarCell;

public class SinglePointView_ViewBinding implements Unbinder {
  private SinglePointView target;

  @UiThread
  public SinglePointView_ViewBinding(SinglePointView target) {
    // The one-argument form searches the target's own view tree, which matches a view that
    // inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public SinglePointView_ViewBinding(SinglePointView target, View source) {
    this.target = target;

    target.mHeightSeekbar = Utils.findRequiredViewAsType(source, R.id.height_seekbar, "field 'mHeightSeekbar'", CommonSeekbarCell.class);
    target.mRadiusSpeedSeekbar = Utils.findRequiredViewAsType(source, R.id.radius_speed_seekbar, "field 'mRadiusSpeedSeekbar'", CommonSeekbarCell.class);
    target.mCoordinateView = Utils.findRequiredViewAsType(source, R.id.single_coordinate_view, "field 'mCoordinateView'", MissionCoordinateView.class);
    target.mHeightSpeedLayout = Utils.findRequiredViewAsType(source, R.id.height_speed_layout, "field 'mHeightSpeedLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePointView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeightSeekbar = null;
    target.mRadiusSpeedSeekbar = null;
    target.mCoordinateView = null;
    target.mHeightSpeedLayout = null;
  }
}
