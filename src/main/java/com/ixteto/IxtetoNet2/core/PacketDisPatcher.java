package com.ixteto.IxtetoNet2.core;

import com.ixteto.IxtetoNet2.core.message.MsgHead;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each received packet by its msg_type to the listeners registered for that type.
 * Listeners run on the connection's receive thread; callers that touch their own callbacks post
 * them on (AbstractHandlerController does).
 * An answer can also be awaited once by type and sequence (awaitResponse): it goes to that
 * waiter instead of the type listeners.
 */
public class PacketDisPatcher {

    public interface PacketListener {
        void onPacket(MsgHead head, byte[] body);
    }

    private static PacketDisPatcher instance;

    private final Map<Short, Map<String, PacketListener>> listeners = new ConcurrentHashMap<>();
    private final Map<Integer, PacketListener> waiters = new ConcurrentHashMap<>();
    private volatile boolean upgrading;

    public static synchronized PacketDisPatcher getInstance() {
        if (instance == null) {
            instance = new PacketDisPatcher();
        }
        return instance;
    }

    public void addPacketListener(short msgType, String key, PacketListener listener) {
        Map<String, PacketListener> map = listeners.get(msgType);
        if (map == null) {
            synchronized (listeners) {
                map = listeners.get(msgType);
                if (map == null) {
                    map = new ConcurrentHashMap<>();
                    listeners.put(msgType, map);
                }
            }
        }
        map.put(key, listener);
    }

    public void removePacketListener(short msgType, String key) {
        Map<String, PacketListener> map = listeners.get(msgType);
        if (map != null) {
            map.remove(key);
        }
    }

    /**
     * The next packet of respType carrying seq goes to listener (once); cancelResponse drops the
     * waiter, e.g. on timeout.
     */
    public void awaitResponse(short respType, short seq, PacketListener listener) {
        waiters.put(waiterKey(respType, seq), listener);
    }

    /**
     * Returns true when the waiter was still there (no answer had come).
     */
    public boolean cancelResponse(short respType, short seq) {
        return waiters.remove(waiterKey(respType, seq)) != null;
    }

    /**
     * Called by the connection for every received packet.
     */
    public void dispatch(MsgHead head, byte[] body) {
        PacketListener waiter = waiters.remove(waiterKey(head.msg_type, head.msg_seq));
        if (waiter != null) {
            waiter.onPacket(head, body);
            return;
        }
        Map<String, PacketListener> map = listeners.get(head.msg_type);
        if (map != null) {
            for (PacketListener listener : map.values()) {
                listener.onPacket(head, body);
            }
        }
    }

    /**
     * True while a firmware upgrade holds the link; the heartbeat loss is
     * then not taken as a disconnection.
     */
    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    private static int waiterKey(short type, short seq) {
        return ((type & 0xFFFF) << 16) | (seq & 0xFFFF);
    }
}
