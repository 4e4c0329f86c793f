/*
 * Manager that keeps the base constructor's camera-full arrangement, with the map as the small
 * window, and returns the map container as its default layout.
 */
package com.ixteto.modelb.view.aircraft.intercept.manager;

import android.content.Context;
import android.view.View;

import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;

/*
 *  默认画面是视频，小窗口是地图
 * */
public class CodecInterceptManager extends BaseInterceptManager {


    public CodecInterceptManager(Context context, InterceptState curInterceptState) {
        super(context, curInterceptState);
    }

    @Override
    public View getDefaultLayout() {
        return getInterceptLayoutMap();
    }
}
