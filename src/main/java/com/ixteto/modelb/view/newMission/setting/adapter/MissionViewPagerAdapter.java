package com.ixteto.modelb.view.newMission.setting.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, one page per fragment in list order.
 */
public class MissionViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList;

    public MissionViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Drops the last page; the caller sets the adapter on the pager again so it sees the shorter
     * list.
     */
    public void removeLastElement() {
        if (!mFragmentList.isEmpty()) {
            mFragmentList.remove(mFragmentList.size() - 1);
            notifyDataSetChanged();
        }
    }
}
