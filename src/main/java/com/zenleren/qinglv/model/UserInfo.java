/*
 * Holds one member's profile, account and binding data as a serializable bean; callers may read
 * the public fields directly or through getters, and several fields, such as prov and loginPwd,
 * have no getter.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Fixed at 1 so that earlier serialized instances stay readable; changing it makes Java
     * deserialization of them fail.
     */
    private static final long serialVersionUID = 1L;

    public int id;

    /**
     * Starts empty, as do birthday, appSessionId, nickName and sex, so their getters return ""
     * rather than null until set; other reference fields start null.
     */
    public String head = "";       //头像

    public String birthday = "";   //生日

    public String homeImg;    //本人封面图

    public String chatImg;    //情侣封面图

    public String loginPwd;  //登录密码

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

    public String appSessionId = "";// 手机唯一ID

    public String nickName = ""; //昵称

    public String sex = ""; //性别

    /**
     * An int here, while the model BindMemInfo stores loginCount as a String.
     */
    public int loginCount; //登录次数

    public String lastLoginTime; //上次登录时间

    /**
     * Typed as the bean.login BindMemInfo, not the model BindMemInfo, whose own bindMem field is a
     * String.
     */
    public com.zenleren.qinglv.bean.login.BindMemInfo bindMem; //绑定人

    public String bindMemId; //绑定用户id

    public String bindTime; //绑定时间

    public int getId() {
        return id;
    }

    public String getHead() {
        return head;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public String getChatImg() {
        return chatImg;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getScreenPwd() {
        return screenPwd;
    }

    public int getAwake() {
        return awake;
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public com.zenleren.qinglv.bean.login.BindMemInfo getBindMem() {
        return bindMem;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }

    public String getBindMemId() {
        return bindMemId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    /**
     * Settable here but with no matching getter, so reading it needs direct field access.
     */
    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
