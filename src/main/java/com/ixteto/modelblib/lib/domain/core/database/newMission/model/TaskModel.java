/*
 * Holds a whole flight task: its list of missions, home point, finish action, drone type, summary
 * info and flying progress. toEntity saves only scalar settings and the ids of the home point and
 * summary, so those parts and the missions are stored on their own. The lookup methods use the
 * mission type in the summary to decide whether to look for mapping or waypoint content. clone
 * copies the nested parts, so an edited copy leaves the original alone.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 任务模型
 */
public class TaskModel implements Cloneable, Model<TaskEntity> {

    private Long id;

    /**
     * 当前任务索引
     */
    private int currentTaskIndex = -1;

    /**
     * 当前飞行的航点索引
     */
    private int currentWaypointIndex = -1;

    /**
     * 任务列表
     */
    private List<BaseMissionModel> taskList = new ArrayList<>();

    /**
     * homepoint
     */
    private HomePointModel homePoint = new HomePointModel();

    /**
     * Defaults to GO_HOME and is copied to the entity as is.
     */
    private MissionFinishActionType finishActionType = MissionFinishActionType.GO_HOME;

    private boolean enableTopographyFollow;

    /**
     * Its mission type drives every lookup below, and they read it with no null check. Setting it
     * to null makes those methods throw NullPointerException.
     */
    private SummaryTaskInfo summaryTaskInfo = new SummaryTaskInfo();

    private DroneType droneType = DroneType.MODELB;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCurrentTaskIndex() {
        return currentTaskIndex;
    }

    public void setCurrentTaskIndex(int currentTaskIndex) {
        this.currentTaskIndex = currentTaskIndex;
    }

    public int getCurrentWaypointIndex() {
        return currentWaypointIndex;
    }

    public void setCurrentWaypointIndex(int currentWaypointIndex) {
        this.currentWaypointIndex = currentWaypointIndex;
    }

