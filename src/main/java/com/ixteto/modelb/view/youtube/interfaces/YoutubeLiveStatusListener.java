/*
 * The live service calls this once, right away, with its current live type and status.
 */
package com.ixteto.modelb.view.youtube.interfaces;

public interface YoutubeLiveStatusListener {

	public  void getLiveTypeAndStatus(int live_type, int live_status);
}
