/*
 * Requests the hot FAQ list through SchDataSource and hands each emitted list to the first
 * registered SchoolKnowledgeUi. SchBaseTask handles the loading and failure views. The UI is
 * looked up again on every callback, so a view registered or removed meanwhile is taken into
 * account.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.task;

import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.reducer.data.SchDataSource;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class FetchFAQs extends SchBaseTask<SchoolPresenter.SchoolKnowledgeUi, List<HotFaqTypeItem>> {

    public FetchFAQs() {
    }

    public FetchFAQs(SchDataSource dataSource, Set<SchoolPresenter.SchoolUi> mUnmodifiableUis) {
        super(dataSource, mUnmodifiableUis);
    }

    /**
     * Returns the first UI in the set's iteration order that is a SchoolKnowledgeUi, or null when
     * there is none.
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
        return dataSource.fetchSchHotFAqs(requestConfig);
    }

    /**
     * When no matching UI is registered, the list is dropped.
     */
    @Override
    public void onNext(List<HotFaqTypeItem> hotFaqTypeItems) {
        SchoolPresenter.SchoolKnowledgeUi schoolKnowledgeUi = findUi();
        if (schoolKnowledgeUi != null) {
            schoolKnowledgeUi.showSchoolHotFQAs(hotFaqTypeItems);
        }
    }
}
