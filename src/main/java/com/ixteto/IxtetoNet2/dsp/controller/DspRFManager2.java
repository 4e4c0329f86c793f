package com.ixteto.IxtetoNet2.dsp.controller;

import com.ixteto.IxtetoNet2.aircraft.component.ComponentCmdController;
import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;

import org.json.JSONObject;

/**
 * Image transmission (dsp) log and factory reset (command rules in ComponentCmdController):
 * <pre>
 * AU_ZTE_LOG_TO_REQUEST (53) {}  -> AU_ZTE_LOG_TO_REQUEST (53, same sequence) {"status":0}
 * AU_ZTE_LOG_TO_STOP (54) {}     -> AU_ZTE_LOG_TO_STOP (54, same sequence) {"status":0}
 * push AU_ZTE_LOG_TO_REPORT (55): raw log bytes, while the log is open
 * AU_MAV_FACTORY_RESET (42) {"target":"all"} -> AU_MAV_FACTORY_RESET_ACK (43) {"status":0}
 * </pre>
 */
public class DspRFManager2 extends ComponentCmdController {
    private static final String LOG_KEY = "DspRFManager2.log";
    private static final Parser<Boolean> DONE = new Parser<Boolean>() {
        @Override
        public Boolean parse(JSONObject body) {
            return true;
        }
    };
    private static DspRFManager2 instance;

    public static synchronized DspRFManager2 getInstance() {
        if (instance == null) {
            instance = new DspRFManager2();
        }
        return instance;
    }

    /**
     * Opens the normal log of the dsp: result answers true once it is open; each log chunk then
     * goes to logData until stopZteNormalLog.
     */
    public void openZteNormalLog(final CallbackWithOneParam<Boolean> result, final CallbackWithOneParam<byte[]> logData) {
        PacketDisPatcher.getInstance().addPacketListener(MsgType.AU_ZTE_LOG_TO_REPORT, LOG_KEY, new PacketDisPatcher.PacketListener() {
            @Override
            public void onPacket(MsgHead head, byte[] body) {
                callbackSucc(logData, body);
            }
        });
        request(MsgType.AU_ZTE_LOG_TO_REQUEST, MsgType.AU_ZTE_LOG_TO_REQUEST, MsgNode.AIRCRAFT_NODE, null, null,
                DONE, new CallbackWithOneParam<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        result.onSuccess(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        PacketDisPatcher.getInstance().removePacketListener(MsgType.AU_ZTE_LOG_TO_REPORT, LOG_KEY);
                        result.onFailure(error);
                    }
                });
    }

    /**
     * Stops the log; result answers true once stopped.
     */
    public void stopZteNormalLog(CallbackWithOneParam<Boolean> result) {
        PacketDisPatcher.getInstance().removePacketListener(MsgType.AU_ZTE_LOG_TO_REPORT, LOG_KEY);
        request(MsgType.AU_ZTE_LOG_TO_STOP, MsgType.AU_ZTE_LOG_TO_STOP, MsgNode.AIRCRAFT_NODE, null, null,
                DONE, result);
    }

    /**
     * Resets all settings of the aircraft and its components to the factory values; answers true.
     */
    public void resetFactoryAll(CallbackWithOneParam<Boolean> result) {
        request(MsgType.AU_MAV_FACTORY_RESET, MsgType.AU_MAV_FACTORY_RESET_ACK, MsgNode.AIRCRAFT_NODE, null,
                args("target", "all"), DONE, result);
    }
}
