/*
 * Holds a waypoint mission: mission-wide settings and the list of waypoints, both inside a params
 * object the bean creates itself. Each WaypointsBean carries its own position, altitude, speed,
 * heading mode and camera angles as ints. Fields left unset keep Java's default of 0, except
 * timelapse, which starts at -1. A new bean therefore has finish action unknown, obstacle
 * avoidance off, lost-control action invalid and no timelapse.
 */
package com.ixteto.modelblib.lib.domain.model.mission.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A waypoint mission as planned on the map. Coordinates are degrees scaled by 10^7; altitude and
 * speed are in the display unit.
 */
public class MissionWaypointBean {

    /**
     * Created with the bean, so getParams is not null until setParams is given null; setParams
     * keeps the given object itself rather than a copy.
     */
    private ParamsBean params = new ParamsBean();

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        /**
         * Stored on its own: nothing in this class sets it from waypoints or checks it against
         * waypoints.size(), so a caller that edits the list has to update this count as well.
         */
        private int numberOfWaypoints;
        /**
         * 0 unknown, 1 stop on last point, 2 return home, 3 land on last point, 4 return to first
         * point, 5 keep on last point
         */
        private int finishAction;
        /**
         * 1: timelapse photos along the wayline
         */
        private int cameraAction;
        /**
         * Timelapse interval, -1 for none.
         */
        private int timelapse = -1;
        /**
         * -1 unknown, 0 off, 1 hover, 2 horizontal, 3 climb first
         */
        private int obstacleAvoidanceMode;
        /**
         * 0 invalid, 1 return home, 2 continue
         */
        private int lostControlAction;
        /**
         * Starts as an empty ArrayList. getWaypoints hands out this same list, so adding to it
         * changes the bean, and setWaypoints keeps the caller's list itself.
         */
        private List<WaypointsBean> waypoints = new ArrayList<>();

        public int getNumberOfWaypoints() {
            return numberOfWaypoints;
        }

        public void setNumberOfWaypoints(int numberOfWaypoints) {
            this.numberOfWaypoints = numberOfWaypoints;
        }

        public int getFinishAction() {
            return finishAction;
        }

        public void setFinishAction(int finishAction) {
            this.finishAction = finishAction;
        }

        public int getCameraAction() {
            return cameraAction;
        }

        public void setCameraAction(int cameraAction) {
            this.cameraAction = cameraAction;
        }

        public int getTimelapse() {
            return timelapse;
        }

        public void setTimelapse(int timelapse) {
            this.timelapse = timelapse;
        }

        public int getObstacleAvoidanceMode() {
            return obstacleAvoidanceMode;
        }

        public void setObstacleAvoidanceMode(int obstacleAvoidanceMode) {
            this.obstacleAvoidanceMode = obstacleAvoidanceMode;
        }

        public int getLostControlAction() {
            return lostControlAction;
        }

        public void setLostControlAction(int lostControlAction) {
            this.lostControlAction = lostControlAction;
        }

        public List<WaypointsBean> getWaypoints() {
            return waypoints;
        }

        public void setWaypoints(List<WaypointsBean> waypoints) {
            this.waypoints = waypoints;
        }

        public static class WaypointsBean {
            /**
             * Degrees times 10^7, e.g. a latitude of 22.5431° is stored as 225431000; longitude
             * uses the same scale, and the int limit of 2147483647 (about 214.7°) covers the full
             * ±180° range.
             */
            private int latitude;
            private int longitude;
            /**
             * Altitude and speed are whole numbers in the display unit, so a fractional value has
             * to be rounded before it is set.
             */
            private int altitude;
            private int speed;
            /**
             * WaypointHeadingMode value
             */
            private int headingMode;
            private int userdefinedHeading;
            /**
             * Point of interest, degrees scaled by 10^7.
             */
            private int focusLatitude;
            /**
             * Longitude of the same point of interest, at the same 10^7 scale as focusLatitude.
             */
            private int focusLongitude;
            /**
             * cameraPitch and cameraYaw are whole numbers; nothing in this class limits their
             * range.
             */
            private int cameraPitch;
            private int cameraYaw;

            public int getLatitude() {
                return latitude;
            }

            public void setLatitude(int latitude) {
                this.latitude = latitude;
            }

            public int getLongitude() {
                return longitude;
            }

            public void setLongitude(int longitude) {
                this.longitude = longitude;
            }

            public int getAltitude() {
                return altitude;
            }

            public void setAltitude(int altitude) {
                this.altitude = altitude;
            }

            public int getSpeed() {
                return speed;
            }

            public void setSpeed(int speed) {
                this.speed = speed;
            }

            public int getHeadingMode() {
                return headingMode;
            }

            public void setHeadingMode(int headingMode) {
                this.headingMode = headingMode;
            }

            public int getUserdefinedHeading() {
                return userdefinedHeading;
            }

            public void setUserdefinedHeading(int userdefinedHeading) {
                this.userdefinedHeading = userdefinedHeading;
            }

            public int getFocusLatitude() {
                return focusLatitude;
            }

            public void setFocusLatitude(int focusLatitude) {
                this.focusLatitude = focusLatitude;
            }

            public int getFocusLongitude() {
                return focusLongitude;
            }

            public void setFocusLongitude(int focusLongitude) {
                this.focusLongitude = focusLongitude;
            }

            public int getCameraPitch() {
                return cameraPitch;
            }

            public void setCameraPitch(int cameraPitch) {
                this.cameraPitch = cameraPitch;
            }

            public int getCameraYaw() {
                return cameraYaw;
            }

            public void setCameraYaw(int cameraYaw) {
                this.cameraYaw = cameraYaw;
            }
        }
    }
}
