/*
 * Passes remote-controller setting commands straight to RCSettingReducer: product init, connection
 * check, command stick mode, stick calibration, binding and flight mode. It keeps no state and no
 * UI of its own. Only the connection check and the flight-mode getter return a value.
 */
package com.ixteto.modelblib.lib.presenter.setting.remote;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerStickCalibration;
import com.ixteto.modelblib.lib.domain.model.setting.RCSettingReducer;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.sdk.product.BaseProduct;

public class RCSettingRequest implements AircraftSettingPresenter.AircraftSettingRequest {

    private final RCSettingReducer rcReducer;

    public RCSettingRequest(RCSettingReducer rcReducer) {
        this.rcReducer = rcReducer;
    }

    /**
     * Hands the product to the reducer; every other method here also works through that same
     * reducer.
     */
    public void init(BaseProduct product) {
        rcReducer.init(product);
    }

    public boolean isAircraftConnect() {
        return rcReducer.isAircraftConnect();
    }

    /**
     * Returns nothing, because the read itself is done by the reducer.
     */
    public void getCommandStickMode(){
        rcReducer.getCommandStickMode();
    }

    public void setCommandStickMode(RemoteControllerCommandStickMode commandStickMode){
        rcReducer.setCommandStickMode(commandStickMode);
    }

    /**
     * Stick calibration takes two calls, START here and COMPLETE in completeStickCalibration, both
     * sent to the same reducer method.
     */
    public void startStickCalibration(){
        rcReducer.setStickCalibration(RemoteControllerStickCalibration.START);
    }

    public void completeStickCalibration(){
        rcReducer.setStickCalibration(RemoteControllerStickCalibration.COMPLETE);
    }

    public void startStickInfoUpload(){
    }

    public void stopStickInfoUpload(){
    }

    /**
     * Entering and leaving binding are separate pass-through calls with no result returned here.
     */
    public void enterBinding(){
        rcReducer.enterBinding();
    }

    public void exitBinding(){
        rcReducer.exitBinding();
    }
    public FlyMode getFlyMode(){
        return rcReducer.getFlyMode();
    }
}
