/*
 * Binds the twelve view fields of VRTelemetryFragment, one per layout id, to views inside the
 * given root. Typed lookups cast to VRTelemetrySingleView, ImageView, TextView or RelativeLayout;
 * the two camera views and two record rows are fetched as plain View. unbind() drops the fragment
 * reference first and then sets all twelve fields to null, so any later use of those fields in the
 * fragment sees null. Calling unbind() a second time throws IllegalStateException because the
 * reference is already gone. The fragment calls unbind() once, in onDestroy, after resetData has
 * finished using these views.
 */
package com.ixteto.modelb.view.vr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.vr.widget.VRTelemetrySingleView;

public class VRTelemetryFragment_ViewBinding implements Unbinder {
  private VRTelemetryFragment target;

  @UiThread
  public VRTelemetryFragment_ViewBinding(VRTelemetryFragment target, View source) {
    this.target = target;

    target.rightTelemetry = Utils.findRequiredViewAsType(source, R.id.right_telemetry, "field 'rightTelemetry'", VRTelemetrySingleView.class);
    target.leftTelemetry = Utils.findRequiredViewAsType(source, R.id.left_telemetry, "field 'leftTelemetry'", VRTelemetrySingleView.class);
    // The camera views are stored only as View, because the fragment needs no type-specific calls
    // on them.
    target.rightCameraView = Utils.findRequiredView(source, R.id.rl_right_camera_view, "field 'rightCameraView'");
    target.rightPhoto = Utils.findRequiredViewAsType(source, R.id.iv_right_record, "field 'rightPhoto'", ImageView.class);
    target.leftPhoto = Utils.findRequiredViewAsType(source, R.id.iv_left_record, "field 'leftPhoto'", ImageView.class);
    target.leftCameraView = Utils.findRequiredView(source, R.id.rl_left_camera_view, "field 'leftCameraView'");
    target.rightRecordView = Utils.findRequiredView(source, R.id.ll_right_record, "field 'rightRecordView'");
    target.leftRecordView = Utils.findRequiredView(source, R.id.rl_left_record, "field 'leftRecordView'");
    target.rightRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_right_record_time, "field 'rightRecordTime'", TextView.class);
    target.leftRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_left_record_time, "field 'leftRecordTime'", TextView.class);
    target.redrawLeftTelemetry = Utils.findRequiredViewAsType(source, R.id.redraw_left_telemetry, "field 'redrawLeftTelemetry'", RelativeLayout.class);
    target.redrawRightTelemetry = Utils.findRequiredViewAsType(source, R.id.redraw_right_telemetry, "field 'redrawRightTelemetry'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VRTelemetryFragment target = this.target;
    // A second call is rejected instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightTelemetry = null;
    target.leftTelemetry = null;
    target.rightCameraView = null;
    target.rightPhoto = null;
    target.leftPhoto = null;
    target.leftCameraView = null;
    target.rightRecordView = null;
    target.leftRecordView = null;
    target.rightRecordTime = null;
    target.leftRecordTime = null;
    target.redrawLeftTelemetry = null;
    target.redrawRightTelemetry = null;
  }
}
