/*
 * Sits between stored task models and the connected product's mission manager. It converts a
 * TaskModel into a CruiserWaypointMission and sends prepare, download, start, pause, resume and
 * cancel commands through IOUiRunnable, reporting each outcome to the caller's callback.
 * setBaseProduct must be called before any command; while the product is null or of UNKNOWN type,
 * every command fails at once with COMMON_DISCONNECTED. Successful start and stop replies also
 * update the SummaryTaskInfo of the task held in the shared ApplicationState's mission state.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import android.support.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.cruiser.CruiserWaypoint;
import com.ixteto.common.mission.cruiser.CruiserWaypointFinishedAction;
import com.ixteto.common.mission.cruiser.CruiserWaypointMission;
import com.ixteto.common.mission.evo.WaypointType;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.BaseMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.flightlog.enums.MapType;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.MapTypeUtils;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.xlog.IxtetoLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two pieces of state: the ApplicationState passed at construction, which is read for the
 * current task and the map model, and the product set later. Each public command is independent
 * and reads both when it is invoked.
 */
public class MissionControlReducer {

    /** application state */
    private ApplicationState mApplicationState;

    /** mission base product */
    private BaseProduct mProduct;

    /**
     * The state must expose a mission state with a current task, because start and stop replies
     * dereference it without a null check, and it must expose a map model for coordinate
     * conversion.
     */
    public MissionControlReducer(ApplicationState applicationState) {
        mApplicationState = applicationState;
    }

    /**
     * set base product
     *
     * @param baseProduct BaseProduct
     */
    public void setBaseProduct(BaseProduct baseProduct) {
        // Nothing here validates the product. The null and UNKNOWN-type checks happen in each
        // command when it is invoked, so a product can be set or replaced at any time before the
        // next call.
        mProduct = baseProduct;
    }

