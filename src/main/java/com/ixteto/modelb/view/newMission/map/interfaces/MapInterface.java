/*
 * Lists the map operations shared by mission maps, which AMapMappingAbs implements on an AMap.
 * These are camera setup and recentring, drone, phone and home markers, drone heading, the
 * path-planning line, force-landing markers, no-fly zones and clearing. Positions come in as
 * IxtetoLatLng, IxtetoGPSLatLng or raw latitude and longitude, depending on the method.
 */
package com.ixteto.modelb.view.newMission.map.interfaces;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;

import java.util.List;

public interface MapInterface {

    void updateDroneYaw(double locationYaw, boolean forCompass);

    void setPhoneLocation(IxtetoLatLng remoteLocationLL);

    /**
     * AMapMappingAbs returns true only for the single call that actually moves the camera.
     */
    boolean initMapToNetLocation(IxtetoLatLng ixtetoLatLng);

    void initMapToPhoneLocation();

    void addDroneLocation(IxtetoGPSLatLng locationLL);

    void setCompassRotateDegree(float compassRotateDegree);

    void updateHomeMarker(IxtetoGPSLatLng droneLocation);

    void clear();

    void markerSelected(MarkerType preType, int preIndex, boolean selected);

    void changeLocation(LocationInCenterType layerIndex);

    void updatePathPlanningLine(List<IxtetoLatLng> points);

    void clearFlyRouteLine();

    void removeInsertPoint();

    boolean missionEditEnable();

    void addInsertPoint();

    void addForceLandingMarker(double lat, double lon);

    void addNFZ(double lat, double lon);
}
