package com.ixteto.modelblib.lib.domain.model.camera.bean;

/**
 * Toasts or states to show, where UNKNOWN is the fallback when nothing is displayed.
 */
public enum RemoterControllerButtonInfo {
    //SD卡空间已满
    CARD_FULL_TOAST,
    //SD卡保护
    CARD_PROTECTED_TOAST,
    //无SD卡
    CARD_NO_TOAST,
    //SD卡读写错误
    CARD_ERROR_TOAST,
    //SD卡不支持
    CARD_NOT_SUPPORT_TOAST,
    //文件系统错误
    CARD_UNKNOWN_SYSTEM_TOAST,
    //相册状态
    ALBUM_PLAY_BACK,
    //not display
    UNKNOWN;
}
