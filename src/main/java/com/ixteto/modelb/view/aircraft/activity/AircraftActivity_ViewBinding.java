/*
 * Connects AircraftActivity's layout containers to its fields in ButterKnife's binding pattern.
 * The constructor looks up each view by ID once and assigns it, and unbind clears those fields so
 * the activity no longer holds its views. Unbind may run only once per binding.
 */
package com.ixteto.modelb.view.aircraft.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class AircraftActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; null marks the binding as already released.
   */
  private AircraftActivity target;

  @UiThread
  public AircraftActivity_ViewBinding(AircraftActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AircraftActivity_ViewBinding(AircraftActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the ID is absent or the view has
    // another class, and the quoted field name goes into that message.
    target.mPluginsContainer = Utils.findRequiredViewAsType(source, R.id.plugins_container, "field 'mPluginsContainer'", FrameLayout.class);
    target.rightContainer = Utils.findRequiredViewAsType(source, R.id.fragment_right_container, "field 'rightContainer'", FrameLayout.class);
    target.cameraSettingContainer = Utils.findRequiredViewAsType(source, R.id.fragment_camera_setting_container, "field 'cameraSettingContainer'", FrameLayout.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.fragment_top_container, "field 'topContainer'", FrameLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.fragment_bottom_container, "field 'bottomContainer'", FrameLayout.class);
    // leftContainer is checked only as a ViewGroup, while the other containers must be
    // FrameLayout.
    target.leftContainer = Utils.findRequiredViewAsType(source, R.id.fragment_left_container, "field 'leftContainer'", ViewGroup.class);
    target.mission_container = Utils.findRequiredViewAsType(source, R.id.fragment_mission_container, "field 'mission_container'", FrameLayout.class);
    target.fragment_avoidance_container = Utils.findRequiredViewAsType(source, R.id.fragment_avoidance_container, "field 'fragment_avoidance_container'", FrameLayout.class);
    target.layout_mask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layout_mask'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AircraftActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPluginsContainer = null;
    target.rightContainer = null;
    target.cameraSettingContainer = null;
    target.topContainer = null;
    target.bottomContainer = null;
    target.leftContainer = null;
    target.mission_container = null;
    target.fragment_avoidance_container = null;
    target.layout_mask = null;
  }
}
