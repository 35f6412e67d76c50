/*
 * Holds one page of results: the inherited paging ints, a separate pager object, and dataList.
 */
package com.zenleren.qinglv.bean;

import java.util.ArrayList;

public class RspWithPage<T> extends PageBean {

    public PageBean pager;
    public ArrayList<T> dataList;

}
