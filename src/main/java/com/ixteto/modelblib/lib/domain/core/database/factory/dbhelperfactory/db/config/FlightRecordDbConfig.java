/*
 * Describes the flight-record database. The constructor binds it to DatabaseType.FlightRecord.
 * initTables declares one table whose column names come from the nested FlightRecord constants.
 * afterCreateDbHelper registers a FlightRecordGradeListener on the DbHelper it receives, so that
 * helper's upgrade callbacks run the flight-record migrations. FlightRecordGradeListener reads the
 * same constants when it rebuilds the table, so both sides build their SQL from one set of
 * strings.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config;

import com.ixteto.modelblib.lib.domain.core.database.factory.DatabaseType;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbTable;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.dbgrade.FlightRecordGradeListener;

import java.util.ArrayList;
import java.util.List;

public class FlightRecordDbConfig extends DbConfig {

    private DbHelper dbHelper;

    /**
     * Created once in the constructor, so every DbHelper passed to afterCreateDbHelper on this
     * instance gets the same listener object.
     */
    private final FlightRecordGradeListener flightRecordGradeListener;


    public FlightRecordDbConfig() {
        super(DatabaseType.FlightRecord);
        flightRecordGradeListener = new FlightRecordGradeListener();
    }

    @Override
    protected List<DbTable> initTables() {
        // If any column call throws, the catch prints it and join2List is never reached, so the
        // method returns an empty list rather than a partly built table.
        List<DbTable> dbTables = new ArrayList<>();
        try {
            DbTable flightRecord = new DbTable(FlightRecord.TABLE_NAME);
            // The boolean flag is passed only on this first column; every later column uses the
            // one-argument form.
            flightRecord.addIntegerKey(FlightRecord.COLUMN_ID, true);
            flightRecord.addTextKey(FlightRecord.COLUMN_RECO_ID);
            flightRecord.addBooleanKey(FlightRecord.COLUMN_IS_COLLECT);
            flightRecord.addTextKey(FlightRecord.COLUMN_CREATE_TIME);
            flightRecord.addTextKey(FlightRecord.COLUMN_FILE_NAME);
            flightRecord.addTextKey(FlightRecord.COLUMN_PRO_SN);
            flightRecord.addTextKey(FlightRecord.COLUMN_UNIQ_FILE_NAME);
            flightRecord.addTextKey(FlightRecord.COLUMN_USER_ID);
            flightRecord.addTextKey(FlightRecord.COLUMN_LOCATION);
            flightRecord.addTextKey(FlightRecord.COLUMN_DISTANCE);
            flightRecord.addTextKey(FlightRecord.COLUMN_FLIGHT_TIME);
            flightRecord.join2List(dbTables);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbTables;
    }




    @Override
    protected void beforeCreateDbHelper() {

    }

    @Override
    protected void afterCreateDbHelper(DbHelper dbHelper) {
        dbHelper.setDbHelperListener(flightRecordGradeListener);
    }

    /**
     * Holds the table and column names. Renaming a value here changes both the table initTables
     * declares and the SQL that FlightRecordGradeListener runs during upgrades, including the
     * FlightRecordTemp name it derives from TABLE_NAME.
     */
    public static class FlightRecord {

        public final static String TABLE_NAME = "FlightRecord";

        /**
         * 飞行记录表主键
         */
        public final static String COLUMN_ID = "id";

        /**
         *飞行记过ID
         */
        public final static String COLUMN_RECO_ID = "flightRecordId";

        /**
         * 是否收藏
         */
        public final static String COLUMN_IS_COLLECT = "isCollect";

        /**
         * 创建飞行记录时间
         */
        public final static String COLUMN_CREATE_TIME = "createTime";

        /**
         * 飞行记录文件名
         */
        public final static String COLUMN_FILE_NAME = "fileName";

        /**
         * 产品序列号
         */
        public final static String COLUMN_PRO_SN = "proSn";

        /**
         * 飞行记录具有唯一性的文件名
         */
        public final static String COLUMN_UNIQ_FILE_NAME = "uniqFilename";

        /**
         * 用户ID
         */
        public final static String COLUMN_USER_ID = "userId";

        /**
         * 飞行位置
         */
        public final static String COLUMN_LOCATION = "location";

        /**
         * 飞行直线距离
         */
        public final static String COLUMN_DISTANCE = "distance";

        /**
         * 飞行时间
         */
        public final static String COLUMN_FLIGHT_TIME = "flightTime";


        public FlightRecord() {
        }
    }

}
