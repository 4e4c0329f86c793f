/*
 * Connects app code with the aircraft's visual system in both directions. Settings leave as JSON
 * packets whose single answer the connection layer matches back, and report packets from the
 * aircraft are decoded with Gson and handed to tagged listeners. The first call to instance()
 * builds the shared object and registers one dispatcher listener per report type, each bound to
 * its own listener map, so the set and remove methods only edit those maps and can run before or
 * after reports start. Command methods go through command(), which sends the body with a shared
 * timeout and turns the answer into a VisualSettingAckInfo. setTrackingGoalArea takes the same
 * route with its own packet type and answer parsing.
 */
package com.ixteto.IxtetoNet2.aircraft.visual;

import com.google.gson.Gson;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.ObstacleAvoidance;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.ViewpointInfo;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.VisualHeartInfo;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.VisualSettingAckInfo;
import com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity.ReportGoalArea;
import com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity.UploadGoalArea;
import com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity.VisualWarningInfoImpl;
import com.ixteto.IxtetoNet2.aircraft.visual.tracking.message.TrackingCmdPacket;
import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.AbstractHandlerController;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.error.IxtetoError;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Talks to the visual system (obstacle avoidance, point fly, tracking).
 * <p>
 * Commands: MsgType.AU_MAV_IFLY_COMMAND to MsgNode.MOVIDIUS_NODE with body {"cmd": one of the CMD_
 * names below, ...its fields}, answered by AU_MAV_IFLY_COMMAND_ACK with the same sequence (body in
 * VisualSettingAckInfo). The goal area to track goes as a TrackingCmdPacket of type
 * AU_MAV_IFLY_SET_QOAL_AREA to the camera, body {"x", "y", "width", "height"} (ratios), answered
 * with the same type and sequence, body {"status": 0 when taken}. No answer within
 * COMMAND_TIMEOUT_MS fails the callback with COMMON_TIMEOUT.
 * <p>
 * Reports: AU_MAV_VISUAL_HEART (VisualHeartInfo), AU_MAV_IFLY_RADAR_INFO (ObstacleAvoidance),
 * AU_MAV_IFLY_EVENT (VisualWarningInfoImpl: {"status", "reasoncode"}), AU_MAV_IFLY_REPORT_SETTINGS
 * (ViewpointInfo), AU_MAV_IFLY_REPORT_QOAL_AREA (ReportGoalArea) and AU_MAV_IFLY_REPORT_TRACK_AREA
 * (UploadGoalArea), each to the listeners registered for it.
 */
public class VisualModelManager extends AbstractHandlerController {
    /**
     * Shared by command() and setTrackingGoalArea, so changing it alters how long every visual
     * command waits before its callback fails.
     */
    public static final long COMMAND_TIMEOUT_MS = 3000;

    /** {"item": VisualSettingSwitchblade command value, "enable": 0/1} */
    public static final String CMD_SWITCH = "SWITCH";
    /** {"mode": DynamicTrackMode mode} */
    public static final String CMD_TRACK_FOLLOW_MODE = "TRACK_FOLLOW_MODE";
    /** {"action": TrackingAction value} */
    public static final String CMD_TRACK_ACTION = "TRACK_ACTION";
    /** {"angle": degrees, 90 = horizon} */
    public static final String CMD_FLY_ANGLE = "FLY_ANGLE";
    /** {"x", "y": percent of the picture} */
    public static final String CMD_VIEWPOINT_COORD = "VIEWPOINT_COORD";
    /** {"speed": metres per second} */
    public static final String CMD_VIEWPOINT_SPEED = "VIEWPOINT_SPEED";
    /** {"horizontal", "vertical": camera field of view in tenths of a degree} */
    public static final String CMD_RESOLUTION_ANGLE = "RESOLUTION_ANGLE";

    /**
     * One registration key serves all six report types. The dispatcher files listeners by type and
     * then by key, so sharing the key across types does not clash, while a second registration for
     * the same type would replace the first.
     */
    private static final String KEY = "VisualModelManager";
    private static VisualModelManager instance;

    /**
     * Gson is thread-safe, so this one instance serves every report and every answer.
     */
    private final Gson gson = new Gson();
    /**
     * Listener maps are keyed by a caller-chosen tag, and putting a tag already present replaces
     * that listener. ConcurrentHashMap rejects a null tag or listener with a NullPointerException,
     * and lets tags be added or removed from any thread.
     */
    private final ConcurrentHashMap<String, CallbackWithOneParam<VisualWarningInfoImpl>> warningListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<ObstacleAvoidance>> obstacleListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<VisualHeartInfo>> heartListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<ViewpointInfo>> viewpointListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<ReportGoalArea>> reportListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CallbackWithOneParam<UploadGoalArea>> trackingListeners = new ConcurrentHashMap<>();

