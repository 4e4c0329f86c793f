package com.ixteto.video;

import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.IxtetoNet2.core.message.JsonMsgPacket;

import org.json.JSONObject;

/**
 * Requests to the camera's video encoder (in place of the native video proxy): ForceKeyFrame
 * sends AU_VIDEO_PLAY {"channel": channel, "keyFrame": true}, no answer.
 */
public class NetWorkProxyJni {

    public static void ForceKeyFrame(int channel) {
        ConnectionManager2 link = ConnectionManager2.getInstance_();
        if (!link.isConnected()) {
            return;
        }
        try {
            link.sendPacket(new JsonMsgPacket(MsgType.AU_VIDEO_PLAY, MsgNode.CARMERA_NODE,
                    new JSONObject().put("channel", channel).put("keyFrame", true)));
        } catch (Exception ignored) {
            // the keys are valid
        }
    }
}
