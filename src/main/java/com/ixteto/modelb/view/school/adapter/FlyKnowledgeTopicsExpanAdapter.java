package com.ixteto.modelb.view.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFqaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot questions grouped by FAQ category: each group is a category and its children are the
 * category's questions.
 */
public class FlyKnowledgeTopicsExpanAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<HotFaqTypeItem> mListData = new ArrayList<>();

    public FlyKnowledgeTopicsExpanAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the categories, so later changes to the caller's list do not reach the adapter.
     */
    public void setListData(List<HotFaqTypeItem> items) {
        mListData.clear();
        if (items != null) {
            mListData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void resetData() {
        mListData.clear();
        notifyDataSetInvalidated();
    }

    @Override
    public int getGroupCount() {
        return mListData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<HotFqaItem> questions = mListData.get(groupPosition).questions;
        return questions == null ? 0 : questions.size();
    }

    @Override
    public HotFaqTypeItem getGroup(int groupPosition) {
        return mListData.get(groupPosition);
    }

    @Override
    public HotFqaItem getChild(int groupPosition, int childPosition) {
        return mListData.get(groupPosition).questions.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_expandable_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).faqCategory);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Questions are tapped to open their answer page.
        return true;
    }
}
