/*
 * Deprecated subclass that builds a geometry point from x and y.
 */
package com.ixteto.modelblib.amapmaputils.projection;

/**
 * @deprecated
 */
@Deprecated
public class Point extends com.ixteto.modelblib.amapmaputils.geometry.Point {
    public Point(double x, double y) {
        super(x, y);
    }
}
