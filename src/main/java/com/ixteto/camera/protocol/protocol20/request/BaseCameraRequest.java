package com.ixteto.camera.protocol.protocol20.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixteto.bean.camera.CameraSystemStatus;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.FailedCallback;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.product.datapost.MsgPostManager;
import com.ixteto.internal.sdk.product.datapost.PostRunnable;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP plumbing of the camera (protocol 2.0) and the camera-wide calls: photo capture and the
 * system status listeners. The camera's address comes from the system properties
 * "ixteto.camera.host" (default 127.0.0.1) and "ixteto.camera.port" (default 8090), read on every
 * request, so a test can point the SDK at its own camera.
 * <p>
 * Every call is asynchronous and its callback is posted through MsgPostManager. A request fails
 * with COMMON_TIMEOUT when the camera does not answer in time, COMMON_DISCONNECTED when it cannot
 * be reached and COMMAND_FAILED when it answers with a non-2xx status, a body whose "Code" is not
 * 0, or a body that does not parse. Pushed data (status, histogram, focus state) is polled once a
 * second while a listener is registered. See CameraHttpRequest for the paths.
 */
public class BaseCameraRequest {
    public static final String PROPERTY_HOST = "ixteto.camera.host";
    public static final String PROPERTY_PORT = "ixteto.camera.port";
    protected static final long POLL_PERIOD_MS = 1000;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build();
    private static final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "camera-http-poll");
            thread.setDaemon(true);
            return thread;
        }
    });
    protected static final Gson gson = new Gson();

    private static BaseCameraRequest instance;

    private final Map<String, ScheduledFuture<?>> polls = new ConcurrentHashMap<>();
    private final Map<String, CallbackWithOneParam<CameraSystemStatus>> statusListeners = new ConcurrentHashMap<>();

    public static synchronized BaseCameraRequest instance() {
        if (instance == null) {
            instance = new BaseCameraRequest();
        }
        return instance;
    }

    /** POST /action/TakePhoto {"Type": type}; 0 takes a plain photo, 1 focuses first. */
    public void takePhoto(int type, CallbackWithNoParam callback) {
        post("/action/TakePhoto", body("Type", type), callback);
    }

    /** Registers a listener under the tag; GET /status is polled while any is registered. */
    public synchronized void addCameraSystemStatusListener(String tag, CallbackWithOneParam<CameraSystemStatus> listener) {
        statusListeners.put(tag, listener);
        if (!polls.containsKey("status")) {
            poll("status", "/status", CameraSystemStatus.class, new CallbackWithOneParam<CameraSystemStatus>() {
                @Override
                public void onSuccess(CameraSystemStatus status) {
                    for (CallbackWithOneParam<CameraSystemStatus> each : statusListeners.values()) {
                        each.onSuccess(status);
                    }
                }

                @Override
                public void onFailure(IxtetoError error) {
                }
            });
        }
    }

    public synchronized void removeCameraSystemStatusListener(String tag) {
        statusListeners.remove(tag);
        if (statusListeners.isEmpty()) {
            poll("status", null, CameraSystemStatus.class, null);
        }
    }

    /** The camera's base URL from the settings, e.g. http://127.0.0.1:8090 . */
    public static String baseUrl() {
        return "http://" + System.getProperty(PROPERTY_HOST, "127.0.0.1") + ":"
                + Integer.getInteger(PROPERTY_PORT, 8090);
    }

    /** Builds a JSON object from key/value pairs; a JsonElement value is taken as it is. */
    protected static JsonObject body(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        }
        return object;
    }

    /** GET the path and hand the body, parsed as type, to the callback. */
    protected <T> void get(String path, final Class<T> type, final CallbackWithOneParam<T> callback) {
        client.newCall(new Request.Builder().url(baseUrl() + path).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e instanceof SocketTimeoutException ? IxtetoError.COMMON_TIMEOUT : IxtetoError.COMMON_DISCONNECTED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T result = parse(response, type);
                if (result == null) {
                    fail(callback, IxtetoError.COMMAND_FAILED);
                } else if (callback != null) {
                    MsgPostManager.instance().post(new PostRunnable() {
                        @Override
                        protected void task() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /** POST the JSON body to the path; success needs a 2xx answer whose "Code" is 0 or absent. */
    protected void post(String path, JsonObject body, final CallbackWithNoParam callback) {
        Request request = new Request.Builder().url(baseUrl() + path)
                .post(RequestBody.create(JSON, body.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e instanceof SocketTimeoutException ? IxtetoError.COMMON_TIMEOUT : IxtetoError.COMMON_DISCONNECTED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject answer = parse(response, JsonObject.class);
                boolean ok = answer != null && (!answer.has("Code") || answer.get("Code").getAsInt() == 0);
                if (!ok) {
                    fail(callback, IxtetoError.COMMAND_FAILED);
                } else if (callback != null) {
                    MsgPostManager.instance().post(new PostRunnable() {
                        @Override
                        protected void task() {
                            callback.onSuccess();
                        }
                    });
                }
            }
        });
    }

    /** HEAD the URL (a file on the camera) and hand the named header, or null, to the callback. */
    protected void header(String url, final String name, final CallbackWithOneParam<String> callback) {
        client.newCall(new Request.Builder().url(url).head().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e instanceof SocketTimeoutException ? IxtetoError.COMMON_TIMEOUT : IxtetoError.COMMON_DISCONNECTED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String value = response.header(name);
                boolean ok = response.isSuccessful();
                response.close();
                if (!ok) {
                    fail(callback, IxtetoError.COMMAND_FAILED);
                } else if (callback != null) {
                    MsgPostManager.instance().post(new PostRunnable() {
                        @Override
                        protected void task() {
                            callback.onSuccess(value);
                        }
                    });
                }
            }
        });
    }

    /**
     * Polls GET path once a second under the key and hands each parsed answer to the listener;
     * a null path or listener stops the poll of that key. Failed polls are skipped.
     */
    protected <T> void poll(String key, final String path, final Class<T> type, final CallbackWithOneParam<T> listener) {
        ScheduledFuture<?> old = polls.remove(key);
        if (old != null) {
            old.cancel(false);
        }
        if (path == null || listener == null) {
            return;
        }
        polls.put(key, poller.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = parse(client.newCall(new Request.Builder().url(baseUrl() + path).get().build()).execute(), type);
                    if (result != null) {
                        MsgPostManager.instance().post(new PostRunnable() {
                            @Override
                            protected void task() {
                                listener.onSuccess(result);
                            }
                        });
                    }
                } catch (IOException ignored) {
                    // the camera is not reachable now; the next poll tries again
                }
            }
        }, 0, POLL_PERIOD_MS, TimeUnit.MILLISECONDS));
    }

    private static <T> T parse(Response response, Class<T> type) {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String text = response.body().string();
            if (type == JsonObject.class) {
                JsonElement element = new JsonParser().parse(text.isEmpty() ? "{}" : text);
                return element.isJsonObject() ? type.cast(element) : null;
            }
            return gson.fromJson(text, type);
        } catch (Exception e) {
            return null;
        } finally {
            response.close();
        }
    }

    private static void fail(final FailedCallback callback, final IxtetoError error) {
        if (callback != null) {
            MsgPostManager.instance().post(new PostRunnable() {
                @Override
                protected void task() {
                    callback.onFailure(error);
                }
            });
        }
    }
}
