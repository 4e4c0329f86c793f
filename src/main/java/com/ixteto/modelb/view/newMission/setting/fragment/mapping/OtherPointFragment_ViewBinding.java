/*
 * Binds the fragment's switch-point and single-point views from the layout by id, each one
 * required and type-checked, and clears both fields on unbind. A binding can be unbound once only.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.mapping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.setting.view.MissionSwitchPointView;
import com.ixteto.modelb.view.newMission.setting.view.SinglePointView;

public class OtherPointFragment_ViewBinding implements Unbinder {
  private OtherPointFragment target;

  @UiThread
  public OtherPointFragment_ViewBinding(OtherPointFragment target, View source) {
    this.target = target;

    target.mSwitchPointView = Utils.findRequiredViewAsType(source, R.id.other_switch_point_view, "field 'mSwitchPointView'", MissionSwitchPointView.class);
    target.mSinglePointView = Utils.findRequiredViewAsType(source, R.id.other_single_point_view, "field 'mSinglePointView'", SinglePointView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPointFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchPointView = null;
    target.mSinglePointView = null;
  }
}
