/*
 * Shows a camera album as a full-size pager of media above a horizontal thumbnail strip, with a
 * top bar for download, delete and share. The presenter held in mRequestManager loads media in
 * batches of 50: on resume, on camera connect, on retry, and when either view is pulled to
 * refresh. It answers through the AlbumUi callbacks here, which fill both adapters from the same
 * list and switch between the loading, empty and download panels. curIndex is the shared selection
 * that the pager, the strip, the title, the remote-controller wheel and every action read, and
 * JumpToRefreshPreviewUi is where both views are moved together. While the top download bar is
 * visible, it stands for a running download: wheel navigation is ignored, and leaving the screen
 * cancels that download.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.aircraft.widget.VerticalDividerItemDecoration;
import com.ixteto.modelb.view.album.adapter.AlbumPreviewPagerAdapter;
import com.ixteto.modelb.view.album.adapter.AlbumPreviewRecyclerAdapter;
import com.ixteto.modelb.view.album.utils.AlbumToastUtils;
import com.ixteto.modelb.widget.IxtetoProgressDialog;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaType;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.utils.IxtetoTypeInfo;
import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.IxtetoLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshImageViewPager;
import com.handmark.pulltorefresh.library.widgets.PinchImageViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

/**
 * Lists are supplied by the inherited request manager. The first batch arrives through
 * mediaListFetched and later batches through mediaListAppended. The strip adapter's list is
 * treated as the master copy and is handed to the pager adapter after each change.
 */
public class AlbumPreviewActivity extends AlbumBaseActivity<CameraPresenter.AlbumRequest> implements CameraPresenter.AlbumUi, View.OnClickListener {
    private static final String TAG = "AlbumPreviewActivity";

    @BindView(R.id.vp_ptr) PullToRefreshImageViewPager ptr_vp;
    @BindView(R.id.rv_preview_bottom_ptr) PullToRefreshHorizontalRecyclerView ptr_rv;
    @BindView(R.id.rel_preview_bottom)RelativeLayout rel_bottom;

    @BindView(R.id.fl_preview_top)FrameLayout fl_top;
    @BindView(R.id.rel_preview_title) RelativeLayout top_title;
    @BindView(R.id.rel_preview_download)RelativeLayout top_download;

    @BindView(R.id.pb_preview_processing) ProgressBar pb_downloading;
    @BindView(R.id.tv_preview_speed)TextView tv_speed;

    @BindView(R.id.rel_empty_view)RelativeLayout rel_empty;

    @BindView(R.id.rel_loading_info)RelativeLayout rel_loading;
    @BindView(R.id.pb_progress_loading) ProgressBar pb_loading;
    @BindView(R.id.tv_loading_info)TextView tv_loading;

    @BindView(R.id.iv_preview_delete) ImageView iv_delete;
    @BindView(R.id.iv_preview_download) ImageView iv_download;
    @BindView(R.id.iv_preview_share) ImageView iv_share;

    @BindView(R.id.tv_enter_album_list) TextView tv_enter_album;
    @BindView(R.id.tv_photo_name)TextView tv_photo_name;
    @BindView(R.id.tv_preview_back)TextView tv_back;
    @BindView(R.id.tv_Preview_download_cancel)TextView tv_download_cancel;

    private AlbumPreviewPagerAdapter pagerAdapter;
    private AlbumPreviewRecyclerAdapter recyclerAdapter;
    private Unbinder unbinder;
    private IxtetoProgressDialog loadingDialog;
    /**
     * Index into the media list of the item both views show. Outside the list-fetch callback it
     * changes only through JumpToRefreshPreviewUi or explicit resets to 0. Code that reads it
     * checks it against the list size, except the share paths.
     */
    private int curIndex; // 0 is first item.
    private long lastClickTime;
    /**
     * Set when the user asks to share an item that is not yet downloaded. mediaDownloadCompleted
     * then shares the current item, and a download cancel or failure clears the flag so a later
     * download does not share by surprise.
     */
    private boolean isSharing;

