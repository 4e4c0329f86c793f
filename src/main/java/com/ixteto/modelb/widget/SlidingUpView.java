/*
 * Shows the currently chosen DynamicModeObject as a collapsed row and, on demand, a drop-down list
 * of all choices in a PopupWindow. setDatas must come first: it stores the list and selects its
 * first entry. showUnPressView then inflates the collapsed row with that entry's name and forwards
 * taps to the listener's onClickView. showPopItem empties the frame, opens the popup under an
 * anchor view and fills a RecyclerView with the same list. Choosing an item updates the selection,
 * rebuilds the collapsed row, closes the popup and reports the choice through onItemClick.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.SlidingUpAdapter;
import com.ixteto.modelb.view.aircraft.widget.MissionDropViewListItemDecoration;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class SlidingUpView extends FrameLayout {
    private List<DynamicModeObject> datas;
    private TextView selectTv;
    private View unpressView;
    private View showView;
    private OnPressViewShowListener listener;
    private Context mContext;
    private PopupWindow popupWindow;

    /**
     * The current choice: shown in the collapsed row, passed to the adapter and read by callers
     * through getCutSelectDynamicModeObject.
     */
    private DynamicModeObject cutSelectDynamicModeObject;

    public SlidingUpView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public SlidingUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SlidingUpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * A null list throws here; an empty list keeps the previous selection, which on a new view is
     * null, and showUnPressView then throws when reading its name.
     */
    public void setDatas(List<DynamicModeObject> datas) {
        this.datas = datas;
        if (!this.datas.isEmpty()) {
            this.cutSelectDynamicModeObject = datas.get(0);
        }
    }

    public DynamicModeObject getCutSelectDynamicModeObject() {
        return cutSelectDynamicModeObject;
    }

    public void showUnPressView() {
        // Does nothing before setDatas; removeAllViews runs first so repeated calls do not stack
        // rows.
        if (datas != null) {
            removeAllViews();
            // With attachToRoot true, inflate returns the root, so unpressView is this
            // SlidingUpView itself and the click listener covers the whole view.
            unpressView = LayoutInflater.from(mContext).inflate(R.layout.mission_drop_unpress_view, this, true);
            selectTv = unpressView.findViewById(R.id.orbit_position_select_one_tv);
            selectTv.setText(cutSelectDynamicModeObject.name);
            unpressView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickView();
                    }
                }
            });
        }
    }

    /**
     * size is the number of rows the popup should fit: height is size times mission_btn_A_height,
     * so 4 rows at 40px give a 160px-tall popup, while width is fixed at mission_btn_A_width.
     */
    public void showPopItem(View anchorView, int size) {
        removeAllViews();
        showView = LayoutInflater.from(mContext).inflate(R.layout.waypoint_sliding_drop_press_view, null);
        popupWindow = new PopupWindow(showView);
        popupWindow.setWidth((int) ResourcesUtils.getDimension(R.dimen.mission_btn_A_width));
        popupWindow.setHeight((int) (size * ResourcesUtils.getDimension(R.dimen.mission_btn_A_height)));
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchorView);
        showView.setBackgroundResource(R.drawable.mission_pop_bg);
        RecyclerView rv = showView.findViewById(R.id.mission_drop_rv);
        rv.addItemDecoration(new MissionDropViewListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        SlidingUpAdapter adapter = new SlidingUpAdapter(datas);
        adapter.setOnItemClickListener(new SlidingUpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DynamicModeObject selectKey) {
                cutSelectDynamicModeObject = selectKey;
                // The dismiss listener below runs showUnPressView again; because that method
                // clears the frame first, the second call only rebuilds the same row.
                showUnPressView();
                showView.setBackgroundResource(0);
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemClick(cutSelectDynamicModeObject);
                }
            }
        });
        // Hands the adapter the current selection before the adapter is attached to the list.
        adapter.setCurSelectDynamicModeObject(cutSelectDynamicModeObject);
        rv.setAdapter(adapter);
        // Runs on every close, whether by choosing an item or tapping outside, so the collapsed
        // row always comes back and the popup background is cleared.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showUnPressView();
                showView.setBackgroundResource(0);
            }
        });
    }

    public void setOnItemClickListener(OnPressViewShowListener listener) {
        this.listener = listener;
    }

    public interface OnPressViewShowListener {
        void onItemClick(DynamicModeObject selectObject);

        void onClickView();
    }

    /**
     * Pairs a DynamicTrackMode with the label shown in the collapsed row and in the list.
     */
    public static class DynamicModeObject {
        public DynamicTrackMode dynamicTrackMode;
        public String name;

        public DynamicModeObject(DynamicTrackMode dynamicTrackMode, String name) {
            this.dynamicTrackMode = dynamicTrackMode;
            this.name = name;
        }
    }
}
