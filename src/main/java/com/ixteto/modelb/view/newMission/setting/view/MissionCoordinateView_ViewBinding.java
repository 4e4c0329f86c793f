/*
 * Finds the coordinate view's two text fields and four arrow buttons in its inflated layout and
 * sends each arrow click to the matching step method. unbind clears the field references and the
 * click listeners, after which the binding can't be used again.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class MissionCoordinateView_ViewBinding implements Unbinder {
  private MissionCoordinateView target;

  private View view2131296462;

  private View view2131296459;

  private View view2131296460;

  private View view2131296461;

  @UiThread
  public MissionCoordinateView_ViewBinding(MissionCoordinateView target) {
    // The view is its own source, so lookups search the layout inflated into it.
    this(target, target);
  }

  @UiThread
  public MissionCoordinateView_ViewBinding(final MissionCoordinateView target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the id is missing or the view is not an EditText, so a
    // layout mismatch shows up at bind time rather than as a null field later.
    target.mLngEdit = Utils.findRequiredViewAsType(source, R.id.mission_coordinate_lng_edit, "field 'mLngEdit'", EditText.class);
    target.mLatEdit = Utils.findRequiredViewAsType(source, R.id.mission_coordinate_lat_edit, "field 'mLatEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.coordinate_adjust_view_arrow_up, "field 'mArrowUp' and method 'onArrowUpClick'");
    target.mArrowUp = Utils.castView(view, R.id.coordinate_adjust_view_arrow_up, "field 'mArrowUp'", ImageButton.class);
    // Kept so unbind can detach this button's click listener.
    view2131296462 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // with the previous one, so rapid taps don't stack extra steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.coordinate_adjust_view_arrow_down, "field 'mArrowDown' and method 'onArrowDownClick'");
    target.mArrowDown = Utils.castView(view, R.id.coordinate_adjust_view_arrow_down, "field 'mArrowDown'", ImageButton.class);
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowDownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.coordinate_adjust_view_arrow_left, "field 'mArrowLeft' and method 'onArrowLeftClick'");
    target.mArrowLeft = Utils.castView(view, R.id.coordinate_adjust_view_arrow_left, "field 'mArrowLeft'", ImageButton.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.coordinate_adjust_view_arrow_right, "field 'mArrowRight' and method 'onArrowRightClick'");
    target.mArrowRight = Utils.castView(view, R.id.coordinate_adjust_view_arrow_right, "field 'mArrowRight'", ImageButton.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionCoordinateView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLngEdit = null;
    target.mLatEdit = null;
    target.mArrowUp = null;
    target.mArrowDown = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;

    // Only click listeners are removed; the text watchers and editor listeners that the view added
    // itself stay attached.
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
  }
}
