/*
 * Mutable holder for one flight's summary: id, serial, distance, duration, take-off time and
 * place, media counts, firmware text, and a favourite flag. It also keeps a list of FileInfo
 * entries attached to the flight. Unset strings are null and numbers are 0, unlike
 * FlightRecordBean, whose string getters turn null into "". Take-off time and the id timestamp are
 * kept as strings here, while FlightRecordBean keeps createTime as a long.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import java.util.ArrayList;

public class FetchFlightRecord {

    private String flyrecordId; //飞行 ID
    private String flyrecordIdCreateTime;//飞行 ID 存储的时间戳
    private String proSN; //无人机序列号
    private float flyDistance;//飞行距离
    private int flyTimeDuration;//飞行时长
    private String takeoffTime;//起飞时间
    private String locationName;// 起飞地点
    private int imageCount;
    private int videoCount;
    private String firewareInfo;
    private boolean isFavorite; //是否被收藏
    /**
     * Starts as an empty list so addFileInfos works without setFileInfos being called first.
     */
    private ArrayList<FileInfo> fileInfos = new ArrayList<>();

    public String getFlyrecordId() {
        return flyrecordId;
    }

    public void setFlyrecordId(String flyrecordId) {
        this.flyrecordId = flyrecordId;
    }

    public String getProSN() {
        return proSN;
    }

    public void setProSN(String proSN) {
        this.proSN = proSN;
    }

    public float getFlyDistance() {
        return flyDistance;
    }

    public void setFlyDistance(float flyDistance) {
        this.flyDistance = flyDistance;
    }

    public int getFlyTimeDuration() {
        return flyTimeDuration;
    }

    public void setFlyTimeDuration(int flyTimeDuration) {
        this.flyTimeDuration = flyTimeDuration;
    }

    public String getTakeoffTime() {
        return takeoffTime;
    }

    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getFirewareInfo() {
        return firewareInfo;
    }

    public void setFirewareInfo(String firewareInfo) {
        this.firewareInfo = firewareInfo;
    }

    public String getFlyrecordIdCreateTime() {
        return flyrecordIdCreateTime;
    }

    public void setFlyrecordIdCreateTime(String flyrecordIdCreateTime) {
        this.flyrecordIdCreateTime = flyrecordIdCreateTime;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<FileInfo> getFileInfos() {
        return fileInfos;
    }

    /**
     * Stores the caller's list reference as given; passing null makes a later addFileInfos throw
     * NullPointerException.
     */
    public void setFileInfos(ArrayList<FileInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    /**
     * Appends to whichever list is currently stored, including one supplied through setFileInfos.
     */
    public void addFileInfos(FileInfo fileInfo) {
        this.fileInfos.add(fileInfo);
    }
}
