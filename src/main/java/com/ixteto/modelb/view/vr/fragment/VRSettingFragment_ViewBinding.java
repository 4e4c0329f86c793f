/*
 * Binds VRSettingFragment.rv_setting to the RecyclerView with id rv_vr_setting inside the given
 * root view. unbind() sets that field to null and drops the fragment reference; a second unbind()
 * throws IllegalStateException because the reference is already gone.
 */
package com.ixteto.modelb.view.vr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class VRSettingFragment_ViewBinding implements Unbinder {
  private VRSettingFragment target;

  @UiThread
  public VRSettingFragment_ViewBinding(VRSettingFragment target, View source) {
    this.target = target;

    target.rv_setting = Utils.findRequiredViewAsType(source, R.id.rv_vr_setting, "field 'rv_setting'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VRSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_setting = null;
  }
}
