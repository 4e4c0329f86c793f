// Generated code from Butter Knife. Do not modify!
package com.ixteto.modelb.view.newMission.setting.fragment.mapping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.setting.view.MappingSettingView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills WorkingZoneFragment's mapping view and scroll view from the inflated layout in the
 * constructor, which throws if either id is missing or has the wrong type. unbind clears both
 * fields and this.target, so it may run only once; a second call throws IllegalStateException.
 */
public class WorkingZoneFragment_ViewBinding implements Unbinder {
  private WorkingZoneFragment target;

  @UiThread
  public WorkingZoneFragment_ViewBinding(WorkingZoneFragment target, View source) {
    this.target = target;

    target.mMappingView = Utils.findRequiredViewAsType(source, R.id.mapping_view, "field 'mMappingView'", MappingSettingView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkingZoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes the check above catch any later call.
    this.target = null;

    target.mMappingView = null;
    target.mScrollView = null;
  }
}
