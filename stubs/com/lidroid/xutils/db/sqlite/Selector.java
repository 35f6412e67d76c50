// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: a query over one model class's table.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;

    private Selector(Class<?> entityType) { this.entityType = entityType; }

    public static Selector from(Class<?> entityType) { return new Selector(entityType); }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Class<?> getEntityType() { return entityType; }

    public WhereBuilder getWhere() { return where; }
}
