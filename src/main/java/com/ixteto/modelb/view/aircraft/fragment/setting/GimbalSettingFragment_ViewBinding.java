/*
 * Binds the gimbal fragment's list and container fields to views found by id in the inflated
 * layout, and clears them again on unbind. The constructor throws through findRequiredViewAsType
 * if either id is missing or has the wrong type.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class GimbalSettingFragment_ViewBinding implements Unbinder {
  private GimbalSettingFragment target;

  @UiThread
  public GimbalSettingFragment_ViewBinding(GimbalSettingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gimbal_setting_rv, "field 'recyclerView'", RecyclerView.class);
    target.container_layout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'container_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GimbalSettingFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.container_layout = null;
  }
}
