/*
 * Maps the remote controller API onto request and push messages through ComponentCmdController.
 * Getters and setters go through get and set, which send one RC_CMD carrying a cmd name and await
 * RC_CMD_ACK. Pushes reach the three listener fields only between connect and disconnect, because
 * connect registers one JSON handler per push type under KEY and disconnect removes them. destroy
 * also drops the listeners, so a later connect forwards nothing until they are set again.
 */
package com.ixteto.internal.remotecontroller;

import com.ixteto.IxtetoNet2.aircraft.component.ComponentCmdController;
import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerLanguage;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.common.remotecontroller.RemoteControllerParameterUnit;
import com.ixteto.common.remotecontroller.RemoteControllerStickCalibration;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.sdk.remotecontroller.rx.RxIxtetoRemoteController;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The remote controller over the link (node TELE_CTRL_NODE). Messages (JSON bodies, command rules
 * in ComponentCmdController):
 * <pre>
 * RC_CMD (0x0A10) -> RC_CMD_ACK (0x0A11)
 *   {"cmd":"setLanguage","value":RemoteControllerLanguage name}      -> {"status":0}
 *   {"cmd":"setParameterUnit","value":RemoteControllerParameterUnit name} -> {"status":0}
 *   {"cmd":"getStickMode"}                      -> {"status":0,"value":RemoteControllerCommandStickMode name}
 *   {"cmd":"setStickMode","value":name}         -> {"status":0}
 *   {"cmd":"getGimbalDialSpeed"}                -> {"status":0,"value":50}
 *   {"cmd":"setGimbalDialSpeed","value":50}     -> {"status":0}
 *   {"cmd":"getYawCoefficient"}                 -> {"status":0,"value":0.3}
 *   {"cmd":"setYawCoefficient","value":0.3}     -> {"status":0}
 *   {"cmd":"setStickCalibration","value":START|COMPLETE} -> {"status":0}
 *   {"cmd":"enterBinding"} / {"cmd":"exitBinding"} -> {"status":0} (enterBinding answers once paired)
 * push RC_INFO (0x0A12) {"batteryCapacityPercentage":80,"controllerSignalPercentage":100,
 *   "DSPPercentage":100,"stickCalibration":RemoteControllerStickCalibration name}
 * push RC_STICKS (0x0A13) {"sticks":[int, ...]}
 * push AU_BUTTON_PHOTO_RECORD_REQ (0x400) {"event":RemoteControllerNavigateButtonEvent name}
 * </pre>
 */
public class RemoteControllerImpl extends ComponentCmdController implements RemoteControllerService4Initialize {
    /**
     * Message types for this component; RC_CMD and RC_CMD_ACK pair every request with its answer.
     */
    public static final short RC_CMD = 0x0A10;
    public static final short RC_CMD_ACK = 0x0A11;
    public static final short RC_INFO = 0x0A12;
    public static final short RC_STICKS = 0x0A13;
    /**
     * Tag for the push handlers, so disconnect removes exactly the three registered in connect.
     */
    private static final String KEY = "RemoteControllerImpl";

    /**
     * Written on the caller's thread and read in the push handlers, hence volatile; while a field
     * is null, that kind of push is dropped.
     */
    private volatile CallbackWithOneParam<RemoteControllerInfo> infoListener;
    private volatile CallbackWithOneParam<RemoteControllerNavigateButtonEvent> buttonListener;
    private volatile CallbackWithOneParam<int[]> stickListener;
    private RxIxtetoRemoteController rx;

    public RemoteControllerImpl() {
        super(true);
    }

    @Override
    public void connect(IxtetoServiceVersion version) {
        listen(RC_INFO, KEY, new JsonListener() {
            @Override
            public void onJson(JSONObject body) {
                // Read once into a local, so a listener cleared between the null check and the
                // call cannot cause a NullPointerException.
                CallbackWithOneParam<RemoteControllerInfo> listener = infoListener;
                if (listener != null) {
                    // The body is turned back into text and mapped by Gson onto
                    // RemoteControllerInfo.
                    callbackSucc(listener, GSON.fromJson(body.toString(), RemoteControllerInfo.class));
                }
            }
        });
        listen(RC_STICKS, KEY, new JsonListener() {
            @Override
            public void onJson(JSONObject body) throws Exception {
                CallbackWithOneParam<int[]> listener = stickListener;
                if (listener != null) {
                    // Copies the JSON array into a primitive array of the same length, e.g.
                    // {"sticks":[1024,980]} gives int[]{1024, 980}; a body without "sticks" makes
                    // getJSONArray throw, which onJson declares.
                    JSONArray array = body.getJSONArray("sticks");
                    int[] sticks = new int[array.length()];
                    for (int i = 0; i < sticks.length; i++) {
                        sticks[i] = array.getInt(i);
                    }
                    callbackSucc(listener, sticks);
                }
            }
        });
        listen(MsgType.AU_BUTTON_PHOTO_RECORD_REQ, KEY, new JsonListener() {
            @Override
            public void onJson(JSONObject body) {
                CallbackWithOneParam<RemoteControllerNavigateButtonEvent> listener = buttonListener;
                if (listener != null) {
                    // The event name is quoted into a JSON string so Gson can map it onto the
                    // enum; Gson gives null for a name that matches no constant, and that is
                    // reported as UNKNOWN rather than null.
                    RemoteControllerNavigateButtonEvent event = GSON.fromJson(
                            JSONObject.quote(body.optString("event")), RemoteControllerNavigateButtonEvent.class);
                    callbackSucc(listener, event == null ? RemoteControllerNavigateButtonEvent.UNKNOWN : event);
                }
            }
        });
    }

