/*
 * String codes naming device components, each DEV_ followed by a tag. They are separate from the
 * integer list slots in FirmwareVersionModuleType, and nothing here maps one set to the other.
 */
package com.ixteto.modelblib.lib.presenter.setting.general;

public class ComponentVersionNameMode {


    /**
     * The value is DEV_UAV, not a flight-control tag, so match on the value rather than on the
     * constant name.
     */
    public static final String FLIGHT_CONTROL = "DEV_UAV";

    public static final String CAMERA = "DEV_CAMERA";

    public static final String APP = "DEV_APP";

    public static final String PC = "DEV_PC";

    public static final String ESC1 = "DEV_ESC1";

    public static final String ESC2 = "DEV_ESC2";

    public static final String ESC3 = "DEV_ESC3";

    public static final String ESC4 = "DEV_ESC4";

    public static final String DSP = "DEV_DSP";

    public static final String BATTERY = "DEV_BATTERY";

    public static final String REMOTE_CONTROLLER = "DEV_RC";

    /**
     * The word order differs from the constant name: DEV_DSP_RC.
     */
    public static final String REMOTE_CONTROLLER_DSP = "DEV_DSP_RC";

    public static final String REMOTE_CONTROLLER_PLAYER = "DEV_RC_PLAYER";

    public static final String BROADCAST = "DEV_BROADCAST";

    public static final String MULTICAST = "DEV_MULTICAST";

    public static final String SWITCHER = "DEV_SWITCHER";

    public static final String SONAR = "DEV_SONAR";

    public static final String RADAR = "DEV_RADAR";

    public static final String MOVIDIUS_1 = "DEV_MOVIDIUS_1";

    public static final String MOVIDIUS_2 = "DEV_MOVIDIUS_2";

    public static final String MOVIDIUS_3 = "DEV_MOVIDIUS_3";

    public static final String TOF = "DEV_TOF";

    public static final String NONE = "DEV_NONE";

    /**
     * The value is DEV_FLOW, a shorter tag than the constant name.
     */
    public static final String OPTICAL_FLOW = "DEV_FLOW";

    public static final String GIMBAL = "DEV_GIMBAL";
    /**
     * The gimbal axis codes use ESC tags (DEV_ESC_YAW, DEV_ESC_ROLL, DEV_ESC_PITCH) that are
     * distinct from DEV_ESC1 to DEV_ESC4.
     */
    public static final String GIMBAL_YAW = "DEV_ESC_YAW";
    public static final String GIMBAL_ROLL = "DEV_ESC_ROLL";
    public static final String GIMBAL_PITCH = "DEV_ESC_PITCH";

    public static final String REMOTE_CONTROLLER_ANDROID = "DEV_RC_ANDROID";
}
