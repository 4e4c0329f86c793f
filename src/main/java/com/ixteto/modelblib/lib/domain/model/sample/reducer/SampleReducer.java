/*
 * Connects a connected product's album to the sample UIs. init picks a data source from the
 * product type, and testData loads the media list through it and hands the result or an
 * RxException's error to the first SampleTestUi in the shared UI set. The reducer keeps the UI set
 * and state it was given and holds no other shared state. testData does nothing until init has run
 * with a supported product type.
 */
package com.ixteto.modelblib.lib.domain.model.sample.reducer;

import com.ixteto.common.album.MediaInfo;
import com.ixteto.common.error.RxException;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.sample.reducer.data.EvoSampleDataSourceImpl;
import com.ixteto.modelblib.lib.domain.model.sample.reducer.data.SampleDataSource;
import com.ixteto.modelblib.lib.domain.model.sample.reducer.data.XStarSampleDataSourceImpl;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.sample.SamplePresenter;
import com.ixteto.modelblib.lib.presenter.state.SampleState;
import com.ixteto.sdk.product.BaseProduct;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class SampleReducer implements RecyclableReducer<BaseProduct> {

    private static final int SAMPLE_REQUEST_1 = 1;

    private static final int SAMPLE_REQUEST_2 = 2;

    /**
     * The set is kept as passed in, so UIs added or removed by its owner are seen on later
     * callbacks.
     */
    private final Set<SamplePresenter.SampleUi> mUnmodifiableUis;
    private final SampleState mSampleState;

    /**
     * Null until init runs with PREMIUM or X_STAR; any other type leaves it unchanged, so testData
     * may stay a no-op.
     */
    private SampleDataSource sampleDataSource;

    public SampleReducer(SampleState mSampleState, Set<SamplePresenter.SampleUi> mUis) {
        this.mUnmodifiableUis = mUis;
        this.mSampleState = mSampleState;
    }

    @Override
    public void init(BaseProduct product) {
        // PREMIUM maps to the Evo source and X_STAR to the XStar source; each source casts the
        // product to its own aircraft type.
        switch (product.getType()) {
            case PREMIUM:
                sampleDataSource = new EvoSampleDataSourceImpl(product, mSampleState);
                break;
            case X_STAR:
                sampleDataSource = new XStarSampleDataSourceImpl(product, mSampleState);
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {

    }

    public void testData() {
        if (sampleDataSource != null) {
            new IOUiRunnable<List<MediaInfo>>() {
                @Override
                protected Observable<List<MediaInfo>> generateObservable() {
                    return sampleDataSource.getMediaInfoList();
                }

                @Override
                public void onNext(List<MediaInfo> data) {
                    // Only the first SampleTestUi found receives the data; the return stops the
                    // loop after it.
                    for (BaseUiController.Ui ui : mUnmodifiableUis) {
                        if (ui instanceof SamplePresenter.SampleTestUi) {
                            ((SamplePresenter.SampleTestUi) ui).sampleDataFetched(data);
                            return;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors that are not RxException reach no UI; for an RxException only the
                    // first SampleTestUi gets its error.
                    if (e instanceof RxException) {
                        for (BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof SamplePresenter.SampleTestUi) {
                                ui.onFailed(((RxException) e).getError());
                                return;
                            }
                        }
                    }
                }
            }.execute();
        }
    }


    /**
     * Accepts the two request codes defined above; every value, known or not, currently leaves
     * state untouched.
     */
    public void executeTask(int task) {
        switch (task) {
            case SAMPLE_REQUEST_1:
                break;
            case SAMPLE_REQUEST_2:
                break;
            default:
                break;
        }
    }
}
