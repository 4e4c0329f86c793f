package com.ixteto.util.okhttp.callback;

/**
 * Result of an OkHttpManager request, told on the request's worker thread. For a post or upload,
 * convert() turns the answer into the result first; a download hands over the written file.
 */
public abstract class ResponseCallBack<T> {

    /**
     * Without an override the result is the body text, so T must then be String.
     */
    @SuppressWarnings("unchecked")
    public T convert(ResponseInterface response) throws Exception {
        return (T) response.getString();
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable throwable);
}
