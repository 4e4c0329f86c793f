/*
 * Edits the points projected along a drawn line as one group. Every confirmed altitude, speed or
 * heading, and every compass tap, builds a fresh bean from the three fields. That bean also takes
 * the index, heading mode, avoidance and finish action of the last bean given to
 * updateWaypointAdvanceBean, and goes out through waypointProjectMarkerDataChange. Until a bean is
 * given, those four settings are those of a default-constructed bean. Unit changes go through the
 * EditItem restore methods, and only the speed change is reported, through
 * onCurWaypointDataChange.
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
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.MissionBtn;
import com.ixteto.modelb.widget.MissionEditorActionListener;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointAdvanceDataBean;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

/**
 * Panel for the points projected along a drawn line: their count, and the altitude, speed and
 * heading they all get. OK (left) keeps them, the delete button (right) removes them. Settings not
 * edited here (heading mode, avoidance, finish action) come from the last bean given.
 */
public class WaypointAllSelectView extends FrameLayout {

    private WaypointAllSelectViewListener listener;
    /**
     * Altitude, speed and heading fields; each getValue falls back to its item's default when the
     * text is not a whole number.
     */
    private WaypointSetView.EditItem altitudeItem, speedItem, headingItem;
    /**
     * The heading field and its compass buttons, kept so setHeadViewVisbility can hide them
     * together.
     */
    private View headingItemView, headingBtnView;
    private TextView titleTv;
    /**
     * Source of the settings this panel does not edit. updateWaypointAdvanceBean replaces the
     * reference rather than copying it, and ignores null, so this is never null.
     */
    private WaypointAdvanceDataBean baseBean = new WaypointAdvanceDataBean();

    public WaypointAllSelectView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointAllSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The container is inflated without a parent; its title, content and bottom slots are
        // filled at the end of initView.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mission_container, null);
        ViewGroup titleContainer = view.findViewById(R.id.title_container);
        ViewGroup contentContainer = view.findViewById(R.id.content_container);
        ViewGroup bottomContainer = view.findViewById(R.id.bottom_container);
        addView(view);

