package com.ixteto.IxtetoNet2.aircraft.mission.controller;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.CurrentMission;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.TripodInfo;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.AbstractHandlerController;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.internal.sdk.mission.IxtetoOrbit;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Talks missions with the flight controller. Commands go out through ConnectionManager2 and their
 * callbacks complete from the aircraft's answer (same msg_seq); no answer within the time-out
 * gives COMMON_TIMEOUT, no link gives COMMON_DISCONNECTED. An answer with a non-zero
 * "command_ack" is the aircraft refusing: Boolean callbacks then get false (the mission managers
 * turn it into a command-failed error). Progress reports are dispatched to the listeners.
 * All bodies are JSON (UTF-8), head.msg_dst AIRCRAFT_NODE.
 * <pre>
 * app -> aircraft                                   aircraft -> app (answer, same seq)
 * AU_MAV_FMU_COMMAND (262)                          AU_MAV_FMU_COMMAND_ACK (263)
 *   {"command":"MAV_CMD_MISSION_START"}               {"command":"...","command_ack":0}
 *   (also _PAUSE, _CONTINUE, _STOP: start, pause, resume, end the uploaded mission)
 * AU_MAV_FMU_ALL_MISSION_DATA (350)                 AU_MAV_FMU_ALL_MISSION_DATA_ACK (351)
 *   {"operate":"upload","mission":{MissionAllInternal}}  {"operate":"upload","command_ack":0}
 *   {"operate":"download"}                              {"operate":"download","command_ack":0,
 *                                                        "mission":{MissionAllInternal}}
 *                                                       (command_ack != 0: no mission held)
 * AU_MAV_FMU_SET_TRIPOD_INFO (320) {TripodInfo}     AU_MAV_FMU_COMMAND_ACK (263) {"command_ack":0}
 * AU_MAV_FMU_GPS_TRACE_INFO (352), no answer: the phone's location while following
 *   {"latitude":deg,"longitude":deg,"altitude":m,"speed":m/s,"bearing":deg,"accuracy":m,"time":ms}
 *
 * aircraft -> app, pushed while a mission runs:
 * AU_MAV_FMU_MISSION_CURRENT (310) {CurrentMission}  waypoint progress
 * AU_MAV_FMU_ORBIT_INFO (342) {"latitude","longitude":deg,"radius":m,"speed":m/s,
 *   "status":MissionExecuteState value}             orbit progress
 * </pre>
 */
public class MissionCommonManager2 extends AbstractHandlerController {
    private static final String TAG = "MissionCommonManager2";
    public static final long COMMAND_TIMEOUT_MS = 5000;
    public static final long MISSION_DATA_TIMEOUT_MS = 30000;

    private static MissionCommonManager2 instance;

    private final Gson gson = new Gson();
    private final ConcurrentHashMap<String, CallbackWithOneParam<CurrentMission>> currentListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<IxtetoOrbit>> orbitListeners = new ConcurrentHashMap<>();
    private final AtomicReference<CallbackWithOneParam<Boolean>> pendingUpload = new AtomicReference<>();

    public static synchronized MissionCommonManager2 getInstance() {
        if (instance == null) {
            instance = new MissionCommonManager2();
        }
        return instance;
    }

