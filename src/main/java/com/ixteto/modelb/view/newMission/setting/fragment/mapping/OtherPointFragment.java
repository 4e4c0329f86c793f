/*
 * Shows and edits one vertex at a time of a polygon mapping mission, taking the task model from
 * the request manager set through setRequestManager. The switch view steps through the vertex
 * list, wrapping at both ends. Each step updates the task model's current waypoint index and the
 * selected map marker. The single point view edits the chosen vertex, and a coordinate edit is
 * written only if the polygon check on an edited copy passes. mCurrentPointIndex and
 * mVertexPointList are the shared selection state that map callbacks (updateVertexFromMap,
 * onMarkerSelect, notifyUpdateUi) also rewrite.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.mapping;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.map.utils.PolygonIntersectUtils;
import com.ixteto.modelb.view.newMission.setting.fragment.BaseAppFragment;
import com.ixteto.modelb.view.newMission.setting.model.SwitchPointType;
import com.ixteto.modelb.view.newMission.setting.view.MissionSwitchPointView;
import com.ixteto.modelb.view.newMission.setting.view.SinglePointView;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;
import java.util.List;

public class OtherPointFragment extends BaseAppFragment {

    @BindView(R.id.other_switch_point_view)
    MissionSwitchPointView mSwitchPointView;

    @BindView(R.id.other_single_point_view)
    SinglePointView mSinglePointView;

    /**
     * Set when the view is created and cleared on the next onResume, so the mission is loaded once
     * per view creation rather than on every resume.
     */
    private boolean mCreateViewFlag;

    private MissionPresenter.MissionEditRequest mRequestManager;

    private MappingMissionModel mMappingMission;

    /**
     * Zero-based index into mVertexPointList; the title shows it plus one.
     */
    private int mCurrentPointIndex;

    private MappingVertexPoint mVertexPoint;

    private OtherPointListener mOtherPointListener;

    private TaskModel mTaskModel;

    private List<MappingVertexPoint> mVertexPointList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_point;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both listener setups use the bound views, so they must run after the base class inflates
        // the layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initSwitchPointView();
        initVertexPointView();
        mCreateViewFlag = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCreateViewFlag) {
            initMappingMission();
            mCreateViewFlag = false;
        }
    }

    /**
     * Selects the vertex at the stored index only for polygon missions and only when that index is
     * inside the list; otherwise the views keep their previous content.
     */
    public void initMappingMission() {
        if (null != mRequestManager) {
            mTaskModel = mRequestManager.getTaskModel();
            mMappingMission = mTaskModel.getMappingMission();
            if (null != mMappingMission) {
                mVertexPointList = mMappingMission.getVertexList();
                if (mMappingMission.getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON && mVertexPointList != null && mCurrentPointIndex >= 0 && mCurrentPointIndex < mVertexPointList.size()) {
                    mVertexPoint = mVertexPointList.get(mCurrentPointIndex);
                    updateVertexPoint();
                    // The delete button appears only above four vertices, e.g. 5 shows it and 4
                    // hides it, so the UI never deletes below four.
                    mSwitchPointView.showDeleteBtn(mVertexPointList.size() > 4);
                }
            }
        }
    }

    public void setRequestManager(MissionPresenter.MissionEditRequest requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * Re-reads the vertex list from the cached mission but keeps the current index and vertex
     * object.
     */
    public void vertexChanged() {
        if (null != mMappingMission && mMappingMission.getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            mVertexPointList = mMappingMission.getVertexList();
            updateVertexPoint();
        }
    }

    private void initSwitchPointView() {
        mSwitchPointView.setMissionSwitchPointListener(new MissionSwitchPointView.MissionSwitchPointListener() {
            @Override
            public void onGoPreviousPoint() {
                if (!CollectionUtil.isEmpty(mVertexPointList)) {
                    // Wraps backwards: at index 0 of 5 vertices this gives -1, which becomes 4.
                    mCurrentPointIndex--;
                    if (mCurrentPointIndex < 0) {
                        mCurrentPointIndex = mVertexPointList.size() -1;
                    }
                    mVertexPoint = mVertexPointList.get(mCurrentPointIndex);
                    updateVertexPoint();
                    // The task model and the map marker are updated after the view, so all three
                    // point at the same vertex.
                    mTaskModel.setCurrentWaypointIndex(mCurrentPointIndex);
                    mRequestManager.updateSelectedMarker(MarkerType.MAPPING_VERTEX, mCurrentPointIndex);
                }
            }

            @Override
            public void onGoNextPoint() {
                if (!CollectionUtil.isEmpty(mVertexPointList)) {
                    mCurrentPointIndex++;
                    // Wraps forwards: at index 4 of 5 vertices this gives 5, which resets to 0.
                    if (mCurrentPointIndex > mVertexPointList.size() - 1) {
                        mCurrentPointIndex = 0;
                    }
                    mVertexPoint = mVertexPointList.get(mCurrentPointIndex);
                    updateVertexPoint();
                    mTaskModel.setCurrentWaypointIndex(mCurrentPointIndex);
                    mRequestManager.updateSelectedMarker(MarkerType.MAPPING_VERTEX, mCurrentPointIndex);
                }
            }

            @Override
            public void onDeletePoint() {
                mRequestManager.deleteWayPoint();
                // After the delete the same index is kept while it is below the list size; if the
                // list now has 4 entries and the index was 4, selection resets to 0.
                if (mCurrentPointIndex < mVertexPointList.size()) {
                    mVertexPoint = mVertexPointList.get(mCurrentPointIndex);
                } else {
                    mCurrentPointIndex = 0;
                    mVertexPoint = mVertexPointList.get(mCurrentPointIndex);
                }

                mRequestManager.updateSelectedMarker(MarkerType.MAPPING_VERTEX, mCurrentPointIndex);
                updateVertexPoint();
                mRequestManager.updatePathPlanningLines();
                // The listener is optional and is told only after the marker, view and path lines
                // are updated.
                if (mOtherPointListener != null) {
                    mOtherPointListener.onPointDelete();
                }
            }
        });
    }

    private void initVertexPointView() {
        mSinglePointView.setSinglePointViewListener(new SinglePointView.SinglePointViewListener() {
            @Override
            public void onHeightChanged(int height) {
                // The height, radius and speed handlers write nothing to the mission here; they
                // only ask for the planned path lines to be redrawn.
                mRequestManager.updatePathPlanningLines();
            }

            @Override
            public void onRadiusChanged(int radius) {
                mRequestManager.updatePathPlanningLines();
            }

            @Override
            public void onSpeedChanged(int speed) {
                mRequestManager.updatePathPlanningLines();
            }

            @Override
            public void onCoordinateChanged(double latitude, double longitude) {
                // The mission is re-read from the request manager instead of the cached field,
                // since the cached one may not be set yet.
                mMappingMission = mRequestManager.getTaskModel().getMappingMission();
                if (mMappingMission != null && CollectionUtil.isNotEmpty(mMappingMission.getVertexList())) {
                    // The check runs on a copy of the list holding the new coordinate, before it is
                    // written. Only a true result lets the edit into the model.
                    List<MappingVertexPoint> editedList = new ArrayList<>(mMappingMission.getVertexList());
                    editedList.set(mCurrentPointIndex, new MappingVertexPoint(latitude, longitude));
                    if (PolygonIntersectUtils.checkLatLngIntersect(editedList, mCurrentPointIndex)) {
                        // The vertex object in the model is changed in place, then the new
                        // position and its index go to the request manager as a mapping vertex
                        // marker.
                        mMappingMission.getVertexList().get(mCurrentPointIndex).setLatitude(latitude);
                        mMappingMission.getVertexList().get(mCurrentPointIndex).setLongitude(longitude);
                        mRequestManager.pointLatLngChanged(latitude, longitude, mCurrentPointIndex, MarkerType.MAPPING_VERTEX);
                    } else {
                        // On a rejected edit the view is reset to the stored coordinates so it
                        // does not show the refused position.
                        MappingVertexPoint mappingVertexPoint = mMappingMission.getVertexList().get(mCurrentPointIndex);
                        mSinglePointView.updateLatlng(mappingVertexPoint.getLatitude(), mappingVertexPoint.getLongitude());
                        showToast(ResourcesUtils.getString(R.string.polygon_mission_can_not_intersect), ToastBeanIcon.ICON_WARN);
                    }
                }
            }
        });
    }

    private void updateVertexPoint() {
        // Both views are null-checked because map callbacks can arrive while the views are not
        // bound.
        if (mSinglePointView != null) {
            mSinglePointView.setSinglePointType(SwitchPointType.VERTEX_POINT);
            mSinglePointView.updateVertexPoint(mVertexPoint);
        }

        if (mSwitchPointView != null) {
            // The format string receives the one-based number, e.g. index 2 shows as 3.
            mSwitchPointView.updateTitle(String.format(ResourcesUtils.getString(R.string.vertext_point_index), (mCurrentPointIndex + 1)));
            // Unlike initMappingMission, this also requires a polygon mission before showing the
            // delete button.
            if (null != mMappingMission && mMappingMission.getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON && mVertexPointList.size() > 4) {
                mSwitchPointView.showDeleteBtn(true);
            } else {
                mSwitchPointView.showDeleteBtn(false);
            }
        }
    }

    /**
     * The parameter shares the field's name, so the field is reached through this. Only INSERT
     * changes the selection.
     */
    public void updateVertexFromMap(MappingUpdateType mappingUpdateType, int mCurrentPointIndex, double latitude, double longitude) {
        if (null != mMappingMission) {
            if (mappingUpdateType == MappingUpdateType.INSERT) {
                mVertexPointList = mMappingMission.getVertexList();
                // The inserted index is taken only if it is below size minus one; with 6 vertices
                // an index of 5 is ignored and the previous selection stays.
                if (mCurrentPointIndex < mVertexPointList.size() - 1) {
                    this.mCurrentPointIndex = mCurrentPointIndex;
                }
                mVertexPoint = mVertexPointList.get(this.mCurrentPointIndex);
                mSinglePointView.updateVertexPoint(mVertexPoint);
            } else if (mappingUpdateType == MappingUpdateType.MOVE) {
                // A MOVE only refreshes the shown coordinates; the list and selection are left as
                // they were.
                mSinglePointView.updateLatlng(latitude, longitude);
            }

            mSwitchPointView.updateTitle(String.format(ResourcesUtils.getString(R.string.vertext_point_index), (this.mCurrentPointIndex + 1)));
            mSwitchPointView.showDeleteBtn(mVertexPointList.size() > 4);
        }
    }

    public void onMarkerSelect(MarkerType markerType, int markerIndex) {
        mVertexPointList = mRequestManager.getTaskModel().getMappingMission().getVertexList();
        if (markerType == MarkerType.MAPPING_VERTEX) {
            // An out-of-range index is logged and the previous selection kept, but the views are
            // still refreshed below.
            if (markerIndex >= 0 && markerIndex < mVertexPointList.size()) {
                mCurrentPointIndex = markerIndex;
                mVertexPoint = mVertexPointList.get(mCurrentPointIndex);
            } else {
                IxtetoLog.e("onMarkerSelect index = " + markerIndex +", mVertexPointList.size = " + mVertexPointList.size());
            }
        }
        updateVertexPoint();
    }

    /**
     * Reloads everything from the request manager and resets the selection to the first vertex;
     * with an empty list the views are left untouched.
     */
    public void notifyUpdateUi() {
        mTaskModel = mRequestManager.getTaskModel();
        mMappingMission = mTaskModel.getMappingMission();
        mVertexPointList  = mMappingMission.getVertexList();
        if (CollectionUtil.isNotEmpty(mVertexPointList)) {
            mCurrentPointIndex = 0;
            mVertexPoint = mVertexPointList.get(0);
            updateVertexPoint();
        }
    }

    public void setOtherPointListener(OtherPointListener otherPointListener) {
        mOtherPointListener = otherPointListener;
    }

    /**
     * Lets the host learn that a vertex was deleted, after the fragment has already redrawn the
     * path lines.
     */
    public interface OtherPointListener {
        void onPointDelete();
    }

}
