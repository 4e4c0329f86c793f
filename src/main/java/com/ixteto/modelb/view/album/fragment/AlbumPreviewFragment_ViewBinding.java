/*
 * Connects AlbumPreviewFragment's three annotated view fields to views in an inflated layout and
 * clears them again. The constructor finds each id in the source view and casts it to the field's
 * type. unbind nulls those fields and this object's target, so it can succeed only once per
 * binding.
 */
package com.ixteto.modelb.view.album.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.handmark.pulltorefresh.library.widgets.PinchImageView;

public class AlbumPreviewFragment_ViewBinding implements Unbinder {
  private AlbumPreviewFragment target;

  @UiThread
  public AlbumPreviewFragment_ViewBinding(AlbumPreviewFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted field name appears in
    // that error.
    target.iv_preview = Utils.findRequiredViewAsType(source, R.id.iv_preview_large_thumbnail, "field 'iv_preview'", PinchImageView.class);
    target.iv_local = Utils.findRequiredViewAsType(source, R.id.iv_album_local, "field 'iv_local'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'iv_play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPreviewFragment target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_preview = null;
    target.iv_local = null;
    target.iv_play = null;
  }
}
