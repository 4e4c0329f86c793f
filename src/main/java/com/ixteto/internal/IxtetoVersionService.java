package com.ixteto.internal;

import com.ixteto.internal.ixteto.IIxtetoStateManager;

/**
 * Life cycle of a component proxy: it builds its service for the version given on connect.
 */
public interface IxtetoVersionService {
    void init(IIxtetoStateManager stateManager);

    void connect(IxtetoServiceVersion version);

    void disconnect();

    void destroy();
}
