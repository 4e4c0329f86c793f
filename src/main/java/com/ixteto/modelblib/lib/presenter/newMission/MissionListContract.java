/*
 * Defines the mission list screen's contract: the View shows either the full task summary list or
 * search results, and the Presenter, which also gets BasePresenter lifecycle calls, loads,
 * deletes, copies and searches tasks.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;

import java.util.List;

public interface MissionListContract {
    interface View {
        void updateTaskList(List<SummaryTaskInfo> simpleTaskInfoList);
        void updateSearchTaskList(List<SummaryTaskInfo> simpleTaskInfoList);
    }

    interface Presenter extends BasePresenter {
        void updateTaskList();
        void deleteTask(SummaryTaskInfo taskInfo);
        void deleteTaskList(List<SummaryTaskInfo> summaryTaskInfoList);
        void copyTaskList(List<SummaryTaskInfo> taskInfoList);
        void searchMission(String keyWord);
    }
}
