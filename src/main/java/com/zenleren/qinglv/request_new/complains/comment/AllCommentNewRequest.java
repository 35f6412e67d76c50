/*
 * Loads one page of a feed's comments and reports the outcome to the handler given to the
 * constructor. sendRequest stores the page, feed id and floor id, then starts the connection.
 * getParams reads those fields when the request is built, and onHttpSuccess later reads
 * currentPage to choose a first-page or later-page message code. Subclasses reuse these fields and
 * sendRequest, and replace the endpoint, the parameters and the codes.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;

public class AllCommentNewRequest extends BaseRequest {
    /**
     * Sent as a string, so the server is asked for 15 comments per page unless the field is
     * changed.
     */
    String pageSize = "15";
   String feedId;
    String currentPage;
    /**
     * Defaults to empty. This class stores it, but only a subclass's parameters, such as those of
     * OnlyCommentRequest, send it.
     */
    String floorPigId="";

    public AllCommentNewRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... args) {
        // args must hold at least three values, in the order page, feed id, floor id. Fewer throws
        // ArrayIndexOutOfBoundsException before any connection starts.
        currentPage = args[0];
        feedId = args[1];
        floorPigId = args[2];
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int rspCode, String rspDesc) {
        // Code table: page 1 with rows sends 1128 and later pages with rows send 1131, both with
        // the list as msg.obj. An empty list sends 1130 or 1133. A missing obj sends 1130 whatever
        // the page. A null bean sends 1129 or 1133. A response failing isSucess sends 1129 or
        // 1132.
        if (isSucess(GsonUtil.fromGson(rspDesc))) {
            CommentBean commentBean = GsonUtil.fromGson(rspDesc, CommentBean.class);
            if (commentBean != null) {
                if (commentBean.getObj() != null) {
                    if (commentBean.getObj().getDataList() != null && commentBean.getObj().getDataList().size() != 0) {
                       if(currentPage.equals("1")){
                           Message message=mHandler.obtainMessage();
                           message.obj=commentBean.getObj().getDataList();
                           message.what= 1128;
                           mHandler.sendMessage(message);
                       }else{
                           Message message=mHandler.obtainMessage();
                           message.obj=commentBean.getObj().getDataList();
                           message.what= 1131;
                           mHandler.sendMessage(message);
                       }
                    } else {
                        if(currentPage.equals("1")){
                            mHandler.sendEmptyMessage(1130);
                        }else{
                            mHandler.sendEmptyMessage(1133);
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(1130);
                }
            } else {
                if (currentPage.equals("1")) {
                    mHandler.sendEmptyMessage(1129);
                } else {
                    mHandler.sendEmptyMessage(1133);
                }
            }
        } else {
            if(currentPage.equals("1")){
                mHandler.sendEmptyMessage(1129);
            }else{
                mHandler.sendEmptyMessage(1132);
            }
        }

    }

    @Override
    public boolean onHttpFail(int rspCode, String rspDesc, Throwable error) {
        // A transport failure posts nothing to the handler, so callers only hear about responses
        // that reached onHttpSuccess.
        return false;
    }

    @Override
    public String getPrefix() {
        return "http://community.example/";
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params=new AbRequestParams();
        params.put("userId",""+ SharePreUtils.getAutoLoginInt("id"));
        params.put("moduleId","1");
        params.put("pageSize",pageSize);
        params.put("feedId",feedId);
        params.put("currentPage",currentPage);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("selectFeedCommentList.open");
    }
}
