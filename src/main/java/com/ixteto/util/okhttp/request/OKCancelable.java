package com.ixteto.util.okhttp.request;

import okhttp3.Call;

/**
 * Handle of a running request; cancel() stops it and its retries, and its callback then hears
 * nothing more.
 */
public class OKCancelable {

    private volatile Call call;
    private volatile boolean canceled;

    public void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
