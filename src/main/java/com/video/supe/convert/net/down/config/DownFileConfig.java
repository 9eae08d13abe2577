/*
 * Shared string keys for file downloads: one action name, event names for start, progress,
 * success, stop, cancel and error, extra keys for the two byte counts, and a service-cancel name.
 */
package com.video.supe.convert.net.down.config;

public interface DownFileConfig {
    String ACTION = "file_action";
    String DOWN_NAME_START = "file_down_start";
    String DOWN_NAME_PROGRESS = "file_down_progress";
    String DOWN_NAME_SUCCESS = "file_down_success";//下载完成成功
    String DOWN_NAME_STOP = "file_down_stop";
    String DOWN_NAME_CANCEL = "file_down_cancel";
    String DOWN_NAME_ERROR = "file_down_error";
    String CONTENT_LENGTH = "contentLength";
    String DOWNLOAD_LENGTH = "downloadLength";
    String DOWN_SERVICE_CANCEL = "down_file_service_cancel";
}
