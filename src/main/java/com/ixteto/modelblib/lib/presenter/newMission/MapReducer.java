/*
 * Forwards map actions and position updates from mission logic to the first MapUi found in the
 * shared set of mission UIs. Each action does nothing when no map UI is registered. Coordinates
 * from the network or remote location pass through MapRectifyUtil.wgs2gcj when the map type is
 * AMAP. Drone and home positions are checked for sentinel values, cached as IxtetoGPSLatLng, and
 * then shown. The map type is stored in MapState rather than sent to the UI.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import android.location.Location;

import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.ItemType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.enums.MapType;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.domain.model.map.util.MapRectifyUtil;
import com.ixteto.modelblib.lib.presenter.newMission.state.MapState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.MapTypeUtils;

import java.util.Set;

public class MapReducer {
    private final MapState mapState;
    private Set<MissionPresenter.BaseUi> uis;
    private ApplicationState applicationState;

    /**
     * homeLocation and droneLocation hold the last accepted positions, set by updateHomeLocation
     * and updateDroneLocation even when no map UI is present.
     */
    private IxtetoGPSLatLng phoneLocation, homeLocation, droneLocation;
    /**
     * isCompassEnable is passed with every yaw update, and enableLittleMapDroneCenter makes each
     * accepted drone update recentre the map on the drone.
     */
    private boolean isCompassEnable, enableLittleMapDroneCenter;

    public MapReducer(MapState mapState, Set<MissionPresenter.BaseUi> uis, ApplicationState applicationState) {
        this.mapState = mapState;
        this.uis = uis;
        this.applicationState = applicationState;
    }

    public void showInFullScreen() {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.showInFullScreen();
        }
    }

    public void searchInMap(String searchText , boolean isConfirmedSearch) {
        MissionPresenter.MapUi mapUi = findMapUi();
    }

    public void changeMapMode(int  baiduMapMode) {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {

            mapUi.changeMapMode(baiduMapMode);
        }
    }

    public void enableRectifyLocation(boolean isEnable) {

        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.enableRectifyLocation(isEnable);
        }
    }

    public void showWaypointLines(boolean isShow) {
        MissionPresenter.MapUi mapUi = findMapUi();
    }

    public void clearWaypointLines() {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null)
            mapUi.clearWaypointLines();
    }

    public void initMapToPhoneLocation() {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null)
            mapUi.initMapToPhoneLocation();
    }

    /**
     * Linear scan that returns the first MapUi in the set's iteration order, or null if there is
     * none. With several MapUi instances, which one receives calls depends on that ordering.
     */
    private MissionPresenter.MapUi findMapUi() {
        MissionPresenter.MapUi mapUi = null;
        for (MissionPresenter.BaseUi baseUi : uis) {
            if (baseUi instanceof MissionPresenter.MapUi) {
                mapUi = (MissionPresenter.MapUi) baseUi;
                break;
            }
        }
        return mapUi;
    }

    public void initMapToNetLocation(IxtetoLatLng latLng) {
        // A null latLng is ignored entirely. Otherwise a new IxtetoLatLng is built from its
        // coordinates and converted only when MapTypeUtils reports AMAP, so other map types get
        // the raw values.
        if(latLng != null){
            IxtetoLatLng location = new IxtetoLatLng(latLng.latitude,latLng.longitude);
            if(MapTypeUtils.getMapType() == MapType.AMAP){
                location = MapRectifyUtil.wgs2gcj(location);
            }
            MissionPresenter.MapUi mapUi = findMapUi();
            if(mapUi != null){
                mapUi.initMapToNetLocation(location);
            }
        }
    }

    public void setRemoteLocation(Location remoteLocation) {
        // Same conversion as initMapToNetLocation, but a null location is still forwarded to the
        // UI as null instead of being ignored.
        if (remoteLocation != null) {
            IxtetoLatLng location = new IxtetoLatLng(remoteLocation.getLatitude(), remoteLocation.getLongitude());
            if (MapTypeUtils.getMapType() == MapType.AMAP) {
                location = MapRectifyUtil.wgs2gcj(location);
            }
            MissionPresenter.MapUi mapUi = findMapUi();
            if (mapUi != null) {
                mapUi.setRemoteLocation(location);
            }
        } else {
            MissionPresenter.MapUi mapUi = findMapUi();
            if (mapUi != null) {
                mapUi.setRemoteLocation(null);
            }
        }
    }

    public void updateAirPoint(ItemType itemType, int pointCount) {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.updateAirPoint(itemType, pointCount);
        }
    }

    public void updateSelectedMaker(MarkerType markerType, int selectedIndex) {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.markerSelected(markerType, selectedIndex);
        }
    }

    public void onDeleteButtonClick() {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.onDeleteButtonClick();
        }
    }

    public void mapScreenshot(String taskName, boolean isWaypointTask) {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.mapScreenshot(taskName, isWaypointTask);
        }
    }

    public void loadTaskSuccess(TaskModel taskModel) {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.loadTaskSuccess(taskModel);
        }
    }

    public void pointLatLngChanged(double latitude, double longitude, int index, MarkerType markerType) {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.pointLatLngChanged(latitude, longitude, index, markerType);
        }
    }

    public void setMapType(MapType mapType) {
        // Only MapState changes here; no map UI is notified.
        mapState.setMapType(mapType);
    }

    public void executeMissionSuccess() {
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.executeMissionSuccess();
        }
    }

    public void updateHomeLocation(IxtetoCoordinate3D coordinate3D) {
        MissionPresenter.MapUi mapUi = findMapUi();
        // -1000 marks an invalid coordinate
        if (coordinate3D.getLatitude() == -1000.0 && coordinate3D.getLongitude() == -1000.0) {
            return;
        }
        // (0, 0) is rejected as well, so homeLocation keeps its last accepted value. Both checks
        // need latitude and longitude to match together, so (0, 12.5) is accepted.
        if (coordinate3D.getLatitude() == 0 && coordinate3D.getLongitude() == 0) {
            return;
        }
        // The home position is cached before the UI check, so it is kept even when no map UI is
        // registered.
        homeLocation = IxtetoGPSLatLng.createFromDrone(coordinate3D);
        if (mapUi != null) {
            mapUi.updateHomeMarker(homeLocation);
        }
    }

    public void updateDroneLocation(IxtetoCoordinate3D coordinate3D) {
        // Same sentinel filtering as updateHomeLocation: (-1000, -1000) and (0, 0) are dropped and
        // droneLocation stays unchanged.
        if (coordinate3D.getLatitude() == -1000.0 && coordinate3D.getLongitude() == -1000.0) {
            return;
        }
        if (coordinate3D.getLatitude() == 0 && coordinate3D.getLongitude() == 0) {
            return;
        }
        droneLocation = IxtetoGPSLatLng.createFromDrone(coordinate3D);

        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.updateDroneMarker(droneLocation);
        }

        // The marker is moved first and the view is recentred afterwards, so the camera follows
        // the drone's new position.
        if (mapUi != null && enableLittleMapDroneCenter) {
            mapUi.changeLocationToDrone();
        }
    }

    public void updateDroneYaw(double droneYaw) {
        // A negative yaw gets 360 added once, so -90 becomes 270 while 90 passes unchanged.
        if( 0 > droneYaw) {
            droneYaw += 360;
        }
        MissionPresenter.MapUi mapUi = findMapUi();
        if (mapUi != null) {
            mapUi.updateDroneYaw(droneYaw, isCompassEnable);
        }
    }
}
