/*
 * Base adapter holding items in listData, a package-visible field that subclasses read in getView;
 * a null list counts as empty.
 */
package com.ixteto.modelb.view.school.adapter;

import android.widget.BaseAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListDataAdapter<T> extends BaseAdapter {


    List<T> listData;



    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Copies the items into a CopyOnWriteArrayList, so later changes to the caller's list are not
     * seen; a null argument throws from that constructor.
     */
    public void setListData(List<T> items) {
        listData = new CopyOnWriteArrayList<>(items);
        notifyDataSetChanged();

    }

    /**
     * clear data
     */
    public void resetData() {
        if (listData != null) {
            listData.clear();
            notifyDataSetInvalidated();
        }
    }


    @Override
    public Object getItem(int position) {
        return listData == null ? null : listData.get(position);
    }

}
