/*
 * ButterKnife binding that fills the cell's four view fields by looking up their ids under a
 * source view, and clears them again on unbind.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class CommonEditBtnCell_ViewBinding implements Unbinder {
  private CommonEditBtnCell target;

  @UiThread
  public CommonEditBtnCell_ViewBinding(CommonEditBtnCell target) {
    // The cell itself is the search root, since it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public CommonEditBtnCell_ViewBinding(CommonEditBtnCell target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type, so
    // the layout must hold all four views.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_edit_btn_title, "field 'mTitleTv'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.cell_edit_btn_edit, "field 'mEditText'", EditText.class);
    target.mUnitTv = Utils.findRequiredViewAsType(source, R.id.cell_edit_btn_edit_unit, "field 'mUnitTv'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.cell_edit_btn_btn, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonEditBtnCell target = this.target;
    // Unbinding works once: the target reference is cleared on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mEditText = null;
    target.mUnitTv = null;
    target.mButton = null;
  }
}
