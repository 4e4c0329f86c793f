/*
 * Sample activity for SamplePresenter: test asks the inherited request manager for sample data,
 * and the result or the error is written into the sampleTest text view.
 */
package com.ixteto.modelb.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixteto.common.album.MediaInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.core.exception.SampleException;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.sample.SamplePresenter;
import com.ixteto.modelblib.view.sample.SampleBaseActivity;

import java.util.List;

public class SampleTestActivity extends SampleBaseActivity<SamplePresenter.SampleTestRequest> implements SamplePresenter.SampleTestUi{
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sample);
    }

    @Override public void receiveNotification(NotificationType type, Object obj) {}

    @Override public void populateUi() {}

    @Override
    public void onFailed(IxtetoError error) {
        ((TextView) findViewById(R.id.sampleTest)).setText(error.getDescription());
    }

    /**
     * Takes a View so it can serve as a click handler; the reply comes back through
     * sampleDataFetched or onFailed.
     */
    public void test(View v){
        mRequestManager.fetchSampleData();
    }


    @Override public void showFailedView(SampleException sampleExcpetion) {}

    @Override
    public void sampleDataFetched(List<MediaInfo> result) {
        // Joins each item's original media with ";   ", trailing one included, so items a and b
        // give "a;   b;   " and an empty list gives empty text.
        StringBuffer buffer = new StringBuffer();
        for(MediaInfo mediaInfo: result){
            buffer.append(mediaInfo.getOriginalMedia()).append(";   ");
        }

        ((TextView) findViewById(R.id.sampleTest)).setText(buffer.toString());
    }
}
