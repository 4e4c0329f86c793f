/*
 * Holds compile-time limits and defaults for mission editing: home and return settings, string
 * keys, routine waypoint mission values and mapping mission values. Most parameters come as a
 * MIN_, MAX_ and DEFAULT_ set with the default inside the range. For example, the waypoint fly
 * height default is 60 within 30–800, speed is 5 within 1–10, and the overlap defaults of 80 and
 * 70 lie within 10–90. Several defaults equal a bound: hover time 60 is the maximum, gimbal pitch
 * 0 is the maximum, and circle radius 10 and laps 1 are minimums. Bounds are declared int while
 * many defaults are float, so comparing a default with its bound promotes the int to float.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

/**
 * Only static constants live here; the class holds no instance state.
 */
public class MissionConstant {

    /**
     * Lies inside the 0–5000 range of MIN_/MAX_WAYPOINT_MAX_FLY_HEIGHT declared below, and equals
     * the 300 upper limits used for the home hover and go-home heights.
     */
    public static final int DEFAULT_WAYPOINT_MAX_FLY_HEIGHT = 300;

    /**
     * Radius range for the home hover point is 70 to 500, and DEFAULT_HOMEPOINT_HOVER_RADIUS (100)
     * falls inside it.
     */
    public final static int MIN_HOME_HOVER_POINT_RADIUS = 70;
    public final static int MAX_HOME_HOVER_POINT_RADIUS = 500;
    /**
     * Height range 50 to 300; the 100 defaults for hover and return heights fall inside both this
     * range and the go-home range below.
     */
    public final static int MIN_HOME_HOVER_POINT_HEIGHT = 50;
    public final static int MAX_HOME_HOVER_POINT_HEIGHT = 300;
    public static final float DEFAULT_HOMEPOINT_RETURN_HEIGHT = 100f;
    public static final float DEFAULT_HOMEPOINT_HOVER_HEIGHT = 100f;
    public final static float DEFAULT_HOMEPOINT_HOVER_RADIUS = 100f;
    public final static float MIN_HOME_TO_DOWN_DISTANCE = 300f;
    /**
     * Same 50 to 300 span as the home hover height range.
     */
    public final static int MIN_HOME_GO_HOME_HEIGHT = 50;
    public final static int MAX_HOME_GO_HOME_HEIGHT = 300;
    /**
     * String keys rather than numeric limits; a lookup matches only the exact case-sensitive
     * value, so the code that writes and the code that reads should share these constants.
     */
    public final static String MISSION_TYPE = "missionType";
    public static final String MISSION_INFO = "missionInfo";
    public static final String WEATHER_WIND_SPEED = "weatherWindSpeed";
    public static final String WEATHER_WIND_DIRECTION = "weatherWindDirection";

    /******************************* Routine Mission ***************************************/
    /**
     * 和上一个航点高度差超过此值重新获取新路点的海拔高度
     */
    public static final int ALTITUDE_GET_POINT_DISTANCE = 200;

    /**
     * 最大任务名称长度
     */
    public static final int MAX_MISSION_NAME_LENGTH = 16;

    /**
     * 航迹绘制线的宽度
     */
    public static final float WAYPOINT_LINE_WIDTH = 7f;

    /**
     * 最小航点飞行高度
     */
    public static final int MIN_WAYPOINT_FLY_HEIGHT = 30;

    /**
     * 最大航点飞行高度
     */
    public static final int MAX_WAYPOINT_FLY_HEIGHT = 800;

    /**
     * 默认航点飞行高度
     */
    public static final float DEFAULT_WAYPOINT_FLY_HEIGHT = 60;

    /**
     * 最小航点飞行速度
     */
    public static final int MIN_WAYPOINT_FLY_SPEED = 1;

    /**
     * 最大航点飞行速度
     */
    public static final int MAX_WAYPOINT_FLY_SPEED = 10;

    /**
     * 默认航点飞行速度
     */
    public static final float DEFAULT_WAYPOINT_FLY_SPEED = 5;

    /**
     * 最小悬停时间
     */
    public static final int MIN_WAYPOINT_HOVER_TIME = 1;

    /**
     * 最大悬停时间
     */
    public static final int MAX_WAYPOINT_HOVER_TIME = 60;

    /**
     * 默认悬停时间
     */
    public static final int DEFAULT_WAYPOINT_HOVER_TIME = 60;

    /**
     * 最小机头朝向
     */
    public static final int MIN_WAYPOINT_DRONE_YAW = 0;
    /**
     * 最大机头朝向
     */
    public static final int MAX_WAYPOINT_DRONE_YAW = 359;

    /**
     * 默认机头朝向
     */
    public static final int DEFAULT_WAYPOINT_DRONE_YAW = 0;

    /**
     * 最小云台俯仰角度
     */
    public static final int MIN_WAYPOINT_GIMBAL_PITCH = -90;

    /**
     * 最大云台俯仰角度
     */
    public static final int MAX_WAYPOINT_GIMBAL_PITCH = 0;

    /**
     * 默认云台俯仰角度
     */
    public static final float DEFAULT_WAYPOINT_GIMBAL_PITCH = 0;

    /**
     * 最小环绕半径
     */
    public static final int MIN_WAYPOINT_CIRCLE_RADIUS = 10;

    /**
     * 最大环绕半径
     */
    public static final int MAX_WAYPOINT_CIRCLE_RADIUS = 100;

