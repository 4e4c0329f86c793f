/*
 * Sends PIV mode and auto-snapshot interval commands to the camera and mirrors the outcome into
 * the CAMERA_PIV row and its option list in CameraStateManager. sendCameraCmd stores the command
 * type and value in fields, then an IOUiRunnable either sets a mode or, for an interval, sets Auto
 * first when needed. On success its onNext records the mode in lastSetMode and, after Auto, chains
 * sendTimeInterval, which sends the stored interval. Both runnables read the shared fields type,
 * value and cmdValue, so they act on whatever the latest sendCameraCmd call stored.
 * getCameraModeParaRange rebuilds the option list with the entry matching the stored row parameter
 * selected.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

/**
 * Handles PIV mode and auto-snapshot interval commands. An interval can only be sent once the
 * camera is in Auto mode. If lastSetMode is not Auto (it starts as null), Auto is set first, and
 * sendTimeInterval sends the stored interval after that succeeds.
 */
public class CameraPIVCmdReducer extends CameraCmdReducer {

    /**
     * Type and value of the latest command. Both are overwritten on every sendCameraCmd call,
     * including calls whose value is then ignored.
     */
    private CameraCmdModeEnum type;
    private Object value;
    /**
     * What is actually being sent: a PIVMode during a mode step, then the interval itself once
     * Auto has been set and sendTimeInterval runs.
     */
    private Object cmdValue;
    /**
     * Last mode the camera accepted; it is null until the first successful mode command.
     */
    private PIVMode lastSetMode;

    public CameraPIVCmdReducer(CameraStateManager mCameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(mCameraStateManager, uis);
    }

