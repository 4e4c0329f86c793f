package com.ixteto.internal.dsp.xstar;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.dsp.XStarDsp;

/**
 * Contract of the X-Star image transmission as the product drives it: the XStarDsp API plus its
 * life cycle.
 */
public interface XStarDspService4Initialize extends XStarDsp, IxtetoVersionService {
}
