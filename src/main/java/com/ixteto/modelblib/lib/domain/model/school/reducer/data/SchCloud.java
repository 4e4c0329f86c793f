/*
 * Network side of the school data layer. Each fetch first subscribes to
 * ExceptionCheckUtil.fetchAbleWithError and, once it emits, calls the matching SchoolService
 * endpoint and unwraps the response body into a plain list. Videos, guides and FAQs send a fixed
 * action name with the language and a product value. Instructions send file type, language and
 * product group instead. Instruction entries have their local path built right after parsing, so
 * later file checks have a path to inspect.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.data;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.network.RetrofitApi;
import com.ixteto.modelblib.lib.domain.core.network.service.SchoolService;
import com.ixteto.modelblib.lib.domain.core.util.ExceptionCheckUtil;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFqaJson;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideJson;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolCommonJson;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideoJson;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * cloud task for school module.
 *
 */
class SchCloud {
    /**
     * Action names passed as the first argument of the video, FAQ and guide requests.
     */
    private final String FETCH_SCH_VIDEO = "FetchVideoTutorial";
    private final String FETCH_SCH_GUIDE = "fetchNewbieGuide";
    private final String FETCH_SCH_FAQ = "FetchFAQs";
    private final SchoolService schoolService;

    public SchCloud() {
        // Obtained once from the RetrofitApi singleton and shared by all four fetches.
        schoolService = RetrofitApi.instance().getSchoolService();
    }

    public Observable<List<SchoolVideo>> fetchSchVideos(String language, IxtetoProductType productType){
        // The request is made only after fetchAbleWithError emits, and its Boolean value is
        // ignored. If it errors instead, no request is sent and the error reaches the subscriber.
        return ExceptionCheckUtil.fetchAbleWithError()
                .flatMap(new Function<Boolean, Observable<List<SchoolVideo>>>() {
                    @Override
                    public Observable<List<SchoolVideo>> apply(Boolean aBoolean) {
                        // productType is sent as its toString value.
                        return schoolService.fetchSchoolVideos(FETCH_SCH_VIDEO, language, productType.toString())
                                .map(new Function<SchoolVideoJson, List<SchoolVideo>>() {
                                    @Override
                                    public List<SchoolVideo> apply(SchoolVideoJson schoolVideoJson) {
                                        // Returns the parsed list as is; under RxJava 2, a null
                                        // list from the mapper becomes an error rather than an
                                        // emitted item.
                                        return schoolVideoJson.getVideo_tutorial();
                                    }
                                });

                    }
                });
    }

    public Observable<List<DownStateSchoolCommon>> fetchSchInstructions(String fileType,String language,String productGroup){
        return ExceptionCheckUtil.fetchAbleWithError()
                .flatMap(new Function<Boolean, Observable<List<DownStateSchoolCommon>>>() {
                    @Override
                    public Observable<List<DownStateSchoolCommon>> apply(Boolean aBoolean) {
                        return schoolService.fetchInstruction(fileType,language,productGroup)
                                .map(new Function<SchoolCommonJson, List<DownStateSchoolCommon>>() {
                                    @Override
                                    public List<DownStateSchoolCommon> apply(SchoolCommonJson schoolCommonJson) {
                                        // Only the first wrapper is used: data [[a,b],[c]] gives
                                        // [a,b]. A null or empty outer list, or a null first inner
                                        // list, gives a fresh empty list.
                                        int getDataSize =
                                                schoolCommonJson.data == null ? 0 : schoolCommonJson.data.size();
                                        List<DownStateSchoolCommon> schCurrentDownStateBeans =
                                                getDataSize == 0 || schoolCommonJson.data.get(0).data == null
                                                        ? new ArrayList<>() : schoolCommonJson.data.get(0).data;
                                        // Builds each entry's local path under the school
                                        // directory. Entries with a null downurl, or whose name
                                        // resolves outside the directory, keep their previous
                                        // localPath.
                                        for (DownStateSchoolCommon bean : schCurrentDownStateBeans) {
                                            bean.initLocalPath();
                                        }
                                        return schCurrentDownStateBeans;
                                    }
                                });
                    }
                });
    }

    public Observable<List<NewGuideItem>> fetchSchNewGuides(String language,String product){
        return ExceptionCheckUtil.fetchAbleWithError()
                .flatMap(new Function<Boolean, Observable<List<NewGuideItem>>>() {
                    @Override
                    public Observable<List<NewGuideItem>> apply(Boolean aBoolean) {
                        // product arrives as the product type's string form from SchDataSource.
                        return schoolService.fetchNewbieGuide(FETCH_SCH_GUIDE, language, product)
                                .map(new Function<NewGuideJson, List<NewGuideItem>>() {
                                    @Override
                                    public List<NewGuideItem> apply(NewGuideJson newGuideJson) {
                                        return newGuideJson.getGuide();
                                    }
                                });
                    }
                });

    }

    public Observable<List<HotFaqTypeItem>> fetchSchHotFAqs(String language,String productgroup){
        return ExceptionCheckUtil.fetchAbleWithError()
                .flatMap(new Function<Boolean, Observable<List<HotFaqTypeItem>>>() {
                    @Override
                    public Observable<List<HotFaqTypeItem>> apply(Boolean aBoolean) {
                        // Same shape as the guide fetch, with the FAQ action name and the product
                        // group string.
                        return schoolService.fetchSchoolFQAs(FETCH_SCH_FAQ,language,productgroup)
                                .map(new Function<HotFqaJson, List<HotFaqTypeItem>>() {
                                    @Override
                                    public List<HotFaqTypeItem> apply(HotFqaJson hotFqaJson) {
                                        return hotFqaJson.getFaqs();
                                    }
                                });
                    }
                });

    }

    public void destroy() {
    }
}
