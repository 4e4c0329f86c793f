/*
 * Replays one parsed flight record on a map, driving a header, a bottom bar and a right bar
 * fragment. onCreate copies the parse beans and record beans from their manager singletons, picks
 * the entry at the "POSITION_DATA_KEY" intent extra, matches its record bean by file name and
 * starts parsing. The parser callback fills two lists and posts INIT_MAP_ACTIVITY, which hands
 * them to the fragments. Playback runs on a background thread started by moveMark; it posts an
 * index every 200 ms. switchHandler, reached through mHandler, applies every UI update. count,
 * isPlay and isQuit are shared between that thread and the activity.
 */
package com.ixteto.modelb.view.flightlog.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.fragment.FlightRecordBottomFragment;
import com.ixteto.modelb.view.flightlog.fragment.FlightRecordHeaderFragment;
import com.ixteto.modelb.view.flightlog.fragment.FlightRecordMapFragment;
import com.ixteto.modelb.view.flightlog.fragment.FlightRecordMapRightStateBarFragment;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelb.view.flightlog.widget.IxtetoWarnToastAdapter;
import com.ixteto.modelb.view.flightlog.widget.IxtetoWarnToastViewGroup;
import com.ixteto.modelb.view.flightlog.widget.FlightRecordWarnToast;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelb.widget.IxtetoProgressDialog;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightParseBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.interfaces.IFlightRecordParserCallback;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightRecordBeanManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.ParserFlightRecordManager;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.util.TransformUtils;

import java.io.File;
import java.util.ArrayList;

public class IxtetoFlightRecordMapActivity extends IxtetoBaseActivity implements FlightRecordMapRightStateBarFragment.OnMapRightStateBarFragmentInteractionListener {

