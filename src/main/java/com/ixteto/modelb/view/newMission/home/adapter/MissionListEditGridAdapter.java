/*
 * Grid adapter for editing saved tasks. Each SummaryTaskInfo is drawn with the history-item
 * layout: map screenshot, an icon and background chosen from the mission type, the name, and the
 * update time formatted by DataTimeUtils. Selection is held as a list of adapter positions.
 * updateSelectIndex replaces that list and redraws every row, and convert shows the check icon
 * only on rows whose position is in the list.
 */
package com.ixteto.modelb.view.newMission.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.imageloader.DisplayConfig;
import com.ixteto.modelb.imageloader.ImageLoader;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.util.DataTimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MissionListEditGridAdapter extends BaseQuickAdapter<SummaryTaskInfo, BaseViewHolder> {

    /**
     * Holds positions, not items, so any change to the data list shifts which items these indexes
     * mark.
     */
    private List<Integer> mSelectIndexList = new ArrayList<>();

    public MissionListEditGridAdapter(List<SummaryTaskInfo> dataList) {
        super(R.layout.mission_list_history_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SummaryTaskInfo item) {

        ImageView mapImageView = helper.getView(R.id.mission_item_map_image);

        ImageLoader.getInstance().display(mapImageView, item.getMapScreenshotPath(),
                new DisplayConfig(R.mipmap.mission_default_map_screenshot, R.mipmap.mission_default_map_screenshot));
        // A mission type not listed here leaves the icon and its background as inflated.
        switch (item.getMissionType()) {
            case MISSION_TYPE_WAYPOINT:
                helper.setImageResource(R.id.mission_item_type_icon, R.mipmap.mission_list_item_type_waypoint);
                helper.setBackgroundRes(R.id.mission_item_type_icon, R.drawable.bg_mission_list_item_waypoint);
                break;
            case MISSION_TYPE_MAPPING_RECTANGLE:
                helper.setImageResource(R.id.mission_item_type_icon, R.mipmap.mission_list_item_type_rectangle);
                helper.setBackgroundRes(R.id.mission_item_type_icon, R.drawable.bg_mission_list_item_rectangle);
                break;
            case MISSION_TYPE_MAPPING_POLYGON:
                helper.setImageResource(R.id.mission_item_type_icon, R.mipmap.mission_list_item_type_polygon);
                helper.setBackgroundRes(R.id.mission_item_type_icon, R.drawable.bg_mission_list_item_polygon);
                break;
            default:
        }

        helper.setText(R.id.mission_item_name, item.getName());
        helper.setText(R.id.mission_item_update_time, DataTimeUtils.getFormatDateSlash(item.getUpdateTime()));

        // Visibility is set both ways, so a recycled holder never keeps a stale check mark.
        boolean isSelected = isItemSelected(helper.getAdapterPosition());
        helper.getView(R.id.mission_item_select_icon).setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public void updateSelectIndex(List<Integer> selectIndexList) {
        // Clearing and then copying means later edits to the caller's list do not change the
        // selection; duplicate positions are harmless because lookups only test membership.
        mSelectIndexList.clear();
        mSelectIndexList.addAll(selectIndexList);
        notifyDataSetChanged();
    }

    private boolean isItemSelected(int position) {
        // The int is boxed, so contains compares by value; the cost is linear in the number of
        // selected positions.
        return mSelectIndexList.contains(position);
    }
}
