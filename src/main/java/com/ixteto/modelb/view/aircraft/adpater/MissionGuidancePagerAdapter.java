/*
 * Adds and removes ready-made page views rather than creating them, so each page keeps its state
 * for as long as the list holds it.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the mission guidance: one prepared view per page, kept by reference.
 */
public class MissionGuidancePagerAdapter extends PagerAdapter {

    private List<View> viewList = new ArrayList<>();

    public void setViewList(List<View> viewList) {
        // A null list becomes an empty one, so getCount gives 0.
        this.viewList = viewList != null ? viewList : new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view may still sit in another parent, and adding it again would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt when the list changes. */
    @Override
    public int getItemPosition(Object object) {
        // Every page is dropped and added again on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