    private static final String TAG = IxtetoFlightRecordMapActivity.class.getSimpleName();
    private IxtetoProgressDialog ixtetoProgressDialog;
    private FlightParseBean flightParseBean;
    private FlightRecordBean flightRecordBean;
    /**
     * Number of records the playback loop advances per 200 ms tick; 1 steps through every record.
     */
    private int speedLevel = 1;
    private ArrayList<FlightParseBean> flightParseBeanArrayList = new ArrayList<>();
    private ArrayList<FlightRecordBean> flightRecordBeanArrayList = new ArrayList<>();
    /**
     * Records that drive playback and seeking. The parser callback fills this list, and clearData
     * empties it in place.
     */
    private ArrayList<FlightRecordData> flightRecordDataArrayList = new ArrayList<>();
    /**
     * Media records from the same parse. They are used only by the map fragment and by clearData.
     */
    private ArrayList<FlightRecordData> FlightRecordImageVideoDataArrayList = new ArrayList<>();
    /**
     * Current playback index. The loop thread writes it, and so do setCount and changeFlightData.
     */
    private volatile int count = 0;
    private volatile boolean isPlay = false;
    private FragmentManager mFragmentManager;
    private FlightRecordHeaderFragment flightRecordHeaderFragment;
    private FlightRecordMapRightStateBarFragment flightRecordMapRightStateBarFragment;
    private FlightRecordBottomFragment flightRecordBottomFragment;
    private IxtetoLatLng ixtetoLatLng;
    private FlightRecordMapFragment flightRecordMapFragment;
    private TextView latLngTv;
    private int position;
    /**
     * Set only in onDestroy; it ends the playback loop.
     */
    private volatile boolean isQuit = false;
    private View rootView;
    private Thread moveMarkThread;
    private FlightRecordWarnToast flightRecordWarnToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapterUtils utils = ScreenAdapterUtils.getInstance(this, 1920, 1080);
        rootView = utils.adapterViewW(R.layout.flight_record_map_layout);
        setContentView(rootView);
        mFragmentManager = getSupportFragmentManager();
        initFragment();
        initView();
        ixtetoProgressDialog = new IxtetoProgressDialog(this, false);
        ixtetoProgressDialog.setCancelable(false);
        flightParseBeanArrayList.addAll(ParserFlightRecordManager.getInstance().getFlightParseBeanArrayList());
        flightRecordBeanArrayList.addAll(FlightRecordBeanManager.getInstance().getFlightRecordBeanArrayList());
        int listSize = flightParseBeanArrayList.size();
        position = getIntent().getIntExtra("POSITION_DATA_KEY", -1);
        // Valid positions are 0 to listSize - 1; otherwise the activity finishes. For example,
        // with 3 parse beans, position 3 or the default -1 closes the screen.
        if (position != -1 && position <= listSize - 1) {
            flightParseBean = flightParseBeanArrayList.get(position);
            // Match is case-insensitive against the trimmed file name. If nothing matches,
            // flightRecordBean stays null and is passed on that way.
            for (FlightRecordBean flightRecordBean0 : flightRecordBeanArrayList) {
                if (flightRecordBean0.getFileName().equalsIgnoreCase(flightParseBean.getFile().getName().trim())) {
                    flightRecordBean = flightRecordBean0;
                    break;
                }
            }
            parserData(flightParseBean);
        } else {
            finish();
        }
    }

    // Playback loop: advances the record index by speedLevel every 200 ms while playing
    private void initThread() {
        // The loop runs until isQuit is set and posts messages only while isPlay is true.
        moveMarkThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isQuit) {
                        if (isPlay) {
                            int dataSize = flightRecordDataArrayList.size();
                            // Before the last index, the loop posts the current index and then
                            // advances by speedLevel, clamped to the last index. Example: dataSize
                            // 10, count 7, speedLevel 4 gives passSize 2, so count becomes 9. The
                            // next pass then takes the end branch.
                            if (count < dataSize - 1) {
                                Message msg = new Message();
                                msg.what = UPDATE_ALLDATA;
                                msg.arg1 = count;
                                mHandler.sendMessage(msg);
                                int passSize = dataSize - 1 - count;
                                if (passSize >= speedLevel) {
                                    count += speedLevel;
                                } else {
                                    count += passSize;
                                }
                                this.sleep(200);
                            } else {
                                // At the end, the loop shows the last record once, then resets to
                                // index 0 and stops. UPDATE_RECORD_PLAY_STATE syncs the bottom
                                // fragment to paused. The empty UPDATE_ALLDATA message has arg1 0,
                                // so it redraws the first record.
                                if (count >= dataSize - 1) {
                                    if (dataSize > 0) {
                                        Message lastMsg = new Message();
                                        lastMsg.what = UPDATE_ALLDATA;
                                        lastMsg.arg1 = dataSize - 1;
                                        mHandler.sendMessage(lastMsg);
                                        this.sleep(200);
                                    }
                                    count = 0;
                                    isPlay = false;
                                    mHandler.sendEmptyMessage(UPDATE_RECORD_PLAY_STATE);
                                    mHandler.sendEmptyMessage(UPDATE_ALLDATA);
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shows the blocking progress dialog and empties both lists before parsing. The callbacks only
     * append to the lists and post messages, so fragment setup happens when switchHandler
     * processes INIT_MAP_ACTIVITY. On failure, the dialog is only dismissed.
     */
    private void parserData(FlightParseBean flightParseBean) {
        ixtetoProgressDialog.show();
        clearData();
        ParserFlightRecordManager.getInstance().parserFlightRecord(flightParseBean, new IFlightRecordParserCallback() {

            @Override
            public void onParserDataComplete(ArrayList<FlightRecordData> flightData, ArrayList<FlightRecordData> flightMediaData) {
                flightRecordDataArrayList.addAll(flightData);
                FlightRecordImageVideoDataArrayList.addAll(flightMediaData);
                mHandler.sendEmptyMessage(INIT_MAP_ACTIVITY);
            }

            @Override
            public void onParserDataFailed() {
                mHandler.sendEmptyMessage(PARSER_DATA_FAILED);
            }
        });
    }

    private void initView() {
        latLngTv = (TextView) findViewById(R.id.flight_record_lat_lng_tv);
        latLngTv.setText("0.000000,0.000000");
        IxtetoWarnToastViewGroup warnToast = (IxtetoWarnToastViewGroup) findViewById(R.id.flight_record_warn_toast);
        // The adapter field is initialised at construction, so it exists here. The view group and
        // FlightRecordWarnToast share it, so warnings fed to flightRecordWarnToast appear in this
        // view group.
        warnToast.setAdapter(ixtetoWarnToastAdapter);
        flightRecordWarnToast = new FlightRecordWarnToast(ixtetoWarnToastAdapter);
    }

    private void initFragment() {
        flightRecordMapFragment = new FlightRecordMapFragment();
        flightRecordHeaderFragment = new FlightRecordHeaderFragment();
        flightRecordHeaderFragment.setOnBackClickerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        flightRecordBottomFragment = new FlightRecordBottomFragment();
        flightRecordMapRightStateBarFragment = new FlightRecordMapRightStateBarFragment();
        // All four containers are replaced in one transaction. commit is asynchronous, so the
        // fragment views appear after this method returns.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.map_container, flightRecordMapFragment);
        transaction.replace(R.id.flight_record_bottom_bar, flightRecordBottomFragment);
        transaction.replace(R.id.flight_record_header_bar, flightRecordHeaderFragment);
        transaction.replace(R.id.flight_record_right_bar, flightRecordMapRightStateBarFragment);
        transaction.commit();
    }

    /**
     * Passes the activity's own list objects, the current position and the possibly null record
     * bean.
     */
    private void initData(FlightParseBean flightParseBean, FlightRecordBean flightRecordBean) {
        flightRecordMapFragment.setFlightParser(flightParseBean, flightRecordDataArrayList, FlightRecordImageVideoDataArrayList);
        flightRecordBottomFragment.initData(position, flightRecordBean, flightRecordDataArrayList);
        flightRecordHeaderFragment.initData();
    }

    public void setLatLng(IxtetoLatLng ixtetoLatLng) {
        this.ixtetoLatLng = ixtetoLatLng;
        // Text updates happen in switchHandler rather than here.
        mHandler.sendEmptyMessage(UPDATE_FLY_LAT_LNG);
    }

    public void setSpeed(int speed) {
        speedLevel = speed;
    }

    public boolean getPlayState() {
        return isPlay;
    }

    public void setPlayState(boolean playState) {
        // This form also updates the play button in the bottom fragment.
        setPlayState(playState, true);
    }

    public void updateBottomRemote(FlightRecordData flightRecord) {
        // 1024 is the value for all four sticks when the data type matches none of the four
        // models.
        int[] remoteValues = {1024, 1024, 1024, 1024};
        switch (flightRecord.getDataType()) {
            case FlightRecordOutSideFullModel.DATA_TYPE:
                FlightRecordOutSideFullModel flightRecordOutSideFullData = (FlightRecordOutSideFullModel) flightRecord;
                // Stick order is left horizontal, left vertical, right horizontal, right vertical
                // for every model type.
                remoteValues = new int[]{flightRecordOutSideFullData.getmLeftHorizontal(), flightRecordOutSideFullData.getmLeftVertical(),
                        flightRecordOutSideFullData.getmRightHorizontal(), flightRecordOutSideFullData.getmRightVertical()};
                break;
            case FlightRecordOutSideBaseModel.DATA_TYPE:
                FlightRecordOutSideBaseModel flightOutsideBaseRecord = (FlightRecordOutSideBaseModel) flightRecord;
                remoteValues = new int[]{flightOutsideBaseRecord.getmLeftHorizontal(), flightOutsideBaseRecord.getmLeftVertical(),
                        flightOutsideBaseRecord.getmRightHorizontal(), flightOutsideBaseRecord.getmRightVertical()};
                break;
            case FlightRecordInSideFullModel.DATA_TYPE:
                FlightRecordInSideFullModel flightInsideFullRecord = (FlightRecordInSideFullModel) flightRecord;
                remoteValues = new int[]{flightInsideFullRecord.getmLeftHorizontal(), flightInsideFullRecord.getmLeftVertical(),
                        flightInsideFullRecord.getmRightHorizontal(), flightInsideFullRecord.getmRightVertical()};
                break;
            case FlightRecordInSideBaseModel.DATA_TYPE:
                FlightRecordInSideBaseModel flightInsideBaseRecord = (FlightRecordInSideBaseModel) flightRecord;
                remoteValues = new int[]{flightInsideBaseRecord.getmLeftHorizontal(), flightInsideBaseRecord.getmLeftVertical(),
                        flightInsideBaseRecord.getmRightHorizontal(), flightInsideBaseRecord.getmRightVertical()};
                break;
            default:
                break;
        }
        flightRecordBottomFragment.updateRemoteValue(remoteValues);
    }

    /**
     * Passing false for isChangeFragment skips the bottom fragment update. moveMark starts the
     * loop thread only if none exists yet.
     */
    public void setPlayState(boolean playState, boolean isChangeFragment) {
        if (isChangeFragment) {
            flightRecordBottomFragment.changePlayState(playState);
        }
        isPlay = playState;
        moveMark();
    }

    /**
     * Seeks to newCount and refreshes the remote values, marker, coordinates, time and header,
     * then clears the warnings. An index past the end retries with the last index. An empty list
     * does nothing.
     */
    public void setCount(int newCount, boolean updateRemoteIng) {
        int dataSize = flightRecordDataArrayList.size();
        if (newCount < dataSize) {
            count = newCount;
            final FlightRecordData flightRecordData = flightRecordDataArrayList.get(count);
            updateBottomRemote(flightRecordData);
            flightRecordMapFragment.moveMark(count);
            mHandler.sendEmptyMessage(UPDATE_FLY_LAT_LNG);
            flightRecordBottomFragment.updateNowTime(flightRecordData);
            flightRecordHeaderFragment.updateView(flightRecordData);
            flightRecordWarnToast.clearData();
            if (updateRemoteIng && (flightRecordData.getDataType() != FlightRecordOutSideFullModel.DATA_TYPE || flightRecordData.getDataType() != FlightRecordInSideFullModel.DATA_TYPE)) {
                // Walks back from the seek index to the newest full-model record (outside or
                // inside) and shows that in the header. Example: if records 5 and 4 are base
                // models and 3 is full, the header shows record 3.
                for (int i = count; i >= 0; i--) {
                    FlightRecordData data0 = flightRecordDataArrayList.get(i);
                    if (data0.getDataType() == FlightRecordOutSideFullModel.DATA_TYPE || data0.getDataType() == FlightRecordInSideFullModel.DATA_TYPE) {
                        flightRecordHeaderFragment.updateView(data0);
                        flightRecordWarnToast.clearData();
                        break;
                    }
                }
            }
        } else {
            if (dataSize > 0) {
                setCount(flightRecordDataArrayList.size() - 1, true);
            }
        }
    }

    private void showLatLng(IxtetoLatLng ixtetoLatLng) {
        // A null location leaves the previous text. Each value is formatted to six decimals, so
        // 22.5 becomes "22.500000".
        if (ixtetoLatLng != null) {
            latLngTv.setText(TransformUtils.getDecimalFormatValue(ixtetoLatLng.getLatitude(), "##0.000000") + "," + TransformUtils.getDecimalFormatValue(ixtetoLatLng.getLongitude(), "##0.000000"));
        }
    }

    public void updateDroneLocation() {
        flightRecordMapFragment.updateCameraPosition();
    }

    @Override
    public void onOnMapRightStateBarFragmentInteraction(int buttonId) {
    }

    public void changeFlightData(boolean isNext) {
        // Next at the last record disables the next button and keeps the same position, so the
        // same record is parsed again.
        if (isNext) {
            if (position == flightParseBeanArrayList.size() - 1) {
                flightRecordBottomFragment.setNextRecordEnable(false);
            } else {
                flightRecordBottomFragment.setNextRecordEnable(true);
                position++;
            }
        } else {
            // Previous at index 0 disables the previous button and wraps to the last record. With
            // 5 records, position 0 becomes 4.
            if (position == 0) {
                flightRecordBottomFragment.setLastRecordEnable(false);
                position = flightParseBeanArrayList.size() - 1;
            } else {
                flightRecordBottomFragment.setLastRecordEnable(true);
                position--;
            }
        }
        // Playback stops and the index resets before the new record is parsed.
        setPlayState(false);
        count = 0;
        flightParseBean = flightParseBeanArrayList.get(position);
        File file = flightParseBean.getFile();
        // Reset first so a bean from the previous record isn't kept when no file name matches.
        flightRecordBean = null;
        for (FlightRecordBean flightRecordBean0 : flightRecordBeanArrayList) {
            if (flightRecordBean0.getFileName().equalsIgnoreCase(file.getName())) {
                flightRecordBean = flightRecordBean0;
                break;
            }
        }
        parserData(flightParseBean);
    }

    public FlightRecordMapFragment getFlightRecordMapFragment() {
        return flightRecordMapFragment;
    }

    /**
     * Values of msg.what dispatched by switchHandler.
     */
    private static final int UPDATE_RECORD_PLAY_STATE = 0;
    private static final int UPDATE_RECORD_SEEK_BAR = 1;
    private static final int UPDATE_RECORD_NOW_TIME = 2;
    private static final int SET_TOTAL_TIME = 3;
    private static final int UPDATE_FLY_STATE = 4;
    private static final int UPDATE_REMOTE_VALUE = 5;
    private static final int UPDATE_FLY_LAT_LNG = 6;
    private static final int INIT_MAP_ACTIVITY = 7;
    private static final int UPDATE_ALLDATA = 8;
    private static final int UPDATE_FLY_LINE = 9;
    private static final int PARSER_DATA_FAILED = 10;

    IxtetoWarnToastAdapter ixtetoWarnToastAdapter = new IxtetoWarnToastAdapter();

    private void switchHandler(Message msg) {

        switch (msg.what) {
            case UPDATE_RECORD_PLAY_STATE:
                // Re-applies the current isPlay through setPlayState. That syncs the bottom button
                // and starts the loop thread if it is not running yet.
                setPlayState(isPlay);
                break;
            case UPDATE_RECORD_SEEK_BAR:
                flightRecordBottomFragment.updateSeekBar(count);
                break;
            case UPDATE_RECORD_NOW_TIME:
                // Each count-based case checks bounds, because count and the list can change
                // between posting and handling.
                if (count < flightRecordDataArrayList.size()) {
                    flightRecordBottomFragment.updateNowTime(flightRecordDataArrayList.get(count));
                }
                break;
            case SET_TOTAL_TIME:
                // At least two records are needed; the last record supplies the total time.
                if (flightRecordDataArrayList.size() > 1) {
                    flightRecordBottomFragment.setTotalTime(flightRecordDataArrayList.get(flightRecordDataArrayList.size() - 1));
                }
                break;
            case UPDATE_FLY_STATE:
                if (count < flightRecordDataArrayList.size()) {
                    flightRecordHeaderFragment.updateView(flightRecordDataArrayList.get(count));
                    // Clears the warnings at index 0 so a restarted replay drops the warnings from
                    // the previous pass.
                    if (count == 0) {
                        flightRecordWarnToast.clearData();
                    }
                    flightRecordWarnToast.updateWarn(flightRecordDataArrayList.get(count));
                }
                break;
            case UPDATE_REMOTE_VALUE:
                if (count < flightRecordDataArrayList.size()) {
                    updateBottomRemote(flightRecordDataArrayList.get(count));
                }
                break;
            case UPDATE_FLY_LAT_LNG:
                showLatLng(ixtetoLatLng);
                break;
            case INIT_MAP_ACTIVITY:
                // Runs after a successful parse. The navigation bar is hidden only when the
                // progress dialog was still showing.
                initData(flightParseBean, flightRecordBean);
                if (ixtetoProgressDialog != null && ixtetoProgressDialog.isShowing()) {
                    hideNavigationBar();
                    ixtetoProgressDialog.dismiss();
                }
                break;
            case UPDATE_ALLDATA:
                // The index comes from arg1, so the message shows the record it names even if
                // count has moved on since. Empty messages carry 0.
                int updateCount = msg.arg1;
                if (updateCount < flightRecordDataArrayList.size()) {
                    flightRecordBottomFragment.updateSeekBar(updateCount);
                    flightRecordBottomFragment.updateNowTime(flightRecordDataArrayList.get(updateCount));
                    flightRecordHeaderFragment.updateView(flightRecordDataArrayList.get(updateCount));
                    if (updateCount == 0) {
                        flightRecordWarnToast.clearData();
                    }
                    flightRecordWarnToast.updateWarn(flightRecordDataArrayList.get(updateCount));
                    updateBottomRemote(flightRecordDataArrayList.get(updateCount));
                    flightRecordMapFragment.moveMark(updateCount);
                    showLatLng(ixtetoLatLng);
                }
                break;
            case UPDATE_FLY_LINE:
                flightRecordMapFragment.moveMark(count);
                break;
            case PARSER_DATA_FAILED:
                if (ixtetoProgressDialog != null && ixtetoProgressDialog.isShowing()) {
                    ixtetoProgressDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards messages to switchHandler only while getOwner returns an activity that is not
     * destroyed. Otherwise they are dropped.
     */
    private static class DroneHandler extends WeakHandler<IxtetoFlightRecordMapActivity> {

        public DroneHandler(IxtetoFlightRecordMapActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            IxtetoFlightRecordMapActivity activity = getOwner();
            if (activity != null) {
                if (activity.isDestroyed()) {
                    return;
                }
                activity.switchHandler(msg);
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Created during construction; the loop thread, the parser callback and setLatLng all post
     * through it.
     */
    public final Handler mHandler = new DroneHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigationBar();
        // Handling UPDATE_RECORD_PLAY_STATE calls setPlayState, so the first resume starts the
        // loop thread even when playback is paused.
        mHandler.sendEmptyMessage(UPDATE_RECORD_PLAY_STATE);
        mHandler.sendEmptyMessage(SET_TOTAL_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops playback and resets the play button; the loop thread keeps running.
        setPlayState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay) {
            isPlay = false;
        }
        // isQuit ends the loop on its next check. The interrupt wakes it if it is sleeping.
        isQuit = true;
        if (moveMarkThread != null) {
            moveMarkThread.interrupt();
            moveMarkThread = null;
        }
    }

    private void moveMark() {
        try {
            // A thread is created only when none exists. The IllegalThreadStateException catch
            // covers start being called on an already started thread.
            if (moveMarkThread == null) {
                initThread();
                moveMarkThread.start();
            }
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    private void clearData() {
        // Calls clear() on each record before emptying both lists.
        if (flightRecordDataArrayList.size() > 0) {
            for (FlightRecordData recordData : flightRecordDataArrayList) {
                recordData.clear();
            }
        }
        if (FlightRecordImageVideoDataArrayList.size() > 0) {
            for (FlightRecordData recordData : FlightRecordImageVideoDataArrayList) {
                recordData.clear();
            }
        }
        flightRecordDataArrayList.clear();
        FlightRecordImageVideoDataArrayList.clear();
    }
}
