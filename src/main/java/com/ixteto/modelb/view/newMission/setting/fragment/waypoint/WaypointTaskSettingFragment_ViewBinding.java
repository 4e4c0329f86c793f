/*
 * Binds the fragment's views for ButterKnife. The constructor looks up six views by id, throws if
 * a view is missing or has the wrong type, assigns them to the fragment's fields, and wires the
 * name-edit button to onMissionNameEditBtnClick. unbind reverses all of this, and a second call
 * throws.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.waypoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.setting.adapter.CustomViewPager;
import com.ixteto.modelb.view.newMission.setting.view.ForceLandingView;
import com.ixteto.modelb.view.newMission.setting.view.MissionGuideView;

public class WaypointTaskSettingFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private WaypointTaskSettingFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View missionNameEditBtnView;

  @UiThread
  public WaypointTaskSettingFragment_ViewBinding(WaypointTaskSettingFragment target,
      View source) {
    this.target = target;

    target.mMissionNameEdit = Utils.findRequiredViewAsType(source, R.id.mission_name_tv, "field 'mMissionNameEdit'", EditText.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.waypoint_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.waypoint_view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mDefaultShowView = Utils.findRequiredViewAsType(source, R.id.waypoint_default_view, "field 'mDefaultShowView'", MissionGuideView.class);
    target.mTabViewLayout = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_layout, "field 'mTabViewLayout'", LinearLayout.class);
    target.mForceLandingView = Utils.findRequiredViewAsType(source, R.id.force_landing_view, "field 'mForceLandingView'", ForceLandingView.class);
    // The debouncing listener suppresses repeated clicks arriving in quick succession before
    // calling the fragment's handler.
    View view = Utils.findRequiredView(source, R.id.mission_name_edit_btn, "method 'onMissionNameEditBtnClick'");
    missionNameEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMissionNameEditBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaypointTaskSettingFragment target = this.target;
    // The fragment reference is cleared before its fields are cleared, so the bindings can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMissionNameEdit = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mDefaultShowView = null;
    target.mTabViewLayout = null;
    target.mForceLandingView = null;

    // Removing the listener drops its reference to the fragment, so the button no longer calls
    // into it.
    missionNameEditBtnView.setOnClickListener(null);
    missionNameEditBtnView = null;
  }
}
