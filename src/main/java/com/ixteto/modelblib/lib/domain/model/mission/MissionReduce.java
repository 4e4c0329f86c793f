/*
 * Turns map-screen requests into drone mission commands and manages mission files on local
 * storage. The follow, orbit and waypoint start methods each build a mission object, upload it
 * through sendPrepareMission and, from that callback, call sendStartMission. Pause, resume, exit,
 * yaw restore and download go through private wrappers that run the product's Rx mission-manager
 * call on an IOUiRunnable and turn onNext/onError into the callback interfaces. init must supply a
 * product first: while product is null every wrapper does nothing, so no callback ever fires.
 * Results reach the screen through the shared set of map UIs, searched by type, and waypoint files
 * are JSON named "<name>.waypoint" in FileUtils.getMissionPath(), written as version 1 or 2 and
 * read back by that version number.
 */
package com.ixteto.modelblib.lib.domain.model.mission;

import android.location.Location;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.FollowFinishedAction;
import com.ixteto.common.mission.OrbitFinishedAction;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.evo.EvoOrbitMission;
import com.ixteto.common.mission.evo.EvoOrbitRealTimeInfo;
import com.ixteto.common.mission.evo.EvoWaypoint;
import com.ixteto.common.mission.evo.EvoWaypointFinishedAction;
import com.ixteto.common.mission.evo.EvoWaypointMission;
import com.ixteto.common.mission.evo.EvoWaypointRealTimeInfo;
import com.ixteto.common.mission.evo.ObstacleAvoidanceMode;
import com.ixteto.common.mission.evo.OrbitEntryDirection;
import com.ixteto.common.mission.evo.OrbitHeadingDirection;
import com.ixteto.common.mission.evo.OrbitRotateDirection;
import com.ixteto.common.mission.evo.RemoteControlLostSignalAction;
import com.ixteto.common.mission.evo.WaypointBezierMode;
import com.ixteto.common.mission.evo.WaypointHeadingMode;
import com.ixteto.common.mission.evo.WaypointType;
import com.ixteto.common.mission.xstar.FollowMission;
import com.ixteto.common.mission.xstar.OrbitMission;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionOrbitdBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionWaypointBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBean;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointFileBeanV2;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter.FollowMapUi;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter.MapBaseUi;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter.MapUi;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter.OrbitMapUi;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter.WaypointMapUi;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.FileUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.sdk.camera.rx.RxIxtetoXB015;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.util.log.IxtetoLog;
import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import io.reactivex.Observable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds the mission state shared by one map screen: the product to command, the missions it built,
 * and the counters that the real-time listener reads.
 */
public class MissionReduce {

    /**
     * The caller's own set, stored by reference, so UIs it adds later are seen here. Each find*Ui
     * helper returns the first element of the wanted type in the set's iteration order, or null.
     */
    private final Set<MapBaseUi> uis;
    /**
     * Read for the current media mode and work state when deciding whether to start or adjust
     * timelapse shooting.
     */
    private final ApplicationState applicationState;
    /**
     * Null until init; every command wrapper and the isFollowMission/isOrbitMission checks test it
     * first.
     */
    private BaseProduct product;
    /**
     * The follow mission from the last sendStartFollowCmd; sendFollowLocation feeds it only while
     * it is non-null.
     */
    private FollowMission followMission;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initCameraProduct only for an IxtetoXB015 camera; sendTimelapseCmd does nothing while
     * it is null.
     */
    private RxIxtetoXB015 rxIxtetoXB015;
    /**
     * The camera-action code of the last waypoint mission started; the value 1 arms the timelapse
     * trigger in setRealTimeExecuteListener.
     */
    private int cameraAction = 0;
    /**
     * The last orbit mission built by sendStartOrbitCmd.
     */
    private EvoOrbitMission orbitMission;
    /**
     * The latest drone position passed to setDroneMarker.
     */
    private IxtetoCoordinate3D droneLocation;
    /**
     * The waypoint sequence from the previous waypoint real-time report. It starts at 0, and
     * comparing it with the new sequence detects the step from waypoint 1 to waypoint 2.
     */
    private int preWaypointSeq = 0;

    public MissionReduce(Set<MapBaseUi> uis, ApplicationState applicationState) {
        this.uis = uis;
        this.applicationState = applicationState;
    }

    /**
     * Must be called before any command method; until then they return without doing anything.
     */
    public void init(BaseProduct product) {
        this.product = product;
    }

    //追随模式 start
    public void sendStartFollowCmd() {
        // The finished action is set before the upload, so the uploaded mission already carries
        // "return to my location".
        followMission = FollowMission.create();
        followMission.finishedAction = FollowFinishedAction.RETURN_TO_MY_LOCATION;

        // Upload first; start is sent only from inside the success callback, because the mission
        // has to be prepared before it can be started.
        sendPrepareMission(followMission, new CallbackWithOneParamProgress<Boolean>() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess(Boolean isupload) {
                // A false upload result stops the chain without a message; only an error reaches
                // onFailure and its toast.
                if (isupload) {
                    sendStartMission(new CallbackWithNoParam() {
                        @Override
                        public void onSuccess() {
                            // The follow UI switches to its execute view and starts listening for
                            // exit only after start succeeds. A failed start shows its toast from
                            // sendStartMission.
                            FollowMapUi followMapUi = findFollowMapUi();
                            if (followMapUi != null) {
                                followMapUi.enterExecuteView();
                                followMapUi.startFollowExitListener();
                            }
                        }

                        @Override
                        public void onFailure(IxtetoError error) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                // sendPrepareMission does not toast, so the timeout message for a failed upload is
                // shown here.
                IxtetoLog.debug_i("SendCmdTimeout", "failure in sendStartFollowCmd--->sendPrepareMission");
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.send_cmd_timeout), ToastBeanIcon.ICON_FAIL);
            }
        });
    }

    /**
     * Returns the first FollowMapUi in the shared set, or null when none is registered.
     */
    private FollowMapUi findFollowMapUi() {
        FollowMapUi followMapUi = null;
        for (MapBaseUi ui : uis) {
            if (ui instanceof FollowMapUi) {
                followMapUi = (FollowMapUi) ui;
                break;
            }
        }
        return followMapUi;
    }

    /**
     * Forwards the phone's location to the follow mission. It is dropped when no follow mission
     * was created or the product's current mission is not a FollowMission.
     */
    public void sendFollowLocation(Location smLocation) {
        if (followMission != null) {
            if (isFollowMission()) {
                followMission.update(smLocation);
            }
        }
    }
    //追随模式 end

