package com.ixteto.modelblib.lib.domain.model.camera.reducer;

import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

/**
 * Top-level camera reducer contract. Almost every method returns void and reports through UI
 * callbacks. switchCameraSettingMode is the exception: it hands back the ICmdReducer for the given
 * mode.
 */
public interface ICameraReducer {

    /**
     * 初始化遥控器
     * @param remoteController 遥控器
     */
    void initRemoteController(IxtetoRemoteController remoteController);

    /**
     * 初始化相机状态
     * @param ixtetoCameraProduct 相机产品
     */
    void initCameraState(IxtetoCameraProduct ixtetoCameraProduct);

    /**
     * 初始化相机命令模式 Reducer
     * @param cmdModeEnum 相机命令枚举
     */
    void initCameraCmdMode(CameraCmdModeEnum cmdModeEnum);

    /**
     * 拍照
     */
    void startTakePhoto();

    /**
     * 录像
     */
    void performRecordVideo();

    /**
     * 停止定时拍照
     */
    void stopTimelapse();

    /**
     * 初始化相机设置数据
     * @param currentMedia 相机信息
     */
    void getSettingData(BaseStateInfo currentMedia);

    /**
     * 格式化SDCard
     */
    void startFormatSdCard();

    /**
     * 切换相机模式（视频 / 照片）
     */
    void switchMediaMode();

    /**
     * 更新照片和视频非调整项
     */
    void updatePhotoOrVideoNotAdjustItem();

    /**
     * 通过 CameraCmdModeEnum 获取相机命令
     * @param cmdModeEnum 相机命令枚举
     * @return ICmdReducer
     * @see ICmdReducer
     */
    ICmdReducer switchCameraSettingMode(CameraCmdModeEnum cmdModeEnum);

    /**
     * 获取相机信息
     */
    void getStateInfo();

    /**
     * 更新相机信息
     */
    void getStateInfoWithUpdate(MediaMode mediaMode);

    /**
     * 通知相机信息
     */
    <T> void notifyCameraInfo(T tClass);


    /**
     * Returns void like the other getters here; results are not passed back to the caller.
     */
    void getTrackingCameraPara();

}
