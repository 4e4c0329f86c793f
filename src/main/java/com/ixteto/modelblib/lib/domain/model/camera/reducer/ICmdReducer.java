package com.ixteto.modelblib.lib.domain.model.camera.reducer;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;

/**
 * T is the camera type the command is sent to. Both methods return void, so results reach the UI,
 * not the caller.
 */
public interface ICmdReducer<T> {
    /**
     * 发送命令
     * @param t             相机
     * @param cameraCmdData 命令数据
     */
    void sendCameraCmd(T t, CameraCmdData cameraCmdData);

    /**
     * 获取 CameraCmdModeEnum 的相机参数
     * @param t             相机
     * @param modeEnum 相机命令枚举
     */
    void getCameraModeParaRange(T t, CameraCmdModeEnum modeEnum);

}
