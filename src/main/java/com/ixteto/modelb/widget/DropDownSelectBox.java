/*
 * Wraps a PopupWindow that holds a vertical RecyclerView list of strings and works as a drop-down
 * picker. Each constructor builds the list and its adapter, marks selectPosition as the selected
 * row, and sends the adapter's row clicks to the listener given to setOnItemSelectListener.
 * Callers open it with showAsDropDown or showAtLocation. The showAtLocation path also ties the
 * popup to its parent view, so the popup closes itself when that view leaves the window.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.AircraftBindingSettingPopCommonAdapter;
import com.ixteto.modelb.view.aircraft.adpater.AircraftSettingPopCommonAdapter;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;

import java.util.List;

public class DropDownSelectBox {

    private final PopupWindow popupWindow;
    /**
     * Receives the clicked row's position. It must be set before any row is tapped, because both
     * click handlers call it without a null check.
     */
    private OnSelectBoxItemClickListener mOnItemClickListener;

    /**
     * Makes the popup a quarter of the real screen width, e.g. 600 px on a 2400 px wide screen. It
     * uses the tinted divider and the popup animation style, and lists the items through
     * AircraftSettingPopCommonAdapter.
     */
    public DropDownSelectBox(Context context, List<String> mList, int selectPosition) {
        View view = View.inflate(context, R.layout.popupwindow_setting_selector_common_view, null);
        popupWindow = new PopupWindow(view, ScreenUtils.getScreenRealWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rvList = view.findViewById(R.id.rv_list_pop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        final HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .color(ResourcesUtils.getColor(R.color.aircraft_setting_divider)).build();
        rvList.addItemDecoration(decoration);
        AircraftSettingPopCommonAdapter adapter = new AircraftSettingPopCommonAdapter(mList, selectPosition);
        rvList.setAdapter(adapter);
        popupWindow.setAnimationStyle(R.style.pop_anim_style);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The adapter's position is passed on unchanged as the index into mList.
        adapter.setOnItemClickListener(position -> {
            DropDownSelectBox.this.mOnItemClickListener.onItemClick(position);
        });
    }

    /**
     * Builds the same list popup with a width chosen by the caller, the default divider, no
     * animation style and AircraftBindingSettingPopCommonAdapter.
     */
    public DropDownSelectBox(Context context, List<String> mList, int selectPosition, int width) {
        View view = View.inflate(context, R.layout.popupwindow_setting_selector_common_view, null);
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rvList = view.findViewById(R.id.rv_list_pop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        final HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context).build();
        rvList.addItemDecoration(decoration);
        AircraftBindingSettingPopCommonAdapter adapter = new AircraftBindingSettingPopCommonAdapter(mList, selectPosition);
        rvList.setAdapter(adapter);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        adapter.setOnItemClickListener(position -> DropDownSelectBox.this.mOnItemClickListener.onItemClick(position));
    }

    /**
     * Returns the quarter-screen width the three-argument constructor uses, computed again on each
     * call. It does not read the popup's actual width.
     */
    public int getPopWidth() {
        return ScreenUtils.getScreenRealWidth() / 4;
    }

    /**
     * Shows only while parent is attached to a window; otherwise the call does nothing.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (parent.isAttachedToWindow()) {
            popupWindow.showAtLocation(parent, gravity, x, y);
            // Removing before adding keeps a single registration of the detach listener when this
            // method is called more than once.
            parent.removeOnAttachStateChangeListener(mDetachListener);
            parent.addOnAttachStateChangeListener(mDetachListener);
            // Unregisters the detach listener when the popup closes by any route, so parent no
            // longer refers to this box.
            popupWindow.setOnDismissListener(() -> parent.removeOnAttachStateChangeListener(mDetachListener));
        }
    }

    private final View.OnAttachStateChangeListener mDetachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Removes itself first and then dismisses a showing popup, so the popup does not stay
            // open after its parent view has gone.
            v.removeOnAttachStateChangeListener(this);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };

    public void showAsDropDown(View mAnchor) {
        popupWindow.showAsDropDown(mAnchor);
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset, int gravity) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }

    /**
     * Dismisses only when the popup is showing, so calling this on a hidden popup does nothing.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnItemSelectListener(OnSelectBoxItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnSelectBoxItemClickListener {
        void onItemClick(int position);
    }
}
