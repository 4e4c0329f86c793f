/*
 * Single no-argument callback; the status button registers an empty one with a global observer.
 */
package com.ixteto.modelb.view.youtube.interfaces;

public interface IIxtetoConfigChangedListener {

	public void onConfigChanged();
}
