/*
 * Reads and adjusts the gimbal roll angle, keeping the latest value in the shared
 * AircraftSettingState and passing it to the first registered GimbalRollAdjustUi. A fetch uses the
 * cached angle when one is present and asks the reducer only when the state holds null. An
 * adjustment always goes to the reducer, and the angle it reports replaces the cached value.
 * Failure callbacks do nothing, so the cache and the UI keep their previous value.
 */
package com.ixteto.modelblib.lib.presenter.setting.gimbal;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.gimbal.GimbalRollAngleAdjust;
import com.ixteto.modelblib.lib.domain.model.setting.GimbalRollAdjustReducer;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingState;

import java.util.Set;

public class GimbalRollAdjustSettingRequest implements AircraftSettingPresenter.AircraftSettingRequest {

    private final AircraftSettingState aircraftSettingState;
    private final Set<AircraftSettingPresenter.AircraftSettingUi> uis;
    private final GimbalRollAdjustReducer gimbalRollAdjustReducer;

    public GimbalRollAdjustSettingRequest(AircraftSettingState aircraftSettingState, Set<AircraftSettingPresenter
            .AircraftSettingUi> uis, GimbalRollAdjustReducer gimbalRollAdjustReducer) {
        this.aircraftSettingState = aircraftSettingState;
        this.uis = uis;
        this.gimbalRollAdjustReducer = gimbalRollAdjustReducer;
    }


    /**
     * While the state holds an angle, this method does not query the reducer, so the shown value
     * only changes when setGimbalRollAdjust or other code updates the state.
     */
    public void fetchGimbalRollAdjustAngle() {

        Double gimbalRollAngle = aircraftSettingState.getGimbalRollAngle();

        if (null != gimbalRollAngle) {
            GimbalRollAdjustUi gimbalRollAdjustUi = findUi();
            if (gimbalRollAdjustUi != null) {
                gimbalRollAdjustUi.setRollAdjustAngle(gimbalRollAngle);
            }
        } else {
            // On a cache miss the callback stores the angle before updating the UI, so the next
            // fetch is answered from the cache.
            gimbalRollAdjustReducer.fetchGimbalRollAngel(new CallbackWithOneParam<Double>() {
                @Override
                public void onSuccess(Double rollAngle) {
                    aircraftSettingState.setGimbalRollAngle(rollAngle);
                    GimbalRollAdjustUi gimbalRollAdjustUi = findUi();
                    if (gimbalRollAdjustUi != null) {
                        gimbalRollAdjustUi.setRollAdjustAngle(rollAngle);
                    }
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {

                }
            });
        }

    }

    /**
     * The action and value go to the reducer unchanged. The angle in the callback is what the
     * reducer reports afterwards, and it becomes the cached and displayed value.
     */
    public void setGimbalRollAdjust(GimbalRollAngleAdjust action, double adjustValue) {
        gimbalRollAdjustReducer.setGimbalRollAdjust(action, adjustValue, new CallbackWithOneParam<Double>() {
            @Override
            public void onSuccess(Double rollAngle) {
                aircraftSettingState.setGimbalRollAngle(rollAngle);
                GimbalRollAdjustUi gimbalRollAdjustUi = findUi();
                if (gimbalRollAdjustUi != null) {
                    gimbalRollAdjustUi.setRollAdjustAngle(rollAngle);
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

    }

    /**
     * Returns the first UI, in the set's iteration order, that implements GimbalRollAdjustUi, or
     * null if none is registered; callers then skip the UI update.
     */
    private GimbalRollAdjustUi findUi() {
        GimbalRollAdjustUi needUi = null;
        for (AircraftSettingPresenter.AircraftSettingUi ui : uis) {
            if (ui instanceof GimbalRollAdjustUi) {
                needUi = (GimbalRollAdjustUi) ui;
                break;
            }
        }
        return needUi;
    }
}
