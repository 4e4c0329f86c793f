// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// Map SDK set-up.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to start: this stand-in has no native engine. */
    public static void initialize(Context context) throws RemoteException {
    }
}
