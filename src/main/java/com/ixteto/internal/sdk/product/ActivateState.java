/*
 * Lists three activation states: unknown, not activated and activated.
 */
package com.ixteto.internal.sdk.product;

public enum ActivateState {
    UNKNOWN,
    INACTIVATE,
    ACTIVATE
}
