/*
 * Renders school videos as list rows, each with a title, a fixed video icon and a preview image
 * loaded from the video's snapshot URL. Rows reuse a holder stored in the view tag, and items come
 * from listData, filled through ListDataAdapter.setListData.
 */
package com.ixteto.modelb.view.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.GlideApp;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;

public class SchoolCommonAdapter extends ListDataAdapter<SchoolVideo> {

    private final Context mContext;

    public SchoolCommonAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SchoolVideo scb = listData.get(position);

        ViewVideoHolder viewVideoHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_school_common, null);
            viewVideoHolder = new ViewVideoHolder();
            viewVideoHolder.iv_preview = convertView.findViewById(R.id.img_preview);
            viewVideoHolder.tv_name = convertView.findViewById(R.id.text_name);
            viewVideoHolder.iv_download = convertView.findViewById(R.id.img_download);
            convertView.setTag(viewVideoHolder);
        } else {
            viewVideoHolder = (ViewVideoHolder) convertView.getTag();
        }

        // Every field is set again on each call, so a recycled row never keeps the previous item's
        // title.
        viewVideoHolder.tv_name.setText(scb.getTitle());
        viewVideoHolder.iv_download.setImageResource(R.mipmap.icon_school_video);

        // Glide shows the placeholder until the snapshot loads, and because its requests are tied
        // to the target view, a new load into a recycled row replaces the earlier one.
        GlideApp.with(mContext).
                load(scb.getSnapshot_url())
                .placeholder(R.mipmap.iv_ixteto)

                .into(viewVideoHolder.iv_preview);

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewVideoHolder {
        TextView tv_name;
        ImageView iv_preview;
        ImageView iv_download;

    }
}
