/*
 * Builds the personal-center panel: a user header, three flight-record tiles and a list of entry
 * rows, all inflated from one layout in the constructor. Every clickable part (the header views,
 * the record area and each list row) reports to the single onPersonalCenterClick callback with the
 * clicked view. The receiver therefore has to tell the sources apart from that view. Tile icons,
 * captions and the two list rows are filled once, at construction. Record values and units come
 * later from the setters, and setDefaultDatas gives zeros. The photo, name and country views are
 * exposed through getters so callers can fill them directly.
 */
package com.ixteto.modelb.view.personalcenter.userinfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.personalcenter.FlightRecordView;
import com.ixteto.modelb.view.personalcenter.PersonalCenterAdapter;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBean;
import com.ixteto.modelb.view.personalcenter.userinfo.enums.PersonalCenterType;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class IxtetoPersonalCenterView extends FrameLayout {
    private static final String TAG = "IxtetoPersonalCenterView";
    private ImageView ivUserPhoto;
    private IxtetoTextView tvUserName;
    private ImageView ivUserCountry;
    private ImageView ivUserSetting;

    private View flightRecordArea;

    private FlightRecordView travelDistanceView;
    private FlightRecordView flightTotalTimeView;
    private FlightRecordView flightTimesView;

    private PersonalCenterAdapter adapter;

    private OnPersonalCenterViewListener mOnPersonalCenterViewListener;

    public IxtetoPersonalCenterView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public IxtetoPersonalCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IxtetoPersonalCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    /**
     * Inflates without a parent and adds the result as this frame's only child, after the
     * listeners and the fixed data are in place.
     */
    private void initViews(Context context) {
        View personalCenterView = LayoutInflater.from(context).inflate(R.layout.view_personal_center,null);

        //个人信息
        ivUserPhoto = personalCenterView.findViewById(R.id.iv_user_photo);
        tvUserName = personalCenterView.findViewById(R.id.tv_user_name);
        ivUserCountry = personalCenterView.findViewById(R.id.iv_user_country);
        ivUserSetting = personalCenterView.findViewById(R.id.iv_user_setting);

        //飞行记录
        flightRecordArea = personalCenterView.findViewById(R.id.view_flight_record);
        travelDistanceView = personalCenterView.findViewById(R.id.view_fly_distance);
        flightTotalTimeView = personalCenterView.findViewById(R.id.view_fly_total_times);
        flightTimesView = personalCenterView.findViewById(R.id.view_fly_times);

        RecyclerView rvList = personalCenterView.findViewById(R.id.rv_personal_center);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);

        adapter = new PersonalCenterAdapter();
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        // Divider insets come from the adapter, which acts as the margin provider. The builder is
        // given size 0 and the white_20 color.
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).marginProvider(adapter)
                .size(0).color(ResourcesUtils.getColor(R.color.white_20)).build());

        setListeners();
        loadDatas();

        addView(personalCenterView);
    }

    /**
     * Each listener forwards only when a callback is set at click time, so
     * setOnPersonalCenterViewListener can be called at any point after construction.
     */
    private void setListeners(){
        ivUserPhoto.setOnClickListener(clickListener);
        tvUserName.setOnClickListener(clickListener);
        ivUserCountry.setOnClickListener(clickListener);
        ivUserSetting.setOnClickListener(clickListener);
        flightRecordArea.setOnClickListener(clickListener);

        adapter.setOnItemClickListener(new PersonalCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (mOnPersonalCenterViewListener != null) {
                    mOnPersonalCenterViewListener.onPersonalCenterClick(view);
                }
            }
        });
    }

    /**
     * Keeps the null check in one place so the five header and record views can share a single
     * listener.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnPersonalCenterViewListener != null) {
                mOnPersonalCenterViewListener.onPersonalCenterClick(view);
            }
        }
    };

    /**
     * Only the distance tile gets an explicit width, from the common_110dp dimension; the other
     * two tiles keep their layout width.
     */
    private void loadDatas(){
        travelDistanceView.setFlyInfoViewWidth((int) ResourcesUtils.getDimension(R.dimen.common_110dp));
        travelDistanceView.setRecordImage(R.mipmap.icon_personal_center_travel_distance);
        travelDistanceView.setInstructionContent(ResourcesUtils.getString(R.string.personal_center_travel_distance));
        flightTotalTimeView.setRecordImage(R.mipmap.icon_personal_center_flight_total_time);
        flightTotalTimeView.setInstructionContent(ResourcesUtils.getString(R.string.personal_center_flight_total_time));
        flightTimesView.setRecordImage(R.mipmap.icon_personal_center_flight_times);
        flightTimesView.setInstructionContent(ResourcesUtils.getString(R.string.personal_center_flight_times));

        // Rows appear in insertion order, flight log first and then device. Each row gets its
        // type, two image resources and a caption string.
        List<PersonalCenterBean> dataList = new ArrayList<>();
        dataList.add(new PersonalCenterBean(PersonalCenterType.FLIGHT_LOG,R.mipmap.icon_personal_center_flight_record,R.string.personal_center_flight_records,R.mipmap.icon_personal_center_more_info));
        dataList.add(new PersonalCenterBean(PersonalCenterType.DEVICE,R.mipmap.icon_personal_center_my_equipment,R.string.personal_center_my_equipment,R.mipmap.icon_personal_center_more_info));

        adapter.setDataList(dataList);
    }

    public ImageView getIvUserCountry() {
        return ivUserCountry;
    }

    /**
     * Resets the tiles to 0 m of distance, 0 s of total time and 0 flights; the flight count has
     * no unit.
     */
    public void setDefaultDatas(){
        setTravelDistance("0");
        setTravelDistanceUnit("m");
        setFlightTotalTime("0");
        setFlightTotalTimeUnit("s");
        setFlightTimes("0");
    }

    /**
     * Values arrive as strings that are already formatted; this view does no unit conversion.
     */
    public void setTravelDistance(String travelDistance){
        travelDistanceView.setRecordValue(travelDistance);
    }

    public void setTravelDistanceUnit(String unit){
        travelDistanceView.setRecordUnit(unit);
    }

    public void setFlightTotalTime(String totalTime){
        flightTotalTimeView.setRecordValue(totalTime);
    }

    public void setFlightTotalTimeUnit(String unit){
        flightTotalTimeView.setRecordUnit(unit);
    }

    /**
     * The unit is cleared on every call, so the flight count always shows as a bare number.
     */
    public void setFlightTimes(String flightTimes){
        flightTimesView.setRecordValue(flightTimes);
        flightTimesView.setRecordUnit("");
    }
    /**
     * Exposed so callers can set the photo themselves; its click is already wired to the shared
     * listener.
     */
    public ImageView getIvUserPhoto() {
        return ivUserPhoto;
    }

    public IxtetoTextView getTvUserName() {
        return tvUserName;
    }

    public void setOnPersonalCenterViewListener(OnPersonalCenterViewListener onPersonalCenterViewListener) {
        mOnPersonalCenterViewListener = onPersonalCenterViewListener;
    }

    public interface OnPersonalCenterViewListener {
        void onPersonalCenterClick(View v);
    }
}
