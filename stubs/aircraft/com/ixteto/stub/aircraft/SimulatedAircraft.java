package com.ixteto.stub.aircraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the aircraft (test code, not in the app): a plain simulated aircraft with its remote
 * controller, gimbal, battery, image transmission and visual system, for runs and tests without
 * the device. It listens on UDP at ixteto.aircraft.host:ixteto.aircraft.port (default
 * 127.0.0.1:18600, the address the app's SDK sends to) and speaks the SDK's packet format: a
 * 12-byte big-endian head (src, dst, type, seq as u16, body length as u32) and a JSON body (raw
 * bytes for firmware data, log and video). It answers each command from its state
 * (AircraftState) with the answer type and the sequence of the request, refuses what the aircraft
 * would refuse in that state (or doesn't know) with a non-zero ack or status, and pushes its
 * status five times a second to the source address of the app's packets.
 * main() also starts the camera stand-in (SimulatedCamera) on ixteto.camera.port (default 8090).
 */
public class SimulatedAircraft {
    // node ids
    private static final short AIRCRAFT = 1, CAMERA = 2, GIMBAL = 4, VISUAL = 32, BATTERY = 64, REMOTE = 2048, PHONE = 4096;
    // message types
    private static final short FMU_COMMAND = 262, FMU_COMMAND_ACK = 263, PARAM_READ = 264, PARAM_VALUE = 267,
            PARAM_SET = 268, MISSION_DATA = 350, MISSION_DATA_ACK = 351, TRIPOD = 320, GPS_TRACE = 352,
            HEARTBEAT = 256, GPS = 274, ATTITUDE = 292, IMU = 272, LOCAL_POSITION = 294, BATTERY_DATA = 308,
            MISSION_CURRENT = 310, ORBIT_INFO = 342,
            GIMBAL_CMD = 330, GIMBAL_ACK = 331, GIMBAL_ANGLE = 325, GIMBAL_SET_ANGLE = 326, GIMBAL_SET_SPEED = 328,
            BATTERY_CMD = 0x0A00, BATTERY_ACK = 0x0A01, RC_CMD = 0x0A10, RC_ACK = 0x0A11, RC_INFO = 0x0A12, RC_STICKS = 0x0A13,
            DSP_CMD = 0x802, DSP_ACK = 0x803, DSP_INFO = 0x800,
            DEVICE_INFO = 0x300, DEVICE_INFO_ACK = 0x301, UPGRADE_START = 0x302, UPGRADE_START_ACK = 0x303,
            UPGRADE_DATA = 0x305, UPGRADE_PROGRESS = 0x308,
            LOG_OPEN = 53, LOG_STOP = 54, LOG_REPORT = 55, FACTORY_RESET = 42, FACTORY_RESET_ACK = 43,
            VIDEO_PLAY = 0x200, VIDEO_STOP = 0x204, VIDEO_FRAME = 0x0A20,
            IFLY_COMMAND = 2304, IFLY_ACK = 2305, RADAR = 2307, VIEWPOINT = 2308, VISUAL_HEART = 2311,
            SET_GOAL_AREA = 2315, TRACK_AREA = 2317;
    private static final long PERIOD_MS = 200;

    private final String host;
    private final int port;
    private final AircraftState state = new AircraftState();
    private volatile DatagramSocket socket;
    private volatile SocketAddress app;
    private ScheduledExecutorService timer;

    public SimulatedAircraft() {
        this(System.getProperty("ixteto.aircraft.host", "127.0.0.1"), Integer.getInteger("ixteto.aircraft.port", 18600));
    }

    public SimulatedAircraft(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Product type value sent in the heartbeat (MODEL_C = 4 by default). */
    public void setProduct(int product) {
        synchronized (state) {
            state.product = product;
        }
    }

    /** Puts the aircraft, on the ground, at the position and heading given; that is its home. */
    public void setPosition(double lat, double lon, float yaw) {
        synchronized (state) {
            state.lat = state.homeLat = lat;
            state.lon = state.homeLon = lon;
            state.yaw = yaw;
        }
    }

    /** Puts the battery at the charge given (percent), as a flight that has used it would leave it. */
    public void setBatteryPercent(double percent) {
        synchronized (state) {
            state.batteryPercent = percent;
        }
    }

    /**
     * The pilot's remote controller, which commands the aircraft over its own link and not through
     * the app: take-off starts the motors and climbs, as the sticks do. True when the aircraft
     * takes it in its state.
     */
    public boolean remoteTakeOff() {
        synchronized (state) {
            JsonObject ignored = new JsonObject();
            return state.fmuCommand(AircraftState.obj("command", "MAV_CMD_COMPONENT_ARM_DISARM", "data0", 1), ignored) == AircraftState.ACCEPTED
                    && state.fmuCommand(AircraftState.obj("command", "MAV_CMD_NAV_TAKEOFF"), ignored) == AircraftState.ACCEPTED;
        }
    }

    /** The pilot holds the throttle up: the hovering aircraft climbs to height metres and hovers there. */
    public void climb(float height) {
        synchronized (state) {
            state.flyToLat = state.lat;
            state.flyToLon = state.lon;
            state.flyToAlt = height;
            state.phase = AircraftState.Phase.FLY_TO;
        }
    }

    /** What the flight controller is doing: DISARMED, ARMED, TAKEOFF, HOVER, LANDING, GO_HOME, FLY_TO or MISSION. */
    public String flightPhase() {
        synchronized (state) {
            return state.phase.name();
        }
    }

    /** The visual tracking: OFF, or TRACKING with its follow mode (1 Follow, 2 Parallel, 3 Tripod) and PAUSED while the app paused it. */
    public String tracking() {
        synchronized (state) {
            boolean on = state.goalArea != null && (state.trackAction == 1 || state.trackAction == 3);
            return on ? "TRACKING " + state.trackMode + (Boolean.TRUE.equals(state.switches.get(12)) ? " PAUSED" : "") : "OFF";
        }
    }

    /** Metres between the aircraft and its home, over the ground. */
    public double metresFromHome() {
        synchronized (state) {
            return AircraftState.distance(state.lat, state.lon, state.homeLat, state.homeLon);
        }
    }

    /** True while a low-battery go home is counting down and may still be called off. */
    public boolean goHomePending() {
        synchronized (state) {
            return state.goHomeCountdown >= 0;
        }
    }

    /** The low-battery warning threshold it holds (percent). */
    public float lowBatteryThreshold() {
        synchronized (state) {
            return state.param("SM_THR_TWO");
        }
    }

    /** Sets the critical and low battery warning thresholds it holds (percent). */
    public void setBatteryThresholds(float critical, float low) {
        synchronized (state) {
            state.params.put("SM_THR_ONE", critical);
            state.params.put("SM_THR_TWO", low);
        }
    }

    /** The mission the app last uploaded, as the aircraft holds it (JSON), or null. */
    public String mission() {
        synchronized (state) {
            return state.mission == null ? null : state.mission.toString();
        }
    }

    public synchronized void start() throws IOException {
        if (socket != null) {
            return;
        }
        final DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
        socket = s;
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(s);
            }
        }, "simulated-aircraft");
        receiver.setDaemon(true);
        receiver.start();
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    tick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (socket == null) {
            return;
        }
        timer.shutdownNow();
        socket.close();
        socket = null;
        app = null;
    }

    public static void main(String[] args) throws Exception {
        SimulatedAircraft aircraft = new SimulatedAircraft();
        aircraft.setProduct(Integer.getInteger("ixteto.aircraft.product", 3));
        aircraft.start();
        new SimulatedCamera(Integer.getInteger("ixteto.camera.port", 8090)).start();
        System.out.println("Simulated aircraft on UDP " + aircraft.host + ":" + aircraft.port);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- receiving

    private void receive(DatagramSocket s) {
        byte[] buffer = new byte[65507];
        while (!s.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(datagram);
            } catch (IOException e) {
                continue;
            }
            if (datagram.getLength() < 12) {
                continue;
            }
            ByteBuffer head = ByteBuffer.wrap(datagram.getData(), 0, 12);
            head.getInt(); // source and destination nodes
            short type = head.getShort(), seq = head.getShort();
            int length = head.getInt();
            if (length < 0 || length > datagram.getLength() - 12) {
                continue;
            }
            byte[] body = new byte[length];
            System.arraycopy(datagram.getData(), 12, body, 0, length);
            app = datagram.getSocketAddress();
            try {
                synchronized (state) {
                    handle(type, seq, body);
                }
            } catch (RuntimeException e) {
                // a body that is no JSON object is dropped, as by a device
            }
        }
    }

    /** Answers one packet from the app. */
    private void handle(short type, short seq, byte[] body) {
        if (type == UPGRADE_DATA) {
            upgradeData(seq, body);
            return;
        }
        if (type == LOG_OPEN || type == LOG_STOP) {
            state.logOpen = type == LOG_OPEN;
            send(type, seq, AIRCRAFT, status(AircraftState.OK));
            return;
        }
        JsonObject in = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject out = new JsonObject();
        switch (type) {
            case FMU_COMMAND: {
                String command = AircraftState.str(in, "command", "");
                int ack = state.fmuCommand(in, out);
                out.addProperty("command", command);
                out.addProperty("command_ack", ack);
                if ("MAV_CMD_SET_ACTIVATE_STATE".equals(command)) {
                    out.addProperty("result", ack);
                }
                send(FMU_COMMAND_ACK, seq, AIRCRAFT, out);
                break;
            }
            case PARAM_READ:
            case PARAM_SET: {
                String id = AircraftState.str(in, "ParamId", "");
                if (!state.params.containsKey(id)) {
                    break; // an unknown parameter gets no value, as with MAVLink
                }
                float value = type == PARAM_SET ? state.setParam(id, AircraftState.num(in, "ParamValue", 0).floatValue()) : state.param(id);
                send(PARAM_VALUE, seq, AIRCRAFT, AircraftState.obj("ParamId", id, "ParamType", 9, "ParamValue", value));
                break;
            }
            case MISSION_DATA:
                out.addProperty("command_ack", state.missionData(in, out));
                send(MISSION_DATA_ACK, seq, AIRCRAFT, out);
                break;
            case TRIPOD:
                boolean valid = AircraftState.num(in, "h_speed", -1).floatValue() >= 0 && AircraftState.num(in, "v_speed", -1).floatValue() >= 0;
                if (valid) {
                    state.tripod = in;
                }
                send(FMU_COMMAND_ACK, seq, AIRCRAFT, AircraftState.obj("command_ack", valid ? 0 : AircraftState.DENIED));
                break;
            case GPS_TRACE:
                state.followLat = AircraftState.num(in, "latitude", Double.NaN).doubleValue();
                state.followLon = AircraftState.num(in, "longitude", Double.NaN).doubleValue();
                break;
            case GIMBAL_CMD:
                send(GIMBAL_ACK, seq, GIMBAL, answer(state.gimbalCommand(in, out), out));
                break;
            case GIMBAL_SET_ANGLE:
                state.gimbalSpeed = 0;
                state.gimbalTarget = Math.max(-90, Math.min(0, AircraftState.num(in, "pitch", 0).floatValue()));
                break;
            case GIMBAL_SET_SPEED:
                state.gimbalSpeed = AircraftState.num(in, "speed", 0).intValue();
                break;
            case BATTERY_CMD:
                send(BATTERY_ACK, seq, BATTERY, answer(state.batteryCommand(in, out), out));
                break;
            case RC_CMD: {
                final int result = state.remoteCommand(in, out);
                final short s = seq;
                if ("enterBinding".equals(AircraftState.str(in, "cmd", "")) && result == AircraftState.OK) {
                    timer.schedule(new Runnable() { // answers once paired
                        @Override
                        public void run() {
                            send(RC_ACK, s, REMOTE, status(result));
                        }
                    }, 2, TimeUnit.SECONDS);
                } else {
                    send(RC_ACK, seq, REMOTE, answer(result, out));
                }
                break;
            }
            case DSP_CMD:
                send(DSP_ACK, seq, AIRCRAFT, answer(state.dspCommand(in, out), out));
                break;
            case DEVICE_INFO:
                send(DEVICE_INFO_ACK, seq, AIRCRAFT, answer(state.deviceInfo(in, out), out));
                break;
            case UPGRADE_START: {
                long size = AircraftState.num(in, "fileSize", -1).longValue();
                boolean take = size > 0 && !state.airborne() && (state.upgradePercent < 0 || state.upgradePercent == 100);
                if (take) {
                    state.upgradeSize = size;
                    state.upgradeMd5 = AircraftState.str(in, "md5", "");
                    state.upgradeData = new ByteArrayOutputStream();
                    state.upgradePercent = -1;
                }
                send(UPGRADE_START_ACK, seq, AIRCRAFT, status(take ? AircraftState.OK : AircraftState.REFUSED));
                break;
            }
            case FACTORY_RESET:
                if (!state.airborne()) {
                    state.resetSettings();
                }
                send(FACTORY_RESET_ACK, seq, AIRCRAFT, status(state.airborne() ? AircraftState.REFUSED : AircraftState.OK));
                break;
            case VIDEO_PLAY:
                state.videoPlaying = true;
                state.keyFrame |= in.has("keyFrame") && in.get("keyFrame").getAsBoolean();
                break;
            case VIDEO_STOP:
                state.videoPlaying = false;
                break;
            case IFLY_COMMAND:
                send(IFLY_ACK, seq, VISUAL, AircraftState.obj("cmd", AircraftState.str(in, "cmd", ""), "ack", state.visualCommand(in)));
                break;
            case SET_GOAL_AREA: {
                float w = AircraftState.num(in, "width", 0).floatValue(), h = AircraftState.num(in, "height", 0).floatValue();
                boolean ok = w > 0 && h > 0 && w <= 1 && h <= 1;
                if (ok) {
                    state.goalArea = in;
                }
                send(SET_GOAL_AREA, seq, CAMERA, status(ok ? AircraftState.OK : AircraftState.REFUSED));
                break;
            }
            default:
                break; // app heartbeat, app broadcast and unknown types: nothing to answer
        }
    }

    /** Firmware data: 4-byte offset then the bytes; answered with the next offset wanted. */
    private void upgradeData(short seq, byte[] body) {
        ByteArrayOutputStream data = state.upgradeData;
        if (data == null || body.length < 4) {
            return;
        }
        int offset = ByteBuffer.wrap(body).getInt();
        if (offset == data.size()) {
            data.write(body, 4, body.length - 4);
        }
        send(UPGRADE_DATA, seq, AIRCRAFT, AircraftState.obj("offset", data.size()));
        if (data.size() >= state.upgradeSize) {
            state.upgradeData = null;
            if (md5(data.toByteArray()).equalsIgnoreCase(state.upgradeMd5)) {
                state.upgradePercent = 0; // installs over the next ticks, reported in UPGRADE_PROGRESS
            }
        }
    }

    private static JsonObject status(int status) {
        return AircraftState.obj("status", status);
    }

    private static JsonObject answer(int status, JsonObject out) {
        JsonObject o = status == AircraftState.OK ? out : new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    // ---------------------------------------------------------------- pushing

    private void tick() {
        synchronized (state) {
            state.step(PERIOD_MS / 1000f);
            if (app == null) {
                return;
            }
            send(HEARTBEAT, (short) 0, AIRCRAFT, state.heartbeat());
            send(GPS, (short) 0, AIRCRAFT, state.gps());
            send(ATTITUDE, (short) 0, AIRCRAFT, state.attitude());
            send(IMU, (short) 0, AIRCRAFT, state.imu());
            send(LOCAL_POSITION, (short) 0, AIRCRAFT, state.localPosition());
            send(BATTERY_DATA, (short) 0, BATTERY, state.battery());
            send(RC_INFO, (short) 0, REMOTE, state.remoteInfo());
            send(RC_STICKS, (short) 0, REMOTE, state.sticks());
            send(GIMBAL_ANGLE, (short) 0, GIMBAL, state.gimbalAngle());
            send(DSP_INFO, (short) 0, AIRCRAFT, state.dspInfo());
            send(VISUAL_HEART, (short) 0, VISUAL, state.visualHeart());
            if (Boolean.TRUE.equals(state.switches.get(2))) {
                send(RADAR, (short) 0, VISUAL, state.radar());
            }
            if (state.viewX >= 0) {
                send(VIEWPOINT, (short) 0, VISUAL, AircraftState.obj("pointfly_scale_x", state.viewX / 100f, "pointfly_scale_y", state.viewY / 100f));
            }
            if (state.goalArea != null && (state.trackAction == 1 || state.trackAction == 3)) {
                send(TRACK_AREA, (short) 0, VISUAL, state.trackArea());
            }
            if (state.mission != null && (state.missionStatus == AircraftState.M_RUNNING
                    || state.missionStatus == AircraftState.M_PAUSE || state.missionReportDue)) {
                state.missionReportDue = false;
                send(MISSION_CURRENT, (short) 0, AIRCRAFT, state.missionCurrent());
                if (state.missionType() == AircraftState.ORBIT) {
                    send(ORBIT_INFO, (short) 0, AIRCRAFT, state.orbitInfo());
                }
            }
            if (state.upgradePercent >= 0 && state.upgradeSize >= 0) {
                send(UPGRADE_PROGRESS, (short) 0, AIRCRAFT, AircraftState.obj("ucPercent", state.upgradePercent));
                if (state.upgradePercent == 100) {
                    state.upgradeSize = -1;
                }
            }
            if (state.logOpen) {
                send(LOG_REPORT, (short) 0, AIRCRAFT, ((System.currentTimeMillis() - state.bootTime) + " mode=" + state.phase
                        + " rf=" + state.rfIndex[0] + " link=" + state.videoLink + "\n").getBytes(StandardCharsets.UTF_8));
            }
            if (state.videoPlaying && state.videoLink) {
                send(VIDEO_FRAME, (short) 0, CAMERA, videoFrame(state.keyFrame));
                state.keyFrame = false;
            }
        }
    }

    /** 8-byte timestamp (us), 2-byte width and height, then an H.264 access unit (placeholder slice data). */
    private byte[] videoFrame(boolean key) {
        byte[] nal = key
                ? new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80, 0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84}
                : new byte[]{0, 0, 0, 1, 0x41, (byte) 0x9a, 0x02};
        return ByteBuffer.allocate(12 + nal.length).putLong((System.currentTimeMillis() - state.bootTime) * 1000)
                .putShort((short) 1280).putShort((short) 720).put(nal).array();
    }

    private void send(short type, short seq, short from, JsonElement body) {
        send(type, seq, from, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(short type, short seq, short from, byte[] body) {
        DatagramSocket s = socket;
        SocketAddress to = app;
        if (s == null || to == null) {
            return;
        }
        byte[] data = ByteBuffer.allocate(12 + body.length).putShort(from).putShort(PHONE).putShort(type).putShort(seq)
                .putInt(body.length).put(body).array();
        try {
            s.send(new DatagramPacket(data, data.length, to));
        } catch (IOException ignored) {
            // the app went away; it will be sent to again when it speaks
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
