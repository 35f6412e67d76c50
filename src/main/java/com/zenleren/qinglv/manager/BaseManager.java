/*
 * Empty base class that ChatManager extends; it declares no members.
 */
package com.zenleren.qinglv.manager;

public class BaseManager {
}
