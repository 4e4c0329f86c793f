/*
 * Builds the first screen of the novice orbit mission: a back title bar, a start button, a link to
 * remote-controller help and a clockwise/anticlockwise drop-down. The constructors inflate a
 * shared title/content frame and fill both containers. Every tap or hardware-button press is
 * forwarded to the one listener set through setListener. The host reads the chosen direction back
 * with getAdvaceDataBean. Until a listener is set, events are dropped.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.AdvancedItemEnum;
import com.ixteto.modelb.view.aircraft.adpater.MissionDropViewAdapter;
import com.ixteto.modelb.widget.MissionDropSelectView;
import com.ixteto.modelblib.lib.domain.model.mission.bean.OrbitAdvanceDataBean;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class OrbitNoviceMissionStartView extends FrameLayout {
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    private LayoutInflater inflater;
    /**
     * Single receiver for all events from this screen. Each callback checks it for null, since it
     * stays null until setListener runs.
     */
    private OrbitNoviceMissionStartListener orbitNoviceMissionStartListener;
    /**
     * Kept as a field so getAdvaceDataBean can read the selection after the screen has been built.
     */
    private MissionDropSelectView flightDirectionDropSelectView;

    public OrbitNoviceMissionStartView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OrbitNoviceMissionStartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrbitNoviceMissionStartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all constructors. The root is inflated without a parent and gets FrameLayout
     * parameters from addView. Its two containers must be found before the screen method adds
     * views into them.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_mission_not_bottom, null);
        titleContainer = view.findViewById(R.id.title_container);
        contentContainer = view.findViewById(R.id.content_container);
        addView(view);

        showOrbitNoviceMissionStartView();
    }

    private void showOrbitNoviceMissionStartView() {
        // Clearing first keeps a repeated call from stacking a second title or content view on top
        // of the first.
        clearView();

        //标题布局
        View titleView = inflater.inflate(R.layout.common_title_back_with_b, null);
        titleView.findViewById(R.id.back_click_area).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orbitNoviceMissionStartListener != null) {
                    orbitNoviceMissionStartListener.onBackConfirm();
                }
            }
        });

        //中间布局
        View contentView = inflater.inflate(R.layout.orbit_novice_mission_start_content, null);
        //设置按钮
        contentView.findViewById(R.id.set_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orbitNoviceMissionStartListener != null) {
                    orbitNoviceMissionStartListener.onStartConfirm();
                }
            }
        });
        //遥控器操作引导
        contentView.findViewById(R.id.orbit_remote_tip_link_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orbitNoviceMissionStartListener != null) {
                    orbitNoviceMissionStartListener.onHowToCommandClick();
                }
            }
        });
        // Labels and icons are matched by index, so position 0 is clockwise and position 1 is
        // anticlockwise. Reordering one list needs the same change in the other list and in the
        // position switch below.
        flightDirectionDropSelectView = contentView.findViewById(R.id.orbit_direction_drop_view);
        List<String> datasList = new ArrayList<>();
        datasList.add(ResourcesUtils.getString(R.string.orbit_direction_clockwise));
        datasList.add(ResourcesUtils.getString(R.string.orbit_direction_anticlockwise));

        List<Integer>dataResList=new ArrayList<>();
        dataResList.add(R.drawable.selector_orbit_indicate_cw);
        dataResList.add(R.drawable.selector_orbit_indicate_ccw);

        flightDirectionDropSelectView.setDatas(datasList);
        flightDirectionDropSelectView.setImgData(dataResList);
        flightDirectionDropSelectView.notifyDataChange(AdvancedItemEnum.ORBIT_FLIGHT_DIRECTION);
        flightDirectionDropSelectView.setOnItemClickListener(new MissionDropViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (orbitNoviceMissionStartListener!=null){
                    // Passes the tapped position on as the direction code, 0 for clockwise and 1
                    // for anticlockwise; any other position is ignored.
                    switch (pos){
                        case 0:
                            orbitNoviceMissionStartListener.onClockWiseChange(0);
                            break;
                        case 1:
                            orbitNoviceMissionStartListener.onClockWiseChange(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(contentView);

    }

    private void clearView() {
        titleContainer.removeAllViews();
        contentContainer.removeAllViews();
    }

    /**
     * Lets a remote-controller A press act like the start button. Posting runs the listener on the
     * UI thread after this call returns, and getHandler() supplies a queue only while the view is
     * attached to a window.
     */
    public void clickBtnA() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (orbitNoviceMissionStartListener != null) {
                    orbitNoviceMissionStartListener.onStartConfirm();
                }
            }
        });
    }

    /**
     * Same as clickBtnA, but maps the B press to the back action.
     */
    public void clickBtnB() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (orbitNoviceMissionStartListener != null) {
                    orbitNoviceMissionStartListener.onBackConfirm();
                }
            }
        });
    }


    /**
     * Builds a new bean on each call from the drop-down's current selection, using the same 0/1
     * codes as onClockWiseChange. For any other index the direction stays at whatever default the
     * new bean holds.
     */
    public OrbitAdvanceDataBean getAdvaceDataBean(){
        OrbitAdvanceDataBean orbitAdvanceDataBean=new OrbitAdvanceDataBean();
        switch (flightDirectionDropSelectView.getCurSelect()){
            case 0:
                orbitAdvanceDataBean.setFlightDirection(0);
                break;
            case 1:
                orbitAdvanceDataBean.setFlightDirection(1);
                break;
            default:
                break;
        }

        return orbitAdvanceDataBean;
    }

    public void setListener(OrbitNoviceMissionStartListener listener) {
        orbitNoviceMissionStartListener = listener;
    }

    public interface OrbitNoviceMissionStartListener {
        //点击设置按钮
        void onStartConfirm();

        //点击返回
        void onBackConfirm();

        //点击如何操作遥控器
        void onHowToCommandClick();
        /**
         * Receives 0 for clockwise or 1 for anticlockwise, matching the drop-down positions.
         */
        void onClockWiseChange(int clockWise);
    }
}