    @Override
    public void sendCameraCmd(final IxtetoBaseCamera baseCamera, final CameraCmdData cmdData) {
        type = (CameraCmdModeEnum) cmdData.getType();
        value = cmdData.getValue();
        if (value instanceof PIVMode || value instanceof VideoSnapshotTimelapseInterval) {
            super.sendCameraCmd(baseCamera, cmdData);
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    Observable<Boolean> booleanObservable;
                    // A PIVMode command is sent as Manual, whichever mode its value names.
                    if (CameraPIVCmdReducer.this.value instanceof PIVMode) {
                          cmdValue = PIVMode.Manual;
                        booleanObservable = cameraAndRange.setPIVMode((PIVMode) cmdValue);
                    } else {
                        // lastSetMode changes only after a mode command succeeds, so a failed switch
                        // makes the next interval command try Auto again.
                        if (lastSetMode != PIVMode.Auto) {
                            // switch to auto mode first, the interval is sent afterwards
                            cmdValue = PIVMode.Auto;
                            booleanObservable = cameraAndRange.setPIVMode((PIVMode) cmdValue);
                        } else {
                            // already in auto mode: send the interval directly
                            cmdValue = value;
                            booleanObservable = cameraAndRange.setAutoPIVTimelapseInterval((VideoSnapshotTimelapseInterval) cmdValue);
                        }
                    }
                    return booleanObservable;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // All handling, including the UI refresh, runs only while the first modes row
                    // is the camera_piv item; otherwise the result is dropped.
                    if (mCameraStateManager.getCameraModesData().get(0).getItem().equals("camera_piv")){
                    if(aBoolean) {
                        // An interval sent directly, because Auto was already set, is recorded,
                        // and the row shows the option whose numeric parameter maps to the same
                        // interval.
                        if (cmdValue instanceof VideoSnapshotTimelapseInterval) {
                            mCameraStateManager.setVideoSnapshotTimelapseInterval((VideoSnapshotTimelapseInterval) value);
                            List<CameraSettingData> paraRange = CameraSettingUtil.getCameraPiv();
                            for (CameraSettingData cameraSettingData : paraRange) {
                                if (TextUtils.equals(cameraSettingData.getParameter(), "Manual")) {
                                    // The Manual option has a non-numeric parameter, so it is
                                    // skipped before Integer.parseInt.
                                    continue;
                                }
                                VideoSnapshotTimelapseInterval videoSnapshotTimelapseInterval = VideoSnapshotTimelapseInterval.find(Integer.parseInt(cameraSettingData.getParameter()));
                                if (videoSnapshotTimelapseInterval == value) {
                                    int index = getModesIndex(CameraCmdModeEnum.CAMERA_PIV);
                                    mCameraStateManager.getCameraModesData().get(index).setParameter(cameraSettingData.getParameter());
                                    mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(cameraSettingData.getParameterUiStr());
                                    notifyModesUI(index);
                                    break;
                                }
                            }
                            getCameraModeParaRange(baseCamera, type);
                            notifyModeParaUI(aBoolean);
                            return;
                        }
                        if (cmdValue == PIVMode.Manual) {
                            mCameraStateManager.setPivMode((PIVMode) cmdValue);
                        }
                        List<CameraSettingData> paraRange = CameraSettingUtil.getCameraPiv();
                        // Entry 0 is renamed to the mode just set. With Manual it still matches
                        // the loop below and drives the CAMERA_PIV row; with Auto, only another
                        // entry whose parameter is Manual could match.
                        paraRange.get(0).setParameter(((PIVMode) cmdValue).name());
                        for (CameraSettingData cameraSettingData : paraRange) {
                            if (TextUtils.equals(cameraSettingData.getParameter(), PIVMode.Manual.name())) {
                                int index = getModesIndex(CameraCmdModeEnum.CAMERA_PIV);
                                mCameraStateManager.getCameraModesData().get(index).setParameter(cameraSettingData.getParameter());
                                mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(cameraSettingData.getParameterUiStr());
                                notifyModesUI(index);
                                getCameraModeParaRange(baseCamera, type);
                                notifyModeParaUI(aBoolean);
                                break;
                            }
                        }
                        // From here on, interval commands skip the mode step for as long as
                        // lastSetMode stays Auto.
                        lastSetMode = (PIVMode) cmdValue;
                        if (cmdValue == PIVMode.Auto) {
                            // Example: an interval command with lastSetMode null first sends Auto.
                            // On success, cmdValue becomes the interval and sendTimeInterval sends
                            // it as a second camera call.
                            cmdValue = value;
                            sendTimeInterval();
                        }
                        return;
                    }
                    // A refused command leaves the row unchanged and reports failure to the
                    // parameter UI.
                    getCameraModeParaRange(baseCamera, type);
                    notifyModeParaUI(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    getCameraModeParaRange(baseCamera, type);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }

    /**
     * Second step of the Auto-then-interval sequence. It relies on cmdValue already holding the
     * interval, which the caller sets just before calling it.
     */
    private void sendTimeInterval() {
        new IOUiRunnable<Boolean>() {

            @Override
            protected Observable<Boolean> generateObservable() {
                return cameraAndRange.setAutoPIVTimelapseInterval((VideoSnapshotTimelapseInterval) cmdValue);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean && cmdValue instanceof VideoSnapshotTimelapseInterval) {
                    // Auto is written to state only here, after the interval is also accepted, so
                    // a refused interval leaves the stored mode as it was.
                    if (lastSetMode == PIVMode.Auto) {
                        mCameraStateManager.setPivMode(lastSetMode);
                    }
                    // The interval is stored in state only when the camera accepted it.
                    mCameraStateManager.setVideoSnapshotTimelapseInterval((VideoSnapshotTimelapseInterval) value);
                    List<CameraSettingData> paraRange = CameraSettingUtil.getCameraPiv();
                    for (CameraSettingData cameraSettingData : paraRange) {
                        if (TextUtils.equals(cameraSettingData.getParameter(), "Manual")) {
                            continue;
                        }
                        VideoSnapshotTimelapseInterval videoSnapshotTimelapseInterval = VideoSnapshotTimelapseInterval.find(Integer.parseInt(cameraSettingData.getParameter()));
                        if (videoSnapshotTimelapseInterval == value) {
                            int index = getModesIndex(CameraCmdModeEnum.CAMERA_PIV);
                            mCameraStateManager.getCameraModesData().get(index).setParameter(cameraSettingData.getParameter());
                            mCameraStateManager.getCameraModesData().get(index).setParameterUiStr(cameraSettingData.getParameterUiStr());
                            notifyModesUI(index);
                            break;
                        }
                    }
                    // This class's getCameraModeParaRange never reads baseCamera, so null is
                    // passed.
                    getCameraModeParaRange(null, type);
                    notifyModeParaUI(aBoolean);
                    return;
                }
                // A refused interval still refreshes the list and reports the result. lastSetMode
                // stays Auto, so a retry sends only the interval.
                getCameraModeParaRange(null, type);
                notifyModeParaUI(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getCameraModeParaRange(null, type);
                notifyModeParaUI(false);
            }
        }.execute();
    }

    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera baseCamera, CameraCmdModeEnum cameraModeEnum) {
        // Does not call super and ignores both arguments. The list comes from getCameraPivRange,
        // and the entry equal to the stored CAMERA_PIV parameter is selected.
        String parameter = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum.CAMERA_PIV)).getParameter();
        List<CameraSettingData> paraRange = CameraSettingUtil.getCameraPivRange();
        for (CameraSettingData data : paraRange) {
            if (TextUtils.equals(data.getParameter(), parameter)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(paraRange);

    }
}
