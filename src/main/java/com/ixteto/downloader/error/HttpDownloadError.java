package com.ixteto.downloader.error;

/**
 * A failed download; code is the HTTP status, or 0 when the failure was not an HTTP answer.
 */
public class HttpDownloadError extends Exception {
    public final int code;

    public HttpDownloadError(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpDownloadError(Throwable cause) {
        super(cause);
        this.code = 0;
    }
}