    /**
     * Filters repeated clicks by view id in onClick. When check returns true, the click is
     * dropped.
     */
    private AntiShake antiShake;
    /**
     * Holds the dialog most recently created by the show*Dialog methods, so its own listeners and
     * showCameraDisconnectedUi can dismiss it.
     */
    private NotificationDialog notificationDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: loadData reads the requested index before any list arrives, and
        // initView creates recyclerAdapter, which setListeners then registers a click listener on.
        // Swapping the last two would dereference a null adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_album_preview);
        unbinder = ButterKnife.bind(this);
        antiShake = new AntiShake();
        loadData();
        initView();
        setListeners();
    }

    private void initView() {

        // The pager adapter gets the pager view itself as well as the fragment manager.
        pagerAdapter = new AlbumPreviewPagerAdapter(getSupportFragmentManager(), ptr_vp.getRefreshableView());
        ptr_vp.getRefreshableView().setAdapter(pagerAdapter);

        ptr_rv.getRefreshableView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Spaces thumbnails 12 units apart with a transparent divider.
        ptr_rv.getRefreshableView().addItemDecoration(new VerticalDividerItemDecoration.Builder(this).size(12).color(Color.TRANSPARENT).build());

        recyclerAdapter = new AlbumPreviewRecyclerAdapter(this);
        ptr_rv.getRefreshableView().setAdapter(recyclerAdapter);

        // Starts in the loading state with the top buttons disabled until onResume's fetch
        // answers.
        loadInfoData();
    }

    private void loadInfoData(){
        // Shows a non-clickable loading message and disables the top buttons. It runs at start-up
        // and again when the user taps the failure message to retry.
        rel_loading.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.VISIBLE);
        tv_loading.setText(ResourcesUtils.getString(R.string.loading));
        tv_loading.setClickable(false);
        setTopBtnEnable(false);
    }

    private void loadData() {
        // Defaults to the first item when the caller passed no index.
        curIndex = getIntent().getIntExtra("curIndex", 0);
    }


    /**
     * Entry point used by other screens. curIndex is the position to open on, which is clamped to
     * the list once the list arrives.
     */
    public static void actionStart(Context context, int curIndex){
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra("curIndex", curIndex);
        context.startActivity(intent);
    }

    @Override
    public void mediaListFetched(List<AlbumMediaWithDownload> list, AlbumMediaWithDownload mediaWithDownload) {
        // Shows the normal title bar whatever the result, which also hides any download panel.
        setTopNormalVisibility(true);
        if(list.size() != 0) {
            rel_loading.setVisibility(View.GONE);
            pagerAdapter.setItemList(list);
            recyclerAdapter.setItemList(list);
            // Clamps the requested index to the list. For example, a requested 7 with 5 items
            // gives 4. curIndex is then reset to 0 so JumpToRefreshPreviewUi sees a change and
            // moves both views. When the target is 0, the jump does nothing, and the views are
            // already at 0.
            int tempIndex = Math.min(curIndex, list.size() - 1);
            curIndex = 0;
            JumpToRefreshPreviewUi(tempIndex);
            refreshTopTitleView();
        }else {
            // With an empty list, the loading panel stays up without its spinner and shows a
            // non-clickable no-media message.
            rel_loading.setVisibility(View.VISIBLE);
            pb_loading.setVisibility(View.GONE);
            tv_loading.setText(ResourcesUtils.getString(R.string.no_media_data));
            tv_loading.setClickable(false);
            refreshTopTitleView();
        }
    }

    @Override
    public void mediaListAppended(int size) {
        // Ends the refresh animation on both views whichever one started the append.
        ptr_vp.onRefreshComplete();
        ptr_rv.onRefreshComplete();
        if(size != 0) {
            // The strip adapter's list already holds the new items here, so only a redraw and a
            // hand-off to the pager are needed.
            recyclerAdapter.notifyDataSetChanged();
            pagerAdapter.setItemList(recyclerAdapter.getItemList());
            refreshTopTitleView();
        }else {
            // An append of nothing on a non-empty album means the end was reached. On an empty
            // album, the empty-state message is shown instead.
            if(recyclerAdapter.getItemList().size() != 0){
                AlbumToastUtils.showAlbumToast(ResourcesUtils.getString(R.string.no_more_data), R.mipmap.icon_album_toast_no_more);
            }else {
                rel_loading.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                tv_loading.setText(ResourcesUtils.getString(R.string.no_media_data));
                tv_loading.setClickable(false);
                refreshTopTitleView();
            }
        }
    }

    @Override
    public void mediaDownloadStarted(AlbumMediaWithDownload albumMediaWithDownload) {
        // Swaps the title bar for the download progress bar. That visibility later tells other
        // handlers that a download is running.
        setTopNormalVisibility(false);
    }

    @Override
    public void mediaDownloadCompleted() {

        // Resets the progress bar and speed text so the next download starts from zero.
        pb_downloading.setProgress(0);
        tv_speed.setText("0" + ResourcesUtils.getString(R.string.album_download_speed));
        setTopNormalVisibility(true);
        AlbumToastUtils.showAlbumToast(ResourcesUtils.getString(R.string.download_success), R.mipmap.icon_album_toast_success);
        // Redraws the pager so the current page can pick up the downloaded file.
        pagerAdapter.notifyDataSetChanged();
        if(isSharing){
            isSharing = false;
            // Completes a share that showShareNoteDialog started. It uses curIndex, so the item
            // shared is whichever one is current when the download finishes.
            shareSingleMedia(recyclerAdapter.getItem(curIndex));
        }
    }

    @Override
    public void mediaDownloadCanceled() {
        pb_downloading.setProgress(0);
        tv_speed.setText("0" + ResourcesUtils.getString(R.string.album_download_speed));
        setTopNormalVisibility(true);
        isSharing = false;
    }

    @Override
    public void mediaDownloadFailed() {
        pb_downloading.setProgress(0);
        tv_speed.setText("0" + ResourcesUtils.getString(R.string.album_download_speed));
        setTopNormalVisibility(true);
        AlbumToastUtils.showAlbumToast(ResourcesUtils.getString(R.string.download_fail), R.mipmap.icon_album_toast_fail);
        isSharing = false;
    }

    @Override
    public void mediaDownloading(int progress, float speed) {
        // Progress can arrive without a prior start callback, so the download bar is shown here if
        // it is hidden.
        if(!top_download.isShown()){
            setTopNormalVisibility(false);
        }
        pb_downloading.setProgress(progress);
        // Negative speeds are shown as 0. The value is cut to an int and integer-divided by 1024,
        // so 2560.7 is shown as 2 followed by the speed unit string.
        speed = (speed < 0 ? 0 : speed);
        tv_speed.setText( (((int)speed) / 1024 ) + ResourcesUtils.getString(R.string.album_download_speed));
    }


    @Override
    public void videoHdDetected(AlbumMediaWithDownload albumMediaWithDownload) {

    }





    @Override
    public void mediaListFetchFailed() {
        setTopNormalVisibility(true);
        rel_loading.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
        // The failure text is rendered as HTML, and the label is made clickable so a tap retries
        // through onClick.
        tv_loading.setText(Html.fromHtml(ResourcesUtils.getString(R.string.multimedia_getdata_fail_info)));
        tv_loading.setClickable(true);
    }

    @Override
    public void mediaListAppendFailed() {
        // A failed append still has to stop the pull-to-refresh spinners, or they would keep
        // spinning.
        ptr_vp.onRefreshComplete();
        ptr_rv.onRefreshComplete();
        AlbumToastUtils.showAlbumToast(ResourcesUtils.getString(R.string.toast_fail), R.mipmap.icon_album_toast_fail);
    }

    @Override
    public void mediaDeleted() {
        // The shared list has already lost the deleted item, so both adapters are refreshed from
        // it.
        recyclerAdapter.notifyDataSetChanged();
        pagerAdapter.setItemList(recyclerAdapter.getItemList());
        AlbumToastUtils.showAlbumToast(ResourcesUtils.getString(R.string.delete_success), R.mipmap.icon_album_toast_success);
        if(recyclerAdapter.getItemList().size() != 0){
            // Steps back one page after a deletion. For example, if the pager still reports page
            // 3, the view jumps to 2. At page 0 only curIndex is reset, because the pager already
            // sits there.
            int index = ptr_vp.getRefreshableView().getCurrentItem();
            if(index > 0){
                JumpToRefreshPreviewUi(index -1);
            }else {
                curIndex = 0;
            }
            refreshTopTitleView();
        }else {
            curIndex = 0;
            // When the last loaded item is deleted, the next batch of 50 is requested so the
            // screen does not stay empty if more media exists.
            mRequestManager.appendMediaList(50);
        }
    }

    @Override
    public void showAlbumDestroyUi() {
        finish();
    }

    @Override
    public void showRcNavigateButtonEvent(RemoteControllerNavigateButtonEvent buttonEvent) {
        // Wheel and button events are ignored while the download bar is showing, so the current
        // item cannot change during its download.
        if(!top_download.isShown()) {
            switch (buttonEvent) {
                case CUSTOM_WHEEL_LEFT_SLIDE:
                    // Left wheel moves back one item and does nothing at the first item.
                    if (curIndex > 0) {
                        JumpToRefreshPreviewUi(curIndex - 1);
                        refreshTopTitleView();
                    }
                    break;
                case CUSTOM_WHEEL_RIGHT_SLIDE:
                    if (curIndex < recyclerAdapter.getItemList().size() - 1) {
                        JumpToRefreshPreviewUi(curIndex + 1);
                        refreshTopTitleView();
                    } else {
                        // At the last item, right wheel starts the pager's pull-to-refresh, whose
                        // listener asks for the next batch of 50.
                        ptr_vp.setRefreshing();
                    }
                    break;
                case CUSTOM_BUTTON_CLICK:
                    finish();
                    break;
                case CUSTOM_WHEEL_CLICK:
                    // Wheel click plays only videos. Photos and out-of-range indexes do nothing.
                    if (curIndex >= 0 && curIndex <= recyclerAdapter.getItemList().size() - 1) {
                        AlbumMediaWithDownload albumMediaWithDownload = recyclerAdapter.getItem(curIndex);
                        if (albumMediaWithDownload.getAlbumMediaType() == AlbumMediaType.VIDEO) {
                            boolean isDownLoadSuccess = albumMediaWithDownload.getDownloadState() == FileDownloadState.DOWN_SUCCESS ? true : false;
                            String path = albumMediaWithDownload.mAlbumMediaItem.getOriginalMedia();
                            Intent intent = new Intent(AlbumPreviewActivity.this, AlbumMediaPlay2Activity.class);
                            String url = null;
                            // An undownloaded video is played from a path built from its original
                            // media path. The name gets a _THM suffix, DCIM is replaced by
                            // MISC/THM and MEDIA is removed. For example, /DCIM/100MEDIA/ABC.MP4
                            // becomes /MISC/THM/100/ABC_THM.MP4. A downloaded video plays from its
                            // local path.
                            if (!isDownLoadSuccess) {
                                if (!TextUtils.isEmpty(path)) {
                                    String expandName = path.substring(path.lastIndexOf("."));
                                    String headerName = path.substring(0, path.lastIndexOf(".")).replace("DCIM", "MISC/THM").replace("MEDIA", "");
                                    url = headerName + "_THM" + expandName;
                                }
                                intent.putExtra("album_media_play_url", url);
                            } else {
                                url = albumMediaWithDownload.getLocalPath();
                                intent.putExtra("album_media_play_url", url);
                            }
                            intent.putExtra("album_media_video_default_picture_url", albumMediaWithDownload.mAlbumMediaItem.getLargeThumbnail());
                            intent.putExtra("album_media_video_file_time_string", albumMediaWithDownload.mAlbumMediaItem.getFileTimeString());
                            intent.putExtra("album_media_video_file_size", albumMediaWithDownload.mAlbumMediaItem.getFileSize());
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void receiveNotification(NotificationType type, Object obj){

    }


    @Override
    public void onResume(){
        super.onResume();
        // Fetches the first 50 items each time the screen resumes, so returning to it reloads the
        // list.
        mRequestManager.fetchMediaList(50);

    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Reacts only when the strip settles, since state 0 is the idle state. It selects the
            // first fully visible thumbnail, clamped to the last list index.
            if(newState == 0){
                int pos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if(pos >= recyclerAdapter.getItemList().size()){
                    pos = recyclerAdapter.getItemList().size() - 1;
                }
                JumpToRefreshPreviewUi(pos);
                refreshTopTitleView();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };

    @Override
    public void cameraConnect(CameraProduct type){
        // A new camera connection reloads the list from its first batch.
        mRequestManager.fetchMediaList(50);
    }

    @Override
    public void cameraDisconnect(){
        finish();
    }


    private void setListeners() {
        tv_back.setOnClickListener(this);
        tv_enter_album.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_download_cancel.setOnClickListener(this);
        fl_top.setOnClickListener(this);
        tv_loading.setOnClickListener(this);
        // Makes the loading panel consume taps so they do not reach the views beneath it. The
        // retry tap is handled separately on tv_loading.
        rel_loading.setClickable(true);

        ptr_vp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinchImageViewPager>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinchImageViewPager> refreshView) {
                // Both pull-to-refresh views append the next 50 items. The null check guards
                // against a request manager that has not been set yet.
                if(mRequestManager != null){
                    mRequestManager.appendMediaList(50);
                }
            }
        });

        ptr_rv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if(mRequestManager != null){
                    mRequestManager.appendMediaList(50);
                }
            }
        });

        ptr_vp.getRefreshableView().setOnPageChangeListener(new PinchImageViewPager.OnPageChangeListener(){
            // Remembers the last selected page so the idle state can sync to it.
            int index;
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                index = i;
                if(recyclerAdapter != null){
                    // Moves the strip highlight as soon as a page is selected, before scrolling
                    // ends.
                    recyclerAdapter.setCurIndex(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Does the full sync only when the pager comes to rest (state 0), and skips it
                // while a swipe is in progress.
                if(i == 0){
                    JumpToRefreshPreviewUi(index);
                    refreshTopTitleView();
                }
            }
        });

        ptr_rv.getRefreshableView().addOnScrollListener(onScrollListener);

        recyclerAdapter.setOnItemClickListener(new AlbumPreviewRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JumpToRefreshPreviewUi(position);
                refreshTopTitleView();
            }

        });
    }
    /**
     * The single point that moves the pager, the strip and curIndex together. It does nothing when
     * the target is already current. Strip positions are the list index plus 3, so the old and new
     * thumbnails are redrawn at those positions.
     */
    private void JumpToRefreshPreviewUi(int to){
        if(curIndex != to) {
            IxtetoLog.i(TAG, "JumpToRefreshPreviewUi   to----"+to+"   curIndex----"+curIndex);
            recyclerAdapter.notifyItemChanged(curIndex + 3, true);
            recyclerAdapter.notifyItemChanged(to  + 3, true);
            ptr_vp.getRefreshableView().setCurrentItem(to, true);

            LinearLayoutManager layoutManager = ((LinearLayoutManager)ptr_rv.getRefreshableView().getLayoutManager());
            //防止卡顿，大距离的滑动，直接定位无缓慢滑动
            if(Math.abs(curIndex - to) >= 8 && layoutManager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                if (curIndex < to) {
                    layoutManager.scrollToPosition( to + 6);
                } else {
                    layoutManager.scrollToPosition(to);
                }
            }else {
                ((LinearLayoutManager)ptr_rv.getRefreshableView().getLayoutManager()).scrollToPositionWithOffset(to + 3 , (int)(0.3 * 2160F));
            }
            // curIndex is updated last, because the lines above still need the old index.
            curIndex = to;
        }
    }

    private void refreshTopTitleView(){
        // With items present, it enables the buttons and shows the title "(n/total)" followed by
        // the file time. For example, curIndex 2 of 10 shows "(3/10)". The share button follows
        // isShareButtonEnable. The index check skips the title when curIndex is past the list end.
        if(recyclerAdapter.getItemList().size() > 0){
            iv_share.setEnabled(isShareButtonEnable());
            iv_delete.setEnabled(true);
            iv_download.setEnabled(true);
            tv_enter_album.setEnabled(true);
            tv_photo_name.setVisibility(View.VISIBLE);
            if(curIndex < recyclerAdapter.getItemList().size())
                tv_photo_name.setText(String.format(Locale.getDefault(), "(%d/%d)%s", curIndex + 1, recyclerAdapter.getItemList().size(), recyclerAdapter.getItemList().get(curIndex).mAlbumMediaItem.getFileTimeString()));
        }else {
            iv_share.setEnabled(false);
            iv_delete.setEnabled(false);
            iv_download.setEnabled(false);
            tv_enter_album.setEnabled(false);
            tv_photo_name.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if(antiShake.check(view.getId())){
            return;
        }
        switch (view.getId()){
            case R.id.iv_preview_download:
                startDownloadMediaItem();
                break;
            case R.id.iv_preview_delete:
                showDeleteMediaDialog();
                break;
            case R.id.iv_preview_share:
                // A downloaded item is shared at once. Otherwise a dialog offers to download it
                // first and share it afterwards.
                AlbumMediaWithDownload mediaWithDownload = recyclerAdapter.getItem(curIndex);
                if(mediaWithDownload.getDownloadState() == FileDownloadState.DOWN_SUCCESS){
                    shareSingleMedia(mediaWithDownload);
                }else {
                    showShareNoteDialog();
                }
                break;
            case R.id.tv_preview_back:
                finish();
                break;
            case R.id.tv_enter_album_list:
                // Opens the list screen at the current item and closes this one.
                AlbumListActivity.actionStart(AlbumPreviewActivity.this, curIndex);
                finish();
                break;
            case R.id.tv_Preview_download_cancel:
                // Cancels only when curIndex is still inside the list.
                if(recyclerAdapter.getItemList().size() > curIndex)
                    mRequestManager.cancelDownloadMedia(recyclerAdapter.getItem(curIndex));
                break;
            case R.id.tv_loading_info:
                // Reached only when the failure message made the label clickable. It restores the
                // loading state and fetches again.
                loadInfoData();
                mRequestManager.fetchMediaList(50);
                break;
        }
    }

    private void startDownloadMediaItem() {
        // HD video, which needs resolution info, and DNG photos are not downloaded here. A notice
        // is shown instead. Because && binds tighter than ||, the two checks are separate
        // alternatives.
        if(recyclerAdapter.getItemList().size() > curIndex) {
            final AlbumMediaWithDownload albumMediaWithDownload = recyclerAdapter.getItem(curIndex);
            if(albumMediaWithDownload.mAlbumMediaItem.getVideoResolutionAndFps() != null
                    && albumMediaWithDownload.getAlbumMediaType() == AlbumMediaType.VIDEO && IxtetoTypeInfo.isVideoHD(albumMediaWithDownload.mAlbumMediaItem.getVideoResolutionAndFps().resolution)
                    || albumMediaWithDownload.getAlbumMediaType() == AlbumMediaType.PHOTO && IxtetoTypeInfo.isDNG(albumMediaWithDownload.getLocalPath())) {
                showDownloadNotifyDialog();
            } else {
                // Refreshes the item's local path before the download request uses it.
                recyclerAdapter.getItem(curIndex).updateLocalPath();
                mRequestManager.startDownloadMedia(recyclerAdapter.getItem(curIndex));
            }
        }
    }


    public void toggleTopBottomShow(){
        // Flips the top bar and the bottom strip together, using the top bar's current visibility
        // as the only state.
        boolean isShow = fl_top.isShown();

        fl_top.setVisibility(isShow ? View.GONE : View.VISIBLE);
        rel_bottom.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    private void setTopBtnEnable(boolean enable){
        iv_share.setEnabled(enable);
        iv_delete.setEnabled(enable);
        iv_download.setEnabled(enable);
        tv_enter_album.setEnabled(enable);
    }

    private void showCameraDisconnectedUi(){
        // Clears the shared list in place. Both adapters are then refreshed from it at the end,
        // after curIndex, isSharing and the refresh spinners are reset.
        recyclerAdapter.getItemList().clear();
        curIndex = 0;
        isSharing = false;
        ptr_rv.onRefreshComplete();
        ptr_vp.onRefreshComplete();
        setTopNormalVisibility(true);
        tv_photo_name.setVisibility(View.INVISIBLE);
        refreshTopTitleView();
        rel_loading.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
        tv_loading.setText(ResourcesUtils.getString(R.string.camera_no_disconnect));
        tv_loading.setClickable(false);
        fl_top.setVisibility(View.VISIBLE);
        rel_bottom.setVisibility(View.VISIBLE);
        recyclerAdapter.setCurIndex(0);
        pagerAdapter.setItemList(recyclerAdapter.getItemList());
        recyclerAdapter.notifyDataSetChanged();

        // Closes any open confirm or notice dialog, since its action would refer to an item that
        // no longer exists.
        if(notificationDialog != null && notificationDialog.isShowing()){
            notificationDialog.dismissDialog();
        }
    }

    /**
     * normal = true shows the title bar and hides the download bar and rel_empty. false does the
     * reverse. Other handlers read the download bar's visibility as the "download in progress"
     * state.
     */
    private void setTopNormalVisibility(boolean normal){
        top_title.setVisibility(normal ? View.VISIBLE : View.GONE);
        top_download.setVisibility(normal ? View.GONE : View.VISIBLE);
        rel_empty.setVisibility(!normal ? View.VISIBLE : View.GONE);
    }

    private void showDownloadNotifyDialog() {

        // A one-button notice that only closes itself. It explains why the current item was not
        // downloaded.
        notificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_one_button);
        notificationDialog.setTitle(R.string.note)
                .setTitleType(NotificationDialog.NotificationDialogType.Note)
                .setContent(R.string.multimedia_download_check_failed_notify_content);
        notificationDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismissDialog();
            }
        });
        notificationDialog.showDialog();
    }

    private void showDeleteMediaDialog() {
        notificationDialog = new NotificationDialog(this);
        notificationDialog.setTitle(ResourcesUtils.getString(R.string.note)).setTitleType(NotificationDialog.NotificationDialogType.Confirm)
                .setContent(ResourcesUtils.getString(R.string.multimedia_delete_confirm))
                .setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notificationDialog.dismissDialog();
                        // Checks curIndex again when the user confirms, because the list may have
                        // changed while the dialog was open.
                        if(recyclerAdapter.getItemList().size() > curIndex)
                            mRequestManager.deleteMedia(recyclerAdapter.getItem(curIndex));

                    }
                }).setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismissDialog();
            }
        }).showDialog();
    }

    private void showShareNoteDialog(){
        notificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_no_title);
                notificationDialog.setContent(ResourcesUtils.getString(R.string.album_share_file_not_download))
                .setOkClickListener(R.string.album_share_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the flag before starting the download so mediaDownloadCompleted
                        // knows to share. If the item is HD video or DNG, startDownloadMediaItem
                        // shows a notice and no download starts.
                        isSharing = true;
                        startDownloadMediaItem();
                        notificationDialog.dismissDialog();
                    }
                })
                .setCancelClickListener(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notificationDialog.dismissDialog();
                    }
                });
                notificationDialog.showDialog();
    }

    private void shareSingleMedia(AlbumMediaWithDownload mediaWithDownload){
        Intent shareIntent = new Intent();
        boolean isPic = false;
        // Photos get an image MIME type and everything else a video type. isPic then selects how
        // the URI is built.
        if(mediaWithDownload.getAlbumMediaType() == AlbumMediaType.PHOTO){
            shareIntent.setType("image/*");
            isPic = true;
        }else {
            shareIntent.setType("video/*");
            isPic = false;
        }
        File fp = new File(mediaWithDownload.getOriginLocalPath());
        fp.deleteOnExit();

        Uri uri;

        // From API 24 a file URI cannot be shared, so read permission is granted on a content URI.
        // A photo is first inserted into MediaStore and shared by that URI, and the FileProvider
        // URI is used when the insert returns null or empty. Older versions share a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= 24) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if(isPic){
                String inserted = insertImageSystem(IxtetoConfigManager.instance().getAppContext(), mediaWithDownload.getOriginLocalPath());
                uri = (inserted == null || inserted.isEmpty()) ? FileProvider.getUriForFile(IxtetoConfigManager.instance().getAppContext(),"com.ixteto.modelb.fileprovider",fp) : Uri.parse(inserted);
            }else {
                uri = FileProvider.getUriForFile(IxtetoConfigManager.instance().getAppContext(),"com.ixteto.modelb.fileprovider",fp);
            }

        }else {
            uri = Uri.fromFile(fp);
        }
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the user pick the receiving app, using the activity title as the chooser title.
        startActivity(Intent.createChooser(shareIntent,getTitle()));
    }

    @SuppressWarnings("deprecation")
    private String insertImageSystem(Context context, String imagePath) {
        // Returns "" when the file is not found, and whatever insertImage returns otherwise. That
        // may be null, which the caller treats as a failure along with "".
        String url="";
        try {
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(),imagePath, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    private boolean isShareButtonEnable(){
        // Uses the same HD-video and DNG checks as startDownloadMediaItem, so share is disabled
        // exactly for items that cannot be downloaded here.
        AlbumMediaWithDownload albumMediaWithDownload = recyclerAdapter.getItem(curIndex);
        if(albumMediaWithDownload.mAlbumMediaItem.getVideoResolutionAndFps() != null
                && albumMediaWithDownload.getAlbumMediaType() == AlbumMediaType.VIDEO && IxtetoTypeInfo.isVideoHD(albumMediaWithDownload.mAlbumMediaItem.getVideoResolutionAndFps().resolution)
                || albumMediaWithDownload.getAlbumMediaType() == AlbumMediaType.PHOTO && IxtetoTypeInfo.isDNG(albumMediaWithDownload.getLocalPath())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter and detaches the scroll listener before the views are unbound.
        recyclerAdapter.onAdapterDestroy();
        ptr_rv.getRefreshableView().removeOnScrollListener(onScrollListener);
        // A visible download bar means a download is still running, so it is cancelled for the
        // current item when the screen goes away.
        if(top_download.isShown()){
            if(mRequestManager != null && recyclerAdapter.getItemList().size() > curIndex){
                mRequestManager.cancelDownloadMedia((recyclerAdapter.getItem(curIndex)));
            }
        }
        // Unbinds last, because the lines above still read bound views.
        unbinder.unbind();
    }
}
