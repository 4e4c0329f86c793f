/*
 * Bridges the mission edit screen to the connected aircraft. init caches the product and its fly
 * controller by product type, and for EVO it also caches Rx wrappers of the fly controller and
 * battery. Later calls read or change aircraft settings asynchronously, then store the results in
 * the shared ApplicationState or report them to the registered edit UIs. A real-time info listener
 * follows waypoint progress and, together with switchToTimelapse, raises PresenterManager
 * notifications that drive the camera into timelapse. init must run first; until then product and
 * controllers are null and the aircraft calls do nothing.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.evo.EvoWaypointRealTimeInfo;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.battery.rx.RxEvoBattery;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;
import com.ixteto.sdk.flycontroller.rx.RxEvoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.Set;

public class MissionEditReducer implements RecyclableReducer<BaseProduct> {


    private BaseProduct product;
    private IxtetoFlyController flyController;
    private RxEvoFlyController rxEvoFlyController;
    private RxEvoBattery mRxEvoBattery;
    /**
     * Waypoint sequence from the previous real-time update; it starts at 0 so the first update
     * can't count as a step from 1 to 2.
     */
    private int preWaypointSeq = 0;

    private ApplicationState applicationState;

    /**
     * Edit screens that receive speed-change results; the caller's set is held by reference, so
     * UIs the caller adds later are also notified.
     */
    private Set<MissionEditActivityPresenter.MissionEditActivityUi> mEditUis;

    public MissionEditReducer(ApplicationState applicationState, Set<MissionEditActivityPresenter.MissionEditActivityUi> editUis) {
        this.applicationState = applicationState;
        this.mEditUis = editUis;
    }

    @Override
    public void init(BaseProduct product) {
        this.product = product;
        // A type outside these three cases leaves the controller fields untouched. Only the EVO
        // branch sets the Rx fly controller and the battery, which switchSpeedTo10mpers and
        // requestLowBatteryPercent need.
        switch(product.getType()) {
            case X_STAR:
                flyController = ((XStarAircraft)product).getFlyController();
                break;
            case PREMIUM:
                flyController = ((XStarPremiumAircraft)product).getFlyController();
                break;
            case EVO:
                flyController = ((EvoAircraft)product).getFlyController();
                rxEvoFlyController = ((EvoAircraft)product).getFlyController().toRx();
                mRxEvoBattery = (RxEvoBattery) product.getBattery().toRx();
                break;
        }
    }

    /**
     * Each request passes no callback, so its result or error is never observed here.
     */
    public void cancelReturn() {
        if (flyController != null) {
            flyController.cancelReturn(null);
            flyController.cancelReturn(null);
            flyController.cancelReturn(null);
            flyController.cancelReturn(null);
            flyController.cancelReturn(null);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Registers the callback with the mission manager's Rx wrapper for the three known product
     * types; any other type, or no product yet, registers nothing.
     */
    private void setRealTimeInfoListener(CallbackWithOneParam<RealTimeInfo> callbackWithTwoParams) {
        if (product != null) {
            switch (product.getType()) {
                case X_STAR:
                    product.getMissionManager().toRx().setRealTimeInfoListener(callbackWithTwoParams);
                    break;
                case PREMIUM:
                    product.getMissionManager().toRx().setRealTimeInfoListener(callbackWithTwoParams);
                    break;
                case EVO:
                    product.getMissionManager().toRx().setRealTimeInfoListener(callbackWithTwoParams);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only EVO waypoint real-time updates are acted on; other info types and failures are ignored.
     */
    public void setRealTimeExecuteListener() {
        setRealTimeInfoListener(new CallbackWithOneParam<RealTimeInfo>() {
            @Override
            public void onSuccess(RealTimeInfo realTimeInfo) {
                if (realTimeInfo instanceof EvoWaypointRealTimeInfo) {
                    checkExceedCameraAction((EvoWaypointRealTimeInfo) realTimeInfo);
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }


    /**
     * Sends the start-timelapse notification only on the step from waypoint 1 to waypoint 2, and
     * only when the task's camera action is timelapse and the camera is idle in timelapse mode.
     * Example: updates with sequences 1, 1, 2, 2 fire once, at the first 2; a jump from 0 straight
     * to 2 never fires.
     */
    private void checkExceedCameraAction(EvoWaypointRealTimeInfo realTimeInfo) {
        int waypointSequence = realTimeInfo.getWaypointSequence();
        TaskModel task = applicationState.getMissionState().getTaskModel();
        WaypointMissionModel waypointMission = task.getWaypointMission();
        MappingMissionModel mappingMission = task.getMappingMission();
        CameraActionType actionType = CameraActionType.UNKNOWN;
        // A waypoint mission takes precedence over a mapping mission; with neither, the action
        // stays UNKNOWN and nothing fires.
        if (waypointMission != null) {
            actionType = waypointMission.getCameraActionType();
        } else if (mappingMission != null) {
            actionType = mappingMission.getCameraActionType();
        }

        if (actionType == CameraActionType.TIMELAPSE && preWaypointSeq == 1 && waypointSequence == 2) {
            if (applicationState.getMediaMode() == MediaMode.TIMELAPSE
                    && applicationState.getWorkState() == WorkState.IDLE) {
                PresenterManager.instance().notification(NotificationType.START_TIMELAPSE_TAKING_PHOTO_FROM_WAYPOINT);
            }
        }
        // Updated on every call, whether or not a notification fired, so the next update compares
        // against this one.
        preWaypointSeq = waypointSequence;
    }

    /**
     * Acts only for a mapping mission whose camera action is timelapse. It sends exactly one of
     * three notifications, each carrying the interval that PhotoTimelapseInterval.find returns for
     * the mission's camera interval as text.
     */
    public void switchToTimelapse() {
        MappingMissionModel mission = applicationState.getMissionState().getTaskModel().getMappingMission();
        if (mission != null) {
            CameraActionType cameraActionType = mission.getCameraActionType();
            if (cameraActionType == CameraActionType.TIMELAPSE) {
                String cameraInterval = mission.getCameraInterval() + "";
                WorkState workState = applicationState.getWorkState();
                MediaMode mediaMode = applicationState.getMediaMode();
                //没采集的话需要设置到控制器，切换到延时模式,或者更新时间间隔
                if (workState != WorkState.IDLE) {
                    PresenterManager.instance().notification(NotificationType.STOP_PHOTO_OR_VIDEO, PhotoTimelapseInterval.find(cameraInterval));
                } else if (mediaMode != MediaMode.TIMELAPSE) {
                    PresenterManager.instance().notification(NotificationType.SWITCH_TO_TIMELAPSE_MODE, PhotoTimelapseInterval.find(cameraInterval));
                } else {
                    PresenterManager.instance().notification(NotificationType.SET_TIMELAPSE_INTERVAL_FROM_WAYPOINT, PhotoTimelapseInterval.find(cameraInterval));
                }
            }
        }
    }

    /**
     * Runs only with an EVO Rx fly controller and issues one set-speed request per registered UI,
     * each reporting to its own UI. A true result sets the stored horizontal speed to 10 and
     * reports success. A false result changes nothing and notifies no one. An error reports false.
     */
    public void switchSpeedTo10mpers() {
        if (product != null) {
            if (rxEvoFlyController != null) {
                for (MissionEditActivityPresenter.MissionEditActivityUi ui : mEditUis) {
                    new IOUiRunnable<Boolean>() {
                        @Override
                        protected Observable<Boolean> generateObservable() {
                            return rxEvoFlyController.setHorizontalSpeed(10d);
                        }

                        @Override
                        public void onNext(@NonNull Boolean aBoolean) {
                            super.onNext(aBoolean);
                            if (aBoolean) {
                                applicationState.getAircraftSettingState().setHorizontalSpeed(10.0F);
                                if (ui != null) {
                                    ui.notifySwitchSpeedSuccess(true);
                                }

                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            if (ui != null) {
                                ui.notifySwitchSpeedSuccess(false);

                            }
                        }
                    }.execute();
                }

            }
        }
    }

    /**
     * EVO only: reads the battery's low-battery notify threshold and stores it in the application
     * state; errors go only to the base class handler.
     */
    public void requestLowBatteryPercent() {
        if(mRxEvoBattery != null) {
            new IOUiRunnable<Float>(){

                @Override
                protected Observable<Float> generateObservable() {
                    return mRxEvoBattery.getLowBatteryNotifyThreshold();
                }

                @Override
                public void onNext(@NonNull Float aFloat) {
                    super.onNext(aFloat);
                    applicationState.setLowBatteryPercent(aFloat);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            }.execute();
        }
    }

    /**
     * Uses the product's fly controller rather than the cached field, and stores the reported
     * maximum height in the application state; a failure leaves the stored value unchanged.
     */
    public void fetchMaxFlyHeight(){
        if (product != null && product.getFlyController() != null) {
            product.getFlyController().getMaxHeight(new CallbackWithOneParam<Float>() {
                @Override
                public void onSuccess(Float maxHeight) {
                    applicationState.setMaxFlyHeight(maxHeight);
                }

                @Override
                public void onFailure(IxtetoError e) {

                }
            });
        }
    }
}
