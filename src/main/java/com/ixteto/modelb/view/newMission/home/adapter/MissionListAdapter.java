/*
 * Renders the mission list with four row kinds: new-task title, new-task entries, history title
 * and history entries. Each kind's TaskListType value is mapped to its own layout. convert chooses
 * how to draw a row from the holder's view type. New-task rows get a background matched from their
 * title, the history title wires three icon clicks and enables them from the item's flag, and
 * history rows tint the type icon and load a map screenshot. isPinnedPosition marks both title
 * kinds as the rows that can be pinned.
 */
package com.ixteto.modelb.view.newMission.home.adapter;

import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.imageloader.DisplayConfig;
import com.ixteto.modelb.imageloader.ImageLoader;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MissionListAdapter extends BaseMultiItemQuickAdapter<TaskListMultiItem, BaseViewHolder> {

    public MissionListAdapter(List<TaskListMultiItem> data) {
        super(data);

        // These ints must equal what TaskListMultiItem.getItemType returns, since both come from
        // TaskListType.getValue.
        addItemType(TaskListType.NEW_TASK_TITLE.getValue(), R.layout.mission_list_new_task_title);
        addItemType(TaskListType.NEW_TASK_ITEM.getValue(), R.layout.mission_list_new_task_item);
        addItemType(TaskListType.HISTORY_TASK_TITLE.getValue(), R.layout.mission_list_history_title);
        addItemType(TaskListType.HISTORY_TASK_ITEM.getValue(), R.layout.mission_list_history_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListMultiItem item) {
        // An unmatched int becomes UNKNOWN. UNKNOWN and NEW_TASK_TITLE both fall to default, so
        // their rows are shown as inflated with no data bound.
        TaskListType type = TaskListType.find(helper.getItemViewType());
        switch (type) {
            case NEW_TASK_ITEM:
                // The background is chosen by comparing the title with localized route names. For
                // example, a title equal to R.string.polygon_route gets bg_polygon_route, and a
                // title matching none keeps the layout's background.
                if (ResourcesUtils.getString(R.string.waypoint_fly).equals(item.getTitle())) {
                    helper.setBackgroundRes(R.id.mission_new_task_layout, R.drawable.bg_waypoint_fly);
                } else if (ResourcesUtils.getString(R.string.rectangle_route).equals(item.getTitle())) {
                    helper.setBackgroundRes(R.id.mission_new_task_layout, R.drawable.bg_rectangle_route);
                } else if (ResourcesUtils.getString(R.string.polygon_route).equals(item.getTitle())) {
                    helper.setBackgroundRes(R.id.mission_new_task_layout, R.drawable.bg_polygon_route);
                }
                updateNewTaskItem(helper, item);
                break;
            case HISTORY_TASK_TITLE:
                // Registers these child views so their clicks reach the adapter's child-click
                // listener.
                helper.addOnClickListener(R.id.mission_list_search_img);

                helper.addOnClickListener(R.id.mission_list_import_img);

                helper.addOnClickListener(R.id.mission_list_edit_img);

                // All three icons share one enabled flag from the item.
                helper.getView(R.id.mission_list_search_img).setEnabled(item.isIconEnabled());
                helper.getView(R.id.mission_list_import_img).setEnabled(item.isIconEnabled());
                helper.getView(R.id.mission_list_edit_img).setEnabled(item.isIconEnabled());
                break;
            case HISTORY_TASK_ITEM:
                // The icon drawable id also serves as the task-type marker; an unlisted id leaves
                // the background colour untouched.
                switch (item.getTitleIcon()) {
                    case R.mipmap.mission_list_item_type_waypoint:
                        helper.setBackgroundColor(R.id.mission_item_type_icon, ResourcesUtils.getColor(R.color.bg_waypoint_fly));
                        break;
                    case R.mipmap.mission_list_item_type_rectangle:
                        helper.setBackgroundColor(R.id.mission_item_type_icon, ResourcesUtils.getColor(R.color.bg_rectangle_route));
                        break;
                    case R.mipmap.mission_list_item_type_polygon:
                        helper.setBackgroundColor(R.id.mission_item_type_icon, ResourcesUtils.getColor(R.color.bg_polygon_route));
                        break;
                    default:
                }
                updateHistoryTaskItem(helper, item);
                break;
            default:
        }
    }

    private void updateNewTaskItem(BaseViewHolder helper, TaskListMultiItem item) {
        helper.setText(R.id.mission_new_task_text, item.getTitle());
        helper.setImageResource(R.id.mission_new_task_img, item.getTitleIcon());
    }

    private void updateHistoryTaskItem(BaseViewHolder helper, TaskListMultiItem item) {
        ImageView mapImageView = helper.getView(R.id.mission_item_map_image);

        // The same default screenshot is passed for both DisplayConfig arguments.
        ImageLoader.getInstance().display(mapImageView, item.getMapScreenshotPath(),
                new DisplayConfig(R.mipmap.mission_default_map_screenshot, R.mipmap.mission_default_map_screenshot));
        helper.setImageResource(R.id.mission_item_type_icon, item.getTitleIcon());
        helper.setText(R.id.mission_item_name, item.getTitle());
        helper.setText(R.id.mission_item_update_time, item.getSubTitle());
    }

    /**
     * True for either title kind. For example, a position whose view type is 2
     * (HISTORY_TASK_TITLE) returns true, while 1 or 3 returns false.
     */
    boolean isPinnedPosition(int position) {
        return getItemViewType(position) == TaskListType.NEW_TASK_TITLE.getValue()
                || getItemViewType(position) == TaskListType.HISTORY_TASK_TITLE.getValue();
    }

}
