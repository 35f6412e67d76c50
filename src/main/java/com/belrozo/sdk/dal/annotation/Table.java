package com.belrozo.sdk.dal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to specify table options for given class
 * 
 *
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    public static final String DEFAULT_ID_NAME = "Id";

    /**
     * Name of table
     * 
     * @return
     */
    String name();

    /**
     * Name of Id column
     * 
     * @return
     */
    String id() default DEFAULT_ID_NAME;
}
