/*
 * Binds FlyControlSettingFragment's RecyclerView field to R.id.flycontrol_setting_rv when
 * ButterKnife.bind runs, and unbind nulls that field again.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class FlyControlSettingFragment_ViewBinding implements Unbinder {
  private FlyControlSettingFragment target;

  @UiThread
  public FlyControlSettingFragment_ViewBinding(FlyControlSettingFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view is not a RecyclerView.
    target.flycontrol_setting_rv = Utils.findRequiredViewAsType(source, R.id.flycontrol_setting_rv, "field 'flycontrol_setting_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyControlSettingFragment target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flycontrol_setting_rv = null;
  }
}
