/*
 * Builds a panel of mapping-mission setting rows that turns slider, switch and spinner edits into
 * listener callbacks and writes a TaskModel's mapping values back into those rows. The constructor
 * inflates the layout, binds the cell fields and wires each cell's listener once. Callers then
 * supply the task with setTaskModel and the camera pixel size and focal length, and call
 * refreshAllValue to push the values into the cells. The ground-resolution row keeps its value
 * multiplied by 1000 so a float fits an integer seekbar. Callbacks are skipped while no listener
 * is set, and most update methods do nothing while no mapping mission is present.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.MaxHeightUtils;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSeekbarCell;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSpinnerCell;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSwitchSeekbarCell;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MappingSettingView extends FrameLayout {

    /**
     * Scale between the ground-resolution float and its integer seekbar progress: a resolution of
     * 1.5 is held as progress 1500, and progress 1500 is reported back as 1.5.
     */
    private final float multiple = 1000f;
    /**
     * Mapping part of mTaskModel, assigned only in setTaskModel; every update method except
     * updateFinishAction reads from it.
     */
    private MappingMissionModel mMappingMission;
    private TaskModel mTaskModel;

    /**
     * Used only to derive the ground-resolution seekbar range; both stay 0 until their setters
     * run, so they have to be set before updateGroundResolution computes that range.
     */
    private float mCameraPixel;
    private float mCameraFocalLength;

    @BindView(R.id.relative_height_cell)
    CommonSeekbarCell mHeightCell;

    @BindView(R.id.ground_resolution_cell)
    CommonSeekbarCell mGroundResolutionCell;

    @BindView(R.id.course_overlap_cell)
    CommonSeekbarCell mCourseOverlapCell;

    @BindView(R.id.side_overlap_cell)
    CommonSeekbarCell mSideOverlapCell;

    @BindView(R.id.course_angle_cell)
    CommonSwitchSeekbarCell mCourseAngleCell;

    @BindView(R.id.fly_speed_cell)
    CommonSeekbarCell mSpeedCell;

    @BindView(R.id.camera_action_cell)
    CommonSpinnerCell mCameraActionCell;

    @BindView(R.id.camera_param_cell)
    CommonSpinnerCell mCameraParamCell;

    @BindView(R.id.finish_action_item)
    CommonSpinnerCell mFinishActionCell;
    /**
     * Receiver of user edits; while it is null each cell still refreshes its own subtitle but
     * nothing is reported.
     */
    private MappingViewListener mMappingViewListener;


    public MappingSettingView(@NonNull Context context) {
        this(context, null);
    }

    public MappingSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation attaches the layout to this frame, and binding has to happen before initSubView
     * because initSubView dereferences every cell field.
     */
    public MappingSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.view_mapping, this, true);
        ButterKnife.bind(this, view);

        initSubView();

        // Gives the three spinner rows the same title width.
        mCameraActionCell.setTitleWidth((int) ResourcesUtils.getDimension(R.dimen.common_65dp));
        mCameraParamCell.setTitleWidth((int) ResourcesUtils.getDimension(R.dimen.common_65dp));
        mFinishActionCell.setTitleWidth((int) ResourcesUtils.getDimension(R.dimen.common_65dp));

    }

    /**
     * Attaches one listener per cell; each refreshes its cell's subtitle from the new value first,
     * then forwards the value to mMappingViewListener if one is set.
     */
    private void initSubView() {

        mHeightCell.setCellSeekbarListener(progress ->
        {
            // The subtitle shows the converted distance text, while the raw progress is what gets
            // reported.
            mHeightCell.setSubTitle(TransformUtils.getDistanceValueWithm(progress));

            if (mMappingViewListener != null) {
                mMappingViewListener.onHeightChanged(progress);
            }
        });

        // seekbar progress is the ground resolution scaled by 1000
        mGroundResolutionCell.setCellSeekbarListener(progress ->
        {
            // Example: progress 1234 is shown as 1.2, since #.# keeps one decimal, while 1.234 is
            // reported, so display rounding never reaches the listener.
            mGroundResolutionCell.setSubTitle(new DecimalFormat("#.#").format(progress / multiple) + ResourcesUtils.getString(R.string.unit_resolution_ratio));
            if (mMappingViewListener != null) {
                mMappingViewListener.onGroundResolutionChanged(progress / multiple);
            }
        });

        mCourseOverlapCell.setCellSeekbarListener(progress ->
        {
            mCourseOverlapCell.setSubTitle(progress + ResourcesUtils.getString(R.string.unit_percent));
            if (mMappingViewListener != null) {
                mMappingViewListener.onCourseOverlapChanged(progress);
            }
        });

        mSideOverlapCell.setCellSeekbarListener(progress ->
        {
            mSideOverlapCell.setSubTitle(progress + ResourcesUtils.getString(R.string.unit_percent));
            if (mMappingViewListener != null) {
                mMappingViewListener.onSideOverlapChanged(progress);
            }
        });

        // This row also has a switch; toggling it is reported through onAutoDefineCourseAngle,
        // separately from slider moves.
        mCourseAngleCell.setCellSwitchSeekbarListener(new CommonSwitchSeekbarCell.CellSwitchSeekBarListener() {
            @Override
            public void onProgressValueChanged(int num) {
                mCourseAngleCell.setSubTitle(num + ResourcesUtils.getString(R.string.unit_degree));
                if (mMappingViewListener != null) {
                    mMappingViewListener.onCourseAngleChanged(num);
                }
            }

            @Override
            public void onSwitchChecked(boolean checked) {
                if (mMappingViewListener != null) {
                    mMappingViewListener.onAutoDefineCourseAngle(checked);
                }
            }
        });

        mSpeedCell.setCellSeekbarListener(progress ->
        {
            mSpeedCell.setSubTitle(TransformUtils.getSpeedInt(progress) + TransformUtils.getSpeedUnitStrEn());
            if (mMappingViewListener != null) {
                mMappingViewListener.onSpeedChanged(progress);
            }
        });


        // Position 0 maps to CameraActionType.NONE and hides the interval row; any other position
        // maps to TIMELAPSE and shows it.
        List<String> cameraActionList = ResourcesUtils.getStringArrayAsList(R.array.setting_mapping_camera_action_array);
        mCameraActionCell.updateSpinnerItemList(cameraActionList);
        mCameraActionCell.setSpinnerViewWidth((int) ResourcesUtils.getDimension(R.dimen.margin_84dp));
        mCameraActionCell.setCellSpinnerViewListener(position -> {
            mCameraParamCell.setVisibility(position == 0 ? GONE : VISIBLE);
            if (mMappingViewListener != null) {
                mMappingViewListener.onSelectCameraAction(position == 0 ? CameraActionType.NONE : CameraActionType.TIMELAPSE);
            }
        });

        // Each entry is shown with a seconds suffix, but the listener parses the unsuffixed entry
        // at the same position, so the array entries must be integer strings or parseInt throws
        // NumberFormatException.
        List<String> cameraParamList = ResourcesUtils.getStringArrayAsList(R.array.mission_time_lapsed_seconds);
        List<String> paramList = new ArrayList<>();
        for (String str : cameraParamList) {
            paramList.add(str.concat(ResourcesUtils.getString(R.string.timeplase_setting_para_ui_second)));
        }
        mCameraParamCell.updateSpinnerItemList(paramList);
        mCameraParamCell.setSpinnerViewWidth((int) ResourcesUtils.getDimension(R.dimen.margin_84dp));
        mCameraParamCell.setCellSpinnerViewListener(position ->
        {
            if (mMappingViewListener != null) {
                int param = Integer.parseInt(cameraParamList.get(position));
                mMappingViewListener.onSelectCameraParam(param);
            }
        });

        // Go-home comes first and hover second; a selected position is turned into a type by
        // MissionFinishActionType.find, and updateFinishAction selects by the type's value, so
        // this order has to stay consistent with those values.
        List<String> finishActionList = Arrays.asList(
                ResourcesUtils.getString(R.string.mission_action_gohome),
                ResourcesUtils.getString(R.string.mission_action_hover));
        mFinishActionCell.updateSpinnerItemList(finishActionList);
        mFinishActionCell.setSpinnerViewWidth((int) ResourcesUtils.getDimension(R.dimen.margin_84dp));
        mFinishActionCell.setCellSpinnerViewListener(position ->
        {
            if (mMappingViewListener != null) {
                MissionFinishActionType actionType = MissionFinishActionType.find(position);
                mMappingViewListener.onSelectFinishAction(actionType);
            }

        });
    }

    /**
     * Range runs from 30 up to the MaxHeightUtils limit; the height is truncated to int for the
     * seekbar while the subtitle formats the full value.
     */
    public void updateHeight() {
        if (mMappingMission != null) {
            mHeightCell.setTitle(R.string.mission_fly_height);
            mHeightCell.setSubTitle(TransformUtils.getDistanceValueWithm(mMappingMission.getHeight()));
            mHeightCell.setSeekBarRange(30, MaxHeightUtils.getMaxHeight());
            mHeightCell.setProgress((int) mMappingMission.getHeight());
        }
    }

    public void updateGroundResolution() {
        if (mMappingMission != null) {
            mGroundResolutionCell.setTitle(R.string.mission_camera_resolution);

            mGroundResolutionCell.setSubTitle(new DecimalFormat("#.#").format(mMappingMission.getGroundResolution()) + ResourcesUtils.getString(R.string.unit_resolution_ratio));

            // Bounds follow the height bounds times pixel size over focal length: 3000 matches the
            // lower height of 30 times the same factor of 100 used for the upper bound. Example:
            // pixel 0.002 and focal length 10 give low 0.6, stored as progress 600.
            float low = 3000f * mCameraPixel / mCameraFocalLength;
            float high = MaxHeightUtils.getMaxHeight() * 100f * mCameraPixel / mCameraFocalLength;

            mGroundResolutionCell.setSeekBarRange((int) (low * multiple), (int) (high * multiple));
            mGroundResolutionCell.setProgress((int) (mMappingMission.getGroundResolution() * multiple));
        }
    }

    public void updateCourseOverlap() {
        if (mMappingMission != null) {
            mCourseOverlapCell.setTitle(R.string.mission_camera_course_overlap);
            mCourseOverlapCell.setSubTitle((int) mMappingMission.getCourseRate() + ResourcesUtils.getString(R.string.unit_percent));
            // Overlap percentages are limited to 10 through 90, and the model value is truncated
            // to int for both subtitle and progress.
            mCourseOverlapCell.setSeekBarRange(10, 90);
            mCourseOverlapCell.setProgress((int) mMappingMission.getCourseRate());
        }
    }

    public void updateSideOverlapCell() {
        if (mMappingMission != null) {
            mSideOverlapCell.setTitle(R.string.mission_camera_sidelap);
            mSideOverlapCell.setSubTitle((int) mMappingMission.getSideRate() + ResourcesUtils.getString(R.string.unit_percent));
            mSideOverlapCell.setSeekBarRange(10, 90);
            mSideOverlapCell.setProgress((int) mMappingMission.getSideRate());
        }
    }

    public void updateCourseAngle() {
        if (mMappingMission != null) {
            mCourseAngleCell.setTitle(R.string.mission_camera_course_angle);
            mCourseAngleCell.setSubTitle((int) mMappingMission.getCourseAngle() + ResourcesUtils.getString(R.string.unit_degree));
            // Covers one full turn without repeating 0 as 360.
            mCourseAngleCell.setSeekBarRange(0, 359);
            mCourseAngleCell.setProgress((int) mMappingMission.getCourseAngle());
            mCourseAngleCell.setChecked(mMappingMission.isAutoDefineAngle());
        }
    }

    public void updateFlySpeed() {
        if (mMappingMission != null) {
            mSpeedCell.setTitle(R.string.mission_fly_speed);
            mSpeedCell.setSubTitle(TransformUtils.getSpeedInt(mMappingMission.getSpeed()) + TransformUtils.getSpeedUnitStrEn());
            // Speed progress runs 1 through 10 and is truncated from the model value; the subtitle
            // uses TransformUtils for the shown speed and unit.
            mSpeedCell.setSeekBarRange(1, 10);
            mSpeedCell.setProgress((int) mMappingMission.getSpeed());
        }
    }

    /**
     * Only type value 0 selects the first entry; any other value selects position 1, matching the
     * two-way mapping in the spinner listener, and the interval row's visibility follows the same
     * test.
     */
    private void updateCameraAction() {
        if (mMappingMission != null) {
            mCameraActionCell.setTitle(R.string.mission_camera_action);
            int type = mMappingMission.getCameraActionType().getValue();
            mCameraActionCell.selectIndex(type == 0 ? 0 : 1);
            mCameraParamCell.setVisibility(type == 0 ? GONE : VISIBLE);
        }
    }

    private void updateCameraParam() {
        if (mMappingMission != null) {
            mCameraParamCell.setTitle(R.string.take_photo_lapse);
            mCameraParamCell.selectIndex(getIndex(mMappingMission.getCameraInterval()));
        }
    }

    /**
     * Matches the interval against mission_time_lapsed_seconds by string; an interval absent from
     * the list falls back to position 0, and a duplicated entry resolves to its first position.
     */
    private int getIndex(int cameraInterval) {
        List<String> indexList = ResourcesUtils.getStringArrayAsList(R.array.mission_time_lapsed_seconds);
        for (String s : indexList) {
            if (s.equals(cameraInterval + "")) {
                return indexList.indexOf(s);
            }
        }
        return 0;
    }

    /**
     * Reads from mTaskModel rather than the mapping mission and uses the finish type's value
     * directly as the spinner position.
     */
    public void updateFinishAction() {
        if (mTaskModel != null) {
            mFinishActionCell.setTitle(R.string.finish_action);
            mFinishActionCell.selectIndex(mTaskModel.getFinishActionType().getValue());
        }
    }

    /**
     * Call after setTaskModel and both camera setters, since the ground-resolution range is
     * computed from the camera values at this point.
     */
    public void refreshAllValue() {
        updateHeight();
        updateGroundResolution();
        updateCourseOverlap();
        updateSideOverlapCell();
        updateCourseAngle();
        updateFlySpeed();
        updateCameraAction();
        updateCameraParam();
        updateFinishAction();
    }


    /**
     * The taskModel must be non-null because getMappingMission is called on it directly; the
     * course angle row is shown only for polygon mapping missions. Cell values are not pushed
     * here; refreshAllValue does that.
     */
    public void setTaskModel(TaskModel taskModel) {
        mTaskModel = taskModel;
        mMappingMission = mTaskModel.getMappingMission();
        if (mMappingMission != null) {
            mCourseAngleCell.setVisibility(mMappingMission.getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON ? VISIBLE : GONE);
        }
    }


    public void setCameraFocalLength(float cameraFocalLength) {
        mCameraFocalLength = cameraFocalLength;
    }

    public void setCameraPixel(float cameraPixel) {
        mCameraPixel = cameraPixel;
    }


    public void setMappingViewListener(MappingViewListener listener) {
        mMappingViewListener = listener;
    }

    /**
     * Height, speed, angle and overlaps arrive as raw seekbar progress, resolution arrives divided
     * by 1000, and spinner choices arrive as enum types or, for the camera parameter, the parsed
     * interval number rather than a position.
     */
    public interface MappingViewListener {

        void onHeightChanged(int height);

        void onSpeedChanged(int flySpeed);

        void onAutoDefineCourseAngle(boolean isCourseAngleAuto);

        void onCourseAngleChanged(int angle);

        void onSideOverlapChanged(int overlap);

        void onCourseOverlapChanged(int overlap);

        void onGroundResolutionChanged(float resolution);

        void onSelectCameraAction(CameraActionType cameraActionType);

        void onSelectCameraParam(int index);

        void onSelectFinishAction(MissionFinishActionType finishAction);
    }
}
