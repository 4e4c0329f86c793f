/*
 * Builds fly controller objects for three controller families through static methods. Overloads
 * taking an IxtetoServiceVersion return a full controller service, while the no-argument overloads
 * return that family's initialize proxy. No state is kept, so each call returns a new object.
 */
package com.ixteto.internal.flycontroller;

import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.flycontroller.evo.EvoFlyController;
import com.ixteto.internal.flycontroller.evo.EvoFlyControllerInitializeProxy;
import com.ixteto.internal.flycontroller.evo.EvoFlyControllerService;
import com.ixteto.internal.flycontroller.evo.EvoFlyControllerService4Initialize;
import com.ixteto.internal.flycontroller.modelc.ModelcFlyController;
import com.ixteto.internal.flycontroller.modelc.ModelcFlyControllerInitializeProxy;
import com.ixteto.internal.flycontroller.modelc.ModelcFlyControllerService;
import com.ixteto.internal.flycontroller.modelc.ModelcFlyControllerService4Initialize;
import com.ixteto.internal.flycontroller.xstar.XStarFlyController;
import com.ixteto.internal.flycontroller.xstar.XStarFlyControllerInitializeProxy;
import com.ixteto.internal.flycontroller.xstar.XStarFlyControllerService;
import com.ixteto.internal.flycontroller.xstar.XStarFlyControllerService4Initialize;
import com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.parser.FlyControllerStatusInternalParser;
import com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.parser.GPSInfoInternalParser;

public class FlyControllerFactory {

    /**
     * Every branch, default included, constructs an XStarFlyController, so the version never
     * changes the result. A null version still throws NullPointerException, because a switch on an
     * enum dereferences its value.
     */
    public static XStarFlyControllerService createXStarFlyController(final IxtetoServiceVersion serviceVersion) {
        IxtetoFlyControllerService ixtetoFlyControllerService = null;
        switch (serviceVersion){
            case SERVICE_10:
                ixtetoFlyControllerService = new XStarFlyController();
                break;
            default:
                ixtetoFlyControllerService = new XStarFlyController();
                break;
        }
        // The local is typed as the base IxtetoFlyControllerService, so it is cast back to the
        // family interface the caller expects.
        return (XStarFlyControllerService) ixtetoFlyControllerService;
    }



    /**
     * SERVICE_10, SERVICE_20 and any other version all build an EvoFlyController. As with the
     * XStar overload, a null version fails at the switch.
     */
    public static EvoFlyControllerService createG2FlyController(final IxtetoServiceVersion serviceVersion) {
        IxtetoFlyControllerService ixtetoFlyControllerService = null;
        switch (serviceVersion){
            case SERVICE_10:
                ixtetoFlyControllerService = new EvoFlyController();
                break;
            case SERVICE_20:
                ixtetoFlyControllerService = new EvoFlyController();
                break;
            default:
                ixtetoFlyControllerService = new EvoFlyController();
                break;
        }
        return (EvoFlyControllerService)ixtetoFlyControllerService;
    }


    /**
     * The version is never read, so any value, null included, yields a new ModelcFlyController.
     */
    public static ModelcFlyControllerService createModelcFlyController(final IxtetoServiceVersion serviceVersion) {
        return new ModelcFlyController();
    }




    public static XStarFlyControllerService4Initialize createXStarFlyController(){
        // The XStar proxy receives the status and GPS parsers from their getInstance_() methods,
        // while the Evo and Modelc proxies take no arguments.
        return new XStarFlyControllerInitializeProxy(FlyControllerStatusInternalParser.getInstance_(),
                GPSInfoInternalParser.getInstance_());
    }

    public static EvoFlyControllerService4Initialize createG2FlyController(){
        return new EvoFlyControllerInitializeProxy();
    }

    public static ModelcFlyControllerService4Initialize createModelcFlyController(){
        return new ModelcFlyControllerInitializeProxy();
    }
}
