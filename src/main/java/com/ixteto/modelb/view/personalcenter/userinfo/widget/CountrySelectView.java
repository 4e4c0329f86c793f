/*
 * Scrollable country list in a frame: setCountryInfo hands the entries and index letters to the
 * adapter and keeps the entry list, which the scroll callback and selection update read. When
 * attached to a window it wires item clicks and scroll-state changes to the host's listener,
 * passing the clicked view's integer tag or the name of the first visible entry. Hosts call
 * scrollToLetter or scrollToPosition to jump the list so the target row sits at the top.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.personalcenter.userinfo.adapter.CountrySelectAdapter;
import com.ixteto.modelb.view.personalcenter.userinfo.adapter.UserInfoAdapter;
import com.ixteto.modelb.view.personalcenter.userinfo.bean.CountryLetter;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class CountrySelectView extends FrameLayout {

    private RecyclerView rvCountryList;
    private LinearLayoutManager linearLayoutManager;
    private CountrySelectAdapter countrySelectAdapter;
    private OnCountrySelectViewListener mOnCountrySelectViewListener;
    private RecyclerView.OnScrollListener mScrollListener;

    public CountrySelectView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CountrySelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CountrySelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent and then added to this frame, so the layout's root becomes the
        // single child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_personal_center_country_select, null);
        rvCountryList = view.findViewById(R.id.rv_country_list);
        linearLayoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        rvCountryList.setLayoutManager(linearLayoutManager);
        rvCountryList.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(context)
                .color(ResourcesUtils.getColor(R.color.black_20))
                .size(1)
                .showLastDivider()
                .build());
        countrySelectAdapter = new CountrySelectAdapter(getContext());
        rvCountryList.setAdapter(countrySelectAdapter);
        addView(view);
    }

    /**
     * Must run before any scroll or notifyUpdateSelectItem, since both read the stored list.
     */
    public void setCountryInfo(List<CountryLetter> countryLetterList, List<String> letterList) {
        mCountryLetterList = countryLetterList;
        countrySelectAdapter.setCountryList(countryLetterList);
        countrySelectAdapter.setLetterList(letterList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setListener();
    }

    private void setListener() {
        countrySelectAdapter.setOnItemClickListener(new UserInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (mOnCountrySelectViewListener != null) {
                    // Only Integer tags are forwarded; a view without one is ignored.
                    if (view.getTag() instanceof Integer) {
                        mOnCountrySelectViewListener.onItemClick((int) view.getTag());
                    }
                }
            }
        });
        // Removing the previous scroll listener first keeps repeated attachments from stacking
        // duplicate callbacks.
        rvCountryList.removeOnScrollListener(mScrollListener);
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnCountrySelectViewListener != null) {
                    // Reports the country name of the top visible row at every scroll-state
                    // change, including the move to idle.
                    mOnCountrySelectViewListener.onScrollStateChanged(mCountryLetterList.get(linearLayoutManager.findFirstVisibleItemPosition()).getCountryName());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        rvCountryList.addOnScrollListener(mScrollListener);
    }

    private List<CountryLetter> mCountryLetterList;

    /**
     * Marks as selected only the entry whose list index equals position and clears all others,
     * e.g. position 2 selects the third entry and -1 clears every entry; the whole list is then
     * handed back to the adapter.
     */
    public void notifyUpdateSelectItem(int position) {
        for (CountryLetter cl : mCountryLetterList) {
            if (mCountryLetterList.indexOf(cl) == position) {
                cl.setSelected(true);
            } else {
                cl.setSelected(false);
            }
        }
        countrySelectAdapter.setCountryList(mCountryLetterList);
    }

    public void scrollToLetter(String letter) {
        int position = countrySelectAdapter.getScrollPosition(letter);
        // Offset 0 puts the row for the letter at the top edge; the position comes from the
        // adapter's lookup.
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void scrollToPosition(int position) {
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void setOnCountrySelectViewListener(OnCountrySelectViewListener onCountrySelectViewListener) {
        mOnCountrySelectViewListener = onCountrySelectViewListener;
    }

    public interface OnCountrySelectViewListener {

        void onItemClick(int position);

        /**
         * Given the name of the first visible entry when the scroll state changes.
         */
        void onScrollStateChanged(String letter);

    }

}
