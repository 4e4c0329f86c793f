/*
 * Binds the album preview screen's pager, thumbnail strip, title and download bars, and empty and
 * loading views into AlbumPreviewActivity fields, and releases them in unbind. Construction finds
 * each view under the given root. unbind clears the target first, so only one unbind call
 * succeeds.
 */
package com.ixteto.modelb.view.album.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshImageViewPager;

public class AlbumPreviewActivity_ViewBinding implements Unbinder {
    private AlbumPreviewActivity target;

    @UiThread
    public AlbumPreviewActivity_ViewBinding(AlbumPreviewActivity target) {
        // The single-argument form searches from the window's decor view, so the content view must
        // already be set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumPreviewActivity_ViewBinding(AlbumPreviewActivity target, View source) {
        this.target = target;

        // Each lookup throws with a message naming the field when the id is absent or the view has
        // another class; some names differ from their ids, e.g. tv_download_cancel comes from
        // tv_Preview_download_cancel and top_title from rel_preview_title.
        target.ptr_vp = Utils.findRequiredViewAsType(source, R.id.vp_ptr, "field 'ptr_vp'", PullToRefreshImageViewPager.class);
        target.ptr_rv = Utils.findRequiredViewAsType(source, R.id.rv_preview_bottom_ptr, "field 'ptr_rv'", PullToRefreshHorizontalRecyclerView.class);
        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_preview_back, "field 'tv_back'", TextView.class);
        target.tv_enter_album = Utils.findRequiredViewAsType(source, R.id.tv_enter_album_list, "field 'tv_enter_album'", TextView.class);
        target.fl_top = Utils.findRequiredViewAsType(source, R.id.fl_preview_top, "field 'fl_top'", FrameLayout.class);
        target.rel_bottom = Utils.findRequiredViewAsType(source, R.id.rel_preview_bottom, "field 'rel_bottom'", RelativeLayout.class);
        target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_preview_download, "field 'iv_download'", ImageView.class);
        target.tv_download_cancel = Utils.findRequiredViewAsType(source, R.id.tv_Preview_download_cancel, "field 'tv_download_cancel'", TextView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_preview_delete, "field 'iv_delete'", ImageView.class);
        target.top_title = Utils.findRequiredViewAsType(source, R.id.rel_preview_title, "field 'top_title'", RelativeLayout.class);
        target.top_download = Utils.findRequiredViewAsType(source, R.id.rel_preview_download, "field 'top_download'", RelativeLayout.class);
        target.pb_downloading = Utils.findRequiredViewAsType(source, R.id.pb_preview_processing, "field 'pb_downloading'", ProgressBar.class);
        target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_preview_speed, "field 'tv_speed'", TextView.class);
        target.rel_empty = Utils.findRequiredViewAsType(source, R.id.rel_empty_view, "field 'rel_empty'", RelativeLayout.class);
        target.rel_loading = Utils.findRequiredViewAsType(source, R.id.rel_loading_info, "field 'rel_loading'", RelativeLayout.class);
        target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_progress_loading, "field 'pb_loading'", ProgressBar.class);
        target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading_info, "field 'tv_loading'", TextView.class);
        target.tv_photo_name = Utils.findRequiredViewAsType(source, R.id.tv_photo_name, "field 'tv_photo_name'", TextView.class);
        // This is the last binding; unbind nulls exactly the nineteen fields set above, so adding
        // a view means updating both lists.
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_preview_share, "field 'iv_share'", ImageView.class);
    }

    /**
     * Overrides must call through because of CallSuper; the method throws IllegalStateException if
     * the bindings were already cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        AlbumPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Setting the fields to null drops the activity's hold on the view tree after the screen
        // is gone.
        target.ptr_vp = null;
        target.ptr_rv = null;
        target.tv_back = null;
        target.tv_enter_album = null;
        target.fl_top = null;
        target.rel_bottom = null;
        target.iv_download = null;
        target.tv_download_cancel = null;
        target.iv_delete = null;
        target.top_title = null;
        target.top_download = null;
        target.pb_downloading = null;
        target.tv_speed = null;
        target.rel_empty = null;
        target.rel_loading = null;
        target.pb_loading = null;
        target.tv_loading = null;
        target.tv_photo_name = null;
        target.iv_share = null;
    }
}
