/*
 * Holds a mark-day record entirely as strings, so day counts such as remainDays need parsing
 * before any arithmetic.
 */
package com.zenleren.qinglv.bean.jinianri;

import java.io.Serializable;

public class MarkDayBean implements Serializable {

    public String dayType;
    public String markDay;
    public String remainDays;
    public String remindCycleDays;
    public String remindType;
    public String id;
    public String type;
    public String content;
    public String memorialDays;
    public String remindDay;

    /**
     * Only this field starts non-null; the others stay null until assigned.
     */
    public String memorialDayTypeId = "";

}
