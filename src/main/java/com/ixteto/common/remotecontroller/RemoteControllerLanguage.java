package com.ixteto.common.remotecontroller;

/**
 * Display language of the remote controller.
 */
public enum RemoteControllerLanguage {
    CHINESE,
    ENGLISH
}
