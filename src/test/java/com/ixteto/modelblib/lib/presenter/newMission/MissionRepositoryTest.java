/*
 * Saves a waypoint task through MissionRepository and reads it back by id. The task holds one
 * BaseMissionModel with three waypoints that step 0.001° in latitude and longitude and 10 m in
 * height from 22.54, 113.95 and 30 m. The loaded task must equal the saved one and still hold all
 * three waypoints.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.BaseMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissionRepositoryTest {

    @Test
    public void waypointMissionSavedThroughTheRepositoryReadsBackEqual() {
        TaskModel task = new TaskModel();
        task.getSummaryTaskInfo().setName("survey");
        task.getSummaryTaskInfo().setMissionType(MissionType.MISSION_TYPE_WAYPOINT);
        WaypointMissionModel waypoints = new WaypointMissionModel();
        for (int i = 0; i < 3; i++) {
            WaypointModel point = new WaypointModel();
            point.setLatitude(22.54 + i * 0.001);
            point.setLongitude(113.95 + i * 0.001);
            point.setHeight(30 + i * 10);
            waypoints.getWaypointList().add(point);
        }
        BaseMissionModel mission = new BaseMissionModel();
        mission.setWaypointMission(waypoints);
        task.getTaskList().add(mission);

        MissionRepository repository = new MissionRepository();
        // blockingAwait returns only when the Completable ends and rethrows its error, so a failed
        // save fails the test here.
        repository.saveTask(task).blockingAwait();

        // The id is read from the task object that was passed in, so saving must set it on that
        // instance.
        assertNotNull(task.getId());
        TaskModel loaded = repository.getTaskById(task.getId()).blockingGet();
        assertEquals(task, loaded);
        // The size check looks directly at the nested waypoint list of the first mission in the
        // loaded task.
        assertEquals(3, loaded.getTaskList().get(0).getWaypointMission().getWaypointList().size());
    }
}
