/*
 * Shows ground-school learning items as fragments in the activity's right-hand container, using
 * each SchoolItemType's string form as the fragment tag so later lookups find the same fragment.
 * resetSchoolFragments walks those tags and resets the fragments that support product switching.
 */
package com.ixteto.modelb.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.school.fragment.ProductSwitchableFragment;
import com.ixteto.modelb.view.school.fragment.SchoolFragmentFactory;
import com.ixteto.modelblib.lib.UiDisplay;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;

/**
 * 地面学习模式学习界面UI显示，与UI交互
 */
public class AndroidDisplay implements UiDisplay {

    private final FragmentActivity mActivity;

    public AndroidDisplay(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public void showSchoolItem(SchoolItemType type) {
        // If a fragment with this type's tag already exists, it is left as it is, so showing the
        // same item twice builds nothing new.
        Fragment schoolFragment = mActivity.getSupportFragmentManager().findFragmentByTag(type.toString());
        if (schoolFragment == null) {
            // replace removes whatever is in fl_right_container, and commitAllowingStateLoss
            // avoids the exception a plain commit throws after state is saved, at the cost that
            // the change may be lost on restore.
            mActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_right_container, SchoolFragmentFactory.createFragment(type), type.toString())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void resetSchoolFragments() {
        // A type with no fragment gives null, which fails instanceof and is skipped.
        for (SchoolItemType type : SchoolItemType.values()) {
            Fragment schoolFragment = mActivity.getSupportFragmentManager().findFragmentByTag(type.toString());
            if (schoolFragment instanceof ProductSwitchableFragment) {
                ((ProductSwitchableFragment) schoolFragment).resetUiData4Switch();
            }
        }
    }
}
