/*
 * Entity for one row of the FlightRecord table, used by DHFlightRecord for both writes and reads.
 * String getters return "" for null or empty values and a trimmed value otherwise, so the database
 * layer never writes null for those columns. Two beans are equal when they have the same serial,
 * ignoring case, and the same createTime; id and the other fields are not compared.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 飞行记录对应的实体，和 FlightRecordTable 的字段是对应的
 *
 */
public class FlightRecordBean implements Serializable {

    /**
     * Row id; it stays 0 until DHFlightRecord.save or a query sets it, and
     * delete(FlightRecordBean) and update match rows on it.
     */
    private int id;

    private String flightRecordId = ""; //飞行 ID

    private boolean isCollect; // 是否被收藏

    private String fileName = "";//保存的名称

    private String uniqFilename = "";

    private String proSN = ""; //无人机序列号

    private String userId = "";//用户 ID

    private long createTime = 0;//飞行记录生成时间

    private String location = ""; //地点

    private float distance = 0; //飞行长度

    private int flightTime = 0;//飞行时间

    /**
     * Replaces a null, empty or whitespace-only userId with user_default; setUserId can still set
     * any value afterwards, including null.
     */
    public FlightRecordBean() {
        if (TextUtils.isEmpty(userId) || userId.trim().length() == 0) {
            userId = "user_default";
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFlightRecordId() {
        // Same normalisation as the other string getters: " A1 " becomes "A1" and null becomes "".
        return TextUtils.isEmpty(flightRecordId) ? "" : flightRecordId.trim();
    }

    public void setFlightRecordId(String flightRecordId) {
        this.flightRecordId = flightRecordId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getFileName() {
        return TextUtils.isEmpty(fileName) ? "" : fileName.trim();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUniqFilename() {
        return TextUtils.isEmpty(uniqFilename) ? "" : uniqFilename.trim();
    }

    public void setUniqFilename(String uniqFilename) {
        this.uniqFilename = uniqFilename;
    }

    public String getProSN() {
        return TextUtils.isEmpty(proSN) ? "" : proSN.trim();
    }

    public void setProSN(String proSN) {
        this.proSN = proSN;
    }

    public String getUserId() {
        return TextUtils.isEmpty(userId) ? "" : userId.trim();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return TextUtils.isEmpty(location) ? "" : location.trim();
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getFlightTime() {
        return flightTime;
    }

    public void setFlightTime(int flightTime) {
        this.flightTime = flightTime;
    }

    /**
     * Ignores id, so a saved bean and an unsaved copy of the same flight are equal; for example,
     * serials "ab1" and "AB1" with the same createTime compare equal.
     */
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof FlightRecordBean) {
            FlightRecordBean object = (FlightRecordBean) obj;
            String SN = object.getProSN();
            long createTime = object.getCreateTime();
            if (this.getProSN().equalsIgnoreCase(SN) && this.getCreateTime() == createTime) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Prints the raw fields rather than the trimmed getter values, so a null name shows as "null".
     */
    public String toString() {
        return "id:" + id +
                "  flightRecordId:" + flightRecordId +
                "  fileName:" + fileName +
                "  userId:" + userId;
    }
}
