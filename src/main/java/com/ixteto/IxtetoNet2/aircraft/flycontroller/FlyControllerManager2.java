package com.ixteto.IxtetoNet2.aircraft.flycontroller;

import com.google.gson.Gson;
import com.ixteto.IxtetoNet2.aircraft.engine.BoatModeInfo;
import com.ixteto.IxtetoNet2.aircraft.engine.CommonCmdParams;
import com.ixteto.IxtetoNet2.aircraft.engine.HomeCmdParams;
import com.ixteto.IxtetoNet2.aircraft.engine.ParamsInfo;
import com.ixteto.IxtetoNet2.aircraft.engine.ParamsReadInfo;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.AttitudeInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.CommandInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.ImuStateInfoImpl;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.LocalCoordinateInfoImpl;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.parser.GPSInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.mission.enmus.ArmStatus;
import com.ixteto.IxtetoNet2.constant.CMD_SET_TYPE;
import com.ixteto.IxtetoNet2.constant.FmuCmdConstant;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.AbstractHandlerController;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyLimitAreaWarning;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.FmuParameterEvent;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.flycontroller.MainFlyState;
import com.ixteto.internal.flycontroller.evo.bean.G2FlyControllerInfoImpl;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Talks to the flight controller over the aircraft link.
 * <p>
 * Commands: MsgType.AU_MAV_FMU_COMMAND with body {"method": "COMMON_COMMAND", "command":
 * FmuCmdConstant name, "data0": int, ...extra fields}; the aircraft answers
 * AU_MAV_FMU_COMMAND_ACK with the same sequence, body {"command", "command_ack" (0 = done),
 * "data0"}. Parameters: AU_MAV_FMU_PARAM_REQUEST_READ {"ParamId", "ParamIndex": -1} and
 * AU_MAV_FMU_PARAM_SET {"ParamId", "ParamType", "ParamValue"}, both answered by
 * AU_MAV_FMU_PARAM_VALUE {"ParamId", "ParamType", "ParamValue"} with the same sequence. No answer
 * within COMMAND_TIMEOUT_MS fails the callback with COMMON_TIMEOUT.
 * <p>
 * Reports pushed by the aircraft go to the registered listeners and into
 * G2FlyControllerInfoImpl: AU_MAV_FMU_RAW_GPS, AU_MAV_FMU_ATTITUDE, AU_MAV_FMU_HEIGHT_IMU,
 * AU_MAV_FMU_LOCAL_POSITION_NED (bodies in their beans), AU_MAV_FMU_PARAM_VALUE without a waiting
 * request (a parameter changed), and the flight controller state in AU_MAV_FMU_HEARTBEAT (see
 * StatusInfo).
 */
public class FlyControllerManager2 extends AbstractHandlerController {
    public static final long COMMAND_TIMEOUT_MS = 3000;

    /**
     * Commands the aircraft knows beyond FmuCmdConstant: heading direction and water mode.
     */
    public static final String MAV_CMD_SET_HEADING_DIRECTION = "MAV_CMD_SET_HEADING_DIRECTION";
    public static final String MAV_CMD_SET_BOAT_MODE = "MAV_CMD_SET_BOAT_MODE";
    public static final String MAV_CMD_GET_BOAT_MODE = "MAV_CMD_GET_BOAT_MODE";
    /** Answered with the serial number in "serial_number". */
    public static final String MAV_CMD_GET_SERIAL_NUMBER = "MAV_CMD_GET_SERIAL_NUMBER";

    private static final String KEY = "FlyControllerManager2";
    private static FlyControllerManager2 instance;

    private final Gson gson = new Gson();
    private final ConcurrentHashMap<String, CallbackWithOneParam<GPSInfoInternal>> gpsListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<AttitudeInfoInternal>> attitudeListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<ImuStateInfoImpl>> imuListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<LocalCoordinateInfoImpl>> localListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<StatusInfo>> statusListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithTwoParams<FmuParameterEvent, Float>> fmuParameterListeners = new ConcurrentHashMap<>();

