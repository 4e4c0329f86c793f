/*
 * Sends every account-server action as an asynchronous POST through one shared OkHttpClient and
 * reports the outcome through a ResultListener. post signs the action's parameters, picks a form
 * or multipart body depending on whether a file is attached, and reads the answer's "code" to
 * choose between onResult and onError. The listener interfaces declared here are the callback
 * shapes that IxtetoCommunityManager and updateCustomerDeviceName drive.
 */
package com.ixteto.sdk10.IxtetoCommunity.engine;

import com.ixteto.sdk10.IxtetoCommunity.enums.IxtetoErrorReson;
import com.ixteto.sdk10.IxtetoCommunity.utils.IxtetoSystemUtils;
import com.ixteto.sdk10.IxtetoCommunity.utils.SignModel;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the account server (address in SignModel). Each is a POST to the server with the
 * form fields "a" (the action), the action's parameters and "_sign" (SignModel.getSignString of
 * the parameters); a file goes as a multipart part "file". The server answers JSON
 * {"code": 0 on success, else an IxtetoErrorReson value, "msg": text, "data": the result}.
 * Listeners are called on the HTTP threads.
 */
public class IxtetoCommunityRequest {

    /**
     * Callers invoke onStart themselves, synchronously, before queuing the request; onSuccess or
     * onFailure follows on an HTTP thread.
     */
    public interface IIxtetoCommunityListener {
        void onStart();

        void onSuccess();

        void onFailure(IxtetoErrorReson errorReason);
    }

    public interface IIxtetoCommunityLoginListener {
        void onStart();

        void onSuccess(IxtetoCommunityInfo info);

        void onFailure(IxtetoErrorReson errorReason);
    }

    /**
     * Has no onStart; only the outcome is delivered.
     */
    public interface IIxtetoCommunityQuerySNStatusListener {
        /**
         * status: 0 not bound, 1 bound; ixtetoId: the account it is bound to.
         */
        void onSuccess(int status, String ixtetoId);

        void onFailure(IxtetoErrorReson errorReason);
    }

    /**
     * onFailure gives no reason; count equals the list size.
     */
    public interface IIxtetoQueryPersonalRegProductsListener {
        void onStart();

        void onSuccess(int count, List<IxtetoRegProductInfo> ixtetoRegProductInfoList);

        void onFailure();
    }

    /**
     * errorCode is the server's code as text, or null when no JSON answer arrived.
     */
    public interface IIxtetoChangeCustomerIxtetoRoboticsIDListener {
        void onStart();

        void onSuccess();

        void onFailure(String errorCode);
    }

    public interface IIxtetoCommunityRegProductListener {
        void onStart();

        void onSuccess(String msg);

        void onFailure(String errMsg);
    }

    /**
     * The answer of one request; on an error, answer is null when the server gave no JSON answer.
     */
    public interface ResultListener {
        /**
         * Called only when the answer's "code" is 0.
         */
        void onResult(JSONObject answer);

        /**
         * reason comes from the server's code through IxtetoErrorReson.find, or is
         * REQUEST_NETWORK_FAILED or SYSTEM_ERROR when the answer is missing.
         */
        void onError(IxtetoErrorReson reason, JSONObject answer);
    }

    private static IxtetoCommunityRequest instance;

    /**
     * One client for all requests, so they share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized IxtetoCommunityRequest instance() {
        if (instance == null) {
            instance = new IxtetoCommunityRequest();
        }
        return instance;
    }

    /**
     * Renames a product for an account; any code other than 0 reaches the listener as a reason.
     */
    public void updateCustomerDeviceName(String accountCode, String productCode, String customName,
                                         final IIxtetoCommunityListener listener) {
        listener.onStart();
        post("updateDeviceName", params("usercode", accountCode, "proCode", productCode, "deviceAlias", customName),
                null, null, new ResultListener() {
                    @Override
                    public void onResult(JSONObject answer) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(IxtetoErrorReson reason, JSONObject answer) {
                        listener.onFailure(reason);
                    }
                });
    }

    /**
     * Parameters from name/value pairs, kept in order (the signature depends on it).
     */
    public static Map<String, String> params(String... pairs) {
        // A LinkedHashMap keeps insertion order, which fixes both the field order and the signed
        // string.
        Map<String, String> map = new java.util.LinkedHashMap<>();
        // Walks the values two at a time; an odd trailing name without a value is dropped, e.g.
        // ("a","1","b") gives {a=1}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A null value is sent, and signed, as an empty string.
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    /**
     * Posts action with params (and file, when not null, as the part "file" named fileName).
     */
    public void post(String action, Map<String, String> params, byte[] file, String fileName, final ResultListener listener) {
        // The signed text covers only the parameters, joined as "k1=v1&k2=v2" in map order; the
        // action "a" and the file are not part of it.
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (signed.length() > 0) {
                signed.append('&');
            }
            // Values are appended raw, not URL-encoded, so the signature is over the plain text.
            signed.append(e.getKey()).append('=').append(e.getValue());
        }
        RequestBody body;
        // Without a file the body is URL-encoded form fields; with one it is multipart/form-data
        // carrying the same fields.
        if (file == null) {
            // "a" goes first, then the parameters in order, then "_sign".
            FormBody.Builder form = new FormBody.Builder().add("a", action);
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.add("_sign", SignModel.getSignString(signed.toString())).build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("a", action);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            // "_sign" precedes the "file" part, which is sent as application/octet-stream.
            body = multipart.addFormDataPart("_sign", SignModel.getSignString(signed.toString()))
                    .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
        }
        // The URL is read from SignModel on every request, so a changed system property takes
        // effect on the next call.
        Request request = new Request.Builder().url(SignModel.getPersonalCenterUrl())
                .header("User-Agent", IxtetoSystemUtils.getHttpUserAgent()).post(body).build();
        // enqueue returns at once; both callbacks below run on OkHttp's worker threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The server was never reached, so there is no answer to pass.
                listener.onError(IxtetoErrorReson.REQUEST_NETWORK_FAILED, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject answer;
                try {
                    // A non-2xx HTTP status counts as SYSTEM_ERROR without reading the body.
                    if (!response.isSuccessful()) {
                        listener.onError(IxtetoErrorReson.SYSTEM_ERROR, null);
                        return;
                    }
                    // Any failure to read the body or parse it as a JSON object also ends as
                    // SYSTEM_ERROR with a null answer.
                    answer = new JSONObject(response.body().string());
                } catch (Exception e) {
                    listener.onError(IxtetoErrorReson.SYSTEM_ERROR, null);
                    return;
                } finally {
                    // Closes the response on every path, after the body has been read into a
                    // string.
                    response.close();
                }
                // A JSON answer without "code" is treated as SYSTEM_ERROR (value 2) but still
                // passes the answer along.
                int code = answer.optInt("code", IxtetoErrorReson.SYSTEM_ERROR.getValue());
                if (code == 0) {
                    listener.onResult(answer);
                } else {
                    // Unknown codes, e.g. 7, map to REQUEST_FAIL.
                    listener.onError(IxtetoErrorReson.find(code), answer);
                }
            }
        });
    }
}
