/*
 * Holds one immutable product type, set once in the constructor.
 */
package com.ixteto.common.product;

/**
 * What a heartbeat tells about the connected product.
 */
public class IxtetoProductInfo {

    private final IxtetoProductType product;

    public IxtetoProductInfo(IxtetoProductType product) {
        // A null type becomes UNKNOWN, so getProduct never returns null.
        this.product = product == null ? IxtetoProductType.UNKNOWN : product;
    }

    public IxtetoProductType getProduct() {
        return product;
    }

    @Override
    public String toString() {
        return "IxtetoProductInfo{product=" + product + "}";
    }
}
