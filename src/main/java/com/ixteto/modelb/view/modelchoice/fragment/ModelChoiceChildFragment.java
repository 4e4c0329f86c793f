/*
 * Hosts the grid of mode tiles and relays tile clicks outward. newInstance puts the module list
 * into the arguments, which the overridden setArguments copies into a field, and stores the outer
 * listener directly on the instance. onCreateView then builds a three-column vertical grid with
 * ModelChoiceRecyclerAdapter over that list and registers this fragment as the adapter's listener.
 * Each selection passes unchanged to the outer listener until onDestroy clears both links.
 */
package com.ixteto.modelb.view.modelchoice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.modelchoice.adapter.ModelChoiceRecyclerAdapter;
import com.ixteto.modelb.view.modelchoice.engine.ModelChoiceModule;
import com.ixteto.modelb.view.modelchoice.interfaces.OnModelChoiceChildListener;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.util.ScreenUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：智能模式选择内容，存放 RecyclerView
 */

public class ModelChoiceChildFragment extends Fragment implements OnModelChoiceChildListener {
    private List<ModelChoiceModule> modelChoiceModuleList;
    private ModelChoiceRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    private OnModelChoiceChildListener onModelChoiceChildListener;

    /**
     * The list is cast to Serializable, so at runtime it must be a Serializable list type or the
     * cast throws. The listener is kept only in a field, not in the arguments.
     */
    public static Fragment newInstance(List<ModelChoiceModule> modelChoiceModuleList, OnModelChoiceChildListener onModelChoiceListener) {
        ModelChoiceChildFragment modelChoiceFragment = new ModelChoiceChildFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) modelChoiceModuleList);
        modelChoiceFragment.setArguments(args);
        modelChoiceFragment.setOnModelChoiceChildListener(onModelChoiceListener);
        return modelChoiceFragment;
    }

    private void setOnModelChoiceChildListener(OnModelChoiceChildListener l) {
        onModelChoiceChildListener = l;
    }

    /**
     * Reading the list here, rather than in a lifecycle callback, makes it available as soon as
     * arguments are set, before onCreateView builds the adapter.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        modelChoiceModuleList = (List<ModelChoiceModule>) bundle.getSerializable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model_choice_child, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.model_choice_recyclerView);

        // Taking the larger and the smaller real screen dimension makes the ratio the same in
        // either orientation. For example, 2160x1080 gives 2.0 and gets margins, while 1920x1080
        // gives 1.78 and does not.
        int maxWidth = Math.max(ScreenUtils.getScreenRealWidth(), ScreenUtils.getScreenRealHeight());
        int minWidth = Math.min(ScreenUtils.getScreenRealWidth(), ScreenUtils.getScreenRealHeight());
        // 长宽比不小于 2:1 的屏幕两侧留出边距
        if ((float) maxWidth / minWidth >= 2.0f) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.leftMargin = lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.common_80dp);
            recyclerView.setLayoutParams(lp);
        }

        // Three spans match the adapter, which sizes cells at a third of the width and aligns them
        // by position % 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ModelChoiceRecyclerAdapter(getActivity(), modelChoiceModuleList);
        recyclerView.setAdapter(adapter);
        // The adapter reports clicks to this fragment, which forwards them in onModuleTypeSelect.
        adapter.setOnModelChoiceListener(this);
    }

    @Override
    public void onModuleTypeSelect(ModuleType type, boolean isExecuting, boolean onCancel) {
        if (onModelChoiceChildListener != null) {
            onModelChoiceChildListener.onModuleTypeSelect(type, isExecuting, onCancel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onModelChoiceChildListener = null;
        adapter.setOnModelChoiceListener(null);
    }
}
