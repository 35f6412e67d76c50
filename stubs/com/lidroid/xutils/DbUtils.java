// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: stores model objects in an Android SQLite file.
// A model's table is its @Table name (else the class name with '.' as '_'); its columns are the non-static,
// non-transient fields of supported types (numbers, boolean, String, Date stored as millis, byte[]), named
// as the fields. The field "id" (or "_id") is the INTEGER PRIMARY KEY: save() inserts it when it is not 0,
// else SQLite assigns it and it is written back into the object. Tables are created when first used.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) { this.db = db; }

    public static DbUtils create(Context context, String dbDir, String dbName) {
        return create(context, dbDir, dbName, 1, null);
    }

    /** Opens (once per file) dbDir/dbName, or the app's database dbName when dbDir is null. */
    public static synchronized DbUtils create(Context context, String dbDir, String dbName, int dbVersion, DbUpgradeListener listener) {
        File file;
        if (dbDir != null) {
            new File(dbDir).mkdirs();
            file = new File(dbDir, dbName);
        } else {
            file = context.getDatabasePath(dbName);
            file.getParentFile().mkdirs();
        }
        String key = file.getAbsolutePath();
        DbUtils utils = OPEN.get(key);
        if (utils == null || !utils.db.isOpen()) {
            utils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            OPEN.put(key, utils);
        }
        int old = utils.db.getVersion();
        // When the stored version differs and no listener is given, nothing is dropped and only
        // the version number changes; xUtils drops every table in that case. A new file (version
        // 0) skips the listener in both.
        if (old != dbVersion) {
            if (old != 0 && listener != null) listener.onUpgrade(utils, old, dbVersion);
            utils.db.setVersion(dbVersion);
        }
        return utils;
    }

    public SQLiteDatabase getDatabase() { return db; }

    // ---- model description ----

    private static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
    }

    private static boolean supported(Class<?> c) {
        return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
                || c == Character.class || Date.class.isAssignableFrom(c) || c == byte[].class;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !supported(f.getType())) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) if (f.getName().equals("id") || f.getName().equals("_id")) return f;
        return null;
    }

    private static String sqlType(Class<?> c) {
        if (c == float.class || c == double.class || c == Float.class || c == Double.class) return "REAL";
        if (c == String.class || c == char.class || c == Character.class) return "TEXT";
        if (c == byte[].class) return "BLOB";
        return "INTEGER";
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Field id = idField(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType)).append("\" (");
        boolean first = true;
        for (Field f : columns(entityType)) {
            if (!first) sql.append(", ");
            first = false;
            // The id column becomes INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse
            // the id of a deleted last row; xUtils declares an int or long id as INTEGER PRIMARY
            // KEY AUTOINCREMENT.
            sql.append('"').append(f.getName()).append("\" ").append(id != null && f.getName().equals(id.getName()) ? "INTEGER PRIMARY KEY" : sqlType(f.getType()));
        }
        exec(sql.append(')').toString());
    }

    // ---- writing ----

    private static ContentValues values(Object entity, List<String> only) throws DbException {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                if (only != null && !only.contains(f.getName())) continue;
                Object v = f.get(entity);
                String n = f.getName();
                if (v == null) cv.putNull(n);
                else if (v instanceof Date) cv.put(n, ((Date) v).getTime());
                else if (v instanceof Boolean) cv.put(n, (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) cv.put(n, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(n, ((Number) v).longValue());
                else if (v instanceof byte[]) cv.put(n, (byte[]) v);
                else cv.put(n, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return cv;
    }

    private static Object idValue(Object entity, Field id) throws DbException {
        try {
            return id == null ? null : id.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        Field id = idField(type);
        ContentValues cv = values(entity, null);
        Object idv = idValue(entity, id);
        if (id != null && (idv == null || (idv instanceof Number && ((Number) idv).longValue() == 0))) cv.remove(id.getName());
        try {
            long row = db.insertOrThrow(tableName(type), null, cv);
            // Unlike xUtils, where save() leaves the object untouched and only saveBindingId()
            // writes the new id back, here every insert made with a null or 0 id stores the
            // generated row id in the id field.
            if (id != null && !cv.containsKey(id.getName())) {
                Class<?> c = id.getType();
                if (c == int.class || c == Integer.class) id.set(entity, (int) row);
                else if (c == long.class || c == Long.class) id.set(entity, row);
                else if (c == String.class) id.set(entity, String.valueOf(row));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Updates the given columns (all when none are named) of the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        Field id = idField(type);
        if (id == null) throw new DbException("no id field in " + type.getName());
        List<String> only = updateColumnNames == null || updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames);
        ContentValues cv = values(entity, only);
        cv.remove(id.getName());
        try {
            db.update(tableName(type), cv, "\"" + id.getName() + "\" = ?", new String[]{String.valueOf(idValue(entity, id))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Field id = idField(entityType);
        if (id == null) throw new DbException("no id field in " + entityType.getName());
        delete(entityType, WhereBuilder.b(id.getName(), "=", idValue));
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        createTableIfNotExist(entityType);
        try {
            db.delete(tableName(entityType), where == null ? null : where.getClause(), where == null ? null : where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // ---- reading ----

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Field id = idField(entityType);
        if (id == null) throw new DbException("no id field in " + entityType.getName());
        return findFirst(Selector.from(entityType).where(id.getName(), "=", idValue));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = query(selector, " LIMIT 1");
        return all.isEmpty() ? null : all.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(Selector.from(entityType), "");
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        createTableIfNotExist(type);
        WhereBuilder w = selector.getWhere();
        String sql = "SELECT * FROM \"" + tableName(type) + "\"" + (w == null ? "" : " WHERE " + w.getClause()) + limit;
        List<T> out = new ArrayList<T>();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, w == null ? null : w.getArgs());
            List<Field> fields = columns(type);
            java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                Object o = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) setField(o, f, c, i);
                }
                out.add((T) o);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) c.close();
        }
        return out;
    }

    private static void setField(Object o, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(o, null);
            return;
        }
        if (t == int.class || t == Integer.class) f.set(o, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(o, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(o, c.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(o, (byte) c.getInt(i));
        else if (t == float.class || t == Float.class) f.set(o, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(o, c.getDouble(i));
        else if (t == boolean.class || t == Boolean.class) f.set(o, c.getInt(i) != 0);
        else if (t == char.class || t == Character.class) { String s = c.getString(i); if (s.length() > 0) f.set(o, s.charAt(0)); }
        else if (t == String.class) f.set(o, c.getString(i));
        else if (t == byte[].class) f.set(o, c.getBlob(i));
        else if (t == java.sql.Date.class) f.set(o, new java.sql.Date(c.getLong(i)));
        else if (Date.class.isAssignableFrom(t)) f.set(o, new Date(c.getLong(i)));
    }

    /** Runs a raw query; each row becomes a DbModel of column name to text value. */
    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> out = new ArrayList<DbModel>();
        Cursor c = null;
        try {
            c = db.rawQuery(sqlInfo.getSql(), null);
            while (c.moveToNext()) {
                DbModel m = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) m.add(c.getColumnName(i), c.isNull(i) ? null : c.getString(i));
                out.add(m);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) c.close();
        }
        return out;
    }

    private void exec(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}
