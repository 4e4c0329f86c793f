/*
 * Abstract activity base binding a school callback type to the SCHOOL presenter kind; it adds no
 * view callbacks, so those come from the superclass or subclasses.
 */
package com.ixteto.modelblib.view.school;

import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

/**
 * 类说明:教学APP-Activity基类
 */
public abstract class SchoolBaseActivity<T extends SchoolPresenter.SchoolCallBack> extends BaseActivity<T,SchoolPresenter.SchoolCallBack> {

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.SCHOOL;
    }
}
