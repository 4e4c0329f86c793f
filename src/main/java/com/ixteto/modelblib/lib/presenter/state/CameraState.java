/*
 * Declares the camera screen state: elapsed and total recordable time, gimbal angle, and the list
 * of mode settings. Its update methods turn the current mode, a media status, the SD card state or
 * a remote-controller navigate event into display beans for the view.
 */
package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraMediaModeType;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraMediaStatusType;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.RemoterControllerButtonInfo;
import com.ixteto.modelblib.lib.domain.model.camera.bean.SDCardShowState;

import java.util.List;

/**
 * 相机状态管理接口，状态管理类实现该接口
 */
public interface CameraState{
    /**
     * 设置当前正在录制的视频时间
     */
    void setCurrentRecordTime(long currentRecordTime);

    /**
     * Counterpart of getTotalTimeCanRecord, which returns the value stored here.
     */
    void setTotalTimeCanRecord(long totalTimeCanRecord);

    /**
     * 获取当前正在录制的视频时间
     */
    long getCurrentRecordTime();

    /**
     * 获取可录制的总时间
     */
    long getTotalTimeCanRecord();

    /**
     * The settings entries used to build the camera mode selection.
     */
    List<CameraSettingData> getCameraModesData();

    boolean isRecordLeftTimeShow();
    int getGimbalAngle();

    void setGimbalAngle(int gimbalAngle);

    /**
     * 更新相机模式状态
     */
    CameraMediaModeType updateCameraState();

    /**
     * 更新当前相机模式的值，返回当前媒体信息
     */
    CameraMediaStatusType updateMediaStatus(MediaStatus state);

    /**
     * 更新当前SD卡信息
     */
    SDCardShowState updateSDCardState();

    /**
     * 更新遥控器按钮信息
     */
    RemoterControllerButtonInfo updateRemoterControllerButtonInfo(RemoteControllerNavigateButtonEvent navigate);

    /**
     * Reports whether the camera heartbeat is currently considered normal.
     */
    boolean isCameraHeartBeatNormal();
}
