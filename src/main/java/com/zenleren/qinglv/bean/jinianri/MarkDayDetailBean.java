/*
 * Holds the detail of one mark day in private fields, each reached through a getter and setter
 * pair that returns or stores the value unchanged. Only type is an int; every other field,
 * including dates and day counts, is a String, so callers parse them as needed. The setters check
 * nothing, so null and empty values are kept as given.
 */
package com.zenleren.qinglv.bean.jinianri;

import java.io.Serializable;

/**
 * 纪念日详情实体
 * */
public class MarkDayDetailBean implements Serializable {

    /**
     * As a primitive int it reads 0 until set, while the String fields read null.
     */
    private int type;
    private String markDayType;//纪念日类型
    private String memorialDayTypeId; //纪念日类型id
    private String id;
    private String memorialDays;
    private String content;
    private String markDay;//纪念日日期
    /**
     * Set independently of markDay; setMarkDay never updates it, so both must be set together to
     * stay consistent.
     */
    private String markDayFmt;
    private String remainDays;//剩余天数
    private String memberId;//会员ID
    private String anniversary;
    private String bindMemId;//绑定ID
    private String bindMemNickName;//绑定人昵称

    private String backGroundImg;//背景图


    public String getBackGroundImg() {
        return backGroundImg;
    }

    public void setBackGroundImg(String backGroundImg) {
        this.backGroundImg = backGroundImg;
    }

    public String getBindMemId() {
        return bindMemId;
    }

    public void setBindMemId(String bindMemId) {
        this.bindMemId = bindMemId;
    }

    public String getBindMemNickName() {
        return bindMemNickName;
    }

    public void setBindMemNickName(String bindMemNickName) {
        this.bindMemNickName = bindMemNickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMarkDayFmt() {
        return markDayFmt;
    }

    public void setMarkDayFmt(String markDayFmt) {
        this.markDayFmt = markDayFmt;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Starts null here, whereas MarkDayBean initialises its field of the same name to an empty
     * string.
     */
    public String getMemorialDayTypeId() {
        return memorialDayTypeId;
    }

    public void setMemorialDayTypeId(String memorialDayTypeId) {
        this.memorialDayTypeId = memorialDayTypeId;
    }

    public String getMemorialDays() {
        return memorialDays;
    }

    public void setMemorialDays(String memorialDays) {
        this.memorialDays = memorialDays;
    }
    public String getMarkDayType() {
        return markDayType;
    }

    public void setMarkDayType(String markDayType) {
        this.markDayType = markDayType;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }

    /**
     * Returns 0 for a fresh instance, since setType is the only way to write the field.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarkDay() {
        return markDay;
    }

    public void setMarkDay(String markDay) {
        this.markDay = markDay;
    }
}
