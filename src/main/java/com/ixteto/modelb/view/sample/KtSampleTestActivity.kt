/*
 * Sample screen that shows the activity_sample layout, asks the sample request manager for data
 * when test is called, and writes every returned item's originalMedia into the sampleTest text
 * view. The failure, notification and failed-view callbacks do nothing.
 */
package com.ixteto.modelb.view.sample

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixteto.common.album.MediaInfo
import com.ixteto.common.error.IxtetoError
import com.ixteto.modelb.R
import com.ixteto.modelblib.lib.domain.core.exception.SampleException
import com.ixteto.modelblib.lib.presenter.base.NotificationType
import com.ixteto.modelblib.lib.presenter.sample.SamplePresenter
import com.ixteto.modelblib.view.sample.KtSampleBaseActivity

class KtSampleTestActivity: KtSampleBaseActivity<SamplePresenter.SampleTestRequest>(), SamplePresenter.SampleTestUi {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sample)
    }
    override fun onFailed(ixtetoError: IxtetoError?) {
    }

    override fun receiveNotification(notificationType: NotificationType?, obj: Any?) {
    }

    override fun sampleDataFetched(mediaInfos: MutableList<MediaInfo>?) {
        val sb = StringBuffer()
        // Each item adds its text, a semicolon and three spaces. For two items whose originalMedia
        // print as a and b, the text becomes "a;   b;   ", with the trailing gap kept.
        mediaInfos!!.forEach {
            sb.append(it.originalMedia)
            sb.append(";")
            sb.append("   ")
        }
        findViewById<TextView>(R.id.sampleTest)!!.text = sb.toString()
    }

    override fun showFailedView(exception: SampleException?) {
    }

    /**
     * The View parameter lets this serve as a click handler. mRequestManager stays null until the
     * presenter calls setRequestManager, and until then the safe call skips the fetch.
     */
    fun test(view: View) {
        mRequestManager?.fetchSampleData()
    }
}
