/*
 * Callbacks the map tool menu and its popups use to report compass taps, recenter choices and map
 * mode changes.
 */
package com.ixteto.modelb.view.newMission.home.listeners;

import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;

public interface MapMenuControl {
    void compassBtnClick();

    void locationInCenter(LocationInCenterType centerType);

    void changeMapMode(int modeType);
}
