/*
 * Drives firmware packages through download, MD5 check, uncompressing and transfer to the
 * aircraft, and reports progress, status and progress-view visibility to registered listeners.
 * Download callbacks, the uncompress listener and the upgrade callback never change state
 * themselves; they post Messages to a WeakHandler, and switchHandler applies each step. Shared
 * state is the task list, the task-id-to-package map, progress and upgradeState, and setProgress
 * and setUpgradeState pass every change on to listeners. Callers queue work with addDownLoadTask,
 * then call startDownLoad, and later startUpLoad, which needs setUpgradeTaskList or
 * addUpgradeTaskList and setFirmwareUpgradeInfoModel to have been called first.
 */
package com.ixteto.modelb.view.firmwareupgrade.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.ixteto.IxtetoNet2.aircraft.firmware.bean.UpgradeStatus;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.downloader.HttpDownloadConfig;
import com.ixteto.downloader.HttpDownloadManager;
import com.ixteto.downloader.bean.DownloadTask;
import com.ixteto.downloader.bean.HttpDownloadCallback;
import com.ixteto.downloader.enums.HttpDownloadStatus;
import com.ixteto.downloader.error.HttpDownloadError;
import com.ixteto.internal.sdk.upgrade.CallBackWithOneParamProgressFirmwareUpgrade;
import com.ixteto.libupdrage.upgrade.UpgradeManager;
import com.ixteto.libupdrage.upgrade.entity.DownloadBeanInfo;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.firmwareupgrade.FirmwareUpgradeActivity;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeInfoModel;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeStatus;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnCompressListener;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnProgressListener;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnStateChangeListener;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnViewStateChangeListener;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.presenter.firmwareupgrade.FirmwareUpgradeNeedCheckManager;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.IxtetoLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FirmwareUpgradeStateManager implements HttpDownloadCallback {

    /**
     * Message codes posted to mHandler; each one names a step of the pipeline and is handled by
     * its own case in switchHandler.
     */
    private static final int STAR_DOWNLOAD = 0x00;

    private static final int COMPLETE_DOWNLOAD = 0x01;

    private static final int ERROR_DOWNLOAD = 0x02;

    private static final int PROGRESS_DOWNLOAD = 0x03;

    private static final int STAR_UNCOMPRESS = 0x04;

    private static final int SUCCESS_UNCOMPRESS = 0x05;

    private static final int ERROR_UNCOMPRESS = 0x06;

    private static final int SUCCESS_UPGRADE = 0x07;

    private static final int ERROR_UPGRADE = 0x08;

    private static final int PROGRESS_UPGRADE = 0x09;

    /**
     * Created with the instance, so every message this manager posts goes through this handler.
     */
    private FirmwareUpgradeStateManagerHandler mHandler = new FirmwareUpgradeStateManagerHandler(this);

    /**
     * Forwards each message to switchHandler of the manager passed to the constructor.
     */
    private static class FirmwareUpgradeStateManagerHandler extends WeakHandler<FirmwareUpgradeStateManager> {

        FirmwareUpgradeStateManagerHandler(FirmwareUpgradeStateManager owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            FirmwareUpgradeStateManager firmwareUpgradeStateManager = getOwner();
            firmwareUpgradeStateManager.switchHandler(msg);

        }
    }

    /**
     * The state machine for the pipeline: each message code moves the upgrade one step forward, or
     * back to an earlier state on failure.
     */
    private void switchHandler(Message msg) {

        switch (msg.what) {
            // Ignored once an error or cancel has set isErrorOrPause, so a late started callback
            // cannot put the state back to DOWNLOADING; while downloading, the need-check flag is
            // off.
            case STAR_DOWNLOAD:
                if (!isErrorOrPause) {
                    setUpgradeState(FirmwareUpgradeStatus.DOWNLOADING);
                    FirmwareUpgradeNeedCheckManager.getInstance().setNeedCheck(false);

                }
                break;
            // cancelDownLoad also resets to IDLE with progress 0. arg1 holds the HTTP code only
            // when error() saw a 404; the empty message leaves it 0, so every other failure shows
            // the network toast. User feedback is shown only when the current activity is a
            // FirmwareUpgradeActivity.
            case ERROR_DOWNLOAD:
                isErrorOrPause = true;
                cancelDownLoad(mContext);
                int code = msg.arg1;
                if (activity != null && activity instanceof FirmwareUpgradeActivity) {
                    if (code != 404) {
                        ToastUtils.showToast(ResourcesUtils.getString(R.string.firmware_upgrade_no_network_error));
                    } else {
                        showNotificationDialog(R.string.firmware_upgrade_verify_failed, true);
                    }
                }
                FirmwareUpgradeNeedCheckManager.getInstance().setNeedCheck(true);

                break;
            // One COMPLETE_DOWNLOAD arrives per finished task. Example with two tasks: the first
            // completion finds the second not yet COMPLETE and returns, and only the second
            // completion gets past the loop.
            case COMPLETE_DOWNLOAD:
                // Wait until every queued task has finished downloading
                for (DownloadTask downloadTask : downloadTaskList) {
                    HttpDownloadStatus status = downloadTask.getStatus();
                    if (status != HttpDownloadStatus.COMPLETE) {
                        return;
                    }
                }
                // Copied before clearing, so the list is empty for the next batch while the
                // finished tasks can still be verified.
                List<DownloadTask> completedTasks = new ArrayList<>(downloadTaskList);
                downloadTaskList.clear();
                for (DownloadTask completedTask : completedTasks) {
                    String downloadUrl = fu.getFirmwareUpgradeSavePath(completedTask.getUrl());
                    // The expected MD5 comes from the package stored under this task's id in
                    // addDownLoadTask.
                    String md5 = downloadMap.get(completedTask.getId()).getItemmd5();

                    // One mismatch stops the whole batch before any file is uncompressed, and the
                    // dialog closes the activity when OK is pressed.
                    if (!fu.md5Check(new File(downloadUrl), md5, true)) {
                        showNotificationDialog(R.string.firmware_upgrade_verify_failed, true);

                        reset(FirmwareUpgradeStatus.IDLE);
                        FirmwareUpgradeNeedCheckManager.getInstance().setNeedCheck(true);

                        return;
                    }
                }
                // Each verified file gets its own STAR_UNCOMPRESS with arg1 and arg2 of 0, so no
                // progress view is shown and no upload starts on its own.
                for (DownloadTask completedTask : completedTasks) {
                    sendMessage(STAR_UNCOMPRESS, 0, 0,
                            fu.getFirmwareUpgradeSavePath(completedTask.getUrl()));
                }
                break;
            case PROGRESS_DOWNLOAD:

                // obj is the boxed Float percentage from progress(); setProgress already notifies
                // listeners when the value changes, and the next call notifies them again.
                float progress = (Float) msg.obj;
                setProgress(progress);
                notifyProgress(progress);

                break;
            case STAR_UNCOMPRESS:

                // arg1 asks for the progress view and arg2 for an automatic upload; both are
                // handed on to SUCCESS_UNCOMPRESS through the listener, which posts back so that
                // the result is applied on the handler like every other step.
                String path = (String) msg.obj;
                final int showView = msg.arg1;
                final int autoUpgrade = msg.arg2;
                setUpgradeState(FirmwareUpgradeStatus.UNCOMPRESSING);
                fu.unCompressFile(path, new OnCompressListener() {
                    @Override
                    public void onCompressSuccessCallback() {
                        sendMessage(SUCCESS_UNCOMPRESS, showView, autoUpgrade, path);
                    }

                    @Override
                    public void onCompressFailCallback(String msg) {
                        sendMessage(ERROR_UNCOMPRESS, 0, 0, msg);
                    }
                });
                break;
            case SUCCESS_UNCOMPRESS:
                // Progress is forced to 100 and the state to DOWNLOAD_COMPLETE. addDownLoadTask
                // posts arg1 1 and arg2 0, so the view is shown but no upload starts; startUpLoad
                // posts 1 and 1, so the upload begins at once.
                int showProgressView = msg.arg1;
                setProgress(100);
                setUpgradeState(FirmwareUpgradeStatus.DOWNLOAD_COMPLETE);

                if (showProgressView == 1) {
                    notifyViewState(true);
                }


                FirmwareUpgradeNeedCheckManager.getInstance().setNeedCheck(true);

                if (msg.arg2 == 1) {
                    startUpLoad();
                }
                break;
            // The dialog is given isFinish false, so the activity stays open after OK.
            case ERROR_UNCOMPRESS:
                reset(FirmwareUpgradeStatus.IDLE);

                showNotificationDialog(R.string.firmware_upgrade_uncompress_error, false);

                FirmwareUpgradeNeedCheckManager.getInstance().setNeedCheck(true);

                break;
            // The UPLOAD_COMPLETE state stays until upgradeComplete consumes it.
            case SUCCESS_UPGRADE:
                setUpgradeState(FirmwareUpgradeStatus.UPLOAD_COMPLETE);
                showNotificationDialog(R.string.firmware_upgrade_send_file_success, true);

                FirmwareUpgradeNeedCheckManager.getInstance().setNeedCheck(true);

                break;
            // A failure counts only while UPLOADING; the state then returns to DOWNLOAD_COMPLETE
            // rather than IDLE, with progress reset to 0.
            case ERROR_UPGRADE:
                if (upgradeState == FirmwareUpgradeStatus.UPLOADING) {
                    String errorStr = (String) msg.obj;
                    showNotificationDialog(errorStr, false);
                    reset(FirmwareUpgradeStatus.DOWNLOAD_COMPLETE);

                }
                break;
            case PROGRESS_UPGRADE:
                // The transfer percentage replaces the download percentage in the same progress
                // field.
                UpgradeStatus status = (UpgradeStatus) msg.obj;
                setProgress(status.getUcPercent());
                break;
            default:
                break;

        }

    }

    /**
     * Created on the first getInstance call and kept afterwards; there is no locking around
     * creation.
     */
    private static FirmwareUpgradeStateManager instance;

    private FirmwareUpgradeUtils fu;

    private FirmwareUpgradeStatus upgradeState = FirmwareUpgradeStatus.IDLE;
    private float progress;
    /**
     * Tasks of the current download batch; emptied once every task has reached COMPLETE.
     */
    private final List<DownloadTask> downloadTaskList = new ArrayList<>();
    /**
     * Maps DownloadTask id to its package so the right MD5 can be found when the task completes.
     */
    private final SparseArray<DownloadBeanInfo> downloadMap = new SparseArray<>();
    /**
     * Packages that startUpLoad works through; filled by setUpgradeTaskList or addUpgradeTaskList.
     */
    private final List<DownloadBeanInfo> downloadBeanInfoList = new ArrayList<>();

    private boolean showProgressView;
    /**
     * Set by an error or cancel and cleared by startDownLoad; while set, STAR_DOWNLOAD is ignored.
     */
    private boolean isErrorOrPause;
    private boolean isNeedUpgrade = true;
    private boolean isUserClose = false;
    private FirmwareUpgradeInfoModel fuim;
    /**
     * Static and created once, so every instance and call shares one download manager, and
     * mContext keeps the context from the first call.
     */
    private static HttpDownloadManager mHttpDownloadManager = null;
    private static Context mContext;
    private final List<OnProgressListener> progressListeners = new ArrayList<>();
    private final List<OnStateChangeListener> stateChangeListeners = new ArrayList<>();
    private final List<OnViewStateChangeListener> viewStateChangeListeners = new ArrayList<>();


    /**
     * Starts with progress 0 and the view hidden, and calls checkUpgradeDir on the shared utility
     * before anything is downloaded or uncompressed.
     */
    private FirmwareUpgradeStateManager() {
        progress = 0;
        showProgressView = false;
        fu = FirmwareUpgradeUtils.getInstance();
        fu.checkUpgradeDir();
    }

    public void setUpgradeTaskList(List<DownloadBeanInfo> downloadBeanInfoList) {
        this.downloadBeanInfoList.clear();
        this.downloadBeanInfoList.addAll(downloadBeanInfoList);
    }

    /**
     * Clears the list first, so despite the name it always ends up holding just this one package.
     */
    public void addUpgradeTaskList(DownloadBeanInfo downloadBeanInfo) {
        downloadBeanInfoList.clear();
        downloadBeanInfoList.add(downloadBeanInfo);
    }

    public FirmwareUpgradeStatus getUpgradeState() {

        return upgradeState;
    }

    public void initStatus() {
        reset(FirmwareUpgradeStatus.IDLE);
    }


    /**
     * The first call creates the manager; every later call returns that same object.
     */
    public static FirmwareUpgradeStateManager getInstance() {
        if (instance == null) {
            instance = new FirmwareUpgradeStateManager();
        }
        return instance;
    }

    private Activity activity;

    public void setActivityContext(Activity context) {
        this.activity = context;
    }

    /**
     * Only the activity that registered itself is cleared, so a destroyed older activity cannot
     * drop the reference to a newer one; context must not be null.
     */
    public void clearContext(Activity context) {
        if (context.equals(activity)) {
            this.activity = null;
        }
    }


    public void setUpgradeState(FirmwareUpgradeStatus upgradeState) {
        this.upgradeState = upgradeState;
        notifyState(upgradeState);
    }

    public FirmwareUpgradeInfoModel getFirmwareUpgradeInfoModel() {
        return fuim;
    }

    public void setFirmwareUpgradeInfoModel(FirmwareUpgradeInfoModel fuim) {
        this.fuim = fuim;
    }


    public float getProgress() {
        IxtetoLog.e("CYK", "getProgress:" + progress);
        return progress;
    }

    /**
     * Float.compare skips listeners when the value has not changed, e.g. reset calling
     * setProgress(0) while progress is already 0 sends nothing.
     */
    private void setProgress(float progress) {

        if (Float.compare(this.progress, progress) != 0) {
            this.progress = progress;
            notifyProgress(progress);
            IxtetoLog.e("CYK", "setProgress:" + progress);
        }

    }


    /**
     * Returns true only when a new download task was queued. An empty URL, a URL already queued,
     * or a local file that already passes MD5 returns false; in the last case the file is
     * uncompressed again if fu.isChanged reports it, otherwise SUCCESS_UNCOMPRESS is posted
     * directly, both with arg1 1 so the progress view appears.
     */
    public boolean addDownLoadTask(DownloadBeanInfo downloadBeanInfo) {
        String url = downloadBeanInfo.getItemurl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Duplicates are found by exact URL string, not by MD5 or save path.
        if (downloadTaskList.size() > 0) {

            for (DownloadTask downloadTask : downloadTaskList) {
                if (downloadTask.getUrl().equals(url)) {
                    return false;
                }
            }
        }

        // The save path is derived from the URL, so the same URL always checks and writes the same
        // file.
        File file = new File(fu.getFirmwareUpgradeSavePath(url));
        if (!fu.md5Check(file, downloadBeanInfo.getItemmd5(), true)) {
            DownloadTask downloadTask = new DownloadTask(url, fu.getFirmwareUpgradeSavePath(url));
            downloadTaskList.add(downloadTask);
            downloadMap.put(downloadTask.getId(), downloadBeanInfo);
        } else {
            if (fu.isChanged(file.getAbsolutePath())) {
                sendMessage(FirmwareUpgradeStateManager.STAR_UNCOMPRESS, 1, 0,
                        file.getAbsolutePath());
            } else {
                sendMessage(FirmwareUpgradeStateManager.SUCCESS_UNCOMPRESS, 1, 0, null);

            }

            return false;
        }
        return true;
    }


    /**
     * Drops to 0 when a batch finishes verification, because COMPLETE_DOWNLOAD clears the list.
     */
    public int getDownLoadSize() {
        return downloadTaskList.size();
    }

    public void setShowProgressView(boolean showProgressView) {
        this.showProgressView = showProgressView;
    }

    /**
     * Returns the stored flag and, when it is set, also tells view listeners to show the view.
     */
    public boolean showProgressView() {
        if (showProgressView) {
            notifyViewState(true);
            return true;
        }
        return false;

    }

    public void hideProgressView() {
        notifyViewState(false);
    }


    /**
     * Configured with a maximum of one thread, and built only on the first call; later contexts
     * are ignored.
     */
    private static HttpDownloadManager getHttpDownloadManager(Context context) {
        if (mHttpDownloadManager == null) {
            mContext = context;
            mHttpDownloadManager = new HttpDownloadManager();
            mHttpDownloadManager.init(context, new HttpDownloadConfig.Builder().setMaxThread(1).build());
        }
        return mHttpDownloadManager;
    }


    /**
     * The pause flag is cleared before any task starts, so the first started callback is allowed
     * to move the state to DOWNLOADING.
     */
    public void startDownLoad(Context context) {
        isErrorOrPause = false;

        getHttpDownloadManager(context).addDownloadCallback(this);

        for (DownloadTask downloadTask : downloadTaskList) {
            getHttpDownloadManager(context).start(downloadTask);
        }
    }

    /**
     * The callback is removed before pausing, so events the download manager raises later no
     * longer reach this manager. Tasks stay in downloadTaskList, so a later startDownLoad starts
     * them again; state ends at IDLE with progress 0.
     */
    public void cancelDownLoad(Context context) {
        getHttpDownloadManager(context).removeDownloadCallback(this);
        isErrorOrPause = true;
        getHttpDownloadManager(context).pauseAll();

        for (DownloadTask downloadTask : downloadTaskList) {
            if (downloadTask.getStatus() != HttpDownloadStatus.COMPLETE) {
                getHttpDownloadManager(context).pause(downloadTask.getId());

            }
        }
        setProgress(0);
        reset(FirmwareUpgradeStatus.IDLE);

    }


    /**
     * For each package: when fu.isChanged is false, the uncompressed folder is sent to the
     * aircraft; otherwise the archive is checked against its MD5 and uncompressed again with both
     * flags 1, so SUCCESS_UNCOMPRESS calls this method again. A failed check shows a toast, resets
     * to IDLE and stops the loop.
     */
    public void startUpLoad() {
        if (downloadBeanInfoList.size() > 0) {

            for (DownloadBeanInfo downloadBean : downloadBeanInfoList) {
                String fileName = fu.getFirmwareUpgradeSavePath(downloadBean.getItemurl());
                File compressFile = new File(fileName);
                if (!fu.isChanged(fileName)) {
                    List<File> files = new ArrayList<>();
                    File file = new File(fu.getUncompressDirByPath(fileName));
                    Collections.addAll(files, file.listFiles());
                    if (files.size() > 0) {
                        reset(FirmwareUpgradeStatus.UPLOADING);

                        // Only the first entry returned by listFiles is sent, and Java does not
                        // fix the order of that listing; fuim must already be set, as its header
                        // info goes with the file.
                        UpgradeManager.getInstance().startUpgrade(files.get(0),
                                fuim.getHeaderInfo(), callback);

                    }

                } else {
                    if (fu.md5Check(compressFile, downloadBean.getItemmd5(), true)) {
                        sendMessage(FirmwareUpgradeStateManager.STAR_UNCOMPRESS, 1, 1,
                                compressFile.getAbsolutePath());

                    } else {
                        ToastUtils.showToast(
                                ResourcesUtils.getString(R.string.firmware_upgrade_no_packet));
                        reset(FirmwareUpgradeStatus.IDLE);
                        return;
                    }

                }
            }
        }

    }

    /**
     * Only stored here; defaults to true.
     */
    public boolean isNeedUpgrade() {
        return isNeedUpgrade;
    }

    public void setNeedUpgrade(boolean isNeedUpgrade) {
        this.isNeedUpgrade = isNeedUpgrade;
    }

    private NotificationDialog notificationDialog;

    /**
     * Does nothing without an activity, and while a dialog is already showing the new message is
     * dropped rather than queued. With isFinish true, OK also closes a FirmwareUpgradeActivity.
     */
    private void showNotificationDialog(int content, final boolean isFinish) {
        if (activity != null) {
            if (notificationDialog == null || !notificationDialog.isShowing()) {
                notificationDialog = new NotificationDialog(activity,
                        R.layout.common_dialog_notification_one_button_no_title);
                notificationDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
                notificationDialog.setContent(content);
                notificationDialog.setOkClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        notificationDialog.dismissDialog();
                        if (isFinish && activity instanceof FirmwareUpgradeActivity) {
                            activity.finish();
                        }

                    }

                });
                notificationDialog.show();
            }
        }
    }

    /**
     * Same as the resource-id variant but takes ready text, as used for the upgrade error message
     * from fu.getErrorString.
     */
    private void showNotificationDialog(String str, final boolean isFinish) {
        if (activity != null) {
            if (notificationDialog == null || !notificationDialog.isShowing()) {
                notificationDialog = new NotificationDialog(activity,
                        R.layout.common_dialog_notification_one_button_no_title);
                notificationDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
                notificationDialog.setContent(str);
                notificationDialog.setOkClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        notificationDialog.dismissDialog();
                        if (isFinish && activity instanceof FirmwareUpgradeActivity) {
                            activity.finish();
                        }

                    }
                });
                notificationDialog.show();
            }
        }
    }

    /**
     * Null and an already registered listener are ignored, so each listener is called at most once
     * per change.
     */
    public void addProgressListener(OnProgressListener onProgressListener) {
        if (onProgressListener != null && !progressListeners.contains(onProgressListener)) {
            progressListeners.add(onProgressListener);
        }
    }

    public void addStateListener(OnStateChangeListener onChangeStateListener) {
        if (onChangeStateListener != null && !stateChangeListeners.contains(
                onChangeStateListener)) {
            stateChangeListeners.add(onChangeStateListener);
        }
    }


    public void addViewStateListener(OnViewStateChangeListener onChangeViewStateListener) {
        if (onChangeViewStateListener != null && !viewStateChangeListeners.contains(
                onChangeViewStateListener)) {
            viewStateChangeListeners.add(onChangeViewStateListener);
        }
    }

    public void removeProgressListener(OnProgressListener onProgressListener) {
        if (onProgressListener != null && progressListeners.contains(onProgressListener)) {
            progressListeners.remove(onProgressListener);
        }
    }

    public void removeStateListener(OnStateChangeListener onChangeStateListener) {
        if (onChangeStateListener != null && stateChangeListeners.contains(
                onChangeStateListener)) {
            stateChangeListeners.remove(onChangeStateListener);
        }
    }

    public void removeViewStateListener(OnViewStateChangeListener onChangeViewStateListener) {
        if (onChangeViewStateListener != null && viewStateChangeListeners.contains(
                onChangeViewStateListener)) {
            viewStateChangeListeners.remove(onChangeViewStateListener);
        }
    }


    /**
     * Progress is set to 0 before the state changes, so a state listener that calls getProgress
     * already reads 0.
     */
    private void reset(FirmwareUpgradeStatus upgradeStatus) {
        setProgress(0);
        setUpgradeState(upgradeStatus);
    }


    /**
     * Callbacks from the upgrade library; each one only posts a message, so the state changes on
     * mHandler.
     */
    private CallBackWithOneParamProgressFirmwareUpgrade callback = new CallBackWithOneParamProgressFirmwareUpgrade<UpgradeStatus>() {
        @Override
        public void onProgress(UpgradeStatus upgradeStatus) {
            sendMessage(PROGRESS_UPGRADE, 0, 0, upgradeStatus);
        }

        @Override
        public void onSuccess(UpgradeStatus o) {

            mHandler.sendEmptyMessage(SUCCESS_UPGRADE);

        }

        @Override
        public void onFailure(IxtetoError ixtetoError) {
            IxtetoLog.e("CYK", "startUpgrade:onFailure:" + ixtetoError.getDescription());
            sendMessage(ERROR_UPGRADE, 0, 0, fu.getErrorString(ixtetoError));
        }
    };


    /**
     * Passes the value to every progress listener in the order they were added.
     */
    private void notifyProgress(float progress) {
        if (progressListeners.size() > 0) {
            for (OnProgressListener onProgressListener : progressListeners) {
                onProgressListener.progressChange(progress);
            }

        }

    }

    /**
     * Called from setUpgradeState, so every state change, reset included, reaches all state
     * listeners.
     */
    private void notifyState(FirmwareUpgradeStatus upgradeStatus) {
        if (stateChangeListeners.size() > 0) {
            for (OnStateChangeListener onChangeStateListener : stateChangeListeners) {
                onChangeStateListener.onChangeState(upgradeStatus);
            }

        }
    }

    /**
     * Tells view listeners to show the progress view when true and hide it when false.
     */
    private void notifyViewState(boolean show) {
        if (viewStateChangeListeners.size() > 0) {
            for (OnViewStateChangeListener onChangeViewStateListener : viewStateChangeListeners) {
                onChangeViewStateListener.changeViewState(show);
            }

        }

    }

    @Override
    public void createdTask(DownloadTask downloadTask, Object o) {
    }

    @Override
    public void waitting(int task_id, long receive_length, long total_length) {
    }

    /**
     * Posted for every task that starts; after the first, the state is already DOWNLOADING.
     */
    @Override
    public void started(int task_id) {
        mHandler.sendEmptyMessage(STAR_DOWNLOAD);

    }

    /**
     * Percentage of the current task, not of the whole batch: 512 of 2048 bytes gives 25.0. The
     * log prints the field this.progress, which is the last value applied, not the new one.
     */
    @Override
    public void progress(int task_id, long receive_length, long total_length) {

        float progress = (float) receive_length / (float) total_length * 100;
        IxtetoLog.e("CYK",
                "HttpDownloadCallback:progress:task_id" + task_id + "  receive_length:" + receive_length
                        + "  total_length:" + total_length + "  progress:" + this.progress);
        sendMessage(PROGRESS_DOWNLOAD, 0, 0, progress);

    }

    /**
     * The task id goes in arg1, but COMPLETE_DOWNLOAD looks at the status of every queued task
     * instead.
     */
    @Override
    public void completed(int task_id, final String path) {
        sendMessage(COMPLETE_DOWNLOAD, task_id, 0, path);
    }

    @Override
    public void paused(int task_id, long receive_length, long total_length) {
        IxtetoLog.e("CYK", "HttpDownloadCallback:paused:task_id" + task_id);
    }

    /**
     * Only an HttpDownloadError with code 404 carries its code; every other failure posts an empty
     * message, so arg1 is 0.
     */
    @Override
    public void error(int task_id, Throwable throwable) {
        IxtetoLog.e("CYK",
                "HttpDownloadCallback:error:task_id" + task_id + " message:" + throwable.getMessage());
        if (throwable instanceof HttpDownloadError) {
            int code = ((HttpDownloadError) throwable).code;
            if (code == 404) {
                sendMessage(ERROR_DOWNLOAD, code, 0, null);
                return;
            }
        }
        mHandler.sendEmptyMessage(ERROR_DOWNLOAD);
    }

    /**
     * Packs the code, both int arguments and the object into a fresh Message; obj may be null, as
     * for SUCCESS_UNCOMPRESS from addDownLoadTask.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Consumes a finished upload once: it returns true and resets to IDLE, so an immediate second
     * call returns false.
     */
    public boolean upgradeComplete() {

        if (upgradeState == FirmwareUpgradeStatus.UPLOAD_COMPLETE) {
            reset(FirmwareUpgradeStatus.IDLE);
            return true;
        }
        return false;

    }

    /**
     * Only stored and read here; nothing in this class acts on it.
     */
    public boolean isUserClose() {
        return isUserClose;
    }

    public void setUserClose(boolean userClose) {
        isUserClose = userClose;
    }
}
