/*
 * Shows a camera's album as a five-column grid of media cells under full-width title rows, and
 * lets the user select, download, delete and share items. Presenter callbacks for fetch, append,
 * download and delete events drive the screen. The albumMode field decides which top bar is
 * visible and how clicks and callbacks are handled. Download and delete run as a chain over the
 * adapter's selectedItems queue: one item is polled into adapterItem and sent to the presenter,
 * and each end callback polls the next until the queue is empty, then the screen returns to
 * NORMAL. Sharing reuses the download chain with isSharing set, gathers finished media in
 * shareMediaList and hands them to a system share chooser, while a remote controller wheel moves a
 * highlighted cursor (the adapter's curAdapterIndex) through the grid.
 */
package com.ixteto.modelb.view.album.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.downloader.bean.DownloadTask;
import com.ixteto.downloader.enums.HttpDownloadStatus;
import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.aircraft.widget.VerticalDividerItemDecoration;
import com.ixteto.modelb.view.album.adapter.AlbumListRecyclerAdapter;
import com.ixteto.modelb.view.album.engine.AlbumListRecyclerAdapterItem;
import com.ixteto.modelb.view.album.engine.AlbumMode;
import com.ixteto.modelb.view.album.utils.AlbumToastUtils;
import com.ixteto.modelb.view.album.widget.bubbletextview.LeBubbleTextView;
import com.ixteto.modelb.view.album.widget.bubbletextview.LeBubbleViewHelper;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaType;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.utils.IxtetoTypeInfo;
import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * Serves as the presenter's album UI and as the single click listener for every button on the
 * screen; mRequestManager, inherited from the base activity, carries every request back to the
 * presenter.
 */
public class AlbumListActivity extends AlbumBaseActivity<CameraPresenter.AlbumRequest> implements CameraPresenter.AlbumUi, View.OnClickListener{
    /**
     * The title bar, selection bar and processing bar share the top of the screen;
     * switchToCurrentMode and setTopNormalVisibility show one of them and hide the others.
     */
    @BindView(R.id.rel_list_title) RelativeLayout rel_title;
    @BindView(R.id.rel_list_selected) RelativeLayout rel_select;
    @BindView(R.id.rel_list_title_processing) RelativeLayout rel_precessing;
    @BindView(R.id.rel_progress_dialog) RelativeLayout rel_dialog;
    @BindView(R.id.rel_download_bg) RelativeLayout rel_download_bg;
    @BindView(R.id.rel_list_loading_info) RelativeLayout rel_loading;
    @BindView(R.id.tv_list_back) TextView tv_back;
    @BindView(R.id.tv_list_speed) TextView tv_list_speed;
    @BindView(R.id.tv_album_select) TextView tv_select;
    @BindView(R.id.tv_select_all) TextView tv_select_all;
    @BindView(R.id.tv_list_select_cancel) TextView tv_select_cancel;
    @BindView(R.id.tv_title_select_count) TextView tv_selected_count;
    @BindView(R.id.tv_list_progress) TextView tv_progress;
    @BindView(R.id.tv_list_process_cancel) TextView tv_progress_cancel;
    @BindView(R.id.tv_list_loading_info) TextView tv_loading;
    @BindView(R.id.iv_list_delete) ImageView iv_delete;
    @BindView(R.id.iv_list_download) ImageView iv_download;
    @BindView(R.id.pb_list_processing) ProgressBar pb_list;
    @BindView(R.id.pb_list_progress_loading) ProgressBar pb_loading;
    @BindView(R.id.ptr_album_list) PullToRefreshRecyclerView ptr_list_rv;
    @BindView(R.id.iv_selected_thumbnail) ImageView iv_downloading_thumbnail;
    @BindView(R.id.iv_list_share) ImageView iv_share;

