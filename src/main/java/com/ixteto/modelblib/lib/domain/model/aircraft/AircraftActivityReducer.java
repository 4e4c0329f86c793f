/*
 * Takes the flight controller out of the connected product and exposes a command to cancel the
 * return. init casts the product to the PREMIUM, X_STAR or EVO class according to its type and
 * keeps that class's controller. Other types leave the field unchanged, and destroy does not clear
 * it either. cancelReturn does nothing until init has stored a controller.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft;

import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;

public class AircraftActivityReducer implements RecyclableReducer<BaseProduct> {
    private IxtetoFlyController flyController;

    /**
     * The application state is accepted but not kept.
     */
    public AircraftActivityReducer(ApplicationState applicationState) {
    }

    @Override
    public void init(BaseProduct arg) {
        // Each cast must match the reported type or it throws ClassCastException; a null product
        // fails at getType with a NullPointerException.
        switch (arg.getType()) {
            case PREMIUM:
                XStarPremiumAircraft aircraft = (XStarPremiumAircraft) arg;
                flyController = aircraft.getFlyController();
                break;
            case X_STAR:
                XStarAircraft xStarAircraft = (XStarAircraft) arg;
                flyController = xStarAircraft.getFlyController();
                break;
            case EVO:
                EvoAircraft evoAircraft = (EvoAircraft) arg;
                flyController = evoAircraft.getFlyController();
                break;
        }

    }

    @Override
    public void destroy() {

    }

    public void cancelReturn() {
        if (flyController != null) {
            // the same cancel command is sent five times in a row
            flyController.cancelReturn(null);
            flyController.cancelReturn(null);
            flyController.cancelReturn(null);
            flyController.cancelReturn(null);
            flyController.cancelReturn(null);
        }
    }

}
