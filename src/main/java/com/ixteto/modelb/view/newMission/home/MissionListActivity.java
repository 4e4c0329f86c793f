/*
 * Shows the mission home screen as a grid. It has a fixed block of three new-mission entries, then
 * a history header and one cell for each saved task the presenter supplies. onCreate binds views,
 * creates the presenter, registers it as a lifecycle observer and builds the recycler. The
 * presenter later pushes tasks through updateTaskList, which rebuilds mModelItemList and refreshes
 * the adapter. History cell positions map onto mTaskInfoList as position minus five. Any cell
 * opens MissionEditActivity for a result, and a true "Exit" flag in that result closes this screen
 * as well.
 */
package com.ixteto.modelb.view.newMission.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.home.adapter.MissionListAdapter;
import com.ixteto.modelb.view.newMission.home.adapter.PinnedHeaderItemDecoration;
import com.ixteto.modelb.view.newMission.home.adapter.TaskListMultiItem;
import com.ixteto.modelb.view.newMission.home.adapter.TaskListType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.presenter.newMission.MissionListContract;
import com.ixteto.modelblib.lib.presenter.newMission.MissionListPresenter;
import com.ixteto.modelblib.util.DataTimeUtils;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class MissionListActivity extends AppCompatActivity implements MissionListContract.View {

    /**
     * Request code used when launching the editor; onActivityResult reacts only to results
     * carrying it.
     */
    private static final int REQUEST_CODE = 0;

    @BindView(R.id.mission_list_recycler)
    RecyclerView mRecyclerView;

    private MissionListAdapter mMissionListAdapter;
    /**
     * Adapter data. It is rebuilt in place by initItemList and never reassigned after being handed
     * to the adapter. Entries 0 to 4 are the fixed headers and new-mission items, and the rest
     * mirror mTaskInfoList in order.
     */
    private List<TaskListMultiItem> mModelItemList = new ArrayList<>();
    /**
     * Latest tasks from the presenter. It is empty until the first updateTaskList call, so the
     * first build shows only the five fixed items.
     */
    private List<SummaryTaskInfo> mTaskInfoList = new ArrayList<>();
    private Unbinder mUnbinder;

    private MissionListContract.Presenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_list);
        mUnbinder = ButterKnife.bind(this);
        mPresenter = new MissionListPresenter(MissionListActivity.this);
        // The presenter receives this activity's lifecycle events as an observer; task lists come
        // back later through updateTaskList.
        getLifecycle().addObserver(mPresenter);
        hideNavigationBar();

        initRecyclerView();
    }

    /**
     * Sets immersive-sticky fullscreen flags on the window attributes, so the status and
     * navigation bars stay hidden and return only briefly after a swipe.
     */
    protected void hideNavigationBar() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound recycler field and detaches the close-image listener.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private void initRecyclerView() {
        initItemList();

        mMissionListAdapter = new MissionListAdapter(mModelItemList);
        initAdapterListener();
        mRecyclerView.setAdapter(mMissionListAdapter);
        PinnedHeaderItemDecoration itemDecoration = new PinnedHeaderItemDecoration();
        itemDecoration.setLeftItemOffset((int) getResources().getDimension(R.dimen.common_10dp));
        itemDecoration.setBottomItemOffset((int) getResources().getDimension(R.dimen.common_12dp));
        mRecyclerView.addItemDecoration(itemDecoration);

        // Three columns. Positions 0 and 4, the two headers, span the full row and every other
        // cell takes one column. The three new-mission entries therefore fill row two, and history
        // tasks flow three per row after the second header.
        final GridLayoutManager manager = new GridLayoutManager(MissionListActivity.this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 || position == 4 ? manager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * Rebuilds from scratch: clear, add the five fixed items, then one history item per task in
     * mTaskInfoList order. This keeps the position-minus-five mapping the click handler relies on.
     */
    private void initItemList() {
        mModelItemList.clear();
        initFixedItemList();
        for (SummaryTaskInfo taskInfo : mTaskInfoList) {
            mModelItemList.add(getModelItem(taskInfo));
        }
    }

    private void initFixedItemList() {
        TaskListMultiItem newTaskTitle = new TaskListMultiItem(ResourcesUtils.getString(R.string.new_mission), TaskListType.NEW_TASK_TITLE);
        TaskListMultiItem flyWaypoint = new TaskListMultiItem(ResourcesUtils.getString(R.string.waypoint_fly), R.mipmap.mission_list_waypoint_fly, TaskListType.NEW_TASK_ITEM);
        TaskListMultiItem rectRoute = new TaskListMultiItem(ResourcesUtils.getString(R.string.rectangle_route), R.mipmap.mission_list_rectangle_route, TaskListType.NEW_TASK_ITEM);
        TaskListMultiItem polygonRoute = new TaskListMultiItem(ResourcesUtils.getString(R.string.polygon_route), R.mipmap.mission_list_polygon_route, TaskListType.NEW_TASK_ITEM);
        TaskListMultiItem taskTitle = new TaskListMultiItem(ResourcesUtils.getString(R.string.history_task), TaskListType.HISTORY_TASK_TITLE);
        // The history header icon is enabled only when at least one task exists; it is recomputed
        // on every rebuild, so it follows the latest list.
        taskTitle.setIconEnabled(mTaskInfoList.size() > 0);
        // This insertion order fixes positions 0 to 4, which the span lookup and the item click
        // listener both depend on; reordering here means changing both.
        mModelItemList.add(newTaskTitle);
        mModelItemList.add(flyWaypoint);
        mModelItemList.add(rectRoute);
        mModelItemList.add(polygonRoute);
        mModelItemList.add(taskTitle);
    }

    private void initAdapterListener() {
        // Positions 1 to 3 start a new mission of the matching type with no task. A position p
        // above 4 opens task p - 5; for example, position 7 opens mTaskInfoList entry 2. The
        // headers at 0 and 4 do nothing on item click.
        mMissionListAdapter.setOnItemClickListener((BaseQuickAdapter, view, position) -> {
            if (position == 1) {
                startMissionActivity(MissionType.MISSION_TYPE_WAYPOINT, null);
            } else if (position == 2) {
                startMissionActivity(MissionType.MISSION_TYPE_MAPPING_RECTANGLE, null);
            } else if (position == 3) {
                startMissionActivity(MissionType.MISSION_TYPE_MAPPING_POLYGON, null);
            } else if (position > 4 && position < mModelItemList.size()){
                // history tasks follow the five fixed items
                SummaryTaskInfo summaryTaskInfo = mTaskInfoList.get(position - 5);
                startMissionActivity(summaryTaskInfo.getMissionType(), summaryTaskInfo);
            }
        });

        // Child clicks inside the headers: the edit and search icons each open their own screen,
        // and any other child id is ignored.
        mMissionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view != null) {
                switch (view.getId()) {
                    case R.id.mission_list_edit_img:
                        startActivity(new Intent(MissionListActivity.this, MissionListEditActivity.class));
                        break;
                    case R.id.mission_list_search_img:
                        startActivity(new Intent(MissionListActivity.this, MissionSearchActivity.class));
                        break;
                }
            }
        });
    }

    @OnClick(R.id.mission_list_close_img)
    void onCloseImgClick() {
        finish();
    }

    /**
     * The mission type travels as its value under "missionType". A task id is added under
     * "missionInfo" only for an existing task, so its absence marks a new mission.
     */
    private void startMissionActivity(MissionType missionType, SummaryTaskInfo taskInfo) {
        Intent intent = new Intent(this, MissionEditActivity.class);
        intent.putExtra("missionType", missionType.getValue());
        if (taskInfo != null) {
            intent.putExtra("missionInfo", taskInfo.getId());
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Copies the incoming list into mTaskInfoList before rebuilding, so later click lookups use
     * the same snapshot the adapter displays.
     */
    @Override
    public void updateTaskList(List<SummaryTaskInfo> summaryTaskInfoList) {
        mTaskInfoList.clear();
        mTaskInfoList.addAll(summaryTaskInfoList);
        initItemList();
        mMissionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSearchTaskList(List<SummaryTaskInfo> searchTaskInfoList) {
    }

    /**
     * Builds a history cell from the task's name, type icon, screenshot path and update time
     * formatted by getFormatDateSlash. Types other than the three listed fall back to the waypoint
     * icon.
     */
    private TaskListMultiItem getModelItem(SummaryTaskInfo taskInfo) {
        int typeDrawable;
        MissionType missionType = taskInfo.getMissionType();
        switch (missionType){
            case MISSION_TYPE_WAYPOINT:
                typeDrawable = R.mipmap.mission_list_item_type_waypoint;
                break;
            case MISSION_TYPE_MAPPING_RECTANGLE:
                typeDrawable = R.mipmap.mission_list_item_type_rectangle;
                break;
            case MISSION_TYPE_MAPPING_POLYGON:
                typeDrawable = R.mipmap.mission_list_item_type_polygon;
                break;
            default:
                typeDrawable = R.mipmap.mission_list_item_type_waypoint;
        }
        return new TaskListMultiItem(taskInfo.getName(), typeDrawable,
                taskInfo.getMapScreenshotPath(), DataTimeUtils.getFormatDateSlash(taskInfo.getUpdateTime()),
                TaskListType.HISTORY_TASK_ITEM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the editor is examined. A true "Exit" boolean in its extras
        // finishes this activity too, and a missing key reads as false.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("Exit")) {
                    finish();
                }
            }
        }
    }
}
