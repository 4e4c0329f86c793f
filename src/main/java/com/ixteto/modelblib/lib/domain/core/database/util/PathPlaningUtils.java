/*
 * Produces a mapping task's flight path by checking the task, flattening its polygon vertices into
 * a coordinate array and passing them, with speed, overlap rates, angle mode and course angle, to
 * NativeHelper's native planner. getMappingMissionPath is the only public entry; it returns null
 * for a task without a home point, with an empty task list or without a mapping mission, and
 * otherwise returns the planner's result after logging every input.
 */
package com.ixteto.modelblib.lib.domain.core.database.util;

import com.ixteto.modelblib.lib.domain.core.database.newMission.jniHelper.NativeHelper;
import com.ixteto.modelblib.lib.domain.core.database.newMission.jniHelper.PathPlanningResult;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.HomePointModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;

/***
 *路径规划工具类
 */
public class PathPlaningUtils {
    private static final int DEFAULT_SPEED = 20;
    private static final int WAYPOINT_PARAM_COLUMN = 17;
    private static final int WAYPOINT_COLUMN = 3;

    /**
     * 获取建图任务航线
     *
     * @param taskModel
     * @return
     */
    public static PathPlanningResult getMappingMissionPath(TaskModel taskModel) {
        // Only the home point and task list are checked here, not the vertex list.
        if (!isValidTaskModel(taskModel)) {
            return null;
        }
        // Yields an empty array when there are no vertices, and that array is still passed to the
        // planner, which answers it with its error code.
        double[] points = getVertexList(taskModel);
        MappingMissionModel mappingMissionModel = taskModel.getMappingMission();
        if (mappingMissionModel == null) {
            return null;
        }
        // 0 is sent when the angle is auto-defined, 1 when the given course angle applies; the log
        // labels it isUserDef.
        int mode = mappingMissionModel.isAutoDefineAngle() ? 0 : 1;
        // Percent becomes fraction: a side rate of 80 gives 0.8, while 95 or more, such as 100, is
        // capped at 0.95 on the next line.
        double lateral_Rate = mappingMissionModel.getSideRate() / 100F;
        lateral_Rate = lateral_Rate >= 0.95f ? 0.95 : lateral_Rate;
        // The forward rate gets no cap, so 100 reaches the planner as 1.0.
        float forward_Rate = mappingMissionModel.getCourseRate() / 100F;

        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("PathPlanningResult getMappingMissionPath").append("\n");
        sb.append("vertexLength: ").append(taskModel.getMappingMission().getVertexList().size()).append("\n");
        for (MappingVertexPoint mappingVertexPoint : taskModel.getMappingMission().getVertexList()) {
            sb.append("vertex").append(taskModel.getMappingMission().getVertexList().indexOf(mappingVertexPoint)).append(": ").append(mappingVertexPoint.getLatitude()).append(", ").append(mappingVertexPoint.getLongitude()).append("\n");
        }
        sb.append("speed: ").append(mappingMissionModel.getSpeed()).append("\n");
        sb.append("sideRate: ").append(lateral_Rate).append("\n");
        sb.append("forwardOverlap: ").append(forward_Rate).append("\n");
        sb.append("isUserDef: ").append(mode).append("\n");
        sb.append("courseAngle: ").append(mappingMissionModel.getCourseAngle()).append("\n");
        sb.append("\n");

        IxtetoLog.d("MappingPathPlanningResult", "sb:" + sb);

        // Speed and course angle pass through unchanged from the mission.
        return NativeHelper.getMappingMissionPath(points, mappingMissionModel.getSpeed(), lateral_Rate, forward_Rate, mode, mappingMissionModel.getCourseAngle());
    }

    /***
     * 获取顶点列表数据
     * @param taskModel
     * @return
     */
    private static double[] getVertexList(TaskModel taskModel) {
        // Flattens the vertices into latitude, longitude, height triples. For example, 4 vertices
        // give 12 doubles. The height is the mission's: a vertex takes it only on a height change
        // or a save, so a new vertex still holds 0.
        MappingMissionModel mappingMissionModel = taskModel.getMappingMission();
        // Empty cases give a zero-length array, not null, so the caller always has an array.
        if (mappingMissionModel == null) {
            return new double[0];
        }
        List<MappingVertexPoint> vertexPoints = mappingMissionModel.getVertexList();
        if (CollectionUtil.isEmpty(vertexPoints)) {
            return new double[0];
        }
        int size = vertexPoints.size();
        double[] result = new double[size * 3];
        int index = 0;
        for (MappingVertexPoint waypoint : vertexPoints) {
            result[index++] = waypoint.getLatitude();
            result[index++] = waypoint.getLongitude();
            result[index++] = mappingMissionModel.getHeight();
        }
        return result;
    }

    /**
     * Returns a fixed 100 whatever mission is passed.
     */
    private static double getScanWidth(MappingMissionModel mappingMissionModel) {
        return 100;
    }

    /**
     * Rejects a null task, a missing home point and a task list that CollectionUtil reports empty.
     */
    private static boolean isValidTaskModel(TaskModel taskModel) {
        if (taskModel == null) {
            return false;
        }
        HomePointModel homePoint = taskModel.getHomePoint();
        return homePoint != null && !CollectionUtil.isEmpty(taskModel.getTaskList());
    }
}
