/*
 * Wraps the settings screen: it inflates a layout that holds a vertical list of setting rows and a
 * terms text, and forwards their events to one listener. Rows arrive through setSettingDatas and
 * the adapter shows them. Switch changes and terms clicks are wired only once the view is attached
 * to a window. Each event is passed on only if a listener is set at that moment. The listener
 * field is read on every event, so it can be set before or after attachment.
 */
package com.ixteto.modelb.view.personalcenter.setting.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.personalcenter.setting.adapter.SettingAdapter;
import com.ixteto.modelb.view.personalcenter.setting.bean.SettingBean;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class SettingView extends FrameLayout {
    private OnSettingViewListener mOnSettingViewListener;
    private TextView tvTerms;
    RecyclerView rvSetting;
    SettingAdapter adapter;

    public SettingView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates without a parent and then adds the result as this frame's only child. The list gets
     * a vertical, non-reversed layout and a divider of size 1 that is drawn after the last row
     * too.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_personal_center_setting, null);
        tvTerms = view.findViewById(R.id.tv_terms);
        rvSetting = view.findViewById(R.id.rv_setting_list);
        rvSetting.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        rvSetting.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(ResourcesUtils.getColor(R.color.black_20)).size(1)
                .showLastDivider().build());
        adapter = new SettingAdapter();
        rvSetting.setAdapter(adapter);
        addView(view);
    }

    /**
     * Callbacks are wired here, on each attach, rather than in the constructor, so nothing is
     * forwarded while the view is detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setListener();
    }

    private void setListener(){
        adapter.setSlidingSwitchListener(new SettingAdapter.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(IxtetoSlidingSwitch view, int position, boolean isCheck) {
                if (mOnSettingViewListener != null) {
                    mOnSettingViewListener.onCheckChanged(view,position,isCheck);
                }
            }
        });

        tvTerms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSettingViewListener != null) {
                    mOnSettingViewListener.onTermsClick(view);
                }
            }
        });
    }

    /**
     * Hands the whole list to the adapter and then redraws every row; there is no per-item update.
     */
    public void setSettingDatas(List<SettingBean> settingList){
        adapter.setDataList(settingList);
        adapter.notifyDataSetChanged();
    }

    public void setSettingViewListener(OnSettingViewListener onSettingViewListener) {
        mOnSettingViewListener = onSettingViewListener;
    }

    public interface OnSettingViewListener {
        void onCheckChanged(IxtetoSlidingSwitch view, int position, boolean isCheck);
        void onTermsClick(View v);
    }
}
