/*
 * Callback pair telling a caller whether an upload succeeded, with a message on failure.
 */
package com.ixteto.modelb.view.firmwareupgrade.interfaces;

public interface OnUpLoadListener {
	void onUpLoadFailCallback(String msg);

	void onUpLoadSuccessCallback();
}
