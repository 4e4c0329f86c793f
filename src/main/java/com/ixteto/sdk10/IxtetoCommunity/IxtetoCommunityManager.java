/*
 * Wraps the account-server actions (sign in, sign up, password reset, profile read and edit, photo
 * upload, flight totals, product binding and registration) as calls on one shared manager. Each
 * action builds its form parameters, hands them to IxtetoCommunityRequest.post, and turns the
 * server's JSON answer into the caller's listener calls. Most actions call the listener's onStart
 * synchronously before the request is queued, then deliver success or failure later on the HTTP
 * thread. Sign-in, profile fetch and photo upload merge the server's "data" object into the shared
 * IxtetoCommunityInfo, so later calls can send the ids it holds.
 */
package com.ixteto.sdk10.IxtetoCommunity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityRequest;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityRequest.ResultListener;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoRegProductInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.UserRecordInfo;
import com.ixteto.sdk10.IxtetoCommunity.enums.IxtetoErrorReson;
import com.ixteto.sdk10.utils.Md5Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's account on the account server: sign in and up, profile, photo, flight totals and
 * the registered products (requests and answer format in IxtetoCommunityRequest). Passwords go
 * as their MD5. Results of sign-in and profile requests are kept in IxtetoCommunityInfo.
 */
public class IxtetoCommunityManager {
    /**
     * Created lazily by instance(); every caller shares the one manager and its Gson.
     */
    private static IxtetoCommunityManager instance;

    /**
     * Maps the server's "data" objects onto IxtetoCommunityInfo, UserRecordInfo and
     * IxtetoRegProductInfo by matching JSON keys to field names.
     */
    private final Gson gson = new Gson();

    public static synchronized IxtetoCommunityManager instance() {
        if (instance == null) {
            instance = new IxtetoCommunityManager();
        }
        return instance;
    }

    /**
     * Looked up on each use rather than kept in a field, so the manager always posts through the
     * current request singleton.
     */
    private static IxtetoCommunityRequest request() {
        return IxtetoCommunityRequest.instance();
    }

    /**
     * The listener gets onStart before the request leaves; on success it receives the shared
     * IxtetoCommunityInfo after the server's user data has been merged into it.
     */
    public void doLogin(String email, String password, IxtetoCommunityRequest.IIxtetoCommunityLoginListener listener) {
        listener.onStart();
        // Only the MD5 of the password is sent, and it is also what the "_sign" field is computed
        // over.
        request().post("login", IxtetoCommunityRequest.params("email", email, "password", Md5Utils.getMD5String(password)),
                null, null, userInfoResult(listener));
    }

    public void doRegister(String email, String password, IxtetoCommunityRequest.IIxtetoCommunityListener listener) {
        listener.onStart();
        request().post("register", IxtetoCommunityRequest.params("email", email, "password", Md5Utils.getMD5String(password)),
                null, null, plainResult(listener));
    }

    public void doFindPwd(String email, IxtetoCommunityRequest.IIxtetoCommunityListener listener) {
        listener.onStart();
        request().post("findPwd", IxtetoCommunityRequest.params("email", email), null, null, plainResult(listener));
    }

    /**
     * Identifies the user with the ids held in info; if they are null they go as empty strings
     * (see params).
     */
    public void doFetchUserInfo(IxtetoCommunityInfo info, IxtetoCommunityRequest.IIxtetoCommunityLoginListener listener) {
        listener.onStart();
        request().post("fetchUserInfo", user(info), null, null, userInfoResult(listener));
    }

    public void doIxtetoCommunityInfoModify(IxtetoCommunityInfo info, IxtetoCommunityRequest.IIxtetoCommunityListener listener) {
        listener.onStart();
        // The identity fields come first and the profile fields are appended after them; the
        // insertion order is kept and decides the signed string.
        java.util.Map<String, String> params = user(info);
        params.putAll(IxtetoCommunityRequest.params("userFirstName", info.getUserFirstName(), "sex", info.getSex(),
                "country", info.getCountry()));
        request().post("modifyUserInfo", params, null, null, plainResult(listener));
    }

