/*
 * Empty serializable class with no fields, so instances carry no data of their own.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;

public class ChatModel implements Serializable {
}
