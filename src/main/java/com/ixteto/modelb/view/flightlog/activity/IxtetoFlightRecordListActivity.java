/*
 * Shows the current user's flight records as a paged list that can be filtered by aircraft SN,
 * with totals above it and links to a map view, an image viewer, a device picker and a log manager
 * popup. Loading goes through mHandler: switchHandler calls updateData, which reads database rows,
 * drops those whose log file is gone, groups them by SN into snDataMap and fills the device
 * picker. getData then copies a filtered page from flightRecordBeanArrayList into dataList, which
 * FlightRecordAdapter renders. parseRecordHead must run on a page before its rows are drawn,
 * because getView reads each row's header from ParserFlightRecordManager by file name and fills
 * nothing for rows it cannot find. filter_fly_sn, aliasMap and both lists are shared by the
 * handler, the popup callbacks and ResumeTask, which on each resume applies pending additions and
 * deletions and rebuilds the list from FlightRecordBeanManager.
 */
package com.ixteto.modelb.view.flightlog.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.flightlog.engine.UserProduce;
import com.ixteto.modelb.view.flightlog.utils.ClickLimit;
import com.ixteto.modelb.view.flightlog.utils.FlightRecordTools;
import com.ixteto.modelb.view.flightlog.utils.ImageLoaderUtils;
import com.ixteto.modelb.view.flightlog.widget.IxtetoFlightRecordFetchSnPop;
import com.ixteto.modelb.view.flightlog.widget.IxtetoFlightRecordManagerPop;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelb.view.personalcenter.setting.utils.DataProtectDialog;
import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.OnNoContinuousClickListener;
import com.ixteto.modelb.widget.IxtetoProgressDialog;
import com.ixteto.modelb.widget.CircleImageView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.database.IxtetoDatabaseManager;
import com.ixteto.modelblib.lib.domain.core.database.table.FlightRecordTable;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightParseBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.interfaces.IIxtetoGeoSearchResultCallback;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightRecordBeanManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightRecordFileManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightRecordLocationManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.ParserFlightRecordManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightLogPathUtils;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordCompareTools;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FormatUtil;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.MapUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.modelblib.view.autelhome.IxtetoHomeBaseActivity;
import com.ixteto.sdk10.IxtetoCommunity.utils.IxtetoMD5Util;
import com.ixteto.sdk10.IxtetoCommunity.utils.SignModel;
import com.ixteto.util.log.IxtetoLog;
import com.ixteto.util.okhttp.OkHttpManager;
import com.ixteto.util.okhttp.callback.ResponseCallBack;
import com.ixteto.util.okhttp.callback.ResponseInterface;
import com.ixteto.util.okhttp.model.FormParams;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most list, filter and dialog work runs inside switchHandler, reached by messages sent to
 * mHandler, so callers such as refreshData and showUpLoadDialog only queue work and never touch
 * the views directly.
 */
public class IxtetoFlightRecordListActivity extends IxtetoBaseActivity {
    private static final String TAG = "IxtetoFlightRecordListActivity";
    //region 变量定义
    /**
     * 是否测试
     */
    private static boolean TEST = false;
    /**
     * 数据列表
     */
    private ArrayList<FlightRecordBean> flightRecordBeanArrayList = new ArrayList<>();
    /**
     * The rows the adapter shows, always a prefix page copied from flightRecordBeanArrayList; it
     * grows by up to PAGE_SIZE * 3 rows per pull-up.
     */
    private ArrayList<FlightRecordBean> dataList = new ArrayList<>();
    private TextView flyTimeText;
    private TextView flyDistanceText;
    private TextView flyDistanceTextUnit;
    private TextView flyTimesText;
    private View rl_no_record;

    private RelativeLayout deviceSnLayout;
    private TextView flight_record_fly_sn;
    private ImageView flight_record_fly_sn_iv;
    private ImageView flyBackImage;
    private PullToRefreshListView fileListView;
    private FlightRecordAdapter flightRecordAdapter;
    private ImageView cloudImageBtn;

    private LinearLayout rootLayout;
    private IxtetoFlightRecordManagerPop flightRecordManagerPop;
    private IxtetoFlightRecordFetchSnPop flightRecordFetchSnPop;
    private IxtetoProgressDialog ixtetoProgressDialog;
    private RefreshTask mRefreshTask;
    private ResumeTask mResumeTask;

    /**
     * Maps an aircraft SN to the alias shown in the picker and header. Filled from the server by
     * queryUserProduce, and updateData maps any SN with a blank alias to itself, so lookups for
     * listed SNs return text rather than null.
     */
    private HashMap<String, String> aliasMap = new HashMap<>();
    /**
     * Maps an SN, or the unknown-SN label for records with an empty SN, to that device's records;
     * it is rebuilt by updateData and handed to FlightRecordBeanManager.
     */
    private HashMap<String, List<FlightRecordBean>> snDataMap = new HashMap<>();
    /**
     * Holds one SN per record while updateData runs, then is deduplicated before being copied into
     * the picker list.
     */
    private ArrayList<String> deviceSnList = new ArrayList<>();
    /**
     * The picker entries. Index 0 is always the all-devices label and real SNs follow, so a size
     * of 2 means exactly one device.
     */
    private ArrayList<String> deviceSnListMap = new ArrayList<>();
    private CircleImageView flight_record_user_image;
    private OkHttpManager okHttpManager = new OkHttpManager.Builder().build();
    /**
     * The account fields read in onCreate are sent, together with a signature, in every request
     * this activity makes.
     */
    private String ixtetoId;
    private String userCode;
    private String actCode;
    private Context mContext = this;
    private Gson gson = new Gson();
    /**
     * 删除文件大小
     */
    private long deleteSize = 0;
    /**
     * 过滤条件-飞机SN号
     */
    private String filter_fly_sn = ResourcesUtils.getString(R.string.flight_record_all_device); //默认值
    /**
     * getData adds at most PAGE_SIZE * 3 = 21 rows per call.
     */
    private static final int PAGE_SIZE = 7;
    /**
     * True while the list is not idle. getView skips address lookups and the lookup callback drops
     * its result while it is set.
     */
    private boolean isScroll = false;
    /**
     * 刷新
     */
    public static final int REFRESH_SN_LIST = 1;
    private IxtetoFlightRecordListHandler mHandler;
    /**
     * 全部刷新数据
     */
    public static final int REFRESH_DATA_ALL = 2;
    /**
     * 收藏变化
     */
    public static final int REFRESH_DATA_COLLECT_CHANGE = 3;
    public static final int REFRESH_DATA_NUM_CHANGE = 4;
    /**
     * Reloads from FlightRecordBeanManager's per-SN cache without reading the database or checking
     * files.
     */
    public static final int REFRESH_DATA_SN_CHANGE = 5;
    /**
     * Ends the pull-to-refresh animation; the pull listeners send it 500 ms after loading.
     */
    public static final int REFRESH_COMPLETE = 9;
    /**
     * Carries the size to free in obj as a boxed long, which switchHandler unboxes into
     * deleteSize.
     */
    public static final int SHOW_NO_SPACE_DIALOG = 10;
    private NotificationDialog upLoadNoSpaceDialog;
    private CheckBox saveCollectCB;
    //数据列表
    private List<FlightRecordBean> addChangeDatas = new ArrayList<>();
    private List<FlightRecordBean> deleteChangeDatas = new ArrayList<>();
    //endregion

