/*
 * Home list of memorial days, showing each entry as a RecyclerView row below a header that takes
 * half the screen height and features one entry. QueryMarkDayListRequest fills the list; message
 * 171 replaces dataList, rebuilds the adapter and header, and gathers the entries of type 1 into
 * dataListRefresh. From that subset refreshBg picks one entry at random for the header's
 * background and texts. Pull-to-refresh only re-picks that entry after one second and sends no
 * request. A row of type 1 opens RemindDetailActivity, and any other row opens
 * CalendarAddActivity. Returning with RESULT_OK from codes 101, 102 or 104 reloads the list.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.ji_nian_ri.constant.ActiveType;
import com.zenleren.qinglv.bean.jinianri.MarkDayDetailBean;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.request_new.jinianri.QueryMarkDayListRequest;
import com.zenleren.qinglv.view.erecyclerview.CommonAdapter;
import com.zenleren.qinglv.view.erecyclerview.DividerItemDecoration;
import com.zenleren.qinglv.view.erecyclerview.base.ViewHolder;
import com.zenleren.qinglv.view.erecyclerview.wrapper.HeaderAndFooterWrapper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

public class MarkDayMainActivity extends BaseFragmentActivity {

    private CommonAdapter<MarkDayDetailBean> mCommonAdapter;
    /**
     * The adapter is built with this same list, and convert reads it directly, so it must be
     * filled before the adapter draws.
     */
    private ArrayList<MarkDayDetailBean> dataList = new ArrayList<MarkDayDetailBean>();
    /**
     * Entries of type 1 only, the pool from which the header's featured entry is drawn.
     */
    private ArrayList<MarkDayDetailBean> dataListRefresh = new ArrayList<MarkDayDetailBean>();

    /**
     * Entry now featured in the header, which the header click passes to the detail screen; it
     * stays null until refreshBg first picks one.
     */
    private MarkDayDetailBean mBgMarkDayDetail;
    private RecyclerView mRecyclerView;
    private View mBgView;
    private TextView mBgContent;
    private TextView mBgDay;
    private TextView mBgUint;
    private TextView mBgTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_mark_day_main_new);
        setBackBtnEnable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 171:
                dataList.clear();
                if (msg.obj != null) {
                    // A null payload leaves the list empty, which takes the placeholder branch
                    // below.
                    dataList.addAll((Collection<MarkDayDetailBean>) msg.obj);
                }
                // setAdapter builds a new header and rebinds the mBg* text views to it, so
                // refreshBg has to run after this call to fill the new header.
                setAdapter();
                if (dataList.size() > 0) {
                    dataListRefresh.clear();
                    for (MarkDayDetailBean item : dataList) {
                        // Type 0 rows are add prompts, so only type 1 entries can be featured.
                        if (item.getType() == 1) {
                            dataListRefresh.add(item);
                        }
                    }
                    refreshBg();
                } else {
                    // With no entries the header shows a placeholder background; its texts and
                    // mBgMarkDayDetail keep their earlier values.
                    mBgView.setBackgroundResource(R.drawable.bg_start_no_font);
                }
                break;
        }
    }

    private void refreshBg() {
        // The size check is needed because Random.nextInt throws when its bound is zero.
        if (dataListRefresh.size() > 0) {
            Random random = new Random();
            // Returns an index from 0 to size - 1; with three entries it is 0, 1 or 2, so each
            // refresh may feature a different entry.
            int remindId = random.nextInt(dataListRefresh.size());
            mBgMarkDayDetail = dataListRefresh.get(remindId);
            // An entry with no image URL, or one whose load fails, gets the default background.
            if (TextUtils.isEmpty(mBgMarkDayDetail.getBackGroundImg())){
                mBgView.setBackgroundResource(R.drawable.bg_diary);
            } else {
                ImageLoaderHelper.loadImage(mBgMarkDayDetail.getBackGroundImg(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mBgView.setBackgroundResource(R.drawable.bg_diary);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mBgView.setBackground(new BitmapDrawable(loadedImage));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            // Texts are set right after the image load starts, without waiting for its callbacks.
            mBgContent.setText(mBgMarkDayDetail.getContent());
            // Example traces: an empty anniversary with remainDays "12" shows 还有 12 天, and
            // anniversary "3" shows 已经 3 周年. Anniversary "0" with remainDays "0" shows 就是 今天 with
            // an empty number. An empty anniversary and empty remainDays, or "0" with other
            // remainDays, show memorialDays with 已经 and 天.
            if (TextUtils.isEmpty(mBgMarkDayDetail.getAnniversary())) {// 0 周年为空， 非0 显示周年数 文案
                if (TextUtils.isEmpty(mBgMarkDayDetail.getRemainDays())) {
                    mBgDay.setText(mBgMarkDayDetail.getMemorialDays());
                    mBgTag.setText("已经");
                    mBgUint.setText("天");
                } else {
                    mBgDay.setText(mBgMarkDayDetail.getRemainDays());
                    mBgTag.setText("还有");
                    mBgUint.setText("天");
                }
            } else {
                if (!mBgMarkDayDetail.getAnniversary().equals("0")) {// 0 周年为空， 非0 显示周年数 文案
                    mBgDay.setText(mBgMarkDayDetail.getAnniversary());
                    mBgTag.setText("已经");
                    mBgUint.setText("周年");
                } else {
                    if (!TextUtils.isEmpty(mBgMarkDayDetail.getRemainDays()) && mBgMarkDayDetail.getRemainDays().equals("0")) {
                        mBgDay.setText("");
                        mBgTag.setText("就是");
                        mBgUint.setText("今天");
                    } else {
                        mBgDay.setText(mBgMarkDayDetail.getMemorialDays());
                        mBgTag.setText("已经");
                        mBgUint.setText("天");
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        // One list request per creation; its reply arrives as message 171.
        new QueryMarkDayListRequest(mHandler).sendRequest();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initUi() {
        setPageTitle("纪念日");
        setRightMenu(R.drawable.nav_btn_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.setFromWhere("纪念日-添加", "纪念日首页");
                Intent intent = new Intent(MarkDayMainActivity.this, CalendarAddActivity.class);
                // CalendarAddActivity returns RESULT_OK after a save, which reloads the list under
                // code 101.
                startActivityForResult(intent, 101);
            }
        });

        View headTitle = findViewById(R.id.title);
        headTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
        mBgView = findViewById(R.id.lLayout_bg);
        mRecyclerView = (RecyclerView) findViewById(R.id.mark_day_list);
        // A vertical list whose first row is the header added in setAdapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1, R.color.gray7));
        setAdapter();
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After one second the spinner stops and the header re-picks from the current
                // dataListRefresh, without fetching new data.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        refreshBg();
                    }
                }, 1000);
            }
        });
    }

    private void setAdapter() {
        // A new adapter and wrapper are built on every call, once from initUi before data arrives
        // and again on each list reply.
        mCommonAdapter = new CommonAdapter<MarkDayDetailBean>(this, R.layout.item_mark_day_mind, this.dataList) {
            @Override
            protected void convert(ViewHolder holder, final MarkDayDetailBean markDayDetailBean, final int position) {
                // Display fields are read from dataList at index position - 1 rather than from the
                // bean passed in; the click handler below uses the passed bean and does nothing
                // for position 0.
                MarkDayDetailBean mMarkDayDetail = dataList.get(position - 1);
                ActiveType activeType = ActiveType.getByType(mMarkDayDetail.getMemorialDayTypeId());
                if (activeType == null) {//如果没查到icon，预设一个icon显示
                    activeType = ActiveType.QI_TA;
                }
                // A type 0 row shows the plain icon and the add label; other rows show the red
                // icon with the count and tag.
                if (mMarkDayDetail.getType() == 0) {
                    // type 为 0 的项显示添加入口
                    holder
                            .setImageResource(R.id.iv_flag_new, activeType.resId)
                            .setVisible(R.id.tv_remainday, false)
                            .setVisible(R.id.tv_1, false)
                            .setVisible(R.id.tv_add, true);
                } else {
                    holder
                            .setImageResource(R.id.iv_flag_new, activeType.resIdRed)
                            .setVisible(R.id.tv_remainday, true)
                            .setVisible(R.id.tv_1, true)
                            .setVisible(R.id.tv_add, false);
                }
                holder
                        .setText(R.id.tv_content, mMarkDayDetail.getContent())
                        .setText(R.id.tv_markday, mMarkDayDetail.getMarkDayFmt());
                // The label rules are the same as in refreshBg, except that the unit is appended
                // to the number, for example 12 plus 天.
                if (TextUtils.isEmpty(mMarkDayDetail.getAnniversary())) {// 0 周年为空， 非0 显示周年数 文案
                    if (TextUtils.isEmpty(mMarkDayDetail.getRemainDays())) {
                        holder
                                .setText(R.id.tv_remainday, mMarkDayDetail.getMemorialDays() + "天")
                                .setText(R.id.tv_1, "已经");
                    } else {
                        holder
                                .setText(R.id.tv_remainday, mMarkDayDetail.getRemainDays() + "天")
                                .setText(R.id.tv_1, "还有");
                    }
                } else {
                    if (!mMarkDayDetail.getAnniversary().equals("0")) {// 0 周年为空， 非0 显示周年数 文案
                        holder
                                .setText(R.id.tv_remainday, mMarkDayDetail.getAnniversary() + "周年")
                                .setText(R.id.tv_1, "已经");
                    } else {
                        if (!TextUtils.isEmpty(mMarkDayDetail.getRemainDays()) && mMarkDayDetail.getRemainDays().equals("0")) {
                            holder
                                    .setText(R.id.tv_remainday, "今天")
                                    .setText(R.id.tv_1, "就是");
                        } else {
                            holder
                                    .setText(R.id.tv_remainday, mMarkDayDetail.getMemorialDays() + "天")
                                    .setText(R.id.tv_1, "已经");
                        }
                    }
                }

                holder.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            return;
                        } else {
                            // Type 1 rows open the detail screen with code 104; other rows open
                            // the add screen prefilled with this bean, with code 101.
                            if (markDayDetailBean.getType() == 1) {
                                BaseActivity.setFromWhere("纪念日-详情", "列表");
                                Intent intent = new Intent(MarkDayMainActivity.this, RemindDetailActivity.class);
                                intent.putExtra("MarkDayDetailBean", markDayDetailBean);
                                startActivityForResult(intent, 104);
                            } else {
                                BaseActivity.setFromWhere("纪念日-添加 ", "列表");
                                Intent intent = new Intent(MarkDayMainActivity.this, CalendarAddActivity.class);
                                intent.putExtra("MarkDayDetailBean", markDayDetailBean);
                                startActivityForResult(intent, 101);
                            }
                        }
                    }
                });
            }
        };

        HeaderAndFooterWrapper headerAdapter = new HeaderAndFooterWrapper(mCommonAdapter);
        View mMarkDayHeadView = LayoutInflater.from(this).inflate(R.layout.mark_day_content_layout, null);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // The header is half the display height; on a 1920-pixel display it is 960 pixels tall.
        RelativeLayout.LayoutParams layoutParamsBg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((height) * 0.5));
        mMarkDayHeadView.setLayoutParams(layoutParamsBg);
        mBgContent = (TextView) mMarkDayHeadView.findViewById(R.id.tv_remind_content);
        mBgDay = (TextView) mMarkDayHeadView.findViewById(R.id.tv_remainDays);
        mBgUint = (TextView) mMarkDayHeadView.findViewById(R.id.tv_uint);
        mBgTag = (TextView) mMarkDayHeadView.findViewById(R.id.tv_tag);
        // The header is inflated with no parent, so the layout params set above give it its height
        // inside the list.
        headerAdapter.addHeaderView(mMarkDayHeadView);
        mRecyclerView.setAdapter(headerAdapter);
        // The click uses whichever entry refreshBg featured last.
        mMarkDayHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarkDayMainActivity.this, RemindDetailActivity.class);
                intent.putExtra("MarkDayDetailBean", mBgMarkDayDetail);
                startActivityForResult(intent, 104);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three codes trigger the same reload, and any other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    new QueryMarkDayListRequest(mHandler).sendRequest();
                    break;
                case 102:
                    new QueryMarkDayListRequest(mHandler).sendRequest();
                    break;
                case 104:
                    new QueryMarkDayListRequest(mHandler).sendRequest();
                    break;
                default:
                    break;
            }
        }
    }
}
