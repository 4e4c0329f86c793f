/*
 * A dropdown selector for waypoint settings. The constructor inflates the layout, binds the title
 * and its container, and builds one PopupWindow whose RecyclerView adapter reads this view's own
 * item list. Tapping the title opens or closes that popup. Picking a row closes it, copies the row
 * text into the title, moves the adapter highlight and calls both optional listeners. Call
 * setItemList before any index setter, because an index is shown only when it falls inside the
 * list; popup height is recomputed from the item count each time it opens.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.MissionDropViewListItemDecoration;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner made of a title TextView that opens a PopupWindow list below or over itself. The
 * highlighted row is set by matching text, and the stored index is set through selectIndex or
 * setSelectedIndex.
 */
public class WaypointCommonSpinnerView extends FrameLayout {

    @BindView(R.id.spinner_view_layout)
    LinearLayout mMainLayout;

    @BindView(R.id.common_spinner_title)
    TextView mTitleTv;

    /**
     * Created in initPopupWindow from the constructor, so the setters that use it can run any time
     * after construction.
     */
    private CommonSpinnerAdapter mAdapter;

    /**
     * Final and refilled in place by setItemList, so the adapter and the row-click lambda always
     * read the same list object.
     */
    private final List<String> mItemList = new ArrayList<String>();

    /**
     * Written only by selectIndex and setSelectedIndex. A row tap in the popup does not update it,
     * so getSelectIndex returns the last value set in code.
     */
    private int mSelectedIndex = 0;

    private PopupWindow mPopupWindow;

    private SpinnerViewListener mSpinnerViewListener;

    private OnItemSelectedListener mItemSelectedListener;

    /**
     * Cap for the popup height, four rows by default; zero or less turns the cap off in
     * calculatePopupWindowHeight.
     */
    private int mPopupWindowMaxHeight;
    /**
     * Requested popup height; -1 and -2 (the MATCH_PARENT and WRAP_CONTENT constants) are ignored
     * by calculatePopupWindowHeight.
     */
    private int mPopupWindowHeight;
    /**
     * True lays the popup over the title; false drops it below the title.
     */
    private boolean isCover = true;

    /**
     * When false, onTitleClick ignores taps.
     */
    private boolean mEnableSelect = true;
    private int mItemWidth;
    private int mItemHeight;

    public WaypointCommonSpinnerView(@NonNull Context context) {
        this(context, null);
    }

