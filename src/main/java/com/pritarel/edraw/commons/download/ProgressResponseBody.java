/*
 * Response body that delegates type, length and data to another body while counting bytes as they
 * are read and reporting percent progress. source() wraps the delegate's source once and caches
 * it, so the count accumulates across all reads of this body.
 */
package com.pritarel.edraw.commons.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody delegate;
    private DownloadListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, DownloadListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * bytesRead belongs to this wrapped source; -1 marks end of stream and adds nothing. With an
     * unknown (-1) or zero length no progress is sent. Example: 500 of 2000 bytes gives
     * 500*100/2000 = 25.
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long iBytesRead = super.read(sink, byteCount);
                bytesRead += (iBytesRead != -1 ? iBytesRead : 0);
                if (listener != null && iBytesRead != -1 && delegate.contentLength() > 0) {
                    listener.onProgress((int) (bytesRead * 100 / delegate.contentLength()));
                }
                return iBytesRead;

            }
        };
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return this.bufferedSource;
    }
}
