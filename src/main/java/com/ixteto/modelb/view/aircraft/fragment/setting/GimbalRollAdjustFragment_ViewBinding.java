/*
 * Looks up the five views GimbalRollAdjustFragment uses in the given layout and stores them in its
 * fields, then clears all five on unbind.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class GimbalRollAdjustFragment_ViewBinding implements Unbinder {
  private GimbalRollAdjustFragment target;

  @UiThread
  public GimbalRollAdjustFragment_ViewBinding(GimbalRollAdjustFragment target, View source) {
    this.target = target;

    // A missing id throws here, which stops onCreateView before any listener is set.
    target.root_container = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", ConstraintLayout.class);
    target.gimbal_adjust_add = Utils.findRequiredViewAsType(source, R.id.gimbal_adjust_add, "field 'gimbal_adjust_add'", ImageButton.class);
    target.gimbal_adjust_subtract = Utils.findRequiredViewAsType(source, R.id.gimbal_adjust_subtract, "field 'gimbal_adjust_subtract'", ImageButton.class);
    target.gimbal_adjust_cur_num_tv = Utils.findRequiredViewAsType(source, R.id.gimbal_adjust_cur_num_tv, "field 'gimbal_adjust_cur_num_tv'", TextView.class);
    // Only presence is checked for the done view, since its field is a plain View and any view
    // type fits.
    target.gimbal_adjust_done = Utils.findRequiredView(source, R.id.gimbal_adjust_done, "field 'gimbal_adjust_done'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GimbalRollAdjustFragment target = this.target;
    // Clearing target first makes a second unbind throw; the fragment calls it once, from
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once all fields are null, the fragment's listeners and setRollAdjustAngle must not touch the
    // views.
    target.root_container = null;
    target.gimbal_adjust_add = null;
    target.gimbal_adjust_subtract = null;
    target.gimbal_adjust_cur_num_tv = null;
    target.gimbal_adjust_done = null;
  }
}
