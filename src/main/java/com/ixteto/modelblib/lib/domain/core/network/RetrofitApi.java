/*
 * Holds one shared Retrofit client and exposes the SchoolService built from it. Each request
 * passes through an OkHttp interceptor that adds a user-agent header from IxtetoSystemUtils before
 * proceeding, and the service is created once in the private constructor, so every caller of the
 * same instance gets the same service object.
 */
package com.ixteto.modelblib.lib.domain.core.network;

import android.support.annotation.NonNull;

import com.ixteto.modelblib.lib.domain.core.network.service.SchoolService;
import com.ixteto.sdk10.IxtetoCommunity.utils.IxtetoSystemUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApi {

    private static RetrofitApi retrofitApi;

    /**
     * Built on the first call and kept in the static field, so later calls return that same
     * object.
     */
    public static RetrofitApi instance() {
        if (retrofitApi == null) {
            retrofitApi = new RetrofitApi();
        }
        return retrofitApi;
    }

    private static final String TAG = RetrofitApi.class.getSimpleName();
    private static final String USER_AGENT = "user-agent";

    /**
     * Field initializers run before the constructor body, so this client exists when the Retrofit
     * below is built.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(@NonNull Chain chain) throws IOException {
                    // addHeader appends rather than replaces, so a request that already sets
                    // user-agent carries both values.
                    Request request = chain.request()
                            .newBuilder()
                            .addHeader(USER_AGENT, IxtetoSystemUtils.getHttpUserAgent())
                            .build();
                    return chain.proceed(request);
                }
            })
            .build();

    private final SchoolService schoolService;

    /**
     * Every SchoolService call resolves against the system property ixteto.school.url (default
     * formalSchoolAddress), parses JSON with Gson and
     * returns RxJava2 types.
     */
    private RetrofitApi() {
        Retrofit retrofit =
                new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl(System.getProperty("ixteto.school.url", NetworkConstant.formalSchoolAddress))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
        schoolService = retrofit.create(SchoolService.class);
    }

    public SchoolService getSchoolService() {
        return schoolService;
    }
}
