/*
 * Callback contract for the mission-setting screen: waypoint count, length and time, creation,
 * summary reset, and save success.
 */
package com.ixteto.modelb.view.newMission.setting.adapter;

public interface MissionSettingInterface {

    void updateWaypointCount(int cameraCount);

    void updateMissionLengthAndTime(int length, int time);

    void onCreateMission();

    void resetSummaryInfoView();

    void saveTaskSuccess();
}
