/*
 * Groups four paging counters; as ints, all of them start at zero.
 */
package com.zenleren.qinglv.bean;

import java.io.Serializable;

public class PageBean implements Serializable {
	public int currentPage;
	public int pageSize;
	public int totalPageCount;
	public int totalRowCount;

}
