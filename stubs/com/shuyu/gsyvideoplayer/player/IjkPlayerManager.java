/* Stand-in for GSYVideoPlayer's ijk player manager (not served for the support library): the stand-in player plays nothing. */
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
