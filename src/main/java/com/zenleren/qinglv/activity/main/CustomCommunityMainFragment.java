/*
 * Shows the community page and, when the Umeng community SDK reports no login, signs in with the
 * app's own account, writing progress and the outcome into tv_state. backVisibility holds the back
 * button's wanted visibility until the view exists; setBackButtonVisibility applies it at once
 * when the view already exists.
 */
package com.zenleren.qinglv.activity.main;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.rx_activity.main.circle.module_old.love_circle.LoveCircleMainActivity;
import com.zenleren.qinglv.umeng.UmengCommunityUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;

/**
 * 情侣圈: the Umeng micro community page. It signs the user in to the community with the app's own
 * account first; when that fails the page says so (and LoveCircleMainActivity offers feedback).
 */
public class CustomCommunityMainFragment extends BaseFragment {
    private int backVisibility = View.VISIBLE;
    private TextView tv_state;

    /** Hides the back button where the page is a tab of the main screen. */
    public void setBackButtonVisibility(int visibility) {
        backVisibility = visibility;
        // Before the view is created, only the field is stored; initUi applies it later.
        if (mRootView != null) {
            mRootView.findViewById(R.id.iv_back).setVisibility(visibility);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.custom_community_main_frg;
    }

    @Override
    public void initUi(View view) {
        setPageTitle("情侣圈");
        setBackBtnEnable(null);
        view.findViewById(R.id.iv_back).setVisibility(backVisibility);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
    }

    @Override
    public void initListener(View view) {
    }

    @Override
    public void initData(View view) {
        if (CommonUtils.isLogin(mContext)) {
            // Already signed in: no login is started and the state line keeps the layout's text.
            return;
        }
        tv_state.setText("正在登录微社区...");
        CommunityFactory.getCommSDK(mContext).loginToUmengServerBySelfAccount(mContext, UmengCommunityUtil.getUseInfo(), new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                // The reply can arrive after the view is destroyed; it is then dropped.
                if (getView() == null) {
                    return;
                }
                // A status code of 0 counts as success and clears the message; any other code
                // fails, and that code appears in the dialog text.
                if (stCode == 0) {
                    tv_state.setText("");
                } else {
                    tv_state.setText("登录微社区失败");
                    if (mContext instanceof LoveCircleMainActivity) {
                        ((LoveCircleMainActivity) mContext).showDialig("登录微社区失败(" + stCode + ")，请稍后再试或反馈给我们");
                    }
                }
            }
        });
    }

    @Override
    public void handleDefMessage(Message msg) {
    }
}
