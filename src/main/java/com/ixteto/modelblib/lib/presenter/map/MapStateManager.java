package com.ixteto.modelblib.lib.presenter.map;

import com.ixteto.modelblib.lib.presenter.state.MapState;

/**
 *
 * Map related status to obtain
 */
class MapStateManager implements MapState {

}
