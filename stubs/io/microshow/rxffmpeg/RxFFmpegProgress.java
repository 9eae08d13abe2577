/* Stand-in for RxFFmpeg's progress item (not served): one progress step, or the cancel mark. */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public final boolean cancelled;
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(boolean cancelled, int progress, long progressTime) {
        this.cancelled = cancelled;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
