/*
 * Each public call builds a Request and hands it to enqueue, which starts it and returns an
 * OKCancelable that follows each retry's Call. Whether a file target is given decides how a
 * response is handled: without one the callback converts a buffered view of it, and with one the
 * body is streamed to disk. Every report is skipped once the handle is canceled.
 */
package com.ixteto.util.okhttp;

import com.ixteto.util.okhttp.callback.ResponseCallBack;
import com.ixteto.util.okhttp.callback.ResponseInterface;
import com.ixteto.util.okhttp.model.FormParams;
import com.ixteto.util.okhttp.model.Mutlipart;
import com.ixteto.util.okhttp.request.OKCancelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Form posts, multipart uploads and file downloads over OkHttp. Requests run asynchronously;
 * a request that fails to reach the server is tried again up to the retry count. Callbacks are
 * told on OkHttp's worker thread.
 */
public class OkHttpManager {

    /**
     * Used for each of the connect, read and write timeouts.
     */
    private static final long TIMEOUT_SECONDS = 30;

    private final OkHttpClient client;
    private final int retryCount;

    private OkHttpManager(Builder builder) {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // The builder's default is 0, so a manager built without setRetryCount reports the first
        // failure.
        retryCount = builder.retryCount;
    }

    public <T> OKCancelable post(String url, Map<String, String> headers, FormParams params, ResponseCallBack<T> callBack) {
        return enqueue(request(url, headers, params.toRequestBody()), null, callBack);
    }

    public <T> OKCancelable uploadCancelable(String url, Map<String, String> headers, Mutlipart multipart, ResponseCallBack<T> callBack) {
        return enqueue(request(url, headers, multipart.toRequestBody()), null, callBack);
    }

    public OKCancelable download(String url, String path, ResponseCallBack<File> callBack) {
        return enqueue(request(url, null, null), new File(path), callBack);
    }

    public OKCancelable downloadCancelable(String url, String path, FormParams params, ResponseCallBack<File> callBack) {
        // Non-null params turn the download into a POST of the form; null keeps it a GET, since
        // request() sets POST only when there is a body.
        return enqueue(request(url, null, params == null ? null : params.toRequestBody()), new File(path), callBack);
    }

    private static Request request(String url, Map<String, String> headers, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }

    /**
     * A null target hands the answer to the callback's convert(); otherwise the body is written
     * to target and the file is the result.
     */
    @SuppressWarnings("unchecked")
    private <T> OKCancelable enqueue(final Request request, final File target, final ResponseCallBack<T> callBack) {
        final OKCancelable cancelable = new OKCancelable();
        Callback callback = new Callback() {
            // Lives on the callback object, which is reused for every retry, so it counts failures
            // across the whole request.
            private int tries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (cancelable.isCanceled()) {
                    return;
                }
                // Post-increment compares the count before this failure: with retryCount 2, the
                // first and second failures retry and the third reaches onFailure, so there are
                // three sends in all.
                if (tries++ < retryCount) {
                    Call retry = client.newCall(request);
                    // The handle is repointed first so that cancel() stops the retry; setCall
                    // cancels it at once if cancel came in between.
                    cancelable.setCall(retry);
                    retry.enqueue(this);
                    return;
                }
                callBack.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    if (target == null) {
                        // HTTP error statuses are not rejected here; convert sees isSuccess and
                        // getCode and decides.
                        result = callBack.convert(new BufferedResponse(response));
                    } else {
                        if (!response.isSuccessful()) {
                            // For downloads a non-2xx status is an error, so an error page is
                            // never saved as the file.
                            throw new IOException("HTTP " + response.code() + " for " + request.url());
                        }
                        writeTo(response.body(), target);
                        // Only the download methods pass a target, and they take
                        // ResponseCallBack<File>, so this unchecked cast holds.
                        result = (T) target;
                    }
                } catch (Exception e) {
                    if (!cancelable.isCanceled()) {
                        callBack.onFailure(e);
                    }
                    return;
                } finally {
                    // Runs on success and failure alike, so the body is closed after convert or
                    // writeTo has read it; a convert that keeps the response cannot read it later.
                    response.close();
                }
                // onSuccess is called outside the try, so an exception it throws is not turned
                // into onFailure.
                if (!cancelable.isCanceled()) {
                    callBack.onSuccess(result);
                }
            }
        };
        Call call = client.newCall(request);
        cancelable.setCall(call);
        call.enqueue(callback);
        return cancelable;
    }

    private static void writeTo(ResponseBody body, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A partial file is removed on a read or write error so the failed download leaves
            // nothing behind; the error still goes up to onFailure.
            out.close();
            target.delete();
            throw e;
        }
        out.close();
    }

    private static class BufferedResponse implements ResponseInterface {
        private final Response response;
        private String body;

        BufferedResponse(Response response) {
            this.response = response;
        }

        @Override
        public boolean isSuccess() {
            return response.isSuccessful();
        }

        @Override
        public int getCode() {
            return response.code();
        }

        @Override
        public synchronized String getString() throws IOException {
            // Reading the body consumes it, so the text is cached; a missing body reads as empty
            // text.
            if (body == null) {
                ResponseBody responseBody = response.body();
                body = responseBody == null ? "" : responseBody.string();
            }
            return body;
        }
    }

    public static class Builder {
        private int retryCount;

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public OkHttpManager build() {
            return new OkHttpManager(this);
        }
    }
}
