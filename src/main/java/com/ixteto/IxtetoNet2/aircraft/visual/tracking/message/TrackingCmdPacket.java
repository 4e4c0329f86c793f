/*
 * Wraps a JSON command for the camera node, or a reply rebuilt from a received head and body. The
 * first constructor supplies the type and JSON that loadHead and loadBody pack. The second sets
 * head and body so parseBody can read an integer status for getResult.
 */
package com.ixteto.IxtetoNet2.aircraft.visual.tracking.message;

import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;

public class TrackingCmdPacket extends BaseMsgPacket {

    private String jsonData;
    private int status;
    private short msg_type;

    public TrackingCmdPacket(String jsonData, short msg_Type) {
        this.jsonData = jsonData;
        this.msg_type = msg_Type;
    }

    public TrackingCmdPacket(MsgHead msg_head, byte[] msg_body) {
        this.setHead(msg_head);
        this.setBody(msg_body);
    }

    @Override
    protected void loadHead() {
        this.msg_head.msg_type = msg_type;
        this.msg_head.msg_dst = MsgNode.CARMERA_NODE;
    }

    @Override
    protected String loadBody() {
        return jsonData;
    }

    @Override
    public BaseMsgPacket parseBody() throws Exception {
        // Status stays 0 until parseBody runs, and a missing status key throws.
        status = this.getBodyJson().getInt("status");
        return this;
    }

    public int getResult() {
        return status;
    }
}
