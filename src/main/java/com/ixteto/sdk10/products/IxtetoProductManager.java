/*
 * Adapts the aircraft heartbeat to the app's listener type. Each registration wraps the app
 * listener in an IHeartBeatListener under the same key, and removal goes to the same manager by
 * that key, so the key is what ties the two calls together.
 */
package com.ixteto.sdk10.products;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.AircraftHeatBeatManager2;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.interfaces.IHeartBeatListener;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.parser.HeartBeatInfo;
import com.ixteto.common.product.IxtetoProductInfo;
import com.ixteto.internal.sdk.flycontroller.HeartBeatStatus;
import com.ixteto.internal.sdk.heartbeat.IIxtetoHeartBeatListener;

/**
 * Product heartbeat for the app: each listener, under its key, hears the heartbeat state of
 * AircraftHeatBeatManager2 with the product it reports, on the main thread (listeners update
 * views).
 */
public class IxtetoProductManager {
    /**
     * Built on the main looper, so every posted callback runs on the UI thread whatever thread the
     * heartbeat arrives on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addIIxtetoHeartBeatListener(String key, final IIxtetoHeartBeatListener listener) {
        AircraftHeatBeatManager2.getInstance().addIIxtetoHeartBeatListener(key, new IHeartBeatListener() {
            @Override
            public void onHeartBeatStatus(final HeartBeatStatus status, HeartBeatInfo info) {
                // Built on the heartbeat's thread before posting, so the runnable carries a fixed
                // product snapshot instead of reading info later.
                final IxtetoProductInfo productInfo = new IxtetoProductInfo(info.getProduct());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHeartBeatStatus(status, productInfo);
                    }
                });
            }
        });
    }

    public static void removeIIxtetoHeartBeatListener(String key) {
        AircraftHeatBeatManager2.getInstance().removeIIxtetoHeartBeatListener(key);
    }
}
