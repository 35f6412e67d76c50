/*
 * A fragment that loads one post's comments page by page into a RecyclerView with a loading
 * footer. Requests go out through AllCommentNewRequest with this fragment's mHandler, and results
 * come back as messages handled in handleDefMessage. initData, a tap on the error view and a swipe
 * refresh all request page 1. The endless scroll listener requests currentPage and then advances
 * it, and a page error steps it back. Comment clicks are forwarded as message 1136 to the handler
 * the host passed in.
 */
package com.zenleren.qinglv.activity.complains.circle.comment2;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.activity.BaseHandler;
import com.zenleren.qinglv.adapter.complains.ComentFirstAdapter;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.comment.AllCommentNewRequest;
import com.zenleren.qinglv.util.LogUtils;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.EndlessScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

public class AllCommentHotFrg extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list of the current adapter. A first-page result replaces the reference, and later
     * pages are appended to it.
     */
    private List<CommentBean.ObjBean.DataListBean> dateList = new ArrayList<>();
    private HeaderAndFooterRecyclerViewAdapter moreAdapter;
    /**
     * Gates the scroll listener. A 1133 result sets it false, and the next first-page result sets
     * it true again.
     */
    private boolean hasMore = true;
    private View loding_root;
    private View circle_no_comment;
    private View error_root;
    ComplainsLastestBean.ObjBean.DataListBean item;//吐槽单
    /**
     * Host-owned handler. It is handed to the comment adapter and receives message 1136 with the
     * clicked view's tag.
     */
    BaseHandler baseFragmentHandler;

    public AllCommentHotFrg(ComplainsLastestBean.ObjBean.DataListBean item,BaseHandler baseFragmentHandler) {
        this.item=item;
        this.baseFragmentHandler=baseFragmentHandler;
    }


    @Override
    public void handleDefMessage(Message msg) {
        // 1128 first page, 1129 failure, 1130 no comments, 1131 next page, 1133 no more pages,
        // 1132 next-page error.
        switch (msg.what) {
            case 1128:
                loding_root.setVisibility(View.GONE);
                circle_no_comment.setVisibility(View.GONE);
                error_root.setVisibility(View.GONE);
                circle_comment_rv.setVisibility(View.VISIBLE);
                dateList.clear();
                // The page just received is page 1, so the next scroll request asks for page 2.
                currentPage = 2;
                hasMore = true;
                // The adapter is rebuilt around this new list, so later 1131 appends land in the
                // list the adapter actually holds.
                dateList = (List<CommentBean.ObjBean.DataListBean>) msg.obj;
                comentFirstAdapter = new ComentFirstAdapter(mContext, dateList,baseFragmentHandler,item.getId());
                comentFirstAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int pos) {
                        Message message = baseFragmentHandler.obtainMessage();
                        message.obj=itemView.getTag();
                        message.what = 1136;
                        baseFragmentHandler.sendMessage(message);
                    }
                });
                moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter ,circle_comment_rv);
                circle_comment_rv.setLayoutManager(new LinearLayoutManager(mContext));
                circle_comment_rv.setAdapter(moreAdapter);
                circle_comment_rv.addOnScrollListener(mOnScrollListener);
                // Resets the footer to Normal, which clears any TheEnd or NetWorkError state left
                // from an earlier load.
                RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, RecyclerViewLoadingFooter.State.Normal);
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1129:
                // The list visibility is left as it was; only the error view is shown and the
                // refresh spinner stopped.
                error_root.setVisibility(View.VISIBLE);
                loding_root.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1130:
                loding_root.setVisibility(View.GONE);
                circle_no_comment.setVisibility(View.VISIBLE);
                circle_comment_rv.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1131:
                LogUtils.e("----"+System.currentTimeMillis());
                // The size is taken before addAll so the inserted range is known. For example, 20
                // existing items and 10 arriving give notifications for positions 20 to 29.
                int oldsize=dateList.size();
                dateList.addAll((List<CommentBean.ObjBean.DataListBean >) msg.obj);
                RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, RecyclerViewLoadingFooter.State.Normal);

                int newItemCount = dateList.size() - oldsize;
                for (int i = 0; i < newItemCount; i++) {
                    moreAdapter.notifyItemInserted(oldsize + i);
                }
                LogUtils.e("----"+System.currentTimeMillis());
                break;
            case 1133:
                // No more pages. hasMore stays false until the first page is loaded again.
                hasMore = false;
                RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, RecyclerViewLoadingFooter.State.TheEnd);
                break;
            case 1132:
                // Undoes the increment made in onLoadMore, so the failed page is requested again
                // on the next scroll. For example, requesting page 3 leaves currentPage at 4, and
                // this puts it back to 3.
                currentPage--;
                RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, RecyclerViewLoadingFooter.State.NetWorkError);
                break;
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.complains_detail_frg;
    }

    @Override
    public void initUi(View view) {
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.comment_srl);
        circle_no_comment= view.findViewById(R.id.circle_no_comment);
        loding_root= view.findViewById(R.id.loding_root);
        error_root= view.findViewById(R.id.error_root);
        circle_comment_rv = (RecyclerView) view.findViewById(R.id.circle_comment_rv);
    }

    @Override
    public void initListener(View view) {
        error_root.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData(View view) {
        loding_root.setVisibility(View.VISIBLE);
        circle_no_comment.setVisibility(View.GONE);
        error_root.setVisibility(View.GONE);
        circle_comment_rv.setVisibility(View.GONE);
        circle_comment_rv.setNestedScrollingEnabled(true);
        new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),URLLOAD,item.getUserId());
    }

    public EndlessScrollListener mOnScrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            RecyclerViewLoadingFooter.State state=RecyclerViewStateUtils.getFooterViewState(circle_comment_rv);
            // Returns while a request is in flight or the end was reached, so a scroll cannot send
            // a duplicate request.
            if(state==RecyclerViewLoadingFooter.State.Loading || state==RecyclerViewLoadingFooter.State.TheEnd){
                return;//不做处理,友情提示 正在加载 或者 到达底部
            }
            if (hasMore) {
                RecyclerViewStateUtils.setFooterViewState(mContext, circle_comment_rv, 10, RecyclerViewLoadingFooter.State.Loading, null);
                onLoadMore();
            } else {
                RecyclerViewStateUtils.setFooterViewState(mContext, circle_comment_rv, 10, RecyclerViewLoadingFooter.State.TheEnd, null);
            }
        }
    };
    public RecyclerView circle_comment_rv;// 评论列表
    private ComentFirstAdapter comentFirstAdapter;

    public  String URLLOAD="selectFeedCommentList.open";
    /**
     * Next page to request. It starts at 2 because the initial load always asks for page "1".
     */
    int currentPage = 2;

    /**
     * Sends the current value, then increments it, so sending page 2 leaves the counter at 3.
     */
    public void onLoadMore() {
        new AllCommentNewRequest(mHandler).sendRequest(currentPage + "", item.getId(),URLLOAD,item.getUserId());
        currentPage++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_root:
                loding_root.setVisibility(View.VISIBLE);
                circle_no_comment.setVisibility(View.GONE);
                error_root.setVisibility(View.GONE);
                circle_comment_rv.setVisibility(View.GONE);
                // Same reset and request as initData: the loading view is shown until the handler
                // gets a result.
                new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),URLLOAD,item.getUserId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Requests page 1 without showing the loading view; the 1128, 1129 and 1130 cases stop the
        // spinner.
        new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),URLLOAD,item.getUserId());
    }

    @Override
    public void onItemClick(View itemView, int pos) {

    }
}
