package com.zenleren.qinglv.model;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so field changes must stay compatible with already
 * serialized instances.
 */
public class BindMemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;

    public String head;       //头像

    public String nickName;     //昵称

    /**
     * Defaults to an empty string rather than null; other fields stay null until set.
     */
    public String sex = "";        //性别

    public String birthday;   //生日

    public String homeImg;    //本人封面图

    public String chatImg;    //情侣封面图

    public String phone; //手机号

    public String email; //邮箱

    public String prov; //省

    public String city; //市

    public String remarks; //备注信息

    public String registerTime; //注册时间

    public String updateTime; //更新时间

    public int status; //状态

    public String screenPwd; //锁屏密码

    public int awake; //是否唤醒添加到桌面
    public String appSessionId;// 手机唯一ID

    public String loginCount; //登录次数

    public String lastLoginTime; //上次登录时间

    public String bindMem; //绑定人

    public String bindMemId; //绑定用户id

    public String bindTime; //绑定时间
}