    private MissionCommonManager2() {
        PacketDisPatcher.getInstance().addPacketListener(MsgType.AU_MAV_FMU_MISSION_CURRENT, TAG, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                CurrentMission current = gson.fromJson(new String(body, BaseMsgPacket.CHARSET), CurrentMission.class);
                if (current != null) {
                    iteratorCallback(currentListeners, current);
                }
            }
        });
        PacketDisPatcher.getInstance().addPacketListener(MsgType.AU_MAV_FMU_ORBIT_INFO, TAG, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                JsonObject json = parse(body);
                IxtetoOrbit orbit = new IxtetoOrbit();
                orbit.setLat((float) getDouble(json, "latitude"));
                orbit.setLng((float) getDouble(json, "longitude"));
                orbit.setRadius((int) Math.round(getDouble(json, "radius")));
                orbit.setSpeed((float) getDouble(json, "speed"));
                orbit.setExecuteState(MissionExecuteState.find((int) getDouble(json, "status")));
                iteratorCallback(orbitListeners, orbit);
            }
        });
    }

    /**
     * Sends one of the MAV_CMD_MISSION_* commands (FmuCmdConstant); true when the aircraft
     * accepted it.
     */
    public void operateMissionByCmd(final String command, final CallbackWithOneParam<Boolean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("command", command);
        send(MsgType.AU_MAV_FMU_COMMAND, body, MsgType.AU_MAV_FMU_COMMAND_ACK, COMMAND_TIMEOUT_MS, callback, new AnswerHandler() {
            @Override
            public void onAnswer(JsonObject answer) {
                callbackSucc(callback, isAccepted(answer));
            }
        });
    }

    /**
     * Uploads the mission; true when the aircraft stored it. Only the latest upload is answered:
     * a new upload or unRegisterUploadMission drops the callback of the one before.
     */
    public void uploadMission(MissionAllInternal mission, final CallbackWithOneParam<Boolean> callback) {
        pendingUpload.set(callback);
        JsonObject body = new JsonObject();
        body.addProperty("operate", "upload");
        body.add("mission", gson.toJsonTree(mission));
        final CallbackWithOneParam<Boolean> target = new CallbackWithOneParam<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (pendingUpload.compareAndSet(callback, null) && callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (pendingUpload.compareAndSet(callback, null) && callback != null) {
                    callback.onFailure(error);
                }
            }
        };
        send(MsgType.AU_MAV_FMU_ALL_MISSION_DATA, body, MsgType.AU_MAV_FMU_ALL_MISSION_DATA_ACK, MISSION_DATA_TIMEOUT_MS, target, new AnswerHandler() {
            @Override
            public void onAnswer(JsonObject answer) {
                callbackSucc(target, isAccepted(answer));
            }
        });
    }

    /**
     * Forgets the pending upload: its answer, if one still comes, reaches no one.
     */
    public void unRegisterUploadMission() {
        pendingUpload.set(null);
    }

    /**
     * Reads back the mission the aircraft holds; fails with MISSION_CURRENT_MISSION_IS_NULL when
     * it holds none.
     */
    public void downloadAllMissionInfo(final CallbackWithOneParam<MissionAllInternal> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("operate", "download");
        send(MsgType.AU_MAV_FMU_ALL_MISSION_DATA, body, MsgType.AU_MAV_FMU_ALL_MISSION_DATA_ACK, MISSION_DATA_TIMEOUT_MS, callback, new AnswerHandler() {
            @Override
            public void onAnswer(JsonObject answer) {
                JsonElement mission = answer.get("mission");
                if (isAccepted(answer) && mission != null && mission.isJsonObject()) {
                    callbackSucc(callback, gson.fromJson(mission, MissionAllInternal.class));
                } else {
                    callbackFail(callback, IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
                }
            }
        });
    }

    /**
     * Sets the tripod speed limits; true when the aircraft accepted them.
     */
    public void setTripodSetting(TripodInfo tripodInfo, final CallbackWithOneParam<Boolean> callback) {
        send(MsgType.AU_MAV_FMU_SET_TRIPOD_INFO, gson.toJsonTree(tripodInfo).getAsJsonObject(), MsgType.AU_MAV_FMU_COMMAND_ACK, COMMAND_TIMEOUT_MS, callback, new AnswerHandler() {
            @Override
            public void onAnswer(JsonObject answer) {
                callbackSucc(callback, isAccepted(answer));
            }
        });
    }

    /**
     * Passes the phone's location to the aircraft while it follows the phone; nothing is answered.
     */
    public void sendFollowLocation(Location location) {
        if (location == null || !ConnectionManager2.getInstance_().isConnected()) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("latitude", location.getLatitude());
        body.addProperty("longitude", location.getLongitude());
        body.addProperty("altitude", location.getAltitude());
        body.addProperty("speed", location.getSpeed());
        body.addProperty("bearing", location.getBearing());
        body.addProperty("accuracy", location.getAccuracy());
        body.addProperty("time", location.getTime());
        ConnectionManager2.getInstance_().sendPacket(new JsonPacket(MsgType.AU_MAV_FMU_GPS_TRACE_INFO, body.toString()));
    }

    public void addMissionCurrentInfoListener(String key, CallbackWithOneParam<CurrentMission> listener) {
        currentListeners.put(key, listener);
    }

    public void removeMissionCurrentInfoListener(String key) {
        currentListeners.remove(key);
    }

    public void addOrbitInfoListener(String key, CallbackWithOneParam<IxtetoOrbit> listener) {
        orbitListeners.put(key, listener);
    }

    public void removeOrbitInfoListener(String key) {
        orbitListeners.remove(key);
    }

    private interface AnswerHandler {
        void onAnswer(JsonObject answer);
    }

    private void send(short type, JsonObject body, short answerType, long timeoutMs,
                      final CallbackWithOneParam<?> callback, final AnswerHandler handler) {
        ConnectionManager2 connection = ConnectionManager2.getInstance_();
        if (!connection.isConnected()) {
            callbackFail(callback, IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        connection.sendPacket(new JsonPacket(type, body.toString()), answerType, timeoutMs,
                new PacketDisPatcher.PacketListener() {
                    @Override
                    public void onPacket(MsgHead head, byte[] answer) {
                        handler.onAnswer(parse(answer));
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        callbackFail(callback, IxtetoError.COMMON_TIMEOUT);
                    }
                });
    }

    private static boolean isAccepted(JsonObject answer) {
        return getDouble(answer, "command_ack") == 0;
    }

    /**
     * A body that is no JSON object reads as an empty one (a missing command_ack counts as 0).
     */
    private static JsonObject parse(byte[] body) {
        try {
            JsonElement element = JsonParser.parseString(new String(body, BaseMsgPacket.CHARSET));
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // malformed: same as empty
        }
        return new JsonObject();
    }

    private static double getDouble(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || !element.isJsonPrimitive() ? 0 : element.getAsDouble();
    }

    private static class JsonPacket extends BaseMsgPacket {
        private final short type;
        private final String json;

        JsonPacket(short type, String json) {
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
}
