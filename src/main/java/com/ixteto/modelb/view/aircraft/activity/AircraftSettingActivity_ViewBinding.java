/*
 * Binds AircraftSettingActivity's close button, module list, title, page container and back icon
 * to its fields by ID, and unbind clears them, once only.
 */
package com.ixteto.modelb.view.aircraft.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class AircraftSettingActivity_ViewBinding implements Unbinder {
  private AircraftSettingActivity target;

  @UiThread
  public AircraftSettingActivity_ViewBinding(AircraftSettingActivity target) {
    // Searches from the decor view, so the content view must already be set, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AircraftSettingActivity_ViewBinding(AircraftSettingActivity target, View source) {
    this.target = target;

    // setting_close is a plain View, so only its presence is checked, not its class.
    target.setting_close = Utils.findRequiredView(source, R.id.iv_setting_close, "field 'setting_close'");
    target.setting_item_list = Utils.findRequiredViewAsType(source, R.id.setting_item_list, "field 'setting_item_list'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_aircraft_settings_title, "field 'tvTitle'", TextView.class);
    target.relContainer = Utils.findRequiredViewAsType(source, R.id.rel_setting_container, "field 'relContainer'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_second_view_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AircraftSettingActivity target = this.target;
    // A second unbind throws; clearing target first marks the binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_close = null;
    target.setting_item_list = null;
    target.tvTitle = null;
    target.relContainer = null;
    target.ivBack = null;
  }
}
