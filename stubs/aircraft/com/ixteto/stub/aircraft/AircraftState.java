/*
 * Holds flight, mission, battery, gimbal, remote, video link and vision settings in mutable
 * fields. Command methods read the request with num and str, which fall back to a default on a
 * missing or mistyped value, then check the phase or a range, change fields, fill the answer and
 * return a numeric result. step(dt) advances takeoff, landing, go home, fly-to, mission and
 * tracking motion, drains the battery, which can force a landing or start the go-home countdown,
 * and ticks calibration, gimbal and upgrade progress. Report methods build JSON from the fields,
 * converting positions with a flat-earth metre approximation at the current latitude.
 */
package com.ixteto.stub.aircraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in (test code, not in the app): the state of the simulated aircraft that SimulatedAircraft
 * serves. Flight controller (position, flight phase, parameters, the held mission), battery,
 * gimbal, remote controller, image transmission and visual system. Each command method answers the
 * body of its request from this state and changes it; the report methods give the bodies of the
 * pushed status; step(dt) moves the aircraft on. Callers hold the lock of this object.
 */
class AircraftState {
    /** What the flight controller is doing. */
    enum Phase { DISARMED, ARMED, TAKEOFF, HOVER, LANDING, GO_HOME, FLY_TO, MISSION }

    /** MAVLink-style command results: 0 done, 2 refused in this state, 3 unknown command. */
    static final int ACCEPTED = 0, DENIED = 2, UNSUPPORTED = 3;
    /** Component answers: 0 done, 1 refused or out of range, 2 unknown command. */
    static final int OK = 0, REFUSED = 1, UNKNOWN = 2;
    /** Mission states as the aircraft reports them. */
    static final int M_PAUSE = 0, M_RUNNING = 1, M_COMPLETED = 2, M_PREPARE = 3, M_CANCEL = 4;
    static final int WAYPOINT = 1, ORBIT = 2, FOLLOW = 3, TRACKING = 4;

    private static final double EARTH_RADIUS = 6378137;
    static final float TAKEOFF_HEIGHT = 2.5f;
    private static final float CLIMB_SPEED = 1f, LAND_SPEED = 1f, GIMBAL_SPEED = 60f, HOME_MSL = 50f;
    private static final float FULL_CAPACITY = 5000f, DRAIN_PER_SECOND = 100f / (25 * 60);
    /** Seconds between the low-battery go-home warning and the go home, while the pilot may cancel it. */
    private static final float GO_HOME_COUNTDOWN = 10f;

    int product = 4; // MODEL_C
    final long bootTime = System.currentTimeMillis();

    // flight controller
    Phase phase = Phase.DISARMED;
    double homeLat = 22.5431, homeLon = 113.9466;
    double lat = homeLat, lon = homeLon;
    float alt, vx, vy, vz, yaw;
    double flyToLat, flyToLon;
    float flyToAlt;
    boolean lowBatteryGoHome;
    float goHomeCountdown = -1; // seconds left of a pending low-battery go home; -1 when none is pending
    int led = 3, headingDirection, boatMode, activated = 1, calibrateState;
    float calibrateTime;
    final String serialNumber = "SIMFC000000001";
    final Map<String, Float> params = new HashMap<>();
    private static final Map<String, float[]> RANGES = new HashMap<>();

    // mission
    JsonObject mission;
    int missionStatus = -1, waypointIndex;
    boolean arrived, missionReportDue;
    double orbitAngle, orbitTravel;
    boolean onOrbit;
    double followLat = Double.NaN, followLon = Double.NaN;
    JsonObject tripod;

    // battery
    double batteryPercent = 100;
    int dischargeCount = 12, dischargeDay = 10;

    // gimbal
    String gimbalMode = "STABILIZED", gimbalState = "NORMAL";
    double rollAdjust;
    float gimbalPitch, gimbalTarget;
    int gimbalSpeed;
    float gimbalCalibration;

    // remote controller
    String rcLanguage = "ENGLISH", rcUnit = "METRIC", stickMode = "USA", stickCalibration = "NO_CALIBRATE";
    int dialSpeed = 50;
    double yawCoefficient = 0.5, rcBattery = 90;

    // image transmission
    String transferMode = "NORMAL", bandMode = "MODE_2_4G", bandwidth = "WIDTH_10M";
    boolean videoLink = true, videoPlaying, keyFrame = true;
    final int[] rfIndex = {4, 2};

    // visual system
    final Map<Integer, Boolean> switches = new TreeMap<>();
    int trackMode, trackAction, flyAngle = 90, viewX = -1, viewY = -1, resolutionH, resolutionV;
    float viewSpeed = 3, viewCourse;
    JsonObject goalArea;
    /** The tracked target: placed TARGET_DISTANCE ahead when tracking starts, then walking on the way the aircraft faced. */
    double targetLat, targetLon;
    float targetHeading;
    private static final float TARGET_DISTANCE = 10f, TARGET_SPEED = 1.5f, CAMERA_HFOV = 80f;

    // firmware
    final String[][] components = {
            {"DEV_UAV", "1.2.6", "A", "SIMFC000000001"}, {"DEV_CAMERA", "1.1.4", "A", "SIMCM000000001"},
            {"DEV_RC", "1.0.9", "A", "SIMRC000000001"}, {"DEV_GIMBAL", "1.0.3", "A", "SIMGB000000001"},
            {"DEV_BATTERY", "1.0.2", "A", "SIMBT000000001"}, {"DEV_DSP", "2.3.1", "B", "SIMDS000000001"}};
    long upgradeSize = -1;
    String upgradeMd5;
    java.io.ByteArrayOutputStream upgradeData;
    int upgradePercent = -1;
    boolean logOpen;

