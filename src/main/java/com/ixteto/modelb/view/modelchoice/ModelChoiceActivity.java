/*
 * Presents one page of six flight-mode tiles and decides whether a tapped mode may be entered,
 * relaying approved choices through the ModelChoiceObserver singleton and then closing. The
 * current mode comes from the "type" intent extra in onCreate. A tap reaches onModuleTypeSelect,
 * which runs a chain of checks against mRequestManager and either broadcasts at once or opens one
 * of several confirmation dialogs. The track, beginner and viewpoint dialogs' confirm buttons
 * first clear their own condition (camera idle, beginner mode off, obstacle avoidance on) and then
 * repeat the horizontal-speed check, which may open the speed-mode dialog instead. Every dialog's
 * cancel button only dismisses it, so the screen stays open for another choice.
 */
package com.ixteto.modelb.view.modelchoice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.modelchoice.adapter.ModelChoiceViewPagerAdapter;
import com.ixteto.modelb.view.modelchoice.engine.ModelChoiceModule;
import com.ixteto.modelb.view.modelchoice.fragment.ModelChoiceChildFragment;
import com.ixteto.modelb.view.modelchoice.interfaces.OnModelChoiceChildListener;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.modelchoice.ModelChoicePresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.view.modelchoice.ModelChoiceBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ModelChoiceActivity extends ModelChoiceBaseActivity<ModelChoicePresenter.ModelChoiceDataRequest>
        implements ModelChoicePresenter.ModelChoiceUi, OnModelChoiceChildListener {
    /**
     * Intent extra name holding the mode that is current when this screen opens; onCreate resolves
     * its string with ModuleType.find.
     */
    public static final String key = "type";

    private RelativeLayout model_choice_head_layout;

    private ViewPager viewPager;

    /**
     * Mode active when the screen opened. A tap on this same mode skips the state, beginner-mode
     * and avoidance checks in onModuleTypeSelect but still goes through the speed check. Starts as
     * UNKNOW until onCreate replaces it.
     */
    private ModuleType moduleType = ModuleType.UNKNOW;
    /**
     * Kept in a field, unlike the other dialogs, so receiveNotification can dismiss it when
     * flight-control parameters change.
     */
    private NotificationDialog mBeginnerModeDialog;
    private ImageView iv_page1;
    private ImageView iv_page2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is built because onModuleTypeSelect compares every tapped mode
        // against this value.
        moduleType = ModuleType.find(getIntent().getStringExtra(key));
        setContentView(R.layout.fragment_model_choice);
        // initViews must run first: initData uses iv_page1, iv_page2 and viewPager, which are only
        // assigned there.
        initViews();
        initData();
    }

    /**
     * 绑定视图
     */
    private void initViews() {
        model_choice_head_layout = (RelativeLayout) findViewById(R.id.model_choice_head_layout);
        // Ratio of the long to the short real screen side. For 2340x1080 it is about 2.17, so the
        // header gets 80dp side margins; for 1920x1080 it is about 1.78 and the layout params are
        // left untouched.
        final int max = Math.max(ScreenUtils.getScreenRealWidth(),
                ScreenUtils.getScreenRealHeight());
        final int min = Math.min(ScreenUtils.getScreenRealWidth(),
                ScreenUtils.getScreenRealHeight());
        if ((float) max / min >= 2f) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) model_choice_head_layout
                    .getLayoutParams();
            lp.leftMargin = lp.rightMargin = getResources()
                    .getDimensionPixelOffset(R.dimen.common_80dp);
            model_choice_head_layout.setLayoutParams(lp);
        }
        // The home-page image takes the cancel selector, and tapping the surrounding cancel layout
        // finishes the activity without broadcasting any choice.
        findViewById(R.id.model_choice_home_page_image)
                .setBackgroundResource(R.drawable.selector_choice_model_cancel);
        RelativeLayout layout_cancel = (RelativeLayout) findViewById(R.id.layout_cancel);
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_page1 = (ImageView) findViewById(R.id.iv_page1);
        iv_page2 = (ImageView) findViewById(R.id.iv_page2);
        // The first indicator starts selected to match page 0.
        iv_page1.setSelected(true);
        viewPager = (ViewPager) findViewById(R.id.model_choice_view_pager);
    }

    @Override
    public void setBeginnerModeResult(boolean mIsBeginnerMode) {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // All six modes go on one page in this order, and that list becomes the only fragment in
        // the pager.
        List<Fragment> modelChoiceFragmentList = new ArrayList<>();
        List<ModelChoiceModule> modelChoiceModulePage1List = new ArrayList<>();
        modelChoiceModulePage1List.add(new ModelChoiceModule(R.mipmap.choice_model_icon_camera,
                ModuleType.CAMERA, ResourcesUtils.getString(R.string.model_type_camera)));
        modelChoiceModulePage1List.add(new ModelChoiceModule(R.mipmap.choice_model_icon_track,
                ModuleType.DYNAMICTRACK,
                ResourcesUtils.getString(R.string.model_type_dynamictrack)));
        modelChoiceModulePage1List.add(new ModelChoiceModule(R.mipmap.choice_model_icon_viewpoint,
                ModuleType.VIEWPOINT, ResourcesUtils.getString(R.string.model_type_viewpoint)));
        modelChoiceModulePage1List.add(new ModelChoiceModule(R.mipmap.choice_model_icon_orbit,
                ModuleType.ORBIT, ResourcesUtils.getString(R.string.model_type_orbit)));
        modelChoiceModulePage1List.add(new ModelChoiceModule(R.mipmap.choice_model_icon_waypoint,
                ModuleType.WAYPOINT, ResourcesUtils.getString(R.string.model_type_waypoint)));
        modelChoiceModulePage1List.add(new ModelChoiceModule(R.mipmap.choice_model_icon_vr,
                ModuleType.VR, ResourcesUtils.getString(R.string.model_type_vr)));

        // The activity itself is handed to the fragment alongside the tile list.
        modelChoiceFragmentList.add(
                ModelChoiceChildFragment.newInstance(modelChoiceModulePage1List, ModelChoiceActivity.this));

        // Both page indicators are hidden because there is a single page; the page listener below
        // still updates their selected state.
        iv_page1.setVisibility(View.GONE);
        iv_page2.setVisibility(View.GONE);

        viewPager.setAdapter(new ModelChoiceViewPagerAdapter(getSupportFragmentManager(),
                modelChoiceFragmentList));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 have indicators; any other position deselects both.
                iv_page1.setSelected(position == 0);
                iv_page2.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void notifySwitchSpeedModeToStd(final ModuleType moduleType, final boolean isExecuting,
                                           final boolean onCancel) {
        // A dynamic-track choice records the tracking status as on before the choice is relayed to
        // every registered observer. This callback does not finish the activity.
        if (moduleType == ModuleType.DYNAMICTRACK) {
            mRequestManager.saveTrackingStatus(true);
        }
        ModelChoiceObserver.getInstance().onModuleTypeSelect(moduleType, isExecuting, onCancel);
    }

    @Override
    public void onModuleTypeSelect(ModuleType type, boolean isExecuting, boolean onCancel) {
        // The state, beginner-mode and avoidance checks run only on EVO products, and only when
        // the tapped mode differs from the current one.
        if (!moduleType.equals(type) && mRequestManager.getProductType().equals(
                IxtetoProductType.EVO)) {
            // Dynamic track is refused with a toast during burst shooting and needs confirmation
            // during timelapse recording. Any other mode clears the saved tracking status instead,
            // while a dynamic track that passes both checks leaves the status unchanged here.
            if (type.equals(ModuleType.DYNAMICTRACK)) {
                if (mRequestManager.isBurstShootingToDynamicTrack()) {
                    ToastUtils.showToastShort(
                            ResourcesUtils.getString(R.string.tracking_warning_camera_burst));
                    return;
                } else if (mRequestManager.isTimelapseRecordingToDynamicTrack()) {
                    showGoToTrackViewDialog(ModuleType.DYNAMICTRACK, isExecuting, onCancel);
                    return;
                }
            } else {
                mRequestManager.saveTrackingStatus(false);
            }
            // In beginner mode, intelligent modes and VR are held behind a prompt. Because this
            // branch returns first, a viewpoint tap in beginner mode never reaches the avoidance
            // check below, and the prompt's confirm button does not perform that check either.
            if (mRequestManager.isBeginnerMode() && (ModuleType.isIntelligentModuleType(type)
                    || type.equals(ModuleType.VR))) {
                showBeginnerModeWarningDialog(type, isExecuting, onCancel);
                return;
            } else if (type.equals(ModuleType.VIEWPOINT)) {
                // Viewpoint requires the avoidance system; when it is off, the user is asked to
                // enable it.
                if (!mRequestManager.getVisualSettingInfoData().isAvoidanceSystemEnable()) {
                    showGoToViewpointDialog(ModuleType.VIEWPOINT, isExecuting, onCancel);
                    return;
                }
            }
        }

        // Speed check for every non-camera mode on EVO, applied even when the mode is unchanged. A
        // horizontal speed below 5 other than 0 opens the speed-mode dialog: 3 blocks entry, while
        // 0 and 5 both pass.
        if (mRequestManager.getProductType().equals(IxtetoProductType.EVO) && (
                !type.equals(ModuleType.CAMERA) && (mRequestManager.getHorizontalSpeed() < 5
                        && mRequestManager.getHorizontalSpeed() != 0))) {
            showPrecisionCanNotEnterDialog(type, isExecuting, onCancel);
        } else {
            // Approved: every registered observer receives the choice, then the screen closes.
            ModelChoiceObserver.getInstance().onModuleTypeSelect(type, isExecuting, onCancel);
            finish();
        }
    }

    /**
     * Maps the mode to its explanatory string. A type with no case here, such as CAMERA or FOLLOW,
     * shows no dialog, and the screen stays open.
     */
    private void showPrecisionCanNotEnterDialog(ModuleType type, boolean isExecuting, boolean onCancel) {
        switch (type) {
            case WAYPOINT:
                showPrecisionCanNotEnterDialog(R.string.to_waypoint_note_from_modelchoice,
                        ModuleType.WAYPOINT, isExecuting, onCancel);
                break;
            case ORBIT:
                showPrecisionCanNotEnterDialog(R.string.to_orbit_note_from_modelchoice,
                        ModuleType.ORBIT, isExecuting, onCancel);
                break;
            case DYNAMICTRACK:
                showPrecisionCanNotEnterDialog(R.string.to_dynamic_note_from_modelchoice,
                        ModuleType.DYNAMICTRACK, isExecuting, onCancel);
                break;
            case VIEWPOINT:
                showPrecisionCanNotEnterDialog(R.string.to_viewpoint_note_from_modelchoice,
                        ModuleType.VIEWPOINT, isExecuting, onCancel);
                break;
            case VR:
                showPrecisionCanNotEnterDialog(R.string.to_vr_note_from_modelchoice, ModuleType.VR, isExecuting, onCancel);
                break;
        }
    }

    /**
     * Offers to switch the speed mode to standard so that the chosen mode can be entered.
     */
    private void showPrecisionCanNotEnterDialog(int hintContentId, final ModuleType moduleType,
                                                final boolean isExecuting, final boolean onCancel) {
        final NotificationDialog dialog = new NotificationDialog(ModelChoiceActivity.this,
                R.layout.common_dialog_notification_two_button);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        dialog.setContent(hintContentId);
        dialog.setOkClickListener(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming passes the mode and both flags to switchSpeedModeToStandard instead
                // of broadcasting here, then closes the screen. Declining only dismisses the
                // dialog.
                mRequestManager.switchSpeedModeToStandard(moduleType, isExecuting, onCancel);
                dialog.dismissDialog();
                ModelChoiceActivity.this.finish();
            }
        });
        dialog.setCancelClickListener(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();

    }

    /**
     * 显示跳转到dynamic track 模式的弹框
     */
    private void showGoToTrackViewDialog(final ModuleType type, final boolean isExecuting,
                                         final boolean onCancel) {
        final NotificationDialog dialog = new NotificationDialog(ModelChoiceActivity.this,
                R.layout.common_dialog_notification_two_button);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
        dialog.setContent(R.string.tracking_warning_camera_work);
        dialog.setOkClickListener(R.string.setting_common_videodecoder_continue,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Continuing first idles the camera and then repeats the speed check. If
                        // the check passes, dynamic track is broadcast and the tracking status is
                        // saved as on. This path returns from onModuleTypeSelect before the
                        // beginner-mode check, so that check is not applied.
                        mRequestManager.makeCameraStatusIdle();
                        if (mRequestManager.getHorizontalSpeed() < 5
                                && mRequestManager.getHorizontalSpeed() != 0) {
                            showPrecisionCanNotEnterDialog(type, isExecuting, onCancel);
                            dialog.dismissDialog();
                        } else {
                            ModelChoiceObserver.getInstance().onModuleTypeSelect(type,
                                    isExecuting, onCancel);
                            mRequestManager.saveTrackingStatus(true);
                            dialog.dismissDialog();
                            ModelChoiceActivity.this.finish();
                        }
                    }
                });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * 显示确认关闭开启新手模式弹框
     */
    private void showBeginnerModeWarningDialog(final ModuleType type, final boolean isExecuting,
                                               final boolean onCancel) {
        mBeginnerModeDialog = new NotificationDialog(ModelChoiceActivity.this,
                R.layout.common_dialog_notification_two_button);
        // The message defaults to the dynamic-track name and is rebuilt with the tapped mode's
        // name for viewpoint, waypoint, orbit, follow and VR. Every branch formats the same
        // template with one argument.
        String content = String.format(ResourcesUtils.getString(
                R.string.model_choice_note_to_open_beginner_mode_to_intelligent_flight),
                ResourcesUtils.getString(R.string.model_type_dynamictrack));
        if (type.equals(ModuleType.VIEWPOINT)) {
            content = String.format(ResourcesUtils.getString(
                    R.string.model_choice_note_to_open_beginner_mode_to_intelligent_flight),
                    ResourcesUtils.getString(R.string.model_type_viewpoint));
        } else if (type.equals(ModuleType.WAYPOINT)) {
            content = String.format(ResourcesUtils.getString(
                    R.string.model_choice_note_to_open_beginner_mode_to_intelligent_flight),
                    ResourcesUtils.getString(R.string.model_type_waypoint));
        } else if (type.equals(ModuleType.ORBIT)) {
            content = String.format(ResourcesUtils.getString(
                    R.string.model_choice_note_to_open_beginner_mode_to_intelligent_flight),
                    ResourcesUtils.getString(R.string.model_type_orbit));
        } else if (type.equals(ModuleType.FOLLOW)) {
            content = String.format(ResourcesUtils.getString(
                    R.string.model_choice_note_to_open_beginner_mode_to_intelligent_flight),
                    ResourcesUtils.getString(R.string.model_type_follow));
        } else if (type.equals(ModuleType.VR)) {
            content = String.format(ResourcesUtils.getString(
                    R.string.model_choice_note_to_open_beginner_mode_to_intelligent_flight),
                    ResourcesUtils.getString(R.string.model_type_vr));
        }
        mBeginnerModeDialog.setContent(content);
        mBeginnerModeDialog.setOkClickListener(R.string.button_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Beginner mode is turned off before the speed check, so it stays off even when
                // the speed dialog then blocks entry.
                mRequestManager.setBeginnerMode(false);
                if (mRequestManager.getHorizontalSpeed() < 5
                        && mRequestManager.getHorizontalSpeed() != 0) {
                    showPrecisionCanNotEnterDialog(type, isExecuting, onCancel);
                    mBeginnerModeDialog.dismissDialog();
                } else {
                    mRequestManager.setBeginnerMode(false);
                    ModelChoiceObserver.getInstance().onModuleTypeSelect(type, isExecuting,
                            onCancel);
                    mBeginnerModeDialog.dismissDialog();
                    ModelChoiceActivity.this.finish();
                }
            }
        });
        mBeginnerModeDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBeginnerModeDialog.dismissDialog();
            }
        });
        mBeginnerModeDialog.showDialog();
    }

    private void showGoToViewpointDialog(final ModuleType type, final boolean isExecuting,
                                         final boolean onCancel) {
        final NotificationDialog dialog = new NotificationDialog(ModelChoiceActivity.this,
                R.layout.common_dialog_notification_two_button);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        dialog.setContent(R.string.viewpoint_note);
        dialog.setOkClickListener(R.string.button_enable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avoidance is switched on before the speed check, so it stays on even if the
                // speed dialog then blocks entry.
                mRequestManager.setSettingStatus(VisualSettingSwitchblade.AVOIDANCE_SYSTEM, true);
                if (mRequestManager.getHorizontalSpeed() < 5
                        && mRequestManager.getHorizontalSpeed() != 0) {
                    showPrecisionCanNotEnterDialog(type, isExecuting, onCancel);
                    dialog.dismissDialog();
                } else {
                    ModelChoiceObserver.getInstance().onModuleTypeSelect(type, isExecuting,
                            onCancel);
                    dialog.dismissDialog();
                    ModelChoiceActivity.this.finish();
                }
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {
        // Only flight-control parameter changes are handled, by dismissing an open beginner-mode
        // prompt; other notification types are ignored.
        switch (type) {
            case FLYCONTROL_PARAMS_CHANGED:
                // The field is null until the first beginner prompt has been built.
                if (mBeginnerModeDialog != null && mBeginnerModeDialog.isShowing()) {
                    mBeginnerModeDialog.dismissDialog();
                }
                break;
        }
    }

}
