/*
 * Receives one boolean to switch a view state; implementers decide what true means.
 */
package com.ixteto.modelb.view.firmwareupgrade.interfaces;

public interface OnViewStateChangeListener {
	void changeViewState(boolean state);
}
