/*
 * Adds radiometry reading and writing to FlirDuo through the inherited request object. Reading
 * turns the protocol's settings into a FLIRRadiometrySetting, copying each number only when it is
 * within a fixed range, and mapping unit, sky condition and spot meter; writing passes straight
 * through.
 */
package com.ixteto.camera.protocol.protocol20.flir;

import com.ixteto.bean.camera.FlirCameraAllSettings;
import com.ixteto.camera.protocol.protocol20.interfaces.flir.CameraFlirDuoRService;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.camera.flir.FLIRSkyCondition;
import com.ixteto.internal.sdk.camera.flir.TemperatureUnit;
import com.ixteto.internal.sdk.camera.flirInternal.FLIRRadiometrySetting;

public class FlirDuoR extends FlirDuo implements CameraFlirDuoRService {

    @Override
    public void getRadiometrySetting(final CallbackWithOneParam<FLIRRadiometrySetting> callback) {
        request.getRadiometrySettings(new CallbackWithOneParam<FlirCameraAllSettings.RadiometrySettings>() {
            @Override
            public void onSuccess(FlirCameraAllSettings.RadiometrySettings radiometrySettings) {
                // With a null callback nothing is built or delivered, and failures are dropped the
                // same way below.
                if (callback != null) {
                    FLIRRadiometrySetting flirRadiometrySetting = new FLIRRadiometrySetting();
                    // out-of-range values are left unset
                    int settingValue = radiometrySettings.getAirTemp();
                    // Bounds are inclusive: an air temperature of -50 or 127 is copied, while 128
                    // leaves the field as the new object had it.
                    if (settingValue >= -50 && settingValue <= 127) {
                        flirRadiometrySetting.setAirTemp(settingValue);
                    }
                    settingValue = radiometrySettings.getEmissivity();
                    // Emissivity is kept from 50 to 100, humidity from 0 to 100 and subject
                    // distance from 0 to 2000, so an emissivity of 45 is dropped.
                    if (settingValue >= 50 && settingValue <= 100) {
                        flirRadiometrySetting.setEmissivity(settingValue);
                    }
                    settingValue = radiometrySettings.getHumidity();
                    if (settingValue >= 0 && settingValue <= 100) {
                        flirRadiometrySetting.setHumidity(settingValue);
                    }

                    settingValue = radiometrySettings.getSubjectDistance();
                    if (settingValue >= 0 && settingValue <= 2000) {
                        flirRadiometrySetting.setSubjectDistance(settingValue);
                    }
                    // Unit and sky condition go through find lookups with no range check here.
                    flirRadiometrySetting.setTempUnit(TemperatureUnit.find(radiometrySettings.getTempUnit()));

                    flirRadiometrySetting.setSkyCond(FLIRSkyCondition.find(radiometrySettings.getSkyCond()));
                    // Spot meter is true only for exactly 1; 0, 2 or any other number gives false.
                    flirRadiometrySetting.setSpotMeter(radiometrySettings.getSpotMeter() == 1);
                    callback.onSuccess(flirRadiometrySetting);

                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (callback != null) {
                    callback.onFailure(ixtetoError);
                }
            }
        });
    }

    @Override
    public void setRadiometrySetting(FLIRRadiometrySetting flirRadiometrySetting, CallbackWithNoParam callback) {
        // No conversion or null check happens here; both arguments go to the request as given.
        request.setRadiometrySettings(flirRadiometrySetting, callback);
    }
}
