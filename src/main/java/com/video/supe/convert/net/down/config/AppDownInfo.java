/*
 * Holds a download's id, byte counts and version; id starts at 1.
 */
package com.video.supe.convert.net.down.config;

public class AppDownInfo {
    public long id=1;
    public long contentLength;
    public long downloadLength;
    public long version;
}
