/*
 * Extends PageBean with dataList, a list of YuehuiListBean rows.
 */
package com.zenleren.qinglv.bean.yhb;

import com.zenleren.qinglv.bean.PageBean;

import java.util.ArrayList;

public class YuehuiListRsp extends PageBean{

	public ArrayList<YuehuiListBean> dataList;
}
