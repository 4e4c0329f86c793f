/*
 * Connects MappingTaskSettingFragment to its inflated layout. The constructor looks up six
 * required views by ID, assigns them to the fragment's bound fields and wires the edit button to
 * onMissionNameEditBtnClick. unbind reverses all of this.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.mapping;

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

public class MappingTaskSettingFragment_ViewBinding implements Unbinder {
  private MappingTaskSettingFragment target;

  /**
   * Holds the edit button so unbind can remove its click listener.
   */
  private View view2131297181;

  @UiThread
  public MappingTaskSettingFragment_ViewBinding(final MappingTaskSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type. The quoted field
    // name is used in that error message.
    target.mMissionNameEdit = Utils.findRequiredViewAsType(source, R.id.mission_name_tv, "field 'mMissionNameEdit'", EditText.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mapping_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mapping_view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mDefaultShowView = Utils.findRequiredViewAsType(source, R.id.mapping_default_view, "field 'mDefaultShowView'", MissionGuideView.class);
    target.mTabViewLayout = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_layout, "field 'mTabViewLayout'", LinearLayout.class);
    target.mForceLandingView = Utils.findRequiredViewAsType(source, R.id.force_landing_view, "field 'mForceLandingView'", ForceLandingView.class);
    View view = Utils.findRequiredView(source, R.id.mission_name_edit_btn, "method 'onMissionNameEditBtnClick'");
    view2131297181 = view;
    // DebouncingOnClickListener drops clicks that come in very fast, so a quick double tap calls
    // the handler once.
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
    MappingTaskSettingFragment target = this.target;
    // A second unbind throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMissionNameEdit = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mDefaultShowView = null;
    target.mTabViewLayout = null;
    target.mForceLandingView = null;

    // Removing the listener drops the button's reference to the fragment through the click
    // handler.
    view2131297181.setOnClickListener(null);
    view2131297181 = null;
  }
}
