/*
 * Holds float layout ratios for the aircraft and remote battery header drawings; every value lies
 * between 0 and 1.
 */
package com.ixteto.modelb.view.aircraft.interfaces;

public interface AircraftHeaderBatteryConstant {

    float AIRCRAFT_HORIZONTAL_PADDING_RATIO = 0.1F;
    float AIRCRAFT_VERTICAL_PADDING_RATIO = 0.206F;
    float AIRCRAFT_BATTERY_INNER_MAX_RATIO = 0.71F;
    float REMOTE_HORIZONTAL_PADDING_RATIO = 0.11F;
    float REMOTE_BATTERY_INNER_MAX_RATIO = 0.65F;


    float REMOTE_BATTERY_LEFT_RATIO = 0.482F;
    float REMOTE_BATTERY_HEADER_HEIGHT_RATIO = 0.12F;

}
