/*
 * Describes the waypoint database. The constructor binds it to DatabaseType.EVO, and initTables
 * declares the single flypoint_table from the WayPoint constants. Both hooks are empty, so this
 * config sets no listener on the DbHelper and attaches no upgrade steps.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config;

import com.ixteto.modelblib.lib.domain.core.database.factory.DatabaseType;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbTable;

import java.util.ArrayList;
import java.util.List;

public class WPCollectConfig extends DbConfig {


    private DbHelper dbHelper;


    public WPCollectConfig() {
        super(DatabaseType.EVO);
    }

    @Override
    protected List<DbTable> initTables() {
        // On a throw from any column call, the catch prints it and join2List is skipped, so an
        // empty list is returned.
        List<DbTable> dbTables = new ArrayList<>();
        try {
            DbTable wayPoint = new DbTable(WayPoint.TABLE_NAME);
            wayPoint.addIntegerKey(WayPoint.COLUMN_ID, true);
            // Column types vary by field: createTime is long, the two coordinates are double, the
            // point count and both go-back fields are integer, and location, point entity and
            // image path are text.
            wayPoint.addLongKey(WayPoint.COLUMN_CREATE_TIME);
            wayPoint.addTextKey(WayPoint.COLUMN_CREATE_LOCATION);
            wayPoint.addDoubleKey(WayPoint.COLUMN_CREATE_LAT);
            wayPoint.addDoubleKey(WayPoint.COLUMN_CREATE_LNG);
            wayPoint.addIntegerKey(WayPoint.COLUMN_POINT_NUM);
            wayPoint.addTextKey(WayPoint.COLUMN_POINT_ENTITY);
            wayPoint.addTextKey(WayPoint.COLUMN_IMAGE_PATH);
            wayPoint.addIntegerKey(WayPoint.COLUMN_BACK_TYPE);
            wayPoint.addIntegerKey(WayPoint.COLUMN_HOME_HEIGHT);
            wayPoint.join2List(dbTables);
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

    }

    /**
     * Holds the table and column names. These strings are the only source of the column list built
     * in initTables, so changing one renames the column in the declared table.
     */
    public static class WayPoint {

        public final static String TABLE_NAME = "flypoint_table";

        public final static String COLUMN_ID = "id";

        public final static String COLUMN_CREATE_TIME = "createTime";

        public final static String COLUMN_CREATE_LOCATION = "createLocation";

        public final static String COLUMN_CREATE_LAT = "createLocationLat";

        public final static String COLUMN_CREATE_LNG = "createLocationLng";

        public final static String COLUMN_POINT_NUM = "wayPointNum";

        public final static String COLUMN_POINT_ENTITY = "flyPointEntity";

        public final static String COLUMN_IMAGE_PATH = "imagePath";

        public final static String COLUMN_BACK_TYPE = "goBackType";

        public final static String COLUMN_HOME_HEIGHT = "goHomeHeight";

    }
}
