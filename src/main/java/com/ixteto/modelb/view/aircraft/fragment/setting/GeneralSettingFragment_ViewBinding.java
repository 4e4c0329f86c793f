/*
 * Fills GeneralSettingFragment's list field and second-view container field from the layout passed
 * in, and unbind nulls both and may run only once.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class GeneralSettingFragment_ViewBinding implements Unbinder {
  private GeneralSettingFragment target;

  @UiThread
  public GeneralSettingFragment_ViewBinding(GeneralSettingFragment target, View source) {
    this.target = target;

    // Field names differ from the ids (rv_general from rv_list_general_setting, relContainer from
    // rel_general_second_view), so a rename on either side needs this lookup changed too; a
    // missing or mistyped view throws here.
    target.rv_general = Utils.findRequiredViewAsType(source, R.id.rv_list_general_setting, "field 'rv_general'", RecyclerView.class);
    target.relContainer = Utils.findRequiredViewAsType(source, R.id.rel_general_second_view, "field 'relContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.rv_general = null;
    target.relContainer = null;
  }
}
