package com.ixteto.modelblib.lib.domain.core.database.factory.dbhelperfactory.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Column list of one table, turned into its CREATE TABLE statement by toSQL. The flag of the
 * add methods makes the column the primary key; a table takes one primary key and each column
 * name once, otherwise the add method throws IllegalArgumentException.
 */
public class DbTable {

    private final String tableName;

    private final List<String> columnNames = new ArrayList<>();

    private final List<String> columnDefinitions = new ArrayList<>();

    private boolean hasPrimaryKey;

    public DbTable(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void addIntegerKey(String name) {
        addIntegerKey(name, false);
    }

    public void addIntegerKey(String name, boolean primaryKey) {
        addColumn(name, "INTEGER", primaryKey);
    }

    public void addLongKey(String name) {
        addLongKey(name, false);
    }

    public void addLongKey(String name, boolean primaryKey) {
        addColumn(name, "INTEGER", primaryKey);
    }

    public void addBooleanKey(String name) {
        addBooleanKey(name, false);
    }

    public void addBooleanKey(String name, boolean primaryKey) {
        addColumn(name, "INTEGER", primaryKey);
    }

    public void addDoubleKey(String name) {
        addDoubleKey(name, false);
    }

    public void addDoubleKey(String name, boolean primaryKey) {
        addColumn(name, "REAL", primaryKey);
    }

    public void addTextKey(String name) {
        addTextKey(name, false);
    }

    public void addTextKey(String name, boolean primaryKey) {
        addColumn(name, "TEXT", primaryKey);
    }

    public void addVCharKey(String name) {
        addVCharKey(name, false);
    }

    public void addVCharKey(String name, boolean primaryKey) {
        addColumn(name, "VARCHAR", primaryKey);
    }

    private void addColumn(String name, String type, boolean primaryKey) {
        if (name == null || name.isEmpty() || columnNames.contains(name)) {
            throw new IllegalArgumentException("Bad or repeated column " + name + " in " + tableName);
        }
        if (primaryKey && hasPrimaryKey) {
            throw new IllegalArgumentException("Second primary key " + name + " in " + tableName);
        }
        hasPrimaryKey |= primaryKey;
        columnNames.add(name);
        columnDefinitions.add("\"" + name + "\" " + type + (primaryKey ? " PRIMARY KEY" : ""));
    }

    /**
     * Adds this table to the list of a config's tables.
     */
    public void join2List(List<DbTable> dbTables) {
        dbTables.add(this);
    }

    /**
     * The CREATE TABLE statement, e.g. CREATE TABLE IF NOT EXISTS "t" ("id" INTEGER PRIMARY KEY,
     * "name" TEXT).
     */
    public String toSQL() {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName).append("\" (");
        for (int i = 0; i < columnDefinitions.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(columnDefinitions.get(i));
        }
        return builder.append(")").toString();
    }
}
