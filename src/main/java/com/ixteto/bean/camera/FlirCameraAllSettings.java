/*
 * Holds one Gson data class for the FLIR radiometry section; each private field takes the JSON key
 * in its SerializedName. Every value is an int code or number. A key absent from the JSON leaves
 * its field at 0.
 */
package com.ixteto.bean.camera;

import com.google.gson.annotations.SerializedName;

/**
 * JSON model of the FLIR camera's own settings sections.
 */
public class FlirCameraAllSettings {

    /** Section "RadiometrySettings". */
    public static class RadiometrySettings {
        @SerializedName("AirTemp")
        private int airTemp;
        @SerializedName("Emissivity")
        private int emissivity;
        @SerializedName("Humidity")
        private int humidity;
        @SerializedName("SubjectDistance")
        private int subjectDistance;
        /**
         * Kept as a raw int; no mapping to named units is made here, so callers interpret it.
         */
        @SerializedName("TempUnit")
        private int tempUnit;
        @SerializedName("SkyCond")
        private int skyCond;
        @SerializedName("SpotMeter")
        private int spotMeter;

        public int getAirTemp() { return airTemp; }
        public int getEmissivity() { return emissivity; }
        public int getHumidity() { return humidity; }
        public int getSubjectDistance() { return subjectDistance; }
        public int getTempUnit() { return tempUnit; }
        public int getSkyCond() { return skyCond; }
        public int getSpotMeter() { return spotMeter; }
    }
}
