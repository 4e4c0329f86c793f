// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps): its map needs the
// Play services app, which is absent here (the map never becomes ready), so this keeps the map
// state in Java.
// Map SDK set-up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to start: this stand-in needs no Play services. Returns ConnectionResult.SUCCESS (0). */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
