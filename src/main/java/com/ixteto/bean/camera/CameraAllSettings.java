/*
 * Holds plain data classes that Gson fills from, or writes as, the camera's settings JSON. Each
 * field is private and matched to its JSON key by SerializedName. A key missing from the JSON
 * leaves the field at its Java default: 0, 0.0 or null. Some sections nest others. Focus holds a
 * LocationMeter and an AFMeter, which holds a list of LocationMeter points. PhotoTakingSettings
 * holds three mode classes, and RecordingSettings holds AutoSnapshot. Most classes only expose
 * getters; only VideoEncoderConfiguration has setters, and only LocationMeter has a constructor
 * that takes values.
 */
package com.ixteto.bean.camera;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON model of the camera's HTTP settings (protocol 2.0). Each nested class is one settings
 * section, read with GET /settings/{Section} and written with POST /settings/{Section}; the JSON
 * keys are the capitalised field names given in the SerializedName marks.
 */
public class CameraAllSettings {

    /** Section "AELock": 1 locked, 0 unlocked. */
    public static class AELock {
        /**
         * Stays 0 when the key is absent, so a missing key reads the same as unlocked.
         */
        @SerializedName("Locked")
        private int locked;

        public int getLocked() { return locked; }
    }

    /** Section "CameraGear": the exposure mode code. */
    public static class CameraGear {
        /**
         * Null when the JSON has no "Gear" key; callers that compare codes must allow for that.
         */
        @SerializedName("Gear")
        private String gear;

        public String getGear() { return gear; }
    }

    /** Section "CameraMode": the media mode code. */
    public static class CameraMode {
        @SerializedName("Mode")
        private String mode;

        public String getMode() { return mode; }
    }

    /** A point on the picture, each coordinate in percent of the frame. */
    public static class LocationMeter {
        /**
         * Whole numbers only: a point at 50.5 percent cannot be held, so values are rounded by
         * whoever builds the point.
         */
        @SerializedName("X")
        private int x;
        @SerializedName("Y")
        private int y;

        /**
         * Empty constructor that Gson can use when it reads a point from JSON.
         */
        public LocationMeter() {
        }

        /**
         * Builds a point to send. For example, new LocationMeter(50, 50) is the centre of the
         * frame, since both coordinates are percents.
         */
        public LocationMeter(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() { return x; }
        public int getY() { return y; }
    }

    /** The auto-focus metering spots. */
    public static class AFMeter {
        /**
         * Null, not empty, when the JSON has no "SpotArea" key.
         */
        @SerializedName("SpotArea")
        private List<LocationMeter> spotArea;

        public List<LocationMeter> getSpotArea() { return spotArea; }
    }

    /** Section "Focus". */
    public static class Focus {
        /**
         * Focus mode as a raw int code; no mapping to named modes is kept here.
         */
        @SerializedName("Mode")
        private int mode;
        @SerializedName("AFAssistFocusEnable")
        private int afAssistFocusEnable;
        @SerializedName("MFAssistFocusEnable")
        private int mfAssistFocusEnable;
        @SerializedName("ObjectDistance")
        private int objectDistance;
        /**
         * Null when the section carries no manual-focus spot; the same holds for afMeter below.
         */
        @SerializedName("MFSpotArea")
        private LocationMeter mfSpotArea;
        @SerializedName("AFMeter")
        private AFMeter afMeter;

        public int getMode() { return mode; }
        public int getAFAssistFocusEnable() { return afAssistFocusEnable; }
        public int getMFAssistFocusEnable() { return mfAssistFocusEnable; }
        public int getObjectDistance() { return objectDistance; }
        public LocationMeter getMFSpotArea() { return mfSpotArea; }
        public AFMeter getAFMeter() { return afMeter; }
    }

    /** Section "HistogramSettings": 1 on, 0 off. */
    public static class HistogramSettings {
        @SerializedName("Enable")
        private int enable;

        public int getEnable() { return enable; }
    }

    /** Section "IRIS": the aperture f-number. */
    public static class IRIS {
        /**
         * A double, so fractional f-numbers come through unchanged.
         */
        @SerializedName("IrisValue")
        private double irisValue;

