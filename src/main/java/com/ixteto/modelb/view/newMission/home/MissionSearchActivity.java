/*
 * Searches saved tasks by name and shows the matches in a three-column grid, where tapping one
 * opens MissionEditActivity for that task. The keyboard search action hides the keyboard and asks
 * the presenter to search. The presenter answers through updateSearchTaskList, which refills
 * mTaskInfoList and toggles the no-result label. An empty query skips the presenter and shows the
 * empty state directly.
 */
package com.ixteto.modelb.view.newMission.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.home.adapter.GridSpacingItemDecoration;
import com.ixteto.modelb.view.newMission.home.adapter.MissionListEditGridAdapter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.presenter.newMission.MissionListContract;
import com.ixteto.modelblib.lib.presenter.newMission.MissionListPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MissionSearchActivity extends AppCompatActivity implements MissionListContract.View {

    @BindView(R.id.search_edit)
    EditText mSearchEditText;

    @BindView(R.id.mission_search_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.mission_search_no_result_tv)
    TextView mNoResultTv;

    private MissionListEditGridAdapter mTaskListGridAdapter;
    /**
     * Shared with the adapter from construction and refilled in place on every result.
     */
    private List<SummaryTaskInfo> mTaskInfoList = new ArrayList<>();

    private MissionListContract.Presenter mPresenter;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_search);
        hideNavigationBar();

        mPresenter = new MissionListPresenter(this);
        getLifecycle().addObserver(mPresenter);

        // Binding must happen before setEditListener and initRecyclerView, because both use bound
        // views.
        mUnbinder = ButterKnife.bind(this);
        setEditListener();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private void setEditListener() {
        // Only IME_ACTION_SEARCH is handled. Returning false leaves the editor free to apply its
        // own default handling as well.
        mSearchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ScreenUtils.hideSoftInput(textView);
                if (!TextUtils.isEmpty(mSearchEditText.getText())) {
                    String nameSearch = mSearchEditText.getText().toString();
                    mPresenter.searchMission(nameSearch);
                } else {
                    // An empty query clears the results and shows the no-result label through the
                    // same update path, without calling the presenter.
                    mTaskInfoList.clear();
                    updateSearchTaskList(mTaskInfoList);
                }
            }
            return false;
        });
    }

    private void initRecyclerView() {
        mTaskListGridAdapter = new MissionListEditGridAdapter(mTaskInfoList);
        mTaskListGridAdapter.setOnItemClickListener((BaseQuickAdapter, view, position) -> {
            // The bounds check ignores positions outside the current results. The editor gets the
            // same type-value and task-id extras as the home screen uses, but it is started
            // without waiting for a result.
            if (position >= 0 && position < mTaskInfoList.size()) {
                SummaryTaskInfo summaryTaskInfo = mTaskInfoList.get(position);
                Intent intent = new Intent(MissionSearchActivity.this, MissionEditActivity.class);
                intent.putExtra("missionType", summaryTaskInfo.getMissionType().getValue());
                intent.putExtra("missionInfo", summaryTaskInfo.getId());
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(MissionSearchActivity.this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration((int) ResourcesUtils.getDimension(R.dimen.common_16dp)));
        mRecyclerView.setAdapter(mTaskListGridAdapter);
    }

    @OnClick(R.id.mission_search_cancel_tv)
    void onCancelTvClick() {
        finish();
    }

    protected void hideNavigationBar() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
    }

    /**
     * Full task lists are ignored here; only search results update this screen.
     */
    @Override
    public void updateTaskList(List<SummaryTaskInfo> summaryTaskInfoList) {
    }

    @Override
    public void updateSearchTaskList(List<SummaryTaskInfo> searchTaskInfoList) {
        // Clearing first means an empty result leaves the grid empty with the no-result label
        // visible, while any non-empty result fills the grid and hides the label.
        mTaskInfoList.clear();
        if (CollectionUtil.isNotEmpty(searchTaskInfoList)) {
            mTaskInfoList.addAll(searchTaskInfoList);
            mTaskListGridAdapter.notifyDataSetChanged();
            mNoResultTv.setVisibility(View.GONE);
        } else {
            mTaskListGridAdapter.notifyDataSetChanged();
            mNoResultTv.setVisibility(View.VISIBLE);
        }
    }
}
