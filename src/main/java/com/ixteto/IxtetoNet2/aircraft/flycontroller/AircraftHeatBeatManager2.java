package com.ixteto.IxtetoNet2.aircraft.flycontroller;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.interfaces.IHeartBeatListener;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.parser.HeartBeatInfo;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.IxtetoNet2.core.PacketDisPatcher;
import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;
import com.ixteto.internal.sdk.flycontroller.HeartBeatStatus;
import com.ixteto.internal.sdk.product.datapost.MsgPostManager;
import com.ixteto.internal.sdk.product.datapost.PostRunnable;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Follows the aircraft heartbeat (MsgType.AU_MAV_FMU_HEARTBEAT, body in HeartBeatInfo): each
 * heartbeat is reported NORMAL to the listeners; when none came for TIMEOUT_MS the link counts
 * as lost (ERROR), unless PacketDisPatcher is in upgrade mode; stop() reports STOP.
 */
public class AircraftHeatBeatManager2 {
    public static final long TIMEOUT_MS = 3000;

    private static AircraftHeatBeatManager2 instance;

    private final Map<String, IHeartBeatListener> listeners = new ConcurrentHashMap<>();
    private volatile HeartBeatInfo heartBeatInfo = new HeartBeatInfo();
    private volatile HeartBeatStatus status = HeartBeatStatus.STOP;
    private volatile long lastHeartBeat;
    private ScheduledExecutorService watchdog;

    public static synchronized AircraftHeatBeatManager2 getInstance() {
        if (instance == null) {
            instance = new AircraftHeatBeatManager2();
        }
        return instance;
    }

    public synchronized void start() {
        if (watchdog != null) {
            return;
        }
        PacketDisPatcher.getInstance().addPacketListener(MsgType.AU_MAV_FMU_HEARTBEAT, "AircraftHeatBeatManager2",
                new PacketDisPatcher.PacketListener() {
                    @Override
                    public void onPacket(MsgHead head, byte[] body) {
                        try {
                            onHeartBeat(HeartBeatInfo.parse(new JSONObject(new String(body, BaseMsgPacket.CHARSET))));
                        } catch (Exception ignored) {
                            // a malformed heartbeat counts as none
                        }
                    }
                });
        watchdog = Executors.newSingleThreadScheduledExecutor();
        watchdog.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (status == HeartBeatStatus.NORMAL && !PacketDisPatcher.getInstance().isUpgrading()
                        && System.currentTimeMillis() - lastHeartBeat > TIMEOUT_MS) {
                    changeStatus(HeartBeatStatus.ERROR);
                }
            }
        }, TIMEOUT_MS / 3, TIMEOUT_MS / 3, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (watchdog == null) {
            return;
        }
        PacketDisPatcher.getInstance().removePacketListener(MsgType.AU_MAV_FMU_HEARTBEAT, "AircraftHeatBeatManager2");
        watchdog.shutdownNow();
        watchdog = null;
        if (status != HeartBeatStatus.STOP) {
            changeStatus(HeartBeatStatus.STOP);
        }
    }

    private void onHeartBeat(HeartBeatInfo info) {
        heartBeatInfo = info;
        lastHeartBeat = System.currentTimeMillis();
        changeStatus(HeartBeatStatus.NORMAL);
    }

    private void changeStatus(final HeartBeatStatus newStatus) {
        status = newStatus;
        final HeartBeatInfo info = heartBeatInfo;
        for (final IHeartBeatListener listener : listeners.values()) {
            MsgPostManager.instance().post(new PostRunnable() {
                @Override
                protected void task() {
                    listener.onHeartBeatStatus(newStatus, info);
                }
            });
        }
    }

    public void addIIxtetoHeartBeatListener(String key, IHeartBeatListener listener) {
        listeners.put(key, listener);
    }

    public void removeIIxtetoHeartBeatListener(String key) {
        listeners.remove(key);
    }

    /**
     * The latest heartbeat; before the first one, an UNKNOWN product with version 0.
     */
    public HeartBeatInfo getHeartBeatInfo() {
        return heartBeatInfo;
    }

    public HeartBeatStatus getHeartBeatStatus() {
        return status;
    }
}
