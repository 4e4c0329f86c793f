package com.ixteto.modelblib.lib.domain.core.database.newMission.manager;

import android.content.Context;

import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the mission database. Unlike DaoMaster.DevOpenHelper it keeps the user's tasks on
 * a schema upgrade: tables that are missing are created, existing tables and rows stay.
 */
public class CustomOpenHelper extends DaoMaster.OpenHelper {

    public CustomOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
