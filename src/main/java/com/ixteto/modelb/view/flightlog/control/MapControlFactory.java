/*
 * Picks the map backend for the flight log and pairs each map controller with a flight-record
 * controller of the same backend.
 */
package com.ixteto.modelb.view.flightlog.control;

import android.app.Activity;
import android.content.Context;

import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordMapControl;
import com.ixteto.modelb.view.flightlog.interfaces.IMapCommonControl;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.MapUtils;

public class MapControlFactory {

    public static IMapCommonControl instanceCommonControl(Context mContext){
        // MapUtils.isUseGmap decides at creation time which implementation is returned.
        return MapUtils.isUseGmap(mContext)?new GmapCommonControl(mContext) : new AmapCommonControl(mContext);
    }

    public static IFlightRecordMapControl getFlightRecordMapControl(IMapCommonControl mapCommonControl, Activity activity){
        if (mapCommonControl instanceof GmapCommonControl){
            return new GFlightRecordMapControl((GmapCommonControl) mapCommonControl,activity);
        }else if (mapCommonControl instanceof AmapCommonControl){
            return new AFlightRecordMapControl((AmapCommonControl) mapCommonControl,activity);
        }else {
            // Any other IMapCommonControl type gets null, so callers must check the result.
            return null;
        }
    }

}