    static {
        RANGES.put("SM_Max_Height", new float[]{30, 2000});
        RANGES.put("SM_Max_Range", new float[]{30, 10000});
        RANGES.put("SM_RTH_Height", new float[]{30, 200});
        RANGES.put("SM_Max_v_xy", new float[]{0, 25});
        RANGES.put("SM_Beginner_Mode", new float[]{0, 1});
        RANGES.put("SM_EN_ATT_MODE", new float[]{0, 1});
        RANGES.put("SM_THR_ONE", new float[]{5, 25});
        RANGES.put("SM_THR_TWO", new float[]{15, 50});
    }

    AircraftState() {
        resetSettings();
    }

    /** Factory values of everything the user can set. */
    void resetSettings() {
        params.clear();
        params.put("SM_Max_Height", 120f);
        params.put("SM_Max_Range", 500f);
        params.put("SM_RTH_Height", 30f);
        params.put("SM_Max_v_xy", 10f);
        params.put("SM_Max_v_z", 5f);
        params.put("SM_Min_v_z", 3f);
        params.put("SM_Max_rp", 30f);
        params.put("SM_YAW_SEN", 50f);
        params.put("SM_SDLOG_SEN", 10f);
        params.put("SM_Beginner_Mode", 0f);
        params.put("SM_EN_ATT_MODE", 0f);
        params.put("SM_THR_ONE", 15f);
        params.put("SM_THR_TWO", 25f);
        led = 3;
        gimbalMode = "STABILIZED";
        rollAdjust = 0;
        stickMode = "USA";
        dialSpeed = 50;
        yawCoefficient = 0.5;
        transferMode = "NORMAL";
        bandMode = "MODE_2_4G";
        bandwidth = "WIDTH_10M";
        switches.clear();
        for (int item = 1; item <= 14; item++) {
            switches.put(item, item == 1 || item == 2 || item == 6);
        }
    }

    boolean airborne() {
        return phase != Phase.DISARMED && phase != Phase.ARMED;
    }

    float param(String id) {
        Float v = params.get(id);
        return v == null ? 0 : v;
    }

    // ---------------------------------------------------------------- flight controller commands

    /** AU_MAV_FMU_COMMAND: fills the answer and returns the command result. */
    int fmuCommand(JsonObject cmd, JsonObject answer) {
        String name = str(cmd, "command", "");
        int data0 = num(cmd, "data0", 0).intValue();
        switch (name) {
            case "MAV_CMD_COMPONENT_ARM_DISARM":
                if (data0 == 1) {
                    if (airborne() || batteryPercent <= param("SM_THR_ONE") || (calibrateState > 0 && calibrateState < 5)) {
                        return DENIED;
                    }
                    phase = Phase.ARMED;
                } else {
                    if (airborne()) {
                        return DENIED;
                    }
                    phase = Phase.DISARMED;
                }
                return ACCEPTED;
            case "MAV_CMD_NAV_TAKEOFF":
                if (phase != Phase.ARMED) {
                    return DENIED;
                }
                phase = Phase.TAKEOFF;
                return ACCEPTED;
            case "MAV_CMD_NAV_LAND":
                if (!airborne()) {
                    return DENIED;
                }
                endMission(M_CANCEL);
                phase = Phase.LANDING;
                return ACCEPTED;
            case "MAV_CMD_NAV_RETURN_TO_LAUNCH":
                if (data0 == 1) {
                    if (!airborne() || phase == Phase.LANDING) {
                        return DENIED;
                    }
                    endMission(M_CANCEL);
                    phase = Phase.GO_HOME;
                } else {
                    if (goHomeCountdown >= 0) { // the pending go home is called off; it stays where it is
                        goHomeCountdown = -1;
                        return ACCEPTED;
                    }
                    if (phase != Phase.GO_HOME) {
                        return DENIED;
                    }
                    phase = Phase.HOVER;
                }
                return ACCEPTED;
            case "MAV_CMD_DO_SET_HOME":
                if (data0 == 1) {
                    homeLat = lat;
                    homeLon = lon;
                } else if (cmd.has("lat") && cmd.has("lon")) {
                    homeLat = num(cmd, "lat", 0).doubleValue();
                    homeLon = num(cmd, "lon", 0).doubleValue();
                } else {
                    return DENIED;
                }
                return ACCEPTED;
            case "MAV_CMD_COMPASS_CALIBRATION":
                if (phase != Phase.DISARMED) {
                    return DENIED;
                }
                calibrateState = 1; // START_HORIZONTAL
                calibrateTime = 0;
                answer.addProperty("data0", calibrateState);
                return ACCEPTED;
            case "MAV_CMD_CONTROL_LED":
                if (data0 < 0 || data0 > 3) {
                    return DENIED;
                }
                led = data0;
                return ACCEPTED;
            case "MAV_CMD_GET_LED":
                answer.addProperty("data0", led);
                return ACCEPTED;
            case "MAV_CMD_SET_HEADING_DIRECTION":
                headingDirection = data0;
                return ACCEPTED;
            case "MAV_CMD_SET_BOAT_MODE":
                if (airborne() || data0 < 0 || data0 > 1) {
                    return DENIED;
                }
                boatMode = data0;
                return ACCEPTED;
            case "MAV_CMD_GET_BOAT_MODE":
                answer.addProperty("data0", boatMode);
                return ACCEPTED;
            case "MAV_CMD_GET_SERIAL_NUMBER":
                answer.addProperty("serial_number", serialNumber);
                return ACCEPTED;
            case "MAV_CMD_SET_ACTIVATE_STATE":
                activated = num(cmd, "value", activated).intValue();
                return ACCEPTED;
            case "MAV_CMD_MISSION_START":
                if (mission == null || missionStatus == M_RUNNING || missionStatus == M_PAUSE
                        || (phase != Phase.HOVER && phase != Phase.FLY_TO)) {
                    return DENIED;
                }
                missionStatus = M_RUNNING;
                waypointIndex = 0;
                arrived = false;
                onOrbit = false;
                orbitTravel = 0;
                phase = Phase.MISSION;
                return ACCEPTED;
            case "MAV_CMD_MISSION_PAUSE":
                if (missionStatus != M_RUNNING) {
                    return DENIED;
                }
                missionStatus = M_PAUSE;
                return ACCEPTED;
            case "MAV_CMD_MISSION_CONTINUE":
                if (missionStatus != M_PAUSE) {
                    return DENIED;
                }
                missionStatus = M_RUNNING;
                return ACCEPTED;
            case "MAV_CMD_MISSION_STOP":
                if (missionStatus != M_RUNNING && missionStatus != M_PAUSE) {
                    return DENIED;
                }
                endMission(M_CANCEL);
                phase = Phase.HOVER;
                return ACCEPTED;
            case "MAV_CMD_MISSION_YAW_RESTORE":
                if (missionType() != FOLLOW || missionStatus != M_RUNNING || Double.isNaN(followLat)) {
                    return DENIED;
                }
                yaw = (float) bearing(lat, lon, followLat, followLon);
                return ACCEPTED;
            default:
                return UNSUPPORTED;
        }
    }

