/*
 * Callback for a product connecting, with its BaseProduct, or disconnecting.
 */
package com.ixteto.sdk;

import com.ixteto.sdk.product.BaseProduct;

public interface ProductConnectListener {

    void productConnected(BaseProduct product);

    void productDisconnected();
}
