/*
 * Maps each module kind to a fixed display string and back, and groups the kinds into overlapping
 * families through static predicates. find turns a string into a constant and falls back to UNKNOW
 * when nothing matches, so it never returns null. The predicates call equals on their argument, so
 * they throw a NullPointerException when passed null.
 */
package com.ixteto.modelblib.lib.domain.model.modelchoice.bean;

public enum ModuleType {

    CAMERA("Camera"),
    DYNAMICTRACK("DynamicTrack"),
    VIEWPOINT("ViewPoint"),
    ORBIT("Orbit"),
    WAYPOINT("Waypoint"),
    FOLLOW("Follow"),
    PANO("360°Pano"),
    VR("VR"),

    MISSION_WAYPOINT("MissionWaypoint"),

    MISSION_RECTANGLE("MissionRectangle"),

    MISSION_POLYGON("MissionPolygon"),

    UNKNOW("UNKNOW");

    private final String value;

    ModuleType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive: "camera" or "Camera " gives UNKNOW, and PANO needs the
     * degree sign in "360°Pano". UNKNOW is not tested, so find("UNKNOW") reaches the fallback and
     * still returns UNKNOW.
     */
    public static ModuleType find(String value) {
        return CAMERA.value().equals(value) ? CAMERA
                : DYNAMICTRACK.value().equals(value) ? DYNAMICTRACK
                : VIEWPOINT.value().equals(value) ? VIEWPOINT
                : ORBIT.value().equals(value) ? ORBIT
                : WAYPOINT.value().equals(value) ? WAYPOINT
                : FOLLOW.value().equals(value) ? FOLLOW
                : PANO.value().equals(value) ? PANO
                : VR.value().equals(value) ? VR
                : MISSION_WAYPOINT.value().equals(value) ? MISSION_WAYPOINT
                : MISSION_RECTANGLE.value().equals(value) ? MISSION_RECTANGLE
                : MISSION_POLYGON.value().equals(value) ? MISSION_POLYGON
                : UNKNOW;
    }

    /**
     * The families overlap. DYNAMICTRACK and VIEWPOINT are intelligent and also visual. WAYPOINT,
     * ORBIT and FOLLOW are intelligent and also mission types. The three MISSION_ constants are
     * mission types only.
     */
    public static boolean isIntelligentModuleType(ModuleType type){
        return type.equals(ModuleType.DYNAMICTRACK)
                || type.equals(ModuleType.VIEWPOINT)
                || type.equals(ModuleType.WAYPOINT)
                || type.equals(ModuleType.ORBIT)
                || type.equals(ModuleType.FOLLOW);
    }

    /**
     * Every visual type is also intelligent, and no visual type is a mission type.
     */
    public static boolean isVisualModuleType(ModuleType type){
        return type.equals(ModuleType.DYNAMICTRACK)
                || type.equals(ModuleType.VIEWPOINT);
    }

    public static boolean isMissionModuleType(ModuleType type){
        return type.equals(ModuleType.WAYPOINT)
                || type.equals(ModuleType.ORBIT)
                || type.equals(ModuleType.FOLLOW)
                || type.equals(ModuleType.MISSION_WAYPOINT)
                || type.equals(ModuleType.MISSION_RECTANGLE)
                || type.equals(ModuleType.MISSION_POLYGON)
                ;
    }
}
