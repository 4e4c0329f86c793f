/*
 * Enumerates point categories, from normal and home points through hover, vertex, insert and
 * forced-landing points, with UNKNOWN as the fallback.
 */
package com.ixteto.modelb.view.newMission.setting.model;

public enum SwitchPointType {
    NORMAL,
    HOME_POINT,
    UP_HOVER_POINT,
    DOWN_HOVER_POINT,
    VERTEX_POINT, // vertex point
    FIRST_INSERT,
    END_INSERT,
    FORCE_LANDING,
    UNKNOWN
}