    //region 初始化方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_record_list);
        //判断是否具有读写权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request code 123 is never checked here. REFRESH_DATA_ALL loads nothing while the
            // permission is missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }

        IntentFilter filter = new IntentFilter();
        // receiver finishes this activity when the system locale changes.
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(receiver, filter);

        // The handler must exist before mHideRunnable is posted and before refreshData, since both
        // go through it.
        mHandler = new IxtetoFlightRecordListHandler(this);
        // 隐藏navigationbar
        mHandler.post(mHideRunnable);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Any change to system UI visibility, such as the bars reappearing, queues another
                // hide.
                mHandler.post(mHideRunnable);
            }
        });

        // initView must run before queryUserProduce, whose callback writes aliases into
        // flightRecordFetchSnPop, which initView creates.
        initView();
        ixtetoId = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
        actCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_actcode");
        userCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_code");

        queryUserProduce();
        // setListeners attaches a dismiss listener to this dialog, so the dialog must be created
        // first.
        ixtetoProgressDialog = new IxtetoProgressDialog(this, false);
        ixtetoProgressDialog.setCancelable(false);

        setListeners();

        // Directories for other users are cleared before the first load, using the current
        // ixtetoId.
        FlightRecordFileManager.getInstance().clearOtherDir(ixtetoId);
        // The message is only handled after onCreate returns, by which point clickLimit on the
        // next line is set.
        refreshData(getFilter_fly_sn(), REFRESH_DATA_ALL);
        clickLimit = new ClickLimit();
    }


    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            int flags;
            int curApiVersion = Build.VERSION.SDK_INT;
            // From API 19, immersive mode hides both the status and navigation bars; earlier
            // versions can only hide the navigation bar.
            if (curApiVersion >= Build.VERSION_CODES.KITKAT) {
                // This work only for android 4.4+
                flags = View.SYSTEM_UI_FLAG_IMMERSIVE
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else {
                flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    };

    private void initView() {
        flyTimeText = (TextView) findViewById(R.id.flight_record_fly_time);
        flyDistanceText = (TextView) findViewById(R.id.flight_record_fly_distance);
        flyDistanceTextUnit = (TextView) findViewById(R.id.flight_record_fly_distance_unit);
        flyTimesText = (TextView) findViewById(R.id.flight_record_fly_times);
        flight_record_fly_sn = (TextView) findViewById(R.id.flight_record_device_sn_tv);
        flight_record_fly_sn_iv = (ImageView) findViewById(R.id.flight_record_device_sn_img);
        flyBackImage = (ImageView) findViewById(R.id.flight_record_back);
        flight_record_user_image = (CircleImageView) findViewById(R.id.flight_record_user_image);
        rl_no_record = findViewById(R.id.rl_no_record);

        flyBackImage.setOnClickListener(onNoContinuousClickListener);

        String imagePath = SharedPreferencesStore.getString("setting_config", "sp_personal_center_image_url");
        // Loads the saved avatar URL, showing the default user icon until it arrives or when it
        // fails.
        GlideApp.with(this).load(imagePath).placeholder(R.mipmap.icon_me_user_photo).into(flight_record_user_image);

        flightRecordFetchSnPop = new IxtetoFlightRecordFetchSnPop(this);

        flightRecordFetchSnPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker's data is deviceSnListMap, so position 0 selects the all-devices
                // label.
                String sn = (String) flightRecordFetchSnPop.getData().get(position);
                filter_fly_sn = sn;
                flightRecordFetchSnPop.setSelectDevicesSN(sn);

                // The SN is set in filter_fly_sn before the message is queued, so getData filters
                // with the new value when switchHandler runs.
                refreshData(sn, REFRESH_DATA_SN_CHANGE);

                // Real SNs show their alias. The all-devices label shows as is; the unknown-SN
                // label maps to itself in aliasMap.
                if (!sn.equalsIgnoreCase(ResourcesUtils.getString(R.string.flight_record_all_device))) {
                    flight_record_fly_sn.setText(aliasMap.get(sn));
                } else {
                    flight_record_fly_sn.setText(sn);
                }
                //隐藏
                flightRecordFetchSnPop.dismiss();
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.flight_record_list_root_view);

        cloudImageBtn = (ImageView) findViewById(R.id.flight_record_cloud);
        cloudImageBtn.setOnClickListener(onNoContinuousClickListener);

        fileListView = (PullToRefreshListView) findViewById(R.id.flight_record_list_view);
        // BOTH enables pull-down to reload from the first page and pull-up to append the next
        // page.
        fileListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy for the end (pull-up) loading layout only, so only the pull-up label changes.
        ILoadingLayout iLoadingLayout = fileListView.getLoadingLayoutProxy(false, true);
        iLoadingLayout.setPullLabel(ResourcesUtils.getString(R.string.flight_record_list_pull_up_text));
        flightRecordAdapter = new FlightRecordAdapter();
        fileListView.setAdapter(flightRecordAdapter);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 防止多次点击
                if (clickLimit.check("IxtetoFlightRecordListActivity")) {
                    return;
                }
                Intent intent = new Intent(IxtetoFlightRecordListActivity.this, IxtetoFlightRecordMapActivity.class);
                // The pull-to-refresh list places its loading header at position 0, so position -
                // 1 is the row's index in dataList.
                intent.putExtra("POSITION_DATA_KEY", position - 1);
                startActivity(intent);
            }
        });
        fileListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passing true clears dataList and copies the first page again from
                // flightRecordBeanArrayList.
                getData(dataList, flightRecordBeanArrayList, true);
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Saves the old row count so the list can jump to the first new row; for example,
                // with 21 rows shown and 30 in total, 9 rows are added and the selection moves to
                // index 21.
                int oldSize = dataList.size();
                getData(dataList, flightRecordBeanArrayList, false);
                ((ListView) fileListView.getRefreshableView()).setSelection(oldSize);
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500L);
            }
        });

        // Cancel reports the sync as failed without a toast. Continue sends deleteSize to the
        // server, which then either resumes or fails the upload.
        upLoadNoSpaceDialog = new NotificationDialog(this, R.layout.flightrecord_upload_notification_checkbox_two_button).setCancelClickListener(R.string.flight_record_cancel_syn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLoadNoSpaceDialog.dismissDialog();
                if (flightRecordManagerPop != null) {
                    flightRecordManagerPop.syncFailedNoToast();
                }
            }
        }).setOkClickListener(R.string.flight_record_continue_syn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调继续上传的接口
                sendDeleteMsg();

                upLoadNoSpaceDialog.dismissDialog();
            }
        });
        // When checked, favourites are kept: sendDeleteMsg sends the negation as delFavorite.
        saveCollectCB = (CheckBox) upLoadNoSpaceDialog.getDialogView().findViewById(R.id.upload_notification_save_collect_cb);

        deviceSnLayout = (RelativeLayout) findViewById(R.id.flight_record_all_device_layout);
        deviceSnLayout.setOnClickListener(onNoContinuousClickListener);

    }

    private OnNoContinuousClickListener onNoContinuousClickListener = new OnNoContinuousClickListener() {
        @Override
        public void onNoContinuousClick(View v) {
            // Routes the three clickable views: the cloud button opens the data protection flow,
            // back finishes, and the device row toggles the SN picker.
            switch (v.getId()) {
                case R.id.flight_record_cloud:
                    showDataPwdProtectDialog(IxtetoFlightRecordListActivity.this);
                    break;
                case R.id.flight_record_back:
                    finish();
                    break;
                case R.id.flight_record_all_device_layout:
                    if (!flightRecordFetchSnPop.isShowing()) {
                        // Marks the current filter in the picker before showing it, so the
                        // highlighted entry matches the header.
                        flightRecordFetchSnPop.setSelectDevicesSN(filter_fly_sn);
                        flightRecordFetchSnPop.show(rootLayout);
                    } else {
                        flightRecordFetchSnPop.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void setListeners() {
        fileListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                        // An idle state resumes image loading and redraws rows; any other state
                        // pauses loading.
                        listScrollStoped();
                        break;
                    default:
                        listScrolling();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        ixtetoProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Showing a dialog can bring the system bars back, so closing the progress dialog
                // hides them again.
                hideNavigationBar();
            }
        });
    }

    private void listScrollStoped() {
        isScroll = false;
        ImageLoader.getInstance().resume();
        // Rows drawn during a scroll skipped their address lookup, so redrawing them once idle
        // starts those lookups.
        if (flightRecordAdapter != null) {
            flightRecordAdapter.notifyDataSetChanged();
        }
    }

    private void listScrolling() {
        isScroll = true;
        ImageLoader.getInstance().pause();
    }

    /**
     * Goes through mHandler so the dialog is shown from switchHandler; the long is boxed into obj.
     */
    public void showUpLoadDialog(long deleteSize) {
        Message message = new Message();
        message.what = SHOW_NO_SPACE_DIALOG;
        message.obj = deleteSize;
        mHandler.sendMessage(message);
    }

    private void sendDeleteMsg() {
        // The signature covers this query string of the same values in this order, so any change
        // to the form fields must also change this string.
        String deleteMsg = "ixtetoId=" + ixtetoId + "&actCode=" + actCode + "&userCode=" + userCode + "&delSize=" + deleteSize + "&delFavorite=" + (!saveCollectCB.isChecked());
        FormParams ajaxParams = new FormParams();
        ajaxParams.addForm("a", "delHistories");
        ajaxParams.addForm("ixtetoId", ixtetoId);
        ajaxParams.addForm("actCode", actCode);
        ajaxParams.addForm("userCode", userCode);
        ajaxParams.addForm("delSize", "" + deleteSize);
        ajaxParams.addForm("delFavorite", (!saveCollectCB.isChecked()) + "");
        ajaxParams.addForm("_sign", SignModel.getSignString(deleteMsg));
        // A response with code 1 resumes the upload. Any other code or unparsable JSON fails it,
        // and so does a transport failure; a response that is not successful calls neither.
        okHttpManager.post(SignModel.getPersonalCenterUrl(), null, ajaxParams, new ResponseCallBack<String>() {
            @Override
            public String convert(ResponseInterface response) throws Exception {
                if (response.isSuccess()) {
                    String body = response.getString();
                    IxtetoLog.e("FlightRecordManagerPop", body);
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            flightRecordManagerPop.synRecordFailure();
                        } else {
                            flightRecordManagerPop.continueUpLoad();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        flightRecordManagerPop.synRecordFailure();
                    }
                }
                return response.getString();
            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                IxtetoLog.e("FlightRecordManagerPop", throwable.toString());
                flightRecordManagerPop.synRecordFailure();
            }
        });
    }

    private void queryUserProduce() {
        // Only the user code is signed for this request.
        String requestMsg = "usercode=" + userCode;
        FormParams ajaxParams = new FormParams();
        ajaxParams.addForm("a", "queryProducts");
        ajaxParams.addForm("usercode", userCode);
        ajaxParams.addForm("_sign", SignModel.getSignString(requestMsg));
        okHttpManager.post(SignModel.getPersonalCenterUrl(), null, ajaxParams, new ResponseCallBack<String>() {
            @Override
            public String convert(ResponseInterface response) throws Exception {
                if (response.isSuccess()) {
                    String body = response.getString();
                    IxtetoLog.e(TAG, body);
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int code = jsonObject.getInt("code");
                        // Only a code of 1 stores aliases; any other code, a parse error or a
                        // failure leaves aliasMap as it was.
                        if (code == 1) {
                            JSONArray recordArray = jsonObject.getJSONObject("data").getJSONArray("result");
                            for (int i = 0; i < recordArray.length(); i++) {
                                UserProduce userProduce = gson.fromJson(recordArray.getJSONObject(i).toString(), UserProduce.class);
                                // Each product maps its aircraft SN to its device alias; a later
                                // entry with the same SN overwrites an earlier one.
                                aliasMap.put(userProduce.getAircraftSerialNumber(), userProduce.getDeviceAlias());
                            }
                            flightRecordFetchSnPop.setAliasData(aliasMap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return response.getString();
            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * 更新数据:从数据库获取数据，并刷新UI展示界面
     */
    private List<FlightRecordBean> updateData(String fly_sn) {

        deviceSnList.clear();
        deviceSnListMap.clear();
        // The picker is rebuilt from scratch with the all-devices label at index 0.
        deviceSnListMap.add(ResourcesUtils.getString(R.string.flight_record_all_device));
        String userId = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
        FlightRecordTable flightRecordTable = IxtetoDatabaseManager.instance().getFlightRecordTable();
        //默认用户的数据
        List<FlightRecordBean> defaultDataList = flightRecordTable.findAllByUserId("user_default");
        List<FlightRecordBean> list = defaultDataList;
        //用户登录后的数据
        if (!(TextUtils.isEmpty(userId) || userId.trim().length() == 0)) {
            userId = userId.trim();
            // This query runs before the default rows are reassigned below, so appending them
            // afterwards adds each one only once.
            list = flightRecordTable.findAllByUserId(userId);
            if (defaultDataList != null && defaultDataList.size() > 0) {
                for (FlightRecordBean flightRecordBean : defaultDataList) {
                    // Rows saved before login are moved to the logged-in user and written back, so
                    // they are found by that user's query next time.
                    flightRecordBean.setUserId(userId);
                    flightRecordTable.update(flightRecordBean);
                }
                list.addAll(defaultDataList);
            }
            if (list.size() > 0) {
                // The map is cleared only when there are records, so an empty result keeps the
                // previous grouping.
                snDataMap.clear();
                for (Iterator<FlightRecordBean> iterator = list.iterator(); iterator.hasNext(); ) {
                    FlightRecordBean flightRecordBean = iterator.next();
                    //日志文件不存在时移除，临时文件也不存在则同时删除数据库记录
                    File file = new File(FlightLogPathUtils.getFlightRecordPath() + flightRecordBean.getFileName());
                    File tempFile = new File(FlightLogPathUtils.getRecordTempPath() + flightRecordBean.getFileName());
                    // A missing log file always hides the record. Its database row is deleted only
                    // when no temp file exists either, so a record with a temp file stays in the
                    // database.
                    if (!file.exists()) {
                        if (!tempFile.exists()) {
                            IxtetoDatabaseManager.instance().getFlightRecordTable().delete(flightRecordBean);
                        }
                        iterator.remove();
                        continue;
                    }
                    //组装sn数据
                    String sn = flightRecordBean.getProSN();
                    if (TextUtils.isEmpty(sn)) {
                        // Records with an empty SN are grouped, and later filtered, under the
                        // unknown-SN label.
                        sn = ResourcesUtils.getString(R.string.flight_record_unknown_sn);
                    }

                    if (snDataMap.get(sn) == null) {
                        List<FlightRecordBean> snDataList = new ArrayList<>();
                        snDataList.add(flightRecordBean);
                        snDataMap.put(sn, snDataList);
                    } else {
                        snDataMap.get(sn).add(flightRecordBean);
                    }
                    // Adds one entry per record, for example three entries for three flights of
                    // one aircraft, before deduplication.
                    deviceSnList.add(sn);
                    String alias = aliasMap.get(sn);
                    if (TextUtils.isEmpty(alias) || alias.trim().length() == 0) {
                        aliasMap.put(sn, sn);
                    }
                }
                FlightRecordBeanManager.getInstance().updateSnDataMap(snDataMap);
                Collections.sort(list, new FlightRecordCompareTools.ComparatorByTimeAndCollect());
            }

            if (deviceSnList.size() > 0) {
                // Removes duplicate SNs; the order of picker entries after index 0 follows the
                // HashSet, not the records.
                HashSet<String> snHashSet = new HashSet<>(deviceSnList);
                deviceSnList.clear();
                deviceSnList.addAll(snHashSet);
                for (String sn : deviceSnList) {
                    deviceSnListMap.add(sn);
                }
            }

            flightRecordFetchSnPop.setData(deviceSnListMap);
            // Keeps the requested SN only if a device with that SN still has records; otherwise it
            // falls back to all devices.
            if (deviceSnListMap.contains(fly_sn)) {
                filter_fly_sn = fly_sn;
            } else {
                filter_fly_sn = ResourcesUtils.getString(R.string.flight_record_all_device);
            }
            int size = deviceSnListMap.size();
            Message msg = new Message();
            msg.what = REFRESH_SN_LIST;
            // For example, one aircraft gives a size of 2: the all-devices label plus its SN.
            msg.arg1 = size;
            mHandler.sendMessage(msg);

        }

        return list;
    }

    //endregion

    //region 方法

    private void parseRecordHead(List<FlightRecordBean> flightRecordBeen, String flySN) {
        if (TEST) {
            File testFile = new File(FlightLogPathUtils.getFlightRecordPath());
            if (testFile.exists()) {
                File[] filesD = testFile.listFiles();
                if (filesD.length > 0) {
                    // Test mode clears all parsed data and parses every file in the record
                    // directory whose name matches this pattern.
                    ParserFlightRecordManager.getInstance().clearDataList();
                    for (File mFile : filesD) {
                        if (mFile.getName().matches("autel_[0-9]{4}-[0,1][0-9]-[0-3][0-9]_\\[[0-2][0-9]-[0-6][0-9]-[0-6][0-9]-[0-9]{3}\\]_[0-9]{1,3}")) {
                            ParserFlightRecordManager.getInstance().parserFile(mFile, flySN);
                        }
                    }
                }
            }
        } else {
            if (flightRecordBeen != null && flightRecordBeen.size() > 0) {
                for (FlightRecordBean flightRecordBean : flightRecordBeen) {
                    File file = new File(FlightLogPathUtils.getFlightRecordPath() + flightRecordBean.getFileName());
                    IxtetoLog.e("CYK", "IxtetoFlightRecordListActivity.parseRecordHead:" + flightRecordBean.toString() + "  file.exists():" + file.exists());
                    // Existing files are parsed into ParserFlightRecordManager, where getView
                    // looks them up by file name.
                    if (file.exists()) {
                        ParserFlightRecordManager.getInstance().parserFile(file, flySN);
                    } else {
                        File tempFile = new File(FlightLogPathUtils.getRecordTempPath() + flightRecordBean.getFileName());
                        // The same rule as in updateData: the database row goes only when neither
                        // the log nor the temp file exists. The bean itself stays in the caller's
                        // list.
                        if (!tempFile.exists()) {
                            IxtetoDatabaseManager.instance().getFlightRecordTable().delete(flightRecordBean);
                        }
                    }
                }
            }
        }
    }


    private void sortData(List<FlightRecordBean> flightRecordBeanList) {
        // Orders records by ComparatorByTimeAndCollect, then applies the same order to the
        // parser's list and redraws.
        Collections.sort(flightRecordBeanList, new FlightRecordCompareTools.ComparatorByTimeAndCollect());
        ParserFlightRecordManager.getInstance().sortList(flightRecordBeanList);
        flightRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    private boolean getData(List<FlightRecordBean> flightRecordBeanList, List<FlightRecordBean> dataList, boolean isDownRefresh) {
        boolean flag = false;
        //下拉刷新
        if (isDownRefresh) {
            // A pull-down refresh starts the page over, and the adapter is told at once so it
            // never draws from the emptied list.
            flightRecordBeanList.clear();
            flightRecordAdapter.notifyDataSetChanged();
        }
        String snStr = getFilter_fly_sn();
        if (!snStr.equals(ResourcesUtils.getString(R.string.flight_record_all_device))) {
            // Filtering removes records from the source list itself, so after this loop the source
            // holds only records for the chosen SN.
            for (Iterator<FlightRecordBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
                FlightRecordBean flightRecordBean = iterator.next();
                // The unknown-SN filter keeps only records with an empty SN. A real SN keeps
                // exact, case-sensitive matches.
                if (snStr.equals(ResourcesUtils.getString(R.string.flight_record_unknown_sn))) {
                    if (!TextUtils.isEmpty(flightRecordBean.getProSN())) {
                        iterator.remove();
                    }
                } else {
                    if (!snStr.equals(flightRecordBean.getProSN())) {
                        iterator.remove();
                    }
                }
            }
        }

        int oldSize = flightRecordBeanList.size();
        int newSize = dataList.size();

        if (newSize > oldSize) {
            List<FlightRecordBean> flightRecordBeen;
            // Takes the next slice, capped at 21 rows. With 50 records, successive calls copy rows
            // 0–20, then 21–41, then 42–49; a fourth call adds nothing and returns false.
            if ((newSize - oldSize) > PAGE_SIZE * 3) {
                flightRecordBeen = dataList.subList(oldSize, oldSize + PAGE_SIZE * 3);
            } else {
                flightRecordBeen = dataList.subList(oldSize, newSize);
            }
            // Headers are parsed before the rows are added, so getView can find them on the redraw
            // that follows.
            parseRecordHead(flightRecordBeen, getFilter_fly_sn());
            flightRecordBeanList.addAll(flightRecordBeen);
            flightRecordAdapter.notifyDataSetChanged();

            if (isDownRefresh) {
                // After a reload both lists and the parser's list are sorted alike, so later pages
                // continue in displayed order.
                Collections.sort(flightRecordBeanList, new FlightRecordCompareTools.ComparatorByTimeAndCollect());
                Collections.sort(dataList, new FlightRecordCompareTools.ComparatorByTimeAndCollect());
                ParserFlightRecordManager.getInstance().sortList(flightRecordBeanList);
                flightRecordAdapter.notifyDataSetChanged();
            }

            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    private void updateTotalRecord() {
        int tmpCount = 0;
        float tmpTime = 0;
        float tmpDistance = 0;
        // Totals cover every record for the current filter, not just the rows shown; null entries
        // are skipped.
        for (FlightRecordBean flightRecordBean : flightRecordBeanArrayList) {
            if (flightRecordBean != null) {
                tmpTime += flightRecordBean.getFlightTime();
                tmpDistance += flightRecordBean.getDistance();
                tmpCount++;
            }
        }
        // The summed flight time is divided by 3600 and formatted to one decimal; for example,
        // 5400 gives 1.5.
        flyTimeText.setText("" + FormatUtil.formatFloat(tmpTime / 3600, 1));
        flyDistanceText.setText(TransformUtils.getDistanceValueWithKm(tmpDistance));
        flyDistanceTextUnit.setText(TransformUtils.isEnUnit() ? "Mile" : "Km");
        flyTimesText.setText("" + tmpCount);

        // With no records the empty-state view replaces the list.
        rl_no_record.setVisibility(tmpCount > 0 ? View.GONE : View.VISIBLE);
    }

    private FlightRecordBean getFlightRecordBean(String fileName, String proSN) {
        if (flightRecordBeanArrayList != null && flightRecordBeanArrayList.size() > 0) {
            for (FlightRecordBean flightRecordBean : flightRecordBeanArrayList) {
                // Matches on both file name and SN, ignoring case; returns null when no record in
                // the current filtered list matches.
                if (fileName.equalsIgnoreCase(flightRecordBean.getFileName()) && proSN.equalsIgnoreCase(flightRecordBean.getProSN())) {
                    return flightRecordBean;
                }
            }
        }
        return null;
    }

    public void refreshData(int type) {
        // Uses the current filter, so a plain refresh keeps the selected device.
        refreshData(getFilter_fly_sn(), type);
    }

    public void refreshData(String sn, int type) {
        Message msg = new Message();
        msg.what = type;
        // The SN travels in obj and is read when switchHandler handles the message.
        msg.obj = sn;
        mHandler.sendMessage(msg);
    }

    private static class IxtetoFlightRecordListHandler extends WeakHandler<IxtetoFlightRecordListActivity> {
        public IxtetoFlightRecordListHandler(IxtetoFlightRecordListActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            IxtetoFlightRecordListActivity activity = getOwner();
            // Messages that arrive after the activity is gone or destroyed are dropped, so
            // switchHandler never touches released views.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            activity.switchHandler(msg);
        }

    }

    private void switchHandler(Message msg) {
        switch (msg.what) {
            case REFRESH_SN_LIST:
                int size = msg.arg1;
                // A size of 2 means a single device, so it is selected and its alias shown, and
                // the picker is disabled.
                if (size == 2) {
                    filter_fly_sn = deviceSnListMap.get(1);
                    flight_record_fly_sn.setText(aliasMap.get(filter_fly_sn));
                    deviceSnLayout.setEnabled(false);
                    flight_record_fly_sn_iv.setVisibility(View.GONE);
                } else if (size == 1) {
                    filter_fly_sn = ResourcesUtils.getString(R.string.flight_record_all_device);
                    flight_record_fly_sn.setText(filter_fly_sn);
                } else {
                    // With several devices the current filter stays, shown by alias unless it is
                    // the all-devices label.
                    if (!filter_fly_sn.equalsIgnoreCase(ResourcesUtils.getString(R.string.flight_record_all_device))) {
                        flight_record_fly_sn.setText(aliasMap.get(filter_fly_sn));
                    } else {
                        flight_record_fly_sn.setText(filter_fly_sn);
                    }
                }

                // The picker opens only when there are at least two real devices.
                if (size <= 2) {
                    deviceSnLayout.setEnabled(false);
                    flight_record_fly_sn_iv.setVisibility(View.GONE);
                } else {
                    deviceSnLayout.setEnabled(true);
                    flight_record_fly_sn_iv.setVisibility(View.VISIBLE);
                }
                break;
            case REFRESH_DATA_ALL:
                // Without storage permission nothing loads and no progress dialog appears.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ixtetoProgressDialog.show();
                    // Both lists are cleared and the adapter is notified before the load, so the
                    // ListView never holds rows that were removed underneath it.
                    dataList.clear();
                    flightRecordAdapter.notifyDataSetChanged();
                    flightRecordBeanArrayList.clear();
                    // The load is posted to the UI thread, after the progress dialog: updateData
                    // fills the lists, the SN filter and the device picker that this thread
                    // reads. Paging, header parsing and totals follow, and the non-cancelable
                    // progress dialog closes only at the end. The SN is taken now: the message is
                    // recycled once this handler returns.
                    final String sn = (String) msg.obj;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            flightRecordBeanArrayList.addAll(updateData(sn));
                            FlightRecordBeanManager.getInstance().updateFlightRecordBeanArrayList(flightRecordBeanArrayList);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rebuilds the first page from the fresh list, parses its
                                    // headers, then updates the totals.
                                    getData(dataList, flightRecordBeanArrayList, true);
                                    parseRecordHead(dataList, getFilter_fly_sn());
                                    updateTotalRecord();
                                    flightRecordAdapter.notifyDataSetChanged();
                                    ixtetoProgressDialog.dismiss();
                                }
                            });
                        }
                    });
                }
                break;
            case REFRESH_DATA_COLLECT_CHANGE:
                // ComparatorByTimeAndCollect takes the favourite flag into account, so re-sorting
                // moves rows whose flag changed.
                sortData(dataList);
                break;
            case REFRESH_COMPLETE:
                fileListView.onRefreshComplete();
                break;
            case SHOW_NO_SPACE_DIALOG:
                // deleteSize is updated even when the dialog is already open, so Continue always
                // sends the latest value.
                deleteSize = (long) msg.obj;
                // The title, including the size to free, is set only when the dialog is not
                // already showing.
                if (!upLoadNoSpaceDialog.isShowing()) {
                    upLoadNoSpaceDialog.setTitle(ResourcesUtils.getString(R.string.flight_record_upload_no_space_tittle) + " " + TransformUtils.formatData(deleteSize));
                    upLoadNoSpaceDialog.showDialog();
                }
                break;
            case REFRESH_DATA_SN_CHANGE:
                flightRecordBeanArrayList.clear();
                // Loads the chosen SN's records from the manager's cache; getData then starts
                // paging again from the first row.
                flightRecordBeanArrayList.addAll(FlightRecordBeanManager.getInstance().getFlightRecordBeanArrayList((String) msg.obj));
                getData(dataList, flightRecordBeanArrayList, true);
                updateTotalRecord();
                break;
            default:
                break;
        }
    }

    public String getFilter_fly_sn() {
        return filter_fly_sn;
    }
    //endregion

    //region 生命周期接口
    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen can bring the system bars back.
        hideNavigationBar();
        //更新数据
        mResumeTask = new ResumeTask();
        mResumeTask.execute();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        //当日志管理界面处于同步日志或者清空缓存状态时,拦截按键不响应
        if (flightRecordManagerPop != null && (flightRecordManagerPop.isSyning || flightRecordManagerPop.isClearing)) {
            return;
        }

        // An open manager popup is closed first; only a second back press leaves the screen.
        if (flightRecordManagerPop != null && flightRecordManagerPop.isShowing()) {
            flightRecordManagerPop.dismissManagerPop();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set at the end of onCreate and first read by the list's item click listener.
     */
    private ClickLimit clickLimit;

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
        if (flightRecordManagerPop != null) {
            flightRecordManagerPop.onActivityDestroy();
        }
        if (mRefreshTask != null && mRefreshTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRefreshTask.cancel(true);
        }
        // Closes the flight record table after the running task, if any, has been told to cancel.
        IxtetoDatabaseManager.instance().getFlightRecordTable().close();

        super.onDestroy();
    }

    //endregion

    //region 内部类
    class RefreshTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                flightRecordBeanArrayList.addAll(updateData(params[0]));
                FlightRecordBeanManager.getInstance().updateFlightRecordBeanArrayList(flightRecordBeanArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            getData(dataList, flightRecordBeanArrayList, true);
            parseRecordHead(dataList, getFilter_fly_sn());
            updateTotalRecord();
            flightRecordAdapter.notifyDataSetChanged();
            ixtetoProgressDialog.dismiss();
        }
    }

    /**
     * doInBackground applies pending additions and deletions to FlightRecordBeanManager's lists
     * and rebuilds flightRecordBeanArrayList; onPostExecute then resizes the visible page.
     */
    class ResumeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // With no pending changes the list stays as it is, but onPostExecute still
                // refreshes the page and totals.
                if (addChangeDatas.size() > 0 || deleteChangeDatas.size() > 0) {
                    if (addChangeDatas.size() > 0) {
                        // New records get their headers parsed before they are added, so their
                        // rows can be drawn.
                        parseRecordHead(addChangeDatas, getFilter_fly_sn());
                        for (FlightRecordBean flightRecordBean : addChangeDatas) {
                            // A record is added to its SN list and to the full list only if the
                            // current list does not already contain it.
                            if (!flightRecordBeanArrayList.contains(flightRecordBean)) {
                                String sn = flightRecordBean.getProSN();
                                if (TextUtils.isEmpty(sn)) {
                                    // Uses the same unknown-SN key as updateData, so records with
                                    // an empty SN land in the same group.
                                    sn = ResourcesUtils.getString(R.string.flight_record_unknown_sn);
                                }
                                FlightRecordBeanManager.getInstance().getFlightRecordBeanArrayList(sn).add(flightRecordBean);
                                FlightRecordBeanManager.getInstance().getFlightRecordBeanArrayList().add(flightRecordBean);
                            }
                        }
                        addChangeDatas.clear();
                    }
                    if (deleteChangeDatas.size() > 0) {
                        for (FlightRecordBean flightRecordBean : deleteChangeDatas) {
                            // Only records present in the current list are removed from the
                            // manager's lists.
                            if (flightRecordBeanArrayList.contains(flightRecordBean)) {
                                String sn = flightRecordBean.getProSN();
                                if (TextUtils.isEmpty(sn)) {
                                    sn = ResourcesUtils.getString(R.string.flight_record_unknown_sn);
                                }
                                FlightRecordBeanManager.getInstance().getFlightRecordBeanArrayList(sn).remove(flightRecordBean);
                                FlightRecordBeanManager.getInstance().getFlightRecordBeanArrayList().remove(flightRecordBean);
                            }
                        }
                        deleteChangeDatas.clear();
                    }
                    flightRecordBeanArrayList.clear();
                    // Rebuilds the list from the manager's cache for the current filter, sorted as
                    // everywhere else.
                    flightRecordBeanArrayList.addAll(FlightRecordBeanManager.getInstance().getFlightRecordBeanArrayList(getFilter_fly_sn()));
                    Collections.sort(flightRecordBeanArrayList, new FlightRecordCompareTools.ComparatorByTimeAndCollect());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            int dataSize = dataList.size();
            int beenSize = flightRecordBeanArrayList.size();
            List<FlightRecordBean> tmpBeans;
            // Keeps the number of visible rows stable: with 21 rows shown and 40 records, the
            // first 21 are shown; if only 19 remain, all 19 are shown.
            if (dataSize >= beenSize) {
                tmpBeans = flightRecordBeanArrayList.subList(0, beenSize);
            } else {
                tmpBeans = flightRecordBeanArrayList.subList(0, dataSize);
            }
            dataList.clear();
            dataList.addAll(tmpBeans);
            flightRecordAdapter.notifyDataSetChanged();
            updateTotalRecord();
            // Sorts the new page and the parser's list, then redraws.
            sortData(dataList);
        }
    }

    /**
     * Draws rows from dataList; each row's values come from the parsed header, and the database
     * record adds the favourite and cloud state.
     */
    private class FlightRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            FRViewHolder frViewHolder;
            // Views are looked up once per inflated row and cached in the holder via the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.flight_record_list_item, null);
                frViewHolder = new FRViewHolder();
                frViewHolder.flightRecord_date = (TextView) convertView.findViewById(R.id.flight_record_date);
                frViewHolder.flightRecord_time = (TextView) convertView.findViewById(R.id.flight_record_time);
                frViewHolder.flightRecord_location = (TextView) convertView.findViewById(R.id.flight_record_item_location);
                frViewHolder.flightRecord_journey = (TextView) convertView.findViewById(R.id.flight_record_item_fly_distance);
                frViewHolder.flightRecord_journey.setTextColor(Color.parseColor("#B5B5B5"));
                frViewHolder.flightRecord_fly_time = (TextView) convertView.findViewById(R.id.flight_record_item_fly_time);
                frViewHolder.flightRecord_fly_time.setTextColor(Color.parseColor("#B5B5B5"));
                frViewHolder.flightRecord_max_altitude = (TextView) convertView.findViewById(R.id.flight_record_item_max_height);
                frViewHolder.flightRecord_max_altitude.setTextColor(Color.parseColor("#B5B5B5"));
                frViewHolder.flightRecord_photo_num = (TextView) convertView.findViewById(R.id.flight_record_item_pic_num);
                frViewHolder.flightRecord_photo_num.setTextColor(Color.parseColor("#B5B5B5"));
                frViewHolder.flightRecord_video_time = (TextView) convertView.findViewById(R.id.flight_record_item_video_time);
                frViewHolder.flightRecord_video_time.setTextColor(Color.parseColor("#B5B5B5"));

                frViewHolder.flightRecord_journey_unit = (TextView) convertView.findViewById(R.id.flight_record_item_fly_distance_unit);
                frViewHolder.flightRecord_journey_unit.setTextColor(Color.parseColor("#B5B5B5"));
                frViewHolder.flightRecord_max_altitude_unit = (TextView) convertView.findViewById(R.id.flight_record_item_max_height_unit);
                frViewHolder.flightRecord_max_altitude_unit.setTextColor(Color.parseColor("#B5B5B5"));
                frViewHolder.flightRecord_collect = (ImageView) convertView.findViewById(R.id.flight_record_collect_img);
                frViewHolder.flightRecord_photo = (ImageView) convertView.findViewById(R.id.flight_record_photo);
                frViewHolder.flightRecord_cloud_up = (ImageView) convertView.findViewById(R.id.flight_record_cloud_up);
                convertView.setTag(frViewHolder);
            } else {
                frViewHolder = (FRViewHolder) convertView.getTag();
            }

            // When no header has been parsed for this file, the view is returned without being
            // filled.
            FlightParseBean flightParseBean = ParserFlightRecordManager.getInstance().getFlightParseBean(dataList.get(position).getFileName());
            if (flightParseBean != null) {
                final FlightRecordHeadModel flightRecordHeadModel = flightParseBean.getFlightRecordHeadData();
                if (flightRecordHeadModel != null) {
                    /** 解析的数据 */
                    int num;
                    int timezone;
                    String dateTime;
                    /** 日志文件名称 */
                    File recordFile = flightParseBean.getFile();
                    /** 数据库对应数据 */
                    final FlightRecordBean flightRecordBean = getFlightRecordBean(recordFile.getName().trim(), flightRecordHeadModel.getAircraftSn());
                    /**
                     * 初始化/刷新item值
                     */
                    num = flightRecordHeadModel.getImageCount();
                    timezone = flightRecordHeadModel.getTimeZone();
                    // The header time is adjusted by its time zone offset before splitting on
                    // spaces.
                    dateTime = FlightRecordTransformTools.transformTimeOffset(flightRecordHeadModel.getFlightAt(), timezone);

                    String[] datetimes = dateTime.split(" ");
                    // Two parts are shown as date and time. Three parts put the last two together
                    // as the time, so "a b c" shows date "a" and time "b c"; any other count
                    // leaves the text unchanged.
                    if (datetimes.length == 2) {
                        frViewHolder.flightRecord_date.setText(datetimes[0]);
                        frViewHolder.flightRecord_time.setText(datetimes[1]);
                    } else if (datetimes.length == 3) {
                        frViewHolder.flightRecord_date.setText(datetimes[0]);
                        frViewHolder.flightRecord_time.setText(datetimes[1] + " " + datetimes[2]);
                    }

                    String address = flightRecordHeadModel.getLocationName().trim();
                    // The tag records which position this recycled view currently shows; the
                    // lookup callback compares against it.
                    frViewHolder.flightRecord_location.setTag(position);
                    // The location falls back in order: the header's place name, the database
                    // location, then the unknown-location text.
                    if (!TextUtils.isEmpty(address)) {
                        frViewHolder.flightRecord_location.setText(address);
                    } else if (flightRecordBean != null && !TextUtils.isEmpty(flightRecordBean.getLocation())) {
                        frViewHolder.flightRecord_location.setText(flightRecordBean.getLocation());
                    } else {
                        frViewHolder.flightRecord_location.setText(ResourcesUtils.getString(R.string.flight_record_location_unknown));
                    }

                    frViewHolder.flightRecord_journey.setText(TransformUtils.getDistanceValueWithm(flightRecordHeadModel.getDistance()));
                    frViewHolder.flightRecord_fly_time.setText(FlightRecordTools.getFlightRecordFlyTime(flightRecordHeadModel.getFlightTime()));
                    frViewHolder.flightRecord_max_altitude.setText(TransformUtils.getDistanceValueWithm(flightRecordHeadModel.getMaxAltitude()));
                    frViewHolder.flightRecord_photo_num.setText(num + "");
                    // The header's video time is multiplied by 1000 before formatting.
                    frViewHolder.flightRecord_video_time.setText(FormatUtil.msFormatFlightLogTime(flightRecordHeadModel.getVideoTime() * 1000) + "");

                    // Lookups start only while the list is idle, so fast scrolling does not send a
                    // request for every row it passes.
                    if (flightRecordBean != null && !isScroll) {
                        final FRViewHolder locationHolder = frViewHolder;
                        FlightRecordLocationManager.getInstance().getAddress(null, flightRecordBean, flightRecordHeadModel, MapUtils.getMapType(IxtetoConfigManager.instance().getAppContext()), new IIxtetoGeoSearchResultCallback() {
                            @Override
                            public void OnGeoSearchResult(final String addressResult) {
                                //当前地址不为空或""
                                if (addressResult != null && !TextUtils.isEmpty(addressResult.trim())) {
                                    if (!isScroll) {
                                        //同一个工作单元且当前未滚动
                                        if (position == (Integer) locationHolder.flightRecord_location.getTag()) {
                                            // The text is set through mHandler, not directly in
                                            // the callback.
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    locationHolder.flightRecord_location.setText(addressResult.trim());
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    }

                    if (flightRecordBean != null) {
                        IxtetoLog.e(TAG, "isCollect:" + flightRecordBean.isCollect()
                                + "   name:" + flightRecordBean.getFileName()
                                + "  ,Head:" + recordFile.getName().trim());
                        if (flightRecordBean.isCollect()) {
                            frViewHolder.flightRecord_collect.setImageResource(R.mipmap.flight_record_collect_image);
                        } else {
                            frViewHolder.flightRecord_collect.setImageResource(R.mipmap.flight_record_no_collect);
                        }
                        // The cloud icon shows only for records with a non-blank flight record id.
                        if (flightRecordBean.getFlightRecordId() == null || flightRecordBean.getFlightRecordId().trim().length() == 0) {
                            frViewHolder.flightRecord_cloud_up.setVisibility(View.INVISIBLE);
                        } else {
                            frViewHolder.flightRecord_cloud_up.setVisibility(View.VISIBLE);
                        }
                    }


                    final FRViewHolder holder = frViewHolder;
                    //数据落库：收藏
                    frViewHolder.flightRecord_collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (flightRecordBean != null) {
                                // The flag flips in memory first. The icon changes only if the
                                // database update succeeds; a failed update flips the flag back.
                                flightRecordBean.setCollect(!flightRecordBean.isCollect());
                                if (IxtetoDatabaseManager.instance().getFlightRecordTable().update(flightRecordBean)) {
                                    if (flightRecordBean.isCollect()) {
                                        holder.flightRecord_collect.setImageResource(R.mipmap.flight_record_collect_image);
                                    } else {
                                        holder.flightRecord_collect.setImageResource(R.mipmap.flight_record_no_collect);
                                    }
                                } else {
                                    flightRecordBean.setCollect(!flightRecordBean.isCollect());
                                }
                            }
                        }
                    });


                    String dirNameStr = null;
                    String imageFilePath = null;
                    // The MD5 of the file name plus SN names this record's image directory; the
                    // photo click opens that directory under the record path.
                    dirNameStr = IxtetoMD5Util.getMD5String(recordFile.getName().trim() + flightRecordHeadModel.getAircraftSn().trim());
                    // Only records with a positive image count look for an image; an empty path
                    // hides the photo.
                    if (num > 0) {
                        imageFilePath = FlightRecordTools.getRecordImagePath(dirNameStr, null);
                    }
                    if (!TextUtils.isEmpty(imageFilePath)) {
                        frViewHolder.flightRecord_photo.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.displayFlightRecordImage("file://" + imageFilePath, frViewHolder.flightRecord_photo);
                        final String finalDirNameStr = dirNameStr;
                        frViewHolder.flightRecord_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String filePath = FlightLogPathUtils.getFlightRecordPath() + finalDirNameStr;
                                Intent intent = new Intent(IxtetoFlightRecordListActivity.this, IxtetoFlightRecordImageDisplayActivity.class);
                                intent.putExtra("FilePath", filePath);
                                startActivity(intent);

                            }
                        });
                    } else {
                        frViewHolder.flightRecord_photo.setVisibility(View.INVISIBLE);
                    }

                }
            }
            return convertView;

        }

        /**
         * Caches one row's views so getView can refill a recycled row without further view
         * lookups.
         */
        class FRViewHolder {
            ImageView flightRecord_cloud_up;
            TextView flightRecord_date;
            TextView flightRecord_time;
            TextView flightRecord_location;
            TextView flightRecord_journey;
            TextView flightRecord_max_altitude;
            TextView flightRecord_photo_num;
            ImageView flightRecord_collect;
            TextView flightRecord_fly_time;
            TextView flightRecord_journey_unit;
            TextView flightRecord_max_altitude_unit;
            TextView flightRecord_video_time;
            ImageView flightRecord_photo;
        }

    }
    //endregion


    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on a locale change unless the delivered context is an
            // IxtetoHomeBaseActivity.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED) && !(context instanceof IxtetoHomeBaseActivity)) {
                finish();
            }
        }
    };


    /**
     * With data protection on, the manager popup opens only after the password dialog's confirm.
     * With it off, the user is offered to turn it on unless they chose not to be asked again, in
     * which case the popup opens at once.
     */
    private void showDataPwdProtectDialog(Context activity) {
        final DataProtectDialog dialog = new DataProtectDialog(activity);
        boolean dataProtectIsOpen = SharedPreferencesStore.getBoolean("setting_config", "sp_data_password_protected_state", false);
        if (dataProtectIsOpen) {
            dialog.createOneEditTextDialog();
            dialog.setDialogTitle(activity.getString(R.string.password_verify));
            dialog.setDialogContent(activity.getString(R.string.please_input_data_protect_pwd));
            dialog.setDialogHintContent(activity.getString(R.string.dialog_setting_open_password_protected_input_password));
            dialog.showDialog();

            dialog.setOnDialogListener(new DataProtectDialog.OnDialogListener() {
                @Override
                public void onSureClick() {
                    //显示飞行记录操作界面
                    if (flightRecordManagerPop != null && flightRecordManagerPop.isShowing()) {
                        flightRecordManagerPop.dismissManagerPop();
                        flightRecordManagerPop = null;
                    }
                    // A fresh popup is built on every open, so it starts from its own initial
                    // state.
                    flightRecordManagerPop = new IxtetoFlightRecordManagerPop(IxtetoFlightRecordListActivity.this);
                    if (!flightRecordManagerPop.isShowing()) {
                        flightRecordManagerPop.show(rootLayout);
                    }
                }

                @Override
                public void onCancelClick() {
                    hideNavigationBar();
                }
            });
        } else {
            boolean doNotShow = SharedPreferencesStore.getBoolean("setting_config", "sp_personal_center_do_not_show", false);
            if (!doNotShow) {
                dialog.createTwoEditTextDialog();
                dialog.setDoNotShowVisible(View.VISIBLE);
                dialog.setBottomContent(ResourcesUtils.getString(R.string.data_protected_open), ResourcesUtils.getString(R.string.data_protected_do_not_open));
                dialog.showDialog();
                dialog.setOnDialogListener(new DataProtectDialog.OnDialogListener() {
                    @Override
                    public void onSureClick() {
                        // Confirming here switches the same dialog to its icon layout and shows it
                        // again, without opening the manager popup.
                        dialog.createIconDialog();
                        dialog.showDialog();
                    }

                    @Override
                    public void onCancelClick() {
                        hideNavigationBar();
                    }
                });
            } else {
                if (flightRecordManagerPop != null && flightRecordManagerPop.isShowing()) {
                    flightRecordManagerPop.dismissManagerPop();
                    flightRecordManagerPop = null;
                }
                flightRecordManagerPop = new IxtetoFlightRecordManagerPop(IxtetoFlightRecordListActivity.this);
                if (!flightRecordManagerPop.isShowing()) {
                    flightRecordManagerPop.show(rootLayout);
                }
            }
        }
    }

    /**
     * Ends the pull-to-refresh animation for any message it receives; it is bound to the looper of
     * the thread that creates the activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            fileListView.onRefreshComplete();
        }
    };
}