    /** AU_MAV_FMU_PARAM_SET: keeps the value within the parameter's range and answers what it keeps. */
    float setParam(String id, float value) {
        float[] range = RANGES.get(id);
        if (range != null) {
            value = Math.max(range[0], Math.min(range[1], value));
        }
        if ("SM_THR_ONE".equals(id)) {
            value = Math.min(value, param("SM_THR_TWO") - 5);
        } else if ("SM_THR_TWO".equals(id)) {
            value = Math.max(value, param("SM_THR_ONE") + 5);
        }
        params.put(id, value);
        return value;
    }

    /** AU_MAV_FMU_ALL_MISSION_DATA: upload or download; returns the command_ack. */
    int missionData(JsonObject body, JsonObject answer) {
        String operate = str(body, "operate", "");
        answer.addProperty("operate", operate);
        if ("download".equals(operate)) {
            if (mission == null) {
                return DENIED;
            }
            answer.add("mission", mission.deepCopy());
            return ACCEPTED;
        }
        if (!"upload".equals(operate) || !body.has("mission") || !body.get("mission").isJsonObject()) {
            return UNSUPPORTED;
        }
        JsonObject m = body.getAsJsonObject("mission");
        int type = m.has("info") && m.get("info").isJsonObject() ? num(m.getAsJsonObject("info"), "mission_type", -1).intValue() : -1;
        boolean complete = type >= WAYPOINT && type <= 7
                && (type != WAYPOINT || (m.has("waypoints") && m.get("waypoints").isJsonArray() && m.getAsJsonArray("waypoints").size() > 0))
                && (type != ORBIT || (m.has("orbit") && m.get("orbit").isJsonObject()));
        if (!complete || missionStatus == M_RUNNING || missionStatus == M_PAUSE) {
            return DENIED;
        }
        mission = m;
        missionStatus = M_PREPARE;
        if (m.has("tripod") && m.get("tripod").isJsonObject()) {
            tripod = m.getAsJsonObject("tripod");
        }
        return ACCEPTED;
    }

    int missionType() {
        return mission == null ? -1 : num(mission.getAsJsonObject("info"), "mission_type", -1).intValue();
    }

    private void endMission(int status) {
        if (missionStatus == M_RUNNING || missionStatus == M_PAUSE) {
            missionStatus = status;
            missionReportDue = true;
        }
    }

    // ---------------------------------------------------------------- component commands

    /** AU_MAV_GIMBAL_CMD. */
    int gimbalCommand(JsonObject cmd, JsonObject answer) {
        switch (str(cmd, "cmd", "")) {
            case "getWorkMode":
                answer.addProperty("workMode", gimbalMode);
                return OK;
            case "setWorkMode":
                String mode = str(cmd, "workMode", "");
                if (!mode.equals("STABILIZED") && !mode.equals("FPV")) {
                    return REFUSED;
                }
                gimbalMode = mode;
                return OK;
            case "getRollAdjust":
                answer.addProperty("roll", rollAdjust);
                return OK;
            case "setRollAdjust":
                double roll = num(cmd, "roll", 0).doubleValue();
                if (Math.abs(roll) > 10) { // the app steps its offset within about +-10 degrees
                    return REFUSED;
                }
                rollAdjust = roll;
                return OK;
            case "rollAdjustStep":
                String step = str(cmd, "step", "");
                if (step.equals("PLUS") || step.equals("MINUS")) {
                    rollAdjust = Math.max(-10, Math.min(10, rollAdjust + (step.equals("PLUS") ? 0.1 : -0.1)));
                } else if (step.equals("RESET")) {
                    rollAdjust = 0;
                } else if (!step.equals("QUERY")) {
                    return REFUSED;
                }
                answer.addProperty("roll", rollAdjust);
                return OK;
            case "calibrate":
                if (airborne()) {
                    return REFUSED;
                }
                gimbalState = "CALIBRATING";
                gimbalCalibration = 3;
                return OK;
            case "getAngleRange":
                answer.add("range", obj("yawMin", 0, "yawMax", 0, "pitchMin", -90, "pitchMax", 0, "rollMin", -5, "rollMax", 5));
                return OK;
            default:
                return UNKNOWN;
        }
    }

