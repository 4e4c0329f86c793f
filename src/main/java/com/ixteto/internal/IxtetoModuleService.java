package com.ixteto.internal;

import com.ixteto.internal.ixteto.IIxtetoStateManager;

/**
 * Life cycle of a component service built for one protocol version.
 */
public interface IxtetoModuleService {
    void init(IIxtetoStateManager stateManager);

    void connect();

    void disconnect();

    void destroy();
}
