// Stand-in for the GSY video player's PlayerFactory (no registry serves the library): it only
// remembers which player manager class the app chose at start.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
