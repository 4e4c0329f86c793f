package com.ixteto.modelblib.lib.domain.core.database.newMission.jniHelper;

import com.ixteto.camera.hardware.BaseCameraAndGimbalHardware;
import com.ixteto.camera.hardware.XB015CameraAndGimbalHardware;

/**
 * 航线路径规划 (in Java; the class keeps its name from the native interface it replaces)
 */

public class NativeHelper {
    /** The planner's error code for an area it cannot plan: fewer than three vertices, no area or no height. */
    public static final int ERROR_INVALID_AREA = 1;
    private static final double METERS_PER_DEGREE = 6371008.8 * Math.PI / 180;
    private static final BaseCameraAndGimbalHardware CAMERA = new XB015CameraAndGimbalHardware();

    /**
     * 建图规划: parallel flight lines across the area, joined end to end, each turning back where
     * the last ended. The camera looks straight down with its picture's width across the lines, so
     * the lines lie (1 - sideOverlap) of the picture's ground width apart and the photos (1 -
     * forwardOverlap) of its ground length. The area is measured flat around its first vertex.
     *
     * @param boundarys      航线边界: latitude, longitude, flight height triples
     * @param speed          flight speed, m/s
     * @param sideOverlap    side overlap, a fraction
     * @param forwardOverlap forward overlap, a fraction
     * @param mode           0: the course angle that needs the fewest lines, 1: courseAngle
     * @param courseAngle    direction of the lines, degrees clockwise from north
     */
    public static PathPlanningResult getMappingMissionPath(double[] boundarys, double speed,
                                                           double sideOverlap, double forwardOverlap,
                                                           double mode, double courseAngle) {
        int n = boundarys.length / 3;
        double height = n > 0 ? boundarys[2] : 0;
        double spacing = 2 * height * Math.tan(Math.toRadians(CAMERA.getHorizontalAngle() / 2)) * (1 - sideOverlap);
        double photoSpacing = 2 * height * Math.tan(Math.toRadians(CAMERA.getVerticalAngle() / 2)) * (1 - forwardOverlap);
        // vertices in metres east (x) and north (y) of the first one
        double[] x = new double[n], y = new double[n];
        double area = 0;
        for (int i = 0; i < n; i++) {
            x[i] = (boundarys[i * 3 + 1] - boundarys[1]) * METERS_PER_DEGREE * Math.cos(Math.toRadians(boundarys[0]));
            y[i] = (boundarys[i * 3] - boundarys[0]) * METERS_PER_DEGREE;
        }
        for (int i = 0; i < n; i++) {
            area += x[i] * y[(i + 1) % n] - x[(i + 1) % n] * y[i];
        }
        if (n < 3 || Math.abs(area) / 2 < 1 || spacing <= 0 || photoSpacing <= 0) {
            return new PathPlanningResult(0, 0, 0, courseAngle, ERROR_INVALID_AREA, new double[0]);
        }
        if (mode == 0) {
            // the narrowest width of the area lies across one of its edges: fly along that edge
            double best = Double.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                double angle = Math.toDegrees(Math.atan2(x[(i + 1) % n] - x[i], y[(i + 1) % n] - y[i]));
                double[] across = span(x, y, angle + 90);
                if (across[1] - across[0] < best - 1e-6) {
                    best = across[1] - across[0];
                    courseAngle = (angle + 360) % 360;
                }
            }
        }
        double ux = Math.sin(Math.toRadians(courseAngle)), uy = Math.cos(Math.toRadians(courseAngle));
        double[] across = span(x, y, courseAngle + 90);
        int lines = Math.max(1, (int) Math.ceil((across[1] - across[0]) / spacing));
        double[] path = new double[lines * 4];
        double flyLength = 0, pictNum = 0, lastX = 0, lastY = 0;
        for (int k = 0; k < lines; k++) {
            double v = (across[0] + across[1]) / 2 + (k - (lines - 1) / 2.0) * spacing;
            // where this line crosses the boundary: from its first to its last crossing
            double from = Double.MAX_VALUE, to = -Double.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                double vi = x[i] * uy - y[i] * ux, vj = x[j] * uy - y[j] * ux;
                if (vi != vj && Math.min(vi, vj) <= v && v <= Math.max(vi, vj)) {
                    double t = (v - vi) / (vj - vi);
                    double u = (x[i] + t * (x[j] - x[i])) * ux + (y[i] + t * (y[j] - y[i])) * uy;
                    from = Math.min(from, u);
                    to = Math.max(to, u);
                }
            }
            for (int end = 0; end < 2; end++) {
                double u = (end == k % 2) ? from : to;
                double px = u * ux + v * uy, py = u * uy - v * ux;
                if (k + end > 0) {
                    flyLength += Math.hypot(px - lastX, py - lastY);
                }
                lastX = px;
                lastY = py;
                path[k * 4 + end * 2] = boundarys[0] + py / METERS_PER_DEGREE;
                path[k * 4 + end * 2 + 1] = boundarys[1] + px / (METERS_PER_DEGREE * Math.cos(Math.toRadians(boundarys[0])));
            }
            pictNum += Math.floor((to - from) / photoSpacing) + 1;
        }
        return new PathPlanningResult(flyLength, speed > 0 ? flyLength / speed : 0, pictNum, courseAngle, 0, path);
    }

    /** Least and greatest distance of the vertices along the compass direction given (degrees). */
    private static double[] span(double[] x, double[] y, double degrees) {
        double dx = Math.sin(Math.toRadians(degrees)), dy = Math.cos(Math.toRadians(degrees));
        double[] result = {Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < x.length; i++) {
            result[0] = Math.min(result[0], x[i] * dx + y[i] * dy);
            result[1] = Math.max(result[1], x[i] * dx + y[i] * dy);
        }
        return result;
    }
}
