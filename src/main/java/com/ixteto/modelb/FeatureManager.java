/*
 * Holds one global mutable flag, false unless code sets it.
 */
package com.ixteto.modelb;

public class FeatureManager {
    public static boolean isUnCompleteFeatureShow = false;
}
