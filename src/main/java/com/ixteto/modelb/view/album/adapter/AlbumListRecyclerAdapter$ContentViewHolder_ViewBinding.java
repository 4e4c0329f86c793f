/*
 * Links the six view fields of an AlbumListRecyclerAdapter.ContentViewHolder to views looked up by
 * id inside the row view, and nulls them again on unbind. ButterKnife's findRequiredViewAsType
 * throws, naming the field, if a view is missing or has the wrong type. unbind may run only once
 * per binding.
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

public class AlbumListRecyclerAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private AlbumListRecyclerAdapter.ContentViewHolder target;

  @UiThread
  public AlbumListRecyclerAdapter$ContentViewHolder_ViewBinding(
      AlbumListRecyclerAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_list_content_thumb, "field 'iv_thumb'", ImageView.class);
    target.iv_sign = Utils.findRequiredViewAsType(source, R.id.iv_list_sign, "field 'iv_sign'", ImageView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_list_content_select, "field 'iv_select'", ImageView.class);
    target.iv_local = Utils.findRequiredViewAsType(source, R.id.iv_list_file_local, "field 'iv_local'", ImageView.class);
    target.vf_selected = Utils.findRequiredView(source, R.id.vf_list_selected, "field 'vf_selected'");
    target.tv_encoding = Utils.findRequiredViewAsType(source, R.id.tv_list_top_encoding_type, "field 'tv_encoding'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumListRecyclerAdapter.ContentViewHolder target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so this binding no longer holds the
    // holder.
    this.target = null;

    target.iv_thumb = null;
    target.iv_sign = null;
    target.iv_select = null;
    target.iv_local = null;
    target.vf_selected = null;
    target.tv_encoding = null;
  }
}
