package com.ixteto.sdk.product;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.sdk.album.IxtetoAlbum;
import com.ixteto.sdk.battery.IxtetoBattery;
import com.ixteto.sdk.camera.IxtetoCameraManager;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;
import com.ixteto.sdk.gimbal.IxtetoGimbal;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

/**
 * A connected product and its components; the sub-interfaces narrow each getter to the
 * product's own component types.
 */
public interface BaseProduct {

    IxtetoProductType getType();

    IxtetoFlyController getFlyController();

    IxtetoRemoteController getRemoteController();

    IxtetoGimbal getGimbal();

    IxtetoBattery getBattery();

    MissionManager getMissionManager();

    /**
     * Reports the camera that is attached, and each change of it.
     */
    IxtetoCameraManager getCameraManager();

    /**
     * The album on the camera's storage card.
     */
    IxtetoAlbum getAlbum();
}
