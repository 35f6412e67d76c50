/*
 * Shows the comment list of one post inside a host screen and loads it page by page through
 * AllCommentNewRequest. initData and the error view ask for page 1 while the loading view is up.
 * handleDefMessage then switches views by message code, and on the first-page code it rebuilds the
 * adapter chain and attaches the endless-scroll listener. Scrolling to the end calls onLoadMore,
 * which sends currentPage and then steps it; while the footer is marked Loading, no second page
 * request can start. Row taps are forwarded to the host's handler, and the swipe layout is shared
 * with the host, which calls onRefresh.
 */
package com.zenleren.qinglv.activity.complains.circle;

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
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.EndlessScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAllFrg extends BaseFragment implements View.OnClickListener {
    public RecyclerView circle_comment_rv;
    private View circle_no_comment;
    private View loding_root;
    private View error_root;
    private ComentFirstAdapter comentFirstAdapter;
    /**
     * The post whose id and user id go into every request this fragment sends.
     */
    ComplainsLastestBean.ObjBean.DataListBean item;

    /**
     * Later pages are appended to the same list object that was handed to the adapter on the
     * first-page code, not to a copy.
     */
    private List<CommentBean.ObjBean.DataListBean> dateList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private HeaderAndFooterRecyclerViewAdapter moreAdapter;
    /**
     * Checked before each next-page request; when false, the footer is set to TheEnd instead of
     * loading.
     */
    private boolean hasMore = true;
    /**
     * Next page number to request. Page 1 comes from the first load, so this starts at 2 and is
     * reset to 2 on every first-page result. Trace: onLoadMore sends "2" and sets 3; if that fails
     * (1132) it drops back to 2, so the next scroll asks for page 2 again.
     */
    int currentPage = 2;
    BaseHandler baseFragmentHandler;
    /**
     * Endpoint passed with every request; it is public and non-final so a subclass can point the
     * same list at another endpoint.
     */
    public String URLLOAD = "selectFeedCommentList.open";
    /**
     * Takes the post, the host's swipe layout (its spinner is stopped here after a first-page
     * load) and the host's handler, which receives row-tap messages.
     */
    public CommentAllFrg(ComplainsLastestBean.ObjBean.DataListBean item, SwipeRefreshLayout swipeRefreshLayout, BaseHandler baseFragmentHandler) {
        this.item = item;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.baseFragmentHandler = baseFragmentHandler;
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            // The first page in msg.obj replaces the list. The adapter, wrapper and layout manager
            // are built anew each time, so a refresh shows only the new first page.
            case 1128:
                loding_root.setVisibility(View.GONE);
                circle_no_comment.setVisibility(View.GONE);
                error_root.setVisibility(View.GONE);
                circle_comment_rv.setVisibility(View.VISIBLE);
                dateList.clear();
                currentPage = 2;
                dateList = (List<CommentBean.ObjBean.DataListBean>) msg.obj;
                comentFirstAdapter = new ComentFirstAdapter(mContext, dateList, baseFragmentHandler,item.getId());
                comentFirstAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View itemView, int pos) {
                        // Sends 1136 with the row view's tag as obj. The host activity casts that
                        // obj to a comment DataListBean and makes it the reply target, so the tag
                        // must hold that bean.
                        Message message = baseFragmentHandler.obtainMessage();
                        message.obj = itemView.getTag();
                        message.what = 1136;
                        baseFragmentHandler.sendMessage(message);
                    }
                });

                moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
                circle_comment_rv.setLayoutManager(new LinearLayoutManager(mContext));
                circle_comment_rv.setAdapter(moreAdapter);
                circle_comment_rv.addOnScrollListener(mOnScrollListener);
                RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, RecyclerViewLoadingFooter.State.Normal);
                // Stops the pull-to-refresh spinner shared with the host and the sibling fragment.
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1129:
                error_root.setVisibility(View.VISIBLE);
                loding_root.setVisibility(View.GONE);
                break;
            case 1130:
                loding_root.setVisibility(View.GONE);
                circle_no_comment.setVisibility(View.VISIBLE);
                break;
            case 1131:
                // Appends the next page and sets the footer back to Normal, so the scroll listener
                // may ask for another page.
                dateList.addAll((List<CommentBean.ObjBean.DataListBean>) msg.obj);
                RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, RecyclerViewLoadingFooter.State.Normal);
                moreAdapter.notifyDataSetChanged();
                break;

            case 1132:
                // Undoes the step made in onLoadMore so the failed page number is requested again.
                currentPage--;
                RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, RecyclerViewLoadingFooter.State.NetWorkError);
                break;
            case 1133:
                RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, RecyclerViewLoadingFooter.State.TheEnd);
                break;
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.circle_comment_all_frg;
    }

    @Override
    public void initUi(View view) {
        circle_no_comment = view.findViewById(R.id.circle_no_comment);
        loding_root = view.findViewById(R.id.loding_root);
        error_root = view.findViewById(R.id.error_root);
        circle_comment_rv=(RecyclerView)view.findViewById(R.id.circle_comment_rv);


    }

    @Override
    public void initListener(View view) {
        // Tapping the error view retries the first load; see onClick.
        error_root.setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
        loding_root.setVisibility(View.VISIBLE);
        circle_no_comment.setVisibility(View.GONE);
        error_root.setVisibility(View.GONE);
        circle_comment_rv.setVisibility(View.GONE);

        // The first load asks for page "1"; every later page goes through onLoadMore.
        new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),URLLOAD,item.getUserId());
    }

    /**
     * Sends the current number first and steps it afterwards, so between calls currentPage names
     * the page after the one just requested.
     */
    public void onLoadMore() {
        new AllCommentNewRequest(mHandler).sendRequest("" + currentPage, item.getId(),URLLOAD,item.getUserId());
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

                new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),URLLOAD,item.getUserId());
                break;

        }
    }

    public EndlessScrollListener mOnScrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            RecyclerViewLoadingFooter.State state = RecyclerViewStateUtils
                    .getFooterViewState(circle_comment_rv);
            // A footer already in Loading means a page request is under way; returning here keeps
            // repeated scroll events from sending duplicates.
            if (state == RecyclerViewLoadingFooter.State.Loading) {
                return;
            }
            if (hasMore) {
                // The footer goes to Loading before the request is sent, which is the state the
                // check above reads on the next scroll event.
                RecyclerViewStateUtils.setFooterViewState(mContext,
                        circle_comment_rv, 10, RecyclerViewLoadingFooter.State.Loading, null);
                onLoadMore();
            } else {
                RecyclerViewStateUtils.setFooterViewState(mContext,
                        circle_comment_rv, 10,
                        RecyclerViewLoadingFooter.State.TheEnd, null);
            }

        }
    };
    /**
     * Reloads page 1 without showing the loading view; the result goes through the first-page
     * case, which resets currentPage and stops the spinner.
     */
    public void onRefresh() {
        new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),URLLOAD,item.getUserId());
    }

}
