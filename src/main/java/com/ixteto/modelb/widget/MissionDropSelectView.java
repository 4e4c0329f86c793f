package com.ixteto.modelb.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.AdvancedItemEnum;
import com.ixteto.modelb.view.aircraft.adpater.MissionDropViewAdapter;
import com.ixteto.modelb.view.aircraft.widget.MissionDropViewListItemDecoration;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of a mission setting: a row shows the selected option (its label, with its icon
 * when icons are given); a tap on it opens the options in a popup below it. Picking one closes
 * the popup, shows it in the row and reports its position to the listener.
 */
public class MissionDropSelectView extends FrameLayout {
    private List<String> datas = new ArrayList<>();
    private List<Integer> imgDatas;
    private AdvancedItemEnum item;
    private int curSelect;
    private TextView selectTv;
    private PopupWindow popupWindow;
    private MissionDropViewAdapter.OnItemClickListener onItemClickListener;

    public MissionDropSelectView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MissionDropSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MissionDropSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View row = LayoutInflater.from(context).inflate(R.layout.mission_drop_unpress_view, this, true);
        selectTv = row.findViewById(R.id.orbit_position_select_one_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    /**
     * The option labels, in the order the listener's positions follow.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas == null ? new ArrayList<String>() : datas;
    }

    /**
     * One icon per label, same order; optional.
     */
    public void setImgData(List<Integer> imgDatas) {
        this.imgDatas = imgDatas;
    }

    /**
     * Shows the options set for the given item. Another item than before starts from its first
     * option; the same item keeps its selection while it is still in the list.
     */
    public void notifyDataChange(AdvancedItemEnum item) {
        if (item != this.item || curSelect >= datas.size()) {
            curSelect = 0;
        }
        this.item = item;
        updateRow();
    }

    public int getCurSelect() {
        return curSelect;
    }

    public void setOnItemClickListener(MissionDropViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void updateRow() {
        boolean hasSelection = curSelect < datas.size();
        selectTv.setText(hasSelection ? datas.get(curSelect) : "");
        int icon = hasSelection && imgDatas != null && curSelect < imgDatas.size() ? imgDatas.get(curSelect) : 0;
        selectTv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    private void showPopup() {
        if (datas.isEmpty() || (popupWindow != null && popupWindow.isShowing())) {
            return;
        }
        View listView = LayoutInflater.from(getContext()).inflate(R.layout.waypoint_sliding_drop_press_view, null);
        listView.setBackgroundResource(R.drawable.mission_pop_bg);
        RecyclerView recyclerView = listView.findViewById(R.id.mission_drop_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MissionDropViewListItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        MissionDropViewAdapter adapter = new MissionDropViewAdapter(datas, imgDatas);
        adapter.setCurSelect(curSelect);
        adapter.setOnItemClickListener(new MissionDropViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                curSelect = pos;
                updateRow();
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        int width = getWidth() > 0 ? getWidth() : (int) ResourcesUtils.getDimension(R.dimen.mission_btn_A_width);
        popupWindow = new PopupWindow(listView, width,
                (int) (datas.size() * ResourcesUtils.getDimension(R.dimen.mission_btn_A_height)), true);
        popupWindow.setOutsideTouchable(true);
        // A background lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(this);
    }
}
