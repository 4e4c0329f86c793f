/*
 * Holds what the mapping planner returns: length, time, photo count, chosen course angle, error
 * code and the flight lines as a flat array. It turns that array into map points on request.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.jniHelper;

import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Made by NativeHelper.getMappingMissionPath.
 */
public class PathPlanningResult {
    /**
     * 飞行距离
     */
    private double flyLength;
    /**
     * 飞行时间
     */
    private double flyTime;
    /**
     * 拍摄照片数
     */
    private double pictNum;
    /**
     * 最优航向角
     */
    private double optCourseAngle;
    /**
     * 错误码
     */
    private int errorCode;

    private List<IxtetoLatLng> whiteLatLngList = new ArrayList<>();

    private double[] whiteLineList;
    private double directionDegree;

    /**
     * Package-private, so only classes in this package can build it. The planner's error result
     * carries an empty array, so no points come from it.
     */
    PathPlanningResult(double flyLength, double flyTime, double pictNum, double optCourseAngle, int errorCode, double[] whiteLineList) {
        this.flyLength = flyLength;
        this.flyTime = flyTime;
        this.pictNum = pictNum;
        this.optCourseAngle = optCourseAngle;
        this.errorCode = errorCode;
        this.whiteLineList = whiteLineList;
    }

    public double getFlyLength() {
        return flyLength;
    }

    public double getFlyTime() {
        return flyTime;
    }

    public double getPictNum() {
        return pictNum;
    }

    public double getOptCourseAngle() {
        return optCourseAngle;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Rebuilds the one shared list on each call and returns that same list, so a list returned
     * earlier is refilled too. Values are read two at a time as latitude and longitude, and any
     * pair with a NaN is dropped; {30.1, 120.2, NaN, 120.3} gives one point.
     */
    public List<IxtetoLatLng> getWhiteLatLngList() {
        whiteLatLngList.clear();
        // whiteLineList 按 纬度、经度 成对排列
        for (int i = 0, len = whiteLineList.length; i < len;) {
            double lat = whiteLineList[i++];
            double lng = whiteLineList[i++];
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                whiteLatLngList.add(new IxtetoLatLng(lat, lng));
            }
        }
        return whiteLatLngList;
    }
}