        public double getIrisValue() { return irisValue; }
    }

    /** Section "ImageColor": the colour style code. */
    public static class ImageColor {
        @SerializedName("Color")
        private String color;

        public String getColor() { return color; }
    }

    /** Section "ImageExposure": the exposure compensation in EV. */
    public static class ImageExposure {
        /**
         * A double, so fractional compensation steps are kept; 0.0 when the key is absent.
         */
        @SerializedName("Exposure")
        private double exposure;

        public double getExposure() { return exposure; }
    }

    /** Section "ImageISO". */
    public static class ImageISO {
        /**
         * 0 when the key is absent, which no real ISO setting takes.
         */
        @SerializedName("ISO")
        private int iso;

        public int getISO() { return iso; }
    }

    /** Section "ImageStyle": style code plus the adjustments, each -3..3. */
    public static class ImageStyle {
        @SerializedName("Style")
        private String style;
        /**
         * Each adjustment defaults to 0 when absent, the middle of the -3..3 range, so a missing
         * key looks like no change.
         */
        @SerializedName("Brightness")
        private int brightness;
        @SerializedName("Contrast")
        private int contrast;
        @SerializedName("Hue")
        private int hue;
        @SerializedName("Saturation")
        private int saturation;
        @SerializedName("Sharpness")
        private int sharpness;

        public String getStyle() { return style; }
        public int getBrightness() { return brightness; }
        public int getContrast() { return contrast; }
        public int getHue() { return hue; }
        public int getSaturation() { return saturation; }
        public int getSharpness() { return sharpness; }
    }

    /** Sections "MMCStatus" (flash memory card) and "SDCardStatus": SDCardState value, sizes in MB. */
    public static class MMCStatus {
        /**
         * The same class reads both card sections, so its fields must match the keys of both.
         */
        @SerializedName("Status")
        private int status;
        /**
         * Sizes are int megabytes; 0 for both sizes comes from an absent key as well as from an
         * empty or missing card.
         */
        @SerializedName("TotalSpace")
        private int totalSpace;
        @SerializedName("FreeSpace")
        private int freeSpace;

        public int getStatus() { return status; }
        public int getTotalSpace() { return totalSpace; }
        public int getFreeSpace() { return freeSpace; }
    }

    /** Section "StorageType": where the album is written (the SaveLocation code). */
    public static class StorageType {
        @SerializedName("Type")
        private String type;

        public String getType() { return type; }
    }

    /** Section "PhotoTakingSettings". */
    public static class PhotoTakingSettings {
        @SerializedName("AEBModeSettings")
        private AEBModeSettings aebModeSettings;
        @SerializedName("BurstModeSettings")
        private BurstModeSettings burstModeSettings;
        @SerializedName("TimelapseModeSettings")
        private TimelapseModeSettings timelapseModeSettings;

        public AEBModeSettings getAEBModeSettings() { return aebModeSettings; }
        public BurstModeSettings getBurstModeSettings() { return burstModeSettings; }
        public TimelapseModeSettings getTimelapseModeSettings() { return timelapseModeSettings; }

        /**
         * The nested classes are static, so Gson can create them without an outer
         * PhotoTakingSettings instance.
         */
        public static class AEBModeSettings {
            @SerializedName("NumPhotosAtOnce")
            private int numPhotosAtOnce;

            public int getNumPhotosAtOnce() { return numPhotosAtOnce; }
        }

        public static class BurstModeSettings {
            @SerializedName("NumPhotosPerSecond")
            private int numPhotosPerSecond;

            public int getNumPhotosPerSecond() { return numPhotosPerSecond; }
        }

        public static class TimelapseModeSettings {
            @SerializedName("Interval")
            private int interval;

            public int getInterval() { return interval; }
        }
    }

    /** Section "PhotoSettings": PhotoFormat and PhotoAspectRatio codes (value20). */
    public static class PhotoSettings {
        @SerializedName("Format")
        private String format;
        @SerializedName("AspectRatio")
        private String aspectRatio;

