/*
 * Connects the ContentViewHolder's four view fields to the views with matching IDs in an inflated
 * row, then clears them again on unbind. Three fields are found with a type check and vf_selected
 * as a plain View. The constructor throws if a required view is missing or has the wrong type.
 */
package com.ixteto.modelb.view.album.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class AlbumPreviewRecyclerAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private AlbumPreviewRecyclerAdapter.ContentViewHolder target;

  @UiThread
  public AlbumPreviewRecyclerAdapter$ContentViewHolder_ViewBinding(
      AlbumPreviewRecyclerAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.iv_content = Utils.findRequiredViewAsType(source, R.id.iv_preview_item, "field 'iv_content'", ImageView.class);
    target.iv_sign = Utils.findRequiredViewAsType(source, R.id.iv_bottom_item_sign, "field 'iv_sign'", ImageView.class);
    target.tv_encoding_sign = Utils.findRequiredViewAsType(source, R.id.tv_top_encoding_type, "field 'tv_encoding_sign'", TextView.class);
    target.vf_selected = Utils.findRequiredView(source, R.id.vf_preview_bottom_selected, "field 'vf_selected'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPreviewRecyclerAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call finds null and throws instead
    // of running twice.
    this.target = null;

    target.iv_content = null;
    target.iv_sign = null;
    target.tv_encoding_sign = null;
    target.vf_selected = null;
  }
}
