/*
 * Assigns CommonEditTextCell's three view fields from the children with matching ids in the source
 * view, failing if any child is missing or has another type; unbind clears them again.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class CommonEditTextCell_ViewBinding implements Unbinder {
  private CommonEditTextCell target;

  @UiThread
  public CommonEditTextCell_ViewBinding(CommonEditTextCell target) {
    this(target, target);
  }

  @UiThread
  public CommonEditTextCell_ViewBinding(CommonEditTextCell target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_edit_title, "field 'mTitleTv'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.cell_edit_edit, "field 'mEditText'", EditText.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.cell_edit_sub_title, "field 'mSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonEditTextCell target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mEditText = null;
    target.mSubTitle = null;
  }
}
