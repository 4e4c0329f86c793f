/*
 * Declares just two constants, MIN and MAX, with no fields or methods.
 */
package com.ixteto.modelb.view.aircraft.engine;

public enum  Thumb {
    MIN, MAX;
}
