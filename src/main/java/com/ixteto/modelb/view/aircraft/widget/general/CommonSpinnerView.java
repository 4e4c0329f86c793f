/*
 * A dropdown selector: a title TextView shows the chosen string, and tapping it opens a
 * PopupWindow holding a RecyclerView driven by CommonSpinnerAdapter. mItemList is the source list.
 * setItemList copies it into the adapter and reapplies mSelectedIndex, and setText highlights the
 * matching row. A row tap dismisses the popup, updates the title and highlight, then notifies both
 * listener types. The popup is capped at four rows by default, and in cover mode it is placed over
 * the title, or moved up when it would run past the visible window.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * @describe: 公共SpinnerView
 */
public class CommonSpinnerView extends FrameLayout {
    @BindView(R.id.common_spinner_title)
    TextView mTitleTv;

    @BindView(R.id.spinner_view_layout)
    LinearLayout mMainLayout;

    /**
     * 设置数据源
     */
    private final List<String> mItemList = new ArrayList<>();
    /**
     * 选中的索引 默认为第一个
     */
    private int mSelectedIndex = 0;
    /**
     * 监听 Listener
     */
    private SpinnerViewListener mSpinnerViewListener;
    private OnItemSelectedListener mItemSelectedListener;
    /**
     * 下拉Popup Window
     */
    private PopupWindow mPopupWindow;
    /**
     * mPopupWindow是否需要覆盖Title。
     */
    private boolean isCover = true;

    private boolean mEnableSelect = true;

    private CommonSpinnerAdapter mAdapter;

    /**
     * Row height in pixels, used for the popup size and its upward shift. It starts from the
     * aircraft_setting_spinner_height dimension.
     */
    private int mItemHeight;

    /**
     * Stored only; the visible effect is the minimum width set on mMainLayout.
     */
    private int mItemWidth;
    //PopupWindow的最大高度
    private int mPopupWindowMaxHeight;
    //PopupWindow的高度
    private int mPopupWindowHeight;

    public CommonSpinnerView(@NonNull Context context) {
        this(context, null);
    }

