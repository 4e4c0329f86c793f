/*
 * Assigns the cell's two view fields by looking up their ids under a source view, and clears them
 * again on unbind.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class WaypointCommonSpinnerCell_ViewBinding implements Unbinder {
  private WaypointCommonSpinnerCell target;

  @UiThread
  public WaypointCommonSpinnerCell_ViewBinding(WaypointCommonSpinnerCell target) {
    // The cell itself is the search root because its layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public WaypointCommonSpinnerCell_ViewBinding(WaypointCommonSpinnerCell target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_spinner_title, "field 'mTitleTv'", TextView.class);
    target.mSpinnerView = Utils.findRequiredViewAsType(source, R.id.cell_spinner_spinner, "field 'mSpinnerView'", WaypointCommonSpinnerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaypointCommonSpinnerCell target = this.target;
    // A second unbind fails here because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSpinnerView = null;
  }
}