    /**
     * The caller owns the stream; it is read to its end into memory here and left open.
     */
    public void doRequestUploadUserPhoto(IxtetoCommunityInfo info, InputStream photo,
                                         final IxtetoCommunityRequest.IIxtetoCommunityListener listener) {
        listener.onStart();
        byte[] data;
        try {
            data = readAll(photo);
        } catch (IOException e) {
            // A read error fails the call at once with REQUEST_FAIL, and nothing is sent.
            listener.onFailure(IxtetoErrorReson.REQUEST_FAIL);
            return;
        }
        // The bytes go as the multipart part "file", named after info's imageName.
        request().post("uploadPhoto", user(info), data, info.getImageName(), new ResultListener() {
            @Override
            public void onResult(JSONObject answer) {
                // the answer carries the new imageUrl
                JSONObject data = answer.optJSONObject("data");
                // The server's answer may carry the new imageUrl; any field it sends replaces the
                // shared info's value, and absent fields stay.
                if (data != null) {
                    IxtetoCommunityInfo.instance().update(gson.fromJson(data.toString(), IxtetoCommunityInfo.class));
                }
                // Success is reported even when the answer has no "data".
                listener.onSuccess();
            }

            @Override
            public void onError(IxtetoErrorReson reason, JSONObject answer) {
                listener.onFailure(reason);
            }
        });
    }

    /**
     * No onStart here; the callback only hears the outcome.
     */
    public void doFetchFlightRecordInfo(IxtetoCommunityInfo info, final CallbackWithOneParam<UserRecordInfo> callback) {
        request().post("fetchFlightRecordInfo", user(info), null, null, new ResultListener() {
            @Override
            public void onResult(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                // With no "data" the totals parse from "{}", so the callback gets a UserRecordInfo
                // whose values are all zero.
                callback.onSuccess(gson.fromJson(data == null ? "{}" : data.toString(), UserRecordInfo.class));
            }

            @Override
            public void onError(IxtetoErrorReson reason, JSONObject answer) {
                // Only an unreachable server maps to COMMON_DISCONNECTED; every server or HTTP
                // error, such as PASSWORD_ERROR, becomes COMMAND_FAILED.
                callback.onFailure(reason == IxtetoErrorReson.REQUEST_NETWORK_FAILED
                        ? IxtetoError.COMMON_DISCONNECTED : IxtetoError.COMMAND_FAILED);
            }
        });
    }

    /**
     * Whether the product with serial number sn is bound, and to which account.
     */
    public void queryProductBindStatusByProductSn(String sn, final IxtetoCommunityRequest.IIxtetoCommunityQuerySNStatusListener listener) {
        // No onStart for this listener; the query is keyed by the serial number alone, without the
        // user's ids.
        request().post("queryBindStatus", IxtetoCommunityRequest.params("proSn", sn), null, null, new ResultListener() {
            @Override
            public void onResult(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                // A missing "data" reads as status 0 and an empty ixtetoId.
                listener.onSuccess(data == null ? 0 : data.optInt("status"), data == null ? "" : data.optString("ixtetoId"));
            }

            @Override
            public void onError(IxtetoErrorReson reason, JSONObject answer) {
                listener.onFailure(reason);
            }
        });
    }

    public void getPersonalRegProducts(String account, final IxtetoCommunityRequest.IIxtetoQueryPersonalRegProductsListener listener) {
        listener.onStart();
        request().post("queryRegProducts", IxtetoCommunityRequest.params("usercode", account), null, null, new ResultListener() {
            @Override
            public void onResult(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                // A missing "data" or "products" yields an empty list, so onSuccess is called with
                // count 0 rather than failing.
                JSONArray products = data == null ? null : data.optJSONArray("products");
                List<IxtetoRegProductInfo> list = products == null ? new ArrayList<IxtetoRegProductInfo>()
                        : gson.<List<IxtetoRegProductInfo>>fromJson(products.toString(),
                        new TypeToken<List<IxtetoRegProductInfo>>() {
                        }.getType());
                // count is always the size of the parsed list passed with it.
                listener.onSuccess(list.size(), list);
            }

            @Override
            public void onError(IxtetoErrorReson reason, JSONObject answer) {
                // The failure reason is dropped; this listener's onFailure takes no argument.
                listener.onFailure();
            }
        });
    }

