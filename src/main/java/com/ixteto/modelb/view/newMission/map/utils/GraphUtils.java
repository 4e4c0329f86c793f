/*
 * Converts metres into latitude or longitude degrees on a sphere of radius R, which the map
 * calculation classes rely on. It also places points on circles in 2D PointF or Point coordinates.
 * Each PointF/Point overload pair computes the same way, with the Point versions truncating
 * results to int.
 */
package com.ixteto.modelb.view.newMission.map.utils;

import android.graphics.Point;
import android.graphics.PointF;

public class GraphUtils {
    private static final double R = 6371229;
    private static final double PRECISION = 0.00000002;
    private static final double PI = Math.PI;

    /**
     * 1度经度弧长是（2*PI*R*cos(纬度)）/360, R是地球半径
     * 经度差 = (180 * 距离）/（PI*R * cos(纬度弧度)）
     *
     * @param lat      纬度
     * @param distance 距离(米)
     * @return 经度差
     */
    public static double getLng(double lat, double distance) {
        // Example: 1000 m is about 0.008993° at the equator and about 0.017986° at latitude 60°,
        // where the cosine is 0.5. Near ±90° the divisor approaches zero and the result grows
        // without bound.
        return (180 * distance) /
                (PI * R * Math.cos((lat * PI) / 180));
    }

    /**
     * 1度纬度弧长是（2*PI* R）/360, R是地球半径
     * 纬度差 = (180 * 距离）/（PI*R）
     *
     * @param distance 距离(米)
     * @return 纬度差
     */
    public static double getLat(double distance) {
        return (180 * distance) / (PI * R);
    }

    public static PointF getArcStartEndPoint(PointF cp, float r, double angle){
        // The angle is negated, so in y-down coordinates a positive angle moves counterclockwise
        // on screen. Example: centre (0,0), r 10 and angle π/2 give (0, -10).
        double dx = r * Math.cos(-1 * angle);
        double dy = r * Math.sin(-1 * angle);
        return new PointF((float)(cp.x + dx), (float)(cp.y + dy));
    }

    public static Point getArcStartEndPoint(Point cp, float r, double angle){
        double dx = r * Math.cos(-1 * angle);
        double dy = r * Math.sin(-1 * angle);
        return new Point((int) (cp.x + dx), (int) (cp.y + dy));
    }

    public static PointF getArcLastPoint(PointF cp, PointF sp, double angle, boolean isCw){
        double a1, a;
        float x1, y1;
        float r = distanceTwoPoints(sp, cp);
        //相对偏移坐标
        x1 = sp.x - cp.x;
        y1 = sp.y - cp.y;
        //起始点的弧度
        a1 = Math.atan2(y1, x1) - Math.atan2(0, 0);
        //起始点弧度归一化
        if (a1 > Math.PI) {
            a1 -= 2 * Math.PI;
        } else if (a1 < -Math.PI) {
            a1 += 2 * Math.PI;
        }
        if (a1 >= -Math.PI && a1 < 0) {
            a1 += 2 * Math.PI;
        }
        // Here the angle is not negated: it is subtracted from the start angle when isCw and added
        // otherwise. Example: cp (0,0), sp (10,0) and π/2 give about (0, 10), or (0, -10) with
        // isCw.
        a = isCw ? a1 + angle * -1 : a1 + angle;
        double dx = r * Math.cos(a);
        double dy = r * Math.sin(a);
        return new PointF((float)(cp.x + dx), (float)(cp.y + dy));
    }

    public static Point getArcLastPoint(Point cp, Point sp, double angle, boolean isCw){
        double a1, a;
        float x1, y1;
        float r = distanceTwoPoints(sp, cp);
        //相对偏移坐标
        x1 = sp.x - cp.x;
        y1 = sp.y - cp.y;
        //起始点的弧度
        a1 = Math.atan2(y1, x1) - Math.atan2(0, 0);
        //起始点弧度归一化
        if (a1 > Math.PI) {
            a1 -= 2 * Math.PI;
        } else if (a1 < -Math.PI) {
            a1 += 2 * Math.PI;
        }
        if (a1 >= -Math.PI && a1 < 0) {
            a1 += 2 * Math.PI;
        }
        a = isCw ? a1 + angle * -1 : a1 + angle;
        double dx = r * Math.cos(a);
        double dy = r * Math.sin(a);
        return new Point((int) (cp.x + dx), (int) (cp.y + dy));
    }

    public static float distanceTwoPoints(PointF p1, PointF p2){
        return (float)Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    public static float distanceTwoPoints(Point p1, Point p2){
        return (float)Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }
}
