/*
 * A bottom panel for adding waypoints: a title bar with close and save, and a content area with
 * add, delete and start buttons plus the point count and total distance. Each button only forwards
 * to an optional WaypointNoviceAddPointViewListener. The host does the work and pushes results
 * back through showTotalWaypointInfo and showTotalWaypointDistance. Save and start begin disabled
 * at 0.3 alpha and are enabled only when more than one waypoint is reported. clickBtnA and
 * clickBtnB post through the view's handler, so call them only while the view is attached.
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
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

public class WaypointNoviceAddPointView extends FrameLayout {

    /**
     * Kept for showWaypointNoviceAddPointView, which inflates the title and content layouts with
     * it.
     */
    private LayoutInflater inflater;

    /**
     * Comes from the shared panel layout and is emptied and refilled by
     * showWaypointNoviceAddPointView.
     */
    private FrameLayout titleContainer;

    private FrameLayout contentContainer;
    private MissionBtn missionBtn;
    private TextView waypointDistanceTv, waypointNumTv,waypointDistanceUnit;

    private WaypointNoviceAddPointViewListener waypointNoviceAddPointViewListener;

    private MissionBtn btnStart;

    private TextView tvSave;
    /**
     * The last distance passed to showTotalWaypointDistance; restoreDataBaseUnitChange converts it
     * and writes it back.
     */
    private int curTotalDistance;

    public WaypointNoviceAddPointView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointNoviceAddPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaypointNoviceAddPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here. The layout is inflated with no parent and then added as the
     * only child.
     */
    private void initView(Context context) {

        inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_mission_not_bottom, null);
        titleContainer = view.findViewById(R.id.title_container);
        contentContainer = view.findViewById(R.id.content_container);
        addView(view);
        showWaypointNoviceAddPointView();
    }

    private void showWaypointNoviceAddPointView() {
        // The containers are cleared first so a repeated call does not stack a second title and
        // content.
        clearView();
        View titleView = inflater.inflate(R.layout.common_mission_title_close_with_text, null);
        titleView.findViewById(R.id.mission_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointNoviceAddPointViewListener != null) {
                    waypointNoviceAddPointViewListener.onBackConfirm();
                }
            }
        });

        // The title text is hidden; the save text sits in the title bar instead.
        titleView.findViewById(R.id.mission_title).setVisibility(GONE);
        tvSave = titleView.findViewById(R.id.common_save);
        tvSave.setText(R.string.save);
        tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointNoviceAddPointViewListener != null) {
                    waypointNoviceAddPointViewListener.onSave();
                }
            }
        });
        // Save starts disabled, dimmed and grayed until showTotalWaypointInfo reports enough
        // points.
        tvSave.setEnabled(false);
        tvSave.setAlpha(0.3f);
        tvSave.setTextColor(ResourcesUtils.getColor(R.color.white_c6));

        View contentView = inflater.inflate(R.layout.waypoint_novice_add_point_content, null);

        btnStart = contentView.findViewById(R.id.mission_start_btn);
        btnStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointNoviceAddPointViewListener != null) {
                    waypointNoviceAddPointViewListener.onMissionStart();
                }
            }
        });
        // Start gets the disabled background and dimming; showTotalWaypointInfo later passes 0 in
        // place of that background to enable it.
        btnStart.setClMission(R.drawable.shape_mission_btn_unenable_bg);
        btnStart.setAlpha(0.3f);
        btnStart.setEnabled(false);

        contentView.findViewById(R.id.delete_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointNoviceAddPointViewListener != null) {
                    waypointNoviceAddPointViewListener.onDeleteWaypoint();
                }
            }
        });

        missionBtn = contentView.findViewById(R.id.add_btn);
        missionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointNoviceAddPointViewListener != null) {
                    waypointNoviceAddPointViewListener.onAddWaypoint();
                }
            }
        });
        // The count and distance views are looked up here; the show methods skip their work while
        // these are null.
        waypointNumTv = contentView.findViewById(R.id.waypoint_nums_tv);
        waypointDistanceTv = contentView.findViewById(R.id.waypoint_distance_num_tv);
        waypointDistanceUnit = contentView.findViewById(R.id.waypoint_distance_unit);
        titleContainer.addView(titleView);
        contentContainer.addView(contentView);
    }

    private void clearView() {
        titleContainer.removeAllViews();
        contentContainer.removeAllViews();
    }

    /**
     * Enabling needs more than one point: 1 keeps save and start disabled and gray, 2 enables both
     * and turns the count blue. Only singleWaypointNum is shown.
     */
    public void showTotalWaypointInfo(int singleWaypointNum, int totalWaypointNum) {
        if (waypointNumTv != null) {
            if (singleWaypointNum > 1) {
                waypointNumTv.setTextColor(ResourcesUtils.getColor(R.color.blue_12_d2_ff));
                tvSave.setAlpha(1.0f);
                tvSave.setEnabled(true);
                tvSave.setTextColor(ResourcesUtils.getColor(R.color.blue_12_d2_ff));
                btnStart.setClMission(0);
                btnStart.setAlpha(1.0f);
                btnStart.setEnabled(true);
            } else {
                waypointNumTv.setTextColor(ResourcesUtils.getColor(R.color.waypoint_add_point_txt_points_distance_color));
                tvSave.setAlpha(0.3f);
                tvSave.setEnabled(false);
                tvSave.setTextColor(ResourcesUtils.getColor(R.color.white_c6));
                btnStart.setClMission(R.drawable.shape_mission_btn_unenable_bg);
                btnStart.setAlpha(0.3f);
                btnStart.setEnabled(false);
            }
            waypointNumTv.setText(singleWaypointNum + "");
        }
    }

    /**
     * In English units the meters are converted to feet and cut to an int; otherwise the meters
     * are shown as they are. Both branches set the same unit label, and only the color changes:
     * zero or less is shown in the gray-tone color.
     */
    public void showTotalWaypointDistance(int totalDistance) {
        curTotalDistance = totalDistance;
        if (waypointDistanceTv != null) {
            waypointDistanceTv.setText(TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(totalDistance, 0) + "" : totalDistance + "");
            if (totalDistance > 0) {
                waypointDistanceTv.setTextColor(ResourcesUtils.getColor(R.color.blue_12_d2_ff));
                waypointDistanceUnit.setText(TransformUtils.getUnitMeterStrEn());
            } else {
                waypointDistanceTv.setTextColor(ResourcesUtils.getColor(R.color.waypoint_add_point_txt_points_distance_color));
                waypointDistanceUnit.setText(TransformUtils.getUnitMeterStrEn());
            }
        }
    }

    /**
     * Posting runs the add callback later on the handler's thread rather than inside the caller.
     */
    public void clickBtnA() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (waypointNoviceAddPointViewListener != null) {
                    waypointNoviceAddPointViewListener.onAddWaypoint();
                }
            }
        });

    }

    /**
     * Posts the delete callback the same way clickBtnA posts add.
     */
    public void clickBtnB() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (waypointNoviceAddPointViewListener != null) {
                    waypointNoviceAddPointViewListener.onDeleteWaypoint();
                }
            }
        });
    }

    /**
     * The success and reset states belong to the add button.
     */
    public void showSuccessView() {
        missionBtn.setSuccess();
    }

    public void resetSuccessView() {
        missionBtn.reset();
    }

    /**
     * Replaces the stored distance with MissionConstant's converted value and shows it without the
     * feet conversion. Each call converts the value left by the previous call.
     */
    public void restoreDataBaseUnitChange() {
        curTotalDistance = MissionConstant.getMissionAltitudeBaseUnitChange(curTotalDistance);
        waypointDistanceTv.setText(curTotalDistance + "");
        waypointDistanceUnit.setText(TransformUtils.getUnitMeterStrEn());
    }

    public void setListener(WaypointNoviceAddPointViewListener waypointNoviceAddPointViewListener) {
        this.waypointNoviceAddPointViewListener = waypointNoviceAddPointViewListener;
    }

    /**
     * Tap callbacks from the panel: add, delete, close, save and start; the host does the actual
     * work for each.
     */
    public interface WaypointNoviceAddPointViewListener {
        void onAddWaypoint();

        void onDeleteWaypoint();

        void onBackConfirm();

        void onSave();

        void onMissionStart();

    }
}
