package com.ixteto.modelblib.lib.domain.core.database.newMission.jniHelper;

/**
 * 航线路径规划的native接口
 */

public class NativeHelper {

    static {
        // Runs on first use of this class, so the native method is bound before any call. If
        // loading fails, the class cannot be used at all.
        System.loadLibrary("mappingplaning-lib");
    }

    /**
     * 建图规划
     *
     * @param boundarys  航线边界
     * @param height     航线高度
     */
    public static native PathPlanningResult getMappingMissionPath(double[] boundarys, double height,
                                                                  double flyMargin, double marginOnSide,
                                                                  double angle, double extraDistance);


}
