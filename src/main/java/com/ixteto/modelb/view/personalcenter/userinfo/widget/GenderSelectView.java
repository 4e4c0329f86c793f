/*
 * Fixed three-option gender picker: the list holds secret, woman and man rows tagged "0", "1" and
 * "2", shown by a vertical RecyclerView with dividers. setGender marks the row whose tag matches,
 * and after attachment a row click passes that row's String tag to the host's listener. The same
 * list object is kept and handed back to the adapter after each selection change.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.personalcenter.userinfo.adapter.GenderSelectAdapter;
import com.ixteto.modelb.view.personalcenter.userinfo.adapter.UserInfoAdapter;
import com.ixteto.modelb.view.personalcenter.userinfo.bean.GenderBean;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class GenderSelectView extends FrameLayout {

    private static final String TAG = "GenderSelectView";

    private GenderSelectAdapter adapter;
    private OnGenderSelectViewListener mOnGenderSelectViewListener;

    public GenderSelectView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public GenderSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GenderSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Wiring happens on attach, not at construction, so it is redone each time the view is
        // reattached.
        setListener();
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_personal_center_user_info_content, null);
        RecyclerView rvGender = view.findViewById(R.id.rv_select_list);
        rvGender.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        rvGender.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(context)
                .color(ResourcesUtils.getColor(R.color.black_20))
                .size(1)
                .showLastDivider()
                .build());
        adapter = new GenderSelectAdapter();
        rvGender.setAdapter(adapter);
        // The data is built during construction, so setGender can be called before the view is
        // attached.
        initDatas();
        addView(view);
    }

    private List<GenderBean> dataList;

    private void initDatas() {
        dataList = new ArrayList<>();
        // Labels come from string resources; the second argument is the tag that setGender
        // matches, and every row starts unselected.
        dataList.add(new GenderBean(ResourcesUtils.getString(R.string.user_gender_secret),"0",false));
        dataList.add(new GenderBean(ResourcesUtils.getString(R.string.user_gender_woman),"1",false));
        dataList.add(new GenderBean(ResourcesUtils.getString(R.string.user_gender_man),"2",false));
        adapter.setDataList(dataList);
    }

    private void setListener() {
        adapter.setOnItemClickListener(new UserInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The listener is read at click time, so setting it after attachment still takes
                // effect.
                if (mOnGenderSelectViewListener != null) {
                    // Only String tags are forwarded; rows tagged otherwise are ignored.
                    if (view.getTag() instanceof String) {
                        mOnGenderSelectViewListener.onGenderListClick((String) view.getTag());
                    }
                }
            }
        });
    }

    public void setGender(String gender) {
        for (int i = 0; i < dataList.size(); i++) {
            try {
                // TextUtils.equals accepts null, so setGender(null) or an unknown tag such as "3"
                // clears every row, while "1" selects only the woman row.
                if (TextUtils.equals(gender, dataList.get(i).getGenderTag())) {
                    dataList.get(i).setSelected(true);
                } else {
                    dataList.get(i).setSelected(false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The mutated list is handed back to the adapter after every row is updated.
        adapter.setDataList(dataList);
    }

    public void setGenderSelectViewListener(OnGenderSelectViewListener onGenderSelectViewListener) {
        mOnGenderSelectViewListener = onGenderSelectViewListener;
    }

    public interface OnGenderSelectViewListener {
        /**
         * Receives the clicked row's String tag as set on its view.
         */
        void onGenderListClick(String sex);
    }

}