    private AlbumListRecyclerAdapter rvAdapter;
    private NotificationDialog notificationDialog;
    private Unbinder unbinder;
    /**
     * Starting media position taken from the launching intent and handed to the adapter. It is
     * also compared with 20 to choose between a smooth and an instant scroll, stepped by wheel
     * navigation, and reset to 0 when a delete empties the list.
     */
    private int curIndex;
    /**
     * Size of the selection when a download or delete batch starts, kept as the total for
     * progress. With 5 selected and 4 still queued after the first poll, the download text reads
     * 1/5.
     */
    private int downloadQueueSize;
    /**
     * True when every media item is selected; it picks the label of the select-all toggle and
     * which action a tap on that toggle takes.
     */
    private boolean isAllSelected;
    /**
     * Items finished in the current batch, reset to 0 when a batch starts. It feeds the
     * end-of-batch toast, which uses the singular string only when the count is 1.
     */
    private int dealSucceedCount;
    private AlbumMode albumMode = AlbumMode.NORMAL;
    private LeBubbleViewHelper deleteHelper;
    /**
     * Item currently being downloaded or deleted, the last one polled from selectedItems; cancel,
     * pause recovery and onDestroy all act on it.
     */
    private AlbumListRecyclerAdapterItem adapterItem;
    /**
     * Set when the user agrees to download missing files before sharing. While set, each finished
     * download is collected for the share sent at the end of the batch.
     */
    private boolean isSharing;
    /**
     * Media of the item now downloading for a share; it moves into shareMediaList only once its
     * download completes.
     */
    private AlbumMediaWithDownload shareItem;
    private List<AlbumMediaWithDownload> shareMediaList = new ArrayList<>();
    /**
     * onClick asks it first and drops the click when it reports a repeat for the same view id.
     */
    private AntiShake antiShake;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound before initView touches them. loadData must run before initView because
        // the adapter is built with curIndex, and setListeners must run after it because rvAdapter
        // only exists once initView has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_album_list);
        unbinder = ButterKnife.bind(this);
        antiShake = new AntiShake();
        loadData();
        initView();
        setListeners();
    }

    /**
     * Opens the list scrolled to the given position; loadData reads the same "curIndex" extra back
     * and falls back to 0.
     */
    public static void actionStart(Context context, int curIndex){
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.putExtra("curIndex", curIndex);
        context.startActivity(intent);
    }

    private void initView(){
        // Both divider decorations use a size of 6 and white, so rows and columns are split
        // evenly; only the vertical one also draws a divider after the last item.
        ptr_list_rv.getRefreshableView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(6)
                .color(Color.WHITE)
                .build());
        ptr_list_rv.getRefreshableView().addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(6)
                .color(Color.WHITE)
                .showLastDivider()
                .build());

        // Five spans per row. Media cells (type 1) take one span each. Position 0 and every other
        // row type take all five, so a title row always fills its own line.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position > 0 && rvAdapter.adapterItems.get(position).type == 1) ? 1 : 5;
            }
        });
        ptr_list_rv.getRefreshableView().setLayoutManager(gridLayoutManager);
        // The adapter is created and stored in rvAdapter inside the call, which is why the span
        // lookup above can refer to it.
        ptr_list_rv.getRefreshableView().setAdapter(rvAdapter = new AlbumListRecyclerAdapter(this, curIndex));
        // The loading panel shows a spinner and a non-clickable text until the first fetch result
        // replaces it.
        rel_loading.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.VISIBLE);
        tv_loading.setText(ResourcesUtils.getString(R.string.loading));
        tv_loading.setClickable(false);
    }

    private void loadData(){
        // Reads the starting position from the intent; 0 when the extra is absent.
        this.curIndex = getIntent().getIntExtra("curIndex", 0);
    }

    @Override
    public void mediaListFetched(List<AlbumMediaWithDownload> data, AlbumMediaWithDownload downloadMedia) {
        // A fetch keeps selection mode while the selection bar is visible, and keeps a running
        // download or delete. Otherwise it resets to NORMAL, which also clears any selection.
        if (!rel_select.isShown() && albumMode != AlbumMode.DOWNLOAD && albumMode != AlbumMode.DELETE) {
            switchToCurrentMode(AlbumMode.NORMAL);
        } else if (albumMode == AlbumMode.DOWNLOAD) {
            // An end reported while the screen was paused was never delivered (the reducer drops
            // its download listener from pause to resume), so the queue carries on from it here.
            DownloadTask task = IxtetoConfigManager.instance().getHttpDownloadManager().getTaskInfo(adapterItem.contentItem.itemInfoHttp.getTaskId());
            if (task != null && task.getStatus() == HttpDownloadStatus.COMPLETE) {
                mediaDownloadCompleted();
            } else if (task != null && task.getStatus() == HttpDownloadStatus.ERROR) {
                mediaDownloadFailed();
            }
        } else if (albumMode == AlbumMode.DELETE && !data.contains(adapterItem.contentItem.itemInfoHttp)) {
            // Same for a delete that finished while paused: the cached list no longer holds it.
            mediaDeleted();
        }

        // An empty list shows the no-media text without a spinner and disables the select button,
        // so selection mode can't start on an empty album.
        if (data.size() != 0) {
            rel_loading.setVisibility(View.GONE);
            rvAdapter.setItemList(data);
            // Positions below 20 are animated to. Farther ones jump straight there rather than
            // animating through the rows between.
            if (curIndex < 20) {
                ptr_list_rv.getRefreshableView().smoothScrollToPosition(rvAdapter.curAdapterIndex);
            } else {
                ptr_list_rv.getRefreshableView().scrollToPosition(rvAdapter.curAdapterIndex);
            }

            tv_select.setEnabled(true);
        } else {
            rel_loading.setVisibility(View.VISIBLE);
            pb_loading.setVisibility(View.GONE);
            tv_loading.setText(ResourcesUtils.getString(R.string.no_media_data));
            tv_loading.setClickable(false);
            tv_select.setEnabled(false);
        }
    }

    @Override
    public void mediaListAppended(int appendSize) {
        // The pull-to-refresh indicator is stopped first, whatever the outcome of the append.
        ptr_list_rv.onRefreshComplete();

        // A non-zero append refreshes the grid. Zero with items already shown only shows a toast.
        // Zero with nothing shown falls back to the empty panel and disables selection.
        if (appendSize != 0) {
            rvAdapter.refreshData();
        } else if (rvAdapter.getItemList().size() != 0) {
            AlbumToastUtils.showAlbumToast(ResourcesUtils.getString(R.string.no_more_data), R.mipmap.icon_album_toast_no_more);
        } else {
            rel_loading.setVisibility(View.VISIBLE);
            pb_loading.setVisibility(View.GONE);
            tv_loading.setText(ResourcesUtils.getString(R.string.no_media_data));
            tv_loading.setClickable(false);
            tv_select.setEnabled(false);
        }
    }

    @Override
    public void mediaDownloadStarted(AlbumMediaWithDownload downloadMedia) {
        // The current item has already been polled, so total minus queued gives its 1-based
        // number. With 3 selected, the first item shows 1/3 (2 queued) and the last shows 3/3 (0
        // queued).
        tv_progress.setText(ResourcesUtils.getString(R.string.camera_download) + " " + (downloadQueueSize - rvAdapter.selectedItems.size())
            + "/" + downloadQueueSize);
        GlideApp.with(this).load(downloadMedia.mAlbumMediaItem.getSmallThumbnail()).into(iv_downloading_thumbnail);
    }

    @Override
    public void mediaDownloadCompleted() {
        // Counts the item just finished, then either starts the next queued item or ends the
        // batch.
        dealSucceedCount++;

        if (rvAdapter.selectedItems.size() != 0) {
            adapterItem = rvAdapter.selectedItems.poll();

            // The finished item's media goes into the share list, and shareItem moves on to the
            // item about to download.
            if (isSharing) {
                shareMediaList.add(shareItem);
                shareItem = adapterItem.contentItem.itemInfoHttp;
            }
            // The local path is refreshed before each download request, the same step
            // switchToCurrentMode takes for the first item.
            adapterItem.contentItem.itemInfoHttp.updateLocalPath();
            mRequestManager.startDownloadMedia(adapterItem.contentItem.itemInfoHttp);
            rvAdapter.notifyDataSetChanged();
        } else {
            // Queue empty: back to NORMAL, a toast with the success count, and, when sharing, the
            // last finished item is added before the share chooser opens.
            switchToCurrentMode(AlbumMode.NORMAL);
            if (dealSucceedCount != 0) {
                if (dealSucceedCount == 1) {
                    AlbumToastUtils.showAlbumToast(getResources().getString(R.string.multimedia_downloaded_many_download_one, dealSucceedCount), R.mipmap.icon_album_toast_success);
                } else {
                    AlbumToastUtils.showAlbumToast(getResources().getString(R.string.multimedia_downloaded_many_download, dealSucceedCount), R.mipmap.icon_album_toast_success);
                }
            }

            if (isSharing) {
                isSharing = false;
                shareMediaList.add(shareItem);
                shareListMedia(shareMediaList);
            }
        }

        // Progress and speed are reset so the next item, or the idle bar, starts from zero.
        pb_list.setProgress(0);
        tv_list_speed.setText("0" + ResourcesUtils.getString(R.string.album_download_speed));
    }

    @Override
    public void mediaDownloadCanceled() {
        // Cancelling ends the whole batch and drops any pending share. The toast reports only the
        // items finished before the cancel.
        isSharing = false;
        switchToCurrentMode(AlbumMode.NORMAL);
        if (dealSucceedCount != 0) {
            if (dealSucceedCount == 1) {
                AlbumToastUtils.showAlbumToast(getResources().getString(R.string.multimedia_downloaded_many_download_one, dealSucceedCount), R.mipmap.icon_album_toast_success);
            } else {
                AlbumToastUtils.showAlbumToast(getResources().getString(R.string.multimedia_downloaded_many_download, dealSucceedCount), R.mipmap.icon_album_toast_success);
            }
        }

        pb_list.setProgress(0);
        tv_list_speed.setText("0" + ResourcesUtils.getString(R.string.album_download_speed));
    }

    @Override
    public void mediaDownloadFailed() {
        if (rvAdapter.selectedItems.size() != 0) {
            adapterItem = rvAdapter.selectedItems.poll();

            if (isSharing) {
                shareItem = adapterItem.contentItem.itemInfoHttp;
            }
            adapterItem.contentItem.itemInfoHttp.updateLocalPath();
            mRequestManager.startDownloadMedia(adapterItem.contentItem.itemInfoHttp);
            rvAdapter.notifyDataSetChanged();
        } else {
            switchToCurrentMode(AlbumMode.NORMAL);
            if (dealSucceedCount != 0) {
                if (dealSucceedCount == 1) {
                    AlbumToastUtils.showAlbumToast(getResources().getString(R.string.multimedia_downloaded_many_download_one, dealSucceedCount), R.mipmap.icon_album_toast_success);
                } else {
                    AlbumToastUtils.showAlbumToast(getResources().getString(R.string.multimedia_downloaded_many_download, dealSucceedCount), R.mipmap.icon_album_toast_success);
                }
            }

            // At the end of a sharing batch, the chooser opens only if at least one file was
            // collected; the failed last item is not added.
            if (isSharing) {
                isSharing = false;
                if (shareMediaList.size() != 0) {
                    shareListMedia(shareMediaList);
                }
            }
        }

        pb_list.setProgress(0);
        tv_list_speed.setText("0" + ResourcesUtils.getString(R.string.album_download_speed));
    }

    @Override
    public void mediaDownloading(int progress, float speed) {
        // The first progress report switches the top area to the processing bar and sets DOWNLOAD
        // directly. Going through switchToCurrentMode would poll and start another item.
        if (!rel_precessing.isShown()) {
            setTopNormalVisibility(false);
            albumMode = AlbumMode.DOWNLOAD;
        }

        pb_list.setProgress(progress);
        speed = speed < 0 ? 0 : speed;
        // The cast binds before the division, so the value is integer bytes over 1024: a speed of
        // 2560.0 shows as 2. Negative speeds were clamped to 0 just above.
        tv_list_speed.setText((int) speed / 1024 + ResourcesUtils.getString(R.string.album_download_speed));
    }

    @Override
    public void mediaDeleted() {
        // Counts the delete that just finished. While items remain queued, that item is removed
        // from the grid and the next delete is sent.
        dealSucceedCount++;
        if (rvAdapter.selectedItems.size() != 0) {
            deleteItemSucceed(adapterItem);
            adapterItem = rvAdapter.selectedItems.poll();
            mRequestManager.deleteMedia(adapterItem.contentItem.itemInfoHttp);
            // Percentage of the batch sent so far. With 4 selected, the first callback polls the
            // second item and leaves 2 queued, so (4 - 2) * 100 / 4 = 50. downloadQueueSize is at
            // least 1 here because DELETE only starts on a non-empty selection.
            pb_list.setProgress(((downloadQueueSize - rvAdapter.selectedItems.size()) * 100) / downloadQueueSize);
        } else {
            // Reached when the last delete finishes or after a cancel cleared the queue. The final
            // item is not removed one by one; refreshData rebuilds the grid instead.
            switchToCurrentMode(AlbumMode.NORMAL);
            rel_dialog.setVisibility(View.INVISIBLE);
            if (dealSucceedCount != 0) {
                if (dealSucceedCount == 1) {
                    AlbumToastUtils.showAlbumToast(getResources().getString(R.string.multimedia_select_item_delete_one, dealSucceedCount), R.mipmap.icon_album_toast_success);
                } else {
                    AlbumToastUtils.showAlbumToast(getResources().getString(R.string.multimedia_select_item_delete, dealSucceedCount), R.mipmap.icon_album_toast_success);
                }
            }

            rvAdapter.refreshData();
            pb_list.setProgress(0);

            // If the album is now empty, the position resets and up to 50 more items are
            // requested, so older media can fill the screen.
            if (rvAdapter.getItemList().size() == 0) {
                curIndex = 0;
                mRequestManager.appendMediaList(50);
            }
        }
    }

    @Override
    public void videoHdDetected(AlbumMediaWithDownload mediaInfo) {

    }

    @Override
    public void showRcNavigateButtonEvent(RemoteControllerNavigateButtonEvent remoteControllerNavigateButtonEvent) {
        if (albumMode == AlbumMode.NORMAL){
            switch (remoteControllerNavigateButtonEvent) {
                case CUSTOM_WHEEL_LEFT_SLIDE:
                    smoothToPreviousItem();
                    break;

                case CUSTOM_WHEEL_RIGHT_SLIDE:
                    smoothToNextItem();
                    // Moving right scrolls to the cursor here, while smoothToPreviousItem does its
                    // own scrolling for the left move.
                    ptr_list_rv.getRefreshableView().smoothScrollToPosition(rvAdapter.curAdapterIndex);
                    break;

                case CUSTOM_WHEEL_CLICK:
                    // The cursor index is checked against the adapter size before the preview
                    // opens at that item's media index; the list screen then closes.
                    if (rvAdapter.adapterItems.size() > rvAdapter.curAdapterIndex){
                        AlbumPreviewActivity.actionStart(AlbumListActivity.this, rvAdapter.adapterItems.get(rvAdapter.curAdapterIndex).contentItem.itemIndex);
                        finish();
                    }
                    break;

                case CUSTOM_BUTTON_CLICK:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void mediaListFetchFailed() {
        // The selection bar is kept if it is showing. Otherwise the screen returns to NORMAL
        // before the failure text appears.
        if (!rel_select.isShown()) {
            switchToCurrentMode(AlbumMode.NORMAL);
        }

        rel_loading.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
        tv_loading.setText(Html.fromHtml(ResourcesUtils.getString(R.string.multimedia_getdata_fail_info)));
        // The failure text is made clickable, so a tap reaches onClick and fetches the list again.
        tv_loading.setClickable(true);
    }

    @Override
    public void mediaListAppendFailed() {
        // Stops the pull indicator and reports the failure; the items already shown stay as they
        // are.
        ptr_list_rv.onRefreshComplete();
        AlbumToastUtils.showAlbumToast(ResourcesUtils.getString(R.string.toast_fail), R.mipmap.icon_album_toast_fail);
    }

    @Override
    public void showAlbumDestroyUi() {
        finish();
    }

    private void setListeners(){
        tv_back.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        tv_select_cancel.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_progress_cancel.setOnClickListener(this);
        tv_loading.setOnClickListener(this);
        // Making the loading panel clickable lets it take the touches that land on it.
        rel_loading.setClickable(true);
        iv_share.setOnClickListener(this);

        // Pulling loads up to 50 more items through the append path; it does not refetch the list.
        ptr_list_rv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (null != mRequestManager){
                    mRequestManager.appendMediaList(50);
                }
            }
        });

        rvAdapter.setOnItemClickListener(new AlbumListRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In NORMAL mode a tap opens the preview for that item and closes this screen. In
                // SELECT mode it toggles the item's selection. In DOWNLOAD and DELETE modes taps
                // are ignored.
                if (albumMode == AlbumMode.NORMAL) {
                    if (rvAdapter.adapterItems.size() > position){
                        AlbumPreviewActivity.actionStart(AlbumListActivity.this, rvAdapter.adapterItems.get(position).contentItem.itemIndex);

                        finish();
                    }
                } else if (albumMode == AlbumMode.SELECT) {
                    AlbumListRecyclerAdapterItem recyclerAdapterItem = rvAdapter.adapterItems.get(position);

                    if (!recyclerAdapterItem.contentItem.isSelected) {
                        selectItem(recyclerAdapterItem);
                    } else {
                        deselectItem(recyclerAdapterItem);
                    }

                    // selectItem and deselectItem already refresh the cell itself; this also
                    // refreshes the title row the item belongs to (its listItem).
                    rvAdapter.notifyItemChanged(rvAdapter.adapterItems.indexOf(recyclerAdapterItem.contentItem.listItem));
                    refreshTitleSelectedUi();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the first 50 items again. mediaListFetched then catches up on a
        // download or delete that ended while the screen was paused.
        mRequestManager.fetchMediaList(50);
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view are dropped here, before any handling.
        if (antiShake.check(v.getId())) return;
        AlbumListRecyclerAdapterItem item;
        switch (v.getId()) {
            case R.id.iv_list_download:
                startDownloadMediaList();
                break;

            case R.id.iv_list_delete:
                initDeleteHelper();
                deleteHelper.show();
                break;

            case R.id.tv_list_back:
                finish();
                break;

            case R.id.iv_list_share:
                // Already-downloaded selections go straight into shareMediaList. The others mark
                // that a download is needed, and a dialog offers it: one text when nothing is
                // downloaded and another when only some are.
                boolean isNeedDownloadToShare = false;
                shareMediaList.clear();
                for (Iterator<AlbumListRecyclerAdapterItem> iterator = rvAdapter.selectedItems.iterator(); iterator.hasNext();) {
                    item = iterator.next();
                    AlbumMediaWithDownload mediaWithDownload = item.contentItem.itemInfoHttp;
                    if (mediaWithDownload.getDownloadState() == FileDownloadState.DOWN_SUCCESS) {
                        shareMediaList.add(mediaWithDownload);
                    } else {
                        isNeedDownloadToShare = true;
                    }
                }

                if (!isNeedDownloadToShare) {
                    shareListMedia(shareMediaList);
                } else if (shareMediaList.size() == 0) {
                    showShareNoteDialog(R.string.album_share_file_not_download);
                } else {
                    showShareNoteDialog(R.string.album_share_some_file_not_download);
                }
                break;

            case R.id.tv_list_loading_info:
                mRequestManager.fetchMediaList(50);
                break;

            case R.id.tv_list_process_cancel:
                // In DOWNLOAD, only the item in flight is cancelled. In DELETE, the queue is
                // emptied, so the callback for the delete already sent ends the batch.
                if (albumMode == AlbumMode.DOWNLOAD){
                    mRequestManager.cancelDownloadMedia(adapterItem.contentItem.itemInfoHttp);
                } else if (albumMode == AlbumMode.DELETE){
                    rvAdapter.selectedItems.clear();
                    rel_dialog.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.tv_album_select:
                switchToCurrentMode(AlbumMode.SELECT);
                break;

            case R.id.tv_list_select_cancel:
                switchToCurrentMode(AlbumMode.NORMAL);
                break;

            case R.id.tv_select_all:
                // The toggle selects all unless everything is already selected, in which case it
                // clears the selection; the title then shows the new count and label.
                if (!isAllSelected) {
                    selectAllItems();
                } else {
                    deselectAllItems();
                }
                refreshTitleSelectedUi();
                break;

            default:
                break;
        }
    }

    private void switchToCurrentMode(AlbumMode albumMode){
        // Sets the mode first and then lays out the top area for it.
        this.albumMode = albumMode;

        switch (albumMode) {
            case NORMAL:
                rel_title.setVisibility(View.VISIBLE);
                rel_select.setVisibility(View.INVISIBLE);
                rel_precessing.setVisibility(View.INVISIBLE);

                rel_download_bg.setVisibility(View.INVISIBLE);
                pb_list.setProgress(0);
                tv_list_speed.setText("0" + ResourcesUtils.getString(R.string.album_download_speed));

                // NORMAL also clears every selection and resets progress, so any path back to
                // NORMAL leaves nothing selected.
                deselectAllItems();
                refreshTitleSelectedUi();
                break;

            case SELECT:
                rel_select.setVisibility(View.VISIBLE);
                rel_title.setVisibility(View.INVISIBLE);
                rel_precessing.setVisibility(View.INVISIBLE);
                setTopButtonEnable();
                break;

            case DOWNLOAD:
                // Records the batch size, then polls and starts the first item. With an empty
                // queue it falls back to NORMAL instead. The success count is reset after the
                // first request is sent.
                downloadQueueSize = rvAdapter.selectedItems.size();
                if (downloadQueueSize > 0) {
                    rel_precessing.setVisibility(View.VISIBLE);
                    rel_select.setVisibility(View.INVISIBLE);
                    rel_title.setVisibility(View.INVISIBLE);

                    tv_list_speed.setVisibility(View.VISIBLE);
                    iv_downloading_thumbnail.setVisibility(View.VISIBLE);
                    rel_download_bg.setVisibility(View.VISIBLE);

                    adapterItem = rvAdapter.selectedItems.poll();

                    if (isSharing) {
                        shareItem = adapterItem.contentItem.itemInfoHttp;
                    }

                    adapterItem.contentItem.itemInfoHttp.updateLocalPath();
                    mRequestManager.startDownloadMedia(adapterItem.contentItem.itemInfoHttp);
                    dealSucceedCount = 0;
                } else {
                    switchToCurrentMode(AlbumMode.NORMAL);
                }
                break;

            case DELETE:
                // DELETE only records the batch size and lays out the processing bar. The caller
                // polls the first item and sends its delete right after this call.
                downloadQueueSize = rvAdapter.selectedItems.size();
                rel_precessing.setVisibility(View.VISIBLE);
                rel_select.setVisibility(View.INVISIBLE);
                rel_title.setVisibility(View.INVISIBLE);

                tv_list_speed.setVisibility(View.INVISIBLE);
                iv_downloading_thumbnail.setVisibility(View.INVISIBLE);
                tv_progress.setText(ResourcesUtils.getString(R.string.camera_album_delete));
                break;
        }
    }

    private void refreshTitleSelectedUi(){
        // The plural string is used above one item; 0 and 1 both use the single-item string.
        if (rvAdapter.selectedItems.size() > 1) {
            tv_selected_count.setText(getResources().getString(R.string.album_has_selected_s, rvAdapter.selectedItems.size()));
        } else {
            tv_selected_count.setText(getResources().getString(R.string.album_has_selected_one, rvAdapter.selectedItems.size()));
        }

        tv_select_all.setText(ResourcesUtils.getString((isAllSelected) ? R.string.multimedia_select_clear_all : R.string.multimedia_select_select_all));
    }

    /**
     * Swaps between the title bar and the processing bar with its background; the selection bar is
     * left as it is.
     */
    private void setTopNormalVisibility(boolean isNormalShown) {
        rel_title.setVisibility(isNormalShown ? View.VISIBLE : View.INVISIBLE);
        rel_precessing.setVisibility(isNormalShown ? View.INVISIBLE : View.VISIBLE);
        rel_download_bg.setVisibility(!isNormalShown ? View.VISIBLE : View.INVISIBLE);
    }

    private void initDeleteHelper() {
        // The delete confirmation bubble is built once. Later calls only rewrite its text with the
        // current selection count.
        if (deleteHelper == null) {
            deleteHelper = new LeBubbleViewHelper();

            final LeBubbleTextView bubbleView = new LeBubbleTextView(this, 0.8f, 2);
            bubbleView.getTextView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (rvAdapter.selectedItems.size() == 1) {
                bubbleView.getTextView().setText(getResources().getString(R.string.multimedia_select_item_delete_one, rvAdapter.selectedItems.size()));
            } else {
                bubbleView.getTextView().setText(getResources().getString(R.string.multimedia_select_item_delete, rvAdapter.selectedItems.size()));
            }
            bubbleView.getTextView().setTextColor(Color.RED);
            bubbleView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimension(R.dimen.text_view_size_sp_12));
            bubbleView.getTextView().setGravity(Gravity.CENTER);
            deleteHelper.init(iv_delete, bubbleView);
            deleteHelper.getBubbleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming starts a delete batch only if something is still selected; the
                    // bubble is dismissed either way.
                    if (rvAdapter.selectedItems.size() > 0) {
                        switchToCurrentMode(AlbumMode.DELETE);
                        adapterItem = rvAdapter.selectedItems.poll();
                        mRequestManager.deleteMedia(adapterItem.contentItem.itemInfoHttp);
                        dealSucceedCount = 0;
                        rel_dialog.setVisibility(View.VISIBLE);
                    }

                    deleteHelper.dismissBubblePopupWindow();
                }
            });

        } else {
            if (rvAdapter.selectedItems.size() == 1) {
                ((LeBubbleTextView) (deleteHelper.getBubbleView())).getTextView()
                        .setText(getResources().getString(R.string.multimedia_select_item_delete_one, rvAdapter.selectedItems.size()));
            } else {
                ((LeBubbleTextView) (deleteHelper.getBubbleView())).getTextView()
                        .setText(getResources().getString(R.string.multimedia_select_item_delete, rvAdapter.selectedItems.size()));
            }
        }
    }

    private void deselectItem(AlbumListRecyclerAdapterItem recyclerAdapterItem) {
        // Deselecting any item always clears isAllSelected, and the download, delete and share
        // buttons are re-evaluated.
        recyclerAdapterItem.contentItem.isSelected = false;
        isAllSelected = false;
        rvAdapter.selectedItems.remove(recyclerAdapterItem);
        rvAdapter.notifyItemChanged(rvAdapter.adapterItems.indexOf(recyclerAdapterItem), Boolean.TRUE);
        setTopButtonEnable();
    }

    private void selectItem(AlbumListRecyclerAdapterItem recyclerAdapterItem) {
        recyclerAdapterItem.contentItem.isSelected = true;
        rvAdapter.selectedItems.offer(recyclerAdapterItem);
        // All-selected is judged against the media list (getItemList), not adapterItems, which
        // also holds title rows.
        isAllSelected = (rvAdapter.selectedItems.size() == rvAdapter.getItemList().size());
        rvAdapter.notifyItemChanged(rvAdapter.adapterItems.indexOf(recyclerAdapterItem), Boolean.TRUE);
        setTopButtonEnable();
    }

    private void selectAllItems() {
        // The queue is cleared first so items already selected aren't queued twice; only media
        // cells (type 1) are added.
        rvAdapter.selectedItems.clear();
        for (AlbumListRecyclerAdapterItem listRecyclerAdapterItem: rvAdapter.adapterItems) {
            if (listRecyclerAdapterItem.type == 1) {
                listRecyclerAdapterItem.contentItem.isSelected = true;
                rvAdapter.selectedItems.offer(listRecyclerAdapterItem);
            }
        }
        isAllSelected = true;
        rvAdapter.notifyDataSetChanged();
        setTopButtonEnable();
    }

    private void deselectAllItems() {
        // Only media cells are touched, so title rows stay out of the queue.
        for (AlbumListRecyclerAdapterItem listRecyclerAdapterItem: rvAdapter.adapterItems) {
            if (listRecyclerAdapterItem.type == 1) {
                listRecyclerAdapterItem.contentItem.isSelected = false;
                rvAdapter.selectedItems.remove(listRecyclerAdapterItem);
            }
        }
        isAllSelected = false;
        rvAdapter.notifyDataSetChanged();
        setTopButtonEnable();
    }

    private void setTopButtonEnable() {
        // Delete and download need at least one selected item. Share also needs every selection to
        // pass isShareButtonEnable.
        if (rvAdapter.selectedItems.size() > 0) {
            iv_delete.setEnabled(true);
            iv_download.setEnabled(true);
            iv_share.setEnabled(isShareButtonEnable(rvAdapter.selectedItems));
        } else {
            iv_delete.setEnabled(false);
            iv_download.setEnabled(false);
            iv_share.setEnabled(isShareButtonEnable(rvAdapter.selectedItems));
        }
    }

    private void startDownloadMediaList() {
        // tempItems gathers the selections to drop from the download: HD videos and DNG photos,
        // and when sharing, files already downloaded. One item can be added twice; removeAll
        // handles that.
        final List<AlbumListRecyclerAdapterItem> tempItems = new ArrayList<>();
        AlbumListRecyclerAdapterItem item;
        boolean isHasHD = false;
        for (Iterator<AlbumListRecyclerAdapterItem> iterator = rvAdapter.selectedItems.iterator(); iterator.hasNext();) {
            item = iterator.next();
            AlbumMediaWithDownload mediaWithDownload = item.contentItem.itemInfoHttp;
            if ((mediaWithDownload.mAlbumMediaItem.getVideoResolutionAndFps() != null
                    && mediaWithDownload.getAlbumMediaType() == AlbumMediaType.VIDEO
                    && IxtetoTypeInfo.isVideoHD(mediaWithDownload.mAlbumMediaItem.getVideoResolutionAndFps().resolution))
                    || (mediaWithDownload.getAlbumMediaType() == AlbumMediaType.PHOTO && IxtetoTypeInfo.isDNG(mediaWithDownload.getLocalPath())))
            {
                isHasHD = true;
                tempItems.add(item);
            }

            if (isSharing && mediaWithDownload.getDownloadState() == FileDownloadState.DOWN_SUCCESS) {
                tempItems.add(item);
            }
        }

        // If any HD or DNG item is present, a dialog asks first. OK drops those items and starts
        // the batch, while cancel leaves the selection unchanged. Otherwise the drop and start
        // happen at once.
        if (isHasHD) {
            notificationDialog = new NotificationDialog(this);
            notificationDialog.setTitle(R.string.note);
            notificationDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
            notificationDialog.setContent(R.string.multimedia_download_check_failed_notify_content);
            notificationDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notificationDialog.dismissDialog();
                }
            });
            notificationDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notificationDialog.dismissDialog();
                    rvAdapter.selectedItems.removeAll(tempItems);
                    switchToCurrentMode(AlbumMode.DOWNLOAD);
                }
            });
            notificationDialog.showDialog();
        } else {
            rvAdapter.selectedItems.removeAll(tempItems);
            switchToCurrentMode(AlbumMode.DOWNLOAD);
        }
    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {

    }

    @Override
    public void cameraConnect(CameraProduct cameraProduct) {
        // A camera connection reloads the first 50 items.
        mRequestManager.fetchMediaList(50);
    }

    @Override
    public void cameraDisconnect() {
        finish();
    }

    private void showCameraDisconnectedUi(){
        // Empties the media list, the adapter rows and the selection queue, and resets the cursor
        // and mode. It then shows the disconnected text and closes any open dialog or delete
        // bubble.
        rvAdapter.getItemList().clear();
        rvAdapter.adapterItems.clear();
        rvAdapter.selectedItems.clear();
        curIndex = 0;
        ptr_list_rv.onRefreshComplete();
        switchToCurrentMode(AlbumMode.NORMAL);
        tv_select.setEnabled(false);
        rel_loading.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
        tv_loading.setText(ResourcesUtils.getString(R.string.camera_no_disconnect));
        tv_loading.setClickable(false);
        rel_dialog.setVisibility(View.INVISIBLE);
        rvAdapter.notifyDataSetChanged();
        if (notificationDialog != null && notificationDialog.isShowing()){
            notificationDialog.dismissDialog();
        }

        if (deleteHelper != null){
            deleteHelper.dismissBubblePopupWindow();
        }
    }


    private void deleteItemSucceed(AlbumListRecyclerAdapterItem adapterItem) {

        // The item's listItem is its title row; an item without one is left in place.
        AlbumListRecyclerAdapterItem adapterTitleItem = adapterItem.contentItem.listItem;

        if (adapterTitleItem != null) {

            adapterTitleItem.titleItem.itemItems.remove(adapterItem);
            rvAdapter.adapterItems.remove(adapterItem);
            rvAdapter.notifyDataSetChanged();

            // The title index is read after the item's removal, so it matches the current adapter
            // positions. The title row is removed when its group is now empty and refreshed
            // otherwise.
            int titleIndex = rvAdapter.adapterItems.indexOf(adapterTitleItem);

            if (adapterTitleItem.titleItem.itemItems.size() == 0) {
                rvAdapter.adapterItems.remove(adapterTitleItem);
                rvAdapter.notifyItemRemoved(titleIndex);
            } else {
                rvAdapter.notifyItemChanged(titleIndex);
            }

        }
    }

    private void smoothToPreviousItem() {
        // The cursor only moves back while it is past index 1, since index 0 is a title row. The
        // old cell is refreshed before the index may step again over a title row.
        if (rvAdapter.curAdapterIndex > 1) {
            curIndex--;
            rvAdapter.curAdapterIndex--;
            rvAdapter.notifyItemChanged(rvAdapter.curAdapterIndex + 1, Boolean.TRUE);
            // skip over the title row
            if (rvAdapter.getItemViewType(rvAdapter.curAdapterIndex) == 0){
                rvAdapter.curAdapterIndex--;
            }
            rvAdapter.notifyItemChanged(rvAdapter.curAdapterIndex, Boolean.TRUE);
        }

        // When the cursor is fewer than 6 positions after its title row, the list scrolls to the
        // title so the header stays in view. With the title at 10 and the cursor at 13, 13 - 10 =
        // 3 and the list scrolls to 10. An out-of-range cursor leaves the title index at -1, and
        // the list scrolls to the cursor instead.
        int titleIndex = -1;
        if (rvAdapter.curAdapterIndex < rvAdapter.adapterItems.size()){
            titleIndex = rvAdapter.adapterItems.indexOf(rvAdapter.adapterItems.get(rvAdapter.curAdapterIndex).contentItem.listItem);
        }

        if (rvAdapter.curAdapterIndex - titleIndex < 6 && titleIndex > -1) {
            ptr_list_rv.getRefreshableView().smoothScrollToPosition(titleIndex);
        } else {
            ptr_list_rv.getRefreshableView().smoothScrollToPosition(rvAdapter.curAdapterIndex);
        }
    }

    private void smoothToNextItem() {
        // Steps forward like smoothToPreviousItem. At the last row the cursor stays put and the
        // list is put into its refreshing state instead.
        if (rvAdapter.curAdapterIndex < rvAdapter.adapterItems.size() - 1) {
            curIndex++;
            rvAdapter.curAdapterIndex++;
            rvAdapter.notifyItemChanged(rvAdapter.curAdapterIndex - 1, Boolean.TRUE);
            // skip over the title row
            if (rvAdapter.getItemViewType(rvAdapter.curAdapterIndex) == 0){
                rvAdapter.curAdapterIndex++;
            }
            rvAdapter.notifyItemChanged(rvAdapter.curAdapterIndex, Boolean.TRUE);
        } else {
            ptr_list_rv.setRefreshing();
        }
    }

    private void shareListMedia(List<AlbumMediaWithDownload> shareMediaList) {
        Uri shareUri;
        Intent shareIntent = new Intent();
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A single file is sent with ACTION_SEND, and its MIME type comes from whether it is a
        // photo.
        if (shareMediaList.size() == 1) {
            boolean isShareImg;
            if (shareMediaList.get(0).getAlbumMediaType() == AlbumMediaType.PHOTO) {
                shareIntent.setType("image/*");
                isShareImg = true;
            } else {
                shareIntent.setType("video/*");
                isShareImg = false;
            }

            File file = new File(shareMediaList.get(0).getOriginLocalPath());
            file.deleteOnExit();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//API 7.0 及以上：图片插入系统相册，其它使用 FileProvider 分享
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (isShareImg) {
                    String isSuc = insertImageSystem(IxtetoConfigManager.instance().getAppContext(), shareMediaList.get(0).getOriginLocalPath());
                    shareUri = (isSuc == null || isSuc.isEmpty()) ? FileProvider.getUriForFile(IxtetoConfigManager.instance().getAppContext(), "com.ixteto.modelb" + ".fileprovider", file) : Uri.parse(isSuc);
                } else {
                    shareUri = FileProvider.getUriForFile(IxtetoConfigManager.instance().getAppContext(), "com.ixteto.modelb" + ".fileprovider", file);
                }
            } else {
                shareUri = Uri.fromFile(file);
            }

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        } else {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            boolean isAllImage = false ,isAllVideo = false;
            for (AlbumMediaWithDownload item : shareMediaList) {
                if (item.getAlbumMediaType() == AlbumMediaType.PHOTO) {
                    isAllImage = true;
                } else {
                    isAllVideo = true;
                }
            }

            boolean isShareImg;
            if (!isAllImage && isAllVideo) {
                shareIntent.setType("video/*");
                isShareImg = false;
            } else if (!isAllVideo && isAllImage) {
                shareIntent.setType("image/*");
                isShareImg = true;
            } else {
                shareIntent.setType("*/*");
                isShareImg = false;
            }

            ArrayList<Uri> mediaUris = new ArrayList<>();
            for (AlbumMediaWithDownload item : shareMediaList) {
                File file = new File(item.getOriginLocalPath());
                file.deleteOnExit();
                // One read-permission flag covers every URI on the intent. A photo that the media
                // store fails to take falls back to a FileProvider URI under the app's authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//API 7.0 及以上：图片插入系统相册，其它使用 FileProvider 分享
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (isShareImg) {
                        String isSuc = insertImageSystem(IxtetoConfigManager.instance().getAppContext(), item.getOriginLocalPath());
                        shareUri = (isSuc == null || isSuc.isEmpty()) ? FileProvider.getUriForFile(IxtetoConfigManager.instance().getAppContext(), "com.ixteto.modelb" + ".fileprovider", file) : Uri.parse(isSuc);
                    } else {
                        shareUri = FileProvider.getUriForFile(IxtetoConfigManager.instance().getAppContext(), "com.ixteto.modelb" + ".fileprovider", file);
                    }
                } else {
                    shareUri = Uri.fromFile(file);
                }

                mediaUris.add(shareUri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaUris);
        }

        // The chooser is titled with the activity title. The screen returns to NORMAL right after,
        // which clears the selection.
        startActivity(Intent.createChooser(shareIntent, getTitle()));
        switchToCurrentMode(AlbumMode.NORMAL);
    }

    /**
     * Returns the media store URI string for the inserted image. It returns "" when the file is
     * missing and null when the store declines, and callers treat both the same way.
     */
    private String insertImageSystem(Context context, String url) {
        String path = "";
        try {
            path = MediaStore.Images.Media.insertImage(context.getContentResolver(), url, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }

    private boolean isShareButtonEnable(Queue<AlbumListRecyclerAdapterItem> itemQueue) {
        // Sharing is allowed only when something is selected and no selection is an HD video or a
        // DNG photo, the same test that startDownloadMediaList uses to hold items back.
        if (rvAdapter.selectedItems.size() == 0) {
            return false;
        } else {
            AlbumListRecyclerAdapterItem item;
            AlbumMediaWithDownload mediaWithDownload;

            for (Iterator<AlbumListRecyclerAdapterItem> iterator = itemQueue.iterator(); iterator.hasNext();) {
                item = iterator.next();
                mediaWithDownload = item.contentItem.itemInfoHttp;

                if ((mediaWithDownload.mAlbumMediaItem.getVideoResolutionAndFps() != null
                        && mediaWithDownload.getAlbumMediaType() == AlbumMediaType.VIDEO
                        && IxtetoTypeInfo.isVideoHD(mediaWithDownload.mAlbumMediaItem.getVideoResolutionAndFps().resolution))
                        || (mediaWithDownload.getAlbumMediaType() == AlbumMediaType.PHOTO && IxtetoTypeInfo.isDNG(mediaWithDownload.getLocalPath()))) {
                    return false;
                }
            }
            return true;
        }
    }


    private void showShareNoteDialog(int strNoteResId) {
        notificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_no_title);
        notificationDialog.setContent(ResourcesUtils.getString(strNoteResId))
                .setOkClickListener(R.string.album_share_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming turns on sharing and starts the download of the missing
                        // files. Files already downloaded are held out of the batch and remain in
                        // shareMediaList.
                        isSharing = true;
                        startDownloadMediaList();
                        notificationDialog.dismissDialog();
                    }
                })
                .setCancelClickListener(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notificationDialog.dismissDialog();
                    }
                });

        notificationDialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        // Views are unbound and the adapter is released. A download still in flight is cancelled,
        // so it does not keep running for a closed screen.
        super.onDestroy();
        unbinder.unbind();
        rvAdapter.onAdapterDestroy();
        if (null != mRequestManager && albumMode == AlbumMode.DOWNLOAD){
            mRequestManager.cancelDownloadMedia(adapterItem.contentItem.itemInfoHttp);
        }
    }
}
