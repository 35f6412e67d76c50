package com.zenleren.qinglv.rx_activity.main.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.activity.message.setting.ChatSettingActivity;
import com.zenleren.qinglv.activity.notice.NoticeListActivity;
import com.zenleren.qinglv.activity.setting.AboutActivity;
import com.zenleren.qinglv.activity.setting.AccountManagerActivity;
import com.zenleren.qinglv.activity.setting.PrivacySafeActivity;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.db.NoticeDao;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.request_new.notice.GetSysMsgCountReq;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.zenleren.qinglv.util.TimesUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.jptabbar.JPTabBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** 设置主界面 */
public class SettingFrg extends BaseFragment implements View.OnClickListener {
    private TextView tv_msg_count;
    private RelativeLayout account, common, layout_message, feedback, about, chat_setting;
    private Button exit_login;
   private ProgressDialog dialog;
    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 131://系统消息数量
                if (msg.obj != null) {
                    JPTabBar jpTabBar = (JPTabBar) getActivity().findViewById(R.id.tabbar);
                    // The badge total is the server count carried in msg.obj plus the unread rows
                    // in the local notice table, e.g. 2 from the server and 3 local gives 5.
                    // msg.obj must be an Integer or the unboxing cast throws.
                    int count1 = (int) msg.obj + (int) NoticeDao.getInstance(mContext).countUnReadCount();
                    if (count1 > 0) {
                        // Index 3 is the tab whose badge is shown or hidden; it has to match this
                        // fragment's position in the tab bar.
                        jpTabBar.showCircleBadge(3);
                        tv_msg_count.setText(count1 + "");
                        tv_msg_count.setVisibility(View.VISIBLE);
                    } else {
                        jpTabBar.hideBadge(3);
                        // INVISIBLE rather than GONE keeps the row layout from shifting when the
                        // count disappears.
                        tv_msg_count.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                break;

        }
    }


    @Override
    public int initLayoutId() {
        return R.layout.setting_frg;
    }

    @Override
    public void initUi(View view) {
        // The title bar is optional in this layout; without this check tv_title would be null when
        // the fragment is hosted without a header.
        if (view.findViewById(R.id.tv_title) != null) {
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            ImageView back = (ImageView) view.findViewById(R.id.iv_back);
            tv_title.setText("设置");
            back.setVisibility(View.GONE);
        }

        exit_login = (Button) view.findViewById(R.id.btn_exit_login);
        // Only the label changes here; the same button is used for login, because the logged-out
        // branch in onClick hands off through the login check.
        if (!LoginUtil.isUserLogin()) {
            exit_login.setText("点击登录");
        }
        tv_msg_count = (TextView) view.findViewById(R.id.tv_msg_count);
        account = (RelativeLayout) view.findViewById(R.id.layout_account);
        layout_message = (RelativeLayout) view.findViewById(R.id.layout_message);
        common = (RelativeLayout) view.findViewById(R.id.layout_common);
        feedback = (RelativeLayout) view.findViewById(R.id.layout_feedback);
        chat_setting = (RelativeLayout) view.findViewById(R.id.layout_chat_setting);
        about = (RelativeLayout) view.findViewById(R.id.layout_about);
    }

