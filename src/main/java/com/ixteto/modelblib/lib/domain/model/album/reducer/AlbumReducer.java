/*
 * Drives an album screen for a connected product: it loads, pages and deletes media and reads
 * video resolution through an album data source, keeps the media list in the shared AlbumState,
 * and reports results to album UIs. It also listens to the downloader and forwards start,
 * progress, completion, pause and error events to the first album UI, but only for tasks that
 * AlbumState knows. init must run first, because the fetch, append, delete and resolution methods
 * do nothing while the data source is null. onResume registers the download listener and onPause
 * removes it, so download events only reach the UI between those calls. fetchMediaList fills the
 * state's list, appendMediaList extends it and deleteMedia removes from it.
 */
package com.ixteto.modelblib.lib.domain.model.album.reducer;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.album.MediaInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.downloader.bean.DownloadTask;
import com.ixteto.downloader.bean.HttpDownloadCallback;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumVideoResolution;
import com.ixteto.modelblib.lib.domain.model.album.reducer.data.AlbumDataSource;
import com.ixteto.modelblib.lib.domain.model.album.reducer.data.IxtetoAlbumDataSource;
import com.ixteto.modelblib.lib.domain.model.base.download.DownloadHelper;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.state.AlbumState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk.dsp.EvoDsp;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class AlbumReducer implements RecyclableReducer<BaseProduct> {

    private final AlbumState mAlbumState;
    /**
     * Caller-supplied set of UIs that every notification loop scans; only members that are AlbumUi
     * receive album callbacks.
     */
    private final Set<CameraPresenter.CameraUi> mUis;
    private final ApplicationState applicationState;

    /**
     * Set only for EVO products in init; stays null for other product types.
     */
    private IxtetoRemoteController remoteController;
    /**
     * Null unless init received an EVO product, which makes startVideoLink a no-op on other
     * products.
     */
    private EvoDsp mEvoDsp;

    private AlbumDataSource mAlbumDataSource;

    /**
     * Bound to the main looper so every UI callback from download events runs on the main thread,
     * whichever thread the downloader reports on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered with DownloadHelper in onResume and removed in onPause; its two fields are the
     * baseline for the transfer-speed figure passed to mediaDownloading.
     */
    private HttpDownloadCallback mHttpDownloadCallback = new HttpDownloadCallback() {

        private long lastReceiveSize;
        private long lastReceiveTime;

        @Override
        public void createdTask(DownloadTask downloadTask, Object extra) {

        }

        // Resets the speed baseline so the first progress event measures from the moment the task
        // started waiting.
        @Override
        public void waitting(int taskId, long receivedSize, long totalSize) {
            lastReceiveTime = System.currentTimeMillis();
            lastReceiveSize = receivedSize;
        }

        @Override
        public void started(final int taskId) {
            // Events for task ids that AlbumState does not track are dropped, so downloads started
            // elsewhere never reach the album UI.
            if (mAlbumState.isTaskExist(taskId)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CameraPresenter.CameraUi ui : mUis) {
                            if (ui instanceof CameraPresenter.AlbumUi) {
                                AlbumMediaWithDownload mediaInfo = mAlbumState.getMediaByDownloadId(taskId);
                                if (mediaInfo != null) {
                                    ((CameraPresenter.AlbumUi) ui).mediaDownloadStarted(mediaInfo);
                                }
                                // Stops after the first AlbumUi even when the media lookup
                                // returned null, so at most one UI is told.
                                break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void progress(final int taskId, final long receivedSize, final long totalSize) {
            if (mAlbumState.isTaskExist(taskId)) {
                // The elapsed time is captured here on the callback thread, but lastReceiveSize is
                // only advanced inside the posted runnable, after the speed has been computed.
                final long currTime = System.currentTimeMillis();
                final long elapsed = currTime - lastReceiveTime;
                lastReceiveTime = currTime;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CameraPresenter.CameraUi ui : mUis) {
                            if (ui instanceof CameraPresenter.AlbumUi) {
                                AlbumMediaWithDownload mediaInfo = mAlbumState.getMediaByDownloadId(taskId);
                                // Percent is received/total*100 truncated, e.g. 512 of 2048 bytes
                                // gives 25; speed is bytes since the last event divided by elapsed
                                // ms, times 1000, in integer math, e.g. 300000 bytes in 250 ms
                                // gives 1200000 per second; with zero elapsed ms the total
                                // received size is reported instead.
                                if (mediaInfo != null) {
                                    ((CameraPresenter.AlbumUi) ui).mediaDownloading((int) ((((float) receivedSize) / totalSize) * 100), elapsed == 0 ? receivedSize : ((receivedSize - lastReceiveSize) / elapsed) * 1000);
                                }
                                // Updated only when an AlbumUi was found, so with no album UI the
                                // next speed is measured from an older size.
                                lastReceiveSize = receivedSize;
                                break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void completed(int taskId, String path) {
            // Completion carries no media info; the UI is only told that a download finished.
            if (mAlbumState.isTaskExist(taskId)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CameraPresenter.CameraUi ui : mUis) {
                            if (ui instanceof CameraPresenter.AlbumUi) {
                                ((CameraPresenter.AlbumUi) ui).mediaDownloadCompleted();
                                break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void paused(int taskId, long receivedSize, long totalSize) {
            // A pause is reported to the UI as a cancellation.
            if (mAlbumState.isTaskExist(taskId)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CameraPresenter.CameraUi ui : mUis) {
                            if (ui instanceof CameraPresenter.AlbumUi) {
                                ((CameraPresenter.AlbumUi) ui).mediaDownloadCanceled();
                                break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void error(int taskId, Throwable e) {
            if (mAlbumState.isTaskExist(taskId)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CameraPresenter.CameraUi ui : mUis) {
                            if (ui instanceof CameraPresenter.AlbumUi) {
                                ((CameraPresenter.AlbumUi) ui).mediaDownloadFailed();
                                break;
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Stores the shared state, the UI set and the application state; nothing is usable until init
     * supplies a product.
     */
    public AlbumReducer(AlbumState state, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        this.mAlbumState = state;
        this.mUis = uis;
        this.applicationState = applicationState;
    }

    @Override
    public void init(BaseProduct info) {
        // The data source is created for every product type, which is what enables the fetch and
        // delete methods.
        mAlbumDataSource = new IxtetoAlbumDataSource(info);
        switch (info.getType()) {
            case EVO:
                // Only the EVO case is handled; other types fall through and leave the controller
                // and DSP unset.
                remoteController = info.getRemoteController();
                mEvoDsp = ((EvoAircraft) info).getDsp();
                break;
        }
    }

    public void onResume() {
        DownloadHelper.addDownloadListener(mHttpDownloadCallback);
        // The saved flag defaults to false, so with no stored value startVideoLink is never
        // called.
        boolean isVideoLinkOpen = SharedPreferencesStore.getBoolean("setting_config", "VIDEO_LINK_STATE", false);
        if (isVideoLinkOpen) {
            startVideoLink();
        }
    }

    private void startVideoLink() {
        if (mEvoDsp != null) {
            // Both callback outcomes are ignored, so the result of the DSP call has no effect on
            // this reducer.
            mEvoDsp.setVideoLinkState(false, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {

                }
            });
        }
    }

    public void onPause() {
        // Pairs with the registration in onResume, so events stop while the screen is paused.
        DownloadHelper.removeDownloadListener(mHttpDownloadCallback);
    }

    @Override
    public void destroy() {
        mHttpDownloadCallback = null;
    }

    /**
     * Returns the list already in AlbumState when there is one; otherwise it loads the first count
     * items from offset 0 and caches them in the state.
     */
    public void fetchMediaList(final int count) {
        if (mAlbumDataSource != null) {
            new IOUiRunnable<List<AlbumMediaWithDownload>>() {

                @Override
                protected Observable<List<AlbumMediaWithDownload>> generateObservable() {
                    // Once a list is cached, count is ignored and no request is made, so the data
                    // is only reloaded after the state's list is cleared.
                    return mAlbumState.getMediaList() != null ? Observable.just(mAlbumState.getMediaList()) :
                            mAlbumDataSource.fetchMediaList(0, count).flatMap(new Function<List<MediaInfo>, ObservableSource<List<AlbumMediaWithDownload>>>() {
                                @Override
                                public ObservableSource<List<AlbumMediaWithDownload>> apply(@NonNull List<MediaInfo> mediaInfoList) throws Exception {
                                    List<AlbumMediaWithDownload> convertMediaList = new ArrayList<>();
                                    for (MediaInfo mediaInfo : mediaInfoList) {
                                        convertMediaList.add(new AlbumMediaWithDownload(mediaInfo));
                                    }
                                    // Storing the converted list here makes it the base list that
                                    // appendMediaList extends and deleteMedia trims.
                                    mAlbumState.setMediaList(convertMediaList);
                                    return Observable.just(convertMediaList);
                                }
                            });
                }

                @Override
                public void onNext(@NonNull List<AlbumMediaWithDownload> mediaInfo) {
                    // An empty album clears the application's image path.
                    if (mediaInfo.size() == 0) {
                        applicationState.setImagePath(null);
                    }
                    // Unlike most callbacks here, this loop has no break, so every AlbumUi in the
                    // set receives the list together with the state's preview media.
                    for (CameraPresenter.CameraUi ui : mUis) {
                        if (ui instanceof CameraPresenter.AlbumUi) {
                            ((CameraPresenter.AlbumUi) ui).mediaListFetched(mediaInfo, mAlbumState.getPreviewMedia());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Calls the base error handling first, then reports the failure to the first
                    // AlbumUi only.
                    super.onError(throwable);
                    for (CameraPresenter.CameraUi ui : mUis) {
                        if (ui instanceof CameraPresenter.AlbumUi) {
                            ((CameraPresenter.AlbumUi) ui).mediaListFetchFailed();
                            break;
                        }
                    }
                }
            }.execute();
        }
    }

    public void appendMediaList(final int count) {
        if (mAlbumDataSource != null) {
            List<AlbumMediaWithDownload> convertMediaList = mAlbumState.getMediaList();
            // The next page starts right after the cached items, e.g. 20 cached items means
            // fetching from index 20; -1 marks that fetchMediaList has not filled the list yet.
            final int appendIndex = convertMediaList == null ? -1 : convertMediaList.size();
            new IOUiRunnable<List<AlbumMediaWithDownload>>() {

                @Override
                protected Observable<List<AlbumMediaWithDownload>> generateObservable() {
                    // index invalid when append list but not fetch first
                    return -1 == appendIndex ? Observable.error(new Throwable("media list is null")) :
                            mAlbumDataSource.fetchMediaList(appendIndex, count).flatMap(new Function<List<MediaInfo>, ObservableSource<List<AlbumMediaWithDownload>>>() {
                                @Override
                                public ObservableSource<List<AlbumMediaWithDownload>> apply(@NonNull List<MediaInfo> mediaInfoList) throws Exception {
                                    List<AlbumMediaWithDownload> convertMediaList = new ArrayList<>();
                                    for (MediaInfo mediaInfo : mediaInfoList) {
                                        convertMediaList.add(new AlbumMediaWithDownload(mediaInfo));
                                    }
                                    // The new items are appended to the list held in AlbumState,
                                    // while only the new page is emitted, so the UI receives just
                                    // its size.
                                    mAlbumState.getMediaList().addAll(convertMediaList);
                                    return Observable.just(convertMediaList);
                                }
                            });
                }

                @Override
                public void onNext(@NonNull List<AlbumMediaWithDownload> mediaInfo) {
                    for (CameraPresenter.CameraUi ui : mUis) {
                        if (ui instanceof CameraPresenter.AlbumUi) {
                            ((CameraPresenter.AlbumUi) ui).mediaListAppended(mediaInfo.size());
                            break;
                        }
                    }
                }

                // Also reached through the -1 index error, so appending before the first fetch
                // shows up as an append failure.
                @Override
                public void onError(@NonNull Throwable pThrowable) {
                    for (CameraPresenter.CameraUi ui : mUis) {
                        if (ui instanceof CameraPresenter.AlbumUi) {
                            ((CameraPresenter.AlbumUi) ui).mediaListAppendFailed();
                            break;
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Wraps the single item in a fixed-size list and uses the same data source call as the list
     * overload.
     */
    public void deleteMedia(final AlbumMediaWithDownload mediaInfo) {
        if (mAlbumDataSource != null) {
            new IOUiRunnable<List<AlbumMediaWithDownload>>() {

                @Override
                protected Observable<List<AlbumMediaWithDownload>> generateObservable() {
                    return mAlbumDataSource.deleteMediaList(Arrays.asList(mediaInfo)).flatMap(new Function<List<AlbumMediaWithDownload>, ObservableSource<List<AlbumMediaWithDownload>>>() {
                        @Override
                        public ObservableSource<List<AlbumMediaWithDownload>> apply(@NonNull List<AlbumMediaWithDownload> mediaInfoList) throws Exception {
                            // Removes only the items the data source returns as deleted, so items
                            // it leaves out stay in the cached list.
                            mAlbumState.getMediaList().removeAll(mediaInfoList);
                            return Observable.just(mediaInfoList);
                        }
                    });
                }

                @Override
                public void onNext(@NonNull List<AlbumMediaWithDownload> mediaInfo) {
                    for (CameraPresenter.CameraUi ui : mUis) {
                        if (ui instanceof CameraPresenter.AlbumUi) {
                            ((CameraPresenter.AlbumUi) ui).mediaDeleted();
                            break;
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Sends the whole selection in one data source request; the UI is told once, through
     * mediaDeleted, with no item details.
     */
    public void deleteMedia(final List<AlbumMediaWithDownload> mediaInfo) {
        if (mAlbumDataSource != null) {
            new IOUiRunnable<List<AlbumMediaWithDownload>>() {

                @Override
                protected Observable<List<AlbumMediaWithDownload>> generateObservable() {
                    return mAlbumDataSource.deleteMediaList(mediaInfo).flatMap(new Function<List<AlbumMediaWithDownload>, ObservableSource<List<AlbumMediaWithDownload>>>() {
                        @Override
                        public ObservableSource<List<AlbumMediaWithDownload>> apply(@NonNull List<AlbumMediaWithDownload> mediaInfoList) throws Exception {
                            // The cached list must already exist, since getMediaList() is used
                            // here without a null check.
                            mAlbumState.getMediaList().removeAll(mediaInfoList);
                            return Observable.just(mediaInfoList);
                        }
                    });
                }

                @Override
                public void onNext(@NonNull List<AlbumMediaWithDownload> mediaInfo) {
                    for (CameraPresenter.CameraUi ui : mUis) {
                        if (ui instanceof CameraPresenter.AlbumUi) {
                            ((CameraPresenter.AlbumUi) ui).mediaDeleted();
                            break;
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Loads the resolution of one video and stores it on that media object before notifying the
     * UI, so the UI reads the value from the media itself.
     */
    public void fetchVideoResolutionType(final AlbumMediaWithDownload mediaInfo) {
        if (mAlbumDataSource != null) {
            new IOUiRunnable<AlbumVideoResolution>() {

                @Override
                protected Observable<AlbumVideoResolution> generateObservable() {
                    return mAlbumDataSource.fetchVideoResolution(mediaInfo);
                }

                @Override
                public void onNext(@NonNull AlbumVideoResolution resolutionType) {
                    mediaInfo.setAlbumVideoResolution(resolutionType);
                    for (CameraPresenter.CameraUi ui : mUis) {
                        if (ui instanceof CameraPresenter.AlbumUi) {
                            ((CameraPresenter.AlbumUi) ui).videoHdDetected(mediaInfo);
                            break;
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Only starts the transfer; progress arrives through mHttpDownloadCallback, and only while it
     * is registered and the task is known to AlbumState.
     */
    public void startDownload(AlbumMediaWithDownload mediaInfo) {
        DownloadHelper.startDownloadFile(mediaInfo);
    }

    /**
     * A cancelled task may report paused, which the listener shows as a cancellation.
     */
    public void cancelDownload(AlbumMediaWithDownload mediaInfo) {
        DownloadHelper.cancelDownloadFile(mediaInfo);
    }

}