    /** BATTERY_CMD. */
    int batteryCommand(JsonObject cmd, JsonObject answer) {
        Number value = num(cmd, "value", null);
        switch (str(cmd, "cmd", "")) {
            case "getDischargeCount":
                answer.addProperty("value", dischargeCount);
                return OK;
            case "getDischargeDay":
                answer.addProperty("value", dischargeDay);
                return OK;
            case "setDischargeDay":
                if (value == null || value.intValue() < 1 || value.intValue() > 10) {
                    return REFUSED;
                }
                dischargeDay = value.intValue();
                return OK;
            case "getLowThreshold":
                answer.addProperty("value", param("SM_THR_TWO"));
                return OK;
            case "getCriticalThreshold":
                answer.addProperty("value", param("SM_THR_ONE"));
                return OK;
            case "setLowThreshold":
            case "setCriticalThreshold":
                String id = str(cmd, "cmd", "").equals("setLowThreshold") ? "SM_THR_TWO" : "SM_THR_ONE";
                return value != null && setParam(id, value.floatValue()) == value.floatValue() ? OK : REFUSED;
            case "getSerialNumber":
                answer.addProperty("value", components[4][3]);
                return OK;
            case "getFullChargeCapacity":
                answer.addProperty("value", (int) FULL_CAPACITY);
                return OK;
            case "getCellVoltageRange":
                answer.addProperty("min", 3300);
                answer.addProperty("max", 4350);
                return OK;
            default:
                return UNKNOWN;
        }
    }

    /** RC_CMD of the remote controller. */
    int remoteCommand(JsonObject cmd, JsonObject answer) {
        String value = str(cmd, "value", "");
        switch (str(cmd, "cmd", "")) {
            case "setLanguage":
                rcLanguage = value;
                return value.isEmpty() ? REFUSED : OK;
            case "setParameterUnit":
                rcUnit = value;
                return value.isEmpty() ? REFUSED : OK;
            case "getStickMode":
                answer.addProperty("value", stickMode);
                return OK;
            case "setStickMode":
                if (!value.equals("USA") && !value.equals("JAPAN") && !value.equals("CHINA")) {
                    return REFUSED;
                }
                stickMode = value;
                return OK;
            case "getGimbalDialSpeed":
                answer.addProperty("value", dialSpeed);
                return OK;
            case "setGimbalDialSpeed":
                int speed = num(cmd, "value", -1).intValue();
                if (speed < 0 || speed > 100) {
                    return REFUSED;
                }
                dialSpeed = speed;
                return OK;
            case "getYawCoefficient":
                answer.addProperty("value", yawCoefficient);
                return OK;
            case "setYawCoefficient":
                double c = num(cmd, "value", -1).doubleValue();
                if (c < 0 || c > 1) {
                    return REFUSED;
                }
                yawCoefficient = c;
                return OK;
            case "setStickCalibration":
                if (value.equals("START")) {
                    stickCalibration = "CALIBRATING";
                } else if (value.equals("COMPLETE") && stickCalibration.equals("CALIBRATING")) {
                    stickCalibration = "NO_CALIBRATE"; // calibration ended: none runs
                } else {
                    return REFUSED;
                }
                return OK;
            case "enterBinding":
            case "exitBinding":
                return airborne() ? REFUSED : OK;
            default:
                return UNKNOWN;
        }
    }

    /** AU_FREQ_SET_REQ of the image transmission. */
    int dspCommand(JsonObject cmd, JsonObject answer) {
        int type = num(cmd, "type", 0).intValue();
        switch (str(cmd, "cmd", "")) {
            case "getVersion":
                answer.add("version", obj("software", components[5][1], "hardware", components[5][2]));
                return OK;
            case "getRFDataList":
                if (type < 0 || type > 1) {
                    return REFUSED;
                }
                answer.add("list", rfList(type));
                return OK;
            case "getCurrentRFData":
                if (type < 0 || type > 1) {
                    return REFUSED;
                }
                answer.add("rf", rfList(type).get(rfIndex[type]));
                return OK;
            case "setCurrentRFData":
                int index = num(cmd, "index", -1).intValue();
                if (type < 0 || type > 1 || index < 0 || index >= rfList(type).size()) {
                    return REFUSED;
                }
                rfIndex[type] = index;
                return OK;
            case "setTransferMode":
                String mode = str(cmd, "mode", "");
                if (!mode.equals("FLUENCY") && !mode.equals("NORMAL") && !mode.equals("HIGH_DEFINITION")) {
                    return REFUSED;
                }
                transferMode = mode;
                return OK;
            case "getTransferMode":
                answer.addProperty("mode", transferMode);
                return OK;
            case "setBandwidth":
                String band = str(cmd, "bandMode", ""), width = str(cmd, "bandwidth", "");
                if (!band.startsWith("MODE_") || !width.startsWith("WIDTH_")) {
                    return REFUSED;
                }
                bandMode = band;
                bandwidth = width;
                return OK;
            case "setVideoLinkState":
                videoLink = cmd.has("open") && cmd.get("open").getAsBoolean();
                return OK;
            default:
                return UNKNOWN;
        }
    }