    /**
     * Synchronized so two first callers cannot each create an object and register the report
     * listeners twice; registration sits inside the null check, so it runs only when the object is
     * created.
     */
    public static synchronized VisualModelManager instance() {
        if (instance == null) {
            instance = new VisualModelManager();
            // Each report type is tied to the map that its public listener methods edit, and the
            // generic signature of listen makes the bean class match that map's callback type at
            // compile time.
            instance.listen(MsgType.AU_MAV_VISUAL_HEART, VisualHeartInfo.class, instance.heartListeners);
            instance.listen(MsgType.AU_MAV_IFLY_RADAR_INFO, ObstacleAvoidance.class, instance.obstacleListeners);
            instance.listen(MsgType.AU_MAV_IFLY_EVENT, VisualWarningInfoImpl.class, instance.warningListeners);
            instance.listen(MsgType.AU_MAV_IFLY_REPORT_SETTINGS, ViewpointInfo.class, instance.viewpointListeners);
            instance.listen(MsgType.AU_MAV_IFLY_REPORT_QOAL_AREA, ReportGoalArea.class, instance.reportListeners);
            instance.listen(MsgType.AU_MAV_IFLY_REPORT_TRACK_AREA, UploadGoalArea.class, instance.trackingListeners);
        }
        return instance;
    }

