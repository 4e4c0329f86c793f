/*
 * Binds MissionEditActivity's view fields and click handlers from a view tree, then undoes both.
 * The constructor looks up each required id under source, casts it to the field's type and stores
 * it on the target. Eight clickable views also get a DebouncingOnClickListener that calls the
 * matching target method, and they are kept in this object's fields. unbind must run only once: it
 * nulls every target field it set and removes the listener from each stored view. The swap,
 * force-landing, clear-all and save views all call onMissionToolsClick with the clicked view, so
 * that one method must tell them apart.
 */
package com.ixteto.modelb.view.newMission.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.setting.view.TaskSummaryInfoView;

/**
 *
 * @desc MissionEditActivity 的视图绑定
 */
public class MissionEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the guard against a second unbind.
   */
  private MissionEditActivity target;

  /**
   * These views are kept only so unbind can detach their listeners; the clear-all and save views
   * have no field on the target.
   */
  private View flyBtnView;
  private View expandImgView;
  private View pauseBtnView;
  private View stopBtnView;
  private View swapHeadTailBtnView;
  private View forceLandingBtnView;
  private View clearAllView;
  private View saveMissionView;

  @UiThread
  public MissionEditActivity_ViewBinding(MissionEditActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionEditActivity_ViewBinding(final MissionEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description when the id is missing;
    // castView fails likewise when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.mission_edit_fly_btn, "field 'mFlyBtn' and method 'onFlyBtnClick'");
    target.mFlyBtn = Utils.castView(view, R.id.mission_edit_fly_btn, "field 'mFlyBtn'", TextView.class);
    flyBtnView = view;
    // Butterknife's debouncing listener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlyBtnClick();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one step.
    target.mPluginsContainer = Utils.findRequiredViewAsType(source, R.id.plugins_container, "field 'mPluginsContainer'", FrameLayout.class);
    target.rightContainer = Utils.findRequiredViewAsType(source, R.id.fragment_right_container, "field 'rightContainer'", FrameLayout.class);
    target.cameraSettingContainer = Utils.findRequiredViewAsType(source, R.id.fragment_camera_setting_container, "field 'cameraSettingContainer'", FrameLayout.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.fragment_top_container, "field 'topContainer'", FrameLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.fragment_bottom_container, "field 'bottomContainer'", FrameLayout.class);
    // leftContainer is taken as any ViewGroup, unlike the other containers, which must be
    // FrameLayouts.
    target.leftContainer = Utils.findRequiredViewAsType(source, R.id.fragment_left_container, "field 'leftContainer'", ViewGroup.class);
    target.mMissionContainer = Utils.findRequiredViewAsType(source, R.id.fragment_mission_container, "field 'mMissionContainer'", FrameLayout.class);
    target.fragment_avoidance_container = Utils.findRequiredViewAsType(source, R.id.fragment_avoidance_container, "field 'fragment_avoidance_container'", FrameLayout.class);
    target.layout_mask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layout_mask'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mission_edit_collapse, "field 'mExpandImg' and method 'onExpandImgClick'");
    target.mExpandImg = Utils.castView(view, R.id.mission_edit_collapse, "field 'mExpandImg'", ImageView.class);
    expandImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandImgClick();
      }
    });
    target.mMapControlTools = Utils.findRequiredViewAsType(source, R.id.map_control_tools, "field 'mMapControlTools'", LinearLayout.class);
    target.mMissionEditTools = Utils.findRequiredViewAsType(source, R.id.mission_edit_tools, "field 'mMissionEditTools'", LinearLayout.class);
    target.mMissionExecuteTools = Utils.findRequiredViewAsType(source, R.id.mission_execute_tools, "field 'mMissionExecuteTools'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mission_edit_pause_mission, "field 'mPauseBtn' and method 'onPauseBtnClick'");
    target.mPauseBtn = Utils.castView(view, R.id.mission_edit_pause_mission, "field 'mPauseBtn'", ImageView.class);
    pauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_edit_stop_mission, "field 'mStopBtn' and method 'onStopBtnClick'");
    target.mStopBtn = Utils.castView(view, R.id.mission_edit_stop_mission, "field 'mStopBtn'", ImageView.class);
    stopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopBtnClick();
      }
    });
    // The handler receives the clicked view p0, so onMissionToolsClick can branch on its id.
    view = Utils.findRequiredView(source, R.id.mission_edit_swap_head_tail, "field 'mSwapHeadTailBtn' and method 'onMissionToolsClick'");
    target.mSwapHeadTailBtn = Utils.castView(view, R.id.mission_edit_swap_head_tail, "field 'mSwapHeadTailBtn'", ImageView.class);
    swapHeadTailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMissionToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_edit_force_landing, "field 'mForceLandingBtn' and method 'onMissionToolsClick'");
    target.mForceLandingBtn = Utils.castView(view, R.id.mission_edit_force_landing, "field 'mForceLandingBtn'", ImageView.class);
    forceLandingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMissionToolsClick(p0);
      }
    });
    target.mSummaryInfoView = Utils.findRequiredViewAsType(source, R.id.mission_summary_info_view, "field 'mSummaryInfoView'", TaskSummaryInfoView.class);
    // Clear-all is bound for its click only; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.mission_edit_clear_all, "method 'onMissionToolsClick'");
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMissionToolsClick(p0);
      }
    });
    // Save is also bound for its click only and, like clear-all, calls onMissionToolsClick.
    view = Utils.findRequiredView(source, R.id.mission_edit_save_mission, "method 'onMissionToolsClick'");
    saveMissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMissionToolsClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionEditActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so the guard above holds even if a later step fails.
    this.target = null;

    target.mFlyBtn = null;
    target.mPluginsContainer = null;
    target.rightContainer = null;
    target.cameraSettingContainer = null;
    target.topContainer = null;
    target.bottomContainer = null;
    target.leftContainer = null;
    target.mMissionContainer = null;
    target.fragment_avoidance_container = null;
    target.layout_mask = null;
    target.mExpandImg = null;
    target.mMapControlTools = null;
    target.mMissionEditTools = null;
    target.mMissionExecuteTools = null;
    target.mPauseBtn = null;
    target.mStopBtn = null;
    target.mSwapHeadTailBtn = null;
    target.mForceLandingBtn = null;
    target.mSummaryInfoView = null;

    // Every stored view was assigned in the constructor, so each is non-null here. Removing the
    // listeners drops their references to the target.
    flyBtnView.setOnClickListener(null);
    flyBtnView = null;
    expandImgView.setOnClickListener(null);
    expandImgView = null;
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
    swapHeadTailBtnView.setOnClickListener(null);
    swapHeadTailBtnView = null;
    forceLandingBtnView.setOnClickListener(null);
    forceLandingBtnView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;
    saveMissionView.setOnClickListener(null);
    saveMissionView = null;
  }
}
