/*
 * Reads the whole country list from a SQLite table reached through a DbHelper built from the
 * country database config. The class is used through one lazily created shared instance. findAll
 * takes the helper's read lock around the query, then copies each cursor row into a Country bean
 * and closes the cursor. close releases the database through the inherited helper logic.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db;

import android.database.Cursor;

import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.DbHelperTable;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.MCCountryDbConfig;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.Country;

import java.util.ArrayList;
import java.util.List;

public class DHCountry extends DbHelperTable implements CountryTable {

    /**
     * Shared instance, created on first call to instance(); volatile so the double-checked lock
     * publishes a fully built object.
     */
    private static volatile DHCountry dhCountryTable;

    public DHCountry(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * helpers.
     */
    public static CountryTable instance() {
        if (dhCountryTable == null) {
            synchronized (DHCountry.class) {
                if (dhCountryTable == null) {
                    dhCountryTable = new DHCountry(new MCCountryDbConfig().getDbHelper());
                }
            }
        }
        return dhCountryTable;
    }


    @Override
    public List<Country> findAll() {
        // Returned as is when the table is empty or the cursor is null, so callers get an empty
        // list rather than null.
        List<Country> countries = new ArrayList<>();
        String[] projection = new String[]{
                "id",
                "address_format_id",
                "code_2",
                "code_3",
                "name_en",
                "name_zh",
                "pinyin",
        };

        // The read lock covers only the query call; rows are read from the cursor after it is
        // released.
        dbHelper.readLock();
        Cursor c = checkReadOpened().query("t_country", projection,
                null, null, null, null, null);
        dbHelper.readUnlock();
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                // Replaced with a list sized to the row count, e.g. 240 rows gives capacity 240,
                // avoiding regrowth while filling.
                countries = new ArrayList<>(c.getCount());
                do {
                    Country country = new Country();
                    country.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    country.setAddress_format_id(c.getInt(c.getColumnIndexOrThrow("address_format_id")));
                    country.setCode_2(c.getString(c.getColumnIndexOrThrow("code_2")));
                    country.setCode_3(c.getString(c.getColumnIndexOrThrow("code_3")));
                    country.setName_en(c.getString(c.getColumnIndexOrThrow("name_en")));
                    country.setName_zh(c.getString(c.getColumnIndexOrThrow("name_zh")));
                    country.setPinyin(c.getString(c.getColumnIndexOrThrow("pinyin")));
                    countries.add(country);
                } while (c.moveToNext());
            }
        }
        // Closed on every path that got a cursor, including an empty result.
        if (c != null) {
            c.close();
        }
        return countries;
    }

    @Override
    public void close() {
        closeDb();
    }
}