    /**
     * 默认环绕半径
     */
    public static final float DEFAULT_WAYPOINT_CIRCLE_RADIUS = 10;

    /**
     * 最小环绕圈数
     */
    public static final int MIN_WAYPOINT_CIRCLE_LAPS = 1;

    /**
     * 最大环绕圈数
     */
    public static final int MAX_WAYPOINT_CIRCLE_LAPS = 99;

    /**
     * 默认环绕圈数
     */
    public static final int DEFAULT_WAYPOINT_CIRCLE_LAPS = 1;

    /**
     * 最小海拔高度
     */
    public static final int MIN_WAYPOINT_MIN_FLY_HEIGHT = 0;

    /**
     * 最大海拔高度
     */
    public static final int MAX_WAYPOINT_MIN_FLY_HEIGHT = 5000;

    /**
     * 最小海拔高度
     */
    public static final int MIN_WAYPOINT_MAX_FLY_HEIGHT = 0;

    /**
     * 最大海拔高度
     */
    public static final int MAX_WAYPOINT_MAX_FLY_HEIGHT = 5000;

    /**
     * 最小拍摄距离
     */
    public static final int MIN_WAYPOINT_SHOOT_DISTANCE = 70;
    /**
     * 最大拍摄距离
     */
    public static final int MAX_WAYPOINT_SHOOT_DISTANCE = 100;

    /**
     * 默认拍摄距离
     */
    public static final float DEFAULT_WAYPOINT_ORBIT_SHOOT_DISTANCE = 70;

    /**
     * 最小拍摄水平垂直夹角
     */
    public static final int MIN_WAYPOINT_SHOOT_HORIZONTAL_ANGLE = 1;
    /**
     * 最大拍摄水平垂直夹角
     */
    public static final int MAX_WAYPOINT_SHOOT_HORIZONTAL_ANGEL = 360;

    /**
     * 默认拍摄水平垂直夹角
     */
    public static final float DEFAULT_WAYPOINT_ORBIT_HORIZONTAL_ANGLE = 180;

    /**
     * 时间间隔
     */
    public static final int MAX_CAMERA_TIME_LAPSED_PARAM = 60;
    /**
     * Pairs with MAX_CAMERA_TIME_LAPSED_PARAM (60); the default of 5 lies between the two.
     */
    public static final int MIN_CAMERA_TIME_LAPSED_PARAM = 1;

    /**
     * 时间间隔默认值
     */
    public static final int DEFAULT_CAMERA_TIME_LAPSED_PARAM = 5;

    /**
     * 高度上限
     */
    public static final int MAX_HEIGHT_LIMIT_TH = 2000;

    /**
     * 距离间隔
     */
    public static final int MAX_CAMERA_DISTANCE_LAPSED_PARAM = 1000;
    /**
     * Pairs with MAX_CAMERA_DISTANCE_LAPSED_PARAM (1000); the default of 20 below equals this
     * minimum, so the default interval is already the smallest one allowed.
     */
    public static final int MIN_CAMERA_DISTANCE_LAPSED_PARAM = 20;

    /**
     * 距离间隔默认值
     */
    public static final int DEFAULT_CAMERA_DISTANCE_LAPSED_PARAM = 20;

    /******************************* Mapping Mission ***************************************/
    /**
     * 最小飞行高度
     */
    public static final int MIN_MAPPING_FLY_HEIGHT = 30;

    /**
     * 最大飞行高度
     */
    public static final int MAX_MAPPING_FLY_HEIGHT = 800;

    /**
     * 默认飞行高度
     */
    public static final float DEFAULT_MAPPING_FLY_HEIGHT = 60;

    /**
     * 最小飞行速度
     */
    public static final int MIN_MAPPING_FLY_SPEED = 1;

    /**
     * 最大飞行速度
     */
    public static final int MAX_MAPPING_FLY_SPEED = 10;

    /**
     * 默认飞行速度
     */
    public static final float DEFAULT_MAPPING_FLY_SPEED = 5;

    /**
     * 最小航线角度
     */
    public static final int MIN_MAPPING_COURSE_ANGLE = 0;

    /**
     * 最大航线角度
     */
    public static final int MAX_MAPPING_COURSE_ANGLE = 359;

    /**
     * 默认航线角度
     */
    public static final float DEFAULT_MAPPING_COURSE_ANGLE = 0;

    /**
     * 最小航向重叠率
     */
    public static final int MIN_MAPPING_COURSE_OVERLAP = 10;

    /**
     * 最大航向重叠率
     */
    public static final int MAX_MAPPING_COURSE_OVERLAP = 90;

    /**
     * 默认航向重叠率
     */
    public static final float DEFAULT_MAPPING_COURSE_OVERLAP_RATE = 80;

    /**
     * 最小旁向重叠率
     */
    public static final int MIN_MAPPING_SIDE_OVERLAP = 10;

    /**
     * 最大旁向重叠率
     */
    public static final int MAX_MAPPING_SIDE_OVERLAP = 90;

    /**
     * 默认旁向重叠率
     */
    public static final float DEFAULT_MAPPING_SIDE_OVERLAP_RATE = 70;

    /**
     * 最小像幅分辨率
     */
    public static final int MIN_MAPPING_RESOLUTION = 65;

    /**
     * 最大像幅分辨率
     */
    public static final int MAX_MAPPING_RESOLUTION = 85;

    /**
     * 默认像幅分辨率
     */
    public static final float DEFAULT_MAPPING_GROUND_RESOLUTION = 1.3f;
}
