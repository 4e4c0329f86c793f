package com.ixteto.internal.ixteto;

/**
 * The SDK state that component proxies check before they send a command.
 */
public interface IIxtetoStateManager {
    boolean isSdkValidate();

    boolean isProductConnected();

    boolean isCameraConnected();
}
