/*
 * Declares callbacks for three remote controller events; rcWheelClick returns a boolean.
 */
package com.ixteto.modelb.view.camera.interfaces;

public interface RemoteControllerEventListener {
    void rcCustomButtonClick();
    boolean rcWheelClick();
    void rcWheelSlide(int slideType);
}