    /**
     * Asks to move the product sn to the account email; a failure gives the server's code as
     * text, or null when the server could not be reached.
     */
    public void doChangeCustomerIxtetoRoboticsID(String sn, String email, String reason,
                                                 final IxtetoCommunityRequest.IIxtetoChangeCustomerIxtetoRoboticsIDListener listener) {
        listener.onStart();
        request().post("changeCustomerId", IxtetoCommunityRequest.params("proSn", sn, "email", email, "reason", reason),
                null, null, new ResultListener() {
                    @Override
                    public void onResult(JSONObject answer) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(IxtetoErrorReson reason, JSONObject answer) {
                        // answer is null when the server was unreachable, replied with a non-2xx
                        // status or sent unparsable JSON; otherwise the code is read as text, e.g.
                        // code 4 gives "4".
                        listener.onFailure(answer == null ? null : answer.optString("code"));
                    }
                });
    }

    /**
     * Registers (activates) the product sn to the account customerCode; answers the server's
     * message.
     */
    public void doRequestRegisterProduct(String customerCode, String sn,
                                         final IxtetoCommunityRequest.IIxtetoCommunityRegProductListener listener) {
        listener.onStart();
        request().post("registerProduct", IxtetoCommunityRequest.params("usercode", customerCode, "proSn", sn),
                null, null, new ResultListener() {
                    @Override
                    public void onResult(JSONObject answer) {
                        // The server's "msg" text, or "" when it has none.
                        listener.onSuccess(answer.optString("msg"));
                    }

                    @Override
                    public void onError(IxtetoErrorReson reason, JSONObject answer) {
                        // Without a JSON answer the enum name is sent instead, e.g.
                        // "REQUEST_NETWORK_FAILED" or "SYSTEM_ERROR".
                        listener.onFailure(answer == null ? reason.toString() : answer.optString("msg"));
                    }
                });
    }

    /**
     * The three identity parameters, in this order, that user-bound actions send; the shared
     * info's code goes under the key "userCode".
     */
    private static java.util.Map<String, String> user(IxtetoCommunityInfo info) {
        return IxtetoCommunityRequest.params("ixtetoId", info.getIxtetoId(), "actCode", info.getActCode(),
                "userCode", info.getCode());
    }

    /**
     * On success, merges "data" into the shared IxtetoCommunityInfo and hands that instance to the
     * listener; with no "data" the listener gets the instance unchanged.
     */
    private ResultListener userInfoResult(final IxtetoCommunityRequest.IIxtetoCommunityLoginListener listener) {
        return new ResultListener() {
            @Override
            public void onResult(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                if (data != null) {
                    IxtetoCommunityInfo.instance().update(gson.fromJson(data.toString(), IxtetoCommunityInfo.class));
                }
                listener.onSuccess(IxtetoCommunityInfo.instance());
            }

            @Override
            public void onError(IxtetoErrorReson reason, JSONObject answer) {
                listener.onFailure(reason);
            }
        };
    }

    /**
     * For actions whose answer carries nothing to read: code 0 means onSuccess, anything else
     * passes the reason through.
     */
    private static ResultListener plainResult(final IxtetoCommunityRequest.IIxtetoCommunityListener listener) {
        return new ResultListener() {
            @Override
            public void onResult(JSONObject answer) {
                listener.onSuccess();
            }

            @Override
            public void onError(IxtetoErrorReson reason, JSONObject answer) {
                listener.onFailure(reason);
            }
        };
    }

    /**
     * Collects the stream in 8192-byte chunks; an empty stream gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at end of stream; a 0-byte read simply loops again.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
