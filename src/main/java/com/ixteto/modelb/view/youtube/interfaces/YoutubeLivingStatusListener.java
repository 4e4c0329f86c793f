/*
 * The live service passes its current event data, live type and status to this each time it
 * reports state.
 */
package com.ixteto.modelb.view.youtube.interfaces;

import com.ixteto.modelb.view.youtube.entity.Youtube_EventData;

public interface YoutubeLivingStatusListener {

	public  void onYoutubeLivingStatus(Youtube_EventData mYoutube_EventData, int live_type, int live_status);
}
