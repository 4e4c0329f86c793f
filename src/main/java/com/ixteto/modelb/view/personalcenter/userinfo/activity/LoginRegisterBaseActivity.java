/*
 * Gives the login and registration screens a shared shell. onCreate inflates the layout, then
 * calls initViews and setListener in that order, and subclasses override both to fill
 * contentContainer and attach their listeners. It binds to the PERSONAL_CENTER presenter, leaves
 * the loading, failure and populate callbacks empty, and hides the navigation bar on every resume.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

@SuppressLint("Registered")
public class LoginRegisterBaseActivity<T extends PersonalCenterPresenter.PersonalCenterBaseRequest> extends BaseActivity<T,
        PersonalCenterPresenter.PersonalCenterBaseRequest> {
    /**
     * Assigned in initViews and null before it runs; subclasses swap their content views in and
     * out of it.
     */
    protected FrameLayout contentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_login_register_layout);
        // Subclasses call super.initViews first so the container exists before they add views, and
        // setListener runs last so the views it wires already exist.
        initViews();
        setListener();
    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.PERSONAL_CENTER;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    /**
     * Errors passed to onFailed are dropped at this level.
     */
    @Override
    public void onFailed(IxtetoError error) {

    }

    @Override
    public void populateUi() {

    }

    protected void initViews() {
        contentContainer = (FrameLayout) findViewById(R.id.personal_center_login_register_container);
    }

    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the navigation bar is hidden again after returning from another
        // screen.
        hideNavigationBar();
    }

    /**
     * Clears translucent bar flags and lays content out behind the system bars; on API 21 and
     * later it also draws a black navigation bar.
     */
    private void setVirtualKeyColor() {
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);
        }

    }
}
