/*
 * Binds the views of the album list screen into AlbumListActivity's fields by resource id and
 * clears them again in unbind. The constructor looks up every view under a root and stores the
 * activity. unbind may run once, after which the stored target is null and a second call throws.
 */
package com.ixteto.modelb.view.album.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class AlbumListActivity_ViewBinding implements Unbinder {
    private AlbumListActivity target;

    @UiThread
    public AlbumListActivity_ViewBinding(AlbumListActivity target) {
        // Using the window's decor view as the root means the lookups search the whole content
        // hierarchy, so this constructor must run after the activity has set its content view or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumListActivity_ViewBinding(AlbumListActivity target, View source) {
        // The target is kept only so that unbind can null the same fields later.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and its
        // message quotes the field description; field names need not match ids, as ptr_list_rv
        // comes from ptr_album_list.
        target.ptr_list_rv = Utils.findRequiredViewAsType(source, R.id.ptr_album_list, "field 'ptr_list_rv'", PullToRefreshRecyclerView.class);
        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_list_back, "field 'tv_back'", TextView.class);
        target.rel_title = Utils.findRequiredViewAsType(source, R.id.rel_list_title, "field 'rel_title'", RelativeLayout.class);
        target.rel_select = Utils.findRequiredViewAsType(source, R.id.rel_list_selected, "field 'rel_select'", RelativeLayout.class);
        target.rel_precessing = Utils.findRequiredViewAsType(source, R.id.rel_list_title_processing, "field 'rel_precessing'", RelativeLayout.class);
        target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_album_select, "field 'tv_select'", TextView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_list_share, "field 'iv_share'", ImageView.class);
        target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_list_download, "field 'iv_download'", ImageView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_list_delete, "field 'iv_delete'", ImageView.class);
        target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
        target.tv_select_cancel = Utils.findRequiredViewAsType(source, R.id.tv_list_select_cancel, "field 'tv_select_cancel'", TextView.class);
        target.tv_selected_count = Utils.findRequiredViewAsType(source, R.id.tv_title_select_count, "field 'tv_selected_count'", TextView.class);
        // Another field whose name differs from its id: the downloading thumbnail is the view with
        // id iv_selected_thumbnail.
        target.iv_downloading_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_selected_thumbnail, "field 'iv_downloading_thumbnail'", ImageView.class);
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_list_progress, "field 'tv_progress'", TextView.class);
        target.pb_list = Utils.findRequiredViewAsType(source, R.id.pb_list_processing, "field 'pb_list'", ProgressBar.class);
        target.tv_list_speed = Utils.findRequiredViewAsType(source, R.id.tv_list_speed, "field 'tv_list_speed'", TextView.class);
        target.tv_progress_cancel = Utils.findRequiredViewAsType(source, R.id.tv_list_process_cancel, "field 'tv_progress_cancel'", TextView.class);
        target.rel_loading = Utils.findRequiredViewAsType(source, R.id.rel_list_loading_info, "field 'rel_loading'", RelativeLayout.class);
        target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_list_progress_loading, "field 'pb_loading'", ProgressBar.class);
        target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_list_loading_info, "field 'tv_loading'", TextView.class);
        target.rel_dialog = Utils.findRequiredViewAsType(source, R.id.rel_progress_dialog, "field 'rel_dialog'", RelativeLayout.class);
        target.rel_download_bg = Utils.findRequiredViewAsType(source, R.id.rel_download_bg, "field 'rel_download_bg'", RelativeLayout.class);

    }

    /**
     * CallSuper requires any overriding subclass to call this method, so the fields here are still
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        AlbumListActivity target = this.target;
        // A second unbind fails fast with IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling each field drops the activity's references to its views so they can be collected
        // once the screen is gone; every field set in the constructor is cleared here, so a new
        // binding must be added in both places.
        target.ptr_list_rv = null;
        target.tv_back = null;
        target.rel_title = null;
        target.rel_select = null;
        target.rel_precessing = null;
        target.tv_select = null;
        target.iv_share = null;
        target.iv_download = null;
        target.iv_delete = null;
        target.tv_select_all = null;
        target.tv_select_cancel = null;
        target.tv_selected_count = null;
        target.iv_downloading_thumbnail = null;
        target.tv_progress = null;
        target.pb_list = null;
        target.tv_list_speed = null;
        target.tv_progress_cancel = null;
        target.rel_loading = null;
        target.pb_loading = null;
        target.tv_loading = null;
        target.rel_dialog = null;
        target.rel_download_bg = null;
    }
}
