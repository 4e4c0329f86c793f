/*
 * Groups one section of the waypoint settings list: a list of row models, plus a
 * WaypointSettingItemType whose integer value the list adapter reads as the item's view type.
 */
package com.ixteto.modelb.view.newMission.setting.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class WaypointMultiItem implements MultiItemEntity {

    private List<MultiOneRowModel> mItemList = new ArrayList<>();
    private WaypointSettingItemType type;

    public List<MultiOneRowModel> getItemList() {
        return mItemList;
    }

    public void setItemList(List<MultiOneRowModel> itemList) {
        // Copies the entries into the owned list instead of keeping the caller's list, so later
        // changes to the argument do not show up here.
        mItemList.clear();
        mItemList.addAll(itemList);
    }

    public WaypointSettingItemType getType() {
        return type;
    }

    public void setType(WaypointSettingItemType type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        // Needs setType to have been called first, because type starts out null.
        return type.getValue();
    }
}
