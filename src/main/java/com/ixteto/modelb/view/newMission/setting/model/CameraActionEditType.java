/*
 * Names which part of a camera action is being edited: its start point, its end point, or another
 * parameter.
 */
package com.ixteto.modelb.view.newMission.setting.model;

public enum CameraActionEditType  {
    //开始拍照编辑
    START_POINT,
    //结束拍照编辑
    END_POINT,
    //非开始点和结束点编辑
    PARAM_VALUE
}