    /** AU_MAV_IFLY_COMMAND of the visual system; returns the ack. */
    int visualCommand(JsonObject cmd) {
        switch (str(cmd, "cmd", "")) {
            case "SWITCH":
                int item = num(cmd, "item", -1).intValue();
                if (!switches.containsKey(item)) {
                    return REFUSED;
                }
                switches.put(item, num(cmd, "enable", 0).intValue() == 1);
                return OK;
            case "TRACK_FOLLOW_MODE":
                trackMode = num(cmd, "mode", 0).intValue();
                // the SDK starts tracking with the follow mode once the goal area is locked
                if (trackMode != 0 && goalArea != null && airborne() && trackAction != 1) {
                    trackAction = 1;
                    placeTarget();
                }
                return OK;
            case "TRACK_ACTION":
                int action = num(cmd, "action", -1).intValue();
                if (action < 0 || action > 3 || (action == 1 && (goalArea == null || !airborne()))) {
                    return REFUSED;
                }
                trackAction = action;
                if (action == 0) {
                    goalArea = null;
                } else if (action == 1) {
                    placeTarget();
                }
                return OK;
            case "FLY_ANGLE":
                flyAngle = num(cmd, "angle", 90).intValue();
                return OK;
            case "VIEWPOINT_COORD":
                int x = num(cmd, "x", -1).intValue(), y = num(cmd, "y", -1).intValue();
                if (x < 0 || x > 100 || y < 0 || y > 100 || !airborne()) {
                    return REFUSED;
                }
                viewX = x;
                viewY = y;
                viewCourse = yaw + (x - 50) / 100f * CAMERA_HFOV;
                return OK;
            case "VIEWPOINT_SPEED":
                float speed = num(cmd, "speed", -1).floatValue();
                if (speed < 0 || speed > param("SM_Max_v_xy")) {
                    return REFUSED;
                }
                viewSpeed = speed;
                return OK;
            case "RESOLUTION_ANGLE":
                resolutionH = num(cmd, "horizontal", 0).intValue();
                resolutionV = num(cmd, "vertical", 0).intValue();
                return OK;
            default:
                return UNKNOWN;
        }
    }

    /** Firmware versions and the serial number query. */
    int deviceInfo(JsonObject query, JsonObject answer) {
        String what = str(query, "query", "");
        if (what.equals("sn")) {
            answer.addProperty("FMU", serialNumber);
            return OK;
        }
        if (!what.equals("version")) {
            return UNKNOWN;
        }
        JsonArray versions = new JsonArray();
        for (String[] c : components) {
            versions.add(obj("componentName", c[0], "software", c[1], "hardware", c[2], "serialNumber", c[3]));
        }
        answer.add("versions", versions);
        return OK;
    }

    // ---------------------------------------------------------------- motion

    /** Moves everything on by dt seconds. */
    void step(float dt) {
        double lat0 = lat, lon0 = lon;
        float alt0 = alt;
        float maxSpeed = Math.max(1, param("SM_Max_v_xy"));
        switch (phase) {
            case TAKEOFF:
                if (climbTo(TAKEOFF_HEIGHT, CLIMB_SPEED, dt)) {
                    phase = Phase.HOVER;
                }
                break;
            case LANDING:
                alt = Math.max(0, alt - LAND_SPEED * dt);
                if (alt == 0) {
                    phase = Phase.DISARMED;
                    lowBatteryGoHome = false;
                    goHomeCountdown = -1;
                    dischargeCount++;
                }
                break;
            case GO_HOME:
                float rth = Math.min(param("SM_RTH_Height"), param("SM_Max_Height"));
                if (alt < rth - 0.1f && distance(lat, lon, homeLat, homeLon) > 1) {
                    climbTo(rth, param("SM_Max_v_z"), dt);
                } else if (flyTo(homeLat, homeLon, alt, Math.min(10, maxSpeed), dt)) {
                    phase = Phase.LANDING;
                }
                break;
            case FLY_TO:
                if (flyTo(flyToLat, flyToLon, flyToAlt, Math.min(5, maxSpeed), dt)) {
                    phase = Phase.HOVER;
                }
                break;
            case MISSION:
                if (missionStatus == M_RUNNING) {
                    runMission(dt, maxSpeed);
                }
                break;
            case HOVER:
                if (trackAction == 1 || trackAction == 3) {
                    stepTracking(dt, maxSpeed);
                } else if (viewX >= 0 && Boolean.TRUE.equals(switches.get(11)) && !Boolean.TRUE.equals(switches.get(12))) {
                    stepViewpoint(dt);
                }
                break;
            default:
                break;
        }
        float dist = (float) Math.hypot(north(lat0, lat), east(lon0, lon, lat));
        vx = (float) (north(lat0, lat) / dt);
        vy = (float) (east(lon0, lon, lat) / dt);
        vz = -(alt - alt0) / dt;
        if (dist > 0.01) {
            yaw = (float) bearing(lat0, lon0, lat, lon);
        }
        if (airborne()) {
            batteryPercent = Math.max(0, batteryPercent - DRAIN_PER_SECOND * dt);
            if (batteryPercent <= param("SM_THR_ONE") && phase != Phase.LANDING) {
                endMission(M_CANCEL);
                phase = Phase.LANDING;
            } else if (batteryPercent <= param("SM_THR_TWO") && !lowBatteryGoHome && phase != Phase.LANDING) {
                lowBatteryGoHome = true;
                goHomeCountdown = GO_HOME_COUNTDOWN; // reported as pending; goes home when it runs out
            } else if (goHomeCountdown >= 0 && (goHomeCountdown -= dt) < 0 && phase != Phase.LANDING && phase != Phase.GO_HOME) {
                endMission(M_CANCEL);
                phase = Phase.GO_HOME;
            }
        }
        rcBattery = Math.max(0, rcBattery - 0.01 * dt);
        stepGimbal(dt);
        if (calibrateState > 0 && calibrateState < 5) {
            calibrateTime += dt;
            calibrateState = 1 + Math.min(4, (int) (calibrateTime / 2)); // 2 s per step, then SUCCESS
        } else if (calibrateState == 5 && (calibrateTime += dt) > 10) {
            calibrateState = 0;
        }
        if (upgradePercent >= 0 && upgradePercent < 100) {
            upgradePercent = Math.min(100, upgradePercent + 10);
        }
    }

