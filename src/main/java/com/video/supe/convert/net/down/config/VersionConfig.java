/*
 * String keys for version downloads: an action, event names for start, progress, done, stop and
 * error, and a progress extra key.
 */
package com.video.supe.convert.net.down.config;

public interface VersionConfig {
    String ACTION="ver_action";
    String DOWN_NAME_START="ver_down_start";
    String DOWN_NAME_PROGRESS="ver_down_progress";
    String PROGRESS="ver_progress";
    String DOWN_NAME_DONE="ver_down_done";//下载完成成功
    String DOWN_NAME_STOP="ver_stopService";
    String DOWN_NAME_ERROR="ver_error";
}
