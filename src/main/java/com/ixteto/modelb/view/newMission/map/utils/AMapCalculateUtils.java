/*
 * Geometry helpers for drawing missions on an AMap map. They offset a point by a distance along a
 * heading, find the spherical midpoint of two points, sample points along a circular arc, and
 * measure distances and angles around a centre. getArc, getAngle and getHorizontalAngle measure
 * angles with atan2 on raw degree differences, with longitude as x and latitude as y, and
 * normalise them to [0, 2π) counterclockwise from east. Metre offsets become degree deltas through
 * GraphUtils.getLat and getLng, and metre distances come from DistanceUtils. All methods are
 * static and keep no state.
 */
package com.ixteto.modelb.view.newMission.map.utils;

import com.amap.api.maps.model.LatLng;
import com.ixteto.modelb.view.newMission.map.enums.Direction;
import com.ixteto.modelblib.util.DistanceUtils;

import java.util.ArrayList;
import java.util.List;

public class AMapCalculateUtils {

    /**
     * 计算圆与线段（直线）的交点
     *
     * @param cLatLng 圆心
     * @param r       半径(米)
     * @param sLatLng 直线起点
     * @param eLatLng 直线终点
     * @return 交点
     */
    public static LatLng getCircleAndLinePoint(LatLng cLatLng, double r, LatLng sLatLng, LatLng eLatLng) {
        //计算直线与水平方向的夹角(弧度制)
        double tanA = (eLatLng.latitude - sLatLng.latitude) / (eLatLng.longitude - sLatLng.longitude);
        // The heading is taken from degree differences, not metres. Equal longitudes make tanA
        // infinite, so atan yields ±π/2 and the offset is purely north or south.
        double aTanA = Math.atan(tanA);
        //计算直线与圆的交点相对于圆心的坐标偏移值
        double sinA = Math.sin(aTanA);
        double cosA = Math.cos(aTanA);
        // Only magnitudes are kept because atan loses the quadrant; the signs are restored below
        // from the start-to-end direction. Example: start (0,0) and end (-1,-1) give tanA 1, angle
        // π/4 and both offsets r·0.707, then both are negated, placing the result south-west of
        // the centre.
        double rDy = Math.abs(r * sinA);
        double rDx = Math.abs(r * cosA);
        //计算经纬度增量
        double dLat = GraphUtils.getLat(rDy);
        // Degrees of longitude per metre depend on latitude, so the centre's latitude is used for
        // this conversion.
        double dLng = GraphUtils.getLng(cLatLng.latitude, rDx);
        //修正在圆心左侧的情况
        if (eLatLng.longitude < sLatLng.longitude) {
            dLng = -1 * dLng;
        }
        //同理修正在圆心下部的情况
        if (eLatLng.latitude < sLatLng.latitude) {
            dLat = -1 * dLat;
        }
        //返回交点经纬度
        return new LatLng(cLatLng.latitude + dLat, cLatLng.longitude + dLng);
    }

    public static LatLng midPoint(LatLng point1, LatLng point2) {
        // Standard great-circle midpoint with inputs and output in degrees. Example: (0,0) and
        // (0,90) give Bx 0 and By 1, so the latitude is atan2(0, √2) = 0 and the longitude is
        // atan2(1, 1) = 45°. The longitude is not wrapped back into [-180, 180].
        double dLon = Math.toRadians(point2.longitude - point1.longitude);
        //convert to radians
        double latitude1 = Math.toRadians(point1.latitude);
        double latitude2 = Math.toRadians(point2.latitude);
        double longitude1 = Math.toRadians(point1.longitude);
        double Bx = Math.cos(latitude2) * Math.cos(dLon);
        double By = Math.cos(latitude2) * Math.sin(dLon);
        double latitude3 = Math.atan2(Math.sin(latitude1) + Math.sin(latitude2), Math.sqrt((Math.cos(latitude1) + Bx)
                * (Math.cos(latitude1) + Bx) + By * By));
        double longitude3 = longitude1 + Math.atan2(By, Math.cos(latitude1) + Bx);
        return new LatLng(Math.toDegrees(latitude3), Math.toDegrees(longitude3));
    }

