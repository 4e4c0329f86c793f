/*
 * Holds the settings of an advanced waypoint route and reports each change to the host. The three
 * numeric fields each confirm with their own item code, and the heading, avoidance and finish
 * spinners report code 1. Both kinds of report send a bean built by getAdvacneData from all fields
 * and spinner indexes, so every report carries every current value. Spinner indexes become SDK
 * values through the three int arrays, and selectValue maps file values back. Derived views (the
 * add/delete row, the heading fields and the info line) are recomputed by helpers that the
 * changing methods call. Camera action and timelapse stay outside the bean and are read through
 * getters or onTimelapseIntervalChanged.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.mission.evo.EvoWaypointFinishedAction;
import com.ixteto.common.mission.evo.ObstacleAvoidanceMode;
import com.ixteto.common.mission.evo.WaypointHeadingMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.MissionBtn;
import com.ixteto.modelb.widget.MissionEditorActionListener;
import com.ixteto.modelb.widget.MissionLimitInputFilter;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointAdvanceDataBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBeanV2;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Advanced waypoint panel: how points are created (from the aircraft, by tapping the map, or by
 * drawing a line), the settings new and selected points get (altitude, speed, heading, obstacle
 * avoidance, finish action, camera action and timelapse interval), the point count and route
 * length, and save and start. The heading, obstacle avoidance and finish action spinners send the
 * SDK's values (WaypointHeadingMode, ObstacleAvoidanceMode, EvoWaypointFinishedAction) in the order
 * of their items; the camera action index is the value sent (1 is timelapse).
 */
public class WaypointSetView extends FrameLayout {

    /** Create ways, as reported by waypointCreateWayConfirm. */
    public static final int CREATE_BY_AIRCRAFT = 0;
    /**
     * Also the starting choice, and the fallback whenever there is no link.
     */
    public static final int CREATE_BY_CLICK = 1;
    public static final int CREATE_BY_GESTURE = 2;

    /** Which item changed, as sent with waypointCurDataChange (same codes as the single-point panel). */
    public static final int ITEM_SETTINGS = 1;
    /**
     * Codes 5 to 7 name the numeric fields; 1 covers any spinner setting.
     */
    public static final int ITEM_ALTITUDE = 5;
    public static final int ITEM_SPEED = 6;
    public static final int ITEM_HEADING_DEGREE = 7;

    /** The values behind the spinner items, in item order. */
    private static final int[] HEADING_MODES = {WaypointHeadingMode.FORWARD_TO_NEXT_POINT.getValue(),
            WaypointHeadingMode.CUSTOM_FREE.getValue(), WaypointHeadingMode.CUSTOM_DIRECTION.getValue()};
    /**
     * The hover item maps to HOVER and the none item to INVALID; index 0, hover, is the default.
     */
    private static final int[] AVOIDANCE_MODES = {ObstacleAvoidanceMode.HOVER.getValue(),
            ObstacleAvoidanceMode.INVALID.getValue()};
    /**
     * The item order is hover, go home, landing, so DEFAULT_FINISH_TYPE 1 sends RETURN_HOME.
     */
    private static final int[] FINISH_ACTIONS = {EvoWaypointFinishedAction.STOP_ON_LAST_POINT.getValue(),
            EvoWaypointFinishedAction.RETURN_HOME.getValue(), EvoWaypointFinishedAction.LAND_ON_LAST_POINT.getValue()};

    /** Spinner indexes. */
    private static final int HEADING_CUSTOM = 2;
    /**
     * Index 1 selects go home in the finish spinner.
     */
    private static final int DEFAULT_FINISH_TYPE = 1;
    /**
     * Index 0 follows the route, which also hides the heading fields.
     */
    private static final int DEFAULT_HEADING = 0;

