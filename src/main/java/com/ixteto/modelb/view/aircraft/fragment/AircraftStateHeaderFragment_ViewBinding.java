/*
 * Binds the views of the aircraft state header fragment through ButterKnife's Unbinder contract.
 * The constructor looks up each view in a source view and assigns it to a field on the fragment.
 * unbind then clears those same twenty fields and drops the fragment reference. The two calls form
 * a pair: after unbind the fields are null, and a second unbind throws.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.AircraftBatteryQuantityView;

public class AircraftStateHeaderFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind, and a null value marks the
   * bindings as already cleared.
   */
  private AircraftStateHeaderFragment target;

  /**
   * Must run on the UI thread. Each lookup throws, naming the field, if its id is missing from
   * source or the view has another type, so the layout must contain all twenty ids with matching
   * view types.
   */
  @UiThread
  public AircraftStateHeaderFragment_ViewBinding(AircraftStateHeaderFragment target, View source) {
    this.target = target;

    // Lookups run one by one in this order, so a failure part way leaves the earlier fields
    // already assigned on the fragment.
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tvSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'tvSpeedUnit'", TextView.class);
    target.tvAltitude = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'tvAltitude'", TextView.class);
    target.tvAltitudeUnit = Utils.findRequiredViewAsType(source, R.id.tv_altitude_unit, "field 'tvAltitudeUnit'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.tvBatteryUnit = Utils.findRequiredViewAsType(source, R.id.tv_battery_unit, "field 'tvBatteryUnit'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.rlMode = Utils.findRequiredViewAsType(source, R.id.rl_mode, "field 'rlMode'", RelativeLayout.class);
    target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlCommonInfo = Utils.findRequiredViewAsType(source, R.id.rl_common_info, "field 'rlCommonInfo'", RelativeLayout.class);
    target.rlMoreInfo = Utils.findRequiredViewAsType(source, R.id.rl_more_info, "field 'rlMoreInfo'", RelativeLayout.class);
    target.rlDistance = Utils.findRequiredViewAsType(source, R.id.rl_distance, "field 'rlDistance'", RelativeLayout.class);
    target.rlSpeed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'rlSpeed'", RelativeLayout.class);
    target.rlAltitude = Utils.findRequiredViewAsType(source, R.id.rl_altitude, "field 'rlAltitude'", RelativeLayout.class);
    target.rlBattery = Utils.findRequiredViewAsType(source, R.id.rl_battery, "field 'rlBattery'", RelativeLayout.class);
    // The battery gauge is the only binding with a custom view class, so the view under this id in
    // the layout must stay an AircraftBatteryQuantityView.
    target.bpqAircraftBatteryView = Utils.findRequiredViewAsType(source, R.id.bpq_aircraft_battery, "field 'bpqAircraftBatteryView'", AircraftBatteryQuantityView.class);
  }

  /**
   * Clears the fragment reference first and then every bound field. A second call throws
   * IllegalStateException because the reference is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference into a local so the field can be set to null before the views are
    // released.
    AircraftStateHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is reset here, so a field added to or removed from one
    // list must be changed in the other too.
    target.tvSpeed = null;
    target.tvSpeedUnit = null;
    target.tvAltitude = null;
    target.tvAltitudeUnit = null;
    target.tvDistance = null;
    target.tvDistanceUnit = null;
    target.tvBattery = null;
    target.tvBatteryUnit = null;
    target.tvMode = null;
    target.rlMode = null;
    target.ivMode = null;
    target.rlSetting = null;
    target.rlLeft = null;
    target.rlCommonInfo = null;
    target.rlMoreInfo = null;
    target.rlDistance = null;
    target.rlSpeed = null;
    target.rlAltitude = null;
    target.rlBattery = null;
    target.bpqAircraftBatteryView = null;
  }
}
