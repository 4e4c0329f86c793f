package com.ixteto.IxtetoNet2.core.message;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * One packet: a MsgHead followed by the body (layout in MsgHead).
 * To send, a subclass fills the head in loadHead() (at least msg_type, and msg_dst when the
 * receiver is not the aircraft) and gives its body as JSON text in loadBody(); pack() then
 * writes head and body. A received packet is built from its head and body (constructor
 * (MsgHead, byte[]) in the subclasses) and parseBody() reads the fields from the body.
 */
public abstract class BaseMsgPacket {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    protected MsgHead msg_head = new MsgHead();
    protected byte[] msg_body;

    protected abstract void loadHead();

    /**
     * The body as JSON text, or null to send the raw msg_body bytes.
     */
    protected abstract String loadBody();

    public abstract BaseMsgPacket parseBody() throws Exception;

    public void setHead(MsgHead head) {
        this.msg_head = head;
    }

    public MsgHead getHead() {
        return msg_head;
    }

    public void setBody(byte[] body) {
        this.msg_body = body;
    }

    public byte[] getBody() {
        return msg_body;
    }

    public String getBodyString() {
        return msg_body == null ? "" : new String(msg_body, CHARSET);
    }

    public JSONObject getBodyJson() throws Exception {
        return new JSONObject(getBodyString());
    }

    /**
     * Fills head and body through loadHead()/loadBody() with the given sequence and returns the
     * bytes to send.
     */
    public byte[] pack(short seq) {
        loadHead();
        String json = loadBody();
        if (json != null) {
            msg_body = json.getBytes(CHARSET);
        }
        byte[] body = msg_body == null ? new byte[0] : msg_body;
        msg_head.msg_seq = seq;
        msg_head.msg_len = body.length;
        byte[] data = new byte[MsgHead.HEAD_LENGTH + body.length];
        System.arraycopy(msg_head.toBytes(), 0, data, 0, MsgHead.HEAD_LENGTH);
        System.arraycopy(body, 0, data, MsgHead.HEAD_LENGTH, body.length);
        return data;
    }
}