    private void stepGimbal(float dt) {
        if (gimbalSpeed != 0) {
            gimbalTarget = Math.max(-90, Math.min(0, gimbalTarget + gimbalSpeed * dt));
        }
        float d = gimbalTarget - gimbalPitch;
        gimbalPitch += Math.signum(d) * Math.min(Math.abs(d), GIMBAL_SPEED * dt);
        if (gimbalCalibration > 0 && (gimbalCalibration -= dt) <= 0) {
            gimbalState = "NORMAL";
        }
    }

    private void runMission(float dt, float maxSpeed) {
        JsonObject info = mission.getAsJsonObject("info");
        int finish = num(info, "finish_action", 0).intValue();
        switch (missionType()) {
            case WAYPOINT: {
                JsonArray points = mission.getAsJsonArray("waypoints");
                if (arrived) { // reported at the waypoint for one tick, then on to the next
                    arrived = false;
                    waypointIndex++;
                }
                JsonObject wp = points.get(waypointIndex).getAsJsonObject();
                float speed = num(wp, "speed", 0).floatValue();
                arrived = flyTo(num(wp, "latitude", lat).doubleValue(), num(wp, "longitude", lon).doubleValue(),
                        num(wp, "altitude", alt).floatValue(), speed > 0 ? Math.min(speed, maxSpeed) : Math.min(5, maxSpeed), dt);
                if (arrived && waypointIndex == points.size() - 1) {
                    endMission(M_COMPLETED);
                    JsonObject first = points.get(0).getAsJsonObject();
                    phase = finish == 2 ? Phase.GO_HOME : finish == 3 ? Phase.LANDING : finish == 4 ? Phase.FLY_TO : Phase.HOVER;
                    flyToLat = num(first, "latitude", lat).doubleValue();
                    flyToLon = num(first, "longitude", lon).doubleValue();
                    flyToAlt = num(first, "altitude", alt).floatValue();
                }
                break;
            }
            case ORBIT: {
                JsonObject o = mission.getAsJsonObject("orbit");
                double cLat = num(o, "latitude", lat).doubleValue(), cLon = num(o, "longitude", lon).doubleValue();
                float radius = Math.max(5, num(o, "radius", 10).floatValue());
                float speed = Math.min(Math.max(1, Math.abs(num(o, "speed", 3).floatValue())), maxSpeed);
                float oAlt = num(o, "altitude", alt).floatValue();
                int cycles = num(o, "cycles", 0).intValue();
                if (!onOrbit) {
                    orbitAngle = Math.toRadians(bearing(cLat, cLon, lat, lon));
                    onOrbit = flyTo(offsetLat(cLat, radius * Math.cos(orbitAngle)),
                            offsetLon(cLon, cLat, radius * Math.sin(orbitAngle)), oAlt, speed, dt);
                } else {
                    double step = speed * dt / radius;
                    orbitAngle += step;
                    orbitTravel += step;
                    lat = offsetLat(cLat, radius * Math.cos(orbitAngle));
                    lon = offsetLon(cLon, cLat, radius * Math.sin(orbitAngle));
                    if (cycles > 0 && orbitTravel >= cycles * 2 * Math.PI) {
                        endMission(M_COMPLETED);
                        phase = finish == 1 ? Phase.GO_HOME : Phase.HOVER;
                    }
                }
                break;
            }
            case FOLLOW:
                if (!Double.isNaN(followLat) && distance(lat, lon, followLat, followLon) > 5) {
                    flyTo(followLat, followLon, alt, Math.min(8, maxSpeed), dt);
                }
                break;
            default:
                break; // tripod, tracking, image stability, one-shot video: held where it is
        }
    }

    private void placeTarget() {
        targetHeading = yaw;
        targetLat = offsetLat(lat, TARGET_DISTANCE * Math.cos(Math.toRadians(yaw)));
        targetLon = offsetLon(lon, lat, TARGET_DISTANCE * Math.sin(Math.toRadians(yaw)));
    }

    /**
     * The target walks on; in Follow mode (1) the aircraft keeps TARGET_DISTANCE behind it unless
     * the app paused the visual task (switch 12). The other modes hold the aircraft where it is.
     */
    private void stepTracking(float dt, float maxSpeed) {
        double heading = Math.toRadians(targetHeading);
        targetLat = offsetLat(targetLat, TARGET_SPEED * dt * Math.cos(heading));
        targetLon = offsetLon(targetLon, targetLat, TARGET_SPEED * dt * Math.sin(heading));
        if (trackMode == 1 && !Boolean.TRUE.equals(switches.get(12))) {
            flyTo(offsetLat(targetLat, -TARGET_DISTANCE * Math.cos(heading)), offsetLon(targetLon, targetLat, -TARGET_DISTANCE * Math.sin(heading)),
                    alt, Math.min(2 * TARGET_SPEED, maxSpeed), dt);
        }
    }

    /**
     * Viewpoint flight, while the task is on (switch 11) and not paused (switch 12): on at
     * viewSpeed on the course of the tapped point, climbing or descending by the fly angle (90 level).
     */
    private void stepViewpoint(float dt) {
        double course = Math.toRadians(viewCourse), pitch = Math.toRadians(flyAngle - 90);
        double move = viewSpeed * dt * Math.cos(pitch);
        lat = offsetLat(lat, move * Math.cos(course));
        lon = offsetLon(lon, lat, move * Math.sin(course));
        alt = (float) Math.max(1, Math.min(param("SM_Max_Height"), alt + viewSpeed * dt * Math.sin(pitch)));
    }