    public static synchronized FlyControllerManager2 getInstance() {
        if (instance == null) {
            instance = new FlyControllerManager2();
            instance.registerReports();
        }
        return instance;
    }

    /**
     * Stops listening to the aircraft and drops every listener; the next getInstance() starts anew.
     */
    public void destroy() {
        synchronized (FlyControllerManager2.class) {
            if (instance == this) {
                instance = null;
            }
        }
        PacketDisPatcher dispatcher = PacketDisPatcher.getInstance();
        dispatcher.removePacketListener(MsgType.AU_MAV_FMU_RAW_GPS, KEY);
        dispatcher.removePacketListener(MsgType.AU_MAV_FMU_ATTITUDE, KEY);
        dispatcher.removePacketListener(MsgType.AU_MAV_FMU_HEIGHT_IMU, KEY);
        dispatcher.removePacketListener(MsgType.AU_MAV_FMU_LOCAL_POSITION_NED, KEY);
        dispatcher.removePacketListener(MsgType.AU_MAV_FMU_HEARTBEAT, KEY);
        dispatcher.removePacketListener(MsgType.AU_MAV_FMU_PARAM_VALUE, KEY);
        gpsListeners.clear();
        attitudeListeners.clear();
        imuListeners.clear();
        localListeners.clear();
        statusListeners.clear();
        fmuParameterListeners.clear();
    }

