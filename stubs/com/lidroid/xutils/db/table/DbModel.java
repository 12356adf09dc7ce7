package com.lidroid.xutils.db.table;

import java.util.HashMap;

/**
 * Stands in for xUtils 2's DbModel (com.lidroid.xutils.db.table.DbModel): one row of a column query,
 * each value as the text SQLite gives for it, by column name.
 */
public class DbModel {

    private final HashMap<String, String> dataMap = new HashMap<String, String>();

    public String getString(String columnName) {
        return dataMap.get(columnName);
    }

    public void add(String columnName, String value) {
        dataMap.put(columnName, value);
    }
}
