/*
 * Fragment counterpart of the school activity base, binding a school callback type to the SCHOOL
 * presenter kind and adding no view callbacks of its own.
 */
package com.ixteto.modelblib.view.school;

import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

/**
 * 类说明:教学APP-Fragment基类
 */
public abstract class SchoolBaseFragment<T extends SchoolPresenter.SchoolCallBack> extends BaseFragment<T,SchoolPresenter.SchoolCallBack> {

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.SCHOOL;
    }

}
