/*
 * Runs a full-screen popup that syncs the signed-in user's flight records with the personal-center
 * server and clears local records. A sync reads local rows on a worker thread, pushes favorite
 * flags, then fetches the server's record list page by page and compares the two sides. Local
 * records with no server id are registered, zipped and, after a free-space check against the
 * user's quota, uploaded. Server records missing locally are downloaded, unzipped, parsed and
 * saved. Worker threads update shared counters and report through a callback to a main-thread
 * handler that draws progress. Cancel stops queued work and cancels registered requests under a
 * lock.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.FileUtils;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.flightlog.activity.IxtetoFlightRecordListActivity;
import com.ixteto.modelb.view.flightlog.engine.FetchUserRecordsInfo;
import com.ixteto.modelb.view.flightlog.engine.UpLoadBean;
import com.ixteto.modelb.view.flightlog.interfaces.IIxtetoFetchFlightRecordCallback;
import com.ixteto.modelb.view.flightlog.interfaces.IIxtetoUnZipCallback;
import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordSynResultCallback;
import com.ixteto.modelb.view.flightlog.utils.FlightRecordTools;
import com.ixteto.modelb.view.flightlog.utils.ScreenRealSizeUtils;
import com.ixteto.modelb.view.flightlog.utils.ZipUtils;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.OnNoContinuousClickListener;
import com.ixteto.modelb.widget.IxtetoSegmentedGroup;
import com.ixteto.modelblib.lib.domain.core.database.IxtetoDatabaseManager;
import com.ixteto.modelblib.lib.domain.core.util.NetworkUtils;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FetchFlightRecord;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FileInfo;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightParseBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.ParserFlightRecordManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk10.IxtetoCommunity.utils.IxtetoMD5Util;
import com.ixteto.sdk10.IxtetoCommunity.utils.SignModel;
import com.ixteto.sdk10.utils.Md5Utils;
import com.ixteto.util.log.IxtetoLog;
import com.ixteto.util.okhttp.OkHttpManager;
import com.ixteto.util.okhttp.callback.ResponseCallBack;
import com.ixteto.util.okhttp.callback.ResponseInterface;
import com.ixteto.util.okhttp.model.FormParams;
import com.ixteto.util.okhttp.model.Mutlipart;
import com.ixteto.util.okhttp.request.OKCancelable;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxtetoFlightRecordManagerPop {

    private final static String TAG = "FlightRecordManagerPop";
    //ManagerPop 内容视图
    private View syncView, clearView;
    //ManagerPop
    private final PopupWindow popupWindow;

    //syncView view相关
    private CheckBox collectCB;
    private TextView tv_syncing_progress, tvNotify, tvCancel, tvClear, tvSync, tv_total_count;
    private ProgressBar barSyncing;
    private RelativeLayout rel_content;
    private RelativeLayout rel_progress;


    //userInfo
    private String ixtetoId, actCode, userCode;

    //管理视图的context
    private final Context mContext;

    //记录同步的相关信息
    //1.time_type
    //2.delete_type
    //3.okhttp
    private TIME_TYPE timeType = TIME_TYPE.ONE_MONTH;
    /**
     * Chosen on the clear tab and read only when a clear starts; NO_COLLECT is used until the user
     * picks another option.
     */
    private DELETE_TYPE delete_type = DELETE_TYPE.NO_COLLECT;
    /**
     * One client with a retry count of 2, shared by every request this popup sends, so the fetch,
     * register, upload and download calls all get the same retries.
     */
    private OkHttpManager okHttpManager = new OkHttpManager.Builder().setRetryCount(2).build();

    //读取服务器记录的相关参数
    private JSONObject jsonObject;
    /**
     * Maps the JSON of fetched records, their file entries and the user's quota info into beans.
     */
    private Gson gson = new Gson();

    //记录同步结果数据
    private int totalCount;
    /**
     * successCount, failCount and totalCount are copies that the result callback takes from the
     * worker-side counters; the main thread reads them in syncToRefreshUI to draw progress and
     * decide when a sync has ended.
     */
    private int successCount;
    private int failCount;

    //判断是否正在同步记录
    public boolean isSyning, isClearing;

    //使用单利线程池某些任务
    private ExecutorService zipThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper so the clear thread can dismiss the popup on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Local records with no server id, to be registered and uploaded; rebuilt by
     * compareFlightRecord on every sync.
     */
    private ArrayList<FlightRecordBean> upLoadDataList = new ArrayList<>();
    /**
     * Server records with no matching local id, to be downloaded; their downloads start only after
     * the upload phase has settled, or at once when nothing needs uploading.
     */
    private ArrayList<FlightRecordBean> downLoadDataList = new ArrayList<>();
    /**
     * Zips that the server accepted for upload, each with its server id, waiting for the quota
     * check; cleared when a sync starts and guarded by this object's monitor while it is filled.
     */
    private ArrayList<UpLoadBean> upLoadBeanArrayList = new ArrayList<>();


    /**
     * Number of upload registrations still waiting for an answer; set from the upload list size
     * and lowered once per answer, and the step after the uploads runs when it reaches zero.
     */
    private int upLoadCount = 0;

    /**
     * Favorites-only checkbox state, read when a sync starts so changing the box mid-sync has no
     * effect on that run.
     */
    private boolean isJustCollect = false;
    /**
     * Set when registrations are sent and cleared by the first isAllUpload call that sees zero
     * pending answers, so the quota check and download start happen once per sync.
     */
    private boolean dealAllUpLoadData = false;

    /**
     * Set in show only when the popup's context is that activity; refreshing its list and showing
     * its quota dialog go through this field.
     */
    private IxtetoFlightRecordListActivity ixtetoFlightRecordListActivity;

    /**
     * Requests that cancelSyn can stop: downloads and final multipart uploads. Always touched
     * under lock, since workers add to it while cancel walks it.
     */
    private ArrayList<OKCancelable> okCancelableArrayList = new ArrayList<>();

    /**
     * Checked by the fetch, download and upload loops before queueing more work; set by cancelSyn
     * and cleared when a sync starts.
     */
    private boolean isCancel = false;


    private IFlightRecordSynResultCallback iFlightRecordSynResultCallback;

    /**
     * Message codes that SyncHandler sends to the main thread: progress and total failure.
     */
    private static final int REFRESH_UI = 273;
    private static final int REFRESH_FAILURE = 274;
    /**
     * Single worker that deletes partial download files and counts the failure; shut down in
     * onActivityDestroy, after which download failures are neither cleaned nor counted.
     */
    private ExecutorService pool;
    private Lock lock;

    /**
     * Delivers worker-thread results to the UI thread through a weak owner reference.
     */
    private SyncHandler syncHandler = new SyncHandler(this);

    private IxtetoSegmentedGroup synSegmentGroup, deleteSegmentedGroup, managementSegmentedGroup;

    /**
     * Worker-side counters for the current sync: synTotal is fixed by compareFlightRecord, the
     * other two grow under this object's monitor as each record finishes.
     */
    private int synSuccess, synFailed, synTotal;

    /**
     * Ignores rapid repeated taps, so a double tap on start sync or confirm clear runs the action
     * once.
     */
    private OnNoContinuousClickListener onNoContinuousClickListener = new OnNoContinuousClickListener() {
        @Override
        public void onNoContinuousClick(View v) {
            switch (v.getId()) {
                case R.id.tv_flight_record_start_sync:
                    startManageSync();
                    break;
                case R.id.tv_flight_record_confirm_clear:
                    // Clearing locks the cancel button, the clear button and both segmented
                    // groups, so the user cannot switch tabs or type while the delete thread runs;
                    // the popup dismisses when it is done.
                    tvClear.setText(ResourcesUtils.getString(R.string.flight_record_sync_cleaning_up));
                    tvCancel.setEnabled(false);
                    tvCancel.setAlpha(0.5f);
                    tvClear.setEnabled(false);
                    isClearing = true;
                    changeRadioGroupState(managementSegmentedGroup, false);
                    changeRadioGroupState(deleteSegmentedGroup, false);
                    clearManageRecords();
                    break;
                case R.id.tv_management_cancle:
                    // Cancels first so queued work stops, then dismisses; the constructor's
                    // dismiss listener resets the syncing and clearing flags.
                    cancelSyn();
                    dismissManagerPop();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Views are found before listeners are set on them, and the user codes are read once here, so
     * later preference changes are not seen by this instance.
     */
    public IxtetoFlightRecordManagerPop(Context context) {
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_flight_record_management_pop, null);
        initView(view);
        loadDatas();
        setListeners();

        // Sized to the real screen size, so the popup covers the whole screen, status bar area
        // included.
        popupWindow = new PopupWindow(view, ScreenRealSizeUtils.getScreenRealWidth(), ScreenRealSizeUtils.getScreenRealHeight());
        popupWindow.getContentView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        popupWindow.setOutsideTouchable(true);
        // Not focusable but touchable outside, so outside touches reach the popup without it
        // taking key focus.
        popupWindow.setFocusable(false);
        // Resets both busy flags on any dismiss; setOnDismissListener replaces this listener,
        // since a PopupWindow keeps only one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isSyning = false;
                isClearing = false;
            }
        });

        // Created last; they are used only by callbacks of a sync, which cannot start before
        // construction ends.
        pool = Executors.newFixedThreadPool(1);
        lock = new ReentrantLock();
    }

    private void initView(View view) {
        // Both tab contents are inflated once and swapped in and out of one container, so their
        // field and checkbox states survive tab switches.
        syncView = LayoutInflater.from(mContext).inflate(R.layout.view_content_sync_flight_records, null);
        clearView = LayoutInflater.from(mContext).inflate(R.layout.view_content_clear_local_records, null);

        rel_content = (RelativeLayout) view.findViewById(R.id.rel_content_management);
        rel_content.removeAllViews();
        // The sync tab is shown first.
        rel_content.addView(syncView);

        tvCancel = (TextView) view.findViewById(R.id.tv_management_cancle);
        collectCB = (CheckBox) syncView.findViewById(R.id.flight_record_syn_cb);
        tvSync = (TextView) syncView.findViewById(R.id.tv_flight_record_start_sync);
        barSyncing = (ProgressBar) syncView.findViewById(R.id.progress_bar_flight_records_sync);
        tvNotify = (TextView) syncView.findViewById(R.id.tv_sync_fail);
        rel_progress = (RelativeLayout) syncView.findViewById(R.id.rel_syncing_progress);
        tv_syncing_progress = (TextView) syncView.findViewById(R.id.tv_syncing_progress);
        tv_total_count = (TextView) syncView.findViewById(R.id.tv_syncing_total);

        tvClear = (TextView) clearView.findViewById(R.id.tv_flight_record_confirm_clear);

        synSegmentGroup = (IxtetoSegmentedGroup) syncView.findViewById(R.id.flight_record_syn_time);
        deleteSegmentedGroup = (IxtetoSegmentedGroup) clearView.findViewById(R.id.flight_record_delete_type);
        // The tab switcher lives in the outer layout, while the other two groups live in their tab
        // contents.
        managementSegmentedGroup = (IxtetoSegmentedGroup) view.findViewById(R.id.sg_flight_record_management);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /**
     * Reads the user id and the two codes that sign every request; an empty id blocks syncing, and
     * clearing falls back to a default user key.
     */
    private void loadDatas() {
        ixtetoId = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
        actCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_actcode");
        userCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_code");
    }

    private void setListeners() {
        tvCancel.setOnClickListener(onNoContinuousClickListener);
        tvSync.setOnClickListener(onNoContinuousClickListener);
        tvClear.setOnClickListener(onNoContinuousClickListener);
        managementSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing first keeps exactly one tab content in the container.
                rel_content.removeAllViews();
                switch (checkedId) {
                    case R.id.rb_clear_flight_records:
                        rel_content.addView(clearView);
                        break;
                    case R.id.rb_sync_flight_records:
                        rel_content.addView(syncView);
                        break;
                    default:
                        break;
                }
            }
        });
        // The chosen time range is only stored here; sendQueryRecordMsg reads it when the query is
        // built.
        synSegmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.flight_record_time_one_month:
                        timeType = TIME_TYPE.ONE_MONTH;
                        break;
                    case R.id.flight_record_time_three_month:
                        timeType = TIME_TYPE.SIX_MONTH;
                        break;
                    case R.id.flight_record_time_all:
                        timeType = TIME_TYPE.ALL;
                        break;
                    default:
                        break;
                }
            }
        });
        deleteSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.flight_record_all:
                        delete_type = DELETE_TYPE.ALL;
                        break;
                    case R.id.flight_record_no_collect:
                        delete_type = DELETE_TYPE.NO_COLLECT;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Requires a network and a stored user id, each shown as a toast otherwise. Then it locks the
     * controls, resets lists, counters and callback, clears the cancel list under the lock and
     * clears the cancel flag before any request goes out, so the new sync's callbacks are not
     * dropped.
     */
    private void startManageSync() {
        if (!NetworkUtils.isConnectNetwork()) {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.mycentre_not_intent));
        } else if (TextUtils.isEmpty(ixtetoId)) {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.flight_record_user_info_error));
        } else {
            isJustCollect = collectCB.isChecked();
            isSyning = true;
            tvSync.setEnabled(false);
            tvNotify.setVisibility(View.INVISIBLE);
            tvSync.setText(ResourcesUtils.getString(R.string.flight_record_syning));
            changeRadioGroupState(managementSegmentedGroup, false);
            changeRadioGroupState(synSegmentGroup, false);
            collectCB.setEnabled(false);
            upLoadBeanArrayList.clear();
            initCount();
            initCallback();
            lock.lock();
            try {
                okCancelableArrayList.clear();
            } finally {
                lock.unlock();
            }
            isCancel = false;

            // cancelSyn shuts the unzip executor down, so a later sync needs a new one before any
            // download can be unzipped.
            if (zipThreadPool.isShutdown()) {
                zipThreadPool = Executors.newSingleThreadExecutor();
            }

            sendQueryRecordMsg(timeType);
        }
    }

    /**
     * An empty or null id falls back to the "user_default" key, so records kept while signed out
     * can still be cleared.
     */
    private void clearManageRecords() {
        final String userIdForDelete = (ixtetoId == null || ixtetoId.length() == 0) ? "user_default" : ixtetoId;
        // File and database deletes run off the UI thread, and only the dismiss is posted back to
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteLocalFlightRecord(userIdForDelete, delete_type);

                handler.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     dismissManagerPop();
                                 }
                             }
                );
            }
        }).start();
    }

    /**
     * Draws progress, then ends the sync once every record has been counted. Example: total 5 with
     * 2 successes and 3 failures finishes with a partial notice; 0, 5, 5 is a total failure. With
     * total 0 the sum 0 equals the total and the all-failed test needs a nonzero total, so the
     * sync finishes as a success.
     */
    private void syncToRefreshUI() {
        syncingManageFlightRecords();
        if (successCount + failCount == totalCount) {
            IxtetoLog.e("CYK", "Count:successCount" + successCount + "   failCount:" + failCount + "   totalCount:" + totalCount);
            if (successCount == 0 && totalCount != 0 && failCount == totalCount) {
                //全部失败
                syncRecordsFailed();
            } else {
                afterManageSyncFinish();
            }
        }
    }

    private void syncingManageFlightRecords() {
        tvSync.setVisibility(View.GONE);
        rel_progress.setVisibility(View.VISIBLE);
        barSyncing.setVisibility(View.VISIBLE);
        // Progress is shown as done over total, e.g. "3" beside "/5", and the bar's max is reset
        // on each update because the total is only known after compareFlightRecord.
        tv_syncing_progress.setText("" + (successCount + failCount));
        tv_total_count.setText("/" + totalCount);
        barSyncing.setMax(totalCount);
        barSyncing.setProgress(successCount + failCount);
    }

    /**
     * Refreshes the activity's list for its current serial filter and re-enables the controls. A
     * full success toasts and dismisses; otherwise the popup stays open with a notice counting the
     * successes.
     */
    private void afterManageSyncFinish() {
        isSyning = false;
        ixtetoFlightRecordListActivity.refreshData(ixtetoFlightRecordListActivity.getFilter_fly_sn(), 2);
        barSyncing.setVisibility(View.GONE);
        rel_progress.setVisibility(View.GONE);
        tvSync.setEnabled(true);
        tvSync.setText(ResourcesUtils.getString(R.string.flight_record_start_syn));
        tvSync.setVisibility(View.VISIBLE);
        changeRadioGroupState(synSegmentGroup, true);
        changeRadioGroupState(managementSegmentedGroup, true);
        collectCB.setEnabled(true);
        if (successCount == totalCount) {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.flight_record_sync_finish));
            dismissManagerPop();
        } else {
            tvNotify.setVisibility(View.VISIBLE);
            // Picks the string by count: 2 or more successes use one ending, 0 or 1 use the other.
            if (successCount > 1) {
                tvNotify.setText(ResourcesUtils.getString(R.string.flight_record_sync_fail_start) + " " + successCount + " " + ResourcesUtils.getString(R.string.flight_record_sync_fail_end));
            } else {
                tvNotify.setText(ResourcesUtils.getString(R.string.flight_record_sync_fail_start) + " " + successCount + " " + ResourcesUtils.getString(R.string.flight_record_sync_fail_end_record));
            }
            tvNotify.setTextColor(ResourcesUtils.getColor(R.color.flight_record_btn_sync));
        }
    }


    /**
     * Used when every record failed: a toast, then the controls come back for a retry.
     */
    private void syncRecordsFailed() {
        //全部失败
        ToastUtils.showToast(ResourcesUtils.getString(R.string.flight_record_sync_failure));
        syncFailedNoToast();
    }

    /**
     * Restores the idle sync controls without refreshing the activity's list.
     */
    public void syncFailedNoToast() {
        isSyning = false;
        barSyncing.setVisibility(View.GONE);
        rel_progress.setVisibility(View.GONE);
        tvSync.setEnabled(true);
        tvSync.setText(ResourcesUtils.getString(R.string.flight_record_start_syn));
        tvSync.setVisibility(View.VISIBLE);
        changeRadioGroupState(managementSegmentedGroup, true);
        changeRadioGroupState(synSegmentGroup, true);
        collectCB.setEnabled(true);
    }

    /**
     * Caches the activity before showing, since finishing a sync, clearing and the quota check
     * call into it.
     */
    public void show(View anchor) {
        if (mContext instanceof IxtetoFlightRecordListActivity) {
            ixtetoFlightRecordListActivity = (IxtetoFlightRecordListActivity) mContext;
        }
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private void initCount() {
        synSuccess = 0;
        synFailed = 0;
        synTotal = 0;
    }

    /**
     * The cancel flag is set first so the fetch, download and upload loops stop queueing. The list
     * refresh runs only if a sync was in progress, and shutdownNow interrupts the unzip task now
     * running and drops the queued ones.
     */
    private void cancelSyn() {
        isCancel = true;
        if (isSyning) {
            ixtetoFlightRecordListActivity.refreshData(ixtetoFlightRecordListActivity.getFilter_fly_sn(), 2);
        }

        isSyning = false;

        lock.lock();
        try {
            if (okCancelableArrayList.size() > 0) {
                // Only requests registered in the list are cancelled; the favorite posts, page
                // fetches and upload registrations are not registered there.
                for (OKCancelable okCancelable : okCancelableArrayList) {
                    okCancelable.cancel();
                }
            }
        } finally {
            lock.unlock();
        }
        zipThreadPool.shutdownNow();
        IxtetoLog.e(TAG, "cancel");
    }

    /**
     * A new callback per sync. It may be called from network, unzip or cleanup threads, so it only
     * stores the counts and posts a message; all view work happens in SyncHandler on the main
     * thread.
     */
    private void initCallback() {
        iFlightRecordSynResultCallback = new IFlightRecordSynResultCallback() {
            @Override
            public void onSynRecord(int success, int fail, int total) {
                IxtetoLog.e(TAG, "success:" + success + "\tfail:" + fail + "\ttotal:" + total);
                successCount = success;
                failCount = fail;
                totalCount = total;
                syncHandler.sendEmptyMessage(REFRESH_UI);
            }

            @Override
            public void onSynRecordFailure() {
                syncHandler.sendEmptyMessage(REFRESH_FAILURE);
            }
        };
    }

    /**
     * Replaces the constructor's listener, so the busy flags are no longer reset on dismiss unless
     * the new listener does it.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * Returns now for ALL, or now minus one or six calendar months; Calendar.add clamps the day,
     * so stepping back from a 31st into a 30-day month gives the 30th.
     */
    private String getTime(TIME_TYPE time_type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        switch (time_type) {
            case ALL:
                break;
            case ONE_MONTH:
                calendar.add(Calendar.MONTH, -1);
                break;
            case SIX_MONTH:
                calendar.add(Calendar.MONTH, -6);
                break;
            default:
                break;
        }
        // Locale.US keeps the digits and zone name in a fixed form, e.g. "yyyy-MM-dd HH:mm:ss"
        // followed by a short zone name such as UTC.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz", Locale.US);
        String time = sdf1.format(calendar.getTime());
        IxtetoLog.e(TAG, time);
        return time;
    }


    /**
     * On a new thread: reads all local rows for the user, pushes their favorite flags, then
     * fetches server pages into one shared list. Results reach compareFlightRecord only if no
     * cancel came in meanwhile.
     */
    private void sendQueryRecordMsg(final TIME_TYPE time_type) {
        final ArrayList<FetchFlightRecord> fetchFlightRecords = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FlightRecordBean> flightRecordBeanList = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByUserId(ixtetoId);
                // The favorite posts are not awaited; their answers are only logged and the fetch
                // starts right after they are sent.
                filterFavorite(flightRecordBeanList);
                sendQueryRecordMsg(time_type, 0, fetchFlightRecords, new IIxtetoFetchFlightRecordCallback() {
                    @Override
                    public void onReceiveData(final ArrayList<FetchFlightRecord> flightRecords) {
                        if (!isCancel) {
                            compareFlightRecord(flightRecords, flightRecordBeanList);
                        }
                    }

                    @Override
                    public void onFailure() {
                        synRecordFailure();
                    }
                });
            }
        }).start();
    }

    /**
     * Splits the local ids into favorites and non-favorites as comma-joined strings, e.g. a and b
     * marked and c not gives "a,b" and "c". A mark post and an unmark post are each sent only when
     * their string is not empty.
     */
    private void filterFavorite(List<FlightRecordBean> flightRecordBeanList) {
        String markFavoriteId = "";
        String unMarkFavoriteId = "";
        int size = flightRecordBeanList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                FlightRecordBean flightRecordBean = flightRecordBeanList.get(i);
                if (flightRecordBean.isCollect()) {
                    // Adds a comma only after the first id, so the string has no leading comma.
                    if (markFavoriteId.trim().length() > 0) {
                        markFavoriteId += ",";
                    }
                    markFavoriteId += flightRecordBean.getFlightRecordId();
                } else {
                    if (unMarkFavoriteId.trim().length() > 0) {
                        unMarkFavoriteId += ",";
                    }
                    unMarkFavoriteId += flightRecordBean.getFlightRecordId();
                }
            }
        }

        if (markFavoriteId.trim().length() > 0) {
            // The sign covers the same fields in the same order as the form, apart from the "a"
            // action field, which is not part of the signed string.
            String param = "ixtetoId=" + ixtetoId + "&actCode=" + actCode + "&userCode=" + userCode + "&flyrecordIds=" + markFavoriteId;
            FormParams ajaxParams = new FormParams();
            ajaxParams.addForm("a", "markFlyidFavorite");
            ajaxParams.addForm("ixtetoId", ixtetoId);
            ajaxParams.addForm("actCode", actCode);
            ajaxParams.addForm("userCode", userCode);
            ajaxParams.addForm("flyrecordIds", markFavoriteId);
            ajaxParams.addForm("_sign", SignModel.getSignString(param));
            okHttpManager.post(SignModel.getPersonalCenterUrl(), null, ajaxParams, new ResponseCallBack<String>() {


                @Override
                public void onSuccess(String s) {
                    IxtetoLog.e(TAG, "MARK_FLYID_FAVORITE onSuccess:" + s);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    IxtetoLog.e(TAG, "MARK_FLYID_FAVORITE onFailure");
                }
            });
        }
        if (unMarkFavoriteId.trim().length() > 0) {
            String param = "ixtetoId=" + ixtetoId + "&actCode=" + actCode + "&userCode=" + userCode + "&flyrecordIds=" + unMarkFavoriteId;
            FormParams ajaxParams = new FormParams();
            ajaxParams.addForm("a", "unmarkFlyidFavorite");
            ajaxParams.addForm("ixtetoId", ixtetoId);
            ajaxParams.addForm("actCode", actCode);
            ajaxParams.addForm("userCode", userCode);
            ajaxParams.addForm("flyrecordIds", unMarkFavoriteId);
            ajaxParams.addForm("_sign", SignModel.getSignString(param));
            okHttpManager.post(SignModel.getPersonalCenterUrl(), null, ajaxParams, new ResponseCallBack<String>() {

                @Override
                public void onSuccess(String s) {
                    IxtetoLog.e(TAG, "UNMARK_FLYID_FAVORITE onSuccess:" + s);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    IxtetoLog.e(TAG, "UNMARK_FLYID_FAVORITE onFailure");
                }
            });
        }
    }

    /**
     * Fetches one page and recurses until the server's total is reached, adding records to the
     * shared list. ALL filters by takeoffTimeTo now; the other ranges use takeoffTimeFrom their
     * start. An offset is sent and signed only after the first page.
     */
    private void sendQueryRecordMsg(final TIME_TYPE time_type, final int offset, final ArrayList<FetchFlightRecord> fetchFlightRecords, final IIxtetoFetchFlightRecordCallback iIxtetoFetchFlightRecordCallback) {
        String param = "ixtetoId=" + ixtetoId + "&actCode=" + actCode + "&userCode=" + userCode + "&searchFavorited=" + isJustCollect;
        String paramTimeTypeStr = "";
        String timeStr = "";
        FormParams ajaxParams = new FormParams();
        switch (time_type) {
            case ALL:
                paramTimeTypeStr = "takeoffTimeTo";
                timeStr = getTime(TIME_TYPE.ALL);
                break;
            case SIX_MONTH:
                paramTimeTypeStr = "takeoffTimeFrom";
                timeStr = getTime(TIME_TYPE.SIX_MONTH);
                break;
            case ONE_MONTH:
                paramTimeTypeStr = "takeoffTimeFrom";
                timeStr = getTime(TIME_TYPE.ONE_MONTH);
                break;
            default:
                break;
        }
        param = param + "&" + paramTimeTypeStr + "=" + timeStr;
        // The offset is added to both the signed string and the form, so the signature matches the
        // fields sent.
        if (offset > 0) {
            param += ("&idOffset=" + offset);
            ajaxParams.addForm("idOffset", "" + offset);
        }

        ajaxParams.addForm("a", "fetchFlyrecord");
        ajaxParams.addForm("ixtetoId", ixtetoId);
        ajaxParams.addForm("actCode", actCode);
        ajaxParams.addForm("userCode", userCode);
        ajaxParams.addForm(paramTimeTypeStr, timeStr);
        ajaxParams.addForm("searchFavorited", "" + isJustCollect);
        ajaxParams.addForm("_sign", SignModel.getSignString(param));
        okHttpManager.post(SignModel.getPersonalCenterUrl(), null, ajaxParams, new ResponseCallBack<String>() {
            @Override
            public String convert(ResponseInterface originResponse) throws Exception {
                if (originResponse.isSuccess()) {
                    String result = originResponse.getString();
                    if (isNetWorkActionSuccess(result)) {
                        try {
                            if (isNetWorkActionSuccess(result)) {
                                jsonObject = new JSONObject(result);
                                // flyreIdAmount is the server's total count and itemCounts the
                                // size of this page; together with the offset they decide whether
                                // another page is needed.
                                int flyreIdAmount = jsonObject.getJSONObject("data").getInt("flyreIdAmount");
                                int itemCounts = jsonObject.getJSONObject("data").getInt("itemCounts");
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("flyrecordIds");
                                int aSize = jsonArray.length();

                                for (int i = 0; i < aSize; i++) {
                                    // This local shadows the field of the same name and holds one
                                    // record's JSON.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    JSONArray files = jsonObject.getJSONArray("files");
                                    int bSize = files.length();
                                    String jStr = jsonObject.toString();
                                    // Gson builds the record, then each entry of its files array
                                    // is added as a separate file info.
                                    FetchFlightRecord fetchFlightRecord = gson.fromJson(jStr, FetchFlightRecord.class);
                                    for (int j = 0; j < bSize; j++) {
                                        String gStr = files.getJSONObject(j).toString();
                                        IxtetoLog.e(TAG, "FETCH_FLY_RECORD position:" + i + ":" + gStr);
                                        fetchFlightRecord.addFileInfos(gson.fromJson(gStr, FileInfo.class));
                                    }
                                    fetchFlightRecords.add(fetchFlightRecord);
                                }
                                // Example: total 45 and pages of 20 fetch at offsets 0, 20 and 40;
                                // at 40, 45 is not more than 60, so the 45 records are delivered.
                                if (flyreIdAmount > (offset + itemCounts)) {
                                    sendQueryRecordMsg(time_type, offset + itemCounts, fetchFlightRecords, iIxtetoFetchFlightRecordCallback);
                                } else {
                                    iIxtetoFetchFlightRecordCallback.onReceiveData(fetchFlightRecords);
                                }
                            } else {
                                if (fetchFlightRecords.size() > 0) {
                                    iIxtetoFetchFlightRecordCallback.onReceiveData(fetchFlightRecords);
                                } else {
                                    iIxtetoFetchFlightRecordCallback.onFailure();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON error keeps the pages already fetched: it delivers them if
                            // there are any and reports failure only when there are none.
                            if (fetchFlightRecords.size() > 0) {
                                iIxtetoFetchFlightRecordCallback.onReceiveData(fetchFlightRecords);
                            } else {
                                iIxtetoFetchFlightRecordCallback.onFailure();
                            }
                        }
                    } else {
                        // A failure code, such as "not signed in", ends in onFailure below.
                        throw new IOException(result);
                    }
                } else {
                    throw new IOException("HTTP failure");
                }
                // onSuccess does nothing, so results are handed on only from inside convert or
                // from onFailure.
                return originResponse.getString();
            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                IxtetoLog.e(TAG, throwable.toString());
                // A failing later page still delivers the records from earlier pages; only a
                // failure with nothing fetched aborts the sync.
                if (fetchFlightRecords.size() > 0) {
                    iIxtetoFetchFlightRecordCallback.onReceiveData(fetchFlightRecords);
                } else {
                    iIxtetoFetchFlightRecordCallback.onFailure();
                }
            }
        });
        IxtetoLog.e(TAG, "size:" + fetchFlightRecords.size());
    }

    /**
     * The time range for a fetch; each value maps to a start time or end time in getTime.
     */
    private enum TIME_TYPE {
        ONE_MONTH, SIX_MONTH, ALL
    }

    /**
     * The choice of which local records a clear removes: the non-favorites or all of them.
     */
    private enum DELETE_TYPE {
        NO_COLLECT, ALL
    }

    /**
     * Runs on the clear thread. NO_COLLECT loads rows through findAll with false, ALL loads every
     * row of the user; each record's file and image directory are then deleted, and the activity
     * list refreshed.
     */
    private void deleteLocalFlightRecord(final String userId, DELETE_TYPE delete_type) {
        List<FlightRecordBean> flightRecordBeanList = new ArrayList<>();
        switch (delete_type) {
            case NO_COLLECT:
                flightRecordBeanList = IxtetoDatabaseManager.instance().getFlightRecordTable().findAll(userId, false);
                break;
            case ALL:
                flightRecordBeanList = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByUserId(userId);
                break;
            default:
                break;
        }
        for (FlightRecordBean flightRecordBean : flightRecordBeanList) {
            File file = new File(FlightLogPathUtils.getFlightRecordPath(), flightRecordBean.getFileName());
            //文件存在时删除数据库记录
            if (file.exists()) {
                IxtetoDatabaseManager.instance().getFlightRecordTable().delete(flightRecordBean);
            }
            // The image directory name is the MD5 of file name plus serial, the same key
            // executeZipTask uses for the directory it unzips into.
            File imageFile = new File(FlightLogPathUtils.getFlightRecordPath(), Md5Utils.getMD5String(flightRecordBean.getFileName() + flightRecordBean.getProSN()));
            FileUtils.deleteFile(file);
            FileUtils.deleteFile(imageFile);
        }

        ixtetoFlightRecordListActivity.refreshData(ixtetoFlightRecordListActivity.getFilter_fly_sn(), 2);
    }

    /**
     * Downloads or unzips each record, checking the cancel flag per record so a cancel stops the
     * rest. A zip already in the Temp directory is unzipped without downloading again.
     */
    private void dealFlightRecordList(final ArrayList<FlightRecordBean> flightRecordBeans) {
        int size = flightRecordBeans.size();
        if (size == 0) {
            return;
        }
        for (final FlightRecordBean flightRecordBean : flightRecordBeans) {
            if (!isCancel) {
                String tempPath = FlightLogPathUtils.getFlightRecordPath() + "Temp/";
                File file = new File(tempPath + flightRecordBean.getUniqFilename());
                // Names that resolve outside the Temp directory, such as one starting with "../",
                // are counted as failures and never fetched.
                if (!isInsideDir(new File(tempPath), file)) {
                    addSynFailed();
                } else if (file.exists()) {
                    executeZipTask(file, flightRecordBean);
                } else {
                    lock.lock();
                    try {
                        // Registered under the lock so cancelSyn can stop the download while the
                        // loop still runs.
                        okCancelableArrayList.add(downLoadRecord(flightRecordBean));
                    } finally {
                        lock.unlock();
                    }

                }
            }
        }
    }

    /**
     * Adds a separator to the directory path so a sibling folder shares no prefix: for dir
     * "/a/Temp" the test is "/a/Temp/", which "/a/TempX/f" does not start with. The directory
     * itself also fails, and an IO error counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Posts a signed download request that writes the server file into the Temp directory under
     * its unique name. The returned handle lets cancelSyn abort it.
     */
    private OKCancelable downLoadRecord(final FlightRecordBean flightRecordBean) {
        String flyrecordId = flightRecordBean.getFlightRecordId();
        String uniqFilename = flightRecordBean.getUniqFilename();
        String param = "ixtetoId=" + ixtetoId + "&actCode=" + actCode + "&userCode=" + userCode + "&flyrecordId=" + flyrecordId + "&uniqFilename=" + uniqFilename;
        String sign = SignModel.getSignString(param);

        FormParams ajaxParams = new FormParams();
        ajaxParams.addForm("a", "downloadFlyrecordFile");
        ajaxParams.addForm("ixtetoId", ixtetoId);
        ajaxParams.addForm("actCode", actCode);
        ajaxParams.addForm("userCode", userCode);
        ajaxParams.addForm("flyrecordId", flyrecordId);
        ajaxParams.addForm("uniqFilename", uniqFilename);
        ajaxParams.addForm("_sign", sign);
        return okHttpManager.downloadCancelable(SignModel.getPersonalCenterUrl(), FlightLogPathUtils.getFlightRecordPath() + "Temp/" + uniqFilename, ajaxParams, new ResponseCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                if (file.exists()) {
                    // A local row with the same serial and creation time means the record is
                    // already present, so the download counts as a failure rather than a second
                    // copy.
                    if (IxtetoDatabaseManager.instance().getFlightRecordTable().findRecordsBySNAndTime(flightRecordBean.getProSN(), flightRecordBean.getCreateTime()).size() == 0) {
                        executeZipTask(file, flightRecordBean);
                    } else {
                        addSynFailed();
                    }
                } else {
                    addSynFailed();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // After onActivityDestroy the cleanup worker rejects tasks, so the failure is
                // neither cleaned up nor counted.
                if (pool.isShutdown()) {
                    return;
                }
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Deletes any partial file so the next sync downloads again instead of
                        // unzipping a broken zip.
                        File file = new File(FlightLogPathUtils.getFlightRecordPath() + "Temp/" + flightRecordBean.getUniqFilename());
                        if (file.exists()) {
                            file.delete();
                        }
                        addSynFailed();
                    }
                });
            }
        });
    }

    /**
     * Queues the unzip on the single-thread executor, so records are unzipped one at a time. If
     * the executor is gone or shut down the record is dropped uncounted, which leaves the progress
     * short of the total.
     */
    private void executeZipTask(final File file, final FlightRecordBean flightRecordBean) {
        if (zipThreadPool == null || zipThreadPool.isShutdown()) {
            return;
        }
        zipThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Extracts into a directory named by the MD5 of file name plus serial, which also
                // holds the record's images.
                final File unZipDir = new File(FlightLogPathUtils.getFlightRecordPath() + Md5Utils.getMD5String(flightRecordBean.getFileName() + flightRecordBean.getProSN()));
                if (!unZipDir.exists()) {
                    unZipDir.mkdir();
                }
                try {
                    ZipUtils.upZipFile(file, unZipDir.getAbsolutePath(), new IIxtetoUnZipCallback() {
                        @Override
                        public void unZipSuccess() {
                            try {
                                File resultFile = new File(unZipDir.getAbsolutePath());
                                if (resultFile.exists() && resultFile.isDirectory()) {
                                    File[] files = resultFile.listFiles();
                                    for (File flightRecordFile : files) {
                                        // Images of either case stay in the unzip directory; every
                                        // other file is taken as a flight record file.
                                        if (flightRecordFile.getName().endsWith(".jpg") || flightRecordFile.getName().endsWith(".JPG")) {
                                            continue;
                                        }
                                        // Each record file is copied to the records root, parsed
                                        // there, and the bean saved with the parsed distance and
                                        // flight time; the other fields came from the server in
                                        // compareFlightRecord.
                                        File upZipFile = new File(FlightLogPathUtils.getFlightRecordPath() + flightRecordFile.getName());
                                        FlightLogUtils.copyFile(flightRecordFile, upZipFile);
                                        FlightParseBean flightParseBean = ParserFlightRecordManager.getInstance().parserFile(upZipFile, flightRecordBean.getProSN());
                                        flightRecordBean.setDistance(flightParseBean.getFlightRecordHeadData().getDistance());
                                        flightRecordBean.setFlightTime(flightParseBean.getFlightRecordHeadData().getFlightTime());
                                        IxtetoDatabaseManager.instance().getFlightRecordTable().save(flightRecordBean);

                                        // The extracted copy is removed once the root copy exists,
                                        // leaving only images in the unzip directory.
                                        flightRecordFile.delete();
                                    }
                                }

                                // One success per record, however many record files the zip held,
                                // including zero.
                                addSynSuccess();
                            } catch (IOException e) {
                                e.printStackTrace();
                                addSynFailed();
                            }
                        }
                    });
                } catch (IOException e) {
                    IxtetoLog.e(TAG, "fileName:" + file.getName());
                    e.printStackTrace();
                    // A zip that fails to extract is deleted so the next sync downloads it again.
                    file.delete();
                    addSynFailed();
                }
            }
        });
    }

    /**
     * Splits the two sides into an upload list and a download list and sets the total. Local rows
     * with a server id fill a set of known ids, and server records outside that set become
     * download beans.
     */
    private void compareFlightRecord(final ArrayList<FetchFlightRecord> fetchFlightRecords, List<FlightRecordBean> flightRecordBeanList) {
        downLoadDataList.clear();
        upLoadDataList.clear();
        HashMap<String, Integer> map = new HashMap<>();
        if (flightRecordBeanList.size() > 0) {
            for (FlightRecordBean flightRecordBean : flightRecordBeanList) {
                String flyId = flightRecordBean.getFlightRecordId();
                // A local record with no server id has not been uploaded. With the favorites-only
                // box checked it must also be a favorite, and its file must exist with a head that
                // parses: a head that cannot be read leaves no cached bean, and the file stays.
                if (flyId == null || flyId.trim().length() == 0) {
                    if (!isJustCollect || flightRecordBean.isCollect()) {
                        FlightParseBean flightParseBean = ParserFlightRecordManager.getInstance().getFlightParseBean(flightRecordBean.getFileName());
                        File file = new File(FlightLogPathUtils.getFlightRecordPath() + flightRecordBean.getFileName());
                        if (flightParseBean == null || flightParseBean.getFlightRecordHeadData() == null) {
                            ParserFlightRecordManager.getInstance().parserFile(file, flightRecordBean.getProSN());
                        }

                        if (file.exists() && ParserFlightRecordManager.getInstance().getFlightParseBean(flightRecordBean.getFileName()) != null) {
                            upLoadDataList.add(flightRecordBean);
                        }

                    }
                } else {
                    map.put(flyId, 1);
                }
            }
            // upLoadCount is only set when there is something to upload; with no uploads the
            // download path starts directly.
            if (upLoadDataList.size() > 0) {
                upLoadCount = upLoadDataList.size();
            }
        }

        for (FetchFlightRecord fetchFlightRecord : fetchFlightRecords) {
            // Only the value 1 is ever stored, so any missing id counts as not held locally.
            if (map.get(fetchFlightRecord.getFlyrecordId()) == null || map.get(fetchFlightRecord.getFlyrecordId()) == 0) {
                // Uses the first file entry's original name up to its first dot, e.g. "rec.bin"
                // gives "rec"; the local file name and the later unzip directory name derive from
                // it.
                String fileName = fetchFlightRecord.getFileInfos().get(0).getOriFilename().split("\\.")[0];
                // Only names made of "ixteto_", a date, a bracketed time with milliseconds and a
                // suffix of 1 to 3 digits are downloaded. Others are skipped and not counted in
                // the total.
                String realName = "ixteto_[0-9]{4}-[0,1][0-9]-[0-3][0-9]_\\[[0-2][0-9]-[0-6][0-9]-[0-6][0-9]-[0-9]{3}\\]_[0-9]{1,3}";
                if (fileName.matches(realName)) {
                    if (!isJustCollect || fetchFlightRecord.isFavorite()) {
                        File file = new File(FlightLogPathUtils.getFlightRecordPath() + fileName);
                        //删除同名文件
                        if (file.exists()) {
                            file.delete();
                        }
                        final FlightRecordBean flightRecordBeanD = new FlightRecordBean();
                        flightRecordBeanD.setFlightRecordId(fetchFlightRecord.getFlyrecordId());
                        flightRecordBeanD.setUniqFilename(fetchFlightRecord.getFileInfos().get(0).getUniqFilename());
                        flightRecordBeanD.setCollect(fetchFlightRecord.isFavorite());
                        flightRecordBeanD.setProSN(fetchFlightRecord.getProSN());
                        // Creation time comes from the server's takeoff time; downLoadRecord later
                        // uses it with the serial to spot duplicates.
                        flightRecordBeanD.setCreateTime(FlightRecordTools.parseCreateTimeToLong(fetchFlightRecord.getTakeoffTime()));
                        flightRecordBeanD.setFileName(fileName);
                        downLoadDataList.add(flightRecordBeanD);
                    }
                }
            }
        }

        // Example: 2 local unsent and 3 server-only records give a total of 5. Uploads run first
        // and downloads wait for them; only when there is nothing to upload do downloads start
        // here.
        synTotal = upLoadDataList.size() + downLoadDataList.size();
        if (upLoadDataList.size() > 0) {
            dealUpLoadData();
        }
        if (upLoadDataList.size() == 0 && downLoadDataList.size() > 0) {
            dealFlightRecordList(downLoadDataList);
        }

        // The first report fixes the total in the UI, and with a total of 0 it ends the sync at
        // once.
        synRecordData(synSuccess, synFailed, synTotal);
    }

    /**
     * Sends one registration per record using the parsed head cached in compareFlightRecord. The
     * flag lets isAllUpload run its step once the last answer arrives.
     */
    private void dealUpLoadData() {
        dealAllUpLoadData = true;
        if (upLoadDataList.size() > 0) {
            if (!isCancel) {
                for (FlightRecordBean flightRecordBean : upLoadDataList) {
                    String fileName = flightRecordBean.getFileName();
                    FlightParseBean flightParseBean = ParserFlightRecordManager.getInstance().getFlightParseBean(fileName);
                    upLoadRecord(flightParseBean.getFlightRecordHeadData(), flightParseBean.getFile(), flightRecordBean);
                }
            }
        }
    }

    /**
     * Registers one record with its head data and, when the server gives an id, zips the record
     * with its images and queues it for upload. Registration alone counts no success; the success
     * comes from sendFlightRecord.
     */
    private void upLoadRecord(final FlightRecordHeadModel flightRecordHead, final File mFile, final FlightRecordBean flightRecordBean) {
        // A record without a head counts as failed and answered, so the pending count still
        // reaches zero.
        if (flightRecordHead == null) {
            addSynFailed();
            onUpLoadAnswered();
            return;
        }
        // The serial and location are trimmed both in the signed string and in the form, so the
        // signature matches the fields sent.
        final String sn = flightRecordHead.getAircraftSn();
        String params = "ixtetoId=" + ixtetoId + "&actCode=" + actCode + "&userCode=" + userCode +
                "&proSN=" + sn.trim() + "&flyDistance=" + flightRecordHead.getDistance() + "" +
                "&flyTimeDuration=" + flightRecordHead.getFlightTime() + "&flyMaxAltitude=" + flightRecordHead.getMaxAltitude() +
                "&videoTimeDuration=" + flightRecordHead.getVideoTime() + "&takeoffTime=" + FlightRecordTools.timeToDate(flightRecordHead.getFlightAt()) +
                "&locationName=" + flightRecordHead.getLocationName().trim() + "&imageCount=" + (int) flightRecordHead.getImageCount() + "" +
                "&videoCount=" + (int) flightRecordHead.getVideoCount() + "&firewareInfo=" + flightRecordHead.getFirmwareInfo();
        FormParams ajaxParams = new FormParams();
        ajaxParams.addForm("a", "reqUploadFlyrecordTask");
        ajaxParams.addForm("ixtetoId", ixtetoId);
        ajaxParams.addForm("actCode", actCode);
        ajaxParams.addForm("userCode", userCode);
        ajaxParams.addForm("proSN", sn.trim());
        ajaxParams.addForm("flyDistance", "" + flightRecordHead.getDistance());
        ajaxParams.addForm("flyTimeDuration", "" + flightRecordHead.getFlightTime());
        ajaxParams.addForm("flyMaxAltitude", "" + flightRecordHead.getMaxAltitude());
        ajaxParams.addForm("videoTimeDuration", "" + flightRecordHead.getVideoTime());
        ajaxParams.addForm("takeoffTime", FlightRecordTools.timeToDate(flightRecordHead.getFlightAt()));
        ajaxParams.addForm("locationName", flightRecordHead.getLocationName().trim());
        ajaxParams.addForm("imageCount", "" + (int) flightRecordHead.getImageCount());
        ajaxParams.addForm("videoCount", "" + (int) flightRecordHead.getVideoCount());
        ajaxParams.addForm("firewareInfo", flightRecordHead.getFirmwareInfo());
        ajaxParams.addForm("_sign", SignModel.getSignString(params));
        okHttpManager.post(SignModel.getPersonalCenterUrl(), null, ajaxParams, new ResponseCallBack<String>() {


            @Override
            public String convert(ResponseInterface originResponse) throws Exception {
                if (originResponse.isSuccess()) {
                    String result = originResponse.getString();
                    try {
                        int code = new JSONObject(result).getInt("code");
                        IxtetoLog.e(TAG, result);
                        // Code 1 is a new record and -1001 a record the server already has. Both
                        // are zipped and uploaded, the first with flyrecordId and the second with
                        // dupfileflyid.
                        if (isNetWorkActionSuccess(result) || code == -1001) {
                            // Images are gathered only when the head reports images, and only
                            // lower-case ".jpg" names are included here.
                            int num = flightRecordHead.getImageCount();
                            String dirNameStr = IxtetoMD5Util.getMD5String(mFile.getName().trim() + flightRecordHead.getAircraftSn().trim());
                            // The zip is named after the record file plus ".zip" in the records
                            // root; sendFlightRecord derives the local name back from it.
                            File file = new File(FlightLogPathUtils.getFlightRecordPath(), mFile.getName().trim() + ".zip");
                            String flyRecordId;
                            if (code != -1001) {
                                flyRecordId = new JSONObject(result).getJSONObject("data").getString("flyrecordId");
                            } else {
                                flyRecordId = new JSONObject(result).getJSONObject("data").getString("dupfileflyid");
                            }
                            ArrayList<File> zipFiles = new ArrayList<>();
                            zipFiles.add(mFile);
                            if (num > 0) {
                                final File imageDir = new File(FlightLogPathUtils.getFlightRecordPath() + dirNameStr);
                                if (imageDir.exists() && imageDir.isDirectory()) {
                                    File[] files = imageDir.listFiles();
                                    for (File imageFile : files) {
                                        if (imageFile.getName().endsWith(".jpg")) {
                                            zipFiles.add(imageFile);
                                        }
                                    }
                                }
                            }
                            ZipUtils.zipFiles(zipFiles, file);
                            UpLoadBean upLoadBean = new UpLoadBean();
                            upLoadBean.setFile(file);
                            upLoadBean.setFlyRecordId(flyRecordId);
                            upLoadBean.setFavorite(flightRecordBean.isCollect());
                            // Same monitor as the synchronized counters and onUpLoadAnswered,
                            // whose isAllUpload reads this list after the last answer.
                            synchronized (IxtetoFlightRecordManagerPop.this) {
                                upLoadBeanArrayList.add(upLoadBean);
                            }
                        } else {
                            // Any other code (e.g. "not signed in") is an answered failure.
                            addSynFailed();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        addSynFailed();
                    } finally {
                        // The finally decrements once on success, failure code, JSON error and IO
                        // error alike. The else branch and onFailure cover the remaining outcomes.
                        onUpLoadAnswered();
                    }
                } else {
                    // A failed HTTP status still counts as one answer, so the pending count can
                    // reach zero.
                    addSynFailed();
                    onUpLoadAnswered();
                }
                return originResponse.getString();
            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                // Network errors count as failed and answered too, so every registration lowers
                // the pending count exactly once.
                addSynFailed();
                onUpLoadAnswered();
                IxtetoLog.e(TAG, throwable.toString());
            }
        });
    }

    /**
     * Uploads one zip with its server id and favorite flag as multipart form data. On success the
     * local row gets the server id, so the next sync does not upload it again.
     */
    private OKCancelable sendFlightRecord(String flyrecordId, final File file, boolean isFavorite) {
        String params = "ixtetoId=" + ixtetoId + "&actCode=" + actCode + "&userCode=" + userCode + "&flyrecordId=" + flyrecordId + "&favorite=" + isFavorite;
        String sign = SignModel.getSignString(params);

        Mutlipart multiparEntity = new Mutlipart();
        multiparEntity.setType("multipart/form-data");
        multiparEntity.addPart("a", "uploadFlyRecord");
        multiparEntity.addPart("ixtetoId", ixtetoId);
        multiparEntity.addPart("actCode", actCode);
        multiparEntity.addPart("userCode", userCode);
        multiparEntity.addPart("flyrecordId", flyrecordId);
        multiparEntity.addPart("favorite", "" + isFavorite);
        multiparEntity.addPart("_sign", sign);
        multiparEntity.addPart("userfile", file.getName(), "application/octet-stream", file);

        return okHttpManager.uploadCancelable(SignModel.getPersonalCenterUrl(), null, multiparEntity, new ResponseCallBack<String>() {
            @Override
            public String convert(ResponseInterface originResponse) throws Exception {
                if (originResponse.isSuccess()) {
                    final String result = originResponse.getString();
                    IxtetoLog.e(TAG, "onSuccess:" + result);
                    if (isNetWorkActionSuccess(result)) {
                        // The local name is the zip name up to its first dot, e.g. "rec_1.zip"
                        // gives "rec_1"; the first row found with it is updated.
                        String fileName = file.getName().trim().split("\\.")[0];
                        List<FlightRecordBean> flightRecordBeans = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByFileName(fileName);

                        if (flightRecordBeans.size() > 0) {
                            FlightRecordBean flightRecordBean = flightRecordBeans.get(0);
                            flightRecordBean.setFlightRecordId(flyrecordId);
                            IxtetoDatabaseManager.instance().getFlightRecordTable().update(flightRecordBean);
                        }
                        //单个成功就直接记录结果
                        addSynSuccess();
                    } else {
                        //单个失败就直接记录结果
                        addSynFailed();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // On -1001 the record still counts as failed, but the server's id for
                            // the matching file is stored locally so later syncs treat it as
                            // uploaded.
                            if (code == -1001) {
                                //文件一样
                                String flyId = jsonObject.getJSONObject("data").getString("dupfileflyid");
                                String fileName = file.getName().trim().split("\\.")[0];
                                List<FlightRecordBean> flightRecordBeans = IxtetoDatabaseManager.instance().getFlightRecordTable().findAllByFileName(fileName);
                                if (flightRecordBeans.size() > 0) {
                                    FlightRecordBean flightRecordBean = flightRecordBeans.get(0);
                                    flightRecordBean.setFlightRecordId(flyId);
                                    IxtetoDatabaseManager.instance().getFlightRecordTable().update(flightRecordBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The zip is deleted after any answer with a success status; onFailure deletes
                    // it too.
                    file.delete();
                }
                return originResponse.getString();
            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                IxtetoLog.e(TAG, "onFailure:" + throwable.getMessage());
                addSynFailed();
                file.delete();
            }
        });
    }

    /**
     * Runs once after the last registration answer. If any zips were made, it sums their sizes and
     * asks the server for the user's quota before uploading; if none were made, it goes straight
     * to downloads.
     */
    private void isAllUpload() {
        if (upLoadCount == 0 && dealAllUpLoadData) {
            long totalSize = 0;
            dealAllUpLoadData = false;
            if (upLoadBeanArrayList.size() > 0) {
                for (UpLoadBean upLoadBean : upLoadBeanArrayList) {
                    try {
                        // Adds the byte count FileInputStream.available reports for each zip; a
                        // zip that cannot be opened adds nothing.
                        FileInputStream fis = new FileInputStream(upLoadBean.getFile());
                        int size = fis.available();
                        fis.close();
                        totalSize += size;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String params = "ixtetoId=" + ixtetoId + "&actCode=" + actCode + "&userCode=" + userCode;
                FormParams ajaxParams = new FormParams();
                ajaxParams.addForm("a", "fetchUserRecordsInfo");
                ajaxParams.addForm("ixtetoId", ixtetoId);
                ajaxParams.addForm("actCode", actCode);
                ajaxParams.addForm("userCode", userCode);
                ajaxParams.addForm("_sign", SignModel.getSignString(params));
                final long finalTotalSize = totalSize;
                okHttpManager.post(SignModel.getPersonalCenterUrl(), null, ajaxParams, new ResponseCallBack<FetchUserRecordsInfo>() {

                    @Override
                    public FetchUserRecordsInfo convert(ResponseInterface originResponse) throws Exception {
                        if (originResponse.isSuccess()) {
                            String result = originResponse.getString();
                            IxtetoLog.e(TAG, "onSuccess:" + result);
                            try {
                                if (isNetWorkActionSuccess(result)) {
                                    jsonObject = new JSONObject(result);
                                    // The quota fields are read from data.UserRecordsInfo and
                                    // handed to onSuccess as a bean.
                                    String userRecordsInfoStr = jsonObject.getJSONObject("data").getJSONObject("UserRecordsInfo").toString();
                                    return gson.fromJson(userRecordsInfoStr, FetchUserRecordsInfo.class);
                                } else {
                                    synRecordFailure();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                synRecordFailure();
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(FetchUserRecordsInfo fetchUserRecordsInfo) {
                        if (fetchUserRecordsInfo != null) {
                            // Free space is the quota minus the space in use, compared with the
                            // local total.
                            compareSize(fetchUserRecordsInfo.getSpaceQuota() - fetchUserRecordsInfo.getSpaceInUse(), finalTotalSize);
                        } else {
                            synRecordFailure();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        synRecordFailure();
                    }
                });
            } else {
                int downLoadSize = downLoadDataList.size();
                if (downLoadSize > 0 && !isCancel) {
                    dealFlightRecordList(downLoadDataList);
                }
            }
        }
    }

    /**
     * Scales the zip total by FlightRecordTools.FILE_SIZE_TIME before comparing. Example: with
     * 1000 free and a scaled need of 1200, the activity's dialog gets a shortfall of 200; with
     * enough space the uploads start at once.
     */
    private void compareSize(double serviceSpace, double fileSpace) {
        fileSpace = fileSpace * FlightRecordTools.FILE_SIZE_TIME;
        int compare = Double.compare(serviceSpace, fileSpace);
        if (compare < 0) {
            ixtetoFlightRecordListActivity.showUpLoadDialog(((long) (fileSpace - serviceSpace)));
        } else {
            continueUpLoad();
        }
    }

    /**
     * Only a code of exactly 1 counts as success; unparsable JSON or a missing code gives false.
     */
    private boolean isNetWorkActionSuccess(String result) {
        try {
            int code = new JSONObject(result).getInt("code");
            if (code == 1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends every queued zip and registers each request for cancel, then starts the downloads, so
     * uploads and downloads run at the same time.
     */
    public void continueUpLoad() {
        if (upLoadBeanArrayList.size() > 0 && !isCancel) {
            for (UpLoadBean upLoadBean : upLoadBeanArrayList) {
                lock.lock();
                try {
                    okCancelableArrayList.add(sendFlightRecord(upLoadBean.getFlyRecordId(), upLoadBean.getFile(), upLoadBean.isFavorite()));
                } finally {
                    lock.unlock();
                }

            }
        }

        int downLoadSize = downLoadDataList.size();
        if (downLoadSize > 0 && !isCancel) {
            dealFlightRecordList(downLoadDataList);
        }
    }

    /**
     * Safe to call when already hidden; it only dismisses a showing popup.
     */
    public void dismissManagerPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Enables or disables each button in the group, not the group itself, so the buttons cannot be
     * tapped while work runs.
     */
    private void changeRadioGroupState(RadioGroup radioGroup, boolean isEnable) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(isEnable);
        }
    }

    /**
     * Does nothing once onActivityDestroy has cleared the callback.
     */
    public void synRecordFailure() {
        if (iFlightRecordSynResultCallback != null) {
            iFlightRecordSynResultCallback.onSynRecordFailure();
        }
    }

    /**
     * Called from the worker-side counters and from compareFlightRecord; does nothing once the
     * callback is cleared.
     */
    public void synRecordData(int synSuccess, int synFailed, int synTotal) {
        if (iFlightRecordSynResultCallback != null) {
            iFlightRecordSynResultCallback.onSynRecord(synSuccess, synFailed, synTotal);
        }
    }

    /**
     * Synchronized so increments from network, unzip and cleanup threads are not lost, and each
     * report carries a consistent triple.
     */
    private synchronized void addSynSuccess() {
        synSuccess++;
        synRecordData(synSuccess, synFailed, synTotal);
    }

    private synchronized void addSynFailed() {
        synFailed++;
        synRecordData(synSuccess, synFailed, synTotal);
    }

    /**
     * Lowers the pending count and checks it under one monitor, so only one answer sees zero and
     * starts the next step.
     */
    private synchronized void onUpLoadAnswered() {
        upLoadCount--;
        isAllUpload();
    }


    /**
     * Stops the unzip executor and drops it, so later downloads are not unzipped. Shuts the
     * cleanup worker, drops the result callback so late answers reach no UI, dismisses the popup
     * and closes the flight record table.
     */
    public void onActivityDestroy() {
        if (zipThreadPool != null) {
            zipThreadPool.shutdownNow();
            zipThreadPool = null;
        }
        pool.shutdown();
        iFlightRecordSynResultCallback = null;
        dismissManagerPop();
        IxtetoDatabaseManager.instance().getFlightRecordTable().close();
    }

    /**
     * Holds its owner weakly and ignores messages when the owner is gone or the popup is hidden,
     * so late results after a dismiss do not touch the views.
     */
    private static class SyncHandler extends WeakHandler<IxtetoFlightRecordManagerPop> {

        private SyncHandler(IxtetoFlightRecordManagerPop owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            IxtetoFlightRecordManagerPop managerPop = getOwner();
            if (managerPop == null || !managerPop.isShowing()) {
                return;
            }

            switch (msg.what) {
                case REFRESH_UI:
                    managerPop.syncToRefreshUI();
                    break;
                case REFRESH_FAILURE:
                    managerPop.syncRecordsFailed();
                    break;
                default:
                    break;
            }
        }
    }
}
