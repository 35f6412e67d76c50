/*
 * Method-only annotation kept at runtime, so code can find tagged methods by reflection and read
 * their required int value.
 */
package com.netease.nim.uikit.permission.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 失败权限回调注解
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionDenied {
    public int value();
}