    public void sendFollowFaceMeCmd() {
        // Sends yaw restore and ignores the result; sendYawRestore shows no toast, so a failure
        // here is silent.
        sendYawRestore(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(IxtetoError error) {
            }
        });
    }

    //追随模式下 暂停 start
    public void sendFollowPauseCmd() {
        // The empty callbacks are enough because sendPauseMission logs and toasts its own
        // failures.
        sendPauseMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
    }

    //追随模式下 暂停 end

    //追随模式退出 start
    public void sendFollowExitCmd() {
        // The follow-mode view is closed only once the product confirms the cancel; on failure
        // sendExitMission shows the timeout toast.
        sendExitMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                FollowMapUi followMapUi = findFollowMapUi();
                if (followMapUi != null) {
                    followMapUi.exitFollowModeView();
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
            }
        });
    }
    //追随模式退出 end


    private void sendYawRestore(CallbackWithNoParam callbackWithNoParam) {
        // Same shape as the other wrappers: build the Observable in generateObservable, then map
        // onNext to success and onError to failure. The switch gives the mission manager's
        // yawRestore for X_STAR, PREMIUM and EVO.
        if (product != null) {
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    switch (product.getType()) {
                        case X_STAR:
                            observable = product.getMissionManager().toRx().yawRestore();
                            break;
                        case PREMIUM:
                            observable = product.getMissionManager().toRx().yawRestore();
                            break;
                        case EVO:
                            observable = product.getMissionManager().toRx().yawRestore();
                            break;
                    }
                    return observable;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // Success is reported for every emitted value, so a false result from the
                    // product still counts as success.
                    super.onNext(aBoolean);
                    callbackWithNoParam.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Any error, whatever its cause, is reported as COMMON_TIMEOUT; the Throwable
                    // itself goes only to the superclass.
                    callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                }
            }.execute();
        }
    }

    //追随模式后台命令 start
    private void sendPauseMission(CallbackWithNoParam callbackWithNoParam) {
        // Pauses the current mission. Unlike sendYawRestore, it also logs and shows the timeout
        // toast on failure, so callers may pass empty callbacks.
        if (product != null) {
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    switch (product.getType()) {
                        case X_STAR:
                            observable = product.getMissionManager().toRx().pauseMission();
                            break;
                        case PREMIUM:
                            observable = product.getMissionManager().toRx().pauseMission();
                            break;
                        case EVO:
                            observable = product.getMissionManager().toRx().pauseMission();
                            break;
                    }
                    return observable;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    callbackWithNoParam.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                    IxtetoLog.debug_i("SendCmdTimeout", "failure in sendPauseMission");
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.send_cmd_timeout), ToastBeanIcon.ICON_FAIL);
                }
            }.execute();
        }
    }

    /**
     * Resumes a paused mission; a failure is reported as COMMON_TIMEOUT, logged and toasted like
     * pause.
     */
    private void sendResumeMission(CallbackWithNoParam callbackWithNoParam) {
        if (product != null) {
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    switch (product.getType()) {
                        case X_STAR:
                            observable = product.getMissionManager().toRx().resumeMission();
                            break;
                        case PREMIUM:
                            observable = product.getMissionManager().toRx().resumeMission();
                            break;
                        case EVO:
                            observable = product.getMissionManager().toRx().resumeMission();
                            break;
                    }
                    return observable;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    callbackWithNoParam.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                    IxtetoLog.debug_i("SendCmdTimeout", "failure in sendResumeMission");
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.send_cmd_timeout), ToastBeanIcon.ICON_FAIL);
                }
            }.execute();
        }
    }

    /**
     * Cancels the current mission through cancelMission; this one wrapper serves the follow, orbit
     * and waypoint exit commands.
     */
    private void sendExitMission(CallbackWithNoParam callbackWithNoParam) {
        if (product != null) {
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    switch (product.getType()) {
                        case X_STAR:
                            observable = product.getMissionManager().toRx().cancelMission();
                            break;
                        case PREMIUM:
                            observable = product.getMissionManager().toRx().cancelMission();
                            break;
                        case EVO:
                            observable = product.getMissionManager().toRx().cancelMission();
                            break;
                    }
                    return observable;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    callbackWithNoParam.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                    IxtetoLog.debug_i("SendCmdTimeout", "failure in sendExitMission");
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.send_cmd_timeout), ToastBeanIcon.ICON_FAIL);
                }
            }.execute();
        }
    }

    /**
     * Uploads a mission and passes the product's Boolean on to the caller, which decides what to
     * do when it is false. This wrapper never calls onProgress.
     */
    private void sendPrepareMission(IxtetoMission ixtetoMission, CallbackWithOneParamProgress<Boolean> callbackWithOneParamProgress) {
        if (product != null) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    switch (product.getType()) {
                        case X_STAR:
                            observable = product.getMissionManager().toRx().prepareMission(ixtetoMission);
                            break;
                        case PREMIUM:
                            observable = product.getMissionManager().toRx().prepareMission(ixtetoMission);
                            break;
                        case EVO:
                            observable = product.getMissionManager().toRx().prepareMission(ixtetoMission);
                            break;
                    }
                    return observable;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    callbackWithOneParamProgress.onSuccess(aBoolean);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // No toast here; each caller shows its own message for a failed upload.
                    callbackWithOneParamProgress.onFailure(IxtetoError.COMMON_TIMEOUT);
                }
            }.execute();
        }
    }

    /**
     * Starts the mission most recently prepared, so callers only invoke it from a prepare success
     * callback.
     */
    private void sendStartMission(CallbackWithNoParam callbackWithNoParam) {
        if (product != null) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> observable = null;
                    switch (product.getType()) {
                        case X_STAR:
                            observable = product.getMissionManager().toRx().startMission();
                            break;
                        case PREMIUM:
                            observable = product.getMissionManager().toRx().startMission();
                            break;
                        case EVO:
                            observable = product.getMissionManager().toRx().startMission();
                            break;
                    }
                    return observable;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    callbackWithNoParam.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbackWithNoParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                    IxtetoLog.debug_i("SendCmdTimeout", "failure in sendStartMission");
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.send_cmd_timeout), ToastBeanIcon.ICON_FAIL);
                }
            }.execute();
        }
    }

    /**
     * Registers the listener directly, with no IOUiRunnable; passing null is how
     * removeRealTimeExecuteListener detaches it. The call is the same for all three product types.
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
            }
        }
    }

    //追随模式后台命令 end

    public boolean isFollowMission() {
        // Returns false when there is no product; otherwise returns whether the product's current
        // mission is a FollowMission.
        boolean needPauseStatus = false;
        if (product != null) {
            switch (product.getType()) {
                case X_STAR:
                    needPauseStatus = (product.getMissionManager().getCurrentMission() instanceof FollowMission);
                    break;
                case PREMIUM:
                    needPauseStatus = (product.getMissionManager().getCurrentMission() instanceof FollowMission);
                    break;
                case EVO:
                    needPauseStatus = (product.getMissionManager().getCurrentMission() instanceof FollowMission);
                    break;
            }
        }
        return needPauseStatus;
    }

    /**
     * Returns false when there is no product; otherwise returns whether the current mission is an
     * instance of the xstar OrbitMission type.
     */
    public boolean isOrbitMission() {
        boolean needPauseStatus = false;
        if (product != null) {
            switch (product.getType()) {
                case X_STAR:
                    needPauseStatus = (product.getMissionManager().getCurrentMission() instanceof OrbitMission);
                    break;
                case PREMIUM:
                    needPauseStatus = (product.getMissionManager().getCurrentMission() instanceof OrbitMission);
                    break;
                case EVO:
                    needPauseStatus = (product.getMissionManager().getCurrentMission() instanceof OrbitMission);
                    break;
            }
        }
        return needPauseStatus;
    }


    //航点文件 start
    public boolean createWaypointFile(MissionWaypointBean missionWaypointBean, String fileName) {
        boolean isOk = true;
        if (missionWaypointBean == null) {
            isOk = false;
        } else {

            WaypointFileBean waypointFileBean = new WaypointFileBean();
            // Version 1 is the number fetchWaypointFileData checks to parse the file back as
            // WaypointFileBean.
            waypointFileBean.setWaypointsVersion(1);
            WaypointFileBean.DataBean dataBean = new WaypointFileBean.DataBean();
            dataBean.setFinishAction(missionWaypointBean.getParams().getFinishAction());
            dataBean.setNumberOfWaypoints(missionWaypointBean.getParams().getNumberOfWaypoints());
            dataBean.setObstacleAvoidanceMode(missionWaypointBean.getParams().getObstacleAvoidanceMode());
            List<WaypointFileBean.Waypoint> waypoints = new ArrayList<>();
            // Waypoint indices in the file are 1-based and follow list order.
            int index = 1;
            for (MissionWaypointBean.ParamsBean.WaypointsBean wb : missionWaypointBean.getParams().getWaypoints()) {
                WaypointFileBean.Waypoint waypoint = new WaypointFileBean.Waypoint();
                waypoint.setWaypointIndex(index++);
                // Bean coordinates are integers scaled by 10^7; for example 225431234 × 0.0000001
                // gives 22.5431234 degrees.
                waypoint.setLatitude(wb.getLatitude() * 0.0000001);
                waypoint.setLongitude(wb.getLongitude() * 0.0000001);
                // The file always stores metres. In imperial mode the feet value goes through
                // feet2meter and is cast to int, so a result of 30.48 is stored as 30.
                waypoint.setAltitude(TransformUtils.isEnUnit() ? (int) TransformUtils.feet2meter(wb.getAltitude(), 0) : wb.getAltitude());
                waypoint.setHeadingMode(wb.getHeadingMode());
                // The speed is converted by getSpeedmps and truncated to a whole number.
                waypoint.setSpeed((int) TransformUtils.getSpeedmps(wb.getSpeed()));
                waypoint.setUserdefinedHeading(wb.getUserdefinedHeading());
                waypoints.add(waypoint);
            }
            dataBean.setWaypoints(waypoints);
            waypointFileBean.setData(dataBean);


            String missionPath = FileUtils.getMissionPath();

            if (missionPath != null) {

                File filePath = new File(missionPath);
                if (!filePath.exists()) {
                    // Creates the mission directory and any missing parents before the file is
                    // created.
                    filePath.mkdirs();
                }

                // Saving under an existing name replaces that file: the old one is deleted and a
                // new one created.
                File file = new File(missionPath + File.separator + fileName + ".waypoint");
                if (file.exists()) {
                    file.delete();
                }
                // If the delete did not succeed the file still exists, and the method returns
                // false without writing.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        // The new path is handed to the media scanner right after creation, before
                        // the JSON is written.
                        MediaScannerConnection.scanFile(IxtetoConfigManager.instance().getAppContext(), new String[]{file.getAbsolutePath()}, null, null);
                        // "rwd" mode writes file content to storage synchronously; the file is
                        // new, so writing starts at offset 0.
                        RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
                        try {
                            Gson gson = new Gson();
                            // The whole bean is serialized by Gson reflection, so the JSON field
                            // names come from WaypointFileBean's fields.
                            randomFile.write((gson.toJson(waypointFileBean)).getBytes());
                        } finally {
                            randomFile.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        isOk = false;
                    }
                } else {
                    isOk = false;
                }

            } else {
                isOk = false;
            }

        }
        return isOk;
    }

    /**
     * Writes a version 2 waypoint file on the IO side of IOUiRunnable and reports the Boolean
     * result to the first WaypointMapUi. Field by field it writes the same data as version 1, plus
     * CameraAction and Timelapse, with altitude and speed kept as decimals.
     */
    public void createWaypointFileWithStream(MissionWaypointBean missionWaypointBean, String fileName) {
        new IOUiRunnable<Boolean>() {

            @Override
            protected Observable<Boolean> generateObservable() {
                String missionPath = FileUtils.getMissionPath();

                File filePath = new File(missionPath);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                File file = new File(missionPath + File.separator + fileName +".waypoint");
                // As in the version 1 writer, an existing file with this name is deleted so that
                // the save replaces it.
                if (file.exists()) {
                    file.delete();
                }
                FileWriter fw = null;
                BufferedWriter bf = null;
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        MediaScannerConnection.scanFile(IxtetoConfigManager.instance().getAppContext(), new String[]{file.getAbsolutePath()}, null, null);
                        fw = new FileWriter(file);
                        bf = new BufferedWriter(fw);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // bf stays null when the old file could not be removed or creating or opening the
                // file threw; the result is then false.
                if (bf == null ) {
                    return Observable.just(false);
                }

                Gson gson = new Gson();
                try {
                    // The JsonWriter wraps bf, so closing the writer also closes bf. The later
                    // bf.close() in finally then has no effect.
                    JsonWriter writer = gson.newJsonWriter(bf);
                    writer.beginObject();
                    // Version 2 tells fetchWaypointFileData to parse this file as
                    // WaypointFileBeanV2.
                    writer.name("waypointsVersion")
                            .value(2);
                    writer.name("data");
                    writer.beginObject();
                    writer.name("NumberOfWaypoints")
                            .value(missionWaypointBean.getParams().getNumberOfWaypoints());
                    writer.name("ObstacleAvoidanceMode")
                            .value(missionWaypointBean.getParams().getObstacleAvoidanceMode());
                    writer.name("FinishAction")
                            .value(missionWaypointBean.getParams().getFinishAction());
                    // A timelapse value of -1 forces CameraAction to 0, whatever the bean holds,
                    // while Timelapse is still written as -1.
                    if (missionWaypointBean.getParams().getTimelapse() == -1) {
                        writer.name("CameraAction")
                                .value(0);
                    } else {
                        writer.name("CameraAction")
                                .value(missionWaypointBean.getParams().getCameraAction());
                    }
                    writer.name("Timelapse")
                            .value(missionWaypointBean.getParams().getTimelapse());

                    writer.name("Waypoints");
                    writer.beginArray();
                    int index = 1;
                    for (MissionWaypointBean.ParamsBean.WaypointsBean wb : missionWaypointBean.getParams().getWaypoints()) {
                        writer.beginObject();
                        writer.name("waypointIndex")
                                .value(index++);
                        writer.name("Latitude")
                                .value(wb.getLatitude() * 0.0000001);
                        writer.name("Longitude")
                                .value(wb.getLongitude() * 0.0000001);
                        writer.name("Altitude")
                                .value(TransformUtils.isEnUnit() ? TransformUtils.feet2meter(wb.getAltitude(), 1) : wb.getAltitude());

                        // The default speed is kept when the unit flag is not 0, 1 or 2. Flag 0
                        // goes through kmph2mps, flag 1 is written unchanged and flag 2 goes
                        // through mph2mps; for example, flag 1 with speed 5 writes 5.0.
                        double speed = MissionConstant.getWaypointSpeedDefault();
                        switch (TransformUtils.getUnitFlag()) {
                            case 0:
                                speed = TransformUtils.kmph2mps(wb.getSpeed(), 1);
                                break;
                            case 1:
                                speed = wb.getSpeed();
                                break;
                            case 2:
                                speed = TransformUtils.mph2mps(wb.getSpeed(), 1);
                                break;
                        }
                        writer.name("Speed")
                                .value(speed);
                        writer.name("HeadingMode")
                                .value(wb.getHeadingMode());
                        writer.name("UserdefinedHeading")
                                .value(wb.getUserdefinedHeading());
                        writer.endObject();
                    }
                    writer.endArray();
                    writer.endObject();
                    writer.endObject();
                    // Flushes the buffered JSON to the file before closing, and only then reports
                    // success.
                    writer.flush();
                    writer.close();
                    return Observable.just(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    return Observable.just(false);
                } finally {
                    try {
                        bf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only the first WaypointMapUi in the set is told about the result.
            @Override
            public void onNext(Boolean aBoolean) {
                MapPresenter.WaypointMapUi waypointMapUi;
                for (BaseUiController.Ui ui : uis) {
                    if(ui instanceof MapPresenter.WaypointMapUi){
                        waypointMapUi = (MapPresenter.WaypointMapUi) ui;
                        waypointMapUi.waypointFileSaved(aBoolean);
                        break;
                    }
                }
            }
        }.execute();
    }


    /**
     * Bubble sort in place, newest first: two neighbours are swapped when the first was modified
     * earlier, and a pass with no swaps ends the loop. Example: times [1,3,2] become [3,1,2], then
     * [3,2,1]; the second pass makes no swap and stops. The same array is returned.
     */
    private File[] sortFilesByLastModifyTime(File[] logFiles) {
        boolean isSorted = false;
        for (int i = 0; i < logFiles.length; i++) {
            isSorted = true;
            for (int j = 0; j < logFiles.length - i - 1; j++) {
                boolean comp = logFiles[j].lastModified() < logFiles[j + 1].lastModified();
                if (comp) {
                    File tmp = logFiles[j + 1];
                    logFiles[j + 1] = logFiles[j];
                    logFiles[j] = tmp;
                    isSorted = false;
                }
            }
            if (isSorted) {
                break;
            }
        }

        return logFiles;
    }


    /**
     * Shows the mission directory's files, newest first, keeping those whose name contains
     * ".waypoint" anywhere; each starts unchecked. A missing directory shows an empty list, and a
     * null mission path leaves the UI unchanged.
     */
    public void fetchWaypointFileLists() {
        String missionPath = FileUtils.getMissionPath();
        if (missionPath != null) {
            File filePath = new File(missionPath);
            if (filePath.exists()) {
                File[] files = filePath.listFiles();
                if (files != null) {
                    files = sortFilesByLastModifyTime(files);
                }
                List<MissionFileBean> missionFileBeans = new ArrayList<>();
                if (files != null) {
                    for (File file : files) {
                        String name = file.getName();
                        if (name.contains(".waypoint")) {
                            MissionFileBean missionFileBean = new MissionFileBean();
                            missionFileBean.setName(file.getName());
                            missionFileBean.setCheckState(false);
                            missionFileBeans.add(missionFileBean);
                        }
                    }
                }

                MapPresenter.WaypointMapUi waypointMapUi = findWaypointMapUi();
                if (waypointMapUi != null) {
                    waypointMapUi.showWaypointFileLists(missionFileBeans);
                }

            } else {
                List<MissionFileBean> missionFileBeans = new ArrayList<>();

                MapPresenter.WaypointMapUi waypointMapUi = findWaypointMapUi();
                if (waypointMapUi != null) {
                    waypointMapUi.showWaypointFileLists(missionFileBeans);
                }
            }

        }
    }

    /**
     * Loads the file whose name equals name exactly, so the caller passes the name with its
     * extension. It reads the whole text in 1024-char chunks, reads waypointsVersion and parses
     * with the bean class for that version. Any exception, including a missing version key, is
     * only printed, and versions other than 1 or 2 are ignored.
     */
    public void fetchWaypointFileData(String name) {
        String missionPath = FileUtils.getMissionPath();
        if (missionPath != null) {
            File filePath = new File(missionPath);
            if (filePath.exists()) {
                File[] files = filePath.listFiles();
                for (File file : files) {

                    if (file.getName().equals(name)) {
                        try (FileInputStream inputStream = new FileInputStream(file);
                             FileReader fileReader = new FileReader(file)) {
                            int ch = 0;
                            char stuff[] = new char[1024];
                            StringBuffer content = new StringBuffer ();
                            // read returns the number of chars read, or -1 at end of file, so only
                            // the filled part of the buffer is appended.
                            while ((ch = fileReader.read(stuff, 0, 1024)) != -1) {
                                content.append(stuff, 0, ch);
                            }

                            JSONObject jsonObject = new JSONObject(content.toString());
                            int version = jsonObject.getInt("waypointsVersion");
                            if (version == 1) {
                                Gson gson = new Gson();
                                WaypointFileBean waypointFileBean = gson.fromJson(content.toString(), WaypointFileBean.class);

                                // The data is sent to the map and to the waypoint panel only when
                                // a MapUi is registered.
                                MapUi mapUi = findMapUi();
                                if (mapUi != null) {
                                    mapUi.showWaypointFileOnMap(waypointFileBean);

                                    MapPresenter.WaypointMapUi waypointMapUi = findWaypointMapUi();
                                    waypointMapUi.showWaypointFileData(waypointFileBean);

                            }
                            } else if (version == 2) {
                                // Version 2 keeps CameraAction, Timelapse and the decimal altitude
                                // and speed, so it needs its own bean class.
                                Gson gson = new Gson();
                                WaypointFileBeanV2 waypointFileBeanV2 = gson.fromJson(content.toString(), WaypointFileBeanV2.class);

                                MapUi mapUi = findMapUi();
                                if (mapUi != null) {
                                    mapUi.showWaypointFileOnMap(waypointFileBeanV2);

                                    MapPresenter.WaypointMapUi waypointMapUi = findWaypointMapUi();
                                    waypointMapUi.showWaypointFileData(waypointFileBeanV2);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the first WaypointMapUi in the shared set, or null when none is registered.
     */
    private WaypointMapUi findWaypointMapUi() {
        WaypointMapUi waypointMapUi = null;
        for (MapBaseUi ui : uis) {
            if (ui instanceof WaypointMapUi) {
                waypointMapUi = (WaypointMapUi) ui;
                break;
            }
        }
        return waypointMapUi;
    }

    /**
     * Returns the first OrbitMapUi in the shared set, or null when none is registered.
     */
    private OrbitMapUi findOrbitMapUi() {
        OrbitMapUi orbitMapUi = null;
        for (MapBaseUi ui : uis) {
            if (ui instanceof OrbitMapUi) {
                orbitMapUi = (OrbitMapUi) ui;
                break;
            }
        }
        return orbitMapUi;
    }

    /**
     * Returns the first MapUi in the shared set, or null when none is registered.
     */
    private MapUi findMapUi() {
        MapUi mapUi = null;
        for (MapBaseUi ui : uis) {
            if (ui instanceof MapUi) {
                mapUi = (MapUi) ui;
                break;
            }
        }
        return mapUi;
    }

    //航点文件 end

    //环绕参数设置 start

    public void sendPauseOrbitCmd() {
        // Orbit pause uses the shared pause wrapper, which handles the failure toast.
        sendPauseMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
    }

    /**
     * Orbit resume uses the shared resume wrapper, which handles the failure toast.
     */
    public void sendResumeOrbitCmd() {
        sendResumeMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
    }

    /**
     * A successful cancel shows the "orbit cancelled by user" toast; a failure gets the timeout
     * toast from sendExitMission.
     */
    public void sendExitOrbitCmd() {
        sendExitMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.orbit_cancel_by_user),
                        ToastBeanIcon.ICON_SUCCESS);
            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
    }


    /**
     * Builds an EvoOrbitMission from the bean and the finish type, keeps it in orbitMission, then
     * uploads and starts it. Unlike the follow flow, start is sent whatever Boolean the upload
     * returns.
     */
    public void sendStartOrbitCmd(MissionOrbitdBean missionOrbitdBean, int finishType) {
        orbitMission = EvoOrbitMission.createMission();
        // The centre coordinates are scaled from 10^7 integer form to degrees, as for waypoints.
        orbitMission.latitude = missionOrbitdBean.getParams().getCenterLattidue() * 0.0000001;
        orbitMission.longitude = missionOrbitdBean.getParams().getCenterLongitude() * 0.0000001;

        // In imperial mode the centre altitude is converted to metres and truncated to a whole
        // number before being widened to float.
        orbitMission.altitude = (TransformUtils.isEnUnit() ? (float) (int) TransformUtils.feet2meter(missionOrbitdBean.getParams().getCenterAltitude(), 0) : missionOrbitdBean.getParams().getCenterAltitude());

        // Two radius fields come from one value: radius is truncated to whole metres, oRadius
        // keeps the decimal result of feet2meter with 1.
        orbitMission.radius = TransformUtils.isEnUnit() ? (int) TransformUtils.feet2meter(missionOrbitdBean.getParams().getRadius(), 0) : missionOrbitdBean.getParams().getRadius();
        orbitMission.oRadius = TransformUtils.isEnUnit() ? (float) TransformUtils.feet2meter(missionOrbitdBean.getParams().getRadius(), 1) : missionOrbitdBean.getParams().getRadius();

        // cycles is narrowed to short.
        orbitMission.cycles = (short) missionOrbitdBean.getParams().getCycles();
        orbitMission.remainDegree = missionOrbitdBean.getParams().getRemainDegree();
        // speed gets the truncated m/s value and oSpeed the same value as a float.
        orbitMission.speed = (int) TransformUtils.getSpeedmps(missionOrbitdBean.getParams().getSpeed());
        orbitMission.oSpeed = (float) TransformUtils.getSpeedmps(missionOrbitdBean.getParams().getSpeed());

        // Entry-direction codes 0 to 5 map to NEAREST, NORTH, SOUTH, EAST, WEST and UNKNOWN. Any
        // other code leaves the value set by createMission.
        switch (missionOrbitdBean.getParams().getEntryDirection()) {
            case 0:
                orbitMission.mEntryDirection = OrbitEntryDirection.NEAREST;
                break;
            case 1:
                orbitMission.mEntryDirection = OrbitEntryDirection.NORTH;
                break;
            case 2:
                orbitMission.mEntryDirection = OrbitEntryDirection.SOUTH;
                break;
            case 3:
                orbitMission.mEntryDirection = OrbitEntryDirection.EAST;
                break;
            case 4:
                orbitMission.mEntryDirection = OrbitEntryDirection.WEST;
                break;
            case 5:
                orbitMission.mEntryDirection = OrbitEntryDirection.UNKNOWN;
                break;
        }

        // Heading codes 0 to 5 map to FORWARD, FACE_TO_POI, OUTWARD, BACKWARD, CUSTOM and UNKNOWN;
        // other codes leave the default.
        switch (missionOrbitdBean.getParams().getHeadingDirection()) {
            case 0:
                orbitMission.mHeadingDirection = OrbitHeadingDirection.FORWARD;
                break;
            case 1:
                orbitMission.mHeadingDirection = OrbitHeadingDirection.FACE_TO_POI;
                break;
            case 2:
                orbitMission.mHeadingDirection = OrbitHeadingDirection.OUTWARD;
                break;
            case 3:
                orbitMission.mHeadingDirection = OrbitHeadingDirection.BACKWARD;
                break;
            case 4:
                orbitMission.mHeadingDirection = OrbitHeadingDirection.CUSTOM;
                break;
            case 5:
                orbitMission.mHeadingDirection = OrbitHeadingDirection.UNKNOWN;
                break;
        }

        // Rotation codes 0, 1 and 2 map to clockwise, counter-clockwise and unknown; other codes
        // leave the default.
        switch (missionOrbitdBean.getParams().getRotateDirection()) {
            case 0:
                orbitMission.mRotateDirection = OrbitRotateDirection.Clockwise;
                break;
            case 1:
                orbitMission.mRotateDirection = OrbitRotateDirection.Counterclockwise;
                break;
            case 2:
                orbitMission.mRotateDirection = OrbitRotateDirection.UNKNOWN;
                break;
        }


        // finishType 0 hovers and 1 returns home; any other value keeps the mission's default
        // finished action.
        switch (finishType) {
            case 0:
                orbitMission.finishedAction = OrbitFinishedAction.HOVER;
                break;
            case 1:
                orbitMission.finishedAction = OrbitFinishedAction.RETURN_HOME;
                break;
        }


        sendPrepareMission(orbitMission, new CallbackWithOneParamProgress<Boolean>() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The upload's Boolean is not checked, so start is attempted even when the product
                // reports false.
                sendStartMission(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        OrbitMapUi orbitMapUi = findOrbitMapUi();
                        if (orbitMapUi != null) {
                            // Only a successful start begins listening for the orbit's end.
                            orbitMapUi.startOrbitExitListener();
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        // Only logs here; sendStartMission has already shown the timeout toast.
                        IxtetoLog.debug_i("SendCmdTimeout", "failure in sendStartOrbitCmd--->sendPrepareMission");
                    }
                });
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                IxtetoLog.debug_i("SendCmdTimeout", "failure in sendStartOrbitCmd--->sendPrepareMission");
                PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.send_cmd_timeout), ToastBeanIcon.ICON_FAIL);
            }
        });
    }

    /**
     * 保存环绕飞行配置文件
     */
    public void saveOrbitFiles(MissionOrbitdBean missionOrbitBean) {
        // Saves the orbit bean as Gson JSON in a file named "Orbit " plus the current time from
        // getTimeData. The name has no ".waypoint" extension, so fetchWaypointFileLists does not
        // list it. Every failure is silent.
        if (missionOrbitBean != null) {

            String missionPath = FileUtils.getMissionPath();

            if (missionPath != null) {
                File filePath = new File(missionPath);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }

                File file = new File(missionPath + File.separator + "Orbit " + TransformUtils.getTimeData(System.currentTimeMillis()));

                // A file with the same timestamp name is replaced.
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        MediaScannerConnection.scanFile(IxtetoConfigManager.instance().getAppContext(), new String[]{file.getAbsolutePath()}, null, null);
                        RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
                        try {
                            Gson gson = new Gson();
                            randomFile.write((gson.toJson(missionOrbitBean)).getBytes());
                        } finally {
                            randomFile.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Both names get ".waypoint" appended. The rename runs unless the old path ends with the new
     * one; with a shared directory prefix this holds only when the names are equal, so renaming
     * "a" to "a" returns false. The result is otherwise whatever renameTo returns.
     */
    public boolean changeFileName(String oldfileName, String newFileName) {
        boolean isOk = false;
        String missionPath = FileUtils.getMissionPath();
        if (missionPath != null) {

            File filePath = new File(missionPath);
            if (filePath.exists()) {

                File file1 = new File(missionPath + File.separator + oldfileName + ".waypoint");
                File file2 = new File(missionPath + File.separator + newFileName + ".waypoint");
                if (!file1.getAbsolutePath().endsWith(file2.getAbsolutePath())) {
                    isOk = file1.renameTo(file2);
                }

            }
        }
        return isOk;
    }

    /**
     * fileName is used as given, so it must include the extension. The list is refreshed after the
     * delete whether or not the delete succeeded.
     */
    public void deleteWaypointFile(String fileName) {
        String missionPath = FileUtils.getMissionPath();
        if (missionPath != null) {
            File filePath = new File(missionPath);
            if (filePath.exists()) {
                File file = new File(missionPath + File.separator + fileName);
                file.delete();

                fetchWaypointFileLists();
            }

        }
    }

    /**
     * Replaces any earlier real-time listener with one that drives timelapse triggering for
     * waypoints and radius updates for orbits.
     */
    public void setRealTimeExecuteListener() {
        setRealTimeInfoListener(new CallbackWithOneParam<RealTimeInfo>() {
            @Override
            public void onSuccess(RealTimeInfo realTimeInfo) {
                if (realTimeInfo instanceof EvoWaypointRealTimeInfo) {
                    EvoWaypointRealTimeInfo evoWaypointRealTimeInfo = (EvoWaypointRealTimeInfo) realTimeInfo;
                    int waypointSeq = evoWaypointRealTimeInfo.getWaypointSequence();
                    // All five conditions must hold: camera action 1, previous sequence 1, current
                    // sequence 2, timelapse mode, idle camera. preWaypointSeq is updated after
                    // this test, so later reports of sequence 2 compare against 2 and the
                    // notification is sent once per 1→2 step.
                    if (cameraAction == 1 && preWaypointSeq == 1 && waypointSeq == 2
                            && applicationState.getMediaMode() == MediaMode.TIMELAPSE
                            && applicationState.getWorkState() == WorkState.IDLE) {       //如果当前为拍照模式，到达第二个途径点准备进行定时拍照

                        PresenterManager.instance().notification(NotificationType.START_TIMELAPSE_TAKING_PHOTO_FROM_WAYPOINT);

                    }
                    // Updated on every waypoint report, so the next report compares against this
                    // one.
                    preWaypointSeq = waypointSeq;
                }
                if (realTimeInfo instanceof EvoOrbitRealTimeInfo) {
                    EvoOrbitRealTimeInfo evoOrbitRealTimeInfo = (EvoOrbitRealTimeInfo) realTimeInfo;
                    OrbitMapUi orbitMapUi = findOrbitMapUi();
                    if (orbitMapUi != null) {
                        // The live radius reported by the product is passed straight to the orbit
                        // UI.
                        orbitMapUi.updateOrbitRealTimeRadius(evoOrbitRealTimeInfo.getRadius());
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
    }


    /**
     * Only stores the position; no command is sent.
     */
    public void setDroneMarker(IxtetoCoordinate3D droneLocation) {
        this.droneLocation = droneLocation;
    }

    /**
     * Builds an EvoWaypointMission from the bean and uploads it. It then starts the mission
     * whatever Boolean the upload returns. The loading dialog opened at the start is hidden on
     * every outcome, as long as a WaypointMapUi is found.
     */
    public void sendStartWaypointCmd(MissionWaypointBean missionWaypointBean) {

        // Recorded before the upload, because the real-time listener reads it while the mission
        // flies.
        cameraAction = missionWaypointBean.getParams().getCameraAction();

        WaypointMapUi waypointMapUi = findWaypointMapUi();
        if (waypointMapUi != null) {
            waypointMapUi.showWaypointStartLoadingDialog(1);
        }

        EvoWaypointMission evoWaypointMission = new EvoWaypointMission();
        // Avoidance codes -1 to 3 map to UNKNOWN, INVALID, HOVER, HORIZONTAL and CLIMB_FIRST;
        // other codes leave the default.
        switch (missionWaypointBean.getParams().getObstacleAvoidanceMode()) {
            case -1:
                evoWaypointMission.avoidanceMode = ObstacleAvoidanceMode.UNKNOWN;
                break;
            case 0:
                evoWaypointMission.avoidanceMode = ObstacleAvoidanceMode.INVALID;
                break;
            case 1:
                evoWaypointMission.avoidanceMode = ObstacleAvoidanceMode.HOVER;
                break;
            case 2:
                evoWaypointMission.avoidanceMode = ObstacleAvoidanceMode.HORIZONTAL;
                break;
            case 3:
                evoWaypointMission.avoidanceMode = ObstacleAvoidanceMode.CLIMB_FIRST;
                break;
        }

        // Finish codes 0 to 5 map to UNKNOWN, STOP_ON_LAST_POINT, RETURN_HOME, LAND_ON_LAST_POINT,
        // RETURN_TO_FIRST_POINT and KEEP_ON_LAST_POINT.
        switch (missionWaypointBean.getParams().getFinishAction()) {
            case 0:
                evoWaypointMission.finishedAction = EvoWaypointFinishedAction.UNKNOWN;
                break;
            case 1:
                evoWaypointMission.finishedAction = EvoWaypointFinishedAction.STOP_ON_LAST_POINT;
                break;
            case 2:
                evoWaypointMission.finishedAction = EvoWaypointFinishedAction.RETURN_HOME;
                break;
            case 3:
                evoWaypointMission.finishedAction = EvoWaypointFinishedAction.LAND_ON_LAST_POINT;
                break;
            case 4:
                evoWaypointMission.finishedAction = EvoWaypointFinishedAction.RETURN_TO_FIRST_POINT;
                break;
            case 5:
                evoWaypointMission.finishedAction = EvoWaypointFinishedAction.KEEP_ON_LAST_POINT;
                break;
        }

        // Signal-loss codes 0 to 3 map to INVALID, RETURN_HOME, CONTINUE and UNKNOWN; other codes
        // leave the default.
        switch (missionWaypointBean.getParams().getLostControlAction()) {
            case 0:
                evoWaypointMission.remoteControlLostSignalAction = RemoteControlLostSignalAction.INVALID;
                break;
            case 1:
                evoWaypointMission.remoteControlLostSignalAction = RemoteControlLostSignalAction.RETURN_HOME;
                break;
            case 2:
                evoWaypointMission.remoteControlLostSignalAction = RemoteControlLostSignalAction.CONTINUE;
                break;
            case 3:
                evoWaypointMission.remoteControlLostSignalAction = RemoteControlLostSignalAction.UNKNOWN;
                break;
        }


        List<EvoWaypoint> evoWaypoints = new ArrayList<>();
        for (MissionWaypointBean.ParamsBean.WaypointsBean wb : missionWaypointBean.getParams().getWaypoints()) {
            // In imperial mode the altitude is converted to metres and truncated, matching the
            // version 1 file format.
            int altitude = 0;
            if (TransformUtils.isEnUnit()) {
                altitude = (int) TransformUtils.feet2meter(wb.getAltitude(), 0);
            } else {
                altitude = wb.getAltitude();
            }
            // Latitude and longitude are scaled from 10^7 integer form; every waypoint is a COMMON
            // type.
            EvoWaypoint evoWaypoint = new EvoWaypoint(new IxtetoCoordinate3D(wb.getLatitude() * 0.0000001, wb.getLongitude() * 0.0000001, altitude));
            evoWaypoint.waypointType = WaypointType.COMMON;


            // speed holds a whole m/s value (conversion argument 0) and wSpeed a decimal one
            // (argument 1). With unit flag 1, a bean speed of 5 gives 5 for both.
            switch (TransformUtils.getUnitFlag()) {
                case 0:
                    evoWaypoint.speed = (int) TransformUtils.kmph2mps(wb.getSpeed(), 0);
                    break;
                case 1:
                    evoWaypoint.speed = wb.getSpeed();
                    break;
                case 2:
                    evoWaypoint.speed = (int) TransformUtils.mph2mps(wb.getSpeed(), 0);
                    break;
            }

            switch (TransformUtils.getUnitFlag()) {
                case 0:
                    evoWaypoint.wSpeed = (float) TransformUtils.kmph2mps(wb.getSpeed(), 1);
                    break;
                case 1:
                    evoWaypoint.wSpeed = wb.getSpeed();
                    break;
                case 2:
                    evoWaypoint.wSpeed = (float) TransformUtils.mph2mps(wb.getSpeed(), 1);
                    break;
            }


            // Focus coordinates use the same 10^7 scaling as the waypoint position.
            evoWaypoint.focusLatitude = wb.getFocusLatitude() * 0.0000001;
            evoWaypoint.focusLongitude = wb.getFocusLongitude() * 0.0000001;
            evoWaypoint.focusAltitude = (TransformUtils.isEnUnit() ? TransformUtils.feet2meter(wb.getAltitude(), 1) : wb.getAltitude());
            // Bezier curves are turned off and altitude priority is on for every waypoint.
            evoWaypoint.bezierMode = WaypointBezierMode.DISABLE;
            evoWaypoint.isAltitudePriority = true;
            // The bean's heading code is compared with each enum's getValue(); a code that matches
            // none leaves the EvoWaypoint default.
            if (wb.getHeadingMode() == WaypointHeadingMode.FORWARD_TO_NEXT_POINT.getValue()) {
                evoWaypoint.headingMode = WaypointHeadingMode.FORWARD_TO_NEXT_POINT;
            } else if (wb.getHeadingMode() == WaypointHeadingMode.KEEP_ORIGIN_DIRECTION.getValue()) {
                evoWaypoint.headingMode = WaypointHeadingMode.KEEP_ORIGIN_DIRECTION;
            } else if (wb.getHeadingMode() == WaypointHeadingMode.CUSTOM_DIRECTION.getValue()) {
                evoWaypoint.headingMode = WaypointHeadingMode.CUSTOM_DIRECTION;
            } else if (wb.getHeadingMode() == WaypointHeadingMode.CUSTOM_FREE.getValue()) {
                evoWaypoint.headingMode = WaypointHeadingMode.CUSTOM_FREE;
            }
            evoWaypoint.customHeadingDirection = wb.getUserdefinedHeading();
            evoWaypoint.cameraPitch = wb.getCameraPitch();
            evoWaypoint.cameraYaw = wb.getCameraYaw();
            evoWaypoints.add(evoWaypoint);
        }
        evoWaypointMission.wpList = evoWaypoints;

        sendPrepareMission(evoWaypointMission, new CallbackWithOneParamProgress<Boolean>() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // Start follows the upload without checking the returned Boolean.
                sendStartMission(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        WaypointMapUi waypointMapUi = findWaypointMapUi();
                        if (waypointMapUi != null) {
                            // Exit listening begins only after a successful start, and the dialog
                            // closes after that.
                            waypointMapUi.startWaypointExitListener();
                        }
                        if (waypointMapUi != null) {
                            waypointMapUi.hideWaypointStartLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        WaypointMapUi waypointMapUi = findWaypointMapUi();
                        if (waypointMapUi != null) {
                            waypointMapUi.hideWaypointStartLoadingDialog();
                            // Only logs; sendStartMission has already shown the timeout toast.
                            IxtetoLog.debug_i("SendCmdTimeout", "failure in sendStartWaypointCmd--->sendStartMission");
                        }
                    }
                });
            }

            @Override
            public void onFailure(IxtetoError error) {
                // The dialog is hidden and the timeout toast shown only when a WaypointMapUi is
                // registered.
                WaypointMapUi waypointMapUi = findWaypointMapUi();
                if (waypointMapUi != null) {
                    waypointMapUi.hideWaypointStartLoadingDialog();
                    IxtetoLog.debug_i("SendCmdTimeout", "failure in sendStartWaypointCmd--->sendPrepareMission");
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.send_cmd_timeout), ToastBeanIcon.ICON_FAIL);
                }
            }
        });
    }

    /**
     * 航点暂停
     */
    public void sendPauseWaypointCmd() {
        // Waypoint pause uses the shared pause wrapper, which handles the failure toast.
        sendPauseMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
    }

    /**
     * 航点继续
     */
    public void sendResumeWaypointCmd() {
        // Waypoint resume uses the shared resume wrapper, which handles the failure toast.
        sendResumeMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
    }

    /**
     * 航点退出
     */
    public void sendExitWaypointCmd() {
        // Cancels the waypoint mission; the UI gets no callback on success, and failures are
        // toasted by sendExitMission.
        sendExitMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
    }

    /**
     * 获取当前飞行的环绕载荷
     */
    public void fetchExecuteOrbitData(CallbackWithOneParam<EvoOrbitMission> callbackWithOneParam) {
        // Downloads the product's current mission and forwards it only if it is an
        // EvoOrbitMission; any other mission type gets no callback at all.
        downloadMission(new CallbackWithOneParam<IxtetoMission>() {
            @Override
            public void onSuccess(IxtetoMission o) {
                if (o instanceof EvoOrbitMission) {
                    callbackWithOneParam.onSuccess((EvoOrbitMission) o);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
            }
        });
    }

    //环绕参数设置 end
    private void downloadMission(CallbackWithOneParam<IxtetoMission> callbackWithOneParam) {
        // Fetches the mission currently held by the product; as in the other wrappers, errors
        // become COMMON_TIMEOUT.
        if (product != null) {
            new IOUiRunnable<IxtetoMission>() {

                @Override
                protected Observable<IxtetoMission> generateObservable() {
                    Observable<IxtetoMission> observable = null;
                    switch (product.getType()) {
                        case X_STAR:
                            observable = product.getMissionManager().toRx().downloadMission();
                            break;
                        case PREMIUM:
                            observable = product.getMissionManager().toRx().downloadMission();
                            break;
                        case EVO:
                            observable = product.getMissionManager().toRx().downloadMission();
                            break;
                    }
                    return observable;
                }

                @Override
                public void onNext(IxtetoMission ixtetoMission) {
                    super.onNext(ixtetoMission);
                    callbackWithOneParam.onSuccess(ixtetoMission);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbackWithOneParam.onFailure(IxtetoError.COMMON_TIMEOUT);
                }
            }.execute();
        }
    }

    /**
     * 获取当前飞行航点载荷
     */
    public void fetchExecuteWaypointData(CallbackWithOneParam<EvoWaypointMission> callbackWithOneParam) {
        // Forwards only an EvoWaypointMission; on failure it passes downloadMission's
        // COMMON_TIMEOUT straight through.
        downloadMission(new CallbackWithOneParam<IxtetoMission>() {
            @Override
            public void onSuccess(IxtetoMission o) {
                if (o instanceof EvoWaypointMission) {
                    callbackWithOneParam.onSuccess((EvoWaypointMission) o);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callbackWithOneParam.onFailure(error);
            }
        });
    }

    /**
     * 继续追随飞行
     */
    public void sendResumeFollowCmd() {
        // Follow resume uses the shared resume wrapper, which handles the failure toast.
        sendResumeMission(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(IxtetoError error) {
            }
        });
    }

    /**
     * Appends ".waypoint" and looks for an exact file-name match in the mission directory. It
     * returns false when the path is null or the directory does not exist.
     */
    public boolean checkWaypointFileSameName(String fileNameStr) {
        boolean hasSameName = false;
        String missionPath = FileUtils.getMissionPath();
        if (missionPath != null) {
            File filePath = new File(missionPath);
            if (filePath.exists()) {
                File[] files = filePath.listFiles();
                for (File file : files) {
                    if (file.getName().equals(fileNameStr + ".waypoint")) {
                        hasSameName = true;
                        break;
                    }
                }
            }
        }

        return hasSameName;
    }

    /**
     * Registers null in place of the listener, so real-time reports stop reaching this class.
     */
    public void removeRealTimeExecuteListener() {
        setRealTimeInfoListener(null);
    }

    /**
     * Keeps the Rx interface only for an IxtetoXB015 camera; any other camera leaves the previous
     * value unchanged.
     */
    public void initCameraProduct(IxtetoCameraProduct ixtetoCameraProduct) {
        if (ixtetoCameraProduct.ixtetoBaseCamera instanceof IxtetoXB015) {
            rxIxtetoXB015 = (RxIxtetoXB015) ixtetoCameraProduct.ixtetoBaseCamera.toRx();
        }
    }

    /**
     * Chooses one notification from the camera state and always passes the interval along. A busy
     * camera is asked to stop first. An idle camera not in timelapse mode is asked to switch mode.
     * An idle camera already in timelapse mode gets the interval set.
     */
    public void sendTimelapseCmd(PhotoTimelapseInterval photoTimelapseInterval) {
        if (rxIxtetoXB015 != null) {
            WorkState workState = applicationState.getWorkState();
            MediaMode mediaMode = applicationState.getMediaMode();
            if (workState != WorkState.IDLE) {      //如果正在拍照

                PresenterManager.instance().notification(NotificationType.STOP_PHOTO_OR_VIDEO, photoTimelapseInterval);
            } else {
                if (mediaMode != MediaMode.TIMELAPSE) {

                    PresenterManager.instance().notification(NotificationType.SWITCH_TO_TIMELAPSE_MODE, photoTimelapseInterval);
                } else {

                    PresenterManager.instance().notification(NotificationType.SET_TIMELAPSE_INTERVAL_FROM_WAYPOINT, photoTimelapseInterval);
                }
            }
        }
    }
}
