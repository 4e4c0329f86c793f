/*
 * Middle level of the instruction response, holding the downloadable entries; SchCloud reads only
 * the first wrapper's list.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

import java.util.List;

public class SchoolCommonData {
    public List<DownStateSchoolCommon> data;

    public SchoolCommonData() {
    }
}
