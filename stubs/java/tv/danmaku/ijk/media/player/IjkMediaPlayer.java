// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), whose native libraries can't load here and
// which no registry serves: the library loading and the profiler hooks the app calls at start.
package tv.danmaku.ijk.media.player;

import android.util.Log;

public final class IjkMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";
    private static boolean librariesLoaded;
    private static String profiledLib;
    private static long profileStart;

    private IjkMediaPlayer() {
    }

    /** Loads the player's libraries once; with a null loader there is nothing native to load here. */
    public static synchronized void loadLibrariesOnce(IjkLibLoader libLoader) {
        if (!librariesLoaded) {
            if (libLoader != null) {
                libLoader.loadLibrary("ijkffmpeg");
                libLoader.loadLibrary("ijksdl");
                libLoader.loadLibrary("ijkplayer");
            }
            librariesLoaded = true;
        }
    }

    /** Starts timing the named library. */
    public static synchronized void native_profileBegin(String libName) {
        profiledLib = libName;
        profileStart = System.nanoTime();
    }

    /** Ends the timing begun by native_profileBegin and logs it. */
    public static synchronized void native_profileEnd() {
        if (profiledLib != null) {
            Log.d(TAG, profiledLib + " profiled " + (System.nanoTime() - profileStart) / 1000000 + " ms");
            profiledLib = null;
        }
    }
}
