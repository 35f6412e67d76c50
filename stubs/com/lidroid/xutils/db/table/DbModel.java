// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: one row of a raw query, column name to text value.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {
    private final HashMap<String, String> dataMap = new HashMap<String, String>();

    public void add(String column, String value) { dataMap.put(column, value); }

    public HashMap<String, String> getDataMap() { return dataMap; }
}
