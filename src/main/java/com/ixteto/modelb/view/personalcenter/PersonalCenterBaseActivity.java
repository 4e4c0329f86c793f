/*
 * Base activity for personal center screens: it keeps the system bars hidden, inflates a shared
 * layout with a back, title and logout header, a content container and a mask view, and links a
 * progress dialog to that mask. onCreate posts the hide runnable, posts it again on every system
 * UI visibility change, then sets the content view, calls initViews, then setListener. setListener
 * depends on the dialog and mask created in initViews, so subclasses that override either one must
 * call super. Most presenter callbacks are empty here; only the toast and the progress dialog do
 * anything.
 */
package com.ixteto.modelb.view.personalcenter;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.userinfo.DialogProgressBar;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PersonalCenterToastUtils;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

public class PersonalCenterBaseActivity<T extends PersonalCenterPresenter.PersonalCenterBaseRequest> extends BaseActivity<T, PersonalCenterPresenter.PersonalCenterBaseRequest>
        implements PersonalCenterPresenter.PersonalCenterBaseUi {

    protected DialogProgressBar mDialogProgressBar;

    // 顶部ActionBar部分
    protected ImageView ivBack;
    protected IxtetoTextView tvTitle;
    protected IxtetoTextView tvLogout;

    protected FrameLayout contentContainer;
    private View viewMask;

    // 虚拟键
    private Handler mHandler;

    /**
     * On API 19 and above it applies hide-navigation, fullscreen and immersive together; on older
     * versions it applies the fixed value 2 alone.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            int flags = 2;
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE;
            }

            PersonalCenterBaseActivity.this.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread so the runnable runs on the UI looper; it must
        // exist before the visibility listener below can fire.
        mHandler = new Handler();
        mHandler.post(mHideRunnable);
        View decorView = getWindow().getDecorView();
        //隐藏navigationbar
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When the bars come back, for example after a swipe, hiding is posted rather than
                // run inline, so it runs after this callback returns.
                mHandler.post(mHideRunnable);
            }
        });

        // Must run before initViews, because findViewById returns null until the layout is set.
        setContentView(R.layout.acitvity_personal_center_user_info_layout);
        initViews();
        setListener();
    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.PERSONAL_CENTER;
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showToastSmallView(String message) {
        PersonalCenterToastUtils.showToastSmallView(this, message);
    }

    @Override
    public void onFailed(IxtetoError ixtetoError) {

    }

    @Override
    public void populateUi() {

    }

    protected void initViews() {
        mDialogProgressBar = new DialogProgressBar(this);
        viewMask = findViewById(R.id.view_personal_center_mask);
        contentContainer = findViewById(R.id.personal_center_container);
        ivBack = findViewById(R.id.iv_common_back);
        tvTitle = findViewById(R.id.tv_common_title);
        tvLogout=findViewById(R.id.tv_logout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigationBar();
    }

    protected void setListener() {
        // The empty listener makes the mask take every tap, so views beneath it can't be clicked
        // while it is visible.
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mDialogProgressBar.setOnProgressBarListener(new DialogProgressBar.OnProgressBarListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The mask appears with the dialog; on dismiss it is hidden through
                // onProgressBarDismiss, which subclasses can override.
                viewMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                onProgressBarDismiss();
            }
        });
    }

    /**
     * An override that skips super leaves the mask visible and blocking taps after the dialog
     * closes.
     */
    protected void onProgressBarDismiss() {
        viewMask.setVisibility(View.GONE);
    }

    /// 设置虚拟按键的颜色
    private void setVirtualKeyColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(0xFFFF0000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog once the activity stops being visible.
        showOrDismissProgressBar(false, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because mDialogProgressBar is only assigned in initViews.
        if (mDialogProgressBar != null) {
            showOrDismissProgressBar(false, "");
        }
    }

    /**
     * The String parameter is the dialog message. With true it sets the text and then shows the
     * dialog; with false it dismisses only when the dialog is showing, so repeated false calls, as
     * from onStop and then onDestroy, do nothing further.
     */
    @Override
    public void showOrDismissProgressBar(boolean isShow, String context) {
        if (isShow) {
            mDialogProgressBar.setText(context);
            mDialogProgressBar.showProgressBar();
        } else {
            if (mDialogProgressBar.isShowing()) {
                mDialogProgressBar.dismissProgressBar();
            }
        }
    }

}