    private void registerReports() {
        PacketDisPatcher dispatcher = PacketDisPatcher.getInstance();
        dispatcher.addPacketListener(MsgType.AU_MAV_FMU_RAW_GPS, KEY, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                GPSInfoInternal info = parse(body, GPSInfoInternal.class);
                if (info != null) {
                    G2FlyControllerInfoImpl.instance().mG2GpsInfo = info;
                    iteratorCallback(gpsListeners, info);
                }
            }
        });
        dispatcher.addPacketListener(MsgType.AU_MAV_FMU_ATTITUDE, KEY, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                AttitudeInfoInternal info = parse(body, AttitudeInfoInternal.class);
                if (info != null) {
                    G2FlyControllerInfoImpl.instance().mG2AttitudeInfo = info;
                    iteratorCallback(attitudeListeners, info);
                }
            }
        });
        dispatcher.addPacketListener(MsgType.AU_MAV_FMU_HEIGHT_IMU, KEY, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                ImuStateInfoImpl info = parse(body, ImuStateInfoImpl.class);
                if (info != null) {
                    G2FlyControllerInfoImpl.instance().mImuStateInfo = info;
                    iteratorCallback(imuListeners, info);
                }
            }
        });
        dispatcher.addPacketListener(MsgType.AU_MAV_FMU_LOCAL_POSITION_NED, KEY, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                LocalCoordinateInfoImpl info = parse(body, LocalCoordinateInfoImpl.class);
                if (info != null) {
                    G2FlyControllerInfoImpl.instance().mLocalCoordinateInfo = info;
                    iteratorCallback(localListeners, info);
                }
            }
        });
        dispatcher.addPacketListener(MsgType.AU_MAV_FMU_HEARTBEAT, KEY, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                StatusInfo info = parse(body, StatusInfo.class);
                if (info != null) {
                    G2FlyControllerInfoImpl.instance().mFlyControllerStatus = info;
                    iteratorCallback(statusListeners, info);
                }
            }
        });
        dispatcher.addPacketListener(MsgType.AU_MAV_FMU_PARAM_VALUE, KEY, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                ParamsInfo info = parse(body, ParamsInfo.class);
                FmuParameterEvent event = info == null ? null : FmuParameterEvent.find(info.getParamId());
                if (event != null) {
                    iteratorCallback(fmuParameterListeners, event, (float) info.getParamValue());
                }
            }
        });
    }

    private <T> T parse(byte[] body, Class<T> type) {
        try {
            return gson.fromJson(new String(body, BaseMsgPacket.CHARSET), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- listeners ----

    public void addGPSInfoListener(String tag, CallbackWithOneParam<GPSInfoInternal> listener) {
        gpsListeners.put(tag, listener);
    }

    public void removeGPSInfoListener(String tag) {
        gpsListeners.remove(tag);
    }

    public void addAttitudeInfoListener(String tag, CallbackWithOneParam<AttitudeInfoInternal> listener) {
        attitudeListeners.put(tag, listener);
    }

    public void removeAttitudeInfoListener(String tag) {
        attitudeListeners.remove(tag);
    }

    public void addImuStatusListener(String tag, CallbackWithOneParam<ImuStateInfoImpl> listener) {
        imuListeners.put(tag, listener);
    }

    public void removeImuStatusListener(String tag) {
        imuListeners.remove(tag);
    }

    public void addLocalCoordinateInfoListener(String tag, CallbackWithOneParam<LocalCoordinateInfoImpl> listener) {
        localListeners.put(tag, listener);
    }

    public void removeLocalCoordinateInfoListener(String tag) {
        localListeners.remove(tag);
    }

    public void addFlyControllerStatusListener(String tag, CallbackWithOneParam<StatusInfo> listener) {
        statusListeners.put(tag, listener);
    }

    public void removeFlyControllerStatusListener(String tag) {
        statusListeners.remove(tag);
    }

    public void addFmuParameterListener(String tag, CallbackWithTwoParams<FmuParameterEvent, Float> listener) {
        fmuParameterListeners.put(tag, listener);
    }

    public void removeFmuParameterListener(String tag) {
        fmuParameterListeners.remove(tag);
    }

    // ---- commands ----

    public void DoArmAction(ArmStatus armStatus, CallbackWithOneParam<CommandInfoInternal> callback) {
        sendCommand(FmuCmdConstant.MAV_CMD_COMPONENT_ARM_DISARM, armStatus == ArmStatus.ARM ? 1 : 0, null,
                CommonCmdParams.class, callback);
    }

    /**
     * Reports true when the aircraft took the new heading direction.
     */
    public void setFlightControllerDirect(int direct, final CallbackWithOneParam<Boolean> callback) {
        sendCommand(MAV_CMD_SET_HEADING_DIRECTION, direct, null, CommonCmdParams.class,
                new CallbackWithOneParam<CommonCmdParams>() {
                    @Override
                    public void onSuccess(CommonCmdParams data) {
                        callback.onSuccess(data.isSuccess());
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        callback.onFailure(error);
                    }
                });
    }

    public void setBoatMode(BoatMode boatMode, CallbackWithOneParam<CommandInfoInternal> callback) {
        sendCommand(MAV_CMD_SET_BOAT_MODE, boatMode.getValue(), null, BoatModeInfo.class, callback);
    }

    /**
     * The answer carries the mode value in data0.
     */
    public void getBoatMode(CallbackWithOneParam<BoatModeInfo> callback) {
        sendCommand(MAV_CMD_GET_BOAT_MODE, 0, null, BoatModeInfo.class, callback);
    }

    /**
     * A command with no result beyond its ack (take off, land, return home, LED...); extra holds
     * further body fields or is null.
     */
    public void sendCommonCommand(String command, int data0, JSONObject extra, CallbackWithOneParam<CommandInfoInternal> callback) {
        sendCommand(command, data0, extra, CommonCmdParams.class, callback);
    }

    /**
     * A command whose answer carries a value in data0 (LED state, calibration step...), read
     * through the ack-and-data0 bean HomeCmdParams.
     */
    public void sendValueCommand(String command, int data0, JSONObject extra, CallbackWithOneParam<HomeCmdParams> callback) {
        sendCommand(command, data0, extra, HomeCmdParams.class, callback);
    }

    public void getSerialNumber(final CallbackWithOneParam<String> callback) {
        sendCommand(MAV_CMD_GET_SERIAL_NUMBER, 0, null, SerialNumberAck.class, new CallbackWithOneParam<SerialNumberAck>() {
            @Override
            public void onSuccess(SerialNumberAck data) {
                if (data.isSuccess() && data.serial_number != null) {
                    callback.onSuccess(data.serial_number);
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Sets the home point: body "lat"/"lon" with data0 0, or data0 1 (no position) for the
     * aircraft's own position when both are NaN.
     */
    public void setHomeLocation(double latitude, double longitude, CallbackWithOneParam<CommandInfoInternal> callback) {
        JSONObject extra = new JSONObject();
        boolean aircraft = Double.isNaN(latitude) || Double.isNaN(longitude);
        try {
            if (!aircraft) {
                extra.put("lat", latitude);
                extra.put("lon", longitude);
            }
        } catch (Exception e) {
            callbackFail(callback, IxtetoError.COMMAND_PARAMS_ARE_INVALID);
            return;
        }
        sendCommand(FmuCmdConstant.MAV_CMD_DO_SET_HOME, aircraft ? 1 : 0, extra, HomeCmdParams.class, callback);
    }

    private <T> void sendCommand(String command, int data0, JSONObject extra, final Class<T> answerType,
                                 final CallbackWithOneParam<? super T> callback) {
        JSONObject body = extra == null ? new JSONObject() : extra;
        try {
            body.put("method", FmuCmdConstant.FMU_METHOD);
            body.put("command", command);
            body.put("data0", data0);
        } catch (Exception e) {
            callbackFail(callback, IxtetoError.COMMAND_PARAMS_ARE_INVALID);
            return;
        }
        request(new FmuPacket(MsgType.AU_MAV_FMU_COMMAND, body.toString()), MsgType.AU_MAV_FMU_COMMAND_ACK, answerType, callback);
    }

    // ---- parameters ----

    /**
     * Reads a flight controller parameter (FmuCmdConstant key) and reports its value.
     */
    public void readParameter(String paramId, final CallbackWithOneParam<Float> callback) {
        ParamsReadInfo read = new ParamsReadInfo();
        read.setParamId(paramId);
        request(new FmuPacket(MsgType.AU_MAV_FMU_PARAM_REQUEST_READ, gson.toJson(read)), MsgType.AU_MAV_FMU_PARAM_VALUE,
                ParamsInfo.class, valueOf(callback));
    }

    /**
     * Sets a flight controller parameter and reports the value the aircraft keeps; the callback
     * fails with COMMAND_FAILED when the aircraft keeps another value.
     */
    public void setParameter(String paramId, final float value, final CallbackWithOneParam<Float> callback) {
        ParamsInfo set = new ParamsInfo();
        set.setParamId(paramId);
        set.setParamType(CMD_SET_TYPE.PARAM_TYPE_REAL32);
        set.setParamValue(value);
        request(new FmuPacket(MsgType.AU_MAV_FMU_PARAM_SET, gson.toJson(set)), MsgType.AU_MAV_FMU_PARAM_VALUE,
                ParamsInfo.class, new CallbackWithOneParam<ParamsInfo>() {
                    @Override
                    public void onSuccess(ParamsInfo data) {
                        if ((float) data.getParamValue() == value) {
                            callback.onSuccess(value);
                        } else {
                            callback.onFailure(IxtetoError.COMMAND_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        callback.onFailure(error);
                    }
                });
    }

    private CallbackWithOneParam<ParamsInfo> valueOf(final CallbackWithOneParam<Float> callback) {
        return new CallbackWithOneParam<ParamsInfo>() {
            @Override
            public void onSuccess(ParamsInfo data) {
                callback.onSuccess((float) data.getParamValue());
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        };
    }

    /**
     * Sends the packet and completes the callback with the parsed answer, COMMAND_FAILED for an
     * answer that can't be read, or COMMON_TIMEOUT when none comes.
     */
    private <T> void request(BaseMsgPacket packet, short answerType, final Class<T> type, final CallbackWithOneParam<? super T> callback) {
        ConnectionManager2.getInstance_().sendPacket(packet, answerType, COMMAND_TIMEOUT_MS, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                T answer = parse(body, type);
                if (answer == null) {
                    callbackFail(callback, IxtetoError.COMMAND_FAILED);
                } else {
                    callbackSucc(callback, answer);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                callbackFail(callback, IxtetoError.COMMON_TIMEOUT);
            }
        });
    }

    /**
     * A packet to the flight controller with a JSON body.
     */
    private static class FmuPacket extends BaseMsgPacket {
        private final short type;
        private final String json;

        FmuPacket(short type, String json) {
            this.type = type;
            this.json = json;
        }

        @Override
        protected void loadHead() {
            msg_head.msg_type = type;
        }

        @Override
        protected String loadBody() {
            return json;
        }

        @Override
        public BaseMsgPacket parseBody() {
            return this;
        }
    }

    private static class SerialNumberAck extends CommonCmdParams {
        private String serial_number;
    }

    /**
     * The flight controller state carried in the heartbeat body next to the fields HeartBeatInfo
     * reads: {"main_fly_state": MainFlyState value, "fly_mode": FlyMode value, "status": bit set
     * (bit 0 max height reached, 1 max range reached, 2 GPS valid, 3 home point valid, 4 compass
     * valid, 5 RC signal lost, 6 overheated, 7 one-click takeoff valid, 8 takeoff allowed,
     * 9 warming up, 10 home location good, 11 go home pending, 12 stick limited, 13 near range
     * limit, 14 wind too big), "limit_area": FlyLimitAreaWarning value, "arm_warning": ARMWarning
     * value, "mag_state": MagnetometerState value, "calibrate_state": CalibrateCompassStatus value}.
     */
    public static class StatusInfo implements FlyControllerStatus {
        private int main_fly_state = -1;
        private int fly_mode = -1;
        private int status;
        private int limit_area;
        private int arm_warning;
        private int mag_state;
        private int calibrate_state;

        private boolean bit(int index) {
            return (status & (1 << index)) != 0;
        }

        public ARMWarning getArmWarning() {
            return ARMWarning.find(arm_warning);
        }

        public MagnetometerState getMagnetometerState() {
            return MagnetometerState.find(mag_state);
        }

        public CalibrateCompassStatus getCalibrateCompassStatus() {
            return CalibrateCompassStatus.find(calibrate_state);
        }

        @Override
        public MainFlyState getMainFlyState() {
            return MainFlyState.find(main_fly_state);
        }

        @Override
        public FlyMode getFlyMode() {
            return FlyMode.find(fly_mode);
        }

        @Override
        public boolean isReachMaxHeight() {
            return bit(0);
        }

        @Override
        public boolean isReachMaxRange() {
            return bit(1);
        }

        @Override
        public boolean isGpsValid() {
            return bit(2);
        }

        @Override
        public boolean isHomePointValid() {
            return bit(3);
        }

        @Override
        public boolean isCompassValid() {
            return bit(4);
        }

        @Override
        public boolean isFlightControllerLostRemoteControllerSignal() {
            return bit(5);
        }

        @Override
        public boolean isFlightControllerOverHeated() {
            return bit(6);
        }

        @Override
        public boolean isOneClickTakeOffValid() {
            return bit(7);
        }

        @Override
        public boolean isTakeOffAble() {
            return bit(8);
        }

        @Override
        public boolean isWarmingUp() {
            return bit(9);
        }

        @Override
        public boolean isHomePointLocationGood() {
            return bit(10);
        }

        @Override
        public boolean isGoHomePending() {
            return bit(11);
        }

        @Override
        public FlyLimitAreaWarning getFlyLimitAreaWarning() {
            return FlyLimitAreaWarning.find(limit_area);
        }

        @Override
        public boolean isStickLimited() {
            return bit(12);
        }

        @Override
        public boolean isNearRangeLimit() {
            return bit(13);
        }

        @Override
        public boolean isWindTooBig() {
            return bit(14);
        }
    }
}
