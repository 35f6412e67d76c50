// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: a raw SQL statement.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
    private final String sql;

    public SqlInfo(String sql) { this.sql = sql; }

    public String getSql() { return sql; }
}
