/*
 * Stand-in for RxFFmpeg (its native library is not served): runs the ffmpeg program on this
 * machine with the same arguments (args[0] is "ffmpeg") off the main thread, reads progress from
 * its time= lines against the input's Duration, and delivers on the main thread. A non-zero exit
 * is an error carrying ffmpeg's last line; exit() stops the running command, which ends in a
 * cancel.
 */
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private volatile Process mProcess;
    private volatile boolean mExit;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create((FlowableEmitter<RxFFmpegProgress> emitter) -> run(command, emitter),
                BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void exit() {
        mExit = true;
        Process process = mProcess;
        if (process != null) process.destroy();
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws IOException, InterruptedException {
        mExit = false;
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectInput(new File("/dev/null")).start();
        mProcess = process;
        long durationUs = 0;
        String lastLine = "";
        StringBuilder line = new StringBuilder();
        try (Reader reader = new InputStreamReader(process.getInputStream(), "UTF-8")) {
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) continue;
                lastLine = line.toString();
                line.setLength(0);
                Matcher duration = DURATION.matcher(lastLine);
                Matcher time = TIME.matcher(lastLine);
                if (durationUs == 0 && duration.find()) {
                    durationUs = micros(duration);
                } else if (time.find()) {
                    long timeUs = micros(time);
                    int percent = durationUs > 0 ? (int) Math.min(100, timeUs * 100 / durationUs) : 0;
                    emitter.onNext(new RxFFmpegProgress(false, percent, timeUs));
                }
            }
        }
        if (line.length() > 0) lastLine = line.toString();
        int code = process.waitFor();
        mProcess = null;
        if (mExit) {
            emitter.onNext(new RxFFmpegProgress(true, 0, 0));
            emitter.onComplete();
        } else if (code != 0) {
            emitter.onError(new RuntimeException(lastLine));
        } else {
            emitter.onComplete();
        }
    }

    private static long micros(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1_000_000);
    }
}
