/*
 * Callback that receives the min and max value pair on each change, and the Thumb when one is
 * pressed.
 */
package com.ixteto.modelb.view.aircraft.interfaces;

import com.ixteto.modelb.view.aircraft.engine.Thumb;

public interface OnRangeSeekbarChangeListener {
	public void valueChanged(Number minValue, Number maxValue);
	public void onThumbPressed(Thumb thumb);
}
