package com.ixteto.modelb.view.aircraft.utils;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks, so callers override only the events they need.
 */
public abstract class AnimListener extends AnimatorListenerAdapter {
}
