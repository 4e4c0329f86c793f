/*
 * Assigns HeaderMoreInfoView's annotated fields from views found by id and nulls them again on
 * unbind. ButterKnife.bind(target, view) finds this class by its name and calls the two-argument
 * constructor. The returned instance is the Unbinder that HeaderMoreInfoView keeps.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class HeaderMoreInfoView_ViewBinding implements Unbinder {
  private HeaderMoreInfoView target;

  @UiThread
  public HeaderMoreInfoView_ViewBinding(HeaderMoreInfoView target) {
    // Searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public HeaderMoreInfoView_ViewBinding(HeaderMoreInfoView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field it could not bind.
    target.rlRemoteVoltage = Utils.findRequiredViewAsType(source, R.id.rl_remote_voltage, "field 'rlRemoteVoltage'", RelativeLayout.class);
    target.tvRemoteVoltage = Utils.findRequiredViewAsType(source, R.id.tv_remote_voltage, "field 'tvRemoteVoltage'", TextView.class);
    target.rlRemoteBattery = Utils.findRequiredViewAsType(source, R.id.rl_remote_battery, "field 'rlRemoteBattery'", RelativeLayout.class);
    target.rlDsp = Utils.findRequiredViewAsType(source, R.id.rl_dsp, "field 'rlDsp'", RelativeLayout.class);
    target.ivDsp = Utils.findRequiredViewAsType(source, R.id.iv_dsp_signal, "field 'ivDsp'", ImageView.class);
    target.rlRemoteSignal = Utils.findRequiredViewAsType(source, R.id.rl_remote_signal, "field 'rlRemoteSignal'", RelativeLayout.class);
    target.ivRemoteSignal = Utils.findRequiredViewAsType(source, R.id.iv_remote_signal, "field 'ivRemoteSignal'", ImageView.class);
    target.rlGPS = Utils.findRequiredViewAsType(source, R.id.rl_gps, "field 'rlGPS'", RelativeLayout.class);
    target.tvGPS = Utils.findRequiredViewAsType(source, R.id.tv_gps, "field 'tvGPS'", TextView.class);
    target.rlObstacleAvoid = Utils.findRequiredViewAsType(source, R.id.rl_obstacle_avoid, "field 'rlObstacleAvoid'", RelativeLayout.class);
    target.ivObstacleAvoid = Utils.findRequiredViewAsType(source, R.id.iv_obstacle_avoid, "field 'ivObstacleAvoid'", ImageView.class);
    target.bpqRemoteBatteryView = Utils.findRequiredViewAsType(source, R.id.bpq_remote_battery, "field 'bpqRemoteBatteryView'", RemoteBatteryQuantityView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HeaderMoreInfoView target = this.target;
    // target serves as the bound flag: once it is nulled here, any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRemoteVoltage = null;
    target.tvRemoteVoltage = null;
    target.rlRemoteBattery = null;
    target.rlDsp = null;
    target.ivDsp = null;
    target.rlRemoteSignal = null;
    target.ivRemoteSignal = null;
    target.rlGPS = null;
    target.tvGPS = null;
    target.rlObstacleAvoid = null;
    target.ivObstacleAvoid = null;
    target.bpqRemoteBatteryView = null;
  }
}
