/*
 * Manager that starts with the map filling the screen: after the base constructor applies the
 * camera layout, it swaps the container roles and applies mapSet, and it returns the codec
 * container as its default layout.
 */
package com.ixteto.modelb.view.aircraft.intercept.manager;

import android.content.Context;
import android.view.View;

import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;

public class MapInterceptManager extends BaseInterceptManager implements View.OnClickListener {

    public MapInterceptManager(Context context, InterceptState curInterceptState) {
        super(context, curInterceptState);
        cameraContainer.overlay();
        mapContainer.overspread();
        mapSet.applyTo(mainConstraint);
    }

    @Override
    public View getDefaultLayout() {
        return getInterceptLayoutCodec();
    }
}
