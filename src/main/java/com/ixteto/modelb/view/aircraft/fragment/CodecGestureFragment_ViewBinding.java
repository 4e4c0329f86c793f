/*
 * Connects CodecGestureFragment's four view fields to views in its inflated layout. The
 * constructor looks up each view by id and assigns it, and unbind sets them back to null and
 * rejects a second call.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.GimbalAngleAdjustView;
import com.ixteto.modelb.view.aircraft.widget.PhotoMetryView;
import com.ixteto.modelb.view.aircraft.widget.codec.CodecMaskLayout;
import com.ixteto.modelb.widget.IxtetoTextView;

public class CodecGestureFragment_ViewBinding implements Unbinder {
  private CodecGestureFragment target;

  @UiThread
  public CodecGestureFragment_ViewBinding(CodecGestureFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view's type does not match; the
    // quoted field name appears in that error.
    target.layout_mask = Utils.findRequiredViewAsType(source, R.id.layout_codec_mask, "field 'layout_mask'", CodecMaskLayout.class);
    target.view_photometry = Utils.findRequiredViewAsType(source, R.id.view_photometry, "field 'view_photometry'", PhotoMetryView.class);
    target.mGimbalAngleView = Utils.findRequiredViewAsType(source, R.id.view_gimbalangle, "field 'mGimbalAngleView'", GimbalAngleAdjustView.class);
    target.txt_digital_zoom_scale = Utils.findRequiredViewAsType(source, R.id.txt_digital_zoom_scale, "field 'txt_digital_zoom_scale'", IxtetoTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodecGestureFragment target = this.target;
    // The target is cleared before the fields are, so a repeated unbind fails here instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_mask = null;
    target.view_photometry = null;
    target.mGimbalAngleView = null;
    target.txt_digital_zoom_scale = null;
  }
}
