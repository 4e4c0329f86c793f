/*
 * Holds one radiometry setting as plain fields with a getter and setter each; nothing here talks
 * to the camera or checks a value, so keeping the ranges in the class comment is left to whoever
 * fills the setting.
 */
package com.ixteto.internal.sdk.camera.flirInternal;

import com.ixteto.internal.sdk.camera.flir.FLIRSkyCondition;
import com.ixteto.internal.sdk.camera.flir.TemperatureUnit;

/**
 * Radiometry setting of the FLIR camera: air temperature (-50..127), emissivity (50..100 %),
 * humidity (0..100 %), subject distance (0..2000 m), unit, sky condition and spot meter.
 */
public class FLIRRadiometrySetting {
    /**
     * The numeric fields start at 0 until set, and an unset emissivity of 0 lies outside its
     * 50..100 range.
     */
    private int airTemp;
    private int emissivity;
    private int humidity;
    private int subjectDistance;
    /**
     * Both enum fields start as UNKNOWN (code -1), which find also returns for any code it does
     * not know, so UNKNOWN covers both never set and unrecognised.
     */
    private TemperatureUnit tempUnit = TemperatureUnit.UNKNOWN;
    private FLIRSkyCondition skyCond = FLIRSkyCondition.UNKNOWN;
    private boolean spotMeter;

    public int getAirTemp() { return airTemp; }
    public void setAirTemp(int airTemp) { this.airTemp = airTemp; }
    public int getEmissivity() { return emissivity; }
    public void setEmissivity(int emissivity) { this.emissivity = emissivity; }
    public int getHumidity() { return humidity; }
    public void setHumidity(int humidity) { this.humidity = humidity; }
    public int getSubjectDistance() { return subjectDistance; }
    public void setSubjectDistance(int subjectDistance) { this.subjectDistance = subjectDistance; }
    public TemperatureUnit getTempUnit() { return tempUnit; }
    public void setTempUnit(TemperatureUnit tempUnit) { this.tempUnit = tempUnit; }
    public FLIRSkyCondition getSkyCond() { return skyCond; }
    public void setSkyCond(FLIRSkyCondition skyCond) { this.skyCond = skyCond; }
    public boolean isSpotMeter() { return spotMeter; }
    public void setSpotMeter(boolean spotMeter) { this.spotMeter = spotMeter; }
}