    /** Climbs or descends toward the height; true once there. */
    private boolean climbTo(float target, float speed, float dt) {
        target = Math.min(target, param("SM_Max_Height"));
        float d = target - alt;
        alt += Math.signum(d) * Math.min(Math.abs(d), Math.max(CLIMB_SPEED, speed) * dt);
        return Math.abs(target - alt) < 0.01f;
    }

    /** Flies in a straight line toward the point; true once there. */
    private boolean flyTo(double tLat, double tLon, float tAlt, float speed, float dt) {
        boolean level = climbTo(tAlt, tAlt < alt ? param("SM_Min_v_z") : param("SM_Max_v_z"), dt);
        double n = north(lat, tLat), e = east(lon, tLon, lat);
        double d = Math.hypot(n, e), move = Math.min(d, speed * dt);
        if (d > 0) {
            lat = offsetLat(lat, n / d * move);
            lon = offsetLon(lon, lat, e / d * move);
        }
        return level && d - move < 0.5;
    }

    // ---------------------------------------------------------------- reports

    JsonObject heartbeat() {
        float dist = (float) distance(lat, lon, homeLat, homeLon);
        int status = (1 << 2) | (1 << 3) | (1 << 4) | (1 << 10);
        if (alt >= param("SM_Max_Height") - 0.5f) {
            status |= 1;
        }
        if (dist >= param("SM_Max_Range")) {
            status |= 1 << 1;
        }
        if (phase == Phase.ARMED) {
            status |= 1 << 7;
        }
        if (!airborne() && batteryPercent > param("SM_THR_ONE")) {
            status |= 1 << 8;
        }
        if (goHomeCountdown >= 0) {
            status |= 1 << 11;
        }
        int armWarning = batteryPercent <= param("SM_THR_ONE") ? 2 : 0;
        return obj("product", product, "versionId", 2, "alarmStatus1", 0, "main_fly_state", 1,
                "fly_mode", flyMode(), "status", status, "limit_area", 0, "arm_warning", armWarning,
                "mag_state", 0, "calibrate_state", calibrateState);
    }

    private int flyMode() {
        switch (phase) {
            case DISARMED: return 0;
            case ARMED: return 1;
            case TAKEOFF: return 2;
            case LANDING: return 14;
            case GO_HOME: return lowBatteryGoHome ? 9 : 8;
            case FLY_TO: return 4;
            case MISSION:
                boolean hold = missionStatus != M_RUNNING;
                switch (missionType()) {
                    case WAYPOINT: return hold ? 16 : 15;
                    case ORBIT: return hold ? 18 : 17;
                    case FOLLOW: return hold ? 20 : 19;
                    case TRACKING: return 21;
                    default: return 6;
                }
            default: return 4; // GPS_FLIGHT: in the air and holding under GPS, as the app shows it
        }
    }

    JsonObject gps() {
        return obj("lat", lat, "lon", lon, "alt", HOME_MSL + alt, "fix_type", 3, "satellites_visible", 14);
    }

    JsonObject attitude() {
        float speed = (float) Math.hypot(vx, vy);
        return obj("roll", 0f, "pitch", -Math.min(25f, speed * 2), "yaw", yaw);
    }

    JsonObject imu() {
        double y = Math.toRadians(yaw);
        return obj("xacc", 0f, "yacc", 0f, "zacc", -9.81f, "xgyro", 0f, "ygyro", 0f, "zgyro", 0f,
                "xmag", (float) (0.3 * Math.cos(y)), "ymag", (float) (-0.3 * Math.sin(y)), "zmag", 0.4f);
    }

    JsonObject localPosition() {
        // NED, as the message is named: z down, so "alt" is negative above home
        return obj("lat", lat, "lon", lon, "alt", -alt, "home_lat", homeLat, "home_lon", homeLon, "home_alt", 0f,
                "distance", (int) distance(lat, lon, homeLat, homeLon), "vx", vx, "vy", vy, "vz", vz);
    }

    JsonObject battery() {
        int pct = (int) Math.ceil(batteryPercent);
        int cell = (int) (3300 + 10.5 * batteryPercent);
        JsonArray cells = new JsonArray();
        for (int i = 0; i < 3; i++) {
            cells.add(cell);
        }
        float current = airborne() ? 15f : phase == Phase.ARMED ? 3f : 0.5f;
        int remain = (int) ((batteryPercent - param("SM_THR_ONE")) / DRAIN_PER_SECOND);
        JsonObject o = obj("remainingPercent", pct, "voltage", cell * 3, "temperature", 32f, "remainTime", Math.max(0, remain),
                "batteryWarning", pct <= param("SM_THR_ONE") ? "CRITICAL" : pct <= param("SM_THR_TWO") ? "LOW" : "NORMAL",
                "current", current, "capacity", (float) (FULL_CAPACITY * batteryPercent / 100), "fullCapacity", FULL_CAPACITY,
                "designedCapacity", FULL_CAPACITY, "residualTime", Math.max(0, remain), "cellNumber", 3);
        o.add("voltageCells", cells);
        return o;
    }

    JsonObject remoteInfo() {
        int signal = (int) Math.max(0, 100 - distance(lat, lon, homeLat, homeLon) / 50);
        return obj("batteryCapacityPercentage", (int) rcBattery, "controllerSignalPercentage", signal,
                "DSPPercentage", videoLink ? signal : 0, "stickCalibration", stickCalibration);
    }

