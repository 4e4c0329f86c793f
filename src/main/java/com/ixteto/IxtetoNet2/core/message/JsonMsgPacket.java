package com.ixteto.IxtetoNet2.core.message;

import com.ixteto.IxtetoNet2.constant.MsgNode;

import org.json.JSONObject;

/**
 * A packet whose body is a JSON object: to send (type, receiver node, JSON) or as received
 * (head, body), with the body read by getJson().
 */
public class JsonMsgPacket extends BaseMsgPacket {
    private short type;
    private short dst = MsgNode.AIRCRAFT_NODE;
    private String json;
    private JSONObject parsed;

    public JsonMsgPacket(short type, JSONObject json) {
        this.type = type;
        this.json = json.toString();
    }

    public JsonMsgPacket(short type, short dst, JSONObject json) {
        this(type, json);
        this.dst = dst;
    }

    public JsonMsgPacket(MsgHead head, byte[] body) {
        setHead(head);
        setBody(body);
    }

    @Override
    protected void loadHead() {
        msg_head.msg_type = type;
        msg_head.msg_dst = dst;
    }

    @Override
    protected String loadBody() {
        return json;
    }

    @Override
    public BaseMsgPacket parseBody() throws Exception {
        parsed = getBodyJson();
        return this;
    }

    /**
     * The body read by parseBody(), or null before.
     */
    public JSONObject getJson() {
        return parsed;
    }
}
