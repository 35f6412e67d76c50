/*
 * Describes one menu item, with separate selected and unselected image strings and an int display
 * order.
 */
package com.zenleren.qinglv.bean.main;

import java.io.Serializable;

/**APP菜单项*/
public class AppMenuInfo implements Serializable{
    
    public String createTime;
    public int displayOrder;
    public int id;
    public String name;
    public String selectedImg;
    public String unSelectedImg;
    public String updateTime;
    public String useFlag;
   
}
