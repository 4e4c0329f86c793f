/*
 * Flight-safety levels, ordered so that a higher number means worse conditions.
 */
package com.ixteto.modelb.view.autelhome.engine;

public class WeatherStatus {
    public static final int SAFE_TO_FLY   = 0;
    public static final int FLY_WITH_CAUTION = 1;
    public static final int NOT_SAFE_TO_FLY   = 2;
}
