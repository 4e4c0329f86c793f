/*
 * Binds a CommonSwitcherCell's title text and switch to the views with matching ids, and clears
 * both fields on unbind. It registers no listeners, so unbind only nulls fields.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;

public class CommonSwitcherCell_ViewBinding implements Unbinder {
  private CommonSwitcherCell target;

  @UiThread
  public CommonSwitcherCell_ViewBinding(CommonSwitcherCell target) {
    // Searches the cell's own children for the ids.
    this(target, target);
  }

  @UiThread
  public CommonSwitcherCell_ViewBinding(CommonSwitcherCell target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view has another type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_switcher_title, "field 'mTitleTv'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.cell_switcher_switch, "field 'mSwitch'", IxtetoSlidingSwitch.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CommonSwitcherCell target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSwitch = null;
  }
}
