/*
 * Maps a SchoolItemType to a new instance of the matching school section fragment, each a
 * ProductSwitchableFragment.
 */
package com.ixteto.modelb.view.school.fragment;

import android.support.v4.app.Fragment;

import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;

public class SchoolFragmentFactory {

    public static Fragment createFragment(final SchoolItemType type) {
        ProductSwitchableFragment fragment;
        switch (type) {
            case INSTRUCTION:
                fragment = FlyInstructionFragment.createFragment();
                break;
            case FLYKNOWLEDGE:
                fragment = FlyKnowledgeFragment.createFragment();
                break;
            case COMMON:
                fragment = SchoolCommonFragment.createFragment();
                break;
            // Any type without its own case falls back to the instruction fragment, and a null
            // type throws NullPointerException at the switch.
            default:
                fragment = FlyInstructionFragment.createFragment();
        }
        return fragment;
    }
}
