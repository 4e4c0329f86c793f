/*
 * Describes the EVO database. The constructor binds it to DatabaseType.EVO and creates a
 * StarLinkGradeListener. initTables declares two tables from the nested constant classes: an
 * instruction download table and an email cache. afterCreateDbHelper hands the listener to the
 * DbHelper. Both grade listeners import the same SchInstruction and UserEmailInfo constants, so a
 * name change here also changes the SQL in their table-rebuild helpers.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config;

import com.ixteto.modelblib.lib.domain.core.database.factory.DatabaseType;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbTable;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.dbgrade.StarLinkGradeListener;

import java.util.ArrayList;
import java.util.List;

public class StarEvoDbConfig extends DbConfig {

    /**
     * Typed as the interface, so a different DbHelperListener can be chosen in the constructor
     * without touching afterCreateDbHelper.
     */
    private final DbHelper.DbHelperListener dbHelperListener;

    public StarEvoDbConfig() {
        super(DatabaseType.EVO);
        dbHelperListener = new StarLinkGradeListener();
    }

    @Override
    protected List<DbTable> initTables() {
        // Both tables share one try. If the email table's setup throws, the instruction table is
        // already in the list and is returned alone; a throw in the instruction block returns an
        // empty list.
        List<DbTable> dbTables = new ArrayList<>();
        try {
            // Download instructions database
            DbTable instruction = new DbTable(SchInstruction.TABLE_NAME);
            instruction.addTextKey(SchInstruction.COLUMN_FILENAME, true);
            instruction.addTextKey(SchInstruction.COLUMN_URL);
            instruction.addTextKey(SchInstruction.COLUMN_FILESIZE);
            instruction.addTextKey(SchInstruction.COLUMN_LOCALPATH);
            // language is the only varchar column in this table; every other column is text except
            // taskId, which is integer.
            instruction.addVCharKey(SchInstruction.COLUMN_LANGUAGE);
            instruction.addTextKey(SchInstruction.COLUMN_UPDATE);
            instruction.addIntegerKey(SchInstruction.COLUMN_TASKID);
            instruction.join2List(dbTables);
            // user email cache database
            DbTable userEmail = new DbTable(UserEmailInfo.TABLE_NAME);
            userEmail.addVCharKey(UserEmailInfo.COLUMN_EMAIL, true);
            userEmail.addVCharKey(UserEmailInfo.COLUMN_SPARE1);
            userEmail.addVCharKey(UserEmailInfo.COLUMN_SPARE2);
            userEmail.addIntegerKey(UserEmailInfo.COLUMN_ORDER);
            userEmail.join2List(dbTables);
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
        dbHelper.setDbHelperListener(dbHelperListener);
    }


    public static class SchInstruction {

        public final static String TABLE_NAME = "ScInstructionTable";

        public final static String COLUMN_FILENAME = "filename";

        public final static String COLUMN_URL = "url";

        public final static String COLUMN_FILESIZE = "fileSize";

        public final static String COLUMN_LANGUAGE = "language";

        public final static String COLUMN_LOCALPATH = "localPath";

        public final static String COLUMN_UPDATE = "updateTime";

        public final static String  COLUMN_TASKID = "taskId";
    }

    /**
     * email, spare1 and spare2 are varchar and orderIndex is integer; email is the first column
     * and the one given the flag.
     */
    public static class UserEmailInfo {

        public final static String TABLE_NAME = "t_emailcache";

        public final static String COLUMN_EMAIL = "email";

        public final static String COLUMN_SPARE1 = "spare1";

        public final static String COLUMN_SPARE2 = "spare2";

        public final static String COLUMN_ORDER = "orderIndex";
    }

    /**
     * Private, so these names are visible only inside this class; initTables builds no table from
     * them.
     */
    private static class AlbumItemInfo {

        public final static String TABLE_NAME = "table_albumInfo";

        public final static String FILE_TIME_STAMP = "timeStamp";

        public final static String SMALL_THUMBNAIL = "s_thumbnail";

        public final static String LARGE_THUMBNAIL = "l_thumbnail";

        public final static String ORIGIN_MEDIA = "origin_media";

        public final static String FILE_SIZE = "fileSize";

    }

}
