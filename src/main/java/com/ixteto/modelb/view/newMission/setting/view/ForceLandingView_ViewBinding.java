/*
 * Ties ForceLandingView to its inflated layout. The constructor looks up the coordinate view and
 * the delete image, stores the coordinate view in the target's field, and routes debounced clicks
 * on the delete image to onDeleteBtnClick. unbind clears the field, removes the click listener and
 * drops the target, so calling it a second time throws IllegalStateException.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class ForceLandingView_ViewBinding implements Unbinder {
  private ForceLandingView target;

  private View view2131296487;

  @UiThread
  public ForceLandingView_ViewBinding(ForceLandingView target) {
    // Searches the target view itself, which matches the view binding itself with its own inflated
    // root as the source.
    this(target, target);
  }

  @UiThread
  public ForceLandingView_ViewBinding(final ForceLandingView target, View source) {
    this.target = target;

    target.mCoordinateView = Utils.findRequiredViewAsType(source, R.id.force_landing_coordinate_view, "field 'mCoordinateView'", MissionCoordinateView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.delete_point_img, "method 'onDeleteBtnClick'");
    // Kept so that unbind can detach the click listener later.
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForceLandingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so any further unbind call fails the null check above.
    this.target = null;

    target.mCoordinateView = null;

    view2131296487.setOnClickListener(null);
    view2131296487 = null;
  }
}
