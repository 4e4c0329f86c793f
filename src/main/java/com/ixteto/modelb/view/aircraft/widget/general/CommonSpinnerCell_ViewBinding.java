/*
 * Connects CommonSpinnerCell to its layout. The constructor looks up the title and spinner views
 * by id, checks their types and stores them in the cell's fields, and unbind sets those fields
 * back to null. The one-argument constructor searches the cell itself for the views.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class CommonSpinnerCell_ViewBinding implements Unbinder {
  private CommonSpinnerCell target;

  @UiThread
  public CommonSpinnerCell_ViewBinding(CommonSpinnerCell target) {
    this(target, target);
  }

  @UiThread
  public CommonSpinnerCell_ViewBinding(CommonSpinnerCell target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cell_spinner_title, "field 'mTitleTv'", TextView.class);
    target.mSpinnerView = Utils.findRequiredViewAsType(source, R.id.cell_spinner_spinner, "field 'mSpinnerView'", CommonSpinnerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSpinnerCell target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSpinnerView = null;
  }
}
