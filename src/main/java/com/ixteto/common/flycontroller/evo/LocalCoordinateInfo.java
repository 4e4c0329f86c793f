package com.ixteto.common.flycontroller.evo;

/**
 * Position of the aircraft relative to home: the home point, the current position, height and
 * distance from home in metres, and speeds in metres per second (x north, y east, z down).
 */
public interface LocalCoordinateInfo {
    double getLatitude();

    double getLongitude();

    float getAltitude();

    double getHomeLatitude();

    double getHomeLongitude();

    float getHomeAltitude();

    int getDistance();

    float getSpeed();

    float getXSpeed();

    float getYSpeed();

    float getZSpeed();
}