    /**
     * Null until set; every callback checks it.
     */
    private WaypointSetViewListener listener;
    private WaypointCommonSpinnerCell createWayCell, headingCell, avoidanceCell, finishCell, cameraActionCell, timelapseCell;
    /**
     * Timelapse intervals in spinner order with UNKNOWN left out, so a timelapse spinner index is
     * an index into this list.
     */
    private final List<PhotoTimelapseInterval> intervals = new ArrayList<>();
    private EditItem altitudeItem, speedItem, headingItem;
    /**
     * addDeleteRow holds the delete and add buttons, shown only while points are created from the
     * aircraft.
     */
    private View headingItemView, headingBtnView, addDeleteRow;
    private TextView waypointInfoTv;
    /**
     * The point count and the route length in metres, kept only to redraw the info line.
     */
    private int waypointNum;
    private int totalDistance;
    /**
     * The last link state given to resetViewBaseConnectState. It stays false until then, so
     * resetView falls back to tap-to-add before the first call.
     */
    private boolean isConnect;

    public WaypointSetView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointSetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The same container layout as the group panel, with title, content and bottom slots
        // filled at the end of initView.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mission_container, null);
        ViewGroup titleContainer = view.findViewById(R.id.title_container);
        ViewGroup contentContainer = view.findViewById(R.id.content_container);
        ViewGroup bottomContainer = view.findViewById(R.id.bottom_container);
        addView(view);

