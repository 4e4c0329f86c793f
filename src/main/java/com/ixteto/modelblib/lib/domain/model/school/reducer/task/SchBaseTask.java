/*
 * Base for the school fetch tasks. It holds the data source and the set of registered school UIs,
 * and turns completion and errors into view updates on whichever UI a subclass's findUi picks. A
 * task built with the no-argument constructor needs init before it runs, because subclasses'
 * generateObservable reads dataSource and requestConfig.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.task;

import com.ixteto.modelblib.lib.domain.core.exception.RxThrowable;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.RequestConfig;
import com.ixteto.modelblib.lib.domain.model.school.reducer.data.SchDataSource;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;

import java.util.Set;

public abstract class SchBaseTask<Ui extends SchoolPresenter.SchoolUi, T> extends IOUiRunnable<T> {

    SchDataSource dataSource;
    Set<SchoolPresenter.SchoolUi> mUnmodifiableUis;

    SchBaseTask() {
    }

    SchBaseTask(SchDataSource dataSource, Set<SchoolPresenter.SchoolUi> mUnmodifiableUis) {
        this.dataSource = dataSource;
        this.mUnmodifiableUis = mUnmodifiableUis;
    }

    /**
     * Sets the inherited requestConfig together with the data source and the UI set, so the same
     * task object can be prepared with new arguments.
     */
    public void init(RequestConfig requestConfig, SchDataSource dataSource, Set<SchoolPresenter.SchoolUi> mUnmodifiableUis) {
        this.requestConfig = requestConfig;
        this.dataSource = dataSource;
        this.mUnmodifiableUis = mUnmodifiableUis;
    }

    protected abstract Ui findUi();

    /**
     * Completion only hides the loading view; any data has already reached the UI earlier through
     * onNext.
     */
    @Override
    public void onComplete() {
        Ui ui = findUi();
        if (ui != null) {
            ui.hideLoadingView();
        }
    }

    /**
     * Every error shows the failed view. An RxThrowable additionally reports its type through
     * showTaskFailed, and the cast means the chosen UI must also be a SchoolItemUi.
     */
    @Override
    public void onError(Throwable throwable) {
        Ui ui = this.findUi();
        if (ui != null) {
            ui.showFailedView();
            if (throwable instanceof RxThrowable) {
                ((SchoolPresenter.SchoolItemUi) ui).showTaskFailed(((RxThrowable) throwable).getType());
            }
        }
    }
}
