/*
 * Subclasses MessageCount and adds no fields or methods.
 */
package com.zenleren.qinglv.activity.main;

import com.umeng.comm.core.beans.MessageCount;

public class MessageC extends MessageCount {
}
