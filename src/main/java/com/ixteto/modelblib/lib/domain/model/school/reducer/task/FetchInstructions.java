/*
 * Requests the instruction file list through SchDataSource and shows each emitted list on the
 * first registered SchoolInstructionUi. SchBaseTask handles the loading and failure views. Each
 * callback finds the UI again, so the target follows the current contents of the UI set.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.task;

import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.modelblib.lib.domain.model.school.reducer.data.SchDataSource;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class FetchInstructions extends SchBaseTask<SchoolPresenter.SchoolInstructionUi, List<DownStateSchoolCommon>> {
    public FetchInstructions() {
    }

    public FetchInstructions(SchDataSource dataSource, Set<SchoolPresenter.SchoolUi> mUnmodifiableUis) {
        super(dataSource, mUnmodifiableUis);
    }

    /**
     * Picks the first SchoolInstructionUi in iteration order, or null if none is registered. This
     * same UI also receives the completion and error updates from SchBaseTask.
     */
    @Override
    protected SchoolPresenter.SchoolInstructionUi findUi() {
        SchoolPresenter.SchoolInstructionUi schUi = null;
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof SchoolPresenter.SchoolInstructionUi) {
                schUi = (SchoolPresenter.SchoolInstructionUi) ui;
                break;
            }
        }
        return schUi;
    }

    @Override
    public Observable generateObservable() {
        return dataSource.fetchSchInstructions(requestConfig);
    }

    /**
     * A null UI means nothing is displayed and the list is discarded.
     */
    @Override
    public void onNext(List<DownStateSchoolCommon> downStateSchoolCommonList) {
        SchoolPresenter.SchoolInstructionUi schoolItemUi = findUi();
        if (schoolItemUi != null) {
            schoolItemUi.showSchoolInstruction(downStateSchoolCommonList);
        }
    }
}
