/*
 * Map executor for XStar FlyControllerInfo. onChange keeps only the latest update, and each
 * doBusiness run pushes the home marker, the drone coordinate and the yaw into MapReduce. The
 * coordinate also goes to MissionReduce. Unlike MapListenerEvoExecutor, it sets no schedule
 * interval and checks no fix type or home and GPS validity; it only tests each part for null.
 */
package com.ixteto.modelblib.lib.presenter.map;

import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.modelblib.lib.domain.model.map.MapReduce;
import com.ixteto.modelblib.lib.domain.model.mission.MissionReduce;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XStarDataExecutor;

public class MapListenerExecutor extends AbsListenerExecutor implements XStarDataExecutor.FlyControllerInfoListener{

    private MapReduce mMapReduce;
    private final MissionReduce missionReduce;
    private FlyControllerInfo flyControllerInfo;

    public MapListenerExecutor(MapReduce mapReduce,MissionReduce missionReduce){
        super(true);
        mMapReduce = mapReduce;
        this.missionReduce = missionReduce;
    }

    @Override
    public void onChange(FlyControllerInfo flyControllerInfo) {
        this.flyControllerInfo = flyControllerInfo;
    }

    @Override
    protected void doBusiness() {
        if (flyControllerInfo!=null){
                // Each part is checked separately, so a missing home point does not stop the drone
                // marker or yaw update.
                if (flyControllerInfo.getFlyHome()!=null){
                    mMapReduce.setHomeMarker(flyControllerInfo.getFlyHome().getIxtetoCoord3D());
                }
                if (flyControllerInfo.getGPSInfo()!=null&&flyControllerInfo.getGPSInfo().getCoordinate()!=null){
                    mMapReduce.setDroneMarker(flyControllerInfo.getGPSInfo().getCoordinate());
                    missionReduce.setDroneMarker(flyControllerInfo.getGPSInfo().getCoordinate());
                }
                if (flyControllerInfo.getAttitudeInfo()!=null){
                    mMapReduce.updateDroneYaw(flyControllerInfo.getAttitudeInfo().getYaw());
                }
        }
    }
}
