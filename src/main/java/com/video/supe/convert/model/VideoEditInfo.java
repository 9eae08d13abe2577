/*
 * Serializable pair of a file path and a time value; toString prints the path under the label
 * savePath.
 */
package com.video.supe.convert.model;

import java.io.Serializable;

/**
 * 视频编辑保存对象
 */

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;
    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "savePath='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
