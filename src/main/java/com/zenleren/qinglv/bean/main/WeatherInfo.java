/*
 * Holds two weather strings, cond and tmp, both null until assigned.
 */
package com.zenleren.qinglv.bean.main;

import java.io.Serializable;

public class WeatherInfo implements Serializable{
	public String cond;
	public String tmp;
}
