/*
 * Attaches SelfCheckingFragment's list, status text and sub-view container to views found by id in
 * its layout, and clears them again in unbind. The required lookups throw if an id is missing.
 * unbind may run only once.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class SelfCheckingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which makes a second call fail.
   */
  private SelfCheckingFragment target;

  @UiThread
  public SelfCheckingFragment_ViewBinding(SelfCheckingFragment target, View source) {
    this.target = target;

    target.list_self_checking = Utils.findRequiredViewAsType(source, R.id.rv_list_self_checking, "field 'list_self_checking'", RecyclerView.class);
    target.tv_flight_state = Utils.findRequiredViewAsType(source, R.id.tv_flight_state, "field 'tv_flight_state'", TextView.class);
    // The container id differs from the field name; the error message cites the field.
    target.rel_container = Utils.findRequiredViewAsType(source, R.id.rel_self_checking_container, "field 'rel_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfCheckingFragment target = this.target;
    // A repeat unbind ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_self_checking = null;
    target.tv_flight_state = null;
    target.rel_container = null;
  }
}
