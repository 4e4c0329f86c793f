/*
 * Binds the sample screens to the SAMPLE presenter and fixes the manager's declared type to
 * SampleDataRequest, while subclasses may narrow T. The loading and populate callbacks are left
 * empty.
 */
package com.ixteto.modelblib.view.sample

import com.ixteto.modelblib.lib.presenter.base.PresenterManager
import com.ixteto.modelblib.lib.presenter.sample.SamplePresenter
import com.ixteto.modelblib.view.base.KtBaseActivity

abstract class KtSampleBaseActivity<T: SamplePresenter.SampleDataRequest>:
    KtBaseActivity<T, SamplePresenter.SampleDataRequest>() {
    override fun initPresenterID(): PresenterManager.PresenterType {
        return PresenterManager.PresenterType.SAMPLE
    }

    override fun showLoadingView() {
    }

    override fun hideLoadingView() {

    }

    override fun populateUi() {
    }
}
