/*
 * Declares Retrofit endpoints for help content, and each one returns an RxJava Observable of a
 * parsed JSON bean. The three POST methods share the "/help/" path and send the same form fields:
 * a, language and suitprotype. The server can tell these three calls apart only by the values
 * passed, and the declared return type decides which bean the response body is parsed into.
 * fetchInstruction instead sends its three values as query parameters on a GET.
 */
package com.ixteto.modelblib.lib.domain.core.network.service;

import com.ixteto.modelblib.lib.domain.model.school.bean.HotFqaJson;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideJson;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolCommonJson;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideoJson;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SchoolService {

    @POST("/help/")
    @FormUrlEncoded
    Observable<HotFqaJson> fetchSchoolFQAs(@Field("a") String a, @Field("language") String language, @Field
            ("suitprotype") String suitprotype);

    @POST("/help/")
    @FormUrlEncoded
    Observable<SchoolVideoJson> fetchSchoolVideos(@Field("a") String a, @Field("language") String language, @Field
            ("suitprotype") String suitprotype);

    @POST("/help/")
    @FormUrlEncoded
    Observable<NewGuideJson> fetchNewbieGuide(@Field("a") String a, @Field("language") String language, @Field
            ("suitprotype") String suitprotype);

    @GET("/ixteto-maxfly.php")
    Observable<SchoolCommonJson> fetchInstruction(@Query("type") String type, @Query("language") String language, @Query("productgroup") String productgroup);
}
