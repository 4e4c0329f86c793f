/*
 * Abstract base for a serialisable record entry that reports a type byte, produces a size and a
 * byte form that both depend on a version number, reports a span, clears itself, and renders text
 * per version.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import java.io.Serializable;

public abstract class FlightRecordData implements Serializable {
    public abstract byte getDataType();

    public abstract int getSize(int version);

    public abstract byte[] toBytes(int version);

    public abstract int getFlightSpan();

    public abstract void clear();

    public abstract String toString(int version);
}
