/*
 * Creates the image transmission component for each product: the G2 gets an EvoDspImpl and the
 * X-Star an XStarDspImpl. Each call builds a new instance, typed as its initializing contract.
 */
package com.ixteto.internal.dsp;

import com.ixteto.internal.dsp.evo.EvoDspImpl;
import com.ixteto.internal.dsp.evo.EvoDspService4Initialize;
import com.ixteto.internal.dsp.xstar.XStarDspImpl;
import com.ixteto.internal.dsp.xstar.XStarDspService4Initialize;

/**
 * Builds the image transmission component of a product.
 */
public class DspFactory {

    public static EvoDspService4Initialize createG2Dsp() {
        return new EvoDspImpl();
    }

    public static XStarDspService4Initialize createXStarDsp() {
        return new XStarDspImpl();
    }
}
