/*
 * Holds one orbit mission in a params object that the bean creates itself, so getParams returns a
 * usable ParamsBean on a new bean. All values are plain ints with Java's default of 0, and in the
 * coded fields 0 is the first listed choice: a new bean enters from the nearest point, flies
 * facing forward and turns clockwise. No setter checks its range, so any int set is returned
 * unchanged.
 */
package com.ixteto.modelblib.lib.domain.model.mission.bean;

/**
 * An orbit mission as planned on the map; saved as JSON by MissionReduce.saveOrbitFiles.
 * Coordinates are degrees scaled by 10^7; altitude, radius and speed are in the display unit.
 */
public class MissionOrbitdBean {

    /**
     * Created with the bean, so getParams is never null unless a caller passes null to setParams;
     * setParams keeps the given object itself, not a copy, so later changes to it show here.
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
         * Degrees times 10^7: a latitude of 22.5431° is stored as 225431000.
         */
        private int centerLattidue;
        /**
         * Same scale; an int reaches 2147483647, about 214.7°, so every longitude from -180° to
         * 180° fits.
         */
        private int centerLongitude;
        /**
         * Altitude, radius and speed are whole numbers in the display unit, so a value such as
         * 30.5 has to be rounded before it is set.
         */
        private int centerAltitude;
        private int radius;
        private int speed;
        /**
         * 圈数
         */
        private int cycles;
        /**
         * 剩余角度
         */
        private int remainDegree;
        /**
         * 0 nearest, 1 north, 2 south, 3 east, 4 west
         */
        private int entryDirection;
        /**
         * 0 forward, 1 face to POI, 2 outward, 3 backward, 4 custom
         */
        private int headingDirection;
        /**
         * 0 clockwise, 1 counterclockwise
         */
        private int rotateDirection;

        public int getCenterLattidue() {
            return centerLattidue;
        }

        public void setCenterLattidue(int centerLattidue) {
            this.centerLattidue = centerLattidue;
        }

        public int getCenterLongitude() {
            return centerLongitude;
        }

        public void setCenterLongitude(int centerLongitude) {
            this.centerLongitude = centerLongitude;
        }

        public int getCenterAltitude() {
            return centerAltitude;
        }

        public void setCenterAltitude(int centerAltitude) {
            this.centerAltitude = centerAltitude;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getCycles() {
            return cycles;
        }

        public void setCycles(int cycles) {
            this.cycles = cycles;
        }

        public int getRemainDegree() {
            return remainDegree;
        }

        public void setRemainDegree(int remainDegree) {
            this.remainDegree = remainDegree;
        }

        public int getEntryDirection() {
            return entryDirection;
        }

        public void setEntryDirection(int entryDirection) {
            this.entryDirection = entryDirection;
        }

        public int getHeadingDirection() {
            return headingDirection;
        }

        public void setHeadingDirection(int headingDirection) {
            this.headingDirection = headingDirection;
        }

        public int getRotateDirection() {
            return rotateDirection;
        }

        public void setRotateDirection(int rotateDirection) {
            this.rotateDirection = rotateDirection;
        }
    }
}
