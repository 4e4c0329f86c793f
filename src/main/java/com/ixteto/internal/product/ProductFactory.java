/*
 * Maps a product type to the matching aircraft implementation; each is constructed with the state
 * manager first and the version second, the reverse of the factory's parameter order.
 */
package com.ixteto.internal.product;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;

public class ProductFactory {

    /**
     * Shortcut that always builds an X-Star without going through the type switch.
     */
    public static XStarAircraftImpl createXStar(IxtetoServiceVersion version, IIxtetoStateManager stateManager) {
        return new XStarAircraftImpl(stateManager, version);
    }

    public static BaseProductImpl createProduct(IxtetoProductType productType, IxtetoServiceVersion version, IIxtetoStateManager stateManager) {
        BaseProductImpl baseProduct;
        // A null productType throws NullPointerException here, because switching on a null enum
        // does.
        switch (productType) {
            case X_STAR:
                baseProduct = new XStarAircraftImpl(stateManager, version);
                break;
            case EVO:
                baseProduct = new EvoAircraftImpl(stateManager, version);
                break;
            case MODEL_C:
                baseProduct = new ModelcAircraftImpl(stateManager, version);
                break;
            case PREMIUM:
                baseProduct = new XStarPremAircraftImpl(stateManager, version);
                break;
            // Any type not listed yields an UnknownProduct, so the result is never null.
            default:
                baseProduct = new UnknownProduct(stateManager, version);
                break;
        }
        return baseProduct;
    }
}
