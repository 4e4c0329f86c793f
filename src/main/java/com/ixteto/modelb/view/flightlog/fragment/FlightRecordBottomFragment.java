/*
 * Bottom playback bar for a flight-log replay screen. It shows the current and total flight time,
 * the date and place of the flight, the play speed, a stick-value popup and a favourite toggle,
 * and it passes user actions to the hosting IxtetoFlightRecordMapActivity. The host loads a record
 * by calling initData with the record's index and sample list; that copies the data, sizes the
 * seek bar and posts INIT_FLIGHT_RECORD_BOTTOM through mHandler, so switchHandler fills the labels
 * on a later turn of the message loop. During playback the host pushes progress, time, stick
 * values and play state through the public update methods. Seek-bar drags, button taps and speed
 * changes go back to the host through setCount, setPlayState, changeFlightData and setSpeed. The
 * update methods use the views directly, so onCreateView must have run before any of them is
 * called.
 */
package com.ixteto.modelb.view.flightlog.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.activity.IxtetoFlightRecordMapActivity;
import com.ixteto.modelb.view.flightlog.widget.FlightRecordRemotePop;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.OnNoContinuousClickListener;
import com.ixteto.modelblib.lib.domain.core.database.IxtetoDatabaseManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightParseBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordHeadModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.ParserFlightRecordManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FormatUtil;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;

