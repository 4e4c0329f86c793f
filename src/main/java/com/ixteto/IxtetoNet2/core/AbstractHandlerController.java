/*
 * Sends results to callbacks by wrapping each call in a PostRunnable and posting it through the
 * shared MsgPostManager instance, so the callback runs where that manager runs its tasks rather
 * than inside the calling method. Null callbacks are skipped without error. The iteratorCallback
 * overloads send one message to every callback registered in a string-keyed map, posting a
 * separate task for each listener.
 */
package com.ixteto.IxtetoNet2.core;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.product.datapost.MsgPostManager;
import com.ixteto.internal.sdk.product.datapost.PostRunnable;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractHandlerController {

    protected void callbackSucc(final CallbackWithOneParam callback, final Object obj) {
        if (callback != null) {
            MsgPostManager.instance().post(new PostRunnable() {
                @Override
                protected void task() {
                    callback.onSuccess(obj);
                }
            });
        }
    }

    /**
     * Carries two values, such as a payload and its type, to the callback together inside one
     * posted task.
     */
    protected <T, D> void callbackSucc(final CallbackWithTwoParams<T, D> callback, final T obj, final D type) {
        if (callback != null) {
            MsgPostManager.instance().post(new PostRunnable() {
                @Override
                protected void task() {
                    callback.onSuccess(obj, type);
                }
            });
        }
    }

    protected void callbackFail(final CallbackWithOneParam callback, final IxtetoError error) {
        if (callback != null) {
            MsgPostManager.instance().post(new PostRunnable() {
                @Override
                protected void task() {
                    callback.onFailure(error);
                }
            });
        }
    }

    /**
     * ConcurrentHashMap iteration is weakly consistent, so listeners can be added or removed while
     * this loop runs without a ConcurrentModificationException.
     */
    protected <T> void iteratorCallback(ConcurrentHashMap<String, CallbackWithOneParam<T>> list, Object msg) {
        Iterator iterator = list.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CallbackWithOneParam<T>> entry =
                    (Map.Entry<String, CallbackWithOneParam<T>>)iterator.next();
            String key = entry.getKey();
            // The callback is fetched again by key, so an entry removed after the iterator reached
            // it comes back as null and is skipped.
            CallbackWithOneParam callbackWithOneParam = list.get(key);
            if (callbackWithOneParam != null && callbackWithOneParam.getClass() != null) {
                callbackSucc(callbackWithOneParam, msg);
            }
        }
    }

    /**
     * Works like the one-value overload, but each listener receives both t and d.
     */
    protected <T, D> void iteratorCallback(ConcurrentHashMap<String, CallbackWithTwoParams<T, D>> list, T t, D d) {
        Iterator iterator = list.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CallbackWithTwoParams<T, D>> entry =
                    (Map.Entry<String, CallbackWithTwoParams<T, D>>)iterator.next();
            String key = entry.getKey();
            CallbackWithTwoParams callbackWithTwoParams = list.get(key);
            if (callbackWithTwoParams != null && callbackWithTwoParams.getClass() != null) {
                callbackSucc(callbackWithTwoParams, t, d);
            }
        }
    }
}