    /**
     * upload mission
     *
     * @param taskModel project mission model
     */
    public void uploadMission(final TaskModel taskModel, final CallbackWithNoParam callbackWithNoParam) {
        // A null task is reported as COMMON_DISCONNECTED, the same as a missing product. The
        // callback itself must be non-null, since it is used on this path before anything else.
        if (taskModel == null || mProduct == null || mProduct.getType() == IxtetoProductType.UNKNOWN) {
            callbackWithNoParam.onFailure(IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        // Conversion runs on the calling thread, before the runnable is created. Only the sending
        // of the converted mission goes through IOUiRunnable.
        final IxtetoMission ixtetoMission = convertTaskToMission(taskModel);
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                // X_STAR, PREMIUM and EVO all reach the same mission manager call. A new product
                // type has to be added here, and in each command below, to get an observable.
                switch (mProduct.getType()) {
                    case X_STAR:
                        return mProduct.getMissionManager().toRx().prepareMission(ixtetoMission);
                    case PREMIUM:
                        return mProduct.getMissionManager().toRx().prepareMission(ixtetoMission);
                    case EVO:
                        return mProduct.getMissionManager().toRx().prepareMission(ixtetoMission);
                    default:
                        return null;
                }
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                // Success is reported for any emitted value, so a false reply from prepareMission
                // still counts as success.
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // The exception message goes to the SendCmdTimeout log tag. The caller always sees
                // COMMON_TIMEOUT, whatever the cause.
                IxtetoLog.tag("SendCmdTimeout").e("failure in sendPrepareMission " + e.getMessage());
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * download mission
     *
     * @param callbackWithOneParam return TaskModel
     */
    public void downloadMission(final CallbackWithOneParam<TaskModel> callbackWithOneParam) {
        // Download needs no input model, so only the product is checked.
        if (mProduct == null || mProduct.getType() == IxtetoProductType.UNKNOWN) {
            callbackWithOneParam.onFailure(IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        new IOUiRunnable<IxtetoMission>() {
            @Override
            protected Observable<IxtetoMission> generateObservable() {
                switch (mProduct.getType()) {
                    case X_STAR:
                        return mProduct.getMissionManager().toRx().downloadMission();
                    case PREMIUM:
                        return mProduct.getMissionManager().toRx().downloadMission();
                    case EVO:
                        return mProduct.getMissionManager().toRx().downloadMission();
                    default:
                        return null;
                }
            }

            @Override
            public void onNext(@NonNull IxtetoMission ixtetoMission) {
                super.onNext(ixtetoMission);
                // The result comes from convertMissionToTask, which yields an empty TaskModel for
                // any non-null mission. None of the downloaded waypoints reach the callback.
                TaskModel taskModel = convertMissionToTask(ixtetoMission);
                callbackWithOneParam.onSuccess(taskModel);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Every download error is collapsed into COMMON_TIMEOUT, and nothing is logged.
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        }.execute();
    }

    /**
     * start mission
     */
    public void startMission(final CallbackWithNoParam callbackWithNoParam) {
        if (mProduct == null || mProduct.getType() == IxtetoProductType.UNKNOWN) {
            callbackWithNoParam.onFailure(IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                switch (mProduct.getType()) {
                    case X_STAR:
                        return mProduct.getMissionManager().toRx().startMission();
                    case PREMIUM:
                        return mProduct.getMissionManager().toRx().startMission();
                    case EVO:
                        return mProduct.getMissionManager().toRx().startMission();
                    default:
                        return null;
                }
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                // The caller hears of success before the flag is checked. The summary is updated
                // only when the product replied true.
                callbackWithNoParam.onSuccess();
                if(aBoolean) {
                    // This assumes the application state already holds a current task with a
                    // summary. Example: fly times 3 becomes 4, and the update time becomes the
                    // current epoch milliseconds.
                    SummaryTaskInfo taskInfo = mApplicationState.getMissionState().getTask().getSummaryTaskInfo();
                    taskInfo.setFlyTimes(taskInfo.getFlyTimes() + 1);
                    taskInfo.setUpdateTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                IxtetoLog.tag("SendCmdTimeout").e("failure in sendStartMission");
            }
        }.execute();
    }

    /**
     * pause mission
     *
     * @param callbackWithNoParam CallbackWithNoParam
     */
    public void pauseMission(final CallbackWithNoParam callbackWithNoParam) {
        if (mProduct == null || mProduct.getType() == IxtetoProductType.UNKNOWN) {
            callbackWithNoParam.onFailure(IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                switch (mProduct.getType()) {
                    case X_STAR:
                        return mProduct.getMissionManager().toRx().pauseMission();
                    case PREMIUM:
                        return mProduct.getMissionManager().toRx().pauseMission();
                    case EVO:
                        return mProduct.getMissionManager().toRx().pauseMission();
                    default:
                        return null;
                }
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                // As with upload, the Boolean value is ignored and any emission counts as success.
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                // The pause failure is logged with the exception message. The resume and cancel
                // paths below log without it.
                IxtetoLog.tag("SendCmdTimeout").e("failure in sendPauseMission " + e.getMessage());
            }
        }.execute();
    }

    /**
     * resume mission
     *
     * @param callbackWithNoParam CallbackWithNoParam
     */
    public void resumeMission(final CallbackWithNoParam callbackWithNoParam) {
        if (mProduct == null || mProduct.getType() == IxtetoProductType.UNKNOWN) {
            callbackWithNoParam.onFailure(IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                switch (mProduct.getType()) {
                    case X_STAR:
                        return mProduct.getMissionManager().toRx().resumeMission();
                    case PREMIUM:
                        return mProduct.getMissionManager().toRx().resumeMission();
                    case EVO:
                        return mProduct.getMissionManager().toRx().resumeMission();
                    default:
                        return null;
                }
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                // Resume mirrors pause. A false reply is still reported as success, and the shared
                // state is not touched.
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                IxtetoLog.tag("SendCmdTimeout").e("failure in sendResumeMission");
            }
        }.execute();
    }

    /**
     * stop mission
     *
     * @param callbackWithNoParam CallbackWithNoParam
     */
    public void stopMission(final CallbackWithNoParam callbackWithNoParam) {
        if (mProduct == null || mProduct.getType() == IxtetoProductType.UNKNOWN) {
            callbackWithNoParam.onFailure(IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                switch (mProduct.getType()) {
                    case X_STAR:
                        // Stopping is sent to the product as cancelMission.
                        return mProduct.getMissionManager().toRx().cancelMission();
                    case PREMIUM:
                        return mProduct.getMissionManager().toRx().cancelMission();
                    case EVO:
                        return mProduct.getMissionManager().toRx().cancelMission();
                    default:
                        return null;
                }
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                super.onNext(aBoolean);
                if(aBoolean) {
                    SummaryTaskInfo taskInfo = mApplicationState.getMissionState().getTask().getSummaryTaskInfo();
                    // Because startMission stores the start time in the same field, this stores
                    // the difference between now and that time. Example: start at 1,000,000 ms and
                    // stop at 1,600,000 ms stores 600,000.
                    taskInfo.setUpdateTime(System.currentTimeMillis() - taskInfo.getUpdateTime());
                }
                // Unlike start, the summary is updated before the callback runs, so a callback
                // that reads it sees the new value.
                callbackWithNoParam.onSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                IxtetoLog.tag("SendCmdTimeout").e("failure in sendCancelMission");
            }
        }.execute();
    }

    /**
     * convert local model to sdk model
     *
     * @param taskModel local task model
     * @return ixteto mission
     */
    public IxtetoMission convertTaskToMission(TaskModel taskModel) {
        // A null task yields null. uploadMission rejects a null task before getting here.
        if (taskModel == null) {
            return null;
        }
        // The task list must be non-null, because it is iterated without a check.
        List<BaseMissionModel> baseMissionModels = taskModel.getTaskList();

        // One mission is built for the whole task. Waypoints from every sub-mission are appended
        // in list order, and within a sub-mission its plain waypoints come before its mapping
        // vertices.
        IxtetoMission ixtetoMission = new CruiserWaypointMission();

        List<CruiserWaypoint> wpList = new ArrayList<>();
        for (BaseMissionModel baseMissionModel : baseMissionModels) {
            MappingMissionModel mappingMissionModel = baseMissionModel.getMappingMission();
            WaypointMissionModel waypointMissionModel = baseMissionModel.getWaypointMission();
		    /*   航点    */
            if (waypointMissionModel != null
                    && waypointMissionModel.getWaypointList() != null
                    && waypointMissionModel.getWaypointList().size() > 0) {
                // Sub-missions with a null or empty waypoint list add nothing here.
                List<WaypointModel> waypointModels = waypointMissionModel.getWaypointList();
                for (WaypointModel waypointModel : waypointModels) {
                    IxtetoCoordinate3D ixtetoCoordinate3D = new IxtetoCoordinate3D(waypointModel.getLatitude(), waypointModel.getLongitude(), waypointModel.getHeight());
                    // The map type is read again for each point, so all points follow whatever
                    // setting is active during this loop.
                    MapType mapType = MapTypeUtils.getMapType();
                    // convert map coordinates to drone GPS coordinates
                    if(mapType == MapType.AMAP || (mapType == MapType.GMAP && mApplicationState.getMapModel() == 0)) {
                        // For AMAP, or for GMAP with map model 0, the stored point is treated as a
                        // map coordinate and converted to drone GPS through createFromMap. Other
                        // map types pass the stored latitude and longitude through unchanged, and
                        // height is never altered.
                        LatLng latLng = new LatLng(ixtetoCoordinate3D.getLatitude(), ixtetoCoordinate3D.getLongitude());
                        IxtetoGPSLatLng ixtetoGPSLatLng = IxtetoGPSLatLng.createFromMap(latLng);
                        ixtetoCoordinate3D.setLatitude(ixtetoGPSLatLng.getLat4Drone());
                        ixtetoCoordinate3D.setLongitude(ixtetoGPSLatLng.getLng4Drone());
                    }
                    CruiserWaypoint cruiserWaypoint = new CruiserWaypoint(ixtetoCoordinate3D); //航点坐标
                    // Speed is copied per waypoint from the model without any range check.
                    cruiserWaypoint.wSpeed = waypointModel.getSpeed(); //速度
                    //航点动作类型
                    MissionActionType missionActionType = waypointModel.getMissionActionType();
                    // HOVER becomes CIRCLE_BY_NUMBER and FLY_OVER becomes COMMON. Any other action
                    // type leaves waypointType at whatever default CruiserWaypoint has.
                    switch (missionActionType) {
                        case HOVER: //圆形
                            cruiserWaypoint.waypointType = WaypointType.CIRCLE_BY_NUMBER;
                            break;
                        case FLY_OVER:  //直线
                            cruiserWaypoint.waypointType = WaypointType.COMMON;
                            break;
                        default:
                            break;
                    }
                    wpList.add(cruiserWaypoint);
                }
            }
		   /*  测绘  */
		   if (mappingMissionModel != null &&
                   mappingMissionModel.getWhiteLatLngList() != null
                   && mappingMissionModel.getWhiteLatLngList().size() > 0) {
               // The vertices are sent as waypoints in stored order, and each one's altitude
               // becomes its height.
               List<Coordinate3D> mappingVertexPoints = mappingMissionModel.getWhiteLatLngList();
               // 测绘速度
               int speed = (int)mappingMissionModel.getSpeed();
               for(Coordinate3D coordinate3D: mappingVertexPoints) {
                   IxtetoCoordinate3D ixtetoCoordinate3D = new IxtetoCoordinate3D(coordinate3D.getLatitude(), coordinate3D.getLongitude(), coordinate3D.getAltitude());
                   MapType mapType = MapTypeUtils.getMapType();
                   // Like plain waypoints, mapping vertices are shifted for AMAP and for GMAP
                   // with map model 0.
                   if(mapType == MapType.AMAP || (mapType == MapType.GMAP && mApplicationState.getMapModel() == 0)) {
                       LatLng latLng = new LatLng(ixtetoCoordinate3D.getLatitude(), ixtetoCoordinate3D.getLongitude());
                       IxtetoGPSLatLng ixtetoGPSLatLng = IxtetoGPSLatLng.createFromMap(latLng);
                       ixtetoCoordinate3D.setLatitude(ixtetoGPSLatLng.getLat4Drone());
                       ixtetoCoordinate3D.setLongitude(ixtetoGPSLatLng.getLng4Drone());
                   }
                   CruiserWaypoint cruiserWaypoint = new CruiserWaypoint(ixtetoCoordinate3D); //航点坐标
                   // Mapping vertices are always flown as COMMON, whatever action type the plain
                   // waypoints use.
                   cruiserWaypoint.waypointType = WaypointType.COMMON;  //直线
                   cruiserWaypoint.wSpeed = speed; //速度
                   wpList.add(cruiserWaypoint);
               }
		   }
        }
        ((CruiserWaypointMission) ixtetoMission).wpList = wpList;
        ((CruiserWaypointMission) ixtetoMission).finishedAction = getFinishAction(taskModel.getFinishActionType());
        return ixtetoMission;
    }

    /**
     * GO_HOME maps to RETURN_HOME and HOVER maps to STOP_ON_LAST_POINT. Every other finish type
     * becomes UNKNOWN, and how the product handles that is up to the product. This HOVER is the
     * finish-type constant, separate from the waypoint action HOVER.
     */
    private CruiserWaypointFinishedAction getFinishAction(MissionFinishActionType missionFinishActionType) {
        CruiserWaypointFinishedAction finishedAction;
        switch (missionFinishActionType) {
            case GO_HOME: //返航
                finishedAction = CruiserWaypointFinishedAction.RETURN_HOME;
                break;
            case HOVER: //悬停
                finishedAction = CruiserWaypointFinishedAction.STOP_ON_LAST_POINT;
                break;
            default:
                finishedAction = CruiserWaypointFinishedAction.UNKNOWN;
                break;
        }
        return finishedAction;
    }

    /**
     * convert sdk model to local model
     *
     * @param ixtetoMission sdk mission model
     * @return project mission model
     */
    public TaskModel convertMissionToTask(IxtetoMission ixtetoMission) {
        // Null in gives null out, which downloadMission would pass straight to its callback. In
        // practice a null mission does not arrive there, because onNext receives non-null values.
        if (ixtetoMission == null) {
            return null;
        }
        // Any non-null mission yields a freshly constructed TaskModel, and no field of the mission
        // is read. Round-tripping a task through upload and download therefore does not return its
        // waypoints.
        return new TaskModel();
    }
}
