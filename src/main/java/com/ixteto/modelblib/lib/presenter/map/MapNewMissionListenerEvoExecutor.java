/*
 * Feeds the new mission editor's MapReducer from Evo flight controller updates. onChange keeps
 * only the newest EvoFlyControllerInfo. When AbsListenerExecutor runs doBusiness, it reads that
 * snapshot and updates the home location, the drone location and the yaw. The conditions match
 * MapListenerEvoExecutor's, but nothing is sent to MissionReduce and the fly mode is not
 * forwarded. Updates that arrive between runs replace each other, so only the latest one is used.
 */
package com.ixteto.modelblib.lib.presenter.map;

import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.newMission.MapReducer;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

public class MapNewMissionListenerEvoExecutor
        extends AbsListenerExecutor implements EvoDataExecutor.FlyControllerInfoListener, BaseDataExecutor.RemoteButtonControllerListener {

    private MapReducer mMapReducer;
    private EvoFlyControllerInfo mFlyControllerInfo;
    private ApplicationState mApplicationState;

    public MapNewMissionListenerEvoExecutor(MapReducer mapReducer, ApplicationState applicationState) {
        super(true);
        mMapReducer = mapReducer;
        mApplicationState = applicationState;
    }

    @Override
    public void onChange(EvoFlyControllerInfo flyControllerInfo) {
        // Overwrites the previous snapshot; doBusiness never sees updates that came in between its
        // runs.
        mFlyControllerInfo = flyControllerInfo;
    }

    @Override
    protected void doBusiness() {
        if (mFlyControllerInfo != null) {
            // Home needs local coordinates, a nonzero GPS fix type and a valid home point; its
            // altitude is the drone's current altitude.
            if(mFlyControllerInfo.getLocalCoordinateInfo()!=null 
                    && mFlyControllerInfo.getGpsInfo().getFixType()!=0
                    && mFlyControllerInfo.getFlyControllerStatus().isHomePointValid()){
                mMapReducer.updateHomeLocation(new IxtetoCoordinate3D(mFlyControllerInfo.getLocalCoordinateInfo().getHomeLatitude(), mFlyControllerInfo.getLocalCoordinateInfo().getHomeLongitude(), mFlyControllerInfo.getLocalCoordinateInfo().getAltitude()));
            }
            // Drone location uses the local coordinate latitude and longitude and is sent only
            // while the controller reports GPS valid.
            if(mFlyControllerInfo.getLocalCoordinateInfo()!=null && mFlyControllerInfo.getFlyControllerStatus()!=null && mFlyControllerInfo.getFlyControllerStatus().isGpsValid()){
                IxtetoCoordinate3D ixtetoCoordinate3D = new IxtetoCoordinate3D(mFlyControllerInfo.getLocalCoordinateInfo().getLatitude(), mFlyControllerInfo.getLocalCoordinateInfo().getLongitude(), mFlyControllerInfo.getLocalCoordinateInfo().getAltitude());
                mMapReducer.updateDroneLocation(ixtetoCoordinate3D);
            }
            // Yaw updates whenever attitude info exists, even without a GPS fix.
            if (mFlyControllerInfo.getAttitudeInfo() != null) {
                mMapReducer.updateDroneYaw(mFlyControllerInfo.getAttitudeInfo().getYaw());
            }
        }
    }

    @Override
    public void onChange(RemoteControllerNavigateButtonEvent rcControlBtnEvent) {
        switch (rcControlBtnEvent) {
            case CUSTOM_BUTTON_SHORT_A:
                break;
            case CUSTOM_BUTTON_SHORT_B:
                break;
        }
    }

}