        View titleView = inflater.inflate(R.layout.common_mission_title_close_with_text, null);
        ((TextView) titleView.findViewById(R.id.mission_title)).setText(R.string.waypoint_fly);
        titleView.findViewById(R.id.mission_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.backClick();
                }
            }
        });
        TextView saveTv = titleView.findViewById(R.id.common_save);
        saveTv.setText(R.string.save);
        saveTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.saveClick();
                }
            }
        });

        // The content column is built in code so the spinner cells can sit between the inflated
        // parts. The fixed order is info line, create way, add/delete row, numeric fields,
        // heading, avoidance, finish, camera action, timelapse.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        waypointInfoTv = new TextView(context);
        waypointInfoTv.setTextColor(ResourcesUtils.getColor(R.color.white));
        content.addView(waypointInfoTv);

        // Starts on tap-to-add. A pick is selected first, because updateAddDeleteRow reads the
        // selection back, and then the host is told.
        createWayCell = addCell(content, R.string.mission_add_waypoint_summary, Arrays.asList(
                ResourcesUtils.getString(R.string.general_setting_home_point_aircraft),
                ResourcesUtils.getString(R.string.mission_add_waypoint_summary),
                ResourcesUtils.getString(R.string.mission_add_wayline_summary)), CREATE_BY_CLICK,
                new WaypointCommonSpinnerView.SpinnerViewListener() {
                    @Override
                    public void onSelectPosition(int position) {
                        createWayCell.selectIndex(position);
                        updateAddDeleteRow();
                        if (listener != null) {
                            listener.waypointCreateWayConfirm(position);
                        }
                    }
                });
        // Inflated with content as the parent but not attached, so its layout params come from the
        // column.
        addDeleteRow = inflater.inflate(R.layout.common_mission_bottom_two_btn, content, false);
        TextView deleteTv = addDeleteRow.findViewById(R.id.btn_left);
        deleteTv.setText(R.string.delete);
        deleteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.waypointDeleteConfirm();
                }
            }
        });
        TextView addTv = addDeleteRow.findViewById(R.id.btn_right);
        addTv.setText("+");
        addTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.waypointAddConfirm();
                }
            }
        });
        content.addView(addDeleteRow);

        View advanceView = inflater.inflate(R.layout.waypoint_set_view_advance_content, content, false);
        initAdvanceContent(advanceView);
        content.addView(advanceView);

        // The selection is applied before updateHeadingVisibility and notifySettingsChange, since
        // both read it back from the cells.
        headingCell = addCell(content, R.string.drone_heading, Arrays.asList(
                ResourcesUtils.getString(R.string.mission_heading_follow_wayline),
                ResourcesUtils.getString(R.string.mission_heading_manual),
                ResourcesUtils.getString(R.string.mission_heading_custom)), DEFAULT_HEADING,
                new WaypointCommonSpinnerView.SpinnerViewListener() {
                    @Override
                    public void onSelectPosition(int position) {
                        headingCell.selectIndex(position);
                        updateHeadingVisibility();
                        notifySettingsChange();
                    }
                });
        avoidanceCell = addCell(content, R.string.visual_obstacle_avoidance, Arrays.asList(
                ResourcesUtils.getString(R.string.mission_action_hover),
                ResourcesUtils.getString(R.string.mission_camera_action_none)), 0,
                new WaypointCommonSpinnerView.SpinnerViewListener() {
                    @Override
                    public void onSelectPosition(int position) {
                        avoidanceCell.selectIndex(position);
                        notifySettingsChange();
                    }
                });
        finishCell = addCell(content, R.string.finish_action, Arrays.asList(
                ResourcesUtils.getString(R.string.mission_action_hover),
                ResourcesUtils.getString(R.string.mission_action_gohome),
                ResourcesUtils.getString(R.string.visual_landing)), DEFAULT_FINISH_TYPE,
                new WaypointCommonSpinnerView.SpinnerViewListener() {
                    @Override
                    public void onSelectPosition(int position) {
                        finishCell.selectIndex(position);
                        notifySettingsChange();
                    }
                });
        // Index 1 is timelapse: it shows the interval spinner and reports the current interval.
        // Index 0 hides the spinner and reports nothing; the host reads the choice itself through
        // getCameraAction.
        cameraActionCell = addCell(content, R.string.mission_camera_action, Arrays.asList(
                ResourcesUtils.getString(R.string.mission_camera_action_none),
                ResourcesUtils.getString(R.string.mission_camera_action_timelapse)), 0,
                new WaypointCommonSpinnerView.SpinnerViewListener() {
                    @Override
                    public void onSelectPosition(int position) {
                        setCameraAction(position);
                        setTimelapseDropVisible(position == 1 ? VISIBLE : GONE);
                        if (position == 1 && listener != null) {
                            listener.onTimelapseIntervalChanged(getTimelapse());
                        }
                    }
                });
        // Labels are built from value20() with an s suffix, in the order of
        // PhotoTimelapseInterval.values(), and intervals is filled in step with them.
        List<String> intervalNames = new ArrayList<>();
        for (PhotoTimelapseInterval interval : PhotoTimelapseInterval.values()) {
            if (interval != PhotoTimelapseInterval.UNKNOWN) {
                intervals.add(interval);
                intervalNames.add(interval.value20() + "s");
            }
        }
        timelapseCell = addCell(content, R.string.photo_timelapse, intervalNames, 0,
                new WaypointCommonSpinnerView.SpinnerViewListener() {
                    @Override
                    public void onSelectPosition(int position) {
                        timelapseCell.selectIndex(position);
                        if (listener != null) {
                            listener.onTimelapseIntervalChanged(getTimelapse());
                        }
                    }
                });
        // Hidden until timelapse is chosen as the camera action.
        timelapseCell.setVisibility(GONE);

        View bottomView = inflater.inflate(R.layout.mission_route_load_bottom, null);
        MissionBtn startBtn = bottomView.findViewById(R.id.bottom_title);
        startBtn.setMissionBtnStr(ResourcesUtils.getString(R.string.tracking_start));
        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.waypointMissionStart();
                }
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(content);
        bottomContainer.addView(bottomView);
        // These three sync the derived views with the starting selections. Create way 1 hides the
        // add/delete row, heading 0 hides the heading fields, and the info line shows zero points
        // and zero distance.
        updateAddDeleteRow();
        updateHeadingVisibility();
        showWaypointInfo();
    }

    /**
     * Items are set before the index, so the index exists in the list. The listener is attached
     * last, so the starting selection is never delivered to it.
     */
    private WaypointCommonSpinnerCell addCell(LinearLayout parent, int titleId, List<String> items, int index,
                                              WaypointCommonSpinnerView.SpinnerViewListener spinnerListener) {
        WaypointCommonSpinnerCell cell = new WaypointCommonSpinnerCell(getContext());
        cell.setTitle(titleId);
        cell.updateSpinnerItemList(items);
        cell.selectIndex(index);
        cell.setCellSpinnerViewListener(spinnerListener);
        parent.addView(cell);
        return cell;
    }

    private void initAdvanceContent(View contentView) {
        // The number label is hidden; the two arrows stay and ask the host to step between points.
        contentView.findViewById(R.id.cur_waypoint_num_tv).setVisibility(GONE);
        // imgLast asks for the next point and imgPrev for the previous one, as on the single-point
        // panel.
        contentView.findViewById(R.id.img_last).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showLastWaypointData();
                }
            }
        });
        contentView.findViewById(R.id.img_prev).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showPrevWaypointData();
                }
            }
        });
        // Each field reports with its own item code, and the compass shares heading code 7.
        altitudeItem = new EditItem(contentView.findViewById(R.id.waypoint_set_view_altitude_edittext_item), R.string.altitude,
                TransformUtils.getUnitMeterStrEn(), MissionConstant.getWaypointAltitudeLimitMin(),
                MissionConstant.getWaypointDefaultAltitude(), MissionConstant.getWaypointAltitudeLimitMax(), itemConfirm(ITEM_ALTITUDE));
        speedItem = new EditItem(contentView.findViewById(R.id.waypoint_set_view_speed_edittext), R.string.speed,
                TransformUtils.getSpeedUnitStrEn(), MissionConstant.getWaypointSpeedLimitMin(),
                MissionConstant.getWaypointSpeedDefault(), MissionConstant.getWaypointSpeedLimitMax(), itemConfirm(ITEM_SPEED));
        headingItemView = contentView.findViewById(R.id.waypoint_set_view_heading_edittext);
        headingBtnView = contentView.findViewById(R.id.waypoint_set_view_heading_txt);
        headingItem = new EditItem(headingItemView, R.string.orbit_advanced_heading,
                ResourcesUtils.getString(R.string.waypoint_angle_txt), MissionConstant.getWaypointHeadingMin(),
                MissionConstant.getWaypointHeadingDefault(), MissionConstant.getWaypointHeadingMax(), itemConfirm(ITEM_HEADING_DEGREE));
        headingItem.bindCompass(headingBtnView, itemConfirm(ITEM_HEADING_DEGREE));
    }

    /**
     * num is ignored. The bean is rebuilt from every field and spinner, so the host gets the whole
     * state with the code of the item that changed; e.g. a speed confirm sends the full bean with
     * 6.
     */
    private MissionEditorActionListener.OnNumSetConfirm itemConfirm(final int item) {
        return new MissionEditorActionListener.OnNumSetConfirm() {
            @Override
            public void onTextConfirm(int num) {
                if (listener != null) {
                    listener.waypointCurDataChange(getAdvacneData(), item);
                }
            }
        };
    }

    private void notifySettingsChange() {
        if (listener != null) {
            listener.waypointCurDataChange(getAdvacneData(), ITEM_SETTINGS);
        }
    }

    /**
     * Visible only for CREATE_BY_AIRCRAFT (index 0); tap and line creation hide it with GONE.
     */
    private void updateAddDeleteRow() {
        addDeleteRow.setVisibility(createWayCell.getSelectIndex() == CREATE_BY_AIRCRAFT ? VISIBLE : GONE);
    }

    /**
     * Visible only for the custom heading mode, and GONE otherwise, so the fields take no space.
     */
    private void updateHeadingVisibility() {
        int visibility = isNeedShowHeading() ? VISIBLE : GONE;
        headingItemView.setVisibility(visibility);
        headingBtnView.setVisibility(visibility);
    }

    private void showWaypointInfo() {
        // E.g. 12 points and 850 in metric show the count text, three spaces, then 850 and the
        // length unit. In English units the length is converted to feet and truncated first.
        String distance = TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(totalDistance, 0) + "" : totalDistance + "";
        waypointInfoTv.setText(ResourcesUtils.getString(R.string.mission_point_count, waypointNum) + "   "
                + distance + TransformUtils.getUnitMeterStrEn());
    }

    public void showWaypointClearDialog() {
        final NotificationDialog dialog = new NotificationDialog(getContext());
        dialog.setContent(R.string.save_mission_content);
        // Not saving clears the points; saving opens the save dialog and keeps them.
        dialog.setOkClickListener(R.string.not_save, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (listener != null) {
                    listener.waypointClearConfirm();
                }
            }
        });
        dialog.setCancelClickListener(R.string.save, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (listener != null) {
                    listener.saveClick();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows tap-to-add as the create way; the host has already switched the map to it.
     */
    public void setCreateWaypointByClick() {
        createWayCell.selectIndex(CREATE_BY_CLICK);
        updateAddDeleteRow();
    }

    /**
     * Creating points from the aircraft needs a link. Without one, tap-to-add is chosen instead and
     * the host is told.
     */
    public void resetViewBaseConnectState(boolean isConnect) {
        // Stored in every case so resetView can keep or drop the aircraft choice. Only losing the
        // link while the aircraft way is chosen changes the selection.
        this.isConnect = isConnect;
        if (!isConnect && createWayCell.getSelectIndex() == CREATE_BY_AIRCRAFT) {
            setCreateWaypointByClick();
            if (listener != null) {
                listener.waypointCreateWayConfirm(CREATE_BY_CLICK);
            }
        }
    }

    /**
     * Back to the settings of a new route: defaults everywhere, no points, no camera action.
     */
    public void resetView() {
        // The field defaults include any default altitude set through setDefaultAltitudeValue and
        // any unit conversion.
        altitudeItem.setValue(altitudeItem.defaultValue);
        speedItem.setValue(speedItem.defaultValue);
        headingItem.setValue(headingItem.defaultValue);
        headingCell.selectIndex(DEFAULT_HEADING);
        avoidanceCell.selectIndex(0);
        finishCell.selectIndex(DEFAULT_FINISH_TYPE);
        // The camera action goes back to none, and the interval spinner is hidden and set to its
        // first interval.
        setCameraAction(0);
        setTimelapseDropVisible(GONE);
        timelapseCell.selectIndex(0);
        // With a link the current create way is kept; without one, tap-to-add is chosen. Unlike
        // resetViewBaseConnectState, this does not tell the host.
        createWayCell.selectIndex(isConnect ? createWayCell.getSelectIndex() : CREATE_BY_CLICK);
        waypointNum = 0;
        totalDistance = 0;
        updateAddDeleteRow();
        updateHeadingVisibility();
        showWaypointInfo();
    }

    @NonNull
    public WaypointAdvanceDataBean getAdvacneData() {
        // The spinner indexes index the value arrays directly, so each cell must hold a selection
        // within its items; e.g. heading index 2 and finish index 1 give CUSTOM_DIRECTION and
        // RETURN_HOME. The heading degree is included even while its field is hidden, and camera
        // action and timelapse are not part of the bean.
        WaypointAdvanceDataBean bean = new WaypointAdvanceDataBean();
        bean.setAltitude(altitudeItem.getValue());
        bean.setSpeed(speedItem.getValue());
        bean.setHeading(HEADING_MODES[headingCell.getSelectIndex()]);
        bean.setHeadingDegree(headingItem.getValue());
        bean.setAvoidance(AVOIDANCE_MODES[avoidanceCell.getSelectIndex()]);
        bean.setFinishType(FINISH_ACTIONS[finishCell.getSelectIndex()]);
        return bean;
    }

    /**
     * Also decides what updateHeadingVisibility shows.
     */
    public boolean isNeedShowHeading() {
        return headingCell.getSelectIndex() == HEADING_CUSTOM;
    }

    public int getCameraAction() {
        return cameraActionCell.getSelectIndex();
    }

    /**
     * Only selects the index; the interval spinner's visibility is left to the caller, as the
     * camera spinner's handler and resetView handle it.
     */
    public void setCameraAction(int cameraAction) {
        cameraActionCell.selectIndex(cameraAction);
    }

    public PhotoTimelapseInterval getTimelapse() {
        // Any index outside intervals gives UNKNOWN instead of throwing.
        int index = timelapseCell.getSelectIndex();
        return index >= 0 && index < intervals.size() ? intervals.get(index) : PhotoTimelapseInterval.UNKNOWN;
    }

    public void setTimelapseDropVisible(int visibility) {
        timelapseCell.setVisibility(visibility);
    }

    /**
     * timelapse is the interval in seconds, e.g. "5"; an unknown value leaves the choice as is.
     */
    public void updateTimelapseDropView(String timelapse) {
        // intervals never holds UNKNOWN, so any result of find that is not in the list gives index
        // -1 and changes nothing.
        int index = intervals.indexOf(PhotoTimelapseInterval.find(timelapse));
        if (index >= 0) {
            timelapseCell.selectIndex(index);
        }
    }

    /**
     * This value also becomes the fallback for non-numeric altitude text and the value resetView
     * restores.
     */
    public void setDefaultAltitudeValue(int altitude) {
        altitudeItem.defaultValue = altitude;
        altitudeItem.setValue(altitude);
    }

    public void setWaypointNum(int num) {
        waypointNum = num;
        showWaypointInfo();
    }

    /**
     * distance is in metres.
     */
    public void setWaypointTotalDistance(int distance) {
        totalDistance = distance;
        showWaypointInfo();
    }

    /**
     * Works the same way as the V2 overload: file-wide settings first, then the first waypoint if
     * there is one. Null data leaves the panel as it is, and an empty waypoint list updates only
     * the count, finish action and avoidance.
     */
    public void showWaypointFileData(WaypointFileBean fileBean) {
        WaypointFileBean.DataBean data = fileBean.getData();
        if (data == null) {
            return;
        }
        showFileSettings(data.getNumberOfWaypoints(), data.getFinishAction(), data.getObstacleAvoidanceMode());
        if (data.getWaypoints() != null && !data.getWaypoints().isEmpty()) {
            WaypointFileBean.Waypoint first = data.getWaypoints().get(0);
            showFirstWaypoint(first.getAltitude(), first.getSpeed(), first.getHeadingMode(), first.getUserdefinedHeading());
        }
    }

    public void showWaypointFileData(WaypointFileBeanV2 fileBean) {
        WaypointFileBeanV2.DataBean data = fileBean.getData();
        if (data == null) {
            return;
        }
        showFileSettings(data.getNumberOfWaypoints(), data.getFinishAction(), data.getObstacleAvoidanceMode());
        if (data.getWaypoints() != null && !data.getWaypoints().isEmpty()) {
            WaypointFileBeanV2.Waypoint first = data.getWaypoints().get(0);
            showFirstWaypoint(first.getAltitude(), first.getSpeed(), first.getHeadingMode(), first.getUserdefinedHeading());
        }
    }

    /**
     * Finish and avoidance values that match no item keep the current selection. The count redraws
     * the info line, while the route length is left as it is.
     */
    private void showFileSettings(int num, int finishAction, int avoidance) {
        selectValue(finishCell, FINISH_ACTIONS, finishAction);
        selectValue(avoidanceCell, AVOIDANCE_MODES, avoidance);
        setWaypointNum(num);
    }

    /** Selects the item of the value; a value no item has leaves the choice as is. */
    private static void selectValue(WaypointCommonSpinnerCell cell, int[] values, int value) {
        // There is no break, so if several items share the value, the last one is selected.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                cell.selectIndex(i);
            }
        }
    }

    /**
     * File values are in metres and m/s; the fields show the display unit.
     */
    private void showFirstWaypoint(double altitude, double speed, int headingMode, int heading) {
        // Rounded to the nearest whole display unit; e.g. 30.6 becomes 31.
        altitudeItem.setValue((int) Math.round(TransformUtils.getAltitude(altitude)));
        speedItem.setValue(TransformUtils.getSpeedInt(speed));
        // The file's heading mode maps back to a spinner index, and the heading fields are then
        // shown or hidden to match.
        selectValue(headingCell, HEADING_MODES, headingMode);
        headingItem.setValue(heading);
        updateHeadingVisibility();
    }

    /**
     * Converts both fields and redraws the info line, whose length also follows the unit; nothing
     * is sent to the host.
     */
    public void restoreDataBaseUnitChange() {
        altitudeItem.restoreAltitudeUnit();
        speedItem.restoreSpeedUnit();
        showWaypointInfo();
    }

    public void setWaypointSetViewLisetener(WaypointSetViewListener listener) {
        this.listener = listener;
    }

    /**
     * All callbacks are skipped while no listener is set.
     */
    public interface WaypointSetViewListener {
        void backClick();

        void saveClick();

        void waypointClearConfirm();

        /**
         * 0 from the aircraft, 1 by tapping the map, 2 by drawing a line.
         */
        void waypointCreateWayConfirm(int type);

        void waypointAddConfirm();

        void waypointDeleteConfirm();

        void waypointMissionStart();

        void waypointCurDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean, int index);

        void showLastWaypointData();

        void showPrevWaypointData();

        /**
         * Sent when timelapse is chosen as the camera action and whenever the interval changes.
         */
        void onTimelapseIntervalChanged(PhotoTimelapseInterval interval);
    }

    /**
     * One numeric field of the mission panels (an item_edit_text with its name and unit): keeps the
     * keystroke filter and the confirm listener on the same limits, and falls back to its default
     * when the text is not a whole number.
     */
    static class EditItem {
        final EditText editText;
        final TextView unitTv;
        final MissionLimitInputFilter limitFilter;
        final MissionEditorActionListener editorListener;
        /**
         * Not final: setDefaultAltitudeValue and the unit restores change it, and getValue and
         * resetView read it.
         */
        int defaultValue;

        EditItem(View itemView, int nameId, String unit, int min, int defaultValue, int max,
                 MissionEditorActionListener.OnNumSetConfirm confirm) {
            editText = itemView.findViewById(R.id.item_edit_text);
            unitTv = itemView.findViewById(R.id.tv_unit_text);
            ((TextView) itemView.findViewById(R.id.tv_edit_text_name)).setText(nameId);
            unitTv.setText(unit);
            this.defaultValue = defaultValue;
            // Recolouring is left to the filter, which calls back with the colour to use.
            limitFilter = new MissionLimitInputFilter(min, max, new MissionLimitInputFilter.OnTextValidListener() {
                @Override
                public void changeTextColor(int textColor) {
                    editText.setTextColor(textColor);
                }
            });
            // Replaces any filters set in the layout with this one.
            editText.setFilters(new InputFilter[]{limitFilter});
            editorListener = new MissionEditorActionListener(min, defaultValue, max, confirm);
            editText.setOnEditorActionListener(editorListener);
            setValue(defaultValue);
        }

        int getValue() {
            // Empty text, or a number outside int range, also throws NumberFormatException, so
            // both give defaultValue.
            try {
                return Integer.parseInt(editText.getText().toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        void setValue(int value) {
            editText.setText(String.valueOf(value));
        }

        /**
         * Both limits move together, so typing and confirming agree on the maximum.
         */
        void setLimitMax(int max) {
            limitFilter.setLimitMax(max);
            editorListener.setValueLimitMax(max);
        }

        /**
         * North, east, south and west buttons set 0, 90, 180 and 270 degrees and confirm at once.
         */
        void bindCompass(View compassView, final MissionEditorActionListener.OnNumSetConfirm confirm) {
            int[] ids = {R.id.waypoint_heading_north_tv, R.id.waypoint_heading_east_tv,
                    R.id.waypoint_heading_south_tv, R.id.waypoint_heading_west_tv};
            for (int i = 0; i < ids.length; i++) {
                final int degree = i * 90;
                compassView.findViewById(ids[i]).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is set before the confirm because the confirms in these panels
                        // read the fields back rather than using degree.
                        setValue(degree);
                        confirm.onTextConfirm(degree);
                    }
                });
            }
        }

        /**
         * Converts the shown value, the default and the limits to the length unit now chosen.
         */
        void restoreAltitudeUnit() {
            // The value is read in the old unit and written in the new one before the limits are
            // reset. The default is converted too, so later fallbacks and resets match the new
            // unit.
            setValue(MissionConstant.getMissionAltitudeBaseUnitChange(getValue()));
            defaultValue = MissionConstant.getMissionAltitudeBaseUnitChange(defaultValue);
            limitFilter.resetAltitudeLimit();
            editorListener.resetAltitudeLimit();
            unitTv.setText(TransformUtils.getUnitMeterStrEn());
        }

        /**
         * Follows the same steps as restoreAltitudeUnit, for speed.
         */
        void restoreSpeedUnit() {
            setValue(MissionConstant.getMissionSpeedBaseUnitChange(getValue()));
            defaultValue = MissionConstant.getMissionSpeedBaseUnitChange(defaultValue);
            limitFilter.resetSpeedLimit();
            editorListener.resetSpeedLimit();
            unitTv.setText(TransformUtils.getSpeedUnitStrEn());
        }
    }
}
