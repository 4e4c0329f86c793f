/*
 * Keeps one lazily created UdpConnectionImpl subclass instance, with a synchronized getter so
 * concurrent first calls share one object.
 */
package com.ixteto.IxtetoNet2.core;

import com.ixteto.IxtetoNet2.core.connection.UdpConnectionImpl;

public class ConnectionManager2 extends UdpConnectionImpl {
    private static final String TAG = "UdpConnectionManager";

    private static ConnectionManager2 instance_;

    public static synchronized ConnectionManager2 getInstance_() {
        if (instance_ == null) {
            instance_ = new ConnectionManager2();
        }
        return instance_;
    }
}