public class FlightRecordBottomFragment extends IxtetoBaseFragment {
    /**
     * Message code posted by initData and handled in switchHandler to fill the bar from the newly
     * loaded record.
     */
    private static final int INIT_FLIGHT_RECORD_BOTTOM = 0;
    private LinearLayout bottomBar_ll;
    private RelativeLayout rel_lastRecord, rel_nextRecord;
    private TextView speedTextView, locationTextView, flightAtTimeTextView, nowTimeTextView, totalTimeTextView;
    private ImageView lastImage, nextImage, playRecordImage, remoteImage, collectImage;
    private SeekBar seekBar;
    private IxtetoFlightRecordMapActivity ixtetoFlightRecordMapActivity;
    private FlightRecordHeadModel flightRecordHead;
    private FlightRecordBean flightRecordBean;
    /**
     * Copy of the parser's parsed-record list, refreshed on each initData call and indexed by the
     * position the host passes in.
     */
    private ArrayList<FlightParseBean> flightParseBeanArrayList = new ArrayList<FlightParseBean>();
    /**
     * Samples of the record on show: the first entry gives the start time and the last gives the
     * total span.
     */
    private ArrayList<FlightRecordData> flightDataArrayList = new ArrayList<>();
    /**
     * Playback multiplier shown as "X" followed by the value; the speed button cycles it.
     */
    private int speed = 1;
    /**
     * Default range before any record is loaded; initData replaces it with the sample count.
     */
    private int max = 100;
    private FlightRecordRemotePop flightRecordRemotePop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_record_fragment_bottom_bar, container, false);
        //屏幕适配
        getScreenAdapter(1920, 1080).adapterViewW(view);
        seekBar = (SeekBar) view.findViewById(R.id.flight_record_map_play_progress);
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Play state saved when the thumb is touched, so the drag end can restore it.
            boolean isPlay;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateSeekBar also fires this callback with fromUser false, and only user drags
                // are sent to the host, so playback progress does not loop back as a seek.
                if (fromUser) {
                    ixtetoFlightRecordMapActivity.setCount(progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlay = ixtetoFlightRecordMapActivity.getPlayState();
                // Pauses playback while the thumb is held, using the host's two-argument setter.
                ixtetoFlightRecordMapActivity.setPlayState(false, false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resumes playback only if it was running when the drag began.
                ixtetoFlightRecordMapActivity.setPlayState(isPlay);
            }
        });
        flightAtTimeTextView = (TextView) view.findViewById(R.id.flight_record_map_date);
        speedTextView = (TextView) view.findViewById(R.id.flight_record_map_record_play_speed);
        speedTextView.setText("X" + speed);
        speedTextView.setOnClickListener(onNoContinuousClickListener);

        totalTimeTextView = (TextView) view.findViewById(R.id.flight_record_map_record_total_time);
        // Placeholders shown until switchHandler fills the times from the first and last samples.
        totalTimeTextView.setText("/00:00:00");
        nowTimeTextView = (TextView) view.findViewById(R.id.flight_record_map_record_now_time);
        nowTimeTextView.setText("00:00:00");
        locationTextView = (TextView) view.findViewById(R.id.flight_record_map_location);
        rel_lastRecord = (RelativeLayout) view.findViewById(R.id.flight_record_map_last);
        rel_lastRecord.setOnClickListener(onNoContinuousClickListener);
        rel_nextRecord = (RelativeLayout) view.findViewById(R.id.flight_record_map_next);
        rel_nextRecord.setOnClickListener(onNoContinuousClickListener);
        RelativeLayout rel_remote = (RelativeLayout) view.findViewById(R.id.rel_flight_record_map_remote);
        rel_remote.setOnClickListener(onNoContinuousClickListener);
        RelativeLayout rel_play = (RelativeLayout) view.findViewById(R.id.rel_flight_record_map_play);
        rel_play.setOnClickListener(onNoContinuousClickListener);
        nextImage = (ImageView) view.findViewById(R.id.flight_record_map_next_iv);
        lastImage = (ImageView) view.findViewById(R.id.flight_record_map_last_iv);
        playRecordImage = (ImageView) view.findViewById(R.id.iv_flight_record_map_play);
        remoteImage = (ImageView) view.findViewById(R.id.iv_flight_record_map_remote);
        collectImage = (ImageView) view.findViewById(R.id.flight_record_map_collect);
        collectImage.setOnClickListener(onNoContinuousClickListener);
        bottomBar_ll = (LinearLayout) view.findViewById(R.id.flight_record_bottom_bar_ll);
        bottomBar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拦截点击，避免透传到mapFragment
            }
        });
        flightRecordRemotePop = (FlightRecordRemotePop) view.findViewById(R.id.flight_record_remote_view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is kept only when it is the map activity; otherwise the field stays null and
        // the play and speed buttons do nothing.
        if (getActivity() instanceof IxtetoFlightRecordMapActivity)
            ixtetoFlightRecordMapActivity = (IxtetoFlightRecordMapActivity) getActivity();
    }

    /**
     * 设置Seekbar最大值
     */
    public void setSeekBarMax(int max) {
        // The range is stored even before the view exists; onCreateView applies the stored value
        // when it builds the seek bar.
        this.max = max;
        if (seekBar != null)
            seekBar.setMax(max);
    }

    public void setFlightRecordHead(FlightRecordHeadModel flightRecordHead) {
        this.flightRecordHead = flightRecordHead;
    }

    /**
     * 设置飞行记录bean
     */
    public void setFlightRecordBean(FlightRecordBean flightRecordBean) {
        this.flightRecordBean = flightRecordBean;
        // The favourite icon is refreshed only when the view exists and a bean is given; a null
        // bean clears the stored record but leaves the icon unchanged.
        if (collectImage != null && flightRecordBean != null)
            changeCollectState(flightRecordBean.isCollect());
    }


    /**
     * 想要预处理的事
     */
    private void switchHandler(int what) {
        switch (what) {
            case INIT_FLIGHT_RECORD_BOTTOM:
                // An empty sample list leaves every label unchanged, because the first and last
                // samples are needed.
                if (flightDataArrayList.size() > 0) {
                    updateSeekBar(0);
                    // Resets the stick popup to 1024 on all four channels at the start of a
                    // record.
                    updateRemoteValue(new int[]{1024, 1024, 1024, 1024});
                    updateNowTime(flightDataArrayList.get(0));
                    // The last sample's elapsed span is the length of the whole flight.
                    setTotalTime(flightDataArrayList.get(flightDataArrayList.size() - 1));
                    // The place name comes from the record header first, then from the stored
                    // record bean, and falls back to the "unknown" string resource.
                    String locationStr = flightRecordHead.getLocationName();
                    if (!TextUtils.isEmpty(locationStr)) {
                        locationTextView.setText(locationStr);
                    } else {
                        locationStr = flightRecordBean != null ? flightRecordBean.getLocation() : null;
                        if (!TextUtils.isEmpty(locationStr)) {
                            locationTextView.setText(locationStr);
                        } else {
                            locationTextView.setText(ResourcesUtils.getString(R.string.flight_record_location_unknown));
                        }
                    }
                    // The flight start is converted with the header's time zone to "MM.dd.yyyy
                    // HH:mm:ss"; the next steps keep only the part before the space, which is the
                    // date.
                    String time = FlightRecordTransformTools.transformTimeOffset(flightRecordHead.getFlightAt(), flightRecordHead.getTimeZone(), "MM.dd.yyyy HH:mm:ss");
                    String[] timeStr = time.split(" ");
                    // If the string does not split into exactly two parts, it is shown whole.
                    if (timeStr.length == 2) {
                        time = timeStr[0];
                    }
                    if (time != null && time.length() > 0) {
                        flightAtTimeTextView.setText(time);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the record at position in the parser's list, which must be a valid index there. The
     * previous button is disabled at index 0 and the next button at the last index, so with a
     * single record both are disabled.
     */
    public void initData(int position, FlightRecordBean flightRecordBean, ArrayList<FlightRecordData> flightDataArrayList) {
        flightParseBeanArrayList.clear();
        this.flightDataArrayList.clear();
        // Snapshot of the parser's records; later additions or removals in the parser's list are
        // not seen here.
        flightParseBeanArrayList.addAll(ParserFlightRecordManager.getInstance().getFlightParseBeanArrayList());
        FlightParseBean flightParseBean = flightParseBeanArrayList.get(position);
        // The caller's list is copied element by element, so the caller may reuse it afterwards.
        this.flightDataArrayList.addAll(flightDataArrayList);
        setFlightRecordBean(flightRecordBean);
        setFlightRecordHead(flightParseBean.getFlightRecordHeadData());
        // The range equals the sample count; for example, 300 samples give progress values from 0
        // to 300.
        setSeekBarMax(flightDataArrayList.size());
        // The message is posted instead of run directly, so the labels update on the handler's
        // thread after this call returns. DroneHandler drops the message if the fragment is
        // detached by then.
        mHandler.sendEmptyMessage(INIT_FLIGHT_RECORD_BOTTOM);
        if (position == flightParseBeanArrayList.size() - 1) {
            setNextRecordEnable(false);
        } else {
            setNextRecordEnable(true);
        }
        if (position == 0) {
            setLastRecordEnable(false);
        } else {
            setLastRecordEnable(true);
        }
    }

    /**
     * 移动进度条
     */
    public void updateSeekBar(int progress) {
        // This also fires onProgressChanged with fromUser false, which the listener ignores.
        seekBar.setProgress(progress);
    }

    /**
     * 更新遥控器值
     */
    public void updateRemoteValue(int[] value) {
        // Values go to the popup even while it is hidden, so it is current when it is opened.
        flightRecordRemotePop.updateRemoteValue(value);
    }

    /**
     * 播放状态变更
     */
    public void changePlayState(boolean isPlay) {
        if (isPlay) {
            playRecordImage.setBackgroundResource(R.drawable.flight_record_pause_btn);
        } else {
            playRecordImage.setBackgroundResource(R.drawable.flight_record_play_btn);
        }
    }

    /**
     * 收藏状态
     */
    public void changeCollectState(boolean isCollect) {
        if (isCollect) {
            collectImage.setImageDrawable(getResources().getDrawable(R.mipmap.flight_record_map_collect_record));
        } else {
            collectImage.setImageDrawable(getResources().getDrawable(R.mipmap.flight_record_map_no_collect_record));
        }
    }

    /**
     * Delivers INIT_FLIGHT_RECORD_BOTTOM back to switchHandler through DroneHandler.
     */
    public final Handler mHandler = new DroneHandler(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the owner is reached through
     * getOwner, and messages are dropped when the owner is null or detached.
     */
    private static class DroneHandler extends WeakHandler<FlightRecordBottomFragment> {

        public DroneHandler(FlightRecordBottomFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            FlightRecordBottomFragment flightRecordBottomFragment = getOwner();
            if (flightRecordBottomFragment != null && !flightRecordBottomFragment.isDetached()) {
                flightRecordBottomFragment.switchHandler(msg.what);
            }
        }
    }

    public void setNextRecordEnable(boolean isEnable){
        if(isEnable) {
            // Disabling removes the click listener and greys the icon through its enabled state;
            // enabling reattaches the shared listener.
            rel_nextRecord.setOnClickListener(onNoContinuousClickListener);
        }else{
            rel_nextRecord.setOnClickListener(null);
        }
        nextImage.setEnabled(isEnable);
    }

    public void setLastRecordEnable(boolean isEnable){
        if(isEnable) {
            rel_lastRecord.setOnClickListener(onNoContinuousClickListener);
        }else{
            rel_lastRecord.setOnClickListener(null);
        }
        lastImage.setEnabled(isEnable);
    }

    /**
     * 记录总时间
     */
    public void setTotalTime(FlightRecordData flightRecordData) {
        // The span is passed to FormatUtil.msFormatTime and shown after a slash, replacing the
        // "/00:00:00" placeholder.
        long ms = flightRecordData.getFlightSpan();
        totalTimeTextView.setText("/" + FormatUtil.msFormatTime(ms));
    }

    /**
     * 记录当前时间
     */
    public void updateNowTime(FlightRecordData flightRecordData) {
        nowTimeTextView.setText(FormatUtil.msFormatTime(flightRecordData.getFlightSpan()));
    }

    /**
     * One listener for all bar controls, which dispatches on the clicked view's id.
     */
    private OnNoContinuousClickListener onNoContinuousClickListener = new OnNoContinuousClickListener() {
        @Override
        public void onNoContinuousClick(View v) {
            switch (v.getId()) {
                case R.id.rel_flight_record_map_play://播放或者暂停
                    if (ixtetoFlightRecordMapActivity != null) {
                        ixtetoFlightRecordMapActivity.setPlayState(!ixtetoFlightRecordMapActivity.getPlayState());
                    }
                    break;
                case R.id.flight_record_map_next://下一段
                    ixtetoFlightRecordMapActivity.changeFlightData(true);
                    break;
                case R.id.flight_record_map_last://上一段
                    ixtetoFlightRecordMapActivity.changeFlightData(false);
                    break;
                case R.id.flight_record_map_record_play_speed:
                    // Speed doubles on each tap and wraps from 8 back to 1, giving 1, 2, 4, 8, 1.
                    if (speed == 8) {
                        speed = 1;
                    } else speed = speed * 2;
                    speedTextView.setText("X" + speed);
                    if (ixtetoFlightRecordMapActivity != null) {
                        ixtetoFlightRecordMapActivity.setSpeed(speed);
                    }
                    break;
                case R.id.rel_flight_record_map_remote://打开或者关闭遥控器悬浮窗
                    // Toggles the stick popup and swaps the button background to match.
                    if (flightRecordRemotePop.getVisibility() == View.VISIBLE) {
                        flightRecordRemotePop.setVisibility(View.GONE);
                        remoteImage.setBackgroundResource(R.mipmap.flight_record_map_remote_normal);
                    } else {
                        flightRecordRemotePop.setVisibility(View.VISIBLE);
                        remoteImage.setBackgroundResource(R.mipmap.flight_record_map_remote_press);
                    }
                    break;
                case R.id.flight_record_map_collect://收藏记录
                    if (flightRecordBean != null) {
                        // The flag is flipped first and the bean is written to the flight record
                        // table. If the write fails, the flag is flipped back so the bean still
                        // matches the icon.
                        flightRecordBean.setCollect(!flightRecordBean.isCollect());
                        if (IxtetoDatabaseManager.instance().getFlightRecordTable().update(flightRecordBean)) {//更新本地数据
                            changeCollectState(flightRecordBean.isCollect());//本地数据已经更新，修改状态
                        } else {
                            flightRecordBean.setCollect(!flightRecordBean.isCollect());
                        }
                    }
                    break;
            }
        }
    };
}
