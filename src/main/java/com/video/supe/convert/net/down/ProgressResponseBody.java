/*
 * Wraps an OkHttp ResponseBody so that reading it reports download progress. Content type and
 * length pass through unchanged, while source() hands out one buffered source whose forwarding
 * layer counts bytes and calls the listener on every read.
 */
package com.video.supe.convert.net.down;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 读取原始响应体，每读到数据就通知 update(已读字节, 总长度, 是否完成)，读完时 done 为 true
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final DownProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, DownProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so every caller shares the same byte counter instead of
        // restarting at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing; e.g. reads of 8192, 8192, 100,
                // then -1 report 8192, 16384, 16484, 16484, with done true on the last.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
