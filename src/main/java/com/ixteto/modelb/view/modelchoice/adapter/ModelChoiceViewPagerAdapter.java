package com.ixteto.modelb.view.modelchoice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixteto.modelb.view.newMission.setting.adapter.MissionViewPagerAdapter;

import java.util.List;

/**
 * Pages of the module picker, one fragment per page; the paging itself is the mission pager's.
 */
public class ModelChoiceViewPagerAdapter extends MissionViewPagerAdapter {

    public ModelChoiceViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
