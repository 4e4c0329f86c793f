/*
 * A test screen that sends album requests from buttons and shows the camera's media list in a
 * ListView through AlbumTestAdapter. onClick turns each button into a call on the inherited
 * mRequestManager. The AlbumUi callbacks bring the results back: they hand a new list to the
 * adapter, or redraw its rows and update the download status text and progress bar. The activity
 * is also the adapter's VideoResolutionDetect, so drawing a video row whose resolution is unknown
 * asks for that resolution. Callbacks use the views and adapter that onCreate sets up, so they
 * rely on onCreate having run first.
 */
package com.ixteto.modelb.view.album.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;

import java.util.Arrays;
import java.util.List;

public class AlbumTestActivity extends AlbumBaseActivity<CameraPresenter.AlbumRequest> implements CameraPresenter.AlbumUi, View.OnClickListener, AlbumTestAdapter.VideoResolutionDetect {

    private AlbumTestAdapter mAlbumTestAdapter;
    AlbumMediaWithDownload mAlbumMedia;
    private ProgressBar downloadProgress;
    /**
     * Holds the item passed to startDownloadMedia, so cancel acts on that same item even if row 0
     * has changed since. It stays null until the first download starts, and cancel does nothing
     * until then.
     */
    private AlbumMediaWithDownload downloadItem;
    private TextView downloadState;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_test);
        downloadProgress = (ProgressBar) findViewById(R.id.downloadProgress);
        downloadState = (TextView) findViewById(R.id.downloadState);
        findViewById(R.id.fetchMediaList).setOnClickListener(this);
        findViewById(R.id.appendMedia).setOnClickListener(this);
        findViewById(R.id.deleteTop).setOnClickListener(this);
        findViewById(R.id.deleteTop3).setOnClickListener(this);
        findViewById(R.id.startDownloadTop).setOnClickListener(this);
        findViewById(R.id.cancelDownload).setOnClickListener(this);
        // The detector is registered before the adapter is attached to the ListView, so the first
        // getView pass can already ask for unknown video resolutions.
        mAlbumTestAdapter = new AlbumTestAdapter(this);
        mAlbumTestAdapter.setVideoResolutionDetect(this);
        ((ListView) findViewById(R.id.mediaListContent)).setAdapter(mAlbumTestAdapter);
    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object o) {

    }

    @Override
    public void cameraConnect(CameraProduct cameraProduct) {

    }

    @Override
    public void cameraDisconnect() {

    }

    @Override
    public void mediaListFetched(List<AlbumMediaWithDownload> list, AlbumMediaWithDownload albumMediaWithDownload) {
        // The adapter keeps this list object itself, not a copy, so later callbacks that only call
        // notifyDataSetChanged redraw from whatever that list holds.
        mAlbumTestAdapter.setItemList(list);
    }


    @Override
    public void mediaListAppended(int curSize) {
        // The appended count is not used. The rows are only redrawn.
        mAlbumTestAdapter.notifyDataSetChanged();
    }

    @Override
    public void mediaDownloadStarted(AlbumMediaWithDownload albumMediaWithDownload) {
        downloadState.setText("下载中...");
        mAlbumTestAdapter.notifyDataSetChanged();
    }

    @Override
    public void mediaDownloadCompleted() {
        downloadState.setText("下载完成");
        mAlbumTestAdapter.notifyDataSetChanged();
    }

    @Override
    public void mediaDownloadCanceled() {
        downloadState.setText("下载已取消");
        mAlbumTestAdapter.notifyDataSetChanged();

    }

    @Override
    public void mediaDownloadFailed() {
        downloadState.setText("下载失败");
        mAlbumTestAdapter.notifyDataSetChanged();
    }

    @Override
    public void mediaDownloading(int percent, float speed) {
        // Only the percent is shown; the speed argument is not used.
        downloadProgress.setProgress(percent);
    }

    @Override
    public void mediaDeleted() {
        mAlbumTestAdapter.notifyDataSetChanged();
    }


    @Override
    public void videoHdDetected(AlbumMediaWithDownload albumMedia) {
        mAlbumTestAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRcNavigateButtonEvent(RemoteControllerNavigateButtonEvent remoteControllerNavigateButtonEvent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fetchMediaList:
                // Asks for a first page of 10 items; the append button below asks for 3 more.
                mRequestManager.fetchMediaList(10);
                break;
            case R.id.appendMedia:
                mRequestManager.appendMediaList(3);
                break;
            case R.id.deleteTop:
                // getItem(0) on an empty list would throw, so the request is skipped when there
                // are no rows.
                if (mAlbumTestAdapter.getCount() > 0) {
                    mRequestManager.deleteMedia((AlbumMediaWithDownload) mAlbumTestAdapter.getItem(0));
                }
                break;
            case R.id.deleteTop3:
                // All three rows must exist, because getItem(2) throws otherwise; with only two
                // rows nothing is deleted.
                if (mAlbumTestAdapter.getCount() >= 3) {
                    mRequestManager.deleteMediaList(Arrays.asList(
                            (AlbumMediaWithDownload) mAlbumTestAdapter.getItem(0),
                            (AlbumMediaWithDownload) mAlbumTestAdapter.getItem(1),
                            (AlbumMediaWithDownload) mAlbumTestAdapter.getItem(2)
                    ));
                }
                break;
            case R.id.startDownloadTop:
                if (mAlbumTestAdapter.getCount() > 0) {
                    // Always downloads the current first row and remembers it for cancelDownload.
                    downloadItem = (AlbumMediaWithDownload) mAlbumTestAdapter.getItem(0);
                    mRequestManager.startDownloadMedia(downloadItem);
                }
                break;
            case R.id.cancelDownload:

                if (downloadItem != null) {
                    mRequestManager.cancelDownloadMedia(downloadItem);
                }
                break;
        }
    }

    @Override
    public void needFetchResolutionType(AlbumMediaWithDownload albumMedia) {
        // Called from AlbumTestAdapter.getView; videoHdDetected later redraws the rows so the
        // resolution that was found can be shown.
        mRequestManager.fetchVideoResolutionType(albumMedia);
    }

    @Override
    public void mediaListFetchFailed() {

    }

    @Override
    public void mediaListAppendFailed() {

    }

    @Override
    public void showAlbumDestroyUi() {

    }

}
