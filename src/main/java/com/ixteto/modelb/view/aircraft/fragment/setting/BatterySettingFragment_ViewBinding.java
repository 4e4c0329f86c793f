/*
 * Connects BatterySettingFragment's two annotated fields to views in its inflated layout and
 * clears them again on unbind; ButterKnife.bind in the fragment creates this instance.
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

public class BatterySettingFragment_ViewBinding implements Unbinder {
  private BatterySettingFragment target;

  @UiThread
  public BatterySettingFragment_ViewBinding(BatterySettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has a different type.
    target.rv_battery = Utils.findRequiredViewAsType(source, R.id.rv_list_battery_setting, "field 'rv_battery'", RecyclerView.class);
    target.rv_container = Utils.findRequiredViewAsType(source, R.id.rv_battery_second_view, "field 'rv_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatterySettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of silently nulling the
    // fields again.
    this.target = null;

    target.rv_battery = null;
    target.rv_container = null;
  }
}