    public WaypointCommonSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaypointCommonSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.waypoint_common_spinner_view, this, true);
        ButterKnife.bind(this, view);
        // Item height comes from a dimension cast down to int, and the cap is four rows: a 56 px
        // item gives a 224 px cap.
        mItemHeight = (int) context.getResources().getDimension(R.dimen.common_28dp);
        mPopupWindowMaxHeight = mItemHeight * 4;
        initPopupWindow();
    }

    /**
     * Keeps the four-row cap in step with the new height; the popup's own height is set again the
     * next time showPopupView runs.
     */
    public void setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
        mPopupWindowMaxHeight = mItemHeight * 4;
        mAdapter.setItemHeight(mItemHeight);
        mTitleTv.getLayoutParams().height = mItemHeight;
    }

    /**
     * Sets the container's minimum width; the popup width still follows the title's measured
     * width.
     */
    public void setItemWidth(int width) {
        this.mItemWidth = width;
        mMainLayout.setMinimumWidth(width);
    }

    @OnClick(R.id.common_spinner_title)
    void onTitleClick() {
        // A second tap while the popup is open closes it instead of reopening it.
        if (mEnableSelect) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                showPopupView();
            }
        }
    }

    /**
     * Reads the title's measured width, so the title must already be laid out or the popup gets
     * zero width. The requested height is item count times item height, trimmed by
     * calculatePopupWindowHeight.
     */
    public void showPopupView() {
        int maxVisibleItems = 4;
        int widthPx = mTitleTv.getMeasuredWidth();
        int curHeightPx = mItemList.size() * mItemHeight;

        mPopupWindow.setWidth(widthPx);
        setDropdownHeight(curHeightPx);
        // Visible height used for the overflow test: 6 items of 50 px give 300, which a 200 px cap
        // cuts to 200.
        final int curWindowHeight = curHeightPx > mPopupWindowMaxHeight ? mPopupWindowMaxHeight : curHeightPx;
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        if (isCover) {
            int[] screenLocation = new int[2];
            mTitleTv.getLocationOnScreen(screenLocation);
            int[] windowLocation = new int[2];
            mTitleTv.getLocationInWindow(windowLocation);

            if (screenLocation[1] + curWindowHeight > rect.bottom) {//如果弹出超过屏幕范围，则上移
                // When the popup would cross the bottom of the visible frame, it is moved up so
                // its bottom meets this view's bottom. Its top is windowY + view height -
                // itemHeight * min(size, 4): windowY 900, height 50, 3 items of 50 px gives 900 +
                // 50 - 150 = 800.
                maxVisibleItems = mItemList.size() <= maxVisibleItems ? mItemList.size() : maxVisibleItems;
                mPopupWindow.showAtLocation(mTitleTv, Gravity.NO_GRAVITY, windowLocation[0], windowLocation[1] + this.getHeight() - mItemHeight * maxVisibleItems);
            } else {
                // The popup's top-left corner sits on the title's window position, so it covers
                // the title.
                mPopupWindow.showAtLocation(mTitleTv, Gravity.NO_GRAVITY, windowLocation[0], windowLocation[1]);
            }
        } else {
            mPopupWindow.showAsDropDown(mTitleTv);
        }
    }

    public void setCover(boolean isCover) {
        this.isCover = isCover;
    }

    /**
     * Copies the entries into the owned list and redraws. It then applies the stored index again,
     * so the title shows whatever entry now sits at that index.
     */
    public void setItemList(List<String> itemList) {
        this.mItemList.clear();
        this.mItemList.addAll(itemList);
        mAdapter.setDataList(mItemList);
        mAdapter.notifyDataSetChanged();
        setSelectedIndex(this.mSelectedIndex);
    }

    /**
     * An index outside 0..size-1, such as -1, is still stored, but the title and highlight stay as
     * they were.
     */
    public void selectIndex(int index) {
        this.mSelectedIndex = index;
        if (index >= 0 && index < mItemList.size()) {
            //show text
            setText(mItemList.get(index));
        }
    }

    /**
     * set selected item at index, should called after call {@link #setItemList(List)}
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        if (index >= 0 && index < mItemList.size()) {
            //show text
            setText(mItemList.get(index));
        }
    }

    /**
     * The highlight follows the first entry equal to text. Duplicates match the earlier row, and
     * text missing from the list passes -1. mSelectedIndex is left alone.
     */
    public void setText(String text) {
        mTitleTv.setText(text);
        mAdapter.setCurrentIndex(mItemList.indexOf(text));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The resource is resolved to a string so the row can be found by its text.
     */
    public void setText(@StringRes int textId) {
        mTitleTv.setText(textId);
        mAdapter.setCurrentIndex(mItemList.indexOf(ResourcesUtils.getString(textId)));
        mAdapter.notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectedIndex;
    }

    /**
     * Returns the trimmed title, which may differ from the list entry if that entry has spaces at
     * either end.
     */
    public String getText() {
        return mTitleTv.getText().toString().trim();
    }

    /**
     * Changes only the shown title and leaves the adapter highlight and stored index unchanged.
     */
    public void updateTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * When disabled, the text turns gray, the background changes and an open popup is closed,
     * because onTitleClick would no longer close it.
     */
    public void setEnableSelect(boolean enable) {
        mEnableSelect = enable;
        mTitleTv.setTextColor(mEnableSelect ? ResourcesUtils.getColor(R.color.white) : ResourcesUtils.getColor(R.color.gray_979797));
        mMainLayout.setBackground(mEnableSelect ? ResourcesUtils.getDrawable(R.drawable.mission_btn_bg) : ResourcesUtils.getDrawable(R.drawable.waypoint_setting_spinner_bg));
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void initPopupWindow() {
        View showView = LayoutInflater.from(getContext()).inflate(R.layout.waypoint_sliding_drop_press_view, null);
        showView.setBackgroundResource(R.drawable.mission_pop_bg);

        RecyclerView recyclerView = showView.findViewById(R.id.mission_drop_rv);
        recyclerView.addItemDecoration(new MissionDropViewListItemDecoration(getContext(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new CommonSpinnerAdapter(mItemList);
        // Order on tap: close the popup, set the title, move the highlight, then call
        // SpinnerViewListener before OnItemSelectedListener.
        mAdapter.setOnItemClickListener(position -> {
            mPopupWindow.dismiss();
            mTitleTv.setText(mItemList.get(position));
            mAdapter.setCurrentIndex(position);
            mAdapter.notifyDataSetChanged();
            if (mSpinnerViewListener != null) {
                mSpinnerViewListener.onSelectPosition(position);
            }
            if (mItemSelectedListener != null) {
                mItemSelectedListener.onItemSelected(position, mItemList.get(position));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        // Created without a size; showPopupView sets the width and height each time it opens.
        mPopupWindow = new PopupWindow(showView);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setSpinnerViewListener(SpinnerViewListener cellSpinnerViewListener) {
        mSpinnerViewListener = cellSpinnerViewListener;
    }

    /**
     * Applies the new cap at once; showPopupView recomputes the height again before showing.
     */
    public void setDropdownMaxHeight(int height) {
        mPopupWindowMaxHeight = height;
        mPopupWindow.setHeight(calculatePopupWindowHeight());
    }

    public void setDropdownHeight(int height) {
        mPopupWindowHeight = height;
        mPopupWindow.setHeight(calculatePopupWindowHeight());
    }

    /**
     * Returns WRAP_CONTENT (-2) unless the cap or the requested height applies. The list height
     * uses the fixed dimension, not mItemHeight. With a 56 px dimension and 6 items the list is
     * 336 px, so a 224 px cap wins. With 3 items (168 px) a request of 168 is used, but a request
     * of 200 exceeds the list and falls back to -2.
     */
    private int calculatePopupWindowHeight() {
        int popupHeight = -2;
        if (mAdapter != null) {
            float listViewHeight = mAdapter.getItemCount() * getResources().getDimension(R.dimen.common_28dp);
            if (mPopupWindowMaxHeight > 0 && listViewHeight > mPopupWindowMaxHeight) {
                popupHeight = mPopupWindowMaxHeight;
            } else if (mPopupWindowHeight != -1 && mPopupWindowHeight != -2 && mPopupWindowHeight <= listViewHeight) {
                popupHeight = mPopupWindowHeight;
            }
        }
        return popupHeight;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mItemSelectedListener = listener;
    }

    /**
     * The size is in pixels and goes to both the title and the adapter rows.
     */
    public void setTextSize(float size) {
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mAdapter.setTextSize(size);
    }

    /**
     * Called on a row tap with the row position only.
     */
    public interface SpinnerViewListener {
        void onSelectPosition(int position);
    }

    /**
     * Called on a row tap, after SpinnerViewListener, with the position and the row text.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, String text);
    }

}
