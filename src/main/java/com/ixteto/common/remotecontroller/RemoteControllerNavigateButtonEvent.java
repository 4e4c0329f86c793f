package com.ixteto.common.remotecontroller;

/**
 * Button and wheel events of the remote controller (the custom button/wheel and the photo and
 * video buttons).
 */
public enum RemoteControllerNavigateButtonEvent {
    CUSTOM_BUTTON_CLICK,
    CUSTOM_BUTTON_SHORT_A,
    CUSTOM_BUTTON_SHORT_B,
    CUSTOM_WHEEL_CLICK,
    CUSTOM_WHEEL_LEFT_SLIDE,
    CUSTOM_WHEEL_RIGHT_SLIDE,
    TAKEN_PHOTO,
    TAKEN_PHOTO_WITH_FOCUS,
    START_VIDEO,
    START_VIDEO_WITH_FOCUS,
    UNKNOWN
}
