/*
 * Lists the comments under one floor of a feed. It reuses the page, feed and floor id that
 * AllCommentNewRequest.sendRequest stores. It is the only request here whose parameters include
 * floorPigId. Results reach the handler under their own codes, from 1163 to 1168.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;

public class OnlyCommentRequest extends AllCommentNewRequest {
    public OnlyCommentRequest(Handler handler) {
        super(handler);
    }
    @Override
    public void onHttpSuccess(int rspCode, String rspDesc) {

        // Code table: page 1 with rows sends 1163 and later pages with rows send 1164, both with
        // the list as msg.obj. An empty list sends 1165 or 1166. A missing obj sends 1165 on any
        // page. A null bean sends 1167 or 1166. A response failing isSucess sends 1167 or 1168.
        if(isSucess(GsonUtil.fromGson(rspDesc))){
            CommentBean commentBean = GsonUtil.fromGson(rspDesc, CommentBean.class);
            if (commentBean != null) {
                if (commentBean.getObj() != null) {
                    if (commentBean.getObj().getDataList() != null && commentBean.getObj().getDataList().size() != 0) {
                        // Page 1 is detected by string equality, so the first page must reach
                        // sendRequest as exactly "1".
                        if(currentPage.equals("1")){
                            Message message=mHandler.obtainMessage();
                            message.obj=commentBean.getObj().getDataList();
                            message.what= 1163;
                            mHandler.sendMessage(message);
                        }else{
                            Message message=mHandler.obtainMessage();
                            message.obj=commentBean.getObj().getDataList();
                            message.what= 1164;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        if(currentPage.equals("1")){
                            mHandler.sendEmptyMessage(1165);
                        }else{
                            mHandler.sendEmptyMessage(1166);
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(1165);
                }
            } else {
                if (currentPage.equals("1")) {
                    mHandler.sendEmptyMessage(1167);
                } else {
                    mHandler.sendEmptyMessage(1166);
                }
            }
        }else{
            if(currentPage.equals("1")){
                mHandler.sendEmptyMessage(1167);
            }else{
                mHandler.sendEmptyMessage(1168);
            }
        }
    }
    @Override
    public AbRequestParams getParams() {
        AbRequestParams params=new AbRequestParams();
        params.put("userId",""+SharePreUtils.getAutoLoginInt("id"));
        params.put("moduleId","1");
        params.put("pageSize",pageSize);
        params.put("feedId",feedId);
        params.put("currentPage",currentPage);
        // Holds whatever sendRequest received as its third argument. It is only empty if the
        // caller passed an empty string.
        params.put("floorPigId",floorPigId);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("selectFeedCommentFloorPigList.open");
    }
}
