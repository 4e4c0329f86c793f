/*
 * Lists device serial strings in a ListView. Each row shows the serial's alias from a map when the
 * alias is not blank, and the serial itself otherwise. The row matching the current serial is
 * colored blue. Rows reuse a view holder kept in the view's tag, and each row's click is forwarded
 * to the ListView's own item click listener.
 */
package com.ixteto.modelb.view.flightlog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IxtetoFlightRecordFetchAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private HashMap<String, String> mAliasMap = new HashMap<>();
    private ListView mListview;
    private String curSnStr;

    public IxtetoFlightRecordFetchAdapter(Context context, List<String> data,
                                                 ListView listview) {
        mContext = context;
        // The constructor copies the given items, while setList below keeps the new list by
        // reference.
        mList.addAll(data);
        mListview = listview;
    }
    public void setList(List<String> data) {
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * Neither this method nor setCurSnStr notifies the list, so new aliases or highlighting appear
     * only when rows are next drawn.
     */
    public void setAliasMap(HashMap<String, String> aliasMap) {
        mAliasMap = aliasMap;
    }

    public void setCurSnStr(String sn) {
        this.curSnStr = sn;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            convertView = ScreenAdapterUtils.getInstance(mContext,1920,1080).adapterViewW(R.layout.flight_record_filter_device_item);
            mHolder = new ViewHolder();
            mHolder.textView = (TextView) convertView.findViewById(R.id.flight_record_filter_device_sn_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if (mList != null && mList.size() > 0) {
            String snStr = mList.get(position);
            String alias = mAliasMap.get(snStr);
            // A blank alias counts as none: "  " trims to length 0, so the serial is shown
            // instead.
            if(alias == null || alias.trim().length() ==0){
                mHolder.textView.setText(snStr);
            } else {
                mHolder.textView.setText(alias);
            }
            // TextUtils.equals accepts nulls, so while no current serial is set the rows stay
            // black, unless a list entry is null too.
            if(TextUtils.equals(snStr,curSnStr)){
                mHolder.textView.setTextColor(mContext.getResources().getColor(R.color.blue_text));
            }  else {
                mHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
        if (mListview != null) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Expects an item click listener to be registered on the ListView; it is
                    // called with a null parent and id 0, so handlers should rely only on the view
                    // and the position.
                    mListview.getOnItemClickListener().onItemClick(null, v,
                            position, 0);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public TextView textView;
    }
}