    /**
     * Builds the dispatcher listener for one report type. On each packet it decodes the body into
     * beanType and, when decoding succeeds, passes the bean with the map to iteratorCallback; a
     * packet that cannot be decoded is dropped without notice.
     */
    private <T> void listen(short type, final Class<T> beanType, final ConcurrentHashMap<String, CallbackWithOneParam<T>> listeners) {
        PacketDisPatcher.getInstance().addPacketListener(type, KEY, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                T bean = parse(body, beanType);
                if (bean != null) {
                    iteratorCallback(listeners, bean);
                }
            }
        });
    }

    /**
     * Returns null instead of throwing when the body is not valid JSON for the type, since Gson
     * reports syntax errors with unchecked exceptions. Callers treat null as a drop for reports
     * and as COMMAND_FAILED for command answers.
     */
    private <T> T parse(byte[] body, Class<T> type) {
        try {
            return gson.fromJson(new String(body, BaseMsgPacket.CHARSET), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- listeners ----

    public void setVisualWarningListener(String tag, CallbackWithOneParam<VisualWarningInfoImpl> listener) {
        warningListeners.put(tag, listener);
    }

    public void removeVisualWarningListener(String tag) {
        warningListeners.remove(tag);
    }

    public void setObstacleAvoidanceListener(String tag, CallbackWithOneParam<ObstacleAvoidance> listener) {
        obstacleListeners.put(tag, listener);
    }

    public void removeObstacleAvoidanceListener(String tag) {
        obstacleListeners.remove(tag);
    }

    public void setVisualHeartListener(String tag, CallbackWithOneParam<VisualHeartInfo> listener) {
        heartListeners.put(tag, listener);
    }

    public void removeVisualHeartListener(String tag) {
        heartListeners.remove(tag);
    }

    public void setViewpointTargetAreaListener(String tag, CallbackWithOneParam<ViewpointInfo> listener) {
        viewpointListeners.put(tag, listener);
    }

    public void removeViewpointTargetAreaListener(String tag) {
        viewpointListeners.remove(tag);
    }

    public void setTrackingReportListener(String tag, CallbackWithOneParam<ReportGoalArea> listener) {
        reportListeners.put(tag, listener);
    }

    public void removeTrackingReportListener(String tag) {
        reportListeners.remove(tag);
    }

    public void registerTrackingListener(String tag, CallbackWithOneParam<UploadGoalArea> listener) {
        trackingListeners.put(tag, listener);
    }

    public void removeTrackingListener(String tag) {
        trackingListeners.remove(tag);
    }

    // ---- commands ----

    public void setVisualSettingSwitchblade(int item, boolean enable, CallbackWithOneParam<VisualSettingAckInfo> callback) {
        // The body carries enable as 0 or 1, not as a JSON boolean, so true becomes 1 and false
        // becomes 0.
        command(CMD_SWITCH, callback, "item", item, "enable", enable ? 1 : 0);
    }

    public void setVisualTrackingFightMode(int mode, CallbackWithOneParam<VisualSettingAckInfo> callback) {
        command(CMD_TRACK_FOLLOW_MODE, callback, "mode", mode);
    }

    public void setVisualTrackingAction(int action, CallbackWithOneParam<VisualSettingAckInfo> callback) {
        command(CMD_TRACK_ACTION, callback, "action", action);
    }

    public void setVisualFlyAngle(int angle, CallbackWithOneParam<VisualSettingAckInfo> callback) {
        command(CMD_FLY_ANGLE, callback, "angle", angle);
    }

    public void setVisualViewPointCoord(int x, int y, CallbackWithOneParam<VisualSettingAckInfo> callback) {
        command(CMD_VIEWPOINT_COORD, callback, "x", x, "y", y);
    }

    public void setVisualViewPointSpeed(float speed, CallbackWithOneParam<VisualSettingAckInfo> callback) {
        command(CMD_VIEWPOINT_SPEED, callback, "speed", speed);
    }

    public void setVisualResolutionAngle(int horizontal, int vertical, CallbackWithOneParam<VisualSettingAckInfo> callback) {
        command(CMD_RESOLUTION_ANGLE, callback, "horizontal", horizontal, "vertical", vertical);
    }

    /**
     * Asks the camera to track the target in the given box.
     */
    public void setTrackingGoalArea(TrackingTarget target, final CallbackWithOneParam<VisualSettingAckInfo> callback) {
        JSONObject body = new JSONObject();
        // If a ratio is not a finite number, org.json's put throws, and the caller gets
        // COMMAND_PARAMS_ARE_INVALID without anything being sent.
        try {
            body.put("x", target.xRatio);
            body.put("y", target.yRatio);
            body.put("width", target.widthRatio);
            body.put("height", target.heightRatio);
        } catch (Exception e) {
            callbackFail(callback, IxtetoError.COMMAND_PARAMS_ARE_INVALID);
            return;
        }
        // Unlike command(), this goes as a TrackingCmdPacket of its own type and waits for an
        // answer of that same type rather than AU_MAV_IFLY_COMMAND_ACK.
        ConnectionManager2.getInstance_().sendPacket(new TrackingCmdPacket(body.toString(), MsgType.AU_MAV_IFLY_SET_QOAL_AREA),
                MsgType.AU_MAV_IFLY_SET_QOAL_AREA, COMMAND_TIMEOUT_MS, new PacketDisPatcher.PacketListener() {
                    @Override
                    public void onPacket(MsgHead head, byte[] body) {
                        TrackingCmdPacket answer = new TrackingCmdPacket(head, body);
                        try {
                            answer.parseBody();
                            // The answer's result is wrapped under the name SET_GOAL_AREA, so
                            // callers receive the same VisualSettingAckInfo type as for other
                            // commands and read the status through getAck(). Any exception while
                            // parsing becomes COMMAND_FAILED.
                            callbackSucc(callback, new VisualSettingAckInfo("SET_GOAL_AREA", answer.getResult()));
                        } catch (Exception e) {
                            callbackFail(callback, IxtetoError.COMMAND_FAILED);
                        }
                    }
                }, timeout(callback));
    }

    /**
     * fields: name, value, name, value...
     */
    private void command(String cmd, final CallbackWithOneParam<VisualSettingAckInfo> callback, Object... fields) {
        // Final because the anonymous packet below captures it and serializes it in loadBody.
        final JSONObject body = new JSONObject();
        try {
            body.put("cmd", cmd);
            // Reads fields as name and value pairs, and the test i + 1 < length drops a trailing
            // name that has no value. Example: ("x", 3, "y", 4) puts x=3 at i=0 and y=4 at i=2,
            // then stops at i=4. With ("x", 3, "y") the loop stops at i=2 because 3 is not less
            // than 3.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                // A name that is not a String throws ClassCastException here, which the catch
                // below reports as COMMAND_PARAMS_ARE_INVALID.
                body.put((String) fields[i], fields[i + 1]);
            }
        } catch (Exception e) {
            callbackFail(callback, IxtetoError.COMMAND_PARAMS_ARE_INVALID);
            return;
        }
        // An outgoing-only packet: the head fixes the command type and the visual node as
        // destination, and parseBody has nothing to read, so it returns itself.
        BaseMsgPacket packet = new BaseMsgPacket() {
            @Override
            protected void loadHead() {
                msg_head.msg_type = MsgType.AU_MAV_IFLY_COMMAND;
                msg_head.msg_dst = MsgNode.MOVIDIUS_NODE;
            }

            @Override
            protected String loadBody() {
                return body.toString();
            }

            @Override
            public BaseMsgPacket parseBody() {
                return this;
            }
        };
        ConnectionManager2.getInstance_().sendPacket(packet, MsgType.AU_MAV_IFLY_COMMAND_ACK, COMMAND_TIMEOUT_MS,
                new PacketDisPatcher.PacketListener() {
                    @Override
                    public void onPacket(MsgHead head, byte[] answer) {
                        // Success here means only that the answer parsed; whether the command was
                        // carried out is in the ack field, which the caller checks.
                        VisualSettingAckInfo ack = parse(answer, VisualSettingAckInfo.class);
                        if (ack == null) {
                            callbackFail(callback, IxtetoError.COMMAND_FAILED);
                        } else {
                            callbackSucc(callback, ack);
                        }
                    }
                }, timeout(callback));
    }

    /**
     * Builds a fresh Runnable per request, so each timeout fails only the callback it was built
     * with.
     */
    private Runnable timeout(final CallbackWithOneParam<VisualSettingAckInfo> callback) {
        return new Runnable() {
            @Override
            public void run() {
                callbackFail(callback, IxtetoError.COMMON_TIMEOUT);
            }
        };
    }
}