    JsonObject sticks() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 4; i++) {
            a.add(1024);
        }
        JsonObject o = new JsonObject();
        o.add("sticks", a);
        return o;
    }

    JsonObject gimbalAngle() {
        return obj("pitch", gimbalPitch, "roll", (float) rollAdjust, "yaw", yaw, "gimbalState", gimbalState);
    }

    JsonObject dspInfo() {
        int type = bandMode.equals("MODE_900M") ? 1 : 0;
        JsonArray list = rfList(type);
        JsonObject signal = obj("aircraftRole", "COMMON", "aircraftRoleState", "ONLY_MASTER_ON");
        signal.add("rfDataList", list);
        signal.add("currentRFData", list.get(rfIndex[type]));
        JsonObject o = new JsonObject();
        o.add("signalStrengthInfo", signal);
        o.add("bandwidthInfo", obj("bandMode", bandMode, "bandwidth", bandwidth));
        return o;
    }

    /** Channel scan: 2.4 GHz (type 0) or 900 MHz (type 1), with each channel's interference level. */
    private JsonArray rfList(int type) {
        JsonArray list = new JsonArray();
        int n = type == 0 ? 16 : 13;
        for (int i = 0; i < n; i++) {
            list.add(obj("hz", type == 0 ? 2405f + 5 * i : 902f + 2 * i, "value", -95 + (i * 37) % 11));
        }
        return list;
    }

    JsonObject visualHeart() {
        int main = trackAction == 1 || trackAction == 3 ? 1 : missionType() == 5 && missionStatus == M_RUNNING ? 2 : viewX >= 0 ? 3 : 0;
        return obj("avoidance", switches.get(1), "show_radar", switches.get(2), "tracking_avoidance", switches.get(3),
                "tracking_back_off", switches.get(4), "rth_avoidance", switches.get(5), "landing_protection", switches.get(6),
                "landing_accurate", switches.get(7), "odometer", switches.get(8), "pointfly_left_right", switches.get(9),
                "pointfly_mode", switches.get(10), "pointfly_inside_mode", switches.get(11), "track_mode", switches.get(14),
                "tripod_mode", main == 2, "camera_mode", false, "main_state", main, "warn_state", 0, "speed", (int) (viewSpeed * 10));
    }

    /**
     * The tracked target's box in the picture: the drawn box, moved sideways by the target's
     * bearing off the heading and scaled by its distance; status 0 (lost) once it leaves the picture.
     */
    JsonObject trackArea() {
        double scale = TARGET_DISTANCE / Math.max(1, distance(lat, lon, targetLat, targetLon));
        double off = ((bearing(lat, lon, targetLat, targetLon) - yaw + 540) % 360 - 180) / CAMERA_HFOV;
        float x = num(goalArea, "x", 0).floatValue(), y = num(goalArea, "y", 0).floatValue();
        float w = num(goalArea, "width", 0).floatValue(), h = num(goalArea, "height", 0).floatValue();
        float cx = (float) (x + w / 2 + off);
        return obj("id", 1, "status", cx >= 0 && cx <= 1 ? 1 : 0, "x", cx - w * scale / 2, "y", y + h / 2 - h * scale / 2,
                "width", w * scale, "height", h * scale);
    }

    JsonObject radar() {
        JsonArray front = new JsonArray(), rear = new JsonArray();
        for (int i = 0; i < 4; i++) {
            front.add(alt > 0.5f ? 1500 : 300);
            rear.add(alt > 0.5f ? 1500 : 300);
        }
        JsonObject o = new JsonObject();
        o.add("front", front);
        o.add("rear", rear);
        return o;
    }

    JsonObject missionCurrent() {
        int count = missionType() == WAYPOINT ? mission.getAsJsonArray("waypoints").size() : 0;
        return obj("time_boot_ms", System.currentTimeMillis() - bootTime,
                "mission_id", num(mission.getAsJsonObject("info"), "mission_id", 0), "waypoint_seq", Math.min(waypointIndex + 1, Math.max(count, 1)),
                "action_seq", 0, "status", missionStatus, "speed_set", (float) Math.hypot(vx, vy), "arrived", arrived ? 1 : 0, "directing", 0);
    }

    JsonObject orbitInfo() {
        JsonObject o = mission.getAsJsonObject("orbit");
        return obj("latitude", num(o, "latitude", 0), "longitude", num(o, "longitude", 0), "radius", num(o, "radius", 0),
                "speed", num(o, "speed", 0), "status", missionStatus);
    }

    // ---------------------------------------------------------------- helpers

    static double north(double lat0, double lat1) {
        return Math.toRadians(lat1 - lat0) * EARTH_RADIUS;
    }

    static double east(double lon0, double lon1, double atLat) {
        return Math.toRadians(lon1 - lon0) * EARTH_RADIUS * Math.cos(Math.toRadians(atLat));
    }

    static double offsetLat(double lat, double metresNorth) {
        return lat + Math.toDegrees(metresNorth / EARTH_RADIUS);
    }

    static double offsetLon(double lon, double atLat, double metresEast) {
        return lon + Math.toDegrees(metresEast / (EARTH_RADIUS * Math.cos(Math.toRadians(atLat))));
    }

    static double distance(double lat0, double lon0, double lat1, double lon1) {
        return Math.hypot(north(lat0, lat1), east(lon0, lon1, lat0));
    }

    /** Degrees from north, -180..180. */
    static double bearing(double lat0, double lon0, double lat1, double lon1) {
        return Math.toDegrees(Math.atan2(east(lon0, lon1, lat0), north(lat0, lat1)));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }

    static Number num(JsonObject o, String key, Number def) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsNumber() : def;
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
    }
}
