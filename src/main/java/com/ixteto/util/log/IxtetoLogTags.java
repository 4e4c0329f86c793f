/*
 * Holds tag constants only; the private constructor blocks instances.
 */
package com.ixteto.util.log;

/**
 * Shared log tags.
 */
public final class IxtetoLogTags {
    public static final String TAG_APP = "IxtetoApp";

    private IxtetoLogTags() {
    }
}
