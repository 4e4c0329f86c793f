/*
 * Callbacks for the flight-control settings screen. They show values such as altitude, distance,
 * return height, speed and exp numbers, and switch the LED, boat mode and beginner mode views.
 * Some values arrive as ready-made strings, and some calls open confirmation or refusal dialogs.
 */
package com.ixteto.modelblib.lib.presenter.setting.flycontrol;

import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

public interface FlyControlSettingUi extends AircraftSettingPresenter.AircraftSettingUi {

    void showExpNum(Float value);


    void showAltitudeView(String value);

    void showSpeedView(int value);

    void showReturnHeightData(String altitude);

    void showExpControlNum(int expControlRate, int value);

    void showDistanceView(String value);

    void hideDistanceView();

    void notifySendSpeedSuccess(float speed, boolean success);

    void showConfirmReturnHeightChangeDialog(int value);

    void showLedView(boolean isGimbalConnected);

    void showBoatModeView(Boolean isSupport);

    void notifyCloseAvoidStatus(boolean closeAvoidStatus);

    void showBeginnerModeView(Boolean beginnerSupport);


    void showCanNotOpenBeginnerDialog();

}
