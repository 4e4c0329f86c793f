/*
 * Backs a RecyclerView list of camera setting value choices, where tapping a row makes it the only
 * selected one. Every row uses the same layout, text or image, chosen once by the type given to
 * the constructor. Selection lives in each module's own select flag. The constructor sets it from
 * a start index, each bind copies it onto the row view's selected state, and a click moves it to
 * the tapped row and redraws the whole list. Clicks are reported through a listener that has to be
 * set before the first click.
 */
package com.ixteto.modelb.view.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.engine.CameraGeneralSettingValueModule;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class CameraGeneralSettingValueAdapter extends RecyclerView.Adapter {
    /**
     * View type codes; onCreateViewHolder treats any value other than IMAGE as STRING.
     */
    public static final int STRING = 0;
    public static final int IMAGE = 1;
    /**
     * The caller's list; select flags are written onto its module objects, so the caller sees
     * every selection change.
     */
    private final List<CameraGeneralSettingValueModule> idDataList;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Layout code returned for every row, so one adapter never mixes text rows and image rows.
     */
    private final int type;
    private final int position;

    /**
     * 通过构造方法进行数据初始化
     * position 指定默认选中的条目
     */
    public CameraGeneralSettingValueAdapter(List<CameraGeneralSettingValueModule> idList, int type, int position) {
        this.type = type;
        this.idDataList = idList;
        this.position = position;

        // Example: a start index of 2 in a five-item list selects item 2 and clears items 0, 1, 3
        // and 4, while an index of -1 or 5 leaves every flag as the caller set it.
        int size = idList.size();
        if (position >= 0 && position < idDataList.size()) {
            idDataList.get(position).setSelect(true);

            for (int i = 0; i < size; i++) {
                if (i != position) {
                    idDataList.get(i).setSelect(false);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定布局文件，返回ViewHolder实例对象
        RecyclerView.ViewHolder viewHolder;
        View view;

        switch (viewType) {
            case IMAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_camera_setting_image_pop, parent, false);
                viewHolder = new ImageViewHolder(view);
                break;
            case STRING:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_camera_setting_text_pop, parent, false);
                viewHolder = new TextViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CameraGeneralSettingValueModule module = idDataList.get(position);

        // The key resource is a string id for text rows and a drawable id for image rows; the
        // value id is only read for image rows.
        int keyId = module.getKeyResId();
        int valueId = module.getValueResId();

        boolean isSelect = module.isSelect();

        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).tvValue.setText(ResourcesUtils.getString(keyId));

        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).imageValue.setImageDrawable(ResourcesUtils.getDrawable(keyId));
            // -1 means the item has no value text
            if(valueId != -1) {
                ((ImageViewHolder) holder).textValue.setText(ResourcesUtils.getString(valueId));
            } else {
                ((ImageViewHolder) holder).textValue.setText("");
            }
        }

        // Set on every bind because holders are reused, so a recycled row does not keep the
        // highlight of the row it showed before.
        holder.itemView.setSelected(isSelect);

        // Click order is: report the index, mark this module, clear all others by index, then
        // rebind every row; the listener therefore sees the selection as it was before the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此处进行监听事件的业务处理
                mOnItemClickListener.onItemClick(position);
                module.setSelect(true);

                int i=0;
                for (CameraGeneralSettingValueModule valueModule : idDataList) {
                    if(i!=position) {
                        valueModule.setSelect(false);
                    }
                    i++;
                }

                // A full refresh is used because the previously selected row can be anywhere in
                // the list and also has to be rebound to lose its highlight.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    /**
     * 1、定义点击监听接口
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int position);
    }

    /**
     * 2、创建对外的方法，传递接口对象，进行接口回调
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    // RecycleView继承RecycleView.ViewHolder来做缓存机制
    private class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView tvValue;

        TextViewHolder(View itemView) {
            super(itemView);
            tvValue = (TextView) itemView.findViewById(R.id.general_setting_tv_item_value);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageValue;
        final TextView textValue;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageValue = (ImageView) itemView.findViewById(R.id.general_setting_image_item_value);
            textValue = (TextView) itemView.findViewById(R.id.general_setting_image_item_value_text);
        }
    }
}
