/*
 * Reuses CommentAllFrg's list, paging and view states unchanged; its constructor replaces URLLOAD
 * after super returns, so every request this fragment sends goes to the other endpoint.
 */
package com.zenleren.qinglv.activity.complains.circle;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenleren.qinglv.activity.BaseHandler;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;

public  class CommentOnlyFrg extends CommentAllFrg{
    public CommentOnlyFrg(ComplainsLastestBean.ObjBean.DataListBean item, SwipeRefreshLayout swipeRefreshLayout, BaseHandler baseFragmentHandler) {
        super(item, swipeRefreshLayout, baseFragmentHandler);
        URLLOAD="selectFeedCommentFloorPigList.open";
    }
}
