/*
 * Declares no fields or methods and, unlike its sibling beans, is not Serializable.
 */
package com.zenleren.qinglv.bean.complains;

public class ComplainsListBean {

}
