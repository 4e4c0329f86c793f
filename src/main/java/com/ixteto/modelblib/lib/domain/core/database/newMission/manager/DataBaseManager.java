/*
 * Keeps one process-wide handle on the mission database. initialize opens mission.db for writing
 * and starts a DAO session, and getDaoSession hands that session out afterwards.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.manager;

import android.content.Context;

import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoMaster;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoSession;

/**
 * 数据库管理类：单例
 */

public class DataBaseManager {

    private static final String DB_MISSION = "mission.db";

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    /**
     * The holder class loads only on the first getInstance call, so the instance is built lazily
     * with no explicit locking.
     */
    private static final class SingletonHolder {
        private static DataBaseManager INSTANCE = new DataBaseManager();
    }

    public static DataBaseManager getInstance() {
        return DataBaseManager.SingletonHolder.INSTANCE;
    }

    /**
     * Must run before getDaoSession, which returns null until then. The application context is
     * used so no shorter-lived context is held, and calling this again replaces the session.
     */
    public void initialize(Context context) {
        CustomOpenHelper helper = new CustomOpenHelper(context.getApplicationContext(), DB_MISSION);
        mDaoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
