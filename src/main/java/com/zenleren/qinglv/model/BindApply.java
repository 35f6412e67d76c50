package com.zenleren.qinglv.model;

public class BindApply {

    public String id;
    public int memId;//申请人会员ID
    public int bindMemId;//审核人会员ID
    /**
     * Applicant nickname; memId is the applicant and bindMemId the reviewing member.
     */
    public String nickName;//申请人昵称
    public String createTime;//创建时间
    public String operTime;//审核时间
    public int status;//状态
}
