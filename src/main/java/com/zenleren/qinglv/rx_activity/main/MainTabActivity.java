/*
 * Runs the main screen: a four-tab bar over one container in which the home, circle and settings
 * fragments are switched by hide and show, while the chat tab has no fragment and only opens the
 * partner chat and carries the unread badge. initData builds or recovers the fragments by tag and
 * registers a receiver for the app's couple broadcasts. It also starts location and, for a
 * logged-in member, sets the push alias and asks for a pending bind apply. Replies to requests
 * built with mHandler come back through handleDefMessage. The message observer lives from onResume
 * to onPause; onDestroy releases the receiver, the location helper and the chat client.
 */
package com.zenleren.qinglv.rx_activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.main.ActivityUtils;
import com.zenleren.qinglv.bean.bind.BindApply;
import com.zenleren.qinglv.bean.reveiver.MsgNewYuehuiBean;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.helper.SessionHelper;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.receiver.JPushReceiver;
import com.zenleren.qinglv.request_new.push.PushNewRequest;
import com.zenleren.qinglv.request_new.userinfo.DealBindApplyRequest;
import com.zenleren.qinglv.request_new.userinfo.GetBindApplyRequest;
import com.zenleren.qinglv.request_new.start.GetStartAdsReq;
import com.zenleren.qinglv.request_new.userinfo.GetUserInfoRequest;
import com.zenleren.qinglv.request_new.yue_hui_ba.ReplyYuehuiRequest;
import com.zenleren.qinglv.rx_activity.main.circle.CircleFragment;
import com.zenleren.qinglv.rx_activity.main.home.HomeFrg;
import com.zenleren.qinglv.rx_activity.main.home.SettingFrg;
import com.zenleren.qinglv.util.LocationUtil;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.zenleren.qinglv.view.jptabbar.JPTabBar;
import com.netease.nimlib.sdk.NIMClient;
import cn.jpush.android.api.JPushInterface;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Random;

/**
 * 主入口: 首页, 聊天, 圈子, 设置. The chat tab has no page: it opens the chat with the partner and
 * carries the unread badge; the other tabs show their fragment.
 */
public class MainTabActivity extends BaseFragmentActivity implements JPTabBar.OnTabSelectListener {
    /**
     * Index of the chat tab in the bar; fragments holds null at this slot, so onTabSelect must
     * return before it reaches the hide/show code for it.
     */
    private static final int TAB_CHAT = 1;

