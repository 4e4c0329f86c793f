/*
 * Lets the user select saved tasks in a three-column grid and copy or delete them through the
 * presenter. The presenter delivers tasks via updateTaskList, which replaces the list and clears
 * the selection. Item clicks toggle tasks in mSelectedTaskInfoList, and the adapter is then given
 * the selected positions recomputed from that list. The copy, export and delete icons are enabled
 * only while something is selected, and delete asks for confirmation in a dialog first.
 */
package com.ixteto.modelb.view.newMission.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.home.adapter.GridSpacingItemDecoration;
import com.ixteto.modelb.view.newMission.home.adapter.MissionListEditGridAdapter;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.presenter.newMission.MissionListContract;
import com.ixteto.modelblib.lib.presenter.newMission.MissionListPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class MissionListEditActivity extends AppCompatActivity implements MissionListContract.View {

    @BindView(R.id.mission_list_edit_copy)
    ImageView mCopyImg;

    @BindView(R.id.mission_list_edit_export)
    ImageView mExportImg;

    @BindView(R.id.mission_list_edit_delete)
    ImageView mDeleteImg;

    @BindView(R.id.mission_list_edit_recycler)
    RecyclerView mRecyclerView;

    private MissionListEditGridAdapter mTaskListGridAdapter;
    /**
     * Tasks shown by the grid; handed to the adapter at construction and refilled in place, never
     * reassigned.
     */
    private List<SummaryTaskInfo> mTaskInfoList = new ArrayList<>();
    /**
     * Selected tasks in click order. contains and remove go through SummaryTaskInfo equality,
     * which decides what counts as the same task.
     */
    private List<SummaryTaskInfo> mSelectedTaskInfoList = new ArrayList<>();
    private static final String TAG = "ZDG";
    private NotificationDialog mConfirmDeleteDialog;

    private MissionListContract.Presenter mPresenter;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_list_edit);
        hideNavigationBar();

        mPresenter = new MissionListPresenter(this);
        getLifecycle().addObserver(mPresenter);
        // Binding must come before initRecyclerView and updateBtnEnabled, since both touch bound
        // views.
        mUnbinder = ButterKnife.bind(this);

        initRecyclerView();
        // Nothing is selected at start, so all three action icons begin disabled.
        updateBtnEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    protected void hideNavigationBar() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
    }

    private void initRecyclerView() {
        mTaskListGridAdapter = new MissionListEditGridAdapter(mTaskInfoList);
        mTaskListGridAdapter.setOnItemClickListener((BaseQuickAdapter, view, position) -> {
            // A click toggles the task, so a second click on the same task deselects it. After
            // each toggle the icons' enabled state and the adapter's selected positions are
            // refreshed; for example, selecting positions 2 then 0 sends [2, 0].
            if (position >= 0 && position < mTaskInfoList.size()) {
                SummaryTaskInfo summaryTaskInfo = mTaskInfoList.get(position);
                if (mSelectedTaskInfoList.contains(summaryTaskInfo)) {
                    mSelectedTaskInfoList.remove(summaryTaskInfo);
                } else {
                    mSelectedTaskInfoList.add(summaryTaskInfo);
                }
                updateBtnEnabled(mSelectedTaskInfoList.size() > 0);
                mTaskListGridAdapter.updateSelectIndex(getSelectedIndexList());
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(MissionListEditActivity.this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration((int) ResourcesUtils.getDimension(R.dimen.common_16dp)));
        mRecyclerView.setAdapter(mTaskListGridAdapter);
    }

    @OnClick(R.id.mission_list_edit_copy)
    void onCopyClick() {
        // The whole current selection is passed to the presenter; nothing happens when the
        // selection is empty.
        if (CollectionUtil.isNotEmpty(mSelectedTaskInfoList)) {
            mPresenter.copyTaskList(mSelectedTaskInfoList);
        }
    }

    @OnClick(R.id.mission_list_edit_export)
    void onExportClick() {
        Log.e(TAG, "onExportClick: ");
    }

    @OnClick(R.id.mission_list_edit_delete)
    void onDeleteClick() {
        showConfirmDeleteDialog();
    }

    @OnClick(R.id.mission_list_edit_close)
    void onCloseImgClick() {
        finish();
    }

    private void updateBtnEnabled(boolean enabled) {
        mCopyImg.setEnabled(enabled);
        mExportImg.setEnabled(enabled);
        mDeleteImg.setEnabled(enabled);
    }


    /**
     * The dialog is created once and reused. Its OK listener reads mSelectedTaskInfoList at click
     * time, so it acts on the current selection rather than the one at creation. Exactly one task
     * goes to deleteTask, and any other count goes to deleteTaskList.
     */
    private void showConfirmDeleteDialog() {
        if (mConfirmDeleteDialog == null) {
            mConfirmDeleteDialog = new NotificationDialog(MissionListEditActivity.this);
            mConfirmDeleteDialog.setContent(R.string.confirm_delete_task_tip);
            mConfirmDeleteDialog.setOkClickListener(R.string.yes, view -> {
                mConfirmDeleteDialog.dismissDialog();
                if (mSelectedTaskInfoList.size() == 1) {
                    mPresenter.deleteTask(mSelectedTaskInfoList.get(0));
                } else {
                    mPresenter.deleteTaskList(mSelectedTaskInfoList);
                }
            }).setCancelClickListener(R.string.no, view -> {
                mConfirmDeleteDialog.dismissDialog();
            });
        }
        // The isShowing check keeps repeated taps from showing the dialog on top of itself.
        if (!mConfirmDeleteDialog.isShowing()) {
            mConfirmDeleteDialog.showDialog();
        }
    }

    /**
     * The selection is cleared on every new list because previously selected tasks may be gone.
     * Adapter and icon updates are skipped if this runs before initRecyclerView has created the
     * adapter.
     */
    @Override
    public void updateTaskList(List<SummaryTaskInfo> summaryTaskInfoList) {
        mTaskInfoList.clear();
        mTaskInfoList.addAll(summaryTaskInfoList);
        mSelectedTaskInfoList.clear();
        if (mTaskListGridAdapter != null) {
            updateBtnEnabled(false);
            mTaskListGridAdapter.updateSelectIndex(getSelectedIndexList());
            mTaskListGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSearchTaskList(List<SummaryTaskInfo> searchTaskInfoList) {
    }

    /**
     * Turns each selected task into its position in mTaskInfoList, keeping selection order;
     * indexOf uses equals and returns the first match.
     */
    private List<Integer> getSelectedIndexList() {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < mSelectedTaskInfoList.size(); i++) {
            int index = mTaskInfoList.indexOf(mSelectedTaskInfoList.get(i));
            indexList.add(index);
        }
        return indexList;
    }
}
