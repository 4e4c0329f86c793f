/*
 * Top level of the instruction response: a list of wrappers, each carrying its own list of
 * entries.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

import java.util.List;

public class SchoolCommonJson {
    public List<SchoolCommonData> data;
}