    // 获取圆弧上的点
    public static List<LatLng> getArc(LatLng center, LatLng startPoint, LatLng endPoint, Direction direction) {
        // Builds the arc from startPoint to endPoint around center in the given direction, as
        // about 50 evenly spaced samples plus endPoint. When both points lie at the same angle,
        // only the two given points are returned. The first sample is recomputed from r and a1
        // rather than copied from startPoint.
        List<LatLng> arc = new ArrayList<>();
        //半径
        double r;
        //经纬度增量
        double dLat,dLng;
        //当前弧度
        double a;
        //起始弧度
        double a1;
        //终点弧度
        double a2;
        //相对圆心的偏移量
        double x1,y1;
        double x2,y2;
        // The radius comes from the start point alone; the end point's own distance plays no part.
        r = DistanceUtils.distanceBetweenPoints(startPoint.latitude,startPoint.longitude,center.latitude,center.longitude);
        //相对偏移坐标
        x1 = startPoint.longitude - center.longitude;
        y1 = startPoint.latitude - center.latitude;
        x2 = endPoint.longitude - center.longitude;
        y2 = endPoint.latitude - center.latitude;
        //起始点终点的弧度
        a1 = Math.atan2(y1, x1) - Math.atan2(0, 0);
        // Math.atan2(0, 0) is 0, so each angle stays as atan2 returned it, within [-π, π].
        a2 = Math.atan2(y2, x2) - Math.atan2(0, 0);
        //起始点和终点弧度归一化
        if (a1 > Math.PI) a1 -= 2 * Math.PI; else if (a1 < -Math.PI) a1 += 2 * Math.PI;
        if (a2 > Math.PI) a2 -= 2 * Math.PI; else if (a2 < -Math.PI) a2 += 2 * Math.PI;
        // Because atan2 stays within [-π, π], only these two lines change anything. They lift
        // negative angles by 2π, leaving a1 and a2 in [0, 2π); for example, due south, -π/2,
        // becomes 3π/2.
        if (a1 >= -Math.PI && a1 < 0){a1 = a1 + 2 * Math.PI;}
        if (a2 >= -Math.PI && a2 < 0){a2 = a2 + 2 * Math.PI;}
        // Only exact equality counts here, so coinciding angles never produce a full circle.
        if (a1 == a2){
            arc.add(startPoint);
            arc.add(endPoint);
        }else {
            // Step for the non-wrapping cases: one fiftieth of the angular difference.
            double gap = Math.abs(a1 - a2) / 50;
            //逆时针
            if (direction == Direction.CCW){
                //如果终点在起点逆时针方向侧
                if (a1 < a2){
                    for (a = a1; a < a2; a = a + gap){
                        x1 = r * Math.cos(a);
                        y1 = r * Math.sin(a);
                        dLat = GraphUtils.getLat(y1);
                        // The longitude scale is taken at each sample's own latitude,
                        // center.latitude + dLat.
                        dLng = GraphUtils.getLng(center.latitude + dLat, x1);
                        arc.add(new LatLng(center.latitude + dLat, center.longitude + dLng));
                    }
                }else {//终点在起点顺时针方向侧
                    // The counterclockwise path crosses angle 0, so it splits into b1 (a1 up to
                    // 2π) and b2 (0 up to a2). Both gaps reduce to (b1 + b2) / 50. Example: a1 =
                    // 350° and a2 = 10° give b1 = b2 = 10° and a step of 0.4°.
                    double b1 = 2 * Math.PI - a1;
                    double b2 = a2;
                    gap = b1 / (b1 / (b1 + b2) * 50);
                    double gap2 = b2 / (b2 / (b1 + b2) * 50);
                    for (a = a1; a <= 2 * Math.PI; a = a + gap){
                        x1 = r * Math.cos(a);
                        y1 = r * Math.sin(a);
                        dLat = GraphUtils.getLat(y1);
                        dLng = GraphUtils.getLng(center.latitude + dLat, x1);
                        arc.add(new LatLng(center.latitude + dLat, center.longitude + dLng));
                    }
                    for (a = 0; a < a2; a = a + gap2){
                        x1 = r * Math.cos(a);
                        y1 = r * Math.sin(a);
                        dLat = GraphUtils.getLat(y1);
                        dLng = GraphUtils.getLng(center.latitude + dLat, x1);
                        arc.add(new LatLng(center.latitude + dLat, center.longitude + dLng));
                    }
                }
            }else {//顺时针
                //如果终点在起点顺时针方向侧
                if (a1 > a2){
                    // Clockwise with a1 above a2, so the angle falls straight from a1 toward a2
                    // without crossing 0.
                    for (a = a1; a > a2; a = a - gap){
                        x1 = r * Math.cos(a);
                        y1 = r * Math.sin(a);
                        dLat = GraphUtils.getLat(y1);
                        dLng = GraphUtils.getLng(center.latitude + dLat, x1);
                        arc.add(new LatLng(center.latitude + dLat, center.longitude + dLng));
                    }
                }else {//终点在起点逆时针方向侧
                    // The clockwise path crosses 0, so it runs from a1 down to 0 and then from 2π
                    // down to a2. Each gap again equals the whole sweep divided by 50.
                    double b1 = a1;
                    double b2 = 2 * Math.PI - a2;
                    gap = b1 / (b1 / (b1 + b2) * 50);
                    double gap2 = b2 / (b2 / (b1 + b2) * 50);
                    for (a = a1; a >= 0; a = a - gap){
                        x1 = r * Math.cos(a);
                        y1 = r * Math.sin(a);
                        dLat = GraphUtils.getLat(y1);
                        dLng = GraphUtils.getLng(center.latitude + dLat, x1);
                        arc.add(new LatLng(center.latitude + dLat, center.longitude + dLng));
                    }
                    for (a = 2 * Math.PI; a > a2; a = a - gap2){
                        x1 = r * Math.cos(a);
                        y1 = r * Math.sin(a);
                        dLat = GraphUtils.getLat(y1);
                        dLng = GraphUtils.getLng(center.latitude + dLat, x1);
                        arc.add(new LatLng(center.latitude + dLat, center.longitude + dLng));
                    }
                }
            }
            // endPoint is appended as given, since every loop stops short of a2.
            arc.add(endPoint);
        }
        return arc;
    }

