/*
 * Callbacks for showing one school item type or resetting school fragments.
 */
package com.ixteto.modelblib.lib;

import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;

public interface UiDisplay {
    void showSchoolItem(SchoolItemType schoolItemType);
    void resetSchoolFragments();

}
