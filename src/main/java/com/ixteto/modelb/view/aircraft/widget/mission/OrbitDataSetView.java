/*
 * Assembles a mission container with title, content and bottom slots. The title has the close
 * control; the content reuses the waypoint edit block for three number items, plus two two-choice
 * spinner cells and a how-to link; the bottom holds the start button. Number items report through
 * itemConfirm and cells through addCell, and both send a fresh getAdvanceData bean tagged with the
 * code given when the item was made. The start button and clickBtnA both go through execute, which
 * sends only the finish index and the radius.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.MissionBtn;
import com.ixteto.modelb.widget.MissionEditorActionListener;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.mission.bean.OrbitAdvanceDataBean;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.Arrays;

/**
 * Advanced orbit step 2: altitude, speed, radius, flight direction and finish action of the orbit
 * around the chosen center, and the start button. Each edit goes to the listener as a whole bean
 * with the code of the item that changed.
 */
public class OrbitDataSetView extends FrameLayout {

    /**
     * Which item changed, as sent with advanceDataChange / setOrbitBeanData: the radius and the
     * flight direction have their own codes; any other edit sends the whole set.
     */
    public static final int ITEM_ALL = 3;
    public static final int ITEM_RADIUS = 5;
    public static final int ITEM_FLIGHT_DIRECTION = 8;

    /**
     * The one receiver of every event. While it is null, edits and clicks change the fields but
     * report nothing.
     */
    private OrbitSetViewListener listener;
    /**
     * Built over views of the inflated edit block; getAdvanceData reads their current values.
     */
    private WaypointSetView.EditItem altitudeItem, speedItem, radiusItem;
    private WaypointCommonSpinnerCell directionCell, finishCell;

