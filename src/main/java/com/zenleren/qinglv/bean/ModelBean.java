/*
 * Adds one generic payload, obj, to the three inherited BaseBean status strings.
 */
package com.zenleren.qinglv.bean;

public class ModelBean<T> extends BaseBean {
public T obj;
}
