package com.zenleren.qinglv.sql.hibernate.dao;

import java.util.List;

/**
 * Stores entities of one annotated class in their table. The update methods find the row by its
 * "uuid" column.
 */
public interface BaseDao<T> {

	/** @return the new row id, or -1 on failure */
	long insert(T entity);

	/**
	 * No row ids are returned, so a row that fails to insert goes unnoticed.
	 */
	void insertAll(List<T> entities);

	/** Writes every column but the id into the row whose uuid is given. */
	void update(T entity, String uuid);

	/** Writes the given values into the named columns of the row whose uuid is given. */
	void update(String[] columns, String[] values, String uuid);

	/** Deletes the row whose uuid is given. */
	void delete(String uuid);

	/**
	 * Every row of the table, with all columns.
	 */
	List<T> find();

	/**
	 * Arguments as in SQLiteDatabase.query, where null means no such clause.
	 */
	List<T> find(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit);

	/** @return whether the query with its parameters returns any row */
	boolean isExist(String sql, String[] selectionArgs);
}
