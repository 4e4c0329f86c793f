/*
 * Binds CommonSpinnerView to its inflated layout. It finds the title and main layout by id, stores
 * them in the view's fields, and installs a debounced click listener on the title that calls
 * onTitleClick. The title view is also kept in view2131296447 so unbind can remove that listener
 * before dropping references. unbind clears every field and throws if called a second time.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;

public class CommonSpinnerView_ViewBinding implements Unbinder {
  private CommonSpinnerView target;

  private View view2131296447;

  @UiThread
  public CommonSpinnerView_ViewBinding(CommonSpinnerView target) {
    this(target, target);
  }

  @UiThread
  public CommonSpinnerView_ViewBinding(final CommonSpinnerView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so binding fails if the title is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.common_spinner_title, "field 'mTitleTv' and method 'onTitleClick'");
    target.mTitleTv = Utils.castView(view, R.id.common_spinner_title, "field 'mTitleTv'", TextView.class);
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.spinner_view_layout, "field 'mMainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSpinnerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMainLayout = null;

    view2131296447.setOnClickListener(null);
    view2131296447 = null;
  }
}
