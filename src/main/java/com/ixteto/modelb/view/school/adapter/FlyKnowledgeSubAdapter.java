package com.ixteto.modelb.view.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;

/**
 * Rows of the newcomer guide list, one title per guide page.
 */
public class FlyKnowledgeSubAdapter extends ListDataAdapter<NewGuideItem> {

    private final Context mContext;

    public FlyKnowledgeSubAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(listData.get(position).getTitle());
        return convertView;
    }
}
