/*
 * Attaches the map screen's view fields on a MapFragment to views looked up by resource id in an
 * inflated layout, and detaches them again. The constructor fills every field from the source
 * view, casting to the field's widget class where one is given; ButterKnife's required lookups
 * throw if an id is absent, so the layout must contain all eleven ids. unbind nulls each of those
 * fields and may be called only once, after construction.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoCustomGestureOverlayView;
import com.ixteto.modelb.widget.DragMarkerOnTouchLayer;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment's fields; it becomes null after the first unbind, which
   * marks the bindings as cleared.
   */
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.iv_compass = Utils.findRequiredViewAsType(source, R.id.compass_iv, "field 'iv_compass'", ImageView.class);
    target.location_iv = Utils.findRequiredViewAsType(source, R.id.location_iv, "field 'location_iv'", ImageView.class);
    target.map_type_change_iv = Utils.findRequiredViewAsType(source, R.id.map_type_change_iv, "field 'map_type_change_iv'", ImageView.class);
    target.find_my_drone_iv = Utils.findRequiredViewAsType(source, R.id.find_my_drone_iv, "field 'find_my_drone_iv'", ImageView.class);
    target.map_container = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'map_container'", FrameLayout.class);
    target.scale_text = Utils.findRequiredViewAsType(source, R.id.scale_text, "field 'scale_text'", TextView.class);
    target.scale_image = Utils.findRequiredViewAsType(source, R.id.scale_image, "field 'scale_image'", ImageView.class);
    // These two lookups pass no class, so the view is assigned without a cast to a specific widget
    // type.
    target.scale_ll = Utils.findRequiredView(source, R.id.scale_ll, "field 'scale_ll'");
    target.map_widget_container = Utils.findRequiredView(source, R.id.map_widget_container, "field 'map_widget_container'");
    target.mGestureView = Utils.findRequiredViewAsType(source, R.id.map_customgestureoverlayview, "field 'mGestureView'", IxtetoCustomGestureOverlayView.class);
    target.dragMarkerOnTouchLayer = Utils.findRequiredViewAsType(source, R.id.map_dragmarkerontouchlayer, "field 'dragMarkerOnTouchLayer'", DragMarkerOnTouchLayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a repeat call is caught by the
    // check above.
    this.target = null;

    target.iv_compass = null;
    target.location_iv = null;
    target.map_type_change_iv = null;
    target.find_my_drone_iv = null;
    target.map_container = null;
    target.scale_text = null;
    target.scale_image = null;
    target.scale_ll = null;
    target.map_widget_container = null;
    target.mGestureView = null;
    target.dragMarkerOnTouchLayer = null;
  }
}