        View titleView = inflater.inflate(R.layout.waypoint_title_with_delete_btn, null);
        titleTv = titleView.findViewById(R.id.mission_title);
        titleTv.setTextColor(ResourcesUtils.getColor(R.color.white));
        titleView.findViewById(R.id.common_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });

        View contentView = inflater.inflate(R.layout.waypoint_set_view_advance_content, null);
        // This panel gives the number label and the next/previous arrows no handlers and hides
        // them, so there is no stepping between points here.
        contentView.findViewById(R.id.cur_waypoint_num_tv).setVisibility(GONE);
        contentView.findViewById(R.id.img_last).setVisibility(GONE);
        contentView.findViewById(R.id.img_prev).setVisibility(GONE);
        // One confirm serves all three fields and the compass. It ignores num and rebuilds the
        // whole bean from the fields, so any one confirmed edit sends all three current values.
        MissionEditorActionListener.OnNumSetConfirm confirm = new MissionEditorActionListener.OnNumSetConfirm() {
            @Override
            public void onTextConfirm(int num) {
                if (listener != null) {
                    listener.waypointProjectMarkerDataChange(getWaypointAdvanceDataBean());
                }
            }
        };
        altitudeItem = new WaypointSetView.EditItem(contentView.findViewById(R.id.waypoint_set_view_altitude_edittext_item),
                R.string.altitude, TransformUtils.getUnitMeterStrEn(), MissionConstant.getWaypointAltitudeLimitMin(),
                MissionConstant.getWaypointDefaultAltitude(), MissionConstant.getWaypointAltitudeLimitMax(), confirm);
        speedItem = new WaypointSetView.EditItem(contentView.findViewById(R.id.waypoint_set_view_speed_edittext),
                R.string.speed, TransformUtils.getSpeedUnitStrEn(), MissionConstant.getWaypointSpeedLimitMin(),
                MissionConstant.getWaypointSpeedDefault(), MissionConstant.getWaypointSpeedLimitMax(), confirm);
        headingItemView = contentView.findViewById(R.id.waypoint_set_view_heading_edittext);
        headingBtnView = contentView.findViewById(R.id.waypoint_set_view_heading_txt);
        headingItem = new WaypointSetView.EditItem(headingItemView, R.string.orbit_advanced_heading,
                ResourcesUtils.getString(R.string.waypoint_angle_txt), MissionConstant.getWaypointHeadingMin(),
                MissionConstant.getWaypointHeadingDefault(), MissionConstant.getWaypointHeadingMax(), confirm);
        // Compass taps write the heading field before calling this same confirm, so the bean
        // already holds the tapped degree.
        headingItem.bindCompass(headingBtnView, confirm);

        View bottomView = inflater.inflate(R.layout.mission_route_load_bottom, null);
        MissionBtn okBtn = bottomView.findViewById(R.id.bottom_title);
        okBtn.setMissionBtnStr(ResourcesUtils.getString(R.string.button_ok));
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(contentView);
        bottomContainer.addView(bottomView);
        // The title starts with a count of zero until the host sets the real count.
        setProjectMarkerNum(0);
    }

    /**
     * The count goes in brackets after the title text; e.g. 7 gives the title followed by (7).
     */
    public void setProjectMarkerNum(int num) {
        titleTv.setText(ResourcesUtils.getString(R.string.waypoint_select_item_txt) + "(" + num + ")");
    }

    /**
     * Only the upper limits move, for both the keystroke filter and the confirm listener of each
     * field, through EditItem.setLimitMax. The minimums stay as built.
     */
    public void setEditTextFliter(int maxAltitude, int maxSpeed) {
        altitudeItem.setLimitMax(maxAltitude);
        speedItem.setLimitMax(maxSpeed);
    }

    /**
     * Changes the fallback used when the altitude text is not a whole number, as well as the shown
     * value.
     */
    public void setDefaultAltitudeValue(int altitude) {
        altitudeItem.defaultValue = altitude;
        altitudeItem.setValue(altitude);
    }

    /**
     * Shows the bean's altitude, speed and heading and keeps its other settings for the beans this
     * panel builds.
     */
    public void updateWaypointAdvanceBean(WaypointAdvanceDataBean bean) {
        if (bean == null) {
            return;
        }
        baseBean = bean;
        altitudeItem.setValue(bean.getAltitude());
        speedItem.setValue(bean.getSpeed());
        headingItem.setValue(bean.getHeadingDegree());
    }

    @NonNull
    public WaypointAdvanceDataBean getWaypointAdvanceDataBean() {
        // Each call returns a new bean, so callers may keep it while the fields change. Altitude,
        // speed and heading degree are read from the fields in their current display units.
        WaypointAdvanceDataBean bean = new WaypointAdvanceDataBean();
        bean.setWaypointIndex(baseBean.getWaypointIndex());
        bean.setHeading(baseBean.getHeading());
        bean.setAvoidance(baseBean.getAvoidance());
        bean.setFinishType(baseBean.getFinishType());
        bean.setAltitude(altitudeItem.getValue());
        bean.setSpeed(speedItem.getValue());
        bean.setHeadingDegree(headingItem.getValue());
        return bean;
    }

    /**
     * INVISIBLE rather than GONE, so the rows keep their space and the layout does not shift when
     * heading is toggled.
     */
    public void setHeadViewVisbility(boolean visible) {
        headingItemView.setVisibility(visible ? VISIBLE : INVISIBLE);
        headingBtnView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Converts the altitude field, its default and its limits to the new unit; unlike the speed
     * case, nothing is reported.
     */
    public void restoreAltitudeDataBaseUnitChange() {
        altitudeItem.restoreAltitudeUnit();
    }

    /**
     * After the speed is converted the whole bean is reported with code 2 (altitude and speed), as
     * on the single-point panel, but only while this panel is on screen.
     */
    public void restoreSpeedDataBaseUnitChange() {
        speedItem.restoreSpeedUnit();
        if (listener != null && isShown()) {
            listener.onCurWaypointDataChange(getWaypointAdvanceDataBean(), 2);
        }
    }

    public void setWaypointAllSelectViewListener(WaypointAllSelectViewListener listener) {
        this.listener = listener;
    }

    /**
     * Calls are made only while a listener is set; with none, clicks and confirmations are
     * dropped.
     */
    public interface WaypointAllSelectViewListener {
        /** Keep the projected points. */
        void leftClick();

        /** Delete the projected points. */
        void rightClick();

        /**
         * Receives a fresh bean after each field confirmation or compass tap.
         */
        void waypointProjectMarkerDataChange(WaypointAdvanceDataBean advanceDataBean);

        /**
         * Called here only from restoreSpeedDataBaseUnitChange.
         */
        void onCurWaypointDataChange(WaypointAdvanceDataBean advanceDataBean, int type);
    }
}
