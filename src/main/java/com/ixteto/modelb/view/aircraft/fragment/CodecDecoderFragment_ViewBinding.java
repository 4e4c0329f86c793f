/*
 * Sets the fragment's codec view and mask fields from the inflated layout when constructed, and
 * throws if either required view is missing or has the wrong type. unbind nulls those fields and
 * its own target reference, so a second unbind call throws IllegalStateException instead of
 * clearing anything twice.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.codec.CodecDecoderMaskLayout;
import com.ixteto.sdk.widget.IxtetoCodecView;

public class CodecDecoderFragment_ViewBinding implements Unbinder {
  private CodecDecoderFragment target;

  @UiThread
  public CodecDecoderFragment_ViewBinding(CodecDecoderFragment target, View source) {
    this.target = target;

    target.codecView = Utils.findRequiredViewAsType(source, R.id.video_codec_view, "field 'codecView'", IxtetoCodecView.class);
    target.codecMask = Utils.findRequiredViewAsType(source, R.id.video_codec_mask, "field 'codecMask'", CodecDecoderMaskLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodecDecoderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codecView = null;
    target.codecMask = null;
  }
}
