/*
 * Keeps the in-memory state of a mission being planned: the current TaskModel, a mission type, a
 * summary list, the known task names, a temporary name and a changed flag. Setters assign their
 * fields directly, and setCurrentTask and setTaskModel both replace the same TaskModel. The two
 * reset methods change the current TaskModel in place to planning defaults rather than building a
 * new one. The name helpers check candidates against mAllTaskNameList, both to detect duplicates
 * and to pick the next free automatic name.
 */
package com.ixteto.modelblib.lib.presenter.newMission.state;

import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class MissionStateImpl {

    /**
     * Starts as a fresh TaskModel, but the setters accept any value, including null. The reset
     * methods check for null, while setMissionType and the index accessors dereference it directly
     * and need it set.
     */
    private TaskModel mTaskModel = new TaskModel();
    private MissionType mMissionType = MissionType.UNKNOWN;
    /**
     * Null until setSummaryInfoList or setSummaryTaskInfoList assigns it; both setters write this
     * same field.
     */
    private List<SummaryTaskInfo> summaryTaskInfoList;
    /**
     * Starts empty, but setAllTaskNameList can replace it with any list, including null;
     * getNewMissionName checks for null before reading it.
     */
    private List<String> mAllTaskNameList = new ArrayList<>();
    private String mTempMissionName;
    private boolean isMissionChanged;

    /**
     * Set the list of summary task infos.
     *
     * @param missionDataList
     */
    public void setSummaryInfoList(List<SummaryTaskInfo> missionDataList) {
        summaryTaskInfoList = missionDataList;
    }

    public List<SummaryTaskInfo> getSummaryTaskInfoList() {
        return summaryTaskInfoList;
    }

    /**
     * setCurrentTaskIndex.
     *
     * @param index
     */
    public void setEditMissionID(int index) {
        // The edit mission ID has no field of its own: it is the TaskModel's current task index,
        // so either reset method sets it back to -1.
        this.mTaskModel.setCurrentTaskIndex(index);
    }

    /**
     * getCurrentTaskIndex.
     *
     * @return currentTaskIndex.
     */
    public int getEditMissionID() {
        return this.mTaskModel.getCurrentTaskIndex();
    }


    /**
     * Set the current task.
     *
     * @param TaskModel
     */
    public void setCurrentTask(TaskModel TaskModel) {
        mTaskModel = TaskModel;
    }


    /**
     * Get the current task.
     *
     * @return Task.
     */
    public TaskModel getTask() {
        return mTaskModel;
    }

    /**
     * Reset task in planning state.
     */
    public void resetTaskInfo(boolean clearAll) {
        // Both paths clear the task list and reset the indexes and flight defaults. With clearAll
        // false, the id, summary info and home point are kept; with clearAll true, those three are
        // reset too.
        if (mTaskModel != null) {
            mTaskModel.getTaskList().clear();
            if (clearAll) {
                mTaskModel.setId(null);
                mTaskModel.getSummaryTaskInfo().reset();
                mTaskModel.getHomePoint().reset();
            }
            mTaskModel.setCurrentTaskIndex(-1);
            mTaskModel.setCurrentWaypointIndex(-1);
            mTaskModel.setFinishActionType(MissionFinishActionType.GO_HOME);
            mTaskModel.setEnableTopographyFollow(true);
            // The wayline defaults of 60 height and 5 speed are applied only when the TaskModel
            // has a waypoint mission; otherwise this step is skipped.
            if (mTaskModel.getWaypointMission() != null) {
                mTaskModel.getWaypointMission().setWaylineHeight(60.0F);
                mTaskModel.getWaypointMission().setWaylineSpeed(5.0F);
            }
        }

    }

    /**
     * Reset task in planning state; the home point is reset without force.
     */
    public void resetWithoutForce() {
        // Applies the same defaults as resetTaskInfo(true), except that the summary info is left
        // untouched and the home point goes through resetWithoutForce instead of reset.
        if (mTaskModel != null) {
            mTaskModel.setId(null);
            mTaskModel.getTaskList().clear();
            mTaskModel.getHomePoint().resetWithoutForce();
            mTaskModel.setCurrentTaskIndex(-1);
            mTaskModel.setCurrentWaypointIndex(-1);
            mTaskModel.setFinishActionType(MissionFinishActionType.GO_HOME);
            mTaskModel.setEnableTopographyFollow(true);
            if (mTaskModel.getWaypointMission() != null) {
                mTaskModel.getWaypointMission().setWaylineHeight(60.0F);
                mTaskModel.getWaypointMission().setWaylineSpeed(5.0F);
            }
        }
    }

    public void setMissionType(MissionType missionType) {
        mMissionType = missionType;

        // Writes the type both here and into the current task's summary info, so the two agree; a
        // TaskModel swapped in later keeps whatever type its own summary holds.
        mTaskModel.getSummaryTaskInfo().setMissionType(missionType);
    }

    public MissionType getMissionType() {
        return mMissionType;
    }

    public void setSummaryTaskInfoList(List<SummaryTaskInfo> dataList) {
        summaryTaskInfoList = dataList;
    }

    public TaskModel getTaskModel() {
        return mTaskModel;
    }

    public void setTaskModel(TaskModel TaskModel) {
        mTaskModel = TaskModel;
    }

    public boolean isMissionChanged() {
        return isMissionChanged;
    }

    public void setMissionChanged(boolean missionChanged) {
        isMissionChanged = missionChanged;
    }

    public List<String> getAllTaskNameList() {
        return mAllTaskNameList;
    }

    public void setAllTaskNameList(List<String> allTaskNameList){
        mAllTaskNameList = allTaskNameList;
    }

    public String getTempMissionName(){
        return mTempMissionName;
    }

    public void setTempMissionName(String name) {
        mTempMissionName = name;
    }

    /**
     * Linear scan using case-sensitive String.equals that stops at the first match; a list that
     * CollectionUtil reports as empty gives false.
     */
    public boolean isNameExisted(String name) {
        boolean isExisted = false;
        if (!CollectionUtil.isEmpty(mAllTaskNameList)) {
            for (String existName :
                    mAllTaskNameList) {
                if (existName.equals(name)) {
                    isExisted = true;
                    break;
                }
            }
        }
        return isExisted;
    }

    /**
     * Counts up from 1 and returns the first prefix-plus-number not in mAllTaskNameList, so gaps
     * are reused. For example, with prefix P and names {P1, P2, P4}, it tries P1 and P2, then
     * returns P3. A null or empty list returns P1 at once.
     */
    public String getNewMissionName() {
        int index = 1;
        // The post-increment uses 1 for this first candidate and leaves index at 2 for the loop.
        String name = ResourcesUtils.getString(R.string.mission_edit_auto_name_pref) + (index++);

        if(mAllTaskNameList!=null&&!mAllTaskNameList.isEmpty()){
            while (mAllTaskNameList.contains(name)){
                name = ResourcesUtils.getString(R.string.mission_edit_auto_name_pref) + (index++);
            }
        }

        return name;
    }
}
