/*
 * Adds to SchoolBaseFragment a resetUiData4Switch hook that does nothing by default, which
 * subclasses override to clear their adapters.
 */
package com.ixteto.modelb.view.school.fragment;

import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.ixteto.modelblib.view.school.SchoolBaseFragment;

public abstract class ProductSwitchableFragment<T extends SchoolPresenter.SchoolCallBack> extends SchoolBaseFragment<T>{

    /**
     * 产品切换时 清除或重置界面其他数据
     */
    public void resetUiData4Switch() {
    }
}