    public OrbitDataSetView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OrbitDataSetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mission_container, null);
        ViewGroup titleContainer = view.findViewById(R.id.title_container);
        ViewGroup contentContainer = view.findViewById(R.id.content_container);
        ViewGroup bottomContainer = view.findViewById(R.id.bottom_container);
        addView(view);

        View titleView = inflater.inflate(R.layout.common_mission_title_close_with_text, null);
        ((TextView) titleView.findViewById(R.id.mission_title)).setText(R.string.fly_mode_orbit);
        titleView.findViewById(R.id.common_save).setVisibility(GONE);
        titleView.findViewById(R.id.mission_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitClick();
                }
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The waypoint edit block holds three number items; the heading item serves as the radius.
        View editView = inflater.inflate(R.layout.waypoint_set_view_advance_content, content, false);
        // The waypoint counter and the previous/next arrows of the block are hidden, leaving only
        // the number items in view.
        editView.findViewById(R.id.cur_waypoint_num_tv).setVisibility(GONE);
        editView.findViewById(R.id.img_last).setVisibility(GONE);
        editView.findViewById(R.id.img_prev).setVisibility(GONE);
        // Its label is hidden, since the EditItem built on that field below brings its own radius
        // title.
        editView.findViewById(R.id.waypoint_set_view_heading_txt).setVisibility(GONE);
        // Altitude and radius share the length unit string fetched once here; speed gets its own
        // unit.
        String lengthUnit = TransformUtils.getUnitMeterStrEn();
        // Each item gets min, default and max from MissionConstant, plus a confirm callback tagged
        // with the code sent on change. Altitude and speed both send ITEM_ALL; radius sends
        // ITEM_RADIUS.
        altitudeItem = new WaypointSetView.EditItem(editView.findViewById(R.id.waypoint_set_view_altitude_edittext_item),
                R.string.altitude, lengthUnit, MissionConstant.getOrbitAltitudeLimitMin(),
                MissionConstant.getOrbitAltitudeDefault(), MissionConstant.getOrbitAltitudeLimitMax(), itemConfirm(ITEM_ALL));
        speedItem = new WaypointSetView.EditItem(editView.findViewById(R.id.waypoint_set_view_speed_edittext),
                R.string.speed, TransformUtils.getSpeedUnitStrEn(), MissionConstant.getWaypointSpeedLimitMin(),
                MissionConstant.getWaypointSpeedDefault(), MissionConstant.getWaypointSpeedLimitMax(), itemConfirm(ITEM_ALL));
        radiusItem = new WaypointSetView.EditItem(editView.findViewById(R.id.waypoint_set_view_heading_edittext),
                R.string.circle_radius, lengthUnit, MissionConstant.getOrbitRadiusLimitMin(),
                MissionConstant.getOrbitRadiusDefault(), MissionConstant.getOrbitRadiusLimitMax(), itemConfirm(ITEM_RADIUS));
        content.addView(editView);

        // Index 0 is clockwise and 1 anticlockwise, as in the novice start panel.
        directionCell = addCell(content, R.string.fly_mode_orbit, R.string.orbit_direction_clockwise,
                R.string.orbit_direction_anticlockwise, ITEM_FLIGHT_DIRECTION);
        // The order of the two labels here fixes the finish index that execute and getAdvanceData
        // send.
        finishCell = addCell(content, R.string.finish_action, R.string.mission_action_hover,
                R.string.mission_action_gohome, ITEM_ALL);

        TextView howToTv = new TextView(context);
        howToTv.setText(R.string.mission_guidance_top_rc_instruction);
        howToTv.setTextColor(ResourcesUtils.getColor(R.color.blue));
        howToTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHowToCommandClick();
                }
            }
        });
        content.addView(howToTv);

        // The start button goes through execute, the same path as clickBtnA.
        View bottomView = inflater.inflate(R.layout.mission_route_load_bottom, null);
        MissionBtn startBtn = bottomView.findViewById(R.id.bottom_title);
        startBtn.setMissionBtnStr(ResourcesUtils.getString(R.string.tracking_start));
        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                execute();
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(content);
        bottomContainer.addView(bottomView);
    }

    /**
     * Makes a two-item spinner cell, adds it to parent and starts it on index 0; item is the code
     * reported with each change.
     */
    private WaypointCommonSpinnerCell addCell(LinearLayout parent, int titleId, int item0, int item1, final int item) {
        final WaypointCommonSpinnerCell cell = new WaypointCommonSpinnerCell(getContext());
        cell.setTitle(titleId);
        cell.updateSpinnerItemList(Arrays.asList(ResourcesUtils.getString(item0), ResourcesUtils.getString(item1)));
        cell.selectIndex(0);
        cell.setCellSpinnerViewListener(new WaypointCommonSpinnerView.SpinnerViewListener() {
            @Override
            public void onSelectPosition(int position) {
                // The selection is set on the cell before it is read, so getAdvanceData in the
                // next line already sees the new index.
                cell.selectIndex(position);
                if (listener != null) {
                    listener.advanceDataChange(getAdvanceData(), item);
                }
            }
        });
        parent.addView(cell);
        return cell;
    }

    /**
     * Builds the confirm callback for a number item. The entered num is not used; the whole set is
     * read back through getAdvanceData instead.
     */
    private MissionEditorActionListener.OnNumSetConfirm itemConfirm(final int item) {
        return new MissionEditorActionListener.OnNumSetConfirm() {
            @Override
            public void onTextConfirm(int num) {
                if (listener != null) {
                    listener.advanceDataChange(getAdvanceData(), item);
                }
            }
        };
    }

    private void execute() {
        if (listener != null) {
            // Sends the finish cell's index and the radius field's current value, not the full
            // bean.
            listener.executeClick(finishCell.getSelectIndex(), radiusItem.getValue());
        }
    }

    /**
     * A new bean from the fields; a field that is not a whole number gives its default.
     */
    public OrbitAdvanceDataBean getAdvanceData() {
        // Each call builds a fresh bean, so a caller can keep it without later edits changing it.
        OrbitAdvanceDataBean bean = new OrbitAdvanceDataBean();
        bean.setAltitude(altitudeItem.getValue());
        bean.setSpeed(speedItem.getValue());
        bean.setRadius(radiusItem.getValue());
        bean.setFlightDirection(directionCell.getSelectIndex());
        bean.setFinishType(finishCell.getSelectIndex());
        return bean;
    }

    /**
     * The altitude input may not go above maxAltitude (display unit).
     */
    public void setEditTextFliter(int maxAltitude) {
        // Only the altitude item gets a new upper limit; speed and radius keep theirs.
        altitudeItem.setLimitMax(maxAltitude);
    }

    public void setDefaultAltitudeValue(int altitude) {
        // Sets the item's default as well as its shown value, replacing the MissionConstant
        // default it was built with.
        altitudeItem.defaultValue = altitude;
        altitudeItem.setValue(altitude);
    }

    public void setDefaultRadiusValue(int radius) {
        // Same pattern as altitude: the radius default and the shown value both become radius.
        radiusItem.defaultValue = radius;
        radiusItem.setValue(radius);
    }

    /**
     * Converts the shown values and limits to the unit now chosen.
     */
    public void restoreDataBaseUnitChange() {
        // The radius is converted with the altitude method because it uses the same length unit;
        // speed has its own method.
        altitudeItem.restoreAltitudeUnit();
        radiusItem.restoreAltitudeUnit();
        speedItem.restoreSpeedUnit();
    }

    /**
     * Same as the start button, posted to the UI thread; call it only while attached.
     */
    public void clickBtnA() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    public void setOrbitSetViewListener(OrbitSetViewListener listener) {
        this.listener = listener;
    }

    /**
     * type in advanceDataChange is one of the ITEM_ codes above.
     */
    public interface OrbitSetViewListener {
        void exitClick();

        /**
         * finishType 0 hover, 1 go home; curRadius in the display unit.
         */
        void executeClick(int finishType, int curRadius);

        void advanceDataChange(OrbitAdvanceDataBean advanceDataBean, int type);

        void onHowToCommandClick();
    }
}
