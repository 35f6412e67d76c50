/*
 * The "my posts" hub screen. It shows the user's embrace total and badges for new comments or new
 * embraces, and routes each row to its own screen. Counts come either from a UserEmbraceBean
 * passed in the intent or from GetUserEmbraceRequest, whose result arrives in handleDefMessage as
 * message 1155.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.bean.complains.login.UserEmbraceBean;
import com.zenleren.qinglv.request_new.complains.login.GetUserEmbraceRequest;
import com.zenleren.qinglv.util.StringTools;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 *
 * @description: 我的吐槽
 */
public class ComplainsMineActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The views are bound by id through the AbIocView annotation, so they are set before initUi
     * and initListener use them.
     */
    @AbIocView(id = R.id.complains_user_em_sum)
    TextView complains_user_em_sum;
    @AbIocView(id = R.id.complains_comment_tv)
    TextView complains_comment_tv;
    @AbIocView(id = R.id.complains_hug_new_bt)
    Button complains_hug_new_bt;
    @AbIocView(id = R.id.complains_mine_all_arl)
    AutoRelativeLayout complains_mine_all_arl;
    @AbIocView(id = R.id.complains_user_comment_arl)
    AutoRelativeLayout complains_user_comment_arl;
    @AbIocView(id = R.id.complains_user_follow_all)
    AutoLinearLayout complains_user_follow_all;
    @AbIocView(id = R.id.complains_topic_follow_all)
    AutoRelativeLayout complains_topic_follow_all;
    @AbIocView(id = R.id.complains_mine_local_arl)
    AutoRelativeLayout complains_mine_local_arl;

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 1155:
                // The bean's obj may be null, in which case nothing on screen changes.
                UserEmbraceBean userEmbraceBean = (UserEmbraceBean) msg.obj;
                if (userEmbraceBean.getObj() != null) {
                    complains_user_em_sum.setText(userEmbraceBean.getObj().getUserEmbraceSum() + "");
                    // The new-comment count takes priority. When it is non-empty after RegxString,
                    // only that badge is considered, shown when above zero, and the embrace count
                    // is never checked. With a comment count of "3" and an embrace count of "5",
                    // the badge shows 3 and the button is untouched. The embrace button is reached
                    // only when the comment count is empty.
                    if (!StringTools.RegxString(userEmbraceBean.getObj().getNewFeedCommentSum()).equals("")) {
                        if (Integer.parseInt(userEmbraceBean.getObj().getNewFeedCommentSum()) > 0) {
                            complains_comment_tv.setText(userEmbraceBean.getObj().getNewFeedCommentSum() + "");
                            complains_comment_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!StringTools.RegxString(userEmbraceBean.getObj().getNewUserEmbraceSum()).equals("")) {
                            if (Integer.parseInt(userEmbraceBean.getObj().getNewUserEmbraceSum()) > 0) {
                                complains_hug_new_bt.setText(userEmbraceBean.getObj().getNewUserEmbraceSum() + "");
                                complains_hug_new_bt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Always asks for counts with argument "0", whatever the intent held.
        new GetUserEmbraceRequest(mHandler).sendRequest("0");
    }

    @Override
    public void initListener() {
        complains_user_follow_all.setOnClickListener(this);
        complains_topic_follow_all.setOnClickListener(this);
        complains_user_comment_arl.setOnClickListener(this);
        complains_mine_all_arl.setOnClickListener(this);
        complains_comment_tv.setOnClickListener(this);
        complains_mine_local_arl.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        // Counts passed in by the caller are written to the three views without changing their
        // visibility. Only when no bean was passed is a request sent.
        UserEmbraceBean userEmbraceBean = (UserEmbraceBean) getIntent().getSerializableExtra("userEmbraceBean");
        if (userEmbraceBean != null) {
            if (userEmbraceBean.getObj() != null) {
                complains_user_em_sum.setText(userEmbraceBean.getObj().getUserEmbraceSum() + "");
                complains_comment_tv.setText(userEmbraceBean.getObj().getNewFeedCommentSum() + "");
                complains_hug_new_bt.setText(userEmbraceBean.getObj().getNewUserEmbraceSum() + "");
            }
        } else {
            new GetUserEmbraceRequest(mHandler).sendRequest("0");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.complains_mine_activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complains_mine_all_arl:
                this.startActivity(new Intent(this, ComplainsMineALLActivity.class));
                break;
            case R.id.complains_user_comment_arl:
                // The comment badge is hidden before the comments screen opens.
                complains_comment_tv.setVisibility(View.GONE);
                this.startActivity(new Intent(this, ComplainsCommentAct.class));
                break;
            case R.id.complains_comment_tv:
                // Tapping the badge sends the request with "1" instead of "0", and its reply is
                // handled as 1155 like any other.
                new GetUserEmbraceRequest(mHandler).sendRequest("1");
                break;
            case R.id.complains_user_follow_all:
                this.startActivity(new Intent(this, ComplainsUserFollowActivity.class));
                break;
            case R.id.complains_topic_follow_all:
                this.startActivity(new Intent(this, ComplainsTopicFollowActivity.class));
                break;
            case R.id.complains_mine_local_arl:
                // Opens the local drafts screen.
                this.startActivity(new Intent(this, ComplainsLocalAct.class));
                break;
            default:
                break;
        }
    }
}
