package com.ixteto.modelblib.lib.domain.model.gimbal.interfaces;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICmdReducer;

/**
 * 云台Reducer接口
 *
 */

public interface IGimbalReducer {

    /**
     * 切换相机命令模式，返回对应的命令Reducer
     */
    ICmdReducer switchCameraCmdMode(CameraCmdModeEnum mode);

}
