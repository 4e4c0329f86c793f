/*
 * Loads, searches, deletes and copies stored tasks through a MissionRepository, and pushes the
 * resulting summary lists to the view on the Android main thread. Every subscription goes into one
 * CompositeDisposable. Each successful change (delete, batch delete or copy) reloads the whole
 * list through updateTaskList when it completes, and onResume reloads it too. Errors in any chain
 * are only printed.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import android.arch.lifecycle.LifecycleOwner;

import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.util.ResourcesUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MissionListPresenter implements MissionListContract.Presenter {

    private CompositeDisposable mDisposable;
    private MissionRepository mMissionRepository;
    private MissionListContract.View mView;

    public MissionListPresenter(MissionListContract.View view) {
        this.mDisposable = new CompositeDisposable();
        this.mMissionRepository = new MissionRepository();
        this.mView = view;
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        updateTaskList();
    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void updateTaskList() {
        mDisposable.add(mMissionRepository.getSimpleTaskInfoList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(simpleTaskInfoList -> mView.updateTaskList(simpleTaskInfoList),
                            Throwable::printStackTrace));
    }

    @Override
    public void deleteTask(SummaryTaskInfo taskInfo) {
        mDisposable.add(mMissionRepository.removeTaskByInfoId(taskInfo.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateTaskList, Throwable::printStackTrace));
    }

    /**
     * Collects all ids first, so the repository removes them in one call and the list reloads
     * once; an empty input still makes the call.
     */
    @Override
    public void deleteTaskList(List<SummaryTaskInfo> summaryTaskInfoList) {
        List<Long> infoIdList = new ArrayList<>();
        for (SummaryTaskInfo taskInfo : summaryTaskInfoList) {
            infoIdList.add(taskInfo.getId());
        }
        mDisposable.add(mMissionRepository.removeTaskListByInfoIdList(infoIdList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateTaskList, Throwable::printStackTrace));
    }

    /**
     * Null or empty input does nothing; otherwise each task is copied in its own independent
     * chain, and each finished copy reloads the list.
     */
    @Override
    public void copyTaskList(List<SummaryTaskInfo> taskInfoList) {
        if (CollectionUtil.isNotEmpty(taskInfoList)) {
            for (SummaryTaskInfo info : taskInfoList) {
                copyTask(info);
            }
        }
    }

    @Override
    public void searchMission(String searchStr) {
        mDisposable.add(mMissionRepository.searchTaskInfo(searchStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(summaryTaskInfoList -> mView.updateSearchTaskList(summaryTaskInfoList),
                        Throwable::printStackTrace));
    }

    /**
     * Fetches the existing names matched by the task's name and the full task model together,
     * builds a unique copy name, and asks the repository for a copy under that name. It then saves
     * the copy, and the save must complete before the list reloads.
     */
    private void copyTask(SummaryTaskInfo taskInfo) {
        Single<List<String>> missionsName = mMissionRepository.getMissionNameList(taskInfo.getName());
        Single<TaskModel> missionModel = mMissionRepository.getTaskByInfoId(taskInfo.getId());
        mDisposable.add(Single.zip(missionsName, missionModel, (allNames, waypointMissionModel) -> {
                    String name = getNewCopyMissionName(allNames, taskInfo.getName());
                    return mMissionRepository.copyTask(waypointMissionModel, name);
                })
                .flatMapCompletable(taskModel -> mMissionRepository.saveTask(taskModel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateTaskList, Throwable::printStackTrace));
    }

    /**
     * Appends the copy suffix to the name. While that result is already taken, it appends the
     * numbered suffix to that base with counts 1, 2 and so on until a free name is found. Example:
     * if the base and the base with number 1 both exist, the base with number 2 is returned.
     */
    private String getNewCopyMissionName(List<String> names, String name) {
        String res;
        res = name + ResourcesUtils.getString(R.string.mission_list_copy_mission_suffix_text);
        String baseName = res;
        if (names != null && !names.isEmpty()) {
            int count = 1;
            while (names.contains(res)) {
                res = baseName + ResourcesUtils.getString(R.string.mission_list_copy_mission_suffix_number, count++);
            }
        }
        return res;
    }

}
