/*
 * Receives each progress update as a float; the interface fixes no range.
 */
package com.ixteto.modelb.view.firmwareupgrade.interfaces;

public interface OnProgressListener {
	void progressChange(float progress);
}
