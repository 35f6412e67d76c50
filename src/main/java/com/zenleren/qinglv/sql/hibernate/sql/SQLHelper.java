/*
 * The table names and column fields used to build the schema come from the same static helpers the
 * DAO uses, so the created columns match the values it writes. onCreate runs createSql for each
 * registered class. onUpgrade drops every registered table and reruns onCreate, so any version
 * change discards all stored rows.
 */
package com.zenleren.qinglv.sql.hibernate.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenleren.qinglv.sql.hibernate.annotation.COLUMN;
import com.zenleren.qinglv.sql.hibernate.annotation.ID;
import com.zenleren.qinglv.sql.hibernate.annotation.TABLE;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a database whose tables are built from the @TABLE/@COLUMN/@ID annotations of the given
 * entity classes. An upgrade drops and rebuilds them.
 */
public class SQLHelper extends SQLiteOpenHelper {
	private final Class<?>[] classes;

	public SQLHelper(Context context, String name, CursorFactory factory, int version,
			Class<?>[] classes) {
		super(context, name, factory, version);
		this.classes = classes;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> c : classes) {
			db.execSQL(createSql(c));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> c : classes) {
			// IF EXISTS lets the drop pass for a class whose table was never created.
			db.execSQL("DROP TABLE IF EXISTS " + tableName(c));
		}
		onCreate(db);
	}

	public static String tableName(Class<?> c) {
		TABLE t = c.getAnnotation(TABLE.class);
		// Without @TABLE, the class's simple name is the table name.
		return t != null ? t.name() : c.getSimpleName();
	}

	/** The fields carrying @COLUMN, made accessible. */
	public static List<Field> columnFields(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			// Only @COLUMN fields count, so a field with @ID but no @COLUMN gets no column.
			if (f.isAnnotationPresent(COLUMN.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	public static String columnName(Field f) {
		return f.getAnnotation(COLUMN.class).name();
	}

	private static String createSql(Class<?> c) {
		// For @TABLE(name="user") with @ID @COLUMN(name="_id") int and @COLUMN(name="nick")
		// String, this builds "CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY
		// AUTOINCREMENT, nick TEXT)".
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(c)).append(" (");
		List<Field> fields = columnFields(c);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(columnName(f)).append(' ');
			if (f.isAnnotationPresent(ID.class)) {
				sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sb.append(sqlType(f.getType()));
			}
		}
		return sb.append(")").toString();
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == long.class || t == short.class || t == boolean.class
				|| t == Integer.class || t == Long.class || t == Boolean.class) {
			// Booleans share INTEGER, holding the 1 or 0 written by BaseDaoImpl.
			return "INTEGER";
		}
		if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
