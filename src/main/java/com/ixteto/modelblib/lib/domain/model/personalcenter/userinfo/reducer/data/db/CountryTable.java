/*
 * Contract for reading the country table; the only query it offers returns every stored country at
 * once, with no filtering.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db;

import com.ixteto.modelblib.lib.domain.core.database.table.BaseTable;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.Country;

import java.util.List;

public interface CountryTable extends BaseTable {
    List<Country> findAll();
}
