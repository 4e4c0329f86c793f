/*
 * Premium X-Star that reuses all of XStarAircraftImpl's construction and behavior and overrides
 * only getType to report PREMIUM, the type ProductFactory maps to this class.
 */
package com.ixteto.internal.product;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.sdk.product.XStarPremiumAircraft;

public class XStarPremAircraftImpl extends XStarAircraftImpl implements XStarPremiumAircraft {

    public XStarPremAircraftImpl(IIxtetoStateManager manager, IxtetoServiceVersion version) {
        super(manager, version);
    }

    @Override
    public IxtetoProductType getType() {
        return IxtetoProductType.PREMIUM;
    }

}
