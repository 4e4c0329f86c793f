/*
 * Drives the G2 image transmission on top of BaseDspImpl's request and state-push plumbing, adding
 * G2 commands and the app broadcast. connect registers the base state listener and then the
 * broadcast listener; disconnect removes both, and destroy does the same and then clears both
 * listener fields. Pushed state is parsed whole into EvoDspInfo and broadcasts into an AppAction
 * and AppActionParam pair. Each reaches its listener only when one is set.
 */
package com.ixteto.internal.dsp.evo;

import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.dsp.evo.BandMode;
import com.ixteto.common.dsp.evo.Bandwidth;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.dsp.evo.TransferMode;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.dsp.BaseDspImpl;
import com.ixteto.sdk.dsp.rx.RxEvoDsp;

import org.json.JSONObject;

/**
 * The G2 image transmission (commands and state push in BaseDspImpl). The app broadcast goes both
 * ways as AU_CTRL_MSG_APP_PASSBY_MSG (57) {"action": AppAction name, "param": AppActionParam
 * name}, without answer; the aircraft relays it to the paired remote controller's app.
 */
public class EvoDspImpl extends BaseDspImpl implements EvoDspService4Initialize {
    private static final String BROADCAST_KEY = "EvoDspImpl.broadcast";

    /**
     * Volatile because pushes read these fields while the setters and destroy change them; each
     * reader copies the field to a local once.
     */
    private volatile CallbackWithOneParam<EvoDspInfo> infoListener;
    private volatile CallbackWithTwoParams<AppAction, AppActionParam> broadcastListener;
    private RxEvoDsp rx;

    @Override
    protected void onState(JSONObject body) {
        // A single read of the field, so a concurrent reset to null cannot land between the check
        // and the call.
        CallbackWithOneParam<EvoDspInfo> listener = infoListener;
        if (listener != null) {
            callbackSucc(listener, GSON.fromJson(body.toString(), EvoDspInfo.class));
        }
    }

    @Override
    public void connect(IxtetoServiceVersion version) {
        super.connect(version);
        listen(MsgType.AU_CTRL_MSG_APP_PASSBY_MSG, BROADCAST_KEY, new JsonListener() {
            @Override
            public void onJson(JSONObject body) {
                CallbackWithTwoParams<AppAction, AppActionParam> listener = broadcastListener;
                if (listener != null) {
                    // The action and param travel as bare names, so quote wraps each one as a JSON
                    // string literal that Gson can map to an enum constant.
                    callbackSucc(listener, GSON.fromJson(JSONObject.quote(body.optString("action")), AppAction.class),
                            GSON.fromJson(JSONObject.quote(body.optString("param")), AppActionParam.class));
                }
            }
        });
    }

    @Override
    public void disconnect() {
        super.disconnect();
        unlisten(MsgType.AU_CTRL_MSG_APP_PASSBY_MSG, BROADCAST_KEY);
    }

    @Override
    public void destroy() {
        // The base destroy calls disconnect, which dispatches to this class's override, so both
        // listeners are unregistered before the fields are cleared.
        super.destroy();
        infoListener = null;
        broadcastListener = null;
    }

    @Override
    public void setDspInfoListener(CallbackWithOneParam<EvoDspInfo> listener) {
        infoListener = listener;
    }

    @Override
    public void setSynMsgBroadcastListener(CallbackWithTwoParams<AppAction, AppActionParam> listener) {
        broadcastListener = listener;
    }

    @Override
    public void setSynMsgBroadcast(AppAction action, AppActionParam param) {
        // Sent with no response wait or callback; enum names are sent so the receiving side can
        // parse them back the way connect does.
        send(MsgType.AU_CTRL_MSG_APP_PASSBY_MSG, MsgNode.AIRCRAFT_NODE, args("action", action.name(), "param", param.name()));
    }

    @Override
    public void setTransferMode(TransferMode mode, CallbackWithNoParam callback) {
        command("setTransferMode", args("mode", mode.name()), callback);
    }

    @Override
    public void getTransferMode(CallbackWithOneParam<TransferMode> callback) {
        command("getTransferMode", null, field("mode", TransferMode.class), callback);
    }

    @Override
    public void setBandwidthInfo(BandMode bandMode, Bandwidth bandwidth, CallbackWithNoParam callback) {
        command("setBandwidth", args("bandMode", bandMode.name(), "bandwidth", bandwidth.name()), callback);
    }

    @Override
    public void setVideoLinkState(boolean open, CallbackWithNoParam callback) {
        command("setVideoLinkState", args("open", open), callback);
    }

    /**
     * Synchronized so that concurrent first calls still share a single wrapper.
     */
    @Override
    public synchronized RxEvoDsp toRx() {
        if (rx == null) {
            rx = new RxEvoDspImpl(this);
        }
        return rx;
    }
}
