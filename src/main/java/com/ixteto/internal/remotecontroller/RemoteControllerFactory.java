package com.ixteto.internal.remotecontroller;

/**
 * Builds the remote controller component; every product has the same one.
 */
public class RemoteControllerFactory {

    public static RemoteControllerService4Initialize createRemoteController() {
        return new RemoteControllerImpl();
    }
}
