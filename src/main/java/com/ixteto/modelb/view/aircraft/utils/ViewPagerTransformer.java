package com.ixteto.modelb.view.aircraft.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer of the mission guidance pager: pages fade and shrink a little as they slide
 * away from the centre.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float offset = 1 - Math.abs(position);
        float scale = MIN_SCALE + (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * offset);
    }
}
