/* Stand-in for GSYVideoPlayer's player factory (not served for the support library): it keeps the chosen manager. */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> sPlayManager;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }
}