    public CommonSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.common_spinner_view, this, true);
        ButterKnife.bind(this, view);

        mItemHeight = (int) context.getResources().getDimension(R.dimen.aircraft_setting_spinner_height);
        // Four rows: with a 40 px item height the popup is capped at 160 px.
        mPopupWindowMaxHeight =mItemHeight*4;
        // Must run before any setter, since setItemHeight, setItemList, setText and setTextSize
        // all use mAdapter, which is created here.
        initPopupWindow();
    }

    public void setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
        // Also replaces any value set through setDropdownMaxHeight with four rows.
        mPopupWindowMaxHeight =mItemHeight*4;
        // The adapter uses this height on its next bind; no refresh is requested here.
        mAdapter.setItemHeight(mItemHeight);
        mTitleTv.getLayoutParams().height = mItemHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.mItemWidth = itemWidth;
        mMainLayout.setMinimumWidth(itemWidth);
    }

    @OnClick(R.id.common_spinner_title)
    void onTitleClick() {
        if (mEnableSelect) {
            // A second tap on the title closes an open popup.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                showPopupView();
            }
        }
    }

    public void showPopupView() {
        int POPUP_ITEMS = 4;
        // The popup width follows the title's measured width, so it is zero if the title has not
        // been measured yet.
        int popWindowWidth = mTitleTv.getMeasuredWidth();
        // Full list height before the cap, e.g. 6 items at 40 px gives 240. setDropdownHeight
        // turns it into the popup height through calculatePopupWindowHeight.
        int popWindowHeight = mItemList.size() * mItemHeight;
        mPopupWindow.setWidth(popWindowWidth);
        setDropdownHeight(popWindowHeight);
        // curWindowHeight only decides whether the popup fits below the title's top.
        int curWindowHeight=popWindowHeight;
        if(popWindowHeight>mPopupWindowMaxHeight){
            curWindowHeight=mPopupWindowMaxHeight;
        }
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);

        if (isCover) {
            int[] speedLocation = new int[2];
            // Screen coordinates are compared with the visible display frame, while the window
            // coordinates are what gets passed to showAtLocation.
            mTitleTv.getLocationOnScreen(speedLocation);

            int[] speedLocations = new int[2];
            mTitleTv.getLocationInWindow(speedLocations);

            // Example: with the title at screen y 700, a visible bottom of 800 and a 160 px popup,
            // 860 exceeds 800, so the popup is moved up.
            if (speedLocation[1] + curWindowHeight > rect.bottom) {
                // The shift is min(size, 4) rows. With 6 items at 40 px and a view height of 40,
                // the top goes to windowY + 40 - 160, so the popup's bottom lines up with this
                // view's bottom.
                if(mItemList.size()<=POPUP_ITEMS){
                    POPUP_ITEMS=mItemList.size();
                }
                mPopupWindow.showAtLocation(mTitleTv, Gravity.NO_GRAVITY, speedLocations[0], speedLocations[1] + getHeight() - mItemHeight * POPUP_ITEMS);
            } else {
                // Otherwise the popup opens with its top on the title's top, covering it.
                mPopupWindow.showAtLocation(mTitleTv, Gravity.NO_GRAVITY, speedLocations[0], speedLocations[1]);
            }
        } else {
            mPopupWindow.showAsDropDown(mTitleTv);
        }

    }

    public void setCover(boolean enable) {
        isCover = enable;
    }

    /**
     * 设置列表项
     *
     * @param itemList
     */
    public void setItemList(List<String> itemList) {
        // The passed list is copied, so later changes to it are not seen, and a null list throws.
        mItemList.clear();
        mItemList.addAll(itemList);

        mAdapter.setDataList(mItemList);
        mAdapter.notifyDataSetChanged();
        // The old index is reused against the new list. If it is out of range, the title and
        // highlight keep their previous state.
        setSelectedIndex(mSelectedIndex);
    }

    /**
     * Same steps as setSelectedIndex: the index is stored even when out of range, but the title
     * changes only for a valid index.
     */
    public void selectIndex(int index) {
        mSelectedIndex = index;
        if (index >= 0 && index < mItemList.size()) {
            setText(mItemList.get(index));
        }
    }

    /**
     * 设置选中的索引
     *
     * @param index
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        if (index >= 0 && index < mItemList.size()) {
            setText(mItemList.get(index));
        }
    }

    /**
     * 设置Text
     * @param text
     */
    public void setText(String text) {
        mTitleTv.setText(text);
        // The highlight comes from indexOf, so the first duplicate wins and text not in the list
        // gives -1, which highlights no row. mSelectedIndex is left unchanged.
        mAdapter.setCurrentIndex(mItemList.indexOf(text));
        mAdapter.notifyDataSetChanged();
    }

    public void setText(@StringRes int textId) {
        mTitleTv.setText(textId);
        // Same lookup, comparing the resolved string resource with the list entries.
        mAdapter.setCurrentIndex(mItemList.indexOf(ResourcesUtils.getString(textId)));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the last index passed to selectIndex or setSelectedIndex, or reused by setItemList.
     * Row taps report through the listeners instead.
     */
    public int getSelectIndex() {
        return mSelectedIndex;
    }

    public String getText() {
        return mTitleTv.getText().toString().trim();
    }

    public void updateTitle(String text) {
        // Changes only the title text; the row highlight and mSelectedIndex stay as they were.
        mTitleTv.setText(text);
    }

    public void setEnableSelect(boolean enableSelect) {
        // When false, onTitleClick ignores taps and the title turns gray. A popup that is already
        // open stays open.
        mEnableSelect = enableSelect;
        mTitleTv.setTextColor(enableSelect ? ResourcesUtils.getColor(R.color.blue_0091ff) : ResourcesUtils.getColor(R.color.gray_979797));
        mMainLayout.setBackground(enableSelect ? ResourcesUtils.getDrawable(R.drawable.setting_spinner_bg) : ResourcesUtils.getDrawable(R.drawable.setting_spinner_bg));
    }

    /**
     * 初始化PopupWindow,即下拉Spinner
     */
    private void initPopupWindow() {
        //上下文
        Context context = getContext();
        // 列表项布局View
        View showView = LayoutInflater.from(context).inflate(R.layout.sliding_drop_press_view, null);
        showView.setBackgroundResource(R.drawable.setting_spinner_bg);
        RecyclerView recyclerView = (RecyclerView) showView.findViewById(R.id.mission_drop_rv);
        recyclerView.addItemDecoration(new MissionDropViewListItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonSpinnerAdapter(mItemList);
        // Runs for each row tap. The position matches mItemList because the adapter's list is
        // filled from the same items.
        mAdapter.setOnItemClickListener(position -> {
            mPopupWindow.dismiss();
            mTitleTv.setText(mItemList.get(position));
            mAdapter.setCurrentIndex(position);
            mAdapter.notifyDataSetChanged();
            // SpinnerViewListener gets the position and OnItemSelectedListener gets the position
            // and text. Either may be unset.
            if (mSpinnerViewListener != null)
                mSpinnerViewListener.onSelectPosition(position);
            if (mItemSelectedListener != null) {
                mItemSelectedListener.onItemSelected(position, mItemList.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        //设置SpinnerPopWindow
        mPopupWindow = new PopupWindow(showView);
        //设置PopupWindow消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//防止点击屏幕其它地方不能消失
    }

    /**
     * 设置监听Listener
     *
     * @param cellSpinnerViewListener SpinnerViewListener
     */
    public void setSpinnerViewListener(SpinnerViewListener cellSpinnerViewListener) {
        mSpinnerViewListener = cellSpinnerViewListener;
    }

    public void setDropdownMaxHeight(int maxHeight) {
        this.mPopupWindowMaxHeight = maxHeight;
        // Applies at once, but the next showPopupView recomputes the height anyway.
        mPopupWindow.setHeight(calculatePopupWindowHeight());
    }

    public void setDropdownHeight(int height) {
        this.mPopupWindowHeight = height;
        mPopupWindow.setHeight(calculatePopupWindowHeight());
    }

    private int calculatePopupWindowHeight() {
        // Stays WRAP_CONTENT when mAdapter is null or no case below applies.
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mAdapter != null) {
            // Uses the dimension resource rather than mItemHeight, so a custom row height does not
            // change this total.
            float totalHeight = mAdapter.getItemCount() * getResources().getDimension(R.dimen.aircraft_setting_spinner_height);
            // Example: 6 rows at 40 px give 240, which is more than 160, so the cap of 160 wins. A
            // max of 0 or less turns the cap off.
            if (mPopupWindowMaxHeight > 0 && totalHeight > mPopupWindowMaxHeight) {
                popupHeight = mPopupWindowMaxHeight;
            } else if (mPopupWindowHeight != ViewGroup.LayoutParams.MATCH_PARENT
                    && mPopupWindowHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Example: 3 rows give 120, so a requested 120 is used. A request above the total
                // leaves WRAP_CONTENT.
                if (mPopupWindowHeight <= totalHeight) {
                    popupHeight = mPopupWindowHeight;
                }
            }
        }
        return popupHeight;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    /**
     * 设置文字大小
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        // The size is in pixels for both the title and the rows, and rows pick it up only when new
        // holders are created.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mAdapter.setTextSize(textSize);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String text);
    }

    /**
     * SpinnerView Listener 索引 -> 监听器
     */
    public interface SpinnerViewListener {
        void onSelectPosition(int position);
    }

}
