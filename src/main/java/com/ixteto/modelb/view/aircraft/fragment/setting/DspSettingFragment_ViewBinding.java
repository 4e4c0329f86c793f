// Generated code from Butter Knife. Do not modify!
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ixteto.modelb.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding of the fragment's views. The constructor fills the fragment's recyclerView
 * from the inflated layout, and unbind clears the field again so the fragment stops holding the
 * view.
 */
public class DspSettingFragment_ViewBinding implements Unbinder {
  private DspSettingFragment target;

  @UiThread
  public DspSettingFragment_ViewBinding(DspSettingFragment target, View source) {
    this.target = target;

    // Fails when the layout has no view with this id or the view is of another type; the quoted
    // field name goes into that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_dsp_setting, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DspSettingFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
