package com.ixteto.modelb.view.newMission.setting.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the mission setting pages: inflates getLayoutId() and binds the page's views with
 * ButterKnife; the binding is released when the view is destroyed. Toasts go through the
 * presenters, like those of the other app screens.
 */
public abstract class BaseAppFragment extends Fragment {

    private Unbinder mUnbinder;

    @LayoutRes
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void showToast(String msg, ToastBeanIcon toastIcon) {
        PresenterManager.instance().showToast(msg, toastIcon);
    }
}
