/*
 * Sends the activation-state command and turns the acknowledgement into exactly one callback. A
 * disconnected link fails at once; otherwise the packet goes out through ConnectionManager2, and
 * the matching ACK (its result or a parse failure) or the timeout decides the outcome. One shared
 * instance, created lazily under a lock, serves every caller.
 */
package com.ixteto.sdk10.products.requestmanager;

import com.ixteto.IxtetoNet2.constant.FmuCmdConstant;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.JsonMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.sdk10.interfaces.IxtetoCompletionCallback;

import org.json.JSONObject;

/**
 * Product requests to the aircraft. Setting the activation state sends AU_MAV_FMU_COMMAND
 * {"method": "COMMON_COMMAND", "command": "MAV_CMD_SET_ACTIVATE_STATE", "value": state}; the
 * aircraft answers AU_MAV_FMU_COMMAND_ACK (same sequence) {"result": 0 on success}.
 */
public class ProductAircraftRequestManager {
    public static final String CMD_SET_ACTIVATE_STATE = "MAV_CMD_SET_ACTIVATE_STATE";
    /**
     * How long sendPacket waits for the ACK before the timeout runnable runs.
     */
    private static final long TIMEOUT_MS = 3000;
    private static ProductAircraftRequestManager instance;

    public static synchronized ProductAircraftRequestManager getInstance() {
        if (instance == null) {
            instance = new ProductAircraftRequestManager();
        }
        return instance;
    }

    /**
     * state: 1 activated, 0 not; the callback gets the aircraft's result (0 = done).
     */
    public void setAircraftActivateState(int state, final IxtetoCompletionCallback.ICompletionCallbackWith<Integer> callback) {
        ConnectionManager2 connection = ConnectionManager2.getInstance_();
        // Checked before anything is built, so without a link the callback hears
        // COMMON_DISCONNECTED synchronously on the caller's thread and nothing is sent.
        if (!connection.isConnected()) {
            callback.onFailure(IxtetoError.COMMON_DISCONNECTED);
            return;
        }
        JSONObject command = new JSONObject();
        try {
            command.put("method", FmuCmdConstant.FMU_METHOD);
            command.put("command", CMD_SET_ACTIVATE_STATE);
            command.put("value", state);
        } catch (Exception e) {
            // With fixed keys and only string or int values, put has nothing to reject, so this is
            // thrown rather than reported to the callback.
            throw new IllegalStateException(e);
        }
        connection.sendPacket(new JsonMsgPacket(MsgType.AU_MAV_FMU_COMMAND, command), MsgType.AU_MAV_FMU_COMMAND_ACK,
                TIMEOUT_MS, new PacketDisPatcher.PacketListener() {
                    @Override
                    public void onPacket(MsgHead head, byte[] body) {
                        try {
                            // A body that is not JSON or lacks an integer result becomes
                            // COMMAND_FAILED; a non-zero result still arrives through onResult, so
                            // the caller must check it.
                            callback.onResult(new JSONObject(new String(body, BaseMsgPacket.CHARSET)).getInt("result"));
                        } catch (Exception e) {
                            callback.onFailure(IxtetoError.COMMAND_FAILED);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(IxtetoError.COMMON_TIMEOUT);
                    }
                });
    }
}
