/*
 * Returns a fixed size from dimension resources (common_135dp wide, common_76dp high), each float
 * dimension truncated to an int.
 */
package com.ixteto.modelb.view.aircraft.utils;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

public class InterceptLayoutSizeUtils {

    /**
     * 获取宽度
     */
    public static int getWidth() {
        return (int) ResourcesUtils.getDimension(R.dimen.common_135dp);
    }


    /**
     * 获取高度
     */
    public static int getHeight() {
        return (int) ResourcesUtils.getDimension(R.dimen.common_76dp);
    }
}
