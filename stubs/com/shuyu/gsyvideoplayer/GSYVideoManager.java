/*
 * Stand-in for GSYVideoPlayer's manager (a renderer, not served for the support library): it only
 * remembers which player is in its full-screen window.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer sFullscreenPlayer;

    public static void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        sFullscreenPlayer = player;
    }

    /** Leaves the full-screen window; false when no player is in it. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = sFullscreenPlayer;
        if (player == null) return false;
        sFullscreenPlayer = null;
        player.quitFullscreen();
        return true;
    }
}
