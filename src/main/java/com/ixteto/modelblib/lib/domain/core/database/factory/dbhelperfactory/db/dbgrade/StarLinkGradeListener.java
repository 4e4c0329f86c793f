/*
 * The listener StarEvoDbConfig registers on its DbHelper. onUpgrade and onDowngrade have empty
 * bodies, so version changes run no SQL through it. Its two private helpers rebuild the email
 * cache and instruction tables from StarEvoDbConfig's constants.
 */
package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.dbgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbHelper;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.DbTable;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.StarEvoDbConfig.SchInstruction;
import com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db.config.StarEvoDbConfig.UserEmailInfo;

public class StarLinkGradeListener implements DbHelper.DbHelperListener {


    private final String ALTER_TABLE = "ALTER TABLE ";

    private final String DROP_TABLE = "DROP TABLE ";

    private final String ADD_COLUMN = " ADD COLUMN ";

    /**
     * With an empty body, any oldVersion passes without schema changes, and tables keep the shape
     * they already have.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


    /**
     * Create the users' email cache table
     */
    private void gradeStarLinkCreateUserEmailTable(SQLiteDatabase sqLiteDatabase) {
        try {
            // Same four columns and column types as the email table in StarEvoDbConfig.initTables;
            // a throw is printed, not rethrown.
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

             // The drop comes first so the recreated table can take the name, and any rows are
             // lost. If the table is missing, the drop throws, the catch prints it, and nothing is
             // recreated.
             sqLiteDatabase.execSQL(DROP_TABLE + SchInstruction.TABLE_NAME);
             DbTable instruction = new DbTable(SchInstruction.TABLE_NAME);
             // Columns, types and order match StarEvoDbConfig.initTables for this table, including
             // the flag on filename.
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

}
