package com.ixteto.bean.camera;

import com.google.gson.annotations.SerializedName;

/**
 * The camera's running state, read from GET /status and pushed to the system status listeners.
 * Events (a media status, a changed setting) carry an id that the camera counts up, so a listener
 * sees each event once however often it polls.
 */
public class CameraSystemStatus {
    /** Media mode code, the same code as CameraAllSettings.CameraMode. */
    @SerializedName("CurrentMode")
    private String currentMode;
    /** WorkState value: 0 idle, 1 capture, 2 record, 3 photo while recording. */
    @SerializedName("WorkState")
    private int workState;
    /** Seconds recorded in the current video. */
    @SerializedName("RecordTime")
    private int recordTime;
    /** Seconds that can still be recorded. */
    @SerializedName("TotalTimeCanRecord")
    private int totalTimeCanRecord;
    @SerializedName("VideoCount")
    private int videoCount;
    /** SDCardState value. */
    @SerializedName("SDCardState")
    private int sdCardState;
    /** SDCardState value of the flash memory card. */
    @SerializedName("FMCState")
    private int fmcState;
    @SerializedName("LeftPhotoNum")
    private int leftPhotoNum;
    @SerializedName("ISO")
    private int iso;
    @SerializedName("Shutter")
    private String shutter;
    @SerializedName("Exposure")
    private double exposure;
    @SerializedName("ZoomValue")
    private int zoomValue;
    /** Degrees Celsius. */
    @SerializedName("Temperature")
    private int temperature;
    /** The last media event: its id, MediaStatus value and the file it wrote. */
    @SerializedName("MediaEventId")
    private int mediaEventId;
    @SerializedName("MediaStatus")
    private int mediaStatus;
    @SerializedName("FileName")
    private String fileName;
    /** The last changed setting: its id and section name. */
    @SerializedName("SettingEventId")
    private int settingEventId;
    @SerializedName("SettingName")
    private String settingName;

    public String getCurrentMode() { return currentMode; }
    public int getWorkState() { return workState; }
    public int getRecordTime() { return recordTime; }
    public int getTotalTimeCanRecord() { return totalTimeCanRecord; }
    public int getVideoCount() { return videoCount; }
    public int getSDCardState() { return sdCardState; }
    public int getFMCState() { return fmcState; }
    public int getLeftPhotoNum() { return leftPhotoNum; }
    public int getISO() { return iso; }
    public String getShutter() { return shutter; }
    public double getExposure() { return exposure; }
    public int getZoomValue() { return zoomValue; }
    public int getTemperature() { return temperature; }
    public int getMediaEventId() { return mediaEventId; }
    public int getMediaStatus() { return mediaStatus; }
    public String getFileName() { return fileName; }
    public int getSettingEventId() { return settingEventId; }
    public String getSettingName() { return settingName; }
}
