package com.ixteto.modelblib.lib.presenter.vr;

import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;

/**
 * VRListenerEvoExecutor sends -1 for GPS, battery and distance until data arrives, and -50 as
 * direction when home, compass or GPS is invalid. The Evo executor passes RC and DSP as raw
 * percentages, while VRListenerExecutor passes them divided by 20.
 */
public interface VRTelemetryUi extends VRPresenter.AircraftVRActivityUi {

    /**
     * 更新返回家距离
     */
    void updateDistance(int value);

    /**
     * 更新当前方向changed
     * 0-359 北方向为0
     *
     * @param value
     */
    void updateCurrentDirectory(int value);

    /**
     * 更新Home Location
     *
     * @param value
     */
    void updateHomeLocation(int value);

    /**
     * 更新RC
     *
     * @param rcSignal
     */
    void updateRC(int rcSignal);

    /**
     * 更新DSP
     *
     * @param dspSignal
     */
    void updateDSP(int dspSignal);

    /**
     * 更新GPS
     *
     * @param gps
     */
    void updateGPS(int gps);

    /**
     * 更新相机录像时长信息
     *
     * @param videoTime
     */
    void updateRecordTime(long videoTime);

    /**
     * 更新机身电量
     *
     * @param battery
     */
    void updateBattery(int battery);

    /**
     * 更新速度
     *
     * @param speed
     */
    void updateSpeed(float speed);


    /**
     * 更新高度
     *
     * @param altitude
     */
    void updateAltitude(float altitude);

    /**
     * 更新相机状态
     *
     * @param workState
     */
    void cameraStateFetched(WorkState workState, SDCardState sdCardState);

    /**
     * SD卡状态
     *
     * @param state
     */
    void updateSDCardState(SDCardState state);

    /**
     * 拍照 录像 Notify
     *
     * @param mediaStatus
     */
    void updateMediaStatus(MediaStatus mediaStatus);

    /**
     * 更新遥控器按键信息
     *
     * @param info
     */
    void updateRCBtnInfo(RemoteControllerNavigateButtonEvent info);


}