    private JPTabBar tabbar;
    private Fragment[] fragments;
    /**
     * Index of the tab whose fragment is shown; -1 until a fragment has been shown, so the first
     * switch has nothing to hide and onActivityResult forwards nothing.
     */
    private int current = -1;
    private HomeFrg homeFrg;
    /**
     * The bind apply last fetched; the agree, disagree and agree-fail replies read its memId, so
     * they depend on GetBindApplyRequest having set it first.
     */
    private BindApply ba;
    /**
     * Time of the back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long mExitTime;
    private LocationUtil mLocationUtil;

    /**
     * Any batch of received messages puts a badge on the chat tab; the badge is cleared only when
     * the chat actually opens in toChatPage or onResume finds no unread messages.
     */
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            tabbar.showCircleBadge(TAB_CHAT);
        }
    };

    /**
     * Handles the actions registered in initData; an action missing from that filter never reaches
     * this method. Bind, head and love-time changes refetch user info, whose success reply
     * broadcasts bindinfo.change.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.demo.couple.receiverBind".equals(action) || "com.demo.couple.uphead".equals(action)
                    || "com.demo.couple.uplovetime".equals(action)) {
                new GetUserInfoRequest(mHandler).sendRequest();
            } else if ("com.demo.couple.unbind".equals(action)) {
                // Unbinding drops the partner in memory and in storage and deletes the local
                // couple database before telling listeners the bind info changed.
                LoveApplication.getInstance().bindMemInfo = null;
                StoreLoginHelper.clearBindMemInfo();
                deleteDatabase("couple.db");
                sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
            } else if ("com.demo.couple.getup".equals(action)) {
                showMyDialog("亲爱的该起床了");
            } else if ("com.demo.couple.sleep".equals(action) || "com.demo.couple.nosleep".equals(action)) {
                // Sleep and wake share one branch: awake becomes 0 for sleep and 1 for wake, and
                // is stored and shown only when a partner is bound.
                boolean sleep = "com.demo.couple.sleep".equals(action);
                showMyDialog(sleep ? "亲爱的我睡觉了" : "亲爱的我醒了");
                if (LoveApplication.getInstance().bindMemInfo != null) {
                    LoveApplication.getInstance().bindMemInfo.awake = sleep ? 0 : 1;
                    StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                    // The home tab is refreshed only once its view exists, because the broadcast
                    // can arrive before the fragment has created its view.
                    if (homeFrg != null && homeFrg.getView() != null) {
                        homeFrg.refreshMemberInfo();
                    }
                }
            } else if ("com.myapp.locate.sucess".equals(action)) {
                PositioningSuccess();
            } else if ("com.demo.couple.receive.new.yuehui".equals(action)) {
                // The invitation travels in the extras under the key MsgNewYuehuiBean; the
                // dialog's answer goes out as a ReplyYuehuiRequest.
                showYueHuiDlg((MsgNewYuehuiBean) intent.getExtras().get("MsgNewYuehuiBean"));
            } else if ("com.demo.couple.push.updateApp".equals(action)) {
                showMyDialog("亲爱的，赶紧升级新版App来和我说悄悄话O(∩_∩)O~");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this instance reachable from other screens; onDestroy clears it only while it
        // still points here.
        ActivityUtils.tabActivity = this;
        LoveApplication.getInstance().initLocationTXT(this);
        setAbContentView(R.layout.activity_main_tab);
        // The chat client opened here is closed again in onDestroy.
        ChatManager.getInstance().initClient(this);
    }

    @Override
    public void initUi() {
        tabbar = (JPTabBar) findViewById(R.id.tabbar);
        // Titles and icons are given in tab order 0 to 3, which must match the fragments indices
        // and TAB_CHAT.
        tabbar.setTitles("首页", "聊天", "圈子", "设置")
                .setNormalIcons(R.drawable.tab_home_n, R.drawable.tab_chat_n, R.drawable.tab_circle_n, R.drawable.tab_setting_n)
                .setSelectedIcons(R.drawable.tab_home_p, R.drawable.tab_chat_p, R.drawable.tab_circle_p, R.drawable.tab_setting_p);
    }

    @Override
    public void initListener() {
        tabbar.setTabListener(this);
    }

    @Override
    public void initData() {
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager still holds the fragments under tab0, tab2 and
        // tab3, so they are looked up before any are made; slot 1 stays null for the chat tab.
        fragments = new Fragment[]{fm.findFragmentByTag("tab0"), null, fm.findFragmentByTag("tab2"), fm.findFragmentByTag("tab3")};
        // Only the home fragment is checked: when it is missing, all three are created and added
        // in one transaction.
        if (fragments[0] == null) {
            fragments[0] = new HomeFrg();
            fragments[2] = new CircleFragment();
            fragments[3] = new SettingFrg();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] != null) {
                    // Each fragment is added hidden so that only onTabSelect decides which one
                    // shows; the tag "tab" + i is the one looked up above.
                    ft.add(R.id.main_content, fragments[i], "tab" + i).hide(fragments[i]);
                }
            }
            ft.commit();
        }
        homeFrg = (HomeFrg) fragments[0];
        tabbar.generate();

        // Actions the receiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.demo.couple.receiverBind");
        filter.addAction("com.demo.couple.unbind");
        filter.addAction("com.demo.couple.getup");
        filter.addAction("com.demo.couple.sleep");
        filter.addAction("com.demo.couple.nosleep");
        filter.addAction("com.demo.couple.uphead");
        filter.addAction("com.demo.couple.uplovetime");
        filter.addAction("com.demo.couple.receive.new.yuehui");
        filter.addAction("com.myapp.locate.sucess");
        filter.addAction("com.demo.couple.push.updateApp");
        // RECEIVER_NOT_EXPORTED limits these actions to broadcasts from this app, and below API 33
        // a permission that only this app holds does.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Constant.APP_BROADCAST_PERMISSION, null);
        }
        // Its fix is told by the broadcast com.myapp.locate.sucess (PositioningSuccess).
        mLocationUtil = new LocationUtil(this);
        // The boot ad for the next start, kept by the request for the splash screen.
        new GetStartAdsReq(mHandler).sendRequest();

        // Push alias, member video, bind apply and location upload happen only for a logged-in
        // member.
        if (LoginUtil.isUserLogin()) {
            // Pushes to this member (its id the alias) arrive from now on, as on the older main tabs.
            JPushInterface.setAliasAndTags(this, LoveApplication.getInstance().getUserInfo().getId() + "", null, null);
            com.zenleren.qinglv.activity.main.MainTabActivity.initMemberVideo();
            // A pending bind apply is fetched only while no partner is bound; its reply opens
            // showApplyDialog.
            if (LoveApplication.getInstance().bindMemInfo == null) {
                new GetBindApplyRequest(mHandler).sendRequest();
            }
            String city = LoveApplication.getInstance().mLocation.city;
            // The city can hold the text "null", which counts as no city, so the location is
            // uploaded only for a real one.
            if (!TextUtils.isEmpty(city) && !"null".equals(city)) {
                CoupleManager.getInstance().uploadLocation(0, "", new DoHandler());
            }
        }
        // A launch with turnTo = chat opens the chat at once; onNewIntent does the same for an
        // activity already running.
        if ("chat".equals(getIntent().getStringExtra("turnTo"))) {
            toChatPage();
        }
        // A tapped push (JPushReceiver, through the splash or lock screen) opens its screen.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("value"))) {
            JPushReceiver.processOpenMessage(this, getIntent().getStringExtra("value"));
        }
    }

    /**
     * Tapping chat opens the chat and moves the selection back to the shown tab, so chat never
     * stays selected. Otherwise the shown fragment is hidden and the tapped one shown: with
     * current 0 and a tap on 2, home is hidden, circle shown and current becomes 2. A tap on the
     * tab already shown changes nothing.
     */
    @Override
    public void onTabSelect(int index) {
        if (index == TAB_CHAT) {
            toChatPage();
            tabbar.setSelectTab(current);
            return;
        }
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        // commitAllowingStateLoss lets a tap that comes after the state was saved still switch the
        // tab instead of throwing.
        ft.show(fragments[index]).commitAllowingStateLoss();
        current = index;
    }

    /** The chat tab, as if tapped (a home pop-up's "对话" entry). */
    public void tabNeClick() {
        onTabSelect(TAB_CHAT);
    }

    @Override
    public void handleDefMessage(Message msg) {
        // Replies to the requests this activity sent with mHandler.
        switch (msg.what) {
            case GetUserInfoRequest.MSG_RSP_SUCESS:
                sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
                break;
            case GetBindApplyRequest.MSG_RSP_SUCESS:
                // Kept in ba so that the answer's reply below can address the applicant.
                ba = (BindApply) msg.obj;
                if (ba != null) {
                    showApplyDialog(ba);
                }
                break;
            case DealBindApplyRequest.MSG_AGREE_SUCESS:
                // Agreeing pushes RECEIVER_BIND to the applicant and refetches user info so the
                // new partner is loaded.
                CoupleManager.getInstance().pushMessage("同意了绑定申请", ba.memId + "", JPushAction.RECEIVER_BIND.getValue(), new DoHandler());
                new GetUserInfoRequest(mHandler).sendRequest();
                break;
            case DealBindApplyRequest.MSG_DISAGREE_SUCESS:
                CoupleManager.getInstance().pushMessage("拒绝了绑定申请", ba.memId + "", JPushAction.REFUSE.getValue(), new DoHandler());
                break;
            case DealBindApplyRequest.MSG_AGREE_FAIL:
                // A failed agree tells the applicant with BIND_FAILED.
                CoupleManager.getInstance().pushMessage("绑定申请发送失败", ba.memId + "", JPushAction.BIND_FAILED.getValue(), new DoHandler());
                break;
            case ReplyYuehuiRequest.MSG_RSP_SUCESS:
                // A sent reply to a date invitation is announced so that other screens can update
                // its status.
                sendBroadcast(new Intent("com.demo.couple.new.yuehui.status.changed"));
                break;
            default:
                break;
        }
    }

    /** Called by LoveApplication when a location fix with a city arrives. */
    public void PositioningSuccess() {
        // Without user info nothing happens. The member's city is filled from the fix only when it
        // is empty or "null", so a city already set is kept; the broadcast and the upload follow
        // either way.
        if (LoveApplication.getInstance().getUserInfo() != null) {
            if (StringTools.isEmp(LoveApplication.getInstance().getUserInfo().getCity())
                    || "null".equals(LoveApplication.getInstance().getUserInfo().getCity())) {
                LoveApplication.getInstance().getUserInfo().setCity(LoveApplication.getInstance().mLocation.city);
            }
            sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
            CoupleManager.getInstance().uploadLocation(0, "", new DoHandler());
        }
    }

    private void toChatPage() {
        // Checks run in order: login, bound partner, partner's app version, chat token; the first
        // that fails shows a message and stops.
        if (!LoginUtil.isUserLogin(this)) {
            return;
        }
        if (LoveApplication.getInstance().bindMemInfo == null) {
            String[] str = {"您还没有绑定对象!", "绑定另一伴才能聊天哦!", "邀请你的Ta一起聊聊吧"};
            // One of the three hints is picked at random.
            ToastUtil.showShortToast(str[new Random().nextInt(3)]);
            return;
        }
        onEvent("InMessage");
        String version = LoveApplication.getInstance().bindMemInfo.version;
        // An empty version counts as the partner being offline. A version such as "2.1" is below
        // 2.2 and offers to push an upgrade prompt to the partner; "2.2" or higher goes on to the
        // token check.
        if (TextUtils.isEmpty(version)) {
            ToastUtil.showShortToast("对方正处于离线状态");
        } else if (StringTools.initDouble(version.trim()) < 2.2) {
            new DialogBase(this)
                    .defSetContentTxt("专属悄悄话热线终端已升级，赶紧提醒你家亲爱的确认开通。")
                    .defSetCancelBtn("晚点再说", null)
                    .defSetConfirmBtn("通知对方", new DialogBase.OnButtonClickListener() {
                        @Override
                        public void onClick(DialogBase dialog) {
                            new PushNewRequest(mHandler).sendRequest("亲爱的，赶紧升级新版App来和我说悄悄话O(∩_∩)O~",
                                    LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.PUSH_ALERT_UPDATE_APP.getValue());
                        }
                    }).show();
        } else if (TextUtils.isEmpty(Preferences.getUserToken())) {
            ToastUtil.showShortToast("正在授权请稍等...");
        } else {
            // The badge is cleared only when the chat session really starts.
            tabbar.hideBadge(TAB_CHAT);
            SessionHelper.startP2PSession(this, LoveApplication.getInstance().getUserInfo().bindMemId,
                    com.zenleren.qinglv.activity.main.MainTabActivity.canNotMemberVideo);
        }
    }

    /**
     * Agree sends "1" and reject "0" with the apply id; the reply comes back to handleDefMessage,
     * where ba gives the applicant.
     */
    private void showApplyDialog(final BindApply ba) {
        new DialogBase(this)
                .defSetContentTxt(ba.nickName + "向你发来了配对邀请")
                .defSetConfirmBtn("同意", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                        new DealBindApplyRequest(mHandler).sendRequest(ba.id + "", "1");
                    }
                })
                .defSetCancelBtn("拒绝", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                        new DealBindApplyRequest(mHandler).sendRequest(ba.id + "", "0");
                    }
                }).show();
    }

    /**
     * The content reads "content · dateDay" with the address on a second line; "容我想想" replies "0"
     * and "妥妥的" replies "1".
     */
    private void showYueHuiDlg(final MsgNewYuehuiBean bean) {
        new DialogBase(this)
                .defSetTitleTxt("亲爱的 · 约吗")
                .defSetContentTxt(bean.content + " · " + bean.dateDay + "\n" + bean.address)
                .defSetCancelBtn("容我想想", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                        new ReplyYuehuiRequest(mHandler).sendRequest(bean.id, "0", "");
                    }
                })
                .defSetConfirmBtn("妥妥的", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                        new ReplyYuehuiRequest(mHandler).sendRequest(bean.id, "1", "");
                    }
                }).show();
    }

    private void showMyDialog(String title) {
        // Both buttons carry no action of their own.
        new DialogBase(this).defSetContentTxt(title).defSetCancelBtn("取消", null).defSetConfirmBtn("确定", null).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("chat".equals(intent.getStringExtra("turnTo"))) {
            toChatPage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location restarts each time the activity becomes visible; the null check covers onStart
        // running before initData has created the helper.
        if (mLocationUtil != null) {
            mLocationUtil.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is rebuilt from the total unread count because messages received while paused,
        // or read elsewhere, never reached the observer.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        if (NIMClient.getService(MsgService.class).getTotalUnreadCount() > 0) {
            tabbar.showCircleBadge(TAB_CHAT);
        } else {
            tabbar.hideBadge(TAB_CHAT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens the activity itself started (e.g. the picture picker of the home
        // tab) go to the tab shown; a fragment's own requests reach it through super.
        if (current >= 0 && (requestCode >> 16) == 0) {
            fragments[current].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                // The first press only warns and stores its time; a second within 2000 ms exits
                // the whole app.
                ToastUtil.showShortToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                LoveApplication.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatManager.getInstance().close();
        // Unregisters the receiver that initData registered.
        unregisterReceiver(receiver);
        if (mLocationUtil != null) {
            mLocationUtil.stop();
        }
        // Static references are cleared only when they still point to this instance, so a newer
        // main screen keeps its own.
        if (ActivityUtils.tabActivity == this) {
            ActivityUtils.tabActivity = null;
        }
        if (LoveApplication.getInstance().homeAct2 == this) {
            LoveApplication.getInstance().homeAct2 = null;
        }
    }
}
