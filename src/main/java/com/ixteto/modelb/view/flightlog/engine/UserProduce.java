package com.ixteto.modelb.view.flightlog.engine;

import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoRegProductInfo;

/**
 * One product of the user as "queryProducts" lists it (serial number and device alias); the same
 * JSON bean as IxtetoRegProductInfo.
 */
public class UserProduce extends IxtetoRegProductInfo {
}
