/*
 * Names the four mission kinds that the guidance utilities switch on.
 */
package com.ixteto.modelb.view.aircraft.utils;

public enum MissionTypeEnum {
    ORBIT,WAYPOINT,TRACKING,VIEWPOINT;
}
