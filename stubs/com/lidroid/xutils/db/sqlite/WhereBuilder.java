// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: a WHERE clause ("col op ?" joined by AND) with bind values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {}

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (clause.length() > 0) clause.append(" AND ");
        if (value == null) {
            clause.append('"').append(column).append("\" IS ").append("!=".equals(op) || "<>".equals(op) ? "NOT NULL" : "NULL");
        } else {
            // xUtils expands IN and BETWEEN values into lists. Here any value binds as one string.
            clause.append('"').append(column).append("\" ").append(op).append(" ?");
            args.add(toSqlValue(value));
        }
        return this;
    }

    public String getClause() { return clause.toString(); }

    public String[] getArgs() { return args.toArray(new String[args.size()]); }

    /** Values as SQLite compares them with the stored columns (dates as millis, booleans as 0/1). */
    static String toSqlValue(Object v) {
        if (v == null) return null;
        if (v instanceof Date) return String.valueOf(((Date) v).getTime());
        if (v instanceof Boolean) return ((Boolean) v) ? "1" : "0";
        return String.valueOf(v);
    }

    @Override
    public String toString() { return getClause(); }
}
