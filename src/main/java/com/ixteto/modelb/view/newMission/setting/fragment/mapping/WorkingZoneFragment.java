/*
 * Edits the mission-wide settings of a mapping mission, such as height, ground resolution,
 * overlaps, course angle, speed, camera action and finish action. Each change from the settings
 * view is written into the mapping mission model, then the air points and planned path lines are
 * updated through the request manager. Height and ground resolution are kept in step using the
 * camera pixel and focal length, which are read on the first resume after view creation. The
 * fragment is registered with the default EventBus while its view exists, from onCreateView to
 * onDestroyView.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.mapping;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;

import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.Events;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.newMission.setting.fragment.BaseAppFragment;
import com.ixteto.modelb.view.newMission.setting.view.MappingSettingView;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.ItemType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class WorkingZoneFragment extends BaseAppFragment {

    @BindView(R.id.mapping_view)
    MappingSettingView mMappingView;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    private MissionPresenter.MissionEditRequest mRequestManager;

    private MappingMissionModel mMappingMission;

    private boolean mCreateViewFlag;

    /**
     * Both camera values come from the request manager and stay at 0 until the first resume with a
     * mapping mission.
     */
    private float mCameraPixel;
    private float mCameraFocalLength;
    private TaskModel mTaskModel;


    /**
     * Only control events whose flag is 8 refresh the shown values, and only while the view is
     * bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeUnit(Events.ControlEvent evt) {
        if (evt.getFlag() == 8 && mMappingView != null) {
            mMappingView.refreshAllValue();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_working_zone;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The matching unregister is in onDestroyView, so each view creation registers once.
        EventBus.getDefault().register(this);
        initMappingViewListener();
        mCreateViewFlag = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no mapping mission the method returns before clearing the flag, so the next resume
        // tries again; with no request manager the flag is cleared and nothing is loaded.
        if (mCreateViewFlag) {

            if (null != mRequestManager) {
                mTaskModel = mRequestManager.getTaskModel();
                mMappingMission = mTaskModel.getMappingMission();
                if (null == mMappingMission) {
                    return;
                }
                // The camera values must be set on the view before refreshAllValue so the shown
                // resolution matches them.
                mCameraFocalLength = mRequestManager.getCameraFocalLength();
                mCameraPixel = mRequestManager.getCameraPixel();

                mMappingView.setCameraFocalLength(mCameraFocalLength);
                mMappingView.setCameraPixel(mCameraPixel);

                mMappingView.setTaskModel(mTaskModel);
                mMappingView.refreshAllValue();
            }
            mCreateViewFlag = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void setRequestManager(MissionPresenter.MissionEditRequest requestManager) {
        mRequestManager = requestManager;
    }

    private void initMappingViewListener() {
        mMappingView.setMappingViewListener(new MappingSettingView.MappingViewListener() {
            @Override
            public void onHeightChanged(int height) {
                if (mMappingMission != null) {
                    mMappingMission.setHeight(height);
                    List<MappingVertexPoint> mappingVertexPointList = mMappingMission.getVertexList();
                    // Every vertex gets the mission height, so the polygon has a single flight
                    // height.
                    for (MappingVertexPoint mappingVertexPoint : mappingVertexPointList) {
                        mappingVertexPoint.setHeight(height);
                    }
                    // 飞行高度(米)-->地表分辨率(cm)
                    float groundResolution = (height * 100f * mCameraPixel) / mCameraFocalLength;
                    mMappingMission.setGroundResolution(groundResolution);
                    // The view redraws only the resolution field, so the height field the user is
                    // editing is left alone.
                    mMappingView.updateGroundResolution();

                    updatePathPlanning();
                }
            }

            @Override
            public void onGroundResolutionChanged(float groundResolution) {
                if (mMappingMission != null) {
                    mMappingMission.setGroundResolution(groundResolution);
                    // 地表分辨率(cm)-->飞行高度(米)
                    float height = (mMappingMission.getGroundResolution() * mCameraFocalLength / mCameraPixel) / 100f;
                    mMappingMission.setHeight(height);
                    List<MappingVertexPoint> mappingVertexPointList = mMappingMission.getVertexList();
                    for (MappingVertexPoint mappingVertexPoint : mappingVertexPointList) {
                        mappingVertexPoint.setHeight(height);
                    }
                    mMappingView.updateHeight();

                    // The float resolution is truncated to an int for the air point update, e.g.
                    // 2.7 becomes 2.
                    updateMapView(ItemType.GROUND_RESOLUTION, (int) groundResolution);
                }
            }

            @Override
            public void onSelectFinishAction(MissionFinishActionType finishActionType) {
                // The finish action goes to the task model, not the mapping mission, and no path
                // redraw follows.
                mTaskModel.setFinishActionType(finishActionType);
            }

            @Override
            public void onCourseOverlapChanged(int courseOverlap) {
                if (mMappingMission != null) {
                    mMappingMission.setCourseRate(courseOverlap);
                    updateMapView(ItemType.COURSE_LAP, courseOverlap);
                }
            }

            @Override
            public void onSideOverlapChanged(int sideOverlap) {
                if (mMappingMission != null) {
                    mMappingMission.setSideRate(sideOverlap);
                    updateMapView(ItemType.SIDE_LAP, sideOverlap);
                }
            }

            @Override
            public void onCourseAngleChanged(int courseAngle) {
                if (mMappingMission != null) {
                    mMappingMission.setCourseAngle(courseAngle);
                    updateMapView(ItemType.HEADING_ANGLE, courseAngle);
                }
            }

            @Override
            public void onSpeedChanged(int speed) {
                if (mMappingMission != null) {
                    mMappingMission.setSpeed(speed);
                    updatePathPlanning();
                }
            }

            @Override
            public void onSelectCameraAction(CameraActionType cameraActionType) {
                if (mMappingMission != null) {
                    mMappingMission.setCameraActionType(cameraActionType);

                    if (cameraActionType == CameraActionType.TIMELAPSE) {
                        // The interval int becomes a string, e.g. 5 becomes "5", because
                        // PhotoTimelapseInterval.find takes a string.
                        String cameraInterval = "";
                        cameraInterval += mMappingMission.getCameraInterval();
                        mRequestManager.switchToTimelapse(PhotoTimelapseInterval.find(cameraInterval));
                    }
                    // The scroll view is moved to its bottom 200 ms after the selection.
                    ThreadUtils.postDelayedOnUiThread(() -> mScrollView.fullScroll(View.FOCUS_DOWN), 200);
                }
            }

            @Override
            public void onSelectCameraParam(int cameraParam) {
                if (mMappingMission != null) {
                    // The interval is stored and passed to timelapse whatever camera action is
                    // currently selected.
                    mMappingMission.setCameraInterval(cameraParam);

                    String cameraInterval = "";
                    cameraInterval += cameraParam;
                    mRequestManager.switchToTimelapse(PhotoTimelapseInterval.find(cameraInterval));
                }
            }

            @Override
            public void onAutoDefineCourseAngle(boolean isAutoDefined) {
                if (mMappingMission != null) {
                    mMappingMission.setAutoDefineAngle(isAutoDefined);
                    updatePathPlanning();
                }
            }
        });
    }

    /**
     * Air points are updated before the path lines, so the redraw uses the new value.
     */
    public void updateMapView(ItemType itemType, int value) {
        mRequestManager.updateAirPoint(itemType, value);
        updatePathPlanning();
    }

    private void updatePathPlanning() {
        mRequestManager.updatePathPlanningLines();
    }

    /**
     * The cached mission is refreshed only while the view is bound; otherwise the old reference
     * stays.
     */
    public void notifyUpdateUi() {
        if (mMappingView != null) {
            mMappingView.setTaskModel(mRequestManager.getTaskModel());
            mMappingView.refreshAllValue();
            mMappingMission = mRequestManager.getTaskModel().getMappingMission();
        }
    }

    /**
     * Rebinds the view to the current task model and refreshes only the course angle field.
     */
    public void updateCourseAngle() {
        if (mMappingView != null) {
            mTaskModel = mRequestManager.getTaskModel();
            mMappingView.setTaskModel(mTaskModel);
            mMappingView.updateCourseAngle();
        }
    }

}
