/*
 * Shows a paged, pull-to-refresh list of shops and returns the one the user taps to the calling
 * activity. sendReq asks QueryShopListRequest for the page in curPage, filtered by the theme id in
 * type, and passes mHandler; replies arrive in handleDefMessage as code 171. There page 1 replaces
 * dataList, later pages append to it, curPage advances and MyAdapter redraws from dataList.
 * Pull-to-refresh and a new theme from the title popup both reset curPage to 1 before requesting,
 * while load-more asks for curPage as it stands. A tap puts that row's ShopDetailBean under the
 * "ShopDetailBean" extra, sets RESULT_OK and finishes.
 */
package com.zenleren.qinglv.activity.yue_hui_ba;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.yue_hui_ba.util.PopSelectView;
import com.zenleren.qinglv.bean.yhb.ShopDetailBean;
import com.zenleren.qinglv.bean.yhb.ThemeBean;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.request_new.yue_hui_ba.QueryShopListRequest;
import com.zenleren.qinglv.view.ViewHolderUtil;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 约会地址
 */
public class YueHuiAddressActivity extends BaseFragmentActivity {

    @AbIocView(id = R.id.tv_title)
    private TextView tv_title;
    /**
     * Theme chosen in the popup; it stays null until the first pick.
     */
    private ThemeBean type;
    private PopSelectView mPopType;

    private RefreshLvLayout mRefreshLvLayout;
    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * Backing list of MyAdapter; the item-click handler indexes it by the same positions.
     */
    private ArrayList<ShopDetailBean> dataList = new ArrayList<ShopDetailBean>();
    /**
     * 1-based number of the page the next request asks for; handleDefMessage increments it after
     * each reply, and refresh or a theme change sets it back to 1.
     */
    private int curPage = 1;

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 171:
                // Example: after a refresh (curPage 1), a 10-row reply clears the list, leaves 10
                // rows, keeps load-more on and sets curPage to 2. The next load asks for page "2";
                // a 4-row reply appends to 14 rows, turns load-more off and sets curPage to 3.
                ArrayList<ShopDetailBean> tList = (ArrayList<ShopDetailBean>) msg.obj;
                if (tList != null) {
                    if (curPage == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(tList);
                    // Another page is expected when this page came back full (10 rows, the page
                    // size); a shorter page turns load-more off.
                    if (tList.size() >= 10) {//有加载更多
                        mRefreshLvLayout.setLoading(true);
                    }else{//没有加载更多
                        mRefreshLvLayout.setLoading(false);
                    }
                }else{
                    // A null list leaves dataList untouched and stops load-more, but curPage still
                    // advances below.
                    mRefreshLvLayout.setLoading(false);
                }
                curPage++;
                mAdapter.notifyDataSetChanged();
                // Ends the spinner started by initData, the theme pick or pull-to-refresh.
                onRefreshEnd();
                break;
        }
    }

    @Override
    public void initData() {
        // Needs mRefreshLvLayout to be set by initUi already; the spinner shows before the first
        // page request.
        onRefreshStart();
        sendReq();
    }

    public void sendReq() {
        // With no theme picked the request carries an empty theme id; the page number goes as a
        // decimal string.
        String themeid = "";
        if (type != null) {
            themeid = type.id;
        }
        QueryShopListRequest req = new QueryShopListRequest(mHandler);
        req.sendRequest(themeid, curPage + "");
    }

    @Override
    public void initListener() {
        mRefreshLvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                sendReq();
            }
        });
        mRefreshLvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                sendReq();
            }
        });
        tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping while selected only clears the selection; the popup's dismiss listener
                // also clears it, so the next tap opens the popup again.
                if (tv_title.isSelected()) {
                    tv_title.setSelected(false);
                } else {
                    tv_title.setSelected(true);
                    mPopType.show(tv_title);
                }
            }
        });

        // The title click handler above reads mPopType only when tapped, so this assignment is in
        // place before the handler can use it.
        mPopType = new PopSelectView(this, new PopSelectView.OnPopItemClickListener() {
            @Override
            public void onItemSelected(ThemeBean selectStr) {
                // A new theme restarts paging at page 1, so its reply replaces dataList rather
                // than appending.
                type = selectStr;
                curPage = 1;
                onRefreshStart();
                sendReq();
            }
        });

        mPopType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_title.setSelected(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs ShopDetailBean to implement Serializable at run time; otherwise
                // it throws ClassCastException.
                setResult(RESULT_OK, new Intent().putExtra("ShopDetailBean", (Serializable) dataList.get(position)));
                finish();
            }
        });
    }

    @Override
    public void initUi() {
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new MyAdapter();
        mRefreshLvLayout = (RefreshLvLayout) findViewById(R.id.layout_refresh);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_yhb_address_list);
    }

    /**
     * 刷新开始，显示刷新动画
     */
    public void onRefreshStart() {
        mRefreshLvLayout.setRefreshing(true);
    }

    /**
     * 刷新结束，隐藏刷新动画
     */
    public void onRefreshEnd() {
        mRefreshLvLayout.setRefreshing(false);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given; recycled rows are refilled with
            // this position's data below.
            if (convertView == null) {
                convertView = LayoutInflater.from(YueHuiAddressActivity.this).inflate(R.layout.item_yuehui_address, null);
            }
            ShopDetailBean sdb = dataList.get(position);
            ImageView iv_1 = ViewHolderUtil.get(convertView, R.id.iv_1);
            TextView tv_distance = ViewHolderUtil.get(convertView, R.id.tv_distance);
            TextView tv_shop_name = ViewHolderUtil.get(convertView, R.id.tv_shop_name);
            TextView view = ViewHolderUtil.get(convertView, R.id.tv_promote);
            TextView tv_address = ViewHolderUtil.get(convertView, R.id.tv_address);
            ImageLoaderHelper.displayImage(sdb.icon, iv_1);
            // Example: a distance of 1.2 shows as "1.2km".
            tv_distance.setText(sdb.distance + "km");
            tv_shop_name.setText(sdb.title);
            tv_address.setText(sdb.address);
            return convertView;
        }

    }
}
