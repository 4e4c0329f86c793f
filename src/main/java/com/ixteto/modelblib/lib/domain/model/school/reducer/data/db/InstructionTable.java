/*
 * Data-access contract for saving and loading instruction file lists keyed by a language string,
 * with closing inherited from BaseTable.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer.data.db;

import com.ixteto.modelblib.lib.domain.core.database.table.BaseTable;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;

import java.util.List;

public interface InstructionTable extends BaseTable {
    boolean saveInstructions(List<DownStateSchoolCommon> instructions, String language);

    List<DownStateSchoolCommon> getInstructions(String language);
}
