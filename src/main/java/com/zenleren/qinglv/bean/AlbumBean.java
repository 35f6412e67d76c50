/*
 * Carries one album photo's id, path, storage flag and creation time as filled from the reply.
 * createDate has no setter and is set only when parserCreateDate runs.
 */
package com.zenleren.qinglv.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One photo of the couple's album (albumList.open's obj.dataList); createDate is the day it was
 * added as "yyyy年MM月dd日", filled from createTime by parserCreateDate.
 */
public class AlbumBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String relativePath;    //图片路径
    private int ossStatus;          //1-存在oss上
    private String createTime;      //yyyy-MM-dd HH:mm:ss
    private String createDate;

    /**
     * Turns createTime into year, month and day joined by 年, 月 and 日, dropping the hours. If
     * createTime does not match yyyy-MM-dd HH:mm:ss, the stack trace is printed and createDate
     * keeps its previous value, null if it was never set.
     */
    public void parserCreateDate() {
        try {
            createDate = new SimpleDateFormat("yyyy年MM月dd日")
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public int getOssStatus() {
        return ossStatus;
    }

    public void setOssStatus(int ossStatus) {
        this.ossStatus = ossStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateDate() {
        return createDate;
    }
}
