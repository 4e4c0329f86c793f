/*
 * Animation callbacks: one returns a long, two receive durations.
 */
package com.ixteto.modelb.view.aircraft.intercept.common;

public interface OnInterceptAnimListener {
    long toAnimationStart();
    void onCameraScaleToFullAnimationStart(long duration);
    void onMapScaleToFullAnimationStart(long duration);
}
