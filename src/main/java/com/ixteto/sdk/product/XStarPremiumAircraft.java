package com.ixteto.sdk.product;

/**
 * The premium XStar: the XStar components, reported as PREMIUM.
 */
public interface XStarPremiumAircraft extends XStarAircraft {
}
