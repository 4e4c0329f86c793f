/*
 * Callback that receives the final min and max values together with the Thumb involved.
 */
package com.ixteto.modelb.view.aircraft.interfaces;

import com.ixteto.modelb.view.aircraft.engine.Thumb;

public interface OnRangeSeekbarFinalValueListener {
	public void finalValue(Number minValue, Number maxValue, Thumb thumb);
}