    @Override
    public void initListener(View view) {
        view.findViewById(R.id.layout_gesture_pwd).setOnClickListener(this);
        exit_login.setOnClickListener(this);
        account.setOnClickListener(this);
        common.setOnClickListener(this);
        layout_message.setOnClickListener(this);
        feedback.setOnClickListener(this);
        chat_setting.setOnClickListener(this);
        about.setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
        // The count request is only sent when logged in; otherwise the badge stays in its layout
        // state and message 131 never arrives.
        if (LoginUtil.isUserLogin())
            new GetSysMsgCountReq(mHandler).sendRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account://账号管理
                // The Activity-taking isUserLogin overload is used as a gate: on false the click
                // is dropped without opening the screen.
                if (!LoginUtil.isUserLogin(getActivity())) return;
                BaseActivity.setFromWhere("帐号管理", "设置");
                startActivity(new Intent(getActivity(), AccountManagerActivity.class));
                break;
            case R.id.layout_common://通用
                //清除缓存
                BaseActivity.setFromWhere("清除缓存", "设置");
                // Disk and memory image caches are both cleared so images are not served again
                // from either layer.
                ImageLoader.getInstance().clearDiscCache();
                ImageLoader.getInstance().clearMemoryCache();
                ToastUtil.showShortToast("缓存清理成功");
                break;
            case R.id.layout_about://关于亲爱的
                BaseActivity.setFromWhere("关于亲爱的", "设置");
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.layout_gesture_pwd:
                if (!LoginUtil.isUserLogin(getActivity())) return;
                BaseActivity.setFromWhere("进入手势密码", "设置");
                startActivity(new Intent(getActivity(), PrivacySafeActivity.class));
                break;
            case R.id.layout_chat_setting://聊天设置
                if (!LoginUtil.isUserLogin(getActivity())) return;
                BaseActivity.setFromWhere("聊天设置", "设置");
                startActivity(new Intent(getActivity(), ChatSettingActivity.class));
                break;
            case R.id.layout_feedback://进入用户反馈
                BaseActivity.setFromWhere("进入用户反馈", "设置");
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.btn_exit_login://退出
                if (!LoginUtil.isUserLogin(getActivity())) return;
                BaseActivity.setFromWhere("退出登录", "设置");
                // Local login data and the token are cleared before the EXIT_LOGIN broadcast, so
                // any receiver of it already finds the user logged out.
                StoreLoginHelper.clearLogin();
                Preferences.saveUserToken("");
                Preferences.saveUserAccount("");
                //清除第三方登陆保存的状态
                String account = Preferences.getString("share_media");
                // The third-party login key is only set when the user signed in through a share
                // platform; the stored name must be a valid SHARE_MEDIA constant or valueOf
                // throws.
                if (!TextUtils.isEmpty(account)) {
                    SHARE_MEDIA share_media = SHARE_MEDIA.valueOf(account);
                    deleteOauth(share_media);
                    // Cleared right after the revoke call so a later logout does not try to revoke
                    // again.
                    Preferences.saveString("share_media", null);
                }
                mContext.sendBroadcast(new Intent("EXIT_LOGIN"));
                break;
            case R.id.layout_message://消息通知
                if (!LoginUtil.isUserLogin(getActivity())) return;
                // The source label here is "首页按钮", not "设置" like the other entries.
                BaseActivity.setFromWhere("进入系统通知", "首页按钮");
                // Recording the open time before the list is shown marks everything up to now as
                // seen for the system message count.
                PrefUtil.getInstance().putPreferencesVal("sys_msg_count_last_time", TimesUtil.formatCurTime());
                // Request code 102 is matched in onActivityResult to refresh the badge after the
                // notice list closes.
                startActivityForResult(new Intent(mContext, NoticeListActivity.class), 102);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                // Only the local unread count is used here, not the server count added in message
                // 131, and the tab bar badge is left as it was.
                long count = NoticeDao.getInstance(mContext).countUnReadCount();
                if (count == 0) {
                    tv_msg_count.setVisibility(View.INVISIBLE);
                } else {
                    tv_msg_count.setVisibility(View.VISIBLE);
                    tv_msg_count.setText(count + "");
                }
                break;
        }
    }

    /**
     * 删除授权
     */

    private void deleteOauth(SHARE_MEDIA share_media) {

        // Revokes the stored third-party authorization; all callbacks are empty, so the result is
        // ignored and logout goes on whether it succeeds or not.
        UMShareAPI mShareAPI = UMShareAPI.get(getActivity());


        mShareAPI.deleteOauth(getActivity(), share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }
}
