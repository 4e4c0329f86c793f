package com.ixteto.IxtetoNet2.core.connection;

import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The UDP link to the aircraft. Each datagram holds one packet: MsgHead (12 bytes, big-endian,
 * layout in MsgHead) and its body.
 * The aircraft address comes from the system properties ixteto.aircraft.host (default 127.0.0.1)
 * and ixteto.aircraft.port (default 18600); the app binds ixteto.app.port (default 0: any free
 * port). Once connected the app sends AU_CTRL_APP_HEARTBEAT every second, so the aircraft knows
 * where to send; the aircraft answers to the source address of what it receives.
 * Every received packet goes to PacketDisPatcher.
 */
public class UdpConnectionImpl {
    public static final String PROP_HOST = "ixteto.aircraft.host";
    public static final String PROP_PORT = "ixteto.aircraft.port";
    public static final String PROP_LOCAL_PORT = "ixteto.app.port";
    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 18600;
    private static final int MAX_DATAGRAM = 65507;
    private static final long APP_HEARTBEAT_MS = 1000;

    private volatile DatagramSocket socket;
    private InetAddress remoteAddress;
    private int remotePort;
    private Thread receiveThread;
    private ExecutorService sender;
    private ScheduledExecutorService timer;
    private final AtomicInteger sequence = new AtomicInteger();

    /**
     * Opens the socket and starts receiving; returns at once, whether an aircraft answers or not.
     */
    public synchronized void connect() throws IOException {
        if (socket != null) {
            return;
        }
        remoteAddress = InetAddress.getByName(System.getProperty(PROP_HOST, DEFAULT_HOST));
        remotePort = Integer.getInteger(PROP_PORT, DEFAULT_PORT);
        final DatagramSocket s = new DatagramSocket(Integer.getInteger(PROP_LOCAL_PORT, 0));
        socket = s;
        sender = Executors.newSingleThreadExecutor();
        timer = Executors.newSingleThreadScheduledExecutor();
        receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop(s);
            }
        }, "ixteto-udp-receive");
        receiveThread.setDaemon(true);
        receiveThread.start();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendPacket(new AppHeartbeatPacket());
            }
        }, 0, APP_HEARTBEAT_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void disconnect() {
        if (socket == null) {
            return;
        }
        timer.shutdownNow();
        sender.shutdownNow();
        socket.close();
        socket = null;
        receiveThread = null;
    }

    public boolean isConnected() {
        return socket != null;
    }

    /**
     * Packs and sends the packet on the sender thread; returns the sequence it carries.
     */
    public short sendPacket(BaseMsgPacket packet) {
        short seq = (short) sequence.incrementAndGet();
        send(packet, seq);
        return seq;
    }

    /**
     * Sends the packet and hands the answer of respType with the same sequence to onAnswer, or
     * runs onTimeout when none came within timeoutMs.
     */
    public void sendPacket(BaseMsgPacket packet, final short respType, long timeoutMs,
                           PacketDisPatcher.PacketListener onAnswer, final Runnable onTimeout) {
        final short seq = (short) sequence.incrementAndGet();
        final PacketDisPatcher dispatcher = PacketDisPatcher.getInstance();
        dispatcher.awaitResponse(respType, seq, onAnswer);
        send(packet, seq);
        Runnable expire = new Runnable() {
            @Override
            public void run() {
                // still waiting: no answer came
                if (dispatcher.cancelResponse(respType, seq) && onTimeout != null) {
                    onTimeout.run();
                }
            }
        };
        ScheduledExecutorService t = timer;
        try {
            if (t == null) {
                throw new RejectedExecutionException("not connected");
            }
            t.schedule(expire, timeoutMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException closed) {
            // not connected: nothing can answer
            expire.run();
        }
    }

    private void send(BaseMsgPacket packet, short seq) {
        final byte[] data = packet.pack(seq);
        final DatagramSocket s = socket;
        ExecutorService ex = sender;
        if (s == null || ex == null) {
            return;
        }
        try {
            ex.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        s.send(new DatagramPacket(data, data.length, remoteAddress, remotePort));
                    } catch (IOException ignored) {
                        // a lost datagram is like one the link dropped: the caller's timeout covers it
                    }
                }
            });
        } catch (RejectedExecutionException closed) {
            // disconnected meanwhile
        }
    }

    private void receiveLoop(DatagramSocket s) {
        byte[] buffer = new byte[MAX_DATAGRAM];
        while (!s.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(datagram);
            } catch (IOException e) {
                continue;
            }
            MsgHead head = MsgHead.parse(datagram.getData(), datagram.getLength());
            if (head == null || head.msg_len < 0 || head.msg_len > datagram.getLength() - MsgHead.HEAD_LENGTH) {
                continue;
            }
            byte[] body = new byte[head.msg_len];
            System.arraycopy(datagram.getData(), MsgHead.HEAD_LENGTH, body, 0, head.msg_len);
            try {
                PacketDisPatcher.getInstance().dispatch(head, body);
            } catch (RuntimeException ignored) {
                // one listener's fault must not stop the link
            }
        }
    }

    /**
     * The app's heartbeat to the aircraft; body {"time": milliseconds since epoch}.
     */
    private static class AppHeartbeatPacket extends BaseMsgPacket {
        @Override
        protected void loadHead() {
            msg_head.msg_type = MsgType.AU_CTRL_APP_HEARTBEAT;
        }

        @Override
        protected String loadBody() {
            return "{\"time\":" + System.currentTimeMillis() + "}";
        }

        @Override
        public BaseMsgPacket parseBody() {
            return this;
        }
    }
}
