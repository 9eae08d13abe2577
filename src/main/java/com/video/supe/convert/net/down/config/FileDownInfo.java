/*
 * Holds one file download's key, byte counts and save path; key starts non-null.
 */
package com.video.supe.convert.net.down.config;

public class FileDownInfo {
    public String key="";
    public long contentLength;
    public long downloadLength;
    public String savePath;
}
