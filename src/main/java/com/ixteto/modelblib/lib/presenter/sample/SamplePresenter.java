/*
 * Wires the sample feature together. The constructor builds one SampleState and passes it, along
 * with the controller's UI collection from getUis(), to both a SampleReducer and a
 * SampleListenerExecutor kept in the inherited mAbsListenerExecutor. Only SampleTestUi instances
 * get a request object, and its fetchSampleData calls the reducer's testData. init and destroy are
 * forwarded to the reducer.
 */
package com.ixteto.modelblib.lib.presenter.sample;

import com.ixteto.common.album.MediaInfo;
import com.ixteto.modelblib.lib.domain.core.exception.SampleException;
import com.ixteto.modelblib.lib.domain.model.sample.reducer.SampleReducer;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.SampleState;
import com.ixteto.sdk.product.BaseProduct;

import java.util.List;

public class SamplePresenter extends BaseUiController<SamplePresenter.SampleUi, SamplePresenter.SampleDataRequest> {

    private final SampleState mSampleState;
    private final SampleReducer mSampleReducer;

    public SamplePresenter(ApplicationState applicationState) {
        super();
        mSampleState = new SampleState(applicationState);
        mSampleReducer = new SampleReducer(mSampleState, getUis());
        // Reducer and executor share the same state object and the same UI collection reference.
        mAbsListenerExecutor = new SampleListenerExecutor(mSampleState, getUis());
    }

    @Override
    protected SampleDataRequest createDataRequests(SampleUi ui) {
        if(ui instanceof  SampleTestUi) {
            return new SampleTestRequest() {
                @Override
                public void fetchSampleData() {
                    mSampleReducer.testData();
                }
            };
        }

        // Any SampleUi that is not a SampleTestUi gets null, so it has no request to call.
        return null;
    }

    @Override
    public void init(BaseProduct baseProduct) {
        mSampleReducer.init(baseProduct);
    }

    @Override
    public void destroy() {
        mSampleReducer.destroy();
    }

    public interface SampleUi extends BaseUiController.Ui4Notify, BaseUiController.Ui<SampleDataRequest> {

        void showFailedView(SampleException SampleException);
    }

    public interface SampleDataRequest {

    }

    public interface SampleTestRequest extends SampleDataRequest {

        void fetchSampleData();
    }

    public interface SampleTestUi extends SampleUi {

        void sampleDataFetched(List<MediaInfo> mediaInfoList);
    }
}
