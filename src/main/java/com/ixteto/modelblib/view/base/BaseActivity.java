/*
 * Activity base that ties a screen to the presenter PresenterManager returns for the type from
 * initPresenterID. Lifecycle callbacks attach and detach the activity as that presenter's UI, over
 * a window chosen by isMoreLifeRange, and release it in onDestroy. Each activity also keeps the
 * screen on, shows a short toast when FileUtils reports too little memory at creation, and
 * finishes on a locale change.
 */
package com.ixteto.modelblib.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.UiDisplay;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.FileUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.autelhome.IxtetoHomeBaseActivity;

public abstract class BaseActivity<T extends D, D> extends FragmentActivity implements BaseUiController.Ui<D> {

    /**
     * Assigned in setRequestManager; null before that call.
     */
    protected T mRequestManager;

    /**
     * On a locale change, every activity finishes except those extending IxtetoHomeBaseActivity.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)){
                if (!(context instanceof IxtetoHomeBaseActivity)){
                    finish();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        //注册广播接接收器
        registerReceiver(receiver, intentFilter);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (FileUtils.isNotEnoughMemory(this)){
            Toast.makeText(this, ResourcesUtils.getString(R.string.no_enough_memory_tips), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // With isMoreLifeRange the UI stays attached from onStart to onStop, covering time visible
        // but not focused; otherwise onResume and onPause bound it. Only one branch of each pair
        // fires, so each attach has a matching detach.
        if (initPresenterID().isMoreLifeRange()) {
            getController().attachUi(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initPresenterID().isMoreLifeRange()) {
            getController().attachUi(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!initPresenterID().isMoreLifeRange()) {
            getController().detachUi(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (initPresenterID().isMoreLifeRange()) {
            getController().detachUi(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whichever attach window was used, releasing the UI from the presenter before the
        // receiver is removed.
        getController().destroyUi(this);
        unregisterReceiver(receiver);
    }

    public void showToast(String msg, ToastBeanIcon toastBeanIcon) {
        PresenterManager.instance().showToast(msg, toastBeanIcon);
    }

    @Override
    public void setRequestManager(D requestManager) {
        // Unchecked under erasure, so a request of the wrong subtype fails only where
        // mRequestManager is later used as T.
        mRequestManager = (T)requestManager;
    }

    protected abstract PresenterManager.PresenterType initPresenterID();

    protected BaseUiController getController() {
        // Looked up on every call rather than cached, so each lifecycle step reaches whatever
        // presenter PresenterManager currently holds for this type.
        return PresenterManager.instance().<BaseUiController>getPresenter(initPresenterID());
    }


    public void destroyPresenter() {
        getController().destroy();
    }

    public void setDisplay(UiDisplay display) {
        getController().setDisplay(display);
    }

    protected void hideNavigationBar() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Assigning replaces any other systemUiVisibility bits on the window; sticky immersive
        // lets a swipe show the bars briefly before they hide again.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(lp);
    }
}
