/*
 * Fetches the hot comment list of a feed. It reuses the page, feed and page-size fields and the
 * sendRequest of AllCommentNewRequest, so args are read in the same order there. Only the endpoint
 * and the handler codes differ. Parsed comment rows go out as a list in msg.obj, and empty or
 * rejected results get codes that separate the first page from later pages.
 */
package com.zenleren.qinglv.request_new.complains.comment;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;

public class AllCommentHotRequest extends AllCommentNewRequest {


    public AllCommentHotRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void onHttpSuccess(int rspCode, String rspDesc) {
        // Code table: page 1 with rows sends 1157 with the list, and later pages with rows send
        // 1158. An empty list sends 1159 on page 1 and 1160 after it. An absent obj sends 1159 on
        // any page. A null bean sends 1161 or 1160. A response failing isSucess sends 1161 or
        // 1162.
        if (isSucess(GsonUtil.fromGson(rspDesc))) {
            CommentBean commentBean = GsonUtil.fromGson(rspDesc, CommentBean.class);
            if (commentBean != null) {
                if (commentBean.getObj() != null) {
                    if (commentBean.getObj().getDataList() != null && commentBean.getObj().getDataList().size() != 0) {
                        // The first page is found by exact string match, so a currentPage of "01"
                        // takes the later-page branch. currentPage stays null until sendRequest
                        // has run.
                        if (currentPage.equals("1")) {
                            Message message = mHandler.obtainMessage();
                            message.obj = commentBean.getObj().getDataList();
                            message.what = 1157;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.obj = commentBean.getObj().getDataList();
                            message.what = 1158;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        if (currentPage.equals("1")) {
                            mHandler.sendEmptyMessage(1159);
                        } else {
                            mHandler.sendEmptyMessage(1160);
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(1159);
                }
            } else {
                if (currentPage.equals("1")) {
                    mHandler.sendEmptyMessage(1161);
                } else {
                    mHandler.sendEmptyMessage(1160);
                }
            }
        } else {
            if (currentPage.equals("1")) {
                mHandler.sendEmptyMessage(1161);
            } else {
                mHandler.sendEmptyMessage(1162);
            }
        }
    }


    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        // Concatenating with an empty string turns the stored int into a String parameter, so 42
        // is sent as "42".
        params.put("userId", "" + SharePreUtils.getAutoLoginInt("id"));//用户id
        params.put("moduleId", "1");
        params.put("pageSize", pageSize);
        params.put("feedId", feedId);
        params.put("currentPage", currentPage);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("selectHotFeedCommentList.open");
    }
}
