/*
 * Describes the country database. The constructor binds it to DatabaseType.COUNTRY, initTables
 * declares the single t_country table from the CenterCountry constants, and beforeCreateDbHelper
 * calls the inherited copyAsset2File. No listener is registered in afterCreateDbHelper, so no
 * upgrade steps are attached by this config.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config;

import com.ixteto.modelblib.lib.domain.core.database.factory.DatabaseType;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：国家信息
 *
 */
public class MCCountryDbConfig extends DbConfig {

    private DbHelper dbHelper;



    public MCCountryDbConfig() {
        super(DatabaseType.COUNTRY);
    }

    @Override
    protected List<DbTable> initTables() {
        // A throw from any column call is printed and skips join2List, so the returned list is
        // empty.
        List<DbTable> dbTables = new ArrayList<>();
        try {
            DbTable country = new DbTable(CenterCountry.TABLE_NAME);
            country.addIntegerKey(CenterCountry.COLUMN_ID, true);
            country.addTextKey(CenterCountry.COLUMN_CODE_2);    //国家二位编码
            country.addTextKey(CenterCountry.COLUMN_CODE_3);         //国家三位编码
            country.addTextKey(CenterCountry.COLUMN_NAME_EN); //国家英文名称
            country.addTextKey(CenterCountry.COLUMN_NAME_ZH); //国家中文名称
            country.addTextKey(CenterCountry.COLUMN_PINYIN);  //国家拼音名称
            country.addIntegerKey(CenterCountry.COLUMN_ADDRESS_FORMAT_ID); // 国家地址格式ID
            country.join2List(dbTables);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbTables;
    }

    @Override
    protected void beforeCreateDbHelper() {

        // Delegates entirely to the inherited copyAsset2File; the other configs in this package
        // leave this hook empty.
        copyAsset2File();
    }

    @Override
    protected void afterCreateDbHelper(DbHelper dbHelper) {

    }

    /**
     * Names used by initTables for t_country. id is declared integer with the flag,
     * address_format_id is the only other integer column, and the rest are text.
     */
    public static class CenterCountry {

        public final static String TABLE_NAME = "t_country";

        public final static String COLUMN_ID = "id";

        public final static String COLUMN_CODE_2 = "code_2";

        public final static String COLUMN_CODE_3 = "code_3";

        public final static String COLUMN_NAME_EN = "name_en";

        public final static String COLUMN_NAME_ZH = "name_zh";

        public final static String COLUMN_PINYIN = "pinyin";

        public final static String COLUMN_ADDRESS_FORMAT_ID = "address_format_id";

    }
}
