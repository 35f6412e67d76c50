package com.zenleren.qinglv.sql.hibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the SQLite column of an entity field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface COLUMN {
	/**
	 * The exact column name that the DAO writes and reads for this field.
	 */
	String name();
}
