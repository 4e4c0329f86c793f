/*
 * Declares a single callback that receives a camera command as a string.
 */
package com.ixteto.modelb.view.camera.interfaces;

public interface CameraCmdInterface {
     void sendCameraCmd(String cmd);
}
