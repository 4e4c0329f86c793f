/*
 * Migrates the FlightRecord table when its DbHelper reports an upgrade. onUpgrade chooses steps
 * from oldVersion and runs them in order. Each step rebuilds the table by renaming it to
 * FlightRecordTemp, creating the new shape, copying rows and dropping the temp table. Table and
 * column names come from FlightRecordDbConfig.FlightRecord, while the instruction and email
 * helpers build tables from StarEvoDbConfig's constants. onDowngrade does nothing.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.dbgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbTable;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.FlightRecordDbConfig.FlightRecord;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.StarEvoDbConfig.SchInstruction;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.StarEvoDbConfig.UserEmailInfo;
import com.ixteto.util.log.IxtetoLog;

public class FlightRecordGradeListener implements DbHelper.DbHelperListener {


    /**
     * Fragments joined with table names; each carries its own spaces so concatenation yields valid
     * SQL. For example, ALTER_TABLE plus FlightRecord gives "ALTER TABLE FlightRecord".
     */
    private final String ALTER_TABLE = "ALTER TABLE ";

    private final String DROP_TABLE = "DROP TABLE ";

    private final String ADD_COLUMN = " ADD COLUMN ";

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // One try covers every step. If the first step throws, the second is skipped, and the
        // error is logged and thrown on so the upgrade does not complete.
        try {
            // Steps are cumulative and ordered: oldVersion 1 runs both steps, oldVersion 2 runs
            // only addColumnLocation, and 3 or higher runs none. newVersion is not read. Each step
            // must see the schema the previous step left.
            if (oldVersion <= 1) {
                gradeCreateTimeChangeType2Long(sqLiteDatabase);
            }
            if (oldVersion <= 2) {
                addColumnLocation(sqLiteDatabase);
            }

        } catch (Exception e) {
            IxtetoLog.e("FlightRecordGrade Exception  " + e.getMessage());
            throw e;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * FlightRecordGrade from 1 to 2
     */
    private void gradeCreateTimeChangeType2Long(SQLiteDatabase sqLiteDatabase) {
        // Renaming first frees the name FlightRecord for the new table and keeps the old rows in
        // FlightRecordTemp for the copy below.
        sqLiteDatabase.execSQL(ALTER_TABLE + FlightRecord.TABLE_NAME + " RENAME TO " +FlightRecord.TABLE_NAME +"Temp");
        try {
            DbTable flightRecord = new DbTable(FlightRecord.TABLE_NAME);
            flightRecord.addIntegerKey(FlightRecord.COLUMN_ID, true);
            flightRecord.addTextKey(FlightRecord.COLUMN_RECO_ID);
            flightRecord.addBooleanKey(FlightRecord.COLUMN_IS_COLLECT);
            // createTime is declared with addLongKey here, while the other seven columns keep the
            // types used in initTables.
            flightRecord.addLongKey(FlightRecord.COLUMN_CREATE_TIME);
            flightRecord.addTextKey(FlightRecord.COLUMN_FILE_NAME);
            flightRecord.addTextKey(FlightRecord.COLUMN_PRO_SN);
            flightRecord.addTextKey(FlightRecord.COLUMN_UNIQ_FILE_NAME);
            flightRecord.addTextKey(FlightRecord.COLUMN_USER_ID);
            // If building or creating the table throws, the error is only printed. The INSERT
            // below then targets a name that no longer exists after the rename and throws, which
            // reaches onUpgrade's catch.
            sqLiteDatabase.execSQL(flightRecord.toSQL());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // id is left out of both column lists, so old id values are not carried over; the seven
        // other columns are copied by name from FlightRecordTemp.
        sqLiteDatabase.execSQL("INSERT INTO " + FlightRecord.TABLE_NAME + " ( "
                + FlightRecord.COLUMN_RECO_ID + " , "
                + FlightRecord.COLUMN_IS_COLLECT + " , "
                + FlightRecord.COLUMN_CREATE_TIME + " , "
                + FlightRecord.COLUMN_FILE_NAME + " , "
                + FlightRecord.COLUMN_PRO_SN + " , "
                + FlightRecord.COLUMN_UNIQ_FILE_NAME + " , "
                + FlightRecord.COLUMN_USER_ID + " ) SELECT "
                + FlightRecord.COLUMN_RECO_ID + " , "
                + FlightRecord.COLUMN_IS_COLLECT + " , "
                + FlightRecord.COLUMN_CREATE_TIME + " , "
                + FlightRecord.COLUMN_FILE_NAME + " , "
                + FlightRecord.COLUMN_PRO_SN + " , "
                + FlightRecord.COLUMN_UNIQ_FILE_NAME + " , "
                + FlightRecord.COLUMN_USER_ID + " FROM "+FlightRecord.TABLE_NAME +"Temp");
        // the temp table must go, or a following upgrade step cannot rename into it
        sqLiteDatabase.execSQL(DROP_TABLE + FlightRecord.TABLE_NAME + "Temp");
    }

    /**
     * Create the users' email cache table
     */
    private void gradeStarLinkCreateUserEmailTable(SQLiteDatabase sqLiteDatabase) {
        try {
            // Builds the email table from the UserEmailInfo constants. Any throw, from the column
            // calls or from execSQL, is printed and not rethrown, so a caller sees no failure.
            DbTable userEmail = new DbTable(UserEmailInfo.TABLE_NAME);
            userEmail.addVCharKey(UserEmailInfo.COLUMN_EMAIL);
            userEmail.addVCharKey(UserEmailInfo.COLUMN_SPARE1);
            userEmail.addVCharKey(UserEmailInfo.COLUMN_SPARE2);
            userEmail.addIntegerKey(UserEmailInfo.COLUMN_ORDER);
            sqLiteDatabase.execSQL(userEmail.toSQL());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreate the instruction table with a column 'language'
     */
    private void gradeStartLinkSchInstructionAddColumnLanguage(
            SQLiteDatabase sqLiteDatabase) {
        try {

            // DROP TABLE without IF EXISTS throws when the table is missing; the catch then prints
            // the error and the recreate below is skipped. When the drop succeeds, existing rows
            // are discarded, not copied.
            sqLiteDatabase.execSQL(DROP_TABLE + SchInstruction.TABLE_NAME);
            DbTable instruction = new DbTable(SchInstruction.TABLE_NAME);
            instruction.addTextKey(SchInstruction.COLUMN_FILENAME, true);
            instruction.addTextKey(SchInstruction.COLUMN_URL);
            instruction.addTextKey(SchInstruction.COLUMN_FILESIZE);
            instruction.addTextKey(SchInstruction.COLUMN_LOCALPATH);
            instruction.addVCharKey(SchInstruction.COLUMN_LANGUAGE);
            instruction.addTextKey(SchInstruction.COLUMN_UPDATE);
            instruction.addIntegerKey(SchInstruction.COLUMN_TASKID);
            sqLiteDatabase.execSQL(instruction.toSQL());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FlightRecordGrade from 2 to 3
     */
    private void addColumnLocation(SQLiteDatabase sqLiteDatabase) {
        // Uses the same rename, create, copy and drop sequence as the earlier step. It relies on
        // that step having dropped FlightRecordTemp, because this rename fails while the name is
        // taken.
        sqLiteDatabase.execSQL(ALTER_TABLE + FlightRecord.TABLE_NAME + " RENAME TO " + FlightRecord.TABLE_NAME + "Temp");
        try {
            DbTable flightRecord = new DbTable(FlightRecord.TABLE_NAME);
            flightRecord.addIntegerKey(FlightRecord.COLUMN_ID, true);
            flightRecord.addTextKey(FlightRecord.COLUMN_RECO_ID);
            flightRecord.addBooleanKey(FlightRecord.COLUMN_IS_COLLECT);
            flightRecord.addLongKey(FlightRecord.COLUMN_CREATE_TIME);
            flightRecord.addTextKey(FlightRecord.COLUMN_FILE_NAME);
            flightRecord.addTextKey(FlightRecord.COLUMN_PRO_SN);
            flightRecord.addTextKey(FlightRecord.COLUMN_UNIQ_FILE_NAME);
            flightRecord.addTextKey(FlightRecord.COLUMN_USER_ID);
            // location is the only column added over the previous step's schema. It is absent from
            // the INSERT lists, so migrated rows get the column's default value.
            flightRecord.addTextKey(FlightRecord.COLUMN_LOCATION);
            sqLiteDatabase.execSQL(flightRecord.toSQL());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sqLiteDatabase.execSQL("INSERT INTO " + FlightRecord.TABLE_NAME + " ( "
                + FlightRecord.COLUMN_RECO_ID + " , "
                + FlightRecord.COLUMN_IS_COLLECT + " , "
                + FlightRecord.COLUMN_CREATE_TIME + " , "
                + FlightRecord.COLUMN_FILE_NAME + " , "
                + FlightRecord.COLUMN_PRO_SN + " , "
                + FlightRecord.COLUMN_UNIQ_FILE_NAME + " , "
                + FlightRecord.COLUMN_USER_ID + " ) SELECT "
                + FlightRecord.COLUMN_RECO_ID + " , "
                + FlightRecord.COLUMN_IS_COLLECT + " , "
                + FlightRecord.COLUMN_CREATE_TIME + " , "
                + FlightRecord.COLUMN_FILE_NAME + " , "
                + FlightRecord.COLUMN_PRO_SN + " , "
                + FlightRecord.COLUMN_UNIQ_FILE_NAME + " , "
                + FlightRecord.COLUMN_USER_ID + " FROM " + FlightRecord.TABLE_NAME + "Temp");
        // Dropping the temp table after the copy leaves only the rebuilt FlightRecord.
        sqLiteDatabase.execSQL(DROP_TABLE + FlightRecord.TABLE_NAME + "Temp");
    }
}
