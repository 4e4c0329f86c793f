package com.ixteto.IxtetoNet2.core.message;

import com.ixteto.IxtetoNet2.constant.MsgNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Fixed 12-byte header in front of every packet body, all fields big-endian (network order):
 * <pre>
 * offset size field
 *  0     2    msg_src   sender node (MsgNode bits), e.g. PHONE_NODE for the app
 *  2     2    msg_dst   receiver node (MsgNode bits), e.g. AIRCRAFT_NODE, CARMERA_NODE
 *  4     2    msg_type  message type (MsgType)
 *  6     2    msg_seq   sequence number; an answer repeats the sequence of its request
 *  8     4    msg_len   body length in bytes
 * 12     ...  body      msg_len bytes (JSON text in UTF-8 for most types, raw bytes for data)
 * </pre>
 */
public class MsgHead {
    public static final int HEAD_LENGTH = 12;
    public static final ByteOrder BYTE_ORDER = ByteOrder.BIG_ENDIAN;

    public short msg_src = MsgNode.PHONE_NODE;
    public short msg_dst = MsgNode.AIRCRAFT_NODE;
    public short msg_type;
    public short msg_seq;
    public int msg_len;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(HEAD_LENGTH).order(BYTE_ORDER);
        buffer.putShort(msg_src).putShort(msg_dst).putShort(msg_type).putShort(msg_seq).putInt(msg_len);
        return buffer.array();
    }

    /**
     * Reads a head from the first HEAD_LENGTH bytes of data; null when data is too short.
     */
    public static MsgHead parse(byte[] data, int length) {
        if (data == null || length < HEAD_LENGTH) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, HEAD_LENGTH).order(BYTE_ORDER);
        MsgHead head = new MsgHead();
        head.msg_src = buffer.getShort();
        head.msg_dst = buffer.getShort();
        head.msg_type = buffer.getShort();
        head.msg_seq = buffer.getShort();
        head.msg_len = buffer.getInt();
        return head;
    }

    @Override
    public String toString() {
        return "MsgHead{src=" + msg_src + ", dst=" + msg_dst + ", type=" + msg_type
                + ", seq=" + msg_seq + ", len=" + msg_len + "}";
    }
}
