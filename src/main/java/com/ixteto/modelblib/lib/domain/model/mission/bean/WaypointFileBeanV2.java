/*
 * Mutable holder for a waypoint file with the same shape as WaypointFileBean: a version number, a
 * DataBean of mission-wide settings, and a list of Waypoint entries. The one difference is that
 * Waypoint keeps Altitude and Speed as double, so fractional values such as 13.5 are kept. Field
 * names keep the exact key spelling from WaypointFildeUtil, so renaming a field changes the key it
 * maps to. Accessors store and return values without checks or copies.
 */
package com.ixteto.modelblib.lib.domain.model.mission.bean;

import java.util.List;

public class WaypointFileBeanV2 {

    /**
     * data : {"NumberOfWaypoints":1,"FinishAction":0,"CameraAction":1,"Timelapse":-1,"ObstacleAvoidanceMode":0,"Waypoints":[{"waypointIndex":0,"Latitude":39.1234567,"Longitude":11.2345678,"Altitude":13,"Speed":7,"HeadingMode":0,"UserdefinedHeading":0}]}
     * waypointsVersion : 1
     */
    private int waypointsVersion;
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public int getWaypointsVersion() {
        return waypointsVersion;
    }

    public void setWaypointsVersion(int waypointsVersion) {
        this.waypointsVersion = waypointsVersion;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * NumberOfWaypoints : 1
         * FinishAction : 0
         * CameraAction : 1
         * Timelapse : -1
         * ObstacleAvoidanceMode : 0
         * Waypoints : [{"waypointIndex":0,"Latitude":39.1234567,"Longitude":11.2345678,"Altitude":13,"Speed":7,"HeadingMode":0,"UserdefinedHeading":0}]
         */
        private int NumberOfWaypoints;
        private int FinishAction;
        private int CameraAction;
        /**
         * Defaults to -1, while the other int settings start at 0, so a bean that never sets it
         * still carries the sample's -1.
         */
        private int Timelapse = -1;
        private int ObstacleAvoidanceMode;
        /**
         * Null until set. NumberOfWaypoints is independent of this list's size and must be kept in
         * step by the caller: two waypoints need NumberOfWaypoints 2.
         */
        private List<Waypoint> Waypoints;

        public int getNumberOfWaypoints() {
            return NumberOfWaypoints;
        }

        public void setNumberOfWaypoints(int NumberOfWaypoints) {
            this.NumberOfWaypoints = NumberOfWaypoints;
        }

        public int getFinishAction() {
            return FinishAction;
        }

        public void setFinishAction(int FinishAction) {
            this.FinishAction = FinishAction;
        }

        public int getCameraAction() {
            return CameraAction;
        }

        public void setCameraAction(int CameraAction) {
            this.CameraAction = CameraAction;
        }

        public int getTimelapse() {
            return Timelapse;
        }

        public void setTimelapse(int Timelapse) {
            this.Timelapse = Timelapse;
        }

        public int getObstacleAvoidanceMode() {
            return ObstacleAvoidanceMode;
        }

        public void setObstacleAvoidanceMode(int ObstacleAvoidanceMode) {
            this.ObstacleAvoidanceMode = ObstacleAvoidanceMode;
        }

        public List<Waypoint> getWaypoints() {
            return Waypoints;
        }

        /**
         * Keeps the given list reference, so the caller and this bean share one list.
         */
        public void setWaypoints(List<Waypoint> Waypoints) {
            this.Waypoints = Waypoints;
        }

    }

    /**
     * One route point; waypointIndex is a free int and is not checked against the point's position
     * in the list.
     */
    public static class Waypoint {
        /**
         * waypointIndex : 0
         * Latitude : 39.1234567
         * Longitude : 11.2345678
         * Altitude : 13
         * Speed : 7
         * HeadingMode : 0
         * UserdefinedHeading : 0
         */
        private int waypointIndex;
        /**
         * Latitude and Longitude are double, keeping seven-decimal values like 39.1234567 and
         * 11.2345678.
         */
        private double Latitude;
        private double Longitude;
        /**
         * Altitude is double here, so a sample integer such as 13 is held as 13.0, and a value
         * like 13.5 keeps its fraction.
         */
        private double Altitude;
        /**
         * Speed is double as well; setSpeed(7.5) stores the value as given, with no range check.
         */
        private double Speed;
        private int HeadingMode;
        private int UserdefinedHeading;

        public int getWaypointIndex() {
            return waypointIndex;
        }

        public void setWaypointIndex(int waypointIndex) {
            this.waypointIndex = waypointIndex;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public double getAltitude() {
            return Altitude;
        }

        public void setAltitude(double Altitude) {
            this.Altitude = Altitude;
        }

        public double getSpeed() {
            return Speed;
        }

        public void setSpeed(double Speed) {
            this.Speed = Speed;
        }

        public int getHeadingMode() {
            return HeadingMode;
        }

        public void setHeadingMode(int HeadingMode) {
            this.HeadingMode = HeadingMode;
        }

        public int getUserdefinedHeading() {
            return UserdefinedHeading;
        }

        public void setUserdefinedHeading(int UserdefinedHeading) {
            this.UserdefinedHeading = UserdefinedHeading;
        }
    }
}
