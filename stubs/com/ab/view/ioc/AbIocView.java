// Stand-in for AndBase (com.ab), not served by any registry: marks an activity field that setAbContentView fills by view id.
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
    /** The view id to look up with findViewById. */
    int id();
}
