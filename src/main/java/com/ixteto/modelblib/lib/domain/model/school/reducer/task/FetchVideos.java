/*
 * Requests the school video list through SchDataSource and shows each emitted list on the first
 * registered SchoolCommonUi. SchBaseTask handles the loading and failure views. Every callback
 * looks the UI up again, so the target follows the current contents of the UI set.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.task;

import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.modelblib.lib.domain.model.school.reducer.data.SchDataSource;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class FetchVideos extends SchBaseTask<SchoolPresenter.SchoolCommonUi, List<SchoolVideo>> {
    public FetchVideos() {
    }

    public FetchVideos(SchDataSource dataSource, Set<SchoolPresenter.SchoolUi> mUnmodifiableUis) {
        super(dataSource, mUnmodifiableUis);
    }

    /**
     * Returns the first SchoolCommonUi in iteration order, or null if there is none.
     */
    @Override
    protected SchoolPresenter.SchoolCommonUi findUi() {
        SchoolPresenter.SchoolCommonUi schUi = null;
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof SchoolPresenter.SchoolCommonUi) {
                schUi = (SchoolPresenter.SchoolCommonUi) ui;
                break;
            }
        }
        return schUi;
    }

    @Override
    public Observable generateObservable() {
        return dataSource.fetchSchVideos(requestConfig);
    }

    /**
     * When findUi returns null, the videos are not shown anywhere.
     */
    @Override
    public void onNext(List<SchoolVideo> schoolVideos) {
        SchoolPresenter.SchoolCommonUi schoolUi = findUi();
        if (schoolUi != null) {
            schoolUi.showSchoolVideoList(schoolVideos);
        }
    }
}
