/*
 * Builds a grid of mode tiles from a list of ModelChoiceModule and reports which tile was clicked.
 * onCreateViewHolder reads the parent RecyclerView's current size and stores a cell size and an
 * image size in fields that every later onBindViewHolder reuses. Binding sizes the cell, places
 * the content by column and sets the background by position. It then fills the icon and title from
 * the module at that position. A click on the background sends that module's ModuleType to the
 * listener given to setOnModelChoiceListener, with isExecuting false and onCancel true.
 */
package com.ixteto.modelb.view.modelchoice.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.modelchoice.engine.ModelChoiceModule;
import com.ixteto.modelb.view.modelchoice.interfaces.OnModelChoiceChildListener;
import com.ixteto.modelb.view.personalcenter.userinfo.interfaces.OnNoContinuousClickListener;

import java.util.List;

/**
 *
 * 功能：智能模式选择
 */

public class ModelChoiceRecyclerAdapter extends RecyclerView.Adapter<ModelChoiceRecyclerAdapter.ModelChoiceImageViewHolder> {

    private final Activity mActivity;
    private final List<ModelChoiceModule> mModelChoiceModuleList;
    /**
     * Can be null, so the click handler checks it before each call; ModelChoiceChildFragment sets
     * it to itself and clears it in onDestroy.
     */
    private OnModelChoiceChildListener onModelChoiceChildListener;
    /**
     * Written on every onCreateViewHolder and read on every bind, so all tiles bound after the
     * last holder creation share one size; a parent not yet laid out reports 0 here.
     */
    private int parentWidth;
    private int parentHeight;
    private int ivWidth;
    private int ivHeight;

    public void setOnModelChoiceListener(OnModelChoiceChildListener listener) {
        onModelChoiceChildListener = listener;
    }

    public ModelChoiceRecyclerAdapter(Activity activity, List<ModelChoiceModule> moduleList) {
        mActivity = activity;
        mModelChoiceModuleList = moduleList;
    }

    @Override
    public ModelChoiceImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        // The image takes 31% of the parent width at a 487:281 aspect. For a 1000x400 parent:
        // width 310, height 310*281/487 = 178, and 400 is not below 356, so these stand.
        ivWidth = parentWidth * 31 / 100;
        ivHeight = ivWidth * 281 / 487;
        // When two image rows would not fit, the height becomes half the parent minus 40 and the
        // width follows the same aspect. For a 1000x300 parent: height 110, width 110*487/281 =
        // 190.
        if (parentHeight < ivHeight * 2) {
            ivHeight = parentHeight / 2 - 40;
            ivWidth = ivHeight * 487 / 281;
        }
        return new ModelChoiceImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_choice_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(final ModelChoiceImageViewHolder holder, final int position) {

        RecyclerView.LayoutParams pp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Each cell is a third of the parent width and half its height, so three columns and two
        // rows fill the parent.
        pp.width = parentWidth / 3;
        pp.height = parentHeight / 2;
        holder.itemView.setLayoutParams(pp);

        //处理content的位置
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout_content.getLayoutParams();
        // Holders are recycled, so alignment rules left from an earlier position are cleared (a
        // verb of 0 removes a rule) before this column's rules are added.
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        // The column within a row of three chooses the alignment: 0 to the left edge, 1 centred, 2
        // to the right edge, each centred vertically.
        switch (position % 3) {
            case 0:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 1:
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 2:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
        }
        holder.layout_content.setLayoutParams(lp);

        //背景图的尺寸保持一致
        RelativeLayout.LayoutParams ivp = (RelativeLayout.LayoutParams) holder.model_choice_bg.getLayoutParams();
        // The background and the icon get the same computed size, so every tile's image area
        // matches.
        ivp.width = ivWidth;
        ivp.height = ivHeight;
        holder.model_choice_bg.setLayoutParams(ivp);

        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) holder.model_choice_icon.getLayoutParams();
        iconLp.width = ivWidth;
        iconLp.height = ivHeight;
        holder.model_choice_icon.setLayoutParams(iconLp);

        // Only positions 0 to 5 set a background here; a tile at a higher position keeps whatever
        // background its view already had.
        switch (position) {
            case 0:
                holder.model_choice_bg.setBackgroundResource(R.drawable.selector_choice_model_01);
                break;
            case 1:
                holder.model_choice_bg.setBackgroundResource(R.drawable.selector_choice_model_02);
                break;
            case 2:
                holder.model_choice_bg.setBackgroundResource(R.drawable.selector_choice_model_03);
                break;
            case 3:
                holder.model_choice_bg.setBackgroundResource(R.drawable.selector_choice_model_04);
                break;
            case 4:
                holder.model_choice_bg.setBackgroundResource(R.drawable.selector_choice_model_05);
                break;
            case 5:
                holder.model_choice_bg.setBackgroundResource(R.drawable.selector_choice_model_06);
                break;
        }
        holder.model_choice_icon.setBackgroundResource(mModelChoiceModuleList.get(position).getImageId());
        holder.model_choice_txt.setText(mModelChoiceModuleList.get(position).getTitle());
        // position is captured when the item is bound, and the click looks up the module at that
        // index when it fires.
        holder.model_choice_bg.setOnClickListener(new OnNoContinuousClickListener() {
            @Override
            public void onNoContinuousClick(View v) {
                if (onModelChoiceChildListener != null) {
                    onModelChoiceChildListener.onModuleTypeSelect(mModelChoiceModuleList.get(position).getModuleType(), false, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items rather than failing.
        return mModelChoiceModuleList == null ? 0 : mModelChoiceModuleList.size();
    }

    /**
     * Caches the four child views of a tile, found once per inflated item, so binding does not
     * search the layout again.
     */
    class ModelChoiceImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_content;
        ImageView model_choice_bg;
        ImageView model_choice_icon;
        TextView model_choice_txt;

        public ModelChoiceImageViewHolder(View view) {
            super(view);
            layout_content = view.findViewById(R.id.layout_content);
            model_choice_bg = view.findViewById(R.id.model_choice_bg);
            model_choice_icon = view.findViewById(R.id.model_choice_icon);
            model_choice_txt = view.findViewById(R.id.model_choice_txt);
        }
    }
}
