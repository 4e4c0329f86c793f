/*
 * Collects flight controller updates and remote controller button presses and turns them into map
 * changes. onChange keeps only the newest EvoFlyControllerInfo. When AbsListenerExecutor runs
 * doBusiness, it reads that snapshot and pushes the fly mode, home marker, drone marker and yaw
 * into MapReduce, and also sends the drone marker to MissionReduce. Updates that arrive between
 * runs overwrite each other, so only the latest one in each interval reaches the map. Short
 * presses of the A and B buttons go straight to MapReduce instead of waiting for the scheduled
 * pass.
 */
package com.ixteto.modelblib.lib.presenter.map;

import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.map.MapReduce;
import com.ixteto.modelblib.lib.domain.model.mission.MissionReduce;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;

/**
 *<ul>
 *<li>Description: drone device info collection，set drone marker and remote controller A/B button handle.
 *
 *</ul>
 */
public class MapListenerEvoExecutor extends AbsListenerExecutor implements EvoDataExecutor.FlyControllerInfoListener, BaseDataExecutor.RemoteButtonControllerListener {

    private final MapReduce mMapReduce;
    private final MissionReduce missionReduce;
    private  EvoFlyControllerInfo flyControllerInfo;

    public MapListenerEvoExecutor(MapReduce mapReduce,MissionReduce missionReduce){
        super(true);
        // Sets the base class's SCHEDULE_TIMELAPSE field to 1000 in the constructor, before any
        // work runs.
        SCHEDULE_TIMELAPSE = 1000;
        mMapReduce = mapReduce;
        this.missionReduce = missionReduce;
    }

    @Override
    protected void doBusiness() {
        if (flyControllerInfo!=null){
            FlyControllerStatus status = flyControllerInfo.getFlyControllerStatus();
            if (status !=null){
                FlyMode flyMode = status.getFlyMode();
                if (flyMode !=null){
                    // Fly mode is forwarded whenever the status reports one, whatever the GPS
                    // state.
                    mMapReduce.setFlymode(flyMode);
                    switch (flyMode){
                        case TAKEOFF:
                            break;
                        case HOVERING:
                            break;
                        case GO_HOME:
                            break;
                        case LANDING:
                            break;
                    }
                }
            }
            // The home marker needs a nonzero GPS fix type and a valid home point. Its altitude is
            // the drone's current local altitude, not a separate home altitude.
            if (flyControllerInfo.getLocalCoordinateInfo()!=null&&flyControllerInfo.getGpsInfo().getFixType()!=0&&flyControllerInfo.getFlyControllerStatus().isHomePointValid()){
                mMapReduce.setHomeMarker(new IxtetoCoordinate3D(flyControllerInfo.getLocalCoordinateInfo().getHomeLatitude(),flyControllerInfo.getLocalCoordinateInfo().getHomeLongitude(),flyControllerInfo.getLocalCoordinateInfo().getAltitude()));
            }
            // Drone position comes from the local coordinate info, not GpsInfo. The same
            // coordinate object goes to both reducers, and only while the controller reports GPS
            // valid.
            if (flyControllerInfo.getLocalCoordinateInfo() !=null&&flyControllerInfo.getFlyControllerStatus()!=null&&flyControllerInfo.getFlyControllerStatus().isGpsValid()){
                IxtetoCoordinate3D ixtetoCoordinate3D = new IxtetoCoordinate3D(flyControllerInfo.getLocalCoordinateInfo().getLatitude(),flyControllerInfo.getLocalCoordinateInfo().getLongitude(),flyControllerInfo.getLocalCoordinateInfo().getAltitude());
                mMapReduce.setDroneMarker(ixtetoCoordinate3D);
                missionReduce.setDroneMarker(ixtetoCoordinate3D);
            }
            // Yaw is pushed on every run that has attitude info, whatever the GPS state.
            if (flyControllerInfo.getAttitudeInfo()!=null){
                mMapReduce.updateDroneYaw(flyControllerInfo.getAttitudeInfo().getYaw());
            }
        }
    }

    @Override
    public void onChange(EvoFlyControllerInfo flyControllerInfo) {
        // Keeps only the latest update; doBusiness does the processing later.
        this.flyControllerInfo = flyControllerInfo;
    }

    @Override
    public void onChange(RemoteControllerNavigateButtonEvent rcControlBtnEvent) {
        // Only the two short custom-button presses act; any other event passes through the switch
        // unchanged.
        switch (rcControlBtnEvent) {
            case CUSTOM_BUTTON_SHORT_A:
            mMapReduce.clickBtnA();
            break;
            case CUSTOM_BUTTON_SHORT_B:
            mMapReduce.clickBtnB();
            break;
        }
    }
}
