// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: names the SQLite table of a model class.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /**
     * xUtils' Table also has an execAfterTableCreated element, which this stub lacks.
     */
    String name() default "";
}
