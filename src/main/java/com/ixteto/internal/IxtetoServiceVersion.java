package com.ixteto.internal;

/**
 * Protocol generation a product speaks; factories pick the matching service implementation.
 */
public enum IxtetoServiceVersion {
    SERVICE_10,
    SERVICE_20
}
