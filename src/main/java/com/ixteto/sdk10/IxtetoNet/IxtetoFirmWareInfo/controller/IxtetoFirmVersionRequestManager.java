/*
 * Asks the connected aircraft for its parts' serial numbers and versions over ConnectionManager2
 * and decodes the reply. The query fails at once when there is no connection; otherwise the
 * request packet is sent with the expected reply type and a timeout. A reply is parsed with Gson,
 * stored in IxtetoAircraftInfoManager and then passed to the callback; a parse error or a timeout
 * reaches the callback as an IxtetoError.
 */
package com.ixteto.sdk10.IxtetoNet.IxtetoFirmWareInfo.controller;

import com.google.gson.Gson;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.JsonMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.firmware.AircraftComponentSerialNumberVersionInfo;
import com.ixteto.sdk10.IxtetoNet.IxtetoFirmWareInfo.interfaces.IIxtetoFirmVersionCallback;
import com.ixteto.sdk10.products.aircraft.IxtetoAircraftInfoManager;

import org.json.JSONObject;

/**
 * Asks the aircraft for the serial numbers and versions of its parts:
 * AU_UPGRADE_DEVICE_INFO_REQ {"query": "sn"}, answered by AU_UPGRADE_DEVICE_INFO_RESP (same
 * sequence) with the JSON of AircraftComponentSerialNumberVersionInfo. The answer is also kept
 * in IxtetoAircraftInfoManager.
 */
public class IxtetoFirmVersionRequestManager {
    /**
     * How long ConnectionManager2 waits for the reply before running the timeout task.
     */
    private static final long TIMEOUT_MS = 3000;
    private static IxtetoFirmVersionRequestManager instance;

    public static synchronized IxtetoFirmVersionRequestManager getInstance() {
        if (instance == null) {
            instance = new IxtetoFirmVersionRequestManager();
        }
        return instance;
    }

    public void requestIxtetoAircraftComponentSNVersion(final IIxtetoFirmVersionCallback<AircraftComponentSerialNumberVersionInfo> callback) {
        ConnectionManager2 connection = ConnectionManager2.getInstance_();
        // Without a link the callback fails immediately with COMMON_DISCONNECTED, and nothing is
        // sent.
        if (!connection.isConnected()) {
            callback.onFailure(IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        JSONObject query = new JSONObject();
        try {
            // The key and value are constants, so this put is not expected to throw; any exception
            // is rethrown unchecked.
            query.put("query", "sn");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The listener is matched to AU_UPGRADE_DEVICE_INFO_RESP; the Runnable is the timeout
        // path.
        connection.sendPacket(new JsonMsgPacket(MsgType.AU_UPGRADE_DEVICE_INFO_REQ, query),
                MsgType.AU_UPGRADE_DEVICE_INFO_RESP, TIMEOUT_MS, new PacketDisPatcher.PacketListener() {
                    @Override
                    public void onPacket(MsgHead head, byte[] body) {
                        AircraftComponentSerialNumberVersionInfo info;
                        try {
                            // The body is decoded with the packet charset before parsing;
                            // malformed JSON throws a RuntimeException that becomes
                            // COMMAND_FAILED.
                            info = new Gson().fromJson(new String(body, BaseMsgPacket.CHARSET),
                                    AircraftComponentSerialNumberVersionInfo.class);
                        } catch (RuntimeException e) {
                            callback.onFailure(IxtetoError.COMMAND_FAILED);
                            return;
                        }
                        // Stored before the callback runs, so code reacting to it already sees the
                        // new info in IxtetoAircraftInfoManager.
                        IxtetoAircraftInfoManager.setAircraftComponentSNVersionInfo(info);
                        callback.onReceiveVersion(info);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Reached when no matching reply arrives within TIMEOUT_MS.
                        callback.onFailure(IxtetoError.COMMON_TIMEOUT);
                    }
                });
    }
}
