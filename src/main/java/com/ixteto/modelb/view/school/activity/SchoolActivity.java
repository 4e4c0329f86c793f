/*
 * Hosts the school screen: five section tabs, a product label with image, and a back button. All
 * of them share one click listener that forwards choices to mRequestManager from the base class.
 * Tapping the product row opens a full-screen translucent dialog; its product entries call
 * chooseProductType and then close it. The presenter reports back through showSelectedItem, which
 * updates the product label and marks the tab for the selected section. initViews runs right after
 * setContentView because findViewById only finds views once the layout is set.
 */
package com.ixteto.modelb.view.school.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.AndroidDisplay;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.ixteto.modelblib.view.school.SchoolBaseActivity;

public class SchoolActivity extends SchoolBaseActivity<SchoolPresenter.SchoolMainCallBack> implements SchoolPresenter.SchoolMainUi {


    private LinearLayout llProductType;
    private TextView tvProductName;
    private ImageView ivProduct;
    private ImageView ivBack;

    private TextView tvVideoSchool;
    private TextView tvInstructions;
    private TextView tvFlyKnowledge;
    private TextView tvFlySimulate;
    private TextView tvOnBoarding;

    /**
     * Set by showPopupWindow, which builds the same menu layout as showDialog but as a window
     * placed on the screen.
     */
    private PopupWindow mPopWin = null;
    /**
     * Holds the most recent product menu dialog so the menu click cases and onDestroy can dismiss
     * it; it is null until the product row is first tapped.
     */
    private Dialog mDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_main);

        initViews();

        setDisplay(new AndroidDisplay(this));

    }


    private void initViews() {
        llProductType = findViewById(R.id.ll_product_type);
        tvProductName = findViewById(R.id.tv_product_name);
        ivProduct = findViewById(R.id.iv_product);

        ivBack = findViewById(R.id.iv_back);

        tvVideoSchool = findViewById(R.id.tv_video_school);
        tvInstructions = findViewById(R.id.tv_instructions);
        tvFlyKnowledge = findViewById(R.id.tv_fly_knowledge);
        tvFlySimulate = findViewById(R.id.tv_fly_simulate);
        tvOnBoarding = findViewById(R.id.tv_on_boarding);

        llProductType.setOnClickListener(onNoContinuousClickListener);
        ivBack.setOnClickListener(onNoContinuousClickListener);

        tvVideoSchool.setOnClickListener(onNoContinuousClickListener);
        // The video section starts out marked as selected until showSelectedItem reports the
        // presenter's choice.
        tvVideoSchool.setSelected(true);
        tvInstructions.setOnClickListener(onNoContinuousClickListener);
        tvFlyKnowledge.setOnClickListener(onNoContinuousClickListener);
        tvFlySimulate.setOnClickListener(onNoContinuousClickListener);
        tvOnBoarding.setOnClickListener(onNoContinuousClickListener);

    }

    /**
     * Shared by the screen's buttons and by the menu entries inflated in showDialog, so one switch
     * on view id covers both; when mRequestManager is null every click, including back, is
     * ignored.
     */
    private final View.OnClickListener onNoContinuousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mRequestManager) {
                int i = v.getId();
                switch (i) {
                    case R.id.iv_back:
                        SchoolActivity.this.finish();
                        break;
                    case R.id.ll_product_type:
                        showDialog();
                        break;

                    case R.id.tv_video_school:
                        mRequestManager.chooseSchoolItem(SchoolItemType.COMMON);
                        break;
                    case R.id.tv_instructions:
                        mRequestManager.chooseSchoolItem(SchoolItemType.INSTRUCTION);
                        break;
                    case R.id.tv_fly_knowledge:
                        mRequestManager.chooseSchoolItem(SchoolItemType.FLYKNOWLEDGE);
                        break;
                    case R.id.tv_fly_simulate:
                        mRequestManager.chooseSchoolItem(SchoolItemType.SIMULATE);
                        break;
                    case R.id.tv_on_boarding:
                        mRequestManager.chooseSchoolItem(SchoolItemType.ON_BOARDING);
                        break;
                    // Product choices first notify the request manager and then close the menu;
                    // the null check covers a click arriving when no dialog has been created.
                    case R.id.text_x_star:
                        mRequestManager.chooseProductType(IxtetoProductType.X_STAR);
                        if (null != mDialog)
                            mDialog.dismiss();
                        break;
                    case R.id.text_x_star_premium:
                        mRequestManager.chooseProductType(IxtetoProductType.PREMIUM);
                        if (null != mDialog)
                            mDialog.dismiss();
                        break;
                    // The menu layout's container has its own listener, so a tap on it outside the
                    // entries closes the dialog without changing the product.
                    case R.id.rl_school_menu:
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity goes away leaks its window, so it is dismissed
        // before the base class teardown; destroyPresenter runs after that teardown.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
        destroyPresenter();
    }

    /**
     * The loading and failure callbacks only log under the rxTime tag, and populateUi and onFailed
     * do nothing.
     */
    @Override
    public void showLoadingView() {
        Log.v("rxTime", "showLoadingView  ");
    }

    @Override
    public void hideLoadingView() {
        Log.v("rxTime", "hideLoadingView  ");
    }

    @Override
    public void populateUi() {

    }

    @Override
    public void onFailed(IxtetoError result) {

    }

    @Override
    public void showFailedView() {
        Log.v("rxTime", "showFailedView  ");

    }

    /**
     * Called with the current product and section. The name check skips the label when views are
     * not bound; any product other than X_STAR shows the premium name, while the image uses the
     * same resource for both. For example, PREMIUM with INSTRUCTION sets the premium label and
     * selects only the instructions tab.
     */
    @Override
    public void showSelectedItem(IxtetoProductType productType, SchoolItemType selectedType) {
        if (null != tvProductName) {
            boolean isXStar = productType == IxtetoProductType.X_STAR;

            tvProductName.setText(isXStar ? R.string.x_star : R.string.x_start_premium
            );
            ivProduct.setImageResource(R.mipmap.cover_xstar_main);
        }

        setCheckedBtn(selectedType);

    }

    /**
     * Each tab is selected only when its type equals selectedType, so at most one tab is selected
     * and a type outside these five clears all of them.
     */
    private void setCheckedBtn(SchoolItemType selectedType) {
        tvVideoSchool.setSelected(selectedType == SchoolItemType.COMMON);
        tvInstructions.setSelected(selectedType == SchoolItemType.INSTRUCTION);
        tvFlyKnowledge.setSelected(selectedType == SchoolItemType.FLYKNOWLEDGE);
        tvFlySimulate.setSelected(selectedType == SchoolItemType.SIMULATE);
        tvOnBoarding.setSelected(selectedType == SchoolItemType.ON_BOARDING);

    }

    /**
     * Builds the product menu as a wrap-content PopupWindow at the top-left of the window that
     * holds view, wiring the entries to the same listener as the dialog.
     */
    private void showPopupWindow(View view) {

        View popupWindow_view = View.inflate(this, R.layout.popuowindow_school_menu, null);
        TextView text_x_star = popupWindow_view.findViewById(R.id.text_x_star);
        TextView text_x_star_premium = popupWindow_view.findViewById(R.id.text_x_star_premium);
        TextView text_small_holder = popupWindow_view.findViewById(R.id.text_small_holder);

        text_x_star.setOnClickListener(onNoContinuousClickListener);
        text_x_star_premium.setOnClickListener(onNoContinuousClickListener);
        text_small_holder.setOnClickListener(onNoContinuousClickListener);

        mPopWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup or the back key close it.
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.setFocusable(true);
        mPopWin.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mPopWin.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Inflates a fresh copy of the menu layout on each tap and shows it in a full-screen
     * translucent dialog, replacing the reference held in mDialog.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showDialog() {
        View popupWindow_view = View.inflate(this, R.layout.popuowindow_school_menu, null);
        TextView text_x_star = popupWindow_view.findViewById(R.id.text_x_star);
        TextView text_x_star_premium = popupWindow_view.findViewById(R.id.text_x_star_premium);
        TextView text_small_holder = popupWindow_view.findViewById(R.id.text_small_holder);

        text_x_star.setOnClickListener(onNoContinuousClickListener);
        text_x_star_premium.setOnClickListener(onNoContinuousClickListener);
        text_small_holder.setOnClickListener(onNoContinuousClickListener);
        // Wiring the container as well lets a tap on the background area reach the rl_school_menu
        // case and dismiss the dialog.
        popupWindow_view.findViewById(R.id.rl_school_menu).setOnClickListener(onNoContinuousClickListener);
        mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mDialog.setContentView(popupWindow_view);
        mDialog.show();

        // Fades in only the inner ll_school_menu block after the dialog is shown, with 350L and 0L
        // passed as the timing arguments.
        IxtetoAnimationUtils.getInstance().fadeIn(popupWindow_view.findViewById(R.id.ll_school_menu), 350L, 0L);

    }
}
