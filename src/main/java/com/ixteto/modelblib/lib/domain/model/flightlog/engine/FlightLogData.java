/*
 * Plain data holder for one flight log list row; every setter stores its value unchanged with no
 * range or null checks, and every getter returns it.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

/**
 * One row of the flight log list: where and when, the distance (m), height (m) and time (s) flown, the photos taken and video length (s), and whether the log is uploaded.
 */
public class FlightLogData {
    /**
     * Location and time are kept as text exactly as set; nothing here parses or formats them.
     */
    private String location;
    private String time;
    /**
     * Numeric fields start at 0 and the others at null or false until set, so a row filled only in
     * part reads as zeros.
     */
    private int distance;
    private int flightHeight;
    private int flightTime;
    /**
     * Photo directory path as set; photoNumbers is not counted from it here.
     */
    private String photoDir;
    private int photoNumbers;
    private int videoTime;
    /**
     * False until setUploaded(true) is called; nothing in this class changes it on its own.
     */
    private boolean uploaded;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getFlightHeight() {
        return flightHeight;
    }

    public void setFlightHeight(int flightHeight) {
        this.flightHeight = flightHeight;
    }

    public int getFlightTime() {
        return flightTime;
    }

    public void setFlightTime(int flightTime) {
        this.flightTime = flightTime;
    }

    public String getPhotoDir() {
        return photoDir;
    }

    public void setPhotoDir(String photoDir) {
        this.photoDir = photoDir;
    }

    public int getPhotoNumbers() {
        return photoNumbers;
    }

    public void setPhotoNumbers(int photoNumbers) {
        this.photoNumbers = photoNumbers;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