    @Override
    public void disconnect() {
        unlisten(RC_INFO, KEY);
        unlisten(RC_STICKS, KEY);
        unlisten(MsgType.AU_BUTTON_PHOTO_RECORD_REQ, KEY);
    }

    @Override
    public void destroy() {
        // Unregisters the handlers first and then clears the listeners, so no push is forwarded
        // after destroy.
        disconnect();
        infoListener = null;
        buttonListener = null;
        stickListener = null;
    }

    /**
     * Sends the cmd with no arguments; field("value", type) names the answer field to read, so per
     * the table an answer of {"status":0,"value":50} to getGimbalDialSpeed gives 50 as an Integer.
     */
    private <T> void get(String cmd, Class<T> type, CallbackWithOneParam<T> callback) {
        request(RC_CMD, RC_CMD_ACK, MsgNode.TELE_CTRL_NODE, cmd, null, field("value", type), callback);
    }

    private void set(String cmd, Object value, CallbackWithNoParam callback) {
        // A null value sends the cmd without arguments, as enterBinding and exitBinding do; any
        // other value is sent under the key "value".
        request(RC_CMD, RC_CMD_ACK, MsgNode.TELE_CTRL_NODE, cmd, value == null ? null : args("value", value), callback);
    }

    @Override
    public void setInfoDataListener(CallbackWithOneParam<RemoteControllerInfo> listener) {
        infoListener = listener;
    }

    @Override
    public void setRemoteButtonControllerListener(CallbackWithOneParam<RemoteControllerNavigateButtonEvent> listener) {
        buttonListener = listener;
    }

    @Override
    public void setControlMenuListener(CallbackWithOneParam<int[]> listener) {
        stickListener = listener;
    }

    /**
     * Enum settings travel as their constant names; a null argument throws NullPointerException at
     * name() before anything is sent.
     */
    @Override
    public void setLanguage(RemoteControllerLanguage language, CallbackWithNoParam callback) {
        set("setLanguage", language.name(), callback);
    }

    @Override
    public void setParameterUnit(RemoteControllerParameterUnit unit, CallbackWithNoParam callback) {
        set("setParameterUnit", unit.name(), callback);
    }

    @Override
    public void getCommandStickMode(CallbackWithOneParam<RemoteControllerCommandStickMode> callback) {
        get("getStickMode", RemoteControllerCommandStickMode.class, callback);
    }

    @Override
    public void setCommandStickMode(RemoteControllerCommandStickMode mode, CallbackWithNoParam callback) {
        set("setStickMode", mode.name(), callback);
    }

    @Override
    public void getGimbalDialAdjustSpeed(CallbackWithOneParam<Integer> callback) {
        get("getGimbalDialSpeed", Integer.class, callback);
    }

    @Override
    public void setGimbalDialAdjustSpeed(int speed, CallbackWithNoParam callback) {
        set("setGimbalDialSpeed", speed, callback);
    }

    @Override
    public void getYawCoefficient(CallbackWithOneParam<Float> callback) {
        get("getYawCoefficient", Float.class, callback);
    }

    /**
     * The float is widened to double before boxing, so 0.3f is sent as 0.30000001192092896, not
     * 0.3.
     */
    @Override
    public void setYawCoefficient(float coefficient, CallbackWithNoParam callback) {
        set("setYawCoefficient", (double) coefficient, callback);
    }

    @Override
    public void setStickCalibration(RemoteControllerStickCalibration step, CallbackWithNoParam callback) {
        set("setStickCalibration", step.name(), callback);
    }

    /**
     * Per the table, the answer to enterBinding arrives only once pairing is done, so its callback
     * fires only then.
     */
    @Override
    public void enterBinding(CallbackWithNoParam callback) {
        set("enterBinding", null, callback);
    }

    @Override
    public void exitBinding(CallbackWithNoParam callback) {
        set("exitBinding", null, callback);
    }

    /**
     * Synchronized so that concurrent callers share one lazily built wrapper instead of each
     * creating one.
     */
    @Override
    public synchronized RxIxtetoRemoteController toRx() {
        if (rx == null) {
            rx = new RxRemoteControllerImpl(this);
        }
        return rx;
    }
}
