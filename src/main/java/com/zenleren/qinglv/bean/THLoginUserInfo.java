/*
 * Plain holder filled through setters and read through getters, with nothing checked or derived.
 * Int fields left unset read 0, which matches none of the codes noted beside type and gender.
 * String fields left unset read null, so every profile field the request needs must be set before
 * it is sent.
 */
package com.zenleren.qinglv.bean;

/**
 * Profile of a third-party (QQ 3, WeChat 2, Weibo 1) login, sent as flat parameters to
 * autoLogin.open together with the key and token from autoToken.open.
 */
public class THLoginUserInfo {
    private String uid;
    private int type;           //1-微博 2-微信 3-QQ
    private int device;         //2-Android
    private String nickname;
    private int gender;         //1-男 2-女
    private String birthday;
    private String profileImage;
    /**
     * Kept as free text; no version format is checked here.
     */
    private String memberVersion;
    /**
     * Both values must be set before sending, as nothing here fills or checks them.
     */
    private String autoKey;
    private String autoToken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getMemberVersion() {
        return memberVersion;
    }

    public void setMemberVersion(String memberVersion) {
        this.memberVersion = memberVersion;
    }

    public String getAutoKey() {
        return autoKey;
    }

    public void setAutoKey(String autoKey) {
        this.autoKey = autoKey;
    }

    public String getAutoToken() {
        return autoToken;
    }

    public void setAutoToken(String autoToken) {
        this.autoToken = autoToken;
    }
}
