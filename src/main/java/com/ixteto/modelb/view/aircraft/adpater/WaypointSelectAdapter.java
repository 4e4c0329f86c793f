package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionFileBean;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved waypoint files with a check box each, for choosing the files to delete. The selection is
 * kept by file name; every change tells the listener how many files are selected.
 */
public class WaypointSelectAdapter extends RecyclerView.Adapter<WaypointSelectAdapter.ViewHolder> {

    private final List<MissionFileBean> names = new ArrayList<>();
    private final List<String> selectFiles = new ArrayList<>();
    private CheckChangeListener checkChangeListener;

    public void setNames(List<MissionFileBean> missionFileBeans) {
        names.clear();
        names.addAll(missionFileBeans);
        // a selection of files that are gone is dropped
        List<String> kept = new ArrayList<>();
        for (MissionFileBean bean : names) {
            if (selectFiles.contains(bean.getName())) {
                kept.add(bean.getName());
            }
        }
        selectFiles.clear();
        selectFiles.addAll(kept);
        syncCheckState();
        notifyDataSetChanged();
    }

    public List<String> getSelectFiles() {
        return selectFiles;
    }

    public void setSelectFiles(List<String> files) {
        selectFiles.clear();
        selectFiles.addAll(files);
        syncCheckState();
        notifyDataSetChanged();
    }

    public void checkAll(boolean isChecked) {
        selectFiles.clear();
        if (isChecked) {
            for (MissionFileBean bean : names) {
                selectFiles.add(bean.getName());
            }
        }
        syncCheckState();
        notifyDataSetChanged();
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChange(selectFiles.size());
        }
    }

    /** Clears the selection. */
    public void reset() {
        checkAll(false);
    }

    /** Removes the selected files from the list. */
    public void deleteItems() {
        List<MissionFileBean> left = new ArrayList<>();
        for (MissionFileBean bean : names) {
            if (!selectFiles.contains(bean.getName())) {
                left.add(bean);
            }
        }
        names.clear();
        names.addAll(left);
        selectFiles.clear();
        notifyDataSetChanged();
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChange(selectFiles.size());
        }
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    private void syncCheckState() {
        for (MissionFileBean bean : names) {
            bean.setCheckState(selectFiles.contains(bean.getName()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(parent.getContext());
        int padding = ScreenUtils.dip2px(12);
        checkBox.setPadding(padding, padding, padding, padding);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        checkBox.setTextColor(ResourcesUtils.getColor(R.color.white));
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MissionFileBean bean = names.get(position);
        holder.checkBox.setText(bean.getName());
        holder.checkBox.setChecked(selectFiles.contains(bean.getName()));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.checkBox.isChecked();
                bean.setCheckState(checked);
                if (checked) {
                    if (!selectFiles.contains(bean.getName())) {
                        selectFiles.add(bean.getName());
                    }
                } else {
                    selectFiles.remove(bean.getName());
                }
                if (checkChangeListener != null) {
                    checkChangeListener.onCheckChange(selectFiles.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(CheckBox itemView) {
            super(itemView);
            checkBox = itemView;
        }
    }

    public interface CheckChangeListener {
        void onCheckChange(int num);
    }
}
