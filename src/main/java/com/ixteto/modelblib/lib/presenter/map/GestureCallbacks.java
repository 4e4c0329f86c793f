/*
 * Callback pair: projectMarker takes a list of IxtetoGPSLatLng points, and getRemainMax returns an
 * int.
 */
package com.ixteto.modelblib.lib.presenter.map;

import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;

import java.util.List;

public interface GestureCallbacks {

    void projectMarker(List<IxtetoGPSLatLng> latLngs);

    int getRemainMax();
}
