/*
 * Chooses, per request, between the local cache and the network based on
 * RequestConfig.isDiskCache. Each non-null result is pushed into SchoolState as it is emitted. The
 * language comes from the app context's current locale. Instructions get extra handling: a network
 * result is also saved to the cache under the same language, and a cache read that EmptyCheckUtil
 * flags becomes a NO_DISK_INSTRUCTION error. Nothing runs until the returned observable is
 * subscribed.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.data;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.core.exception.ExceptionType;
import com.ixteto.modelblib.lib.domain.core.exception.RxThrowable;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.RequestConfig;
import com.ixteto.modelblib.lib.domain.core.util.EmptyCheckUtil;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.modelblib.lib.presenter.state.SchoolState;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 这个类只解决 {@linkplain #schoolState 总仓库} 与 {@linkplain #schCache 本地缓存}
 * 及{@link #schCloud 云端} 的数据交互问题。
 * 获取列表后，分别向 本地缓存 和 总仓库 之间保存数据 ，<br>
 * 使用数据时 查询 总仓库
 *
 */
public class SchDataSource {
    /**
     * 学院模块总仓库
     */
    private final SchoolState schoolState;
    /**
     * Both are created together with the data source and are released in destroy.
     */
    private final SchCache schCache = new SchCache();
    private final SchCloud schCloud = new SchCloud();

    public SchDataSource(SchoolState schoolState) {
        this.schoolState = schoolState;
    }

    public Observable<List<SchoolVideo>> fetchSchVideos(RequestConfig requestConfig){
        Observable<List<SchoolVideo>> observable;
        // TaskConfig leaves isDiskCache false unless setDiskCache(true) was called, so the network
        // is the default source.
        if (requestConfig.isDiskCache()){
            observable = schCache.fetchSchVideos();
        }else {
            observable = schCloud.fetchSchVideos(getLocalLanguage(),schoolState.getProductType());
        }
        // SchoolState is updated only on emission; on error, it keeps its previous videos.
        return observable.doOnNext(new Consumer<List<SchoolVideo>>() {
            @Override
            public void accept(List<SchoolVideo> schoolVideos) {
                if (schoolVideos != null){
                    schoolState.setSchoolVideos(schoolVideos);
                }
            }
        });
    }

    public Observable<List<DownStateSchoolCommon>> fetchSchInstructions(RequestConfig requestConfig){
        Observable<List<DownStateSchoolCommon>> observable;
        // Read once, so the cache lookup, the network request and the cache save all use the same
        // language.
        final String language = getLocalLanguage();
        if (requestConfig.isDiskCache()){
            observable = schCache.fetchSchInstructions(language)
                    .flatMap(new Function<List<DownStateSchoolCommon>, Observable<List<DownStateSchoolCommon>>>() {
                        @Override
                        public Observable<List<DownStateSchoolCommon>> apply(List<DownStateSchoolCommon> stateSchoolCommons) {
                            // A list flagged by EmptyCheckUtil.checkEmpty becomes a
                            // NO_DISK_INSTRUCTION error, so the SchoolState update below is
                            // skipped for it.
                            return EmptyCheckUtil.checkEmpty(stateSchoolCommons) ?
                                    Observable.<List<DownStateSchoolCommon>>error(new RxThrowable(ExceptionType.NO_DISK_INSTRUCTION)) :
                                    Observable.just(stateSchoolCommons);
                        }
                    });
        }else {
            // The product group comes from getProductId, whereas the guide and FAQ requests send
            // the product type's string form.
            observable = schCloud.fetchSchInstructions(schoolState.getFileType(),language,getProductId(schoolState.getProductType()))
                    .doOnNext(new Consumer<List<DownStateSchoolCommon>>() {
                        @Override
                        public void accept(List<DownStateSchoolCommon> stateSchoolCommons) {
                            if (stateSchoolCommons != null){
                                // This doOnNext is attached first, so the fresh list is written to
                                // the cache before SchoolState receives it.
                                schCache.saveSchInstructions(stateSchoolCommons,language);
                            }
                        }
                    });
        }
        // Applies to both branches, so cached and network instructions alike reach SchoolState.
        return observable.doOnNext(new Consumer<List<DownStateSchoolCommon>>() {
            @Override
            public void accept(List<DownStateSchoolCommon> stateSchoolCommons) {
                if (stateSchoolCommons != null){
                    schoolState.setSchoolInstructions(stateSchoolCommons);
                }
            }
        });
    }

    public Observable<List<NewGuideItem>> fetchSchNewGuides(RequestConfig requestConfig){
        Observable<List<NewGuideItem>> observable;
        if (requestConfig.isDiskCache()){
            observable = schCache.fetchSchNewGuides();
        }else {
            // The network path sends the product type's string form; the cache path uses no
            // parameters.
            observable = schCloud.fetchSchNewGuides(getLocalLanguage(),schoolState.getProductType().toString());
        }
        return observable.doOnNext(new Consumer<List<NewGuideItem>>() {
            @Override
            public void accept(List<NewGuideItem> newGuideItems) {
                if (newGuideItems != null){
                    schoolState.setSchoolNewGuides(newGuideItems);
                }
            }
        });
    }

    public Observable<List<HotFaqTypeItem>> fetchSchHotFAqs(RequestConfig requestConfig){
        Observable<List<HotFaqTypeItem>> observable;
        if (requestConfig.isDiskCache()){
            observable = schCache.fetchSchHotFAqs();
        }else {
            // Mirrors the guide fetch, with the same language and product string.
            observable = schCloud.fetchSchHotFAqs(getLocalLanguage(),schoolState.getProductType().toString());
        }
        return observable.doOnNext(new Consumer<List<HotFaqTypeItem>>() {
            @Override
            public void accept(List<HotFaqTypeItem> hotFaqTypeItems) {
                if (hotFaqTypeItems != null){
                    schoolState.setSchoolHotFQAs(hotFaqTypeItems);
                }
            }
        });
    }

    private String getLocalLanguage() {
        // Returns the language code of the app's current configuration locale, such as "en".
        return IxtetoConfigManager.instance().getAppContext().getResources().getConfiguration().locale.getLanguage();
    }

    private String getProductId(IxtetoProductType productType) {
        // X_STAR and PREMIUM map to "2"; every other product type falls through to the default
        // "1".
        String product = "1";
        switch (productType) {
            case X_STAR:
            case PREMIUM:
                product = "2";
                break;
        }
        return product;
    }

    public void destroy() {
        // Closes the cache's instruction table, then calls the cloud side's destroy.
        schCache.close();
        schCloud.destroy();
    }
}
