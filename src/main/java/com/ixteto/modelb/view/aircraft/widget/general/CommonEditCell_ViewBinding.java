/*
 * ButterKnife binding that assigns the cell's title and edit views by id from a source view, and
 * nulls them on unbind.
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

public class CommonEditCell_ViewBinding implements Unbinder {
  private CommonEditCell target;

  @UiThread
  public CommonEditCell_ViewBinding(CommonEditCell target) {
    // The cell is its own search root because it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public CommonEditCell_ViewBinding(CommonEditCell target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_edit_title, "field 'mTitleTv'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.cell_edit_edit, "field 'mEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonEditCell target = this.target;
    // A second unbind throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mEditText = null;
  }
}