    public List<BaseMissionModel> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<BaseMissionModel> taskList) {
        this.taskList = taskList;
    }


    public HomePointModel getHomePoint() {
        return homePoint;
    }

    public void setHomePoint(HomePointModel homePoint) {
        this.homePoint = homePoint;
    }

    public MissionFinishActionType getFinishActionType() {
        return finishActionType;
    }

    public void setFinishActionType(MissionFinishActionType finishActionType) {
        this.finishActionType = finishActionType;
    }

    public boolean getEnableTopographyFollow() {
        return enableTopographyFollow;
    }

    public void setEnableTopographyFollow(boolean enableTopographyFollow) {
        this.enableTopographyFollow = enableTopographyFollow;
    }

    public SummaryTaskInfo getSummaryTaskInfo() {
        return summaryTaskInfo;
    }

    public void setSummaryTaskInfo(SummaryTaskInfo summaryTaskInfo) {
        this.summaryTaskInfo = summaryTaskInfo;
    }

    public DroneType getDroneType() {
        return droneType;
    }

    public void setDroneType(DroneType droneType) {
        this.droneType = droneType;
    }

    /**
     * Writes neither the task list nor the two progress indexes. A null home point or summary
     * leaves the matching id unset, and one whose id is still null passes null.
     */
    @Override
    public TaskEntity toEntity() {

        TaskEntity taskEntity = new TaskEntity();
        taskEntity.setId(id);
        if (homePoint != null) {
            taskEntity.setHomePointId(homePoint.getId());
        }
        taskEntity.setFinishActionType(finishActionType);
        taskEntity.setEnableTopographyFollow(enableTopographyFollow);
        if (summaryTaskInfo != null) {
            taskEntity.setTaskInfoId(summaryTaskInfo.getId());
        }
        taskEntity.setDroneType(droneType);
        return taskEntity;
    }


    /**
     * 获取航线最前面的航点（开始避障区域航点）
     */
    public WaypointModel getStartAvoidPoint() {
        // Only the two mapping types look further; for any other type this stays null. The result
        // is the first point of the first task's waypoint mission, or null if the task list, that
        // mission or its points are empty.
        WaypointModel startWaypointModel = null;
        if (summaryTaskInfo.getMissionType() == MissionType.MISSION_TYPE_MAPPING_RECTANGLE
                || summaryTaskInfo.getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            if (CollectionUtil.isEmpty(taskList)) {
                return null;
            }

            WaypointMissionModel waypointMissionModel = taskList.get(0).getWaypointMission();
            if (waypointMissionModel == null || CollectionUtil.isEmpty(waypointMissionModel.getWaypointList())) {
                return null;
            }

            // Throws ClassCastException if the first element is not a WaypointModel.
            startWaypointModel = (WaypointModel) waypointMissionModel.getWaypointList().get(0);
        }
        return startWaypointModel;
    }

    /**
     * 获取航线最后一个任务的首个航点（结束避障区域航点）
     */
    public WaypointModel getEndAvoidPoint() {
        // Same rules as getStartAvoidPoint, but on the last task, and it still takes that task's
        // first point, not its last. With three tasks, it returns point 0 of task 2.
        WaypointModel waypointModel = null;
        if (summaryTaskInfo.getMissionType() == MissionType.MISSION_TYPE_MAPPING_RECTANGLE
                || summaryTaskInfo.getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            if (CollectionUtil.isEmpty(taskList)) {
                return null;
            }

            WaypointMissionModel waypointMissionModel = taskList.get(taskList.size() - 1).getWaypointMission();
            if (waypointMissionModel == null || CollectionUtil.isEmpty(waypointMissionModel.getWaypointList())) {
                return null;
            }
            waypointModel = (WaypointModel) waypointMissionModel.getWaypointList().get(0);

        }
        return waypointModel;
    }

    /**
     * 获取建图航线
     */
    public MappingMissionModel getMappingMission() {
        // Returns the mapping mission of the first task that has one, scanning in list order.
        // Gives null for the waypoint or unknown type.
        MappingMissionModel mappingMissionModel = null;

        if (summaryTaskInfo.getMissionType() == MissionType.MISSION_TYPE_MAPPING_RECTANGLE
                || summaryTaskInfo.getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            if (CollectionUtil.isEmpty(taskList)) {
                return null;
            }

            for (BaseMissionModel baseMissionModel : taskList) {
                if (baseMissionModel.getMappingMission() != null) {
                    mappingMissionModel = baseMissionModel.getMappingMission();
                    break;
                }
            }
        }
        return mappingMissionModel;
    }
    /**
     * Mirror of getMappingMission for the waypoint type: the first task with a waypoint mission
     * wins, and any other type gives null.
     */
    public WaypointMissionModel getWaypointMission(){
        WaypointMissionModel waypointMissionModel = null;
        if (summaryTaskInfo.getMissionType() == MissionType.MISSION_TYPE_WAYPOINT){

            if (CollectionUtil.isEmpty(taskList)){
                return null;
            }

            for (BaseMissionModel baseMissionModel : taskList){
                if (baseMissionModel.getWaypointMission() != null){
                    waypointMissionModel = baseMissionModel.getWaypointMission();
                    break;
                }
            }
        }

        return waypointMissionModel;
    }

    /**
     * 判断任务是否为空
     *
     * @return true 为空，false 不为空
     */
    public boolean emptyTask() {
        // Only MISSION_TYPE_WAYPOINT checks waypoints. Every other type, UNKNOWN included, falls
        // to getMappingMission, which returns null for UNKNOWN, so such a task always counts as
        // empty.
        if (summaryTaskInfo.getMissionType() == MissionType.MISSION_TYPE_WAYPOINT) {
            // getWaypointMission runs twice here, scanning the list each time.
            if (getWaypointMission() == null || CollectionUtil.isEmpty(getWaypointMission().getWaypointList())) {
                return true;
            }
        } else {
            // A mapping task that has a mapping mission counts as non-empty even if that mission
            // has no points.
            return getMappingMission() == null;
        }
        return false;
    }

    @Override
    public TaskModel clone() throws CloneNotSupportedException {
        TaskModel taskModel;

        // super.clone shares every reference, so the next steps swap in copies of the home point,
        // summary and task list. The enums and the two progress indexes are copied as they are.
        taskModel = (TaskModel) super.clone();

        // A null home point or summary stays null in the copy.
        if (homePoint != null) {
            taskModel.setHomePoint((HomePointModel) homePoint.clone());
        }
        if (summaryTaskInfo != null) {
            taskModel.setSummaryTaskInfo((SummaryTaskInfo) summaryTaskInfo.clone());
        }
        // Each mission is cloned into a new list, so adding, removing or editing missions in the
        // copy leaves this task's list unchanged. An empty list gives an empty copy.
        List<BaseMissionModel> baseMissionModels = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(taskList)) {
            for (BaseMissionModel baseMissionModel : taskList) {
                baseMissionModels.add((BaseMissionModel) baseMissionModel.clone());
            }
        }
        taskModel.setTaskList(baseMissionModels);

        return taskModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TaskModel)) return false;
        TaskModel taskModel = (TaskModel) o;
        // The progress indexes are compared too, so two tasks with the same plan but different
        // flying progress are not equal.
        return getCurrentTaskIndex() == taskModel.getCurrentTaskIndex() &&
                getCurrentWaypointIndex() == taskModel.getCurrentWaypointIndex() &&
                getEnableTopographyFollow() == taskModel.getEnableTopographyFollow() &&
                Objects.equals(getId(), taskModel.getId()) &&
                Objects.equals(getTaskList(), taskModel.getTaskList()) &&
                Objects.equals(getHomePoint(), taskModel.getHomePoint()) &&
                getFinishActionType() == taskModel.getFinishActionType() &&
                Objects.equals(getSummaryTaskInfo(), taskModel.getSummaryTaskInfo()) &&
                getDroneType() == taskModel.getDroneType();
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal tasks hash alike; the hash changes as the
        // task is edited.
        return Objects.hash(getId(), getCurrentTaskIndex(), getCurrentWaypointIndex(), getTaskList(), getHomePoint(), getFinishActionType(), getEnableTopographyFollow(), getSummaryTaskInfo(), getDroneType());
    }

}
