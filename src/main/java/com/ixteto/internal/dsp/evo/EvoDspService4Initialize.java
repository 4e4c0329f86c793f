package com.ixteto.internal.dsp.evo;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.dsp.EvoDsp;

/**
 * Contract of the G2 image transmission as the product drives it: the EvoDsp API plus its life cycle.
 */
public interface EvoDspService4Initialize extends EvoDsp, IxtetoVersionService {
}