        public String getFormat() { return format; }
        public String getAspectRatio() { return aspectRatio; }
    }

    /** Section "SystemInfo". */
    public static class SystemInfo {
        @SerializedName("Version")
        private String version;

        public String getVersion() { return version; }
    }

    /** Section "RecordingSettings". */
    public static class RecordingSettings {
        /**
         * An int flag rather than a boolean, matching the 1/0 form the camera uses elsewhere.
         */
        @SerializedName("EnableSubtitle")
        private int enableSubtitle;
        /**
         * Null when the section has no "AutoSnapshot" object.
         */
        @SerializedName("AutoSnapshot")
        private AutoSnapshot autoSnapshot;
        @SerializedName("VideoFormat")
        private String videoFormat;

        public int getEnableSubtitle() { return enableSubtitle; }
        public String getVideoFormat() { return videoFormat; }
        public AutoSnapshot getAutoSnapshot() { return autoSnapshot; }

        /** Automatic snapshots while recording: 1 on, interval in seconds. */
        public static class AutoSnapshot {
            @SerializedName("Enable")
            private int enable;
            @SerializedName("Interval")
            private int interval;

            public int getEnable() { return enable; }
            public int getInterval() { return interval; }
        }
    }

    /** Section "ShutterSpeed": the shutter code, e.g. "100" for 1/100 s, "2s" for 2 s. */
    public static class ShutterSpeed {
        /**
         * A String because the code mixes forms: a bare number for fractions of a second, and a
         * trailing "s" for whole seconds.
         */
        @SerializedName("Shutter")
        private String shutter;

        public String getShutter() { return shutter; }
    }

    /** Section "VideoEncoderConfiguration", one per stream id. */
    public static class VideoEncoderConfiguration {
        /**
         * Only this section has setters. Code can fill it for one stream id and serialize it for
         * the POST.
         */
        @SerializedName("StreamId")
        private int streamId;
        @SerializedName("Encoding")
        private String encoding;
        @SerializedName("Resolution")
        private String resolution;

        public int getStreamId() { return streamId; }
        public void setStreamId(int streamId) { this.streamId = streamId; }
        public String getEncoding() { return encoding; }
        public void setEncoding(String encoding) { this.encoding = encoding; }
        public String getResolution() { return resolution; }
        public void setResolution(String resolution) { this.resolution = resolution; }
    }

    /** Section "VideoSourceConfiguration". */
    public static class VideoSourceConfiguration {
        @SerializedName("AntiFlicker")
        private String antiFlicker;
        @SerializedName("Rotation")
        private int rotation;
        @SerializedName("VideoStandard")
        private String videoStandard;

        public String getAntiFlicker() { return antiFlicker; }
        public int getRotation() { return rotation; }
        public String getVideoStandard() { return videoStandard; }
    }

    /** Section "VideoSourceConfigurationOptions": the values the video source accepts. */
    public static class VideoSourceConfigurationOptions {
        /**
         * Lists of accepted values, null when the key is absent. Rotation entries are boxed
         * Integers as Gson needs for a generic list.
         */
        @SerializedName("AntiFlicker")
        private List<String> antiFlicker;
        @SerializedName("Rotation")
        private List<Integer> rotation;

        public List<String> getAntiFlicker() { return antiFlicker; }
        public List<Integer> getRotation() { return rotation; }
    }

    /** Section "WhiteBalance": mode code and colour temperature in K. */
    public static class WhiteBalance {
        @SerializedName("Mode")
        private String mode;
        /**
         * An int in kelvin; 0 when absent, which no real colour temperature is.
         */
        @SerializedName("ColorTemperature")
        private int colorTemperature;

        public String getMode() { return mode; }
        public int getColorTemperature() { return colorTemperature; }
    }

    /** Section "ZoomFactor": digital zoom in percent, 100..200. */
    public static class ZoomFactor {
        /**
         * Stays 0 when absent, outside the 100..200 range, so a missing value can be told from a
         * real one.
         */
        @SerializedName("ZoomValue")
        private int zoomValue;

        public int getZoomValue() { return zoomValue; }
    }
}
