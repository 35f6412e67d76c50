/*
 * Stores one binding request between two members; its timestamps are strings and status starts at
 * 0.
 */
package com.zenleren.qinglv.bean.bind;

import java.io.Serializable;

public class BindApply implements Serializable {
    public int memId;
    public int bindMemId;
    public String id;
    public int status = 0;
    public String createTime;
    public String operTime;
    public String nickName;

}
