/*
 * Maps one entity class onto its table by reflection. The constructor resolves the class, table
 * name and @COLUMN fields once. Writes turn an entity into ContentValues through toValues, and
 * reads rebuild entities row by row through fromCursor. Each call gets its database from the
 * helper again, so the DAO keeps no connection between calls.
 */
package com.zenleren.qinglv.sql.hibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenleren.qinglv.sql.hibernate.annotation.ID;
import com.zenleren.qinglv.sql.hibernate.dao.BaseDao;
import com.zenleren.qinglv.sql.hibernate.sql.SQLHelper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflective DAO: the entity class is the type argument of the subclass, its table and columns
 * come from the annotations. Values always travel as SQL parameters.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {
	private static final String KEY_COLUMN = "uuid";

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	private final List<Field> fields;

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// Works only in a subclass that names a concrete type, such as class UserDao extends
		// BaseDaoImpl<User>. Used directly, the superclass is not parameterized and the cast
		// fails.
		clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		tableName = SQLHelper.tableName(clazz);
		// Cached once; every read and write walks this same list.
		fields = SQLHelper.columnFields(clazz);
	}

	public long insert(T entity) {
		return dbHelper.getWritableDatabase().insert(tableName, null, toValues(entity));
	}

	public void insertAll(List<T> entities) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All inserts commit together. An exception thrown mid-loop skips
		// setTransactionSuccessful, so endTransaction rolls everything back. A row that
		// SQLiteDatabase.insert rejects returns -1 without throwing, so it is skipped while the
		// rest commit.
		db.beginTransaction();
		try {
			for (T entity : entities) {
				db.insert(tableName, null, toValues(entity));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void update(T entity, String uuid) {
		dbHelper.getWritableDatabase().update(tableName, toValues(entity),
				KEY_COLUMN + " = ?", new String[] { uuid });
	}

	public void update(String[] columns, String[] values, String uuid) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			// values is read by the same index as columns, so it must be at least as long.
			cv.put(columns[i], values[i]);
		}
		dbHelper.getWritableDatabase().update(tableName, cv, KEY_COLUMN + " = ?",
				new String[] { uuid });
	}

	public void delete(String uuid) {
		dbHelper.getWritableDatabase().delete(tableName, KEY_COLUMN + " = ?", new String[] { uuid });
	}

	public List<T> find() {
		// All rows in table order, with no filter or limit.
		return find(null, null, null, null, null, null, null);
	}

	public List<T> find(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = dbHelper.getReadableDatabase().query(tableName, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			// The cursor is closed even when fromCursor throws.
			cursor.close();
		}
		return list;
	}

	public boolean isExist(String sql, String[] selectionArgs) {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	private ContentValues toValues(T entity) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : fields) {
				// The @ID column is left out, so inserts let SQLite assign it and updates never
				// overwrite it.
				if (f.isAnnotationPresent(ID.class)) {
					continue;
				}
				String name = SQLHelper.columnName(f);
				Object v = f.get(entity);
				if (v == null) {
					cv.putNull(name);
				} else if (v instanceof Boolean) {
					// Booleans are stored as 1 or 0, matching the INTEGER column and the != 0 read
					// in fromCursor.
					cv.put(name, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Integer || v instanceof Long || v instanceof Short) {
					cv.put(name, ((Number) v).longValue());
				} else if (v instanceof Number) {
					// Float, Double and any other Number are stored as REAL; for example, 1.5f is
					// written as 1.5.
					cv.put(name, ((Number) v).doubleValue());
				} else {
					// Any other type is stored as its toString text.
					cv.put(name, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			// The fields were made accessible in SQLHelper.columnFields, so this indicates a
			// broken setup; it is not retried.
			throw new IllegalStateException(e);
		}
		return cv;
	}

	private T fromCursor(Cursor cursor) {
		try {
			// The entity class needs an accessible no-argument constructor.
			T entity = clazz.newInstance();
			for (Field f : fields) {
				int i = cursor.getColumnIndex(SQLHelper.columnName(f));
				// A column missing from the projection or NULL in the row leaves the field at its
				// constructor value. For example, find with columns {"uuid"} fills only that
				// field.
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == int.class || t == Integer.class) {
					// The field's declared type chooses the getter, mirroring the types toValues
					// wrote.
					f.set(entity, cursor.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(entity, cursor.getLong(i));
				} else if (t == short.class || t == Short.class) {
					f.set(entity, cursor.getShort(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(entity, cursor.getInt(i) != 0);
				} else if (t == float.class || t == Float.class) {
					f.set(entity, cursor.getFloat(i));
				} else if (t == double.class || t == Double.class) {
					f.set(entity, cursor.getDouble(i));
				} else {
					f.set(entity, cursor.getString(i));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
