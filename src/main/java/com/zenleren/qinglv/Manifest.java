/*
 * Holds two custom permission name strings under the app's package as constants.
 */
package com.zenleren.qinglv;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zenleren.qinglv.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.zenleren.qinglv.permission.RECEIVE_MSG";
    }
}
