/*
 * Shows one post in full and lets the user comment on it or reply to a comment. The post arrives
 * as the serializable "item" extra and is read in initUi along with the view lookups. So initUi
 * must run before initData, which fills the header views, and before initListener, which builds
 * both comment fragments from item and stacks them in one container. A tap on a comment row comes
 * back as code 1136; SendRequest turns it into a reply tag in the input box, and onClick reads
 * that tag back from the input's topic map to fill the reply fields it sends. Refresh is passed to
 * both fragments, which share this swipe layout and handler.
 */
package com.zenleren.qinglv.activity.complains.circle;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.adapter.complains.CommentFrgAdapter;
import com.zenleren.qinglv.adapter.complains.ComplainsPhotoAdapter;
import com.zenleren.qinglv.baidu.BaiduMapUtilByRacer;
import com.zenleren.qinglv.baidu.LocationBean;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.comment.CommentFeedRequest;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.PlayVoiceView;
import com.zenleren.qinglv.view.emojiview.FeedEditText;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.umeng.comm.core.beans.Topic;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentDetailActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ComplainsLastestBean.ObjBean.DataListBean item;
    private TextView complains_circle_item_read_num_tv;
    private TextView complains_circle_item_reply_num_tv;
    private TextView complains_circle_item_hug_num_tv;
    private TextView complains_circle_item_chui_num_tv;

    private RecyclerView complains_circle_item_photo_nsg;

    private ImageView complains_circle_item_sex_iv;
    private TextView complains_circle_item_nickname_tv;
    private TextView complains_circle_item_location_tv;
    private TextView complains_circle_item_date_tv;
    private ImageView complains_circle_item__more_iv;

    private ImageView complains_circle_item_chui_num_iv;
    private ImageView complains_circle_item_hug_num_iv;
    private ImageView complains_circle_item_hot_iv;
    private ImageView complains_circle_location_icon;
    private RadioGroup circle_show_comment_type;
    private RadioButton comment_all;
    private RadioButton comment_only;
    private AutoFrameLayout comment_frg;
    /**
     * Static, so the two fragments created in initListener can be reached without an instance;
     * each new activity replaces them.
     */
    public static CommentAllFrg commentAllFrg;
    public static CommentOnlyFrg commentOnlyFrg;
    private CommentFrgAdapter commentFrgAdapter;
    private ArrayList<BaseFragment> baseFragments;
    private SwipeRefreshLayout comment_srl;
    /**
     * Shared across instances. hideSoftInput fetches it only when it is null, while showSoftInput
     * fetches it again every time.
     */
    private static InputMethodManager imm;
    private FeedEditText complains_circle_item_content_tv;
    private PlayVoiceView complains_play_pvv;
    private FeedEditText comment_et;
    private Button comment_send_bt;
    CircleImageView complains_circle_item_header_ci;
    /**
     * Label of the last reply target, "回复:" plus that comment's user name. It is set in
     * SendRequest and kept after sending, so onClick strips it from every later message too.
     */
    private String replayTo;
    /**
     * Request fields kept between sends. onClick overwrites each of them except userName and
     * userHead, which change only when the poster is the logged-in user; otherwise those two keep
     * their last value, "" at first.
     */
    String content = "";
    String feedId = "";
    String parentId = "";
    String userName = "";
    String userHead = "";
    String userSex = "";
    String replyUserId = "";
    String replyUserName = "";
    String replyUserHead = "";
    private String USER_CITY;

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 1134:
                // Hides the loading view that onClick showed before sending; the failure case
                // below does the same.
                hideInnerLoadView();
                comment_et.setText("");
                hideSoftInput();
                ToastUtil.showShortToast("发送成功");
                break;
            case 1135:
                hideInnerLoadView();
                ToastUtil.showShortToast("发送失败，请重试");
                break;
            // obj is the tag of the tapped row, sent by the item click listener in CommentAllFrg.
            case 1136:
                //添加回复对象
                SendRequest((CommentBean.ObjBean.DataListBean) msg.obj);
                break;

        }
    }

    /**
     * Last comment chosen as reply target; SendRequest sets it, and a send tapped with empty text
     * clears it.
     */
    public static CommentBean.ObjBean.DataListBean dataListBean;

    private void hideSoftInput() {
        if (imm == null) {
            imm = (InputMethodManager) (LoveApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        }
        // Hides the keyboard using the input box's window token, then clears focus so the box does
        // not stay active.
        imm.hideSoftInputFromWindow(comment_et.getWindowToken(), 0);
        comment_et.clearFocus();
    }

    @Override
    public void initData() {
        // With topics, the content is set only when it is non-empty, and each topic name is turned
        // into a span. Without topics, the content is passed through RegxString and set as is.
        if (item.getForumTopics() != null) {
            String content = item.getContent();
            if (!StringTools.isEmp(content)) {

                complains_circle_item_content_tv.setText(item.getContent());
                for (ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean forumTopicsBean : item.getForumTopics()) {

                    // The text is read again on each pass because the previous pass changed it;
                    // only the first match of each name is replaced.
                    int i = complains_circle_item_content_tv.getText().toString().indexOf(forumTopicsBean.getTopicName());
                    if (i != -1) {
                        Editable editable = complains_circle_item_content_tv.getText();
                        int len = editable.length();
                        if (len > 0) {
                            // Removes the name plus one more character, likely the marker that
                            // closes the topic (none if the name ends the text), then inserts a
                            // topic span at the same place.
                            editable.replace(i, Math.min(i + forumTopicsBean.getTopicName().length() + 1, len), "");
                        }
                        Topic topic = new Topic();
                        // The Topic id is stored as text, so the id is joined with "" to make a
                        // String.
                        topic.id = forumTopicsBean.getId() + "";
                        topic.name = forumTopicsBean.getTopicName();
                        topic.createTime = forumTopicsBean.getCreateTime();
                        ArrayList<Topic> topics = new ArrayList<>();
                        topics.add(topic);
                        // The span goes in at i, where the removed name began.
                        complains_circle_item_content_tv.insertTopics(topics, i);
                    }

                }
            }
        } else {
            complains_circle_item_content_tv.setText(StringTools.RegxString(item.getContent()));
        }
        GlideUtils.displayWebImage(this, complains_circle_item_header_ci, item.getUserHead());
        if (!StringTools.isEmp(item.getRecordUrl())) {
            // Voice is set up only when the record URL is non-empty. The record time must then be
            // a decimal integer string, or parseInt throws NumberFormatException.
            complains_play_pvv.initVoice(item.getRecordUrl(), Integer.parseInt(item.getRecordTime()));

        } else {
            complains_play_pvv.setVisibility(View.GONE);
        }
        complains_circle_item_date_tv.setText(StringTools.RegxString(item.getCreateTime()));
        // An empty address hides the pin icon with INVISIBLE, so the icon still keeps its space in
        // the layout.
        if (StringTools.RegxString(item.getAddress()).equals("")) {
            complains_circle_item_location_tv.setText("");
            complains_circle_location_icon.setVisibility(View.INVISIBLE);
        } else {
            complains_circle_item_location_tv.setText(item.getAddress());
        }
        // Only "1" picks the man icon; any other value, empty included, shows the woman icon.
        if (StringTools.RegxString(item.getSex()).equals("1")) {
            complains_circle_item_sex_iv.setImageResource(R.drawable.icon_man);
        } else {
            complains_circle_item_sex_iv.setImageResource(R.drawable.icon_woman);
        }
        complains_circle_item_nickname_tv.setText(StringTools.RegxString(item.getUserName()));

        complains_circle_item_read_num_tv.setText(item.getReadSum() + "次阅读");
        complains_circle_item_reply_num_tv.setText(item.getReplySum() + "次回复");
        complains_circle_item_hug_num_tv.setText(item.getEmbraceSum() + "");
        complains_circle_item_chui_num_tv.setText(item.getHammerSum() + "");
        // The photo grid gets a 3-column layout and an adapter only when there is at least one
        // media item; otherwise the RecyclerView is left without an adapter.
        if (item.getSystemMedias() != null && item.getSystemMedias().size() != 0) {
            complains_circle_item_photo_nsg.setTag(item.getSystemMedias());
            GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(CommentDetailActivity.this, 3);
            complains_circle_item_photo_nsg.setLayoutManager(fullyGridLayoutManager);

            ComplainsPhotoAdapter complainsPhotoAdapter = new ComplainsPhotoAdapter(CommentDetailActivity.this, item.getSystemMedias(), item);
            complains_circle_item_photo_nsg.setAdapter(complainsPhotoAdapter);

        }
    }

    @Override
    public void initListener() {
        // Each fragment gets this activity's mHandler, so its row taps come back here as 1136, and
        // it gets the shared swipe layout.
        commentAllFrg = new CommentAllFrg(item, comment_srl, mHandler);
        commentOnlyFrg = new CommentOnlyFrg(item, comment_srl, mHandler);
        comment_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text greys the button and makes it unclickable; non-empty text restores
                // both. Before any typing, the button is clickable because of the listener set in
                // initUi, which is why onClick checks the text again.
                if (StringTools.isEmp(s.toString())) {
                    comment_send_bt.setBackgroundResource(R.drawable.send_button_gray);
                    comment_send_bt.setClickable(false);
                } else {
                    comment_send_bt.setBackgroundResource(R.drawable.send_button);
                    comment_send_bt.setClickable(true);
                    comment_send_bt.setOnClickListener(CommentDetailActivity.this);
                }
            }
        });

        // Both fragments live in the same container, and switching only shows or hides them, so
        // each keeps its loaded list and page position. commitAllowingStateLoss lets the commit go
        // through even after state was saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.comment_frg, commentAllFrg, "commentAllFrg")
                .add(R.id.comment_frg, commentOnlyFrg, "commentOnlyFrg")
                .show(commentAllFrg)
                .hide(commentOnlyFrg)
                .commitAllowingStateLoss();
        circle_show_comment_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked label turns dark and the other turns light, matching which fragment
                // is shown.
                switch (checkedId) {

                    case R.id.comment_all:
                        comment_all.setTextColor(getResources().getColor(R.color._333333));
                        comment_only.setTextColor(getResources().getColor(R.color._cccccc));
                        getSupportFragmentManager().beginTransaction()
                                .show(commentAllFrg)
                                .hide(commentOnlyFrg)
                                .commitAllowingStateLoss();
                        break;
                    case R.id.comment_only:
                        comment_only.setTextColor(getResources().getColor(R.color._333333));
                        comment_all.setTextColor(getResources().getColor(R.color._cccccc));
                        getSupportFragmentManager().beginTransaction()
                                .hide(commentAllFrg)
                                .show(commentOnlyFrg)
                                .commitAllowingStateLoss();
                        break;

                }
            }
        });


    }

    @Override
    public void initUi() {
        complains_circle_item_header_ci = (CircleImageView) findViewById(R.id.complains_circle_item_header_ci);
        comment_all = (RadioButton) findViewById(R.id.comment_all);
        comment_only = (RadioButton) findViewById(R.id.comment_only);
        comment_frg = (AutoFrameLayout) findViewById(R.id.comment_frg);
        circle_show_comment_type = (RadioGroup) findViewById(R.id.circle_show_comment_type);
        complains_circle_item_date_tv = (TextView) findViewById(R.id.complains_circle_item_date_tv);
        complains_circle_item_nickname_tv = (TextView) findViewById(R.id.complains_circle_item_nickname_tv);
        complains_circle_item_location_tv = (TextView) findViewById(R.id.complains_circle_item_location_tv);
        complains_circle_item_read_num_tv = (TextView) findViewById(R.id.complains_circle_item_read_num_tv);
        complains_circle_item_reply_num_tv = (TextView) findViewById(R.id.complains_circle_item_reply_num_tv);
        complains_circle_item_hug_num_tv = (TextView) findViewById(R.id.complains_circle_item_hug_num_tv);
        complains_circle_item_chui_num_tv = (TextView) findViewById(R.id.complains_circle_item_chui_num_tv);
        complains_circle_item_sex_iv = (ImageView) findViewById(R.id.complains_circle_item_sex_iv);
        complains_circle_item__more_iv = (ImageView) findViewById(R.id.complains_circle_item__more_iv);
        complains_circle_item_chui_num_iv = (ImageView) findViewById(R.id.complains_circle_item_chui_num_iv);
        complains_circle_item_hug_num_iv = (ImageView) findViewById(R.id.complains_circle_item_hug_num_iv);
        complains_circle_item_hot_iv = (ImageView) findViewById(R.id.complains_circle_item_hot_iv);
        complains_circle_location_icon = (ImageView) findViewById(R.id.complains_circle_location_icon);
        complains_circle_item_content_tv = (FeedEditText) findViewById(R.id.complains_circle_item_content_tv);
        complains_play_pvv = (PlayVoiceView) findViewById(R.id.complains_play_pvv);
        comment_et = (FeedEditText) findViewById(R.id.comment_et);
        comment_send_bt = (Button) findViewById(R.id.comment_send_bt);
        complains_circle_item_photo_nsg = (RecyclerView) findViewById(R.id.complains_circle_item_photo_nsg);
        comment_srl = (SwipeRefreshLayout) findViewById(R.id.comment_srl);
        comment_srl.setOnRefreshListener(this);
        // Read here, before initData and initListener use it; a missing extra leaves item null.
        item = (ComplainsLastestBean.ObjBean.DataListBean) getIntent().getSerializableExtra("item");
        comment_send_bt.setOnClickListener(this);

        // Starts locating with 2000 passed. On success the city is stored and locating stops.
        // Until then USER_CITY is null, and a comment sent earlier carries that null.
        BaiduMapUtilByRacer.locateByBaiduMap(CommentDetailActivity.this, 2000, new BaiduMapUtilByRacer.LocateListener() {
            @Override
            public void onLocateSucceed(LocationBean locationBean) {
                USER_CITY = locationBean.getCity();
                BaiduMapUtilByRacer.stopAndDestroyLocate();


            }

            @Override
            public void onLocateFiled() {

            }

            @Override
            public void onLocating() {

            }
        });
    }

    /**
     * Makes the tapped comment the reply target, using the Topic fields to carry the reply data:
     * id holds the comment id, createTime the author's user id, desc the user name, icon the head
     * and name the shown label. onClick reads them back from the same slots as parentId,
     * replyUserId, replyUserName and replyUserHead.
     */
    private void SendRequest(CommentBean.ObjBean.DataListBean dataListBean) {
        CommentDetailActivity.dataListBean = dataListBean;
        replayTo = "回复:" + dataListBean.getUserName();
        List<Topic> topics = new ArrayList<>();
        Topic topic = new Topic();
        topic.id = dataListBean.getId();
        topic.createTime = dataListBean.getUserId();
        topic.desc = dataListBean.getUserName();
        topic.icon = dataListBean.getUserHead();
        topic.name = replayTo;
        topics.add(topic);
        // A topic equal to one already in the map, by Topic's equals, is not inserted again; focus
        // and the keyboard are requested either way.
        if (!comment_et.mTopicMap.containsValue(topic)) {
            comment_et.insertTopics(topics);
        }
        comment_et.setFocusableInTouchMode(true);
        comment_et.requestFocus();
        showSoftInput();
    }

    private void showSoftInput() {
        imm = (InputMethodManager) (LoveApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // Fetches the input service each time and asks it to show the keyboard for the input box
        // with flag 2.
        imm.showSoftInput(comment_et, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.circle_detail_activity);
        // comment_et is used right after setAbContentView, so the view lookups must already have
        // run by this point.
        comment_et.setFocusableInTouchMode(true);
        comment_et.requestFocus();

    }

    @Override
    public void onRefresh() {
        // Both lists reload page 1, and each one's first-page result stops the shared spinner.
        commentAllFrg.onRefresh();
        commentOnlyFrg.onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send_bt:
                // Text that RegxString turns into "" sends nothing; it only drops dataListBean,
                // and the loading view is not shown.
                if (!StringTools.RegxString(comment_et.getText().toString()).equals("")) {
                    // The reply label is cut out of the text before sending. Example: with
                    // replayTo "回复:X" and the box reading "回复:X nice", content becomes " nice". If
                    // no reply target was ever chosen, the text is sent unchanged.
                    this.displayInnerLoadView();

                    //回复帖子内容
                    content = replayTo == null ? comment_et.getText().toString() : comment_et.getText().toString().replace(replayTo, "");
                    /**　帖子ＩＤ*/
                    feedId = item.getId();
                    /**　用户性别*/
                    userSex = SharePreUtils.getAutoLoginDate("userSex");
                    // The input's own topic map is read, so the reply fields come from whatever
                    // tag is in the box now, not from dataListBean.
                    Map<Integer, Topic> mTopicMap = comment_et.mTopicMap;

                    // Reply fields are filled only when the map holds exactly one topic, read at
                    // key 0. Otherwise they are cleared, so a plain comment carries no reply target.
                    if (mTopicMap != null && mTopicMap.size() == 1) {
                        /**　被回复人的UserId*/
                        replyUserId = mTopicMap.get(0).createTime;
                        /**  被回复人用户姓名*/
                        replyUserName = mTopicMap.get(0).desc;
                        /**  被回复人用户头像*/
                        replyUserHead = mTopicMap.get(0).icon;
                        /**  回复Id*/
                        parentId = mTopicMap.get(0).id;
                    } else {
                        replyUserId = "";
                        replyUserName = "";
                        replyUserHead = "";
                        parentId = "";
                    }


                    // The poster's user id is compared with the logged-in user id, and only when
                    // they match are the poster's name and head sent.
                    if (String.valueOf(item.getUserId()).equals(SharePreUtils.getAutoLoginInt("id") + "")) {
                        /**　楼主用户姓名  用户信息*/
                        userName = item.getUserName();
                        /**　楼主用户头像*/
                        userHead = item.getUserHead();
                    }

                    // USER_CITY is null if locating has not yet succeeded; the post's user id is
                    // sent as the last argument.
                    new CommentFeedRequest(mHandler).sendRequest(content, feedId, parentId, userName, userHead, userSex, replyUserId, replyUserName, replyUserHead, USER_CITY, item.getUserId());
                } else {
                    // Only the static bean is cleared; replayTo and the stored request fields are
                    // kept.
                    dataListBean = null;
                }

                break;

        }
    }

}
