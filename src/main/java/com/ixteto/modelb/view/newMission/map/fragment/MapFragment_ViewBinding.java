// Generated code from Butter Knife. Do not modify!
package com.ixteto.modelb.view.newMission.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ixteto.modelb.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills MapFragment's two FrameLayout fields from the given root view in the constructor.
 * findRequiredViewAsType throws if either id is missing or has another type. unbind nulls both
 * fields and the stored target, so a second unbind call throws IllegalStateException.
 */
public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
    target.missionContainer = Utils.findRequiredViewAsType(source, R.id.mission_container, "field 'missionContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapContainer = null;
    target.missionContainer = null;
  }
}
