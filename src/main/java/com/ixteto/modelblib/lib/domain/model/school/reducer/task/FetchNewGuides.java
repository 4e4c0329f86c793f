/*
 * Requests the new-guide list through SchDataSource and shows each emitted list on the first
 * registered SchoolKnowledgeUi, the same kind of UI that receives the FAQ lists. SchBaseTask
 * handles the loading and failure views. Because the lookup repeats on every callback, the current
 * contents of the UI set decide the target.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.task;

import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;
import com.ixteto.modelblib.lib.domain.model.school.reducer.data.SchDataSource;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class FetchNewGuides extends SchBaseTask<SchoolPresenter.SchoolKnowledgeUi, List<NewGuideItem>> {
    public FetchNewGuides() {
    }

    public FetchNewGuides(SchDataSource dataSource, Set<SchoolPresenter.SchoolUi> mUnmodifiableUis) {
        super(dataSource, mUnmodifiableUis);
    }

    /**
     * Returns the first SchoolKnowledgeUi found while iterating the set, or null when none is
     * present.
     */
    @Override
    protected SchoolPresenter.SchoolKnowledgeUi findUi() {
        SchoolPresenter.SchoolKnowledgeUi schUi = null;
        for (BaseUiController.Ui ui : mUnmodifiableUis) {
            if (ui instanceof SchoolPresenter.SchoolKnowledgeUi) {
                schUi = (SchoolPresenter.SchoolKnowledgeUi) ui;
                break;
            }
        }
        return schUi;
    }

    @Override
    public Observable generateObservable() {
        return dataSource.fetchSchNewGuides(requestConfig);
    }

    /**
     * If no matching UI is registered, the guides are dropped.
     */
    @Override
    public void onNext(List<NewGuideItem> newGuideItems) {
        SchoolPresenter.SchoolKnowledgeUi schoolKnowledgeUi = findUi();
        if (schoolKnowledgeUi != null) {
            schoolKnowledgeUi.showSchoolNewGuides(newGuideItems);
        }
    }
}
