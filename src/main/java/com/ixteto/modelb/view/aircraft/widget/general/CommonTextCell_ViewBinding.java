/*
 * Binds a CommonTextCell's title and subtitle text views by id and nulls them on unbind. It
 * registers no listeners, so unbinding only clears those two fields and the held target.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class CommonTextCell_ViewBinding implements Unbinder {
  private CommonTextCell target;

  @UiThread
  public CommonTextCell_ViewBinding(CommonTextCell target) {
    // Uses the cell as the search root for its ids.
    this(target, target);
  }

  @UiThread
  public CommonTextCell_ViewBinding(CommonTextCell target, View source) {
    this.target = target;

    // A missing or mistyped view throws, naming the field.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_text_title, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_text_sub_title, "field 'mSubTitleTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CommonTextCell target = this.target;
    // Refuses a second unbind, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
  }
}