    // 两点之间距离
    public static float getPointDistance(LatLng point1, LatLng point2){
        return DistanceUtils.distanceBetweenPoints(
                point1.latitude,point1.longitude,
                point2.latitude,point2.longitude);
    }

    // 获取起点终点之间的角度，逆时针为负值，顺时针为正值
    public static double getAngle(LatLng start, LatLng center, LatLng end){
        // Both angles use getArc's [0, 2π) normalisation, and the difference is not wrapped, so it
        // lies in (-2π, 2π). Example: start due north (π/2) and end due east (0) give +π/2,
        // clockwise. Start 10° and end 350° give -340° in radians, not +20°.
        double a1, a2, x1, y1, x2, y2;
        //相对偏移坐标
        x1 = start.longitude - center.longitude;
        x2 = end.longitude - center.longitude;
        y1 = start.latitude - center.latitude;
        y2 = end.latitude - center.latitude;
        //起始点终点的弧度
        a1 = Math.atan2(y1, x1) - Math.atan2(0, 0);
        a2 = Math.atan2(y2, x2) - Math.atan2(0, 0);
        //起始点和终点弧度归一化
        if (a1 > Math.PI) {
            a1 -= 2 * Math.PI;
        } else if (a1 < -Math.PI) {
            a1 += 2 * Math.PI;
        }
        if (a1 >= -Math.PI && a1 < 0) {
            a1 = a1 + 2 * Math.PI;
        }
        if (a2 > Math.PI) {
            a2 -= 2 * Math.PI;
        } else if (a2 < -Math.PI) {
            a2 += 2 * Math.PI;
        }
        if (a2 >= -Math.PI && a2 < 0) {
            a2 = a2 + 2 * Math.PI;
        }
        return a1 - a2;
    }

    // 获取点与圆心水平方向的夹角
    public static double getHorizontalAngle(LatLng outer, LatLng center){
        // Returns the angle of outer around center in [0, 2π), counterclockwise from east,
        // computed on degree differences. A point due west gives π and one due south gives 3π/2.
        double a1, x1, y1;
        //相对偏移坐标
        x1 = outer.longitude - center.longitude;
        y1 = outer.latitude - center.latitude;
        //该点的弧度
        a1 = Math.atan2(y1, x1) - Math.atan2(0, 0);
        if (a1 > Math.PI) {
            a1 -= 2 * Math.PI;
        } else if (a1 < -Math.PI) {
            a1 += 2 * Math.PI;
        }
        if (a1 >= -Math.PI && a1 < 0) {
            a1 = a1 + 2 * Math.PI;
        }
        return a1;
    }
}
