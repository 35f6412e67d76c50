/*
 * Main tabbed screen of the app: it binds a bottom bar and a center button, swaps fragments
 * through FragmentTabHelper, and opens chat or an animated slider menu for other activities.
 * Startup work runs in initData: it builds the fragment list, registers the broadcast receiver,
 * sets the push alias, sends the ad and menu requests, and starts update checks and feedback info.
 * Replies reach handleDefMessage by message code, and app broadcasts reach agreeReceiver; both
 * turn into dialogs, re-sent requests or further broadcasts. Unread chat counts come from the NIM
 * message service, observed only between onResume and onPause. The receiver and location helper
 * are released in onDestroy.
 */
package com.zenleren.qinglv.activity.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ab.util.AbAppUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.complains.circle.ComplainsCircleMainFrg;
import com.zenleren.qinglv.activity.ji_nian_ri.MarkDayMainActivity;
import com.zenleren.qinglv.activity.lian_ai_ji.DiaryContainerFragment;
import com.zenleren.qinglv.activity.lian_ai_ji.LianAijiMainActivity;
import com.zenleren.qinglv.activity.yue_hui_ba.YuehuiMainFragment;
import com.zenleren.qinglv.bean.bind.BindApply;
import com.zenleren.qinglv.bean.main.AppMenuInfo;
import com.zenleren.qinglv.bean.reveiver.MsgNewYuehuiBean;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.helper.SessionHelper;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.hyhttp.HttpCallback;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.receiver.JPushReceiver;
import com.zenleren.qinglv.request.hy.http.logic.API_HttpLogic;
import com.zenleren.qinglv.request_new.main.QueryAppMenusRequest;
import com.zenleren.qinglv.request_new.push.PushNewRequest;
import com.zenleren.qinglv.request_new.start.GetStartAdsReq;
import com.zenleren.qinglv.request_new.userinfo.DealBindApplyRequest;
import com.zenleren.qinglv.request_new.userinfo.GetBindApplyRequest;
import com.zenleren.qinglv.request_new.userinfo.GetUserInfoRequest;
import com.zenleren.qinglv.request_new.yue_hui_ba.ReplyYuehuiRequest;
import com.zenleren.qinglv.umeng.UmengCommunityUtil;
import com.zenleren.qinglv.util.DimenUtil;
import com.zenleren.qinglv.util.LocationUtil;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.alert.MainTabSliderView;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主入口
 *
 */
public class MainTabActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAB_1 = "tab_1";
    public static final String TAB_2 = "tab_2";
    public static final String TAB_3 = "tab_3";
    public static final String TAB_4 = "tab_4";
    public static final String TAB_5 = "tab_5";
    /**
     * Filled by initMemberVideo from the "canNotVideo" field of the server reply and handed to
     * SessionHelper.startP2PSession in toChatPage; it stays null until that request succeeds, and
     * being static it is shared by every instance.
     */
    public static String canNotMemberVideo;//不能视频的号码

    //内容
    @AbIocView(id = R.id.framelayout)
    private FrameLayout mContent;
    //底部
    @AbIocView(id = R.id.layout_bottom)
    private View layout_bottom;
    @AbIocView(id = R.id.layout_1)
    private View tab1;
    @AbIocView(id = R.id.layout_2)
    private View tab2;
    @AbIocView(id = R.id.layout_3)
    private View tab3;
    @AbIocView(id = R.id.layout_4)
    private View tab4;

    /**
     * Shown instead of tab4 by initData and given the selected state by select for index 3,
     * because the "360"/"inner" test in both places takes its first branch.
     */
    @AbIocView(id = R.id.ll_find)
    private View find;
    @AbIocView(id = R.id.iv_tab_2)
    private ImageView iv_tab_2;
    @AbIocView(id = R.id.iv_tab_3)
    private ImageView iv_tab_3;
    @AbIocView(id = R.id.tv_tab_1)
    private TextView tv_tab_1;
    @AbIocView(id = R.id.tv_tab_2)
    private TextView tv_tab_2;
    @AbIocView(id = R.id.tv_tab_3)
    private TextView tv_tab_3;
    @AbIocView(id = R.id.tv_tab_4)
    private TextView tv_tab_4;
    @AbIocView(id = R.id.tv_tab_5)
    private TextView tv_tab_5;
    @AbIocView(id =R.id.tv_chat_count)
    private TextView tv_chat_count;
    @AbIocView(id = R.id.iv_tab_1)
    private ImageView iv_tab_1;
    @AbIocView(id = R.id.iv_tab_4)
    private ImageView iv_tab_4;
    @AbIocView(id = R.id.iv_tab_5)
    private ImageView iv_tab_5;
    /**
     * Red dot made visible by the newsmsg broadcast, and only while a partner is bound.
     */
    @AbIocView(id = R.id.iv_chat_new_msg)
    private View iv_chat_new_msg;
    /**
     * Its tag holds "1" while the slider is closed and "2" while it is open; onClick reads it to
     * decide which way to toggle.
     */
    @AbIocView(id = R.id.center_image)
    private ImageView center_image;
    /**
     * Non-null only while a slider is on screen; viewDidClosed resets it, which is what allows
     * showCenterSelectSlider to build a fresh slider next time.
     */
    private MainTabSliderView tabSliderView;
    /**
     * Looked up in onCreate with findViewById rather than by annotation; the slider view is added
     * into this layout.
     */
    private RelativeLayout cover_slider_layout;

    @AbIocView(id = R.id.layout_5)
    private View tab5;
    /**
     * Created in initData from the fragment list; the indices passed to onCheckedChanged are
     * positions in that list, not tab numbers.
     */
    private FragmentTabHelper mTabHelper;



    //Frag
    public HomeFragment mHomeFrag1;
    /**
     * Fragment fields are public so other classes can reach them, for example
     * mHomeFrag1.refreshView from the bind-accept case.
     */
    public DiaryContainerFragment mHomeFrag2;
    public CustomCommunityMainFragment mCommunityFrag4;
    public FindFrgForqihu findFrgForqihu;
    public ComplainsCircleMainFrg mHomeFrag3;


    public Fragment mCurrentFragment;
    private CommunitySDK mCommSDK = null;
    /**
     * Last bind application received through message 124; cases 126 to 128 read its memId to
     * address the reply push.
     */
    private BindApply ba;
    /**
     * Menu entries from message 191; refreshMenu indexes it directly from 0 to 4, so it is applied
     * only when it has exactly five entries.
     */
    private ArrayList<AppMenuInfo> mMenuList;
    private LocationUtil mLocationUtil;
    /**
     * Created in onCreate so that onDestroy and the update callbacks can dismiss it without a null
     * check, apart from the one in MyUICheckUpdateCallback.
     */
    private ProgressDialog dialog;

    /**
     * Dispatches messages on their what code; several cases only re-broadcast
     * "com.demo.couple.bindinfo.change" so that other screens reload the partner info.
     */
    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {

            case 101:
                sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
                // getApplyBind queries pending applications only when no partner is bound, so this
                // does nothing once a couple exists.
                getApplyBind();
                break;
                //收到绑定请求的回调
            case 124:
                // Stored in the field before the dialog opens so the later accept, refuse or
                // failure cases can address the applicant.
                ba = (BindApply) msg.obj;
                showApplyDialog(ba);
                break;
            case 191:
                if(msg.obj!= null) {

                    mMenuList = (ArrayList<AppMenuInfo>) msg.obj;
                    // Any other size leaves the bundled tab icons and labels in place, because
                    // refreshMenu reads fixed indices 0 to 4.
                    if(mMenuList.size() == 5){
                        refreshMenu();
                    }
                }

                break;

            case 126:
                // Notifies the applicant through a push that uses ba.memId, then refreshes the
                // home fragment with mode "2" if it exists.
                CoupleManager.getInstance().pushMessage("同意了绑定申请", ba.memId + "", JPushAction.RECEIVER_BIND.getValue(), new DoHandler());
                if(mHomeFrag1!=null){

                    mHomeFrag1.refreshView("2");
                }

                break;

            case 127:
                if (ba != null) {
                    // Unlike cases 126 and 128, this push is skipped when no application has been
                    // stored.
                    CoupleManager.getInstance().pushMessage("拒绝了绑定申请", ba.memId + "", JPushAction.REFUSE.getValue(), new DoHandler());
                }
                break;

            case 128:

                CoupleManager.getInstance().pushMessage("绑定申请发送失败", ba.memId + "", JPushAction.BIND_FAILED.getValue(), new DoHandler());
                break;


            case 161:
                sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
                break;

            case 177: {
                sendBroadcast(new Intent("com.demo.couple.new.yuehui.status.changed"));

            }
            break;
            default:
                break;
        }
    }

    /**
     * Loads the server tab icons off the main thread, then applies them on the main thread. Each
     * tab changes only when both its selected and unselected bitmaps loaded, so a failed download
     * keeps that tab's default look and label.
     */
    private void refreshMenu(){

        new AsyncTask<Void, Void, Void>(){
            private Bitmap tab1SelectedBitmap;
            private Bitmap tab1UnselectedBitmap;
            private Bitmap tab2SelectedBitmap;
            private Bitmap tab2UnselectedBitmap;
            private Bitmap tab3SelectedBitmap;
            private Bitmap tab3UnselectedBitmap;
            private Bitmap tab4SelectedBitmap;
            private Bitmap tab4UnselectedBitmap;
            private Bitmap tab5SelectedBitmap;
            private Bitmap tab5UnselectedBitmap;
            @Override
            protected Void doInBackground(Void... params) {
                // loadImageSync blocks until the image is fetched or decoded, which is why these
                // calls run in doInBackground and not on the UI thread.
                tab1SelectedBitmap = ImageLoader.getInstance().loadImageSync(mMenuList.get(0).selectedImg);
                tab1UnselectedBitmap = ImageLoader.getInstance().loadImageSync(mMenuList.get(0).unSelectedImg);
                tab2SelectedBitmap = ImageLoader.getInstance().loadImageSync(mMenuList.get(1).selectedImg);
                tab2UnselectedBitmap = ImageLoader.getInstance().loadImageSync(mMenuList.get(1).unSelectedImg);
                tab3SelectedBitmap = ImageLoader.getInstance().loadImageSync(mMenuList.get(2).selectedImg);
                tab3UnselectedBitmap = ImageLoader.getInstance().loadImageSync(mMenuList.get(2).unSelectedImg);
                Resources res = getResources();
                // Tab 4 always uses bundled drawables; only its label comes from menu entry 3.
                tab4SelectedBitmap = BitmapFactory.decodeResource(res, R.drawable.tabbar_icon_shop_p);
                tab4UnselectedBitmap = BitmapFactory.decodeResource(res, R.drawable.tabbar_icon_shop_n);
                tab5SelectedBitmap = ImageLoader.getInstance().loadImageSync(mMenuList.get(4).selectedImg);
                tab5UnselectedBitmap = ImageLoader.getInstance().loadImageSync(mMenuList.get(4).unSelectedImg);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if(tab1SelectedBitmap != null && tab1UnselectedBitmap != null){
                    // Text and images change together, so a tab never shows a server label beside
                    // a default icon.
                    tv_tab_1.setText(mMenuList.get(0).name);
                    iv_tab_1.setImageDrawable(newSelector(tab1SelectedBitmap,tab1UnselectedBitmap));
                }

                if(tab2SelectedBitmap != null && tab2UnselectedBitmap != null){
                    tv_tab_2.setText(mMenuList.get(1).name);
                    iv_tab_2.setImageDrawable(newSelector(tab2SelectedBitmap,tab2UnselectedBitmap));
                }

                if(tab3SelectedBitmap != null && tab3UnselectedBitmap != null){
                }
                if(tab4SelectedBitmap != null && tab4UnselectedBitmap != null){
                    tv_tab_4.setText(mMenuList.get(3).name);
                    iv_tab_4.setImageDrawable(newSelector(tab4SelectedBitmap,tab4UnselectedBitmap));
                }
                if(tab5SelectedBitmap != null && tab5UnselectedBitmap != null){
                    tv_tab_5.setText(mMenuList.get(4).name);
                    iv_tab_5.setImageDrawable(newSelector(tab5SelectedBitmap,tab5UnselectedBitmap));
                }
                 // Clearing the task's references lets the bitmaps be reclaimed once only the
                 // BitmapDrawables hold them.
                 tab1SelectedBitmap = null;
                 tab2SelectedBitmap = null;
                 tab3SelectedBitmap = null;
                 tab4SelectedBitmap = null;
                 tab5SelectedBitmap = null;
                 tab1UnselectedBitmap = null;
                 tab2UnselectedBitmap = null;
                 tab3UnselectedBitmap = null;
                 tab4UnselectedBitmap = null;
                 tab5UnselectedBitmap = null;

            }
        }.execute();
    }

    /**
     * One receiver for all the actions listed in register; it is registered from initData and
     * unregistered in onDestroy, so it acts only while this activity exists.
     */
    private BroadcastReceiver agreeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.demo.couple.receiverBind".equals(action)) {
                // A bind confirmation reloads the user info from the server instead of changing
                // local state directly.
                new GetUserInfoRequest(mHandler).sendRequest();
            } else if ("com.demo.couple.unbind".equals(action)) {
                // Unbinding clears the partner in memory and in storage and deletes "couple.db"; a
                // failed delete is only printed, and the change broadcast is still sent.
                LoveApplication.getInstance().bindMemInfo = null;
                StoreLoginHelper.clearBindMemInfo();
                try {
                    cleanDatabaseByName(MainTabActivity.this, "couple.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
            } else if ("com.demo.couple.getup".equals(action)) {
                showMyDialog("亲爱的该起床了");
            } else if ("com.demo.couple.sleep".equals(action)) {
                showMyDialog("亲爱的我睡觉了");
                if (LoveApplication.getInstance().bindMemInfo != null) {
                    // awake is set to 0 and written to storage so screens that read the stored
                    // partner info see the new state; refreshMemberInfo then redraws the home
                    // fragment.
                    LoveApplication.getInstance().bindMemInfo.awake = 0;
                    StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                }
                if(mHomeFrag1!=null) {
                    mHomeFrag1.refreshMemberInfo();
                }
            } else if ("com.demo.couple.uphead".equals(action) || "com.demo.couple.upbirthday".equals(action) || "com.demo.couple.upemail".equals(action)
                    || "com.demo.couple.upnickname".equals(action) || "com.demo.couple.uplovetime".equals(action)) {
                new GetUserInfoRequest(mHandler).sendRequest();
            } else if ("com.demo.couple.newsmsg".equals(action)) {
                // The red dot needs a bound partner, but the system notification is posted either
                // way.
                if (LoveApplication.getInstance().bindMemInfo != null) {
                    iv_chat_new_msg.setVisibility(View.VISIBLE);
                }
                showNotify();
            } else if ("com.demo.couple.nosleep".equals(action)) {
                showMyDialog("亲爱的我醒了");
                if (LoveApplication.getInstance().bindMemInfo != null) {
                    // Mirror of the sleep case with awake set to 1.
                    LoveApplication.getInstance().bindMemInfo.awake = 1;
                    StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                }
                if(mHomeFrag1!=null) {
                    mHomeFrag1.refreshMemberInfo();
                }
            } else if ("com.myapp.locate.sucess".equals(action)) {
                PositioningSuccess();
            }else if("com.demo.couple.receive.new.yuehui".equals(action)){
               // The date invitation arrives as a serialized extra under the key
               // "MsgNewYuehuiBean" and is shown as an accept or decline dialog.
               MsgNewYuehuiBean bean = (MsgNewYuehuiBean) intent.getExtras().get("MsgNewYuehuiBean");
                showYueHuiDlg(bean);
            }else if("com.demo.couple.push.updateApp".equals(action)){
                showMyDialog("亲爱的，赶紧升级新版App来和我说悄悄话O(∩_∩)O~");
            }
        }
    };

    /**
     * Posts a "new message" notification whose tap reopens this activity with turnTo=chat. When
     * the activity is already on top, FLAG_ACTIVITY_SINGLE_TOP delivers the intent to onNewIntent,
     * which opens the chat, instead of creating a second instance.
     */
    private void showNotify() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("turnTo", "chat");
            // Request code 0 with FLAG_UPDATE_CURRENT makes each notification reuse one
            // PendingIntent and overwrite its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The timestamp shown on the notification is the current time in the default time
            // zone.
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getDefault());
            cal.add(Calendar.MONTH, 0);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setContentTitle("亲爱的");
            int defaults = 0;
            defaults |= Notification.DEFAULT_VIBRATE;
            defaults |= Notification.DEFAULT_SOUND;
            defaults |= Notification.FLAG_AUTO_CANCEL;
            mBuilder.setDefaults(defaults);
            mBuilder.setWhen(cal.getTimeInMillis());
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContentText("您有一条新的消息");
            mBuilder.setAutoCancel(true);

            // The fixed id 300 makes a new notification replace the previous one instead of
            // stacking.
            manager.notify(300, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper; Context.deleteDatabase removes the named database and its journal files, and
     * its boolean result is ignored here.
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    private void getApplyBind() {
        if (LoveApplication.getInstance().bindMemInfo == null) {
            new GetBindApplyRequest(mHandler).sendRequest();
        }
    }
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls in the toast branch.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit: a press at 10000 ms shows the toast and records 10000; a press at
        // 11500 is within 2000 ms and calls exit(); a press at 12500 instead shows the toast again
        // and records 12500. Returning true consumes the back key, so the activity is not finished
        // by default.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(System.currentTimeMillis() - mExitTime > 2000){
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            }else{
               LoveApplication.getInstance().exit();
            }
             return true;
         }
         return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        // The center image and tab3 share one branch in onClick, so both toggle the slider.
        center_image.setOnClickListener(this);
        tab4.setOnClickListener(this);
        find.setOnClickListener(this);
        tab5.setOnClickListener(this);
    }

    @Override
    public void initUi() {

    }

    private void showYueHuiDlg(final MsgNewYuehuiBean bean){
        StringBuffer sb = new StringBuffer();
        // The body reads "content · dateDay" on one line with the address below it.
        sb.append(bean.content).append(" · ").append(bean.dateDay).append("\n").append(bean.address);
        new DialogBase(this)
                .defSetTitleTxt("亲爱的 · 约吗")
                .defSetContentTxt(sb.toString())
                .defSetCancelBtn("容我想想", new DialogBase.OnButtonClickListener() {

                    @Override
                    public void onClick(DialogBase dialog) {
                        // Declining sends answer "0" and accepting sends "1", each with an empty
                        // third argument, for the invitation id.
                        new ReplyYuehuiRequest(mHandler).sendRequest(bean.id,"0","");
                    }
                })
                .defSetConfirmBtn("妥妥的", new DialogBase.OnButtonClickListener() {

                    @Override
                    public void onClick(DialogBase dialog) {
                        new ReplyYuehuiRequest(mHandler).sendRequest(bean.id,"1","");
                    }
                })
                .show();
    }

    /**
     * 收到的绑定申请Dialog
     */
    private void showApplyDialog(final BindApply ba) {
        // Uses the ba parameter, not the field; accepting sends "1" and refusing sends "0" for the
        // application id, as a string.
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

    private void showMyDialog(String title) {
        // Notice-only dialog: the cancel button has no listener and the confirm listener is empty,
        // so neither button runs code of its own.
        new DialogBase(this)
                .defSetContentTxt(title)
                .defSetCancelBtn("取消",null)
                .defSetConfirmBtn("确定", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                    }
                }).show();
    }

    /**
     * StateListDrawable returns the first state set that matches. The selected entry must come
     * before the empty set, which matches every state and acts as the fallback.
     */
    public StateListDrawable newSelector(Bitmap selectUrl, Bitmap nomramUrl) {
        StateListDrawable bg = new StateListDrawable();
        Drawable sel = new BitmapDrawable(getResources(),selectUrl);
        Drawable nor = new BitmapDrawable(getResources(),nomramUrl);
        bg.addState(new int[]{android.R.attr.state_selected }, sel);
        bg.addState(new int[] {}, nor);
        return bg;
    }



    public void changToComplains(){
        // Marks the find tab as selected and switches the complaints fragment to its recent view
        // through the static ActivityUtils field; the fragment shown by mTabHelper is not changed
        // here.
        select(3);
        if(ActivityUtils.complainsCircleMainFrg!=null) {
            ActivityUtils.complainsCircleMainFrg.changeToRecent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance in a static field so other classes can call back into it.
        ActivityUtils.mainTabActivity = this;
        setAbContentView(R.layout.activity_main_2);
        viewGroup = (ViewGroup)findViewById(android.R.id.content);
        cover_slider_layout = (RelativeLayout) findViewById(R.id.cover_slider_layout);
        // Indeterminate progress dialog; it is never shown here, only dismissed.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the "chat" value, put there by showNotify, is handled; other intents are ignored.
        String turnTo = intent.getStringExtra("turnTo");
        if ("chat".equals(turnTo)) {
            toChatPage();
        }
    }

    public void setBottomShow(boolean isShow){
        if(isShow){
            // When shown, the content frame gets a 55 dp bottom margin so it ends above the bar.
            // When hidden, the margin is 0 and the bar is GONE, so the content fills the screen.
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, DimenUtil.dip2px(this, 55));
            mContent.setLayoutParams(layoutParams);
            layout_bottom.setVisibility(View.VISIBLE);
        }else{
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mContent.setLayoutParams(layoutParams);
            layout_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The NIM observer is registered only while the activity is in the foreground, so the
        // badge counts only batches that arrive while it is resumed.
        incomingMessageObserver(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the registration in onResume; otherwise the observer keeps a reference to
        // this activity after it leaves the foreground.
        incomingMessageObserver(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.center_image:
            case R.id.layout_3:
                // A missing tag is first set to "1", so the first tap counts as "closed" and opens
                // the slider.
                String tag = (String) center_image.getTag();
                if(tag == null) {
                    center_image.setTag("1");
                }
                if(((String) center_image.getTag()).equals("1")) {
                    // Open state: the image is rotated 45 degrees and tagged "2". The else branch
                    // resets it to 0 degrees and "1" and closes the slider, so each call toggles
                    // the state.
                    center_image.setRotation(45);
                    center_image.setTag("2");
                    showCenterSelectSlider();
                } else {
                    center_image.setRotation(0);
                    center_image.setTag("1");
                    closeCenterSelectSlider();
                }
                break;
            case R.id.layout_4:
                // Layout 4 and the find view both show list position 2 and mark index 3 in select;
                // the fragment list and select use different numbering.
                mTabHelper.onCheckedChanged(2);
                select(3);
                break;
            case R.id.ll_find:
                mTabHelper.onCheckedChanged(2);
                select(3);
                break;
            case R.id.layout_5:
                // The community tab requires a nickname. Otherwise it logs in to the community
                // SDK, shows list position 3, selects index 4, and records the "InFrindCircle"
                // event.
                if(TextUtils.isEmpty(LoveApplication.getInstance().getUserInfo().getNickName())){
                    displayToast("请先设置用户昵称");
                }else {
                    umenlogin();
                    mTabHelper.onCheckedChanged(3);
                    select(4);
                    onEvent("InFrindCircle");
                }
                 break;
            case R.id.layout_1:
                mTabHelper.onCheckedChanged(0);
                select(0);
                break;
            case R.id.layout_2:
                // Chat is not a fragment tab; toChatPage applies its own partner, version and
                // token checks.
                toChatPage();
                break;
        }
    }

    /**
     * Builds the slider only when none is on screen and adds it to the cover layout. Each open
     * callback calls onClick(center_image) before starting its activity, which flips the tag back
     * and closes the slider. On the no-partner paths that call is skipped, so the slider stays
     * open.
     */
    public void showCenterSelectSlider() {
        if(tabSliderView == null) {
            tabSliderView = new MainTabSliderView(this) {
                @Override
                public void needClose(View contentView) {
                    // Closing from inside the slider goes through onClick, so the rotation and tag
                    // stay in step with the slider.
                    MainTabActivity.this.onClick(center_image);
                }
                @Override
                public void viewDidClosed() {
                    // Clearing the field after the close animation ends lets the next tap create a
                    // new slider.
                    tabSliderView = null;
                }

                @Override
                public void openJinianri() {
                    BaseActivity.setFromWhere("进入纪念日", "首页");
                    if(LoveApplication.getInstance().bindMemInfo == null) {
                        String[] str = {"您还没有绑定对象!","绑定另一伴才能开启纪念日哦!"};
                        // nextInt(n), with n equal to the array length, picks one message at
                        // random from index 0 to n-1.
                        ToastUtil.showShortToast(str[new Random().nextInt(2)]);
                    } else {
                        MainTabActivity.this.onClick(center_image);
                        Intent intent = new Intent(MainTabActivity.this, MarkDayMainActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void openYuehuiba() {
                    if(LoveApplication.getInstance().bindMemInfo == null) {
                        String[] str = {"您还没有绑定对象!","绑定另一伴才能约会哦!","邀请你的Ta一起约会吧"};
                        ToastUtil.showShortToast(str[new Random().nextInt(3)]);
                    } else {
                        MainTabActivity.this.onClick(center_image);
                        // Starts YuehuiMainFragment through an Intent; the class is referenced as
                        // an activity target.
                        Intent intent = new Intent(MainTabActivity.this, YuehuiMainFragment.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void openLianaiji() {
                    BaseActivity.setFromWhere("进入恋爱记", "首页");
                    MainTabActivity.this.onClick(center_image);
                    Intent intent = new Intent(MainTabActivity.this, LianAijiMainActivity.class);
                    startActivity(intent);
                }

                @Override
                public void openAlbum() {
                    BaseActivity.setFromWhere("进入照相簿", "首页菜单");
                    MainTabActivity.this.onClick(center_image);
                    Intent intent = new Intent(MainTabActivity.this, UserAlbumActivity.class);
                    startActivity(intent);
                }

                @Override
                public void openFaXian() {
                    BaseActivity.setFromWhere("发现", "首页菜单");
                    MainTabActivity.this.onClick(center_image);
                    Intent intent = new Intent(MainTabActivity.this, FaXianActivity.class);
                    startActivity(intent);
                }
            };
            cover_slider_layout.addView(tabSliderView);
            tabSliderView.showView();
        }
    }

    /**
     * Only starts the close; the field is cleared later in viewDidClosed.
     */
    public void closeCenterSelectSlider(){
        if(tabSliderView != null) {
            tabSliderView.closeView();
        }
    }

    private void updateVersion(){
        // Baidu update check with its own UI; the callback only dismisses the progress dialog when
        // the check ends.
        BDAutoUpdateSDK.uiUpdateAction(this,
                new MyUICheckUpdateCallback());
    }
    /**
     * Opens the partner chat through a chain of gates. No partner gives a random hint; an empty
     * partner version gives an "offline" toast; a version below 2.2 (for example "2.1") offers to
     * push an upgrade alert; a missing user token gives a wait toast. Otherwise, for example with
     * "2.2", it clears the badge and starts the P2P session.
     */
    private void toChatPage() {
        if (LoveApplication.getInstance().bindMemInfo == null) {
            String[] str = {"您还没有绑定对象!","绑定另一伴才能聊天哦!","邀请你的Ta一起聊聊吧"};
            ToastUtil.showShortToast(str[new Random().nextInt(3)]);
        } else {
            onEvent("InMessage");
            if (LoveApplication.getInstance().bindMemInfo.version==null
                    || LoveApplication.getInstance().bindMemInfo.version.equals ("")){
                Toast.makeText(this, "对方正处于离线状态", Toast.LENGTH_SHORT).show();
            }else {
                // The version string is trimmed and parsed as a double, so the check compares
                // numbers, not text.
                if (StringTools.initDouble(LoveApplication.getInstance().bindMemInfo.version.trim()) < 2.2) {
                    new DialogBase(this)
                            .defSetContentTxt("专属悄悄话热线终端已升级，赶紧提醒你家亲爱的确认开通。")
                            .defSetCancelBtn("晚点再说", null)
                            .defSetConfirmBtn("通知对方", new DialogBase.OnButtonClickListener() {
                                @Override
                                public void onClick(DialogBase dialog) {
                                    new PushNewRequest(mHandler).sendRequest("亲爱的，赶紧升级新版App来和我说悄悄话O(∩_∩)O~", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.PUSH_ALERT_UPDATE_APP.getValue());
                                    onEvent("wakeUpdateNewApp");
                                }
                            })
                            .show();
                } else {
                    setFromWhere("进入聊天", "首页按钮");
                   if (TextUtils.isEmpty(Preferences.getUserToken())) {
                        Toast.makeText(this, "正在授权请稍等...", Toast.LENGTH_SHORT).show();
                    } else {
                        // The badge and counter are reset before the session opens, so messages
                        // read there are not counted again when the user comes back.
                        tv_chat_count.setVisibility(View.INVISIBLE);
                        chatCount = 0;
                        SessionHelper.startP2PSession(this, LoveApplication.getInstance().getUserInfo().getBindMemId(), canNotMemberVideo);
                    }
                }
            }
        }
    }

    /**
     * Static, so the count is shared by every instance. requestSystemMessageUnreadCount sets it to
     * the SDK total, and each observer callback adds one per batch, whatever the size of the list.
     */
    private static int chatCount = 0;
    /**
     * Registered in onResume and removed in onPause; each batch of incoming messages makes the
     * badge visible with the updated count.
     */
    private Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    chatCount++;
                    tv_chat_count.setVisibility(View.VISIBLE);
                    tv_chat_count.setText(chatCount+"");
                }
            };
    private ViewGroup viewGroup;

    /**
     * Maps an index to the tab that gets the selected state: 0 is tab1, 1 is tab2, 3 is find, and
     * 4 is tab5. Index 2 selects none of them and clears all the others.
     */
    private void select(int i) {
        if (i == 0)
            tab1.setSelected(true);
        else
            tab1.setSelected(false);
        if (i == 1)
            tab2.setSelected(true);
        else
            tab2.setSelected(false);
        // The two literals differ, so this test is true and the find view, not tab4, takes index
        // 3.
        if(!"360".equals("inner")){
            if (i == 3)
                find.setSelected(true);
            else
                find.setSelected(false);
        }else {
            if (i == 3)
                tab4.setSelected(true);
            else
                tab4.setSelected(false);
        }

        if (i == 4)
            tab5.setSelected(true);
        else
            tab5.setSelected(false);

    }

    /**
     * Startup sequence: it picks find over tab4, builds the fragments and puts them in the order
     * home, diary, find, community, which matches the indices used in onClick. It then selects the
     * first tab and sets up the receiver, push alias and location. Finally it fires the ad and
     * menu requests, the update checks, the feedback info and the unread count.
     */
    @Override
    public void initData() {
        mCommSDK = CommunityFactory.getCommSDK(this);
        // Same constant test as in select, so tab4 is hidden and the find view shown.
        if(!"360".equals("inner")){
            tab4.setVisibility(View.GONE);
            find.setVisibility(View.VISIBLE);
        }else {
            find.setVisibility(View.GONE);
        }
        mHomeFrag1 = HomeFragment.getInstance();
        mHomeFrag2 = DiaryContainerFragment.getInstance(1,"");
        mHomeFrag3 = new ComplainsCircleMainFrg();
        findFrgForqihu = new FindFrgForqihu();
        mCommunityFrag4 = new CustomCommunityMainFragment();
        mCommunityFrag4.setBackButtonVisibility(View.GONE);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(mHomeFrag1);
        fragments.add(mHomeFrag2);
        if(!"360".equals("inner")){
            fragments.add(findFrgForqihu);

        }else {
            fragments.add(mHomeFrag3);
        }
        fragments.add(mCommunityFrag4);
        // The helper places the fragments into R.id.framelayout by list position.
        mTabHelper = new FragmentTabHelper(this, fragments, R.id.framelayout);
        select(0);
        autoLogin();
        register();
        setAlias();
        String value = getIntent().getStringExtra("value");
        // A "value" extra on the launch intent comes from opening a push; it is passed to
        // JPushReceiver so the push action runs once the screen exists.
        if (value != null && !"".equals(value)) {
            JPushReceiver.processOpenMessage(this, value);
        }
        new GetStartAdsReq(mHandler).sendRequest();
        new QueryAppMenusRequest(mHandler).sendRequest();
        // Created here but started in onStart, which does nothing if this has not yet run.
        mLocationUtil = new LocationUtil(this);

        // umeng更新
        UmengUpdateAgent.update(this);
        //配置参数
        initMemberVideo();
        //百度更新
        updateVersion();
        albcLogin();
        // Sets the badge from the SDK's total unread count so it is correct before any new message
        // arrives.
        requestSystemMessageUnreadCount();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Null check in case onStart runs before initData has created the helper.
        if (mLocationUtil != null) {
            mLocationUtil.start();
        }
    }
    /**
     * 获取不能相互视频的号码
     */
    public static void initMemberVideo(){
        // Static, with no link to an instance; on success it stores the "canNotVideo" string from
        // the JSON reply in the static field, and on failure it shows the error text.
        API_HttpLogic.getCanMemberVideo(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
             canNotMemberVideo = JSON.parseObject(result).getString("canNotVideo");
            }

            @Override
            public void onSuccessWithFullResult(String fuiiResult) {

            }

            @Override
            public void onFailed(String errorString) {
                ToastUtil.showShortToast(errorString);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the diary fragment only while tab2 holds the selected state.
        if (tab2.isSelected() && mHomeFrag2!=null) {
            mHomeFrag2.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * 注册广播
     */
    private void register() {
        // These actions match the branches of agreeReceiver one for one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.demo.couple.receiverBind");
        filter.addAction("com.demo.couple.unbind");
        filter.addAction("com.demo.couple.getup");
        filter.addAction("com.demo.couple.sleep");
        filter.addAction("com.demo.couple.nosleep");
        filter.addAction("com.demo.couple.newsmsg");
        filter.addAction("com.demo.couple.uplovetime");
        filter.addAction("com.demo.couple.upnickname");
        filter.addAction("com.demo.couple.upemail");
        filter.addAction("com.demo.couple.upbirthday");
        filter.addAction("com.demo.couple.uphead");
        filter.addAction("com.demo.couple.receive.new.yuehui");
        filter.addAction("com.myapp.locate.sucess");
        filter.addAction("com.demo.couple.push.updateApp");
        // RECEIVER_NOT_EXPORTED limits these actions to broadcasts from this app, and below API 33
        // a permission that only this app holds does.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(agreeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(agreeReceiver, filter, Constant.APP_BROADCAST_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog was created in onCreate, so it exists here.
        dialog.dismiss();
        if (agreeReceiver != null) {
            // Unregistering stops broadcasts from reaching this destroyed activity; the location
            // helper is stopped as well.
            unregisterReceiver(agreeReceiver);
        }
        if (mLocationUtil != null) {
            mLocationUtil.stop();
        }
    }

    private void autoLogin(){
    }

    /**
     * Attaches login time, phone, user id and app version to feedback reports, but only when a
     * user with a phone is known. If a put throws JSONException, the object is still set with
     * whatever fields were added before it.
     */
    private void albcLogin() {
        JSONObject jsonObject = new JSONObject();
        if(LoveApplication.getInstance().getUserInfo()!=null){
            if(LoveApplication.getInstance().getUserInfo().getPhone() != null) {
                try {
                    jsonObject.put("loginTime", new Date());
                    jsonObject.put("phone", LoveApplication.getInstance().getUserInfo().getPhone());
                    jsonObject.put("uid", LoveApplication.getInstance().getUserInfo().getId());
                    PackageInfo info = AbAppUtil.getPackageInfo(this);
                    jsonObject.put("appVersion", info.versionName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FeedbackAPI.setAppExtInfo(jsonObject);
            }
        }
    }

    /**
     * Community login has three paths. An existing session just syncs the user info. With no
     * stored "share_media", it logs in with the app's own account. Otherwise it logs in as a
     * social user, with the source set to QQ, WEIXIN or SINA; any other value leaves the source
     * unchanged.
     */
    private void umenlogin() {
        if (CommonUtils.isLogin(this)){
            UmengCommunityUtil.updateUserInfo();
        }else {
            String shareMedia = Preferences.getString("share_media");
            if (TextUtils.isEmpty(shareMedia)){
                loginToUmengServerBySelfAccount();
            }else {
                final CommUser mcommUser = UmengCommunityUtil.getUseInfo();
                SHARE_MEDIA share_media = SHARE_MEDIA.convertToEmun(shareMedia);
                if(share_media.equals(SHARE_MEDIA.QQ)){
                    mcommUser.source = Source.QQ;

                }else if (share_media.equals(SHARE_MEDIA.WEIXIN)){
                    mcommUser.source = Source.WEIXIN;

                }else if(share_media.equals(SHARE_MEDIA.SINA)){
                    mcommUser.source = Source.SINA;
                }
                mCommSDK.loginToUmengServer(this, mcommUser, new LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int stCode, CommUser commUser) {
                        Log.d("tag","login result is" + stCode);
                        if (0 == stCode) {
                            // Expected name suffix: user id 12 gives (12 - 5) * 2 = 14, so
                            // "(id14)"; if the community name lacks it, updateUserInfo is called
                            // to push the app profile again.
                            String newName = "(id" + (LoveApplication.getInstance().getUserInfo().getId()-5)*2 + ")";
                            if (!commUser.name.contains(newName)){
                                UmengCommunityUtil.updateUserInfo();
                            }
                        } else if(10013 == stCode || 10016 == stCode){
                            mcommUser.name = LoveApplication.getInstance().getUserInfo().getNickName();
                            mCommSDK.loginToUmengServer(MainTabActivity.this,mcommUser, new LoginListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onComplete(int i, CommUser commUser) {
                                    if(0==i){
                                        String newName = "(id" + (LoveApplication.getInstance().getUserInfo().getId()-5)*2 + ")";
                                        if (!commUser.name.contains(newName)){
                                            UmengCommunityUtil.updateUserInfo();
                                        }
                                    }else{
                                        ToastUtil.showShortToast("登录微社区失败");
                                    }
                                }
                            });

                        }else{
                            ToastUtil.showShortToast("登录微社区失败");
                        }
                    }
                });
            }
        }
    }

    private void loginToUmengServerBySelfAccount() {
        // Logs in with the user built by UmengCommunityUtil; success runs the same "(id…)" name
        // check as umenlogin, and any non-zero status shows a failure toast.
        mCommSDK.loginToUmengServerBySelfAccount(MainTabActivity.this, UmengCommunityUtil.getUseInfo(), new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                Log.d("tag","login result is" + stCode);
                if (0 == stCode) {
                    String newName = "(id" + (LoveApplication.getInstance().getUserInfo().getId()-5)*2 + ")";
                    if (!commUser.name.contains(newName)){
                        UmengCommunityUtil.updateUserInfo();
                    }
                } else{
                    ToastUtil.showShortToast("登录微社区失败");
                }
            }
        });
    }

    private void setAlias() {

        if (LoveApplication.getInstance().getUserInfo() != null) {
            // The push alias is the user id as a string, with no tags; the callback ignores the
            // result.
            JPushInterface.setAliasAndTags(this,
                    LoveApplication.getInstance().getUserInfo().getId() + "", null,
                    new TagAliasCallback() {

                        @Override
                        public void gotResult(int arg0, String arg1,
                                              Set<String> arg2) {


                        }
                    });
        }

        // A city that is null, empty or the text "null" counts as unknown and starts a location
        // lookup; otherwise the known location is uploaded at once.
        if(LoveApplication.getInstance().mLocation.city == null || LoveApplication.getInstance().mLocation.city.equals("") || LoveApplication.getInstance().mLocation.city.equals("null")){
            LoveApplication.getInstance().initLocationTXT(this);
        }else{
            CoupleManager.getInstance().uploadLocation(0, "", new DoHandler());
        }
    }

    /**
     * Called for the locate-success broadcast. It fills the user's city only when it is unknown
     * (null, empty or "null"), keeping an existing city, then broadcasts the bind-info change and
     * uploads the location.
     */
    public  void PositioningSuccess(){
        if (LoveApplication.getInstance().getUserInfo() != null) {
            if(LoveApplication.getInstance().getUserInfo().getCity() == null || "".equals(LoveApplication.getInstance().getUserInfo().getCity()) || "null".equals(LoveApplication.getInstance().getUserInfo().getCity())){
                LoveApplication.getInstance().getUserInfo().setCity(LoveApplication.getInstance().mLocation.city);
            }
            sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
            CoupleManager.getInstance().uploadLocation(0, "", new DoHandler());
        }
    }

    /**
     * Same name as the observer field: true adds the observer to the NIM receive-message stream
     * and false removes it.
     */
    private void incomingMessageObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * Download listener for the Baidu SDK; only a finished download acts, by installing the APK at
     * the given path.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {

        }

        @Override
        public void onFail(Throwable error, String content) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDownloadComplete(String apkPath) {
            BDAutoUpdateSDK.cpUpdateInstall(MainTabActivity.this.getApplicationContext(), apkPath);
        }
    }

    /**
     * A local install package is installed first; otherwise, when update info exists, the download
     * starts. The progress dialog is dismissed in every case, including when there is nothing to
     * update.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info,
                                          AppUpdateInfoForInstall infoForInstall) {
            if (infoForInstall != null
                    && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                // 有增量包本地path
                BDAutoUpdateSDK.cpUpdateInstall(MainTabActivity.this.getApplicationContext(),
                        infoForInstall.getInstallPath());
            } else if (info != null) {
                // 有更新
                BDAutoUpdateSDK.cpUpdateDownload(MainTabActivity.this, info,
                        new UpdateDownloadCallback());
            }
            dialog.dismiss();
        }
    }

    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
            // Unlike the other update callback, this one checks the dialog for null.
            if(dialog!=null){
                dialog.dismiss();
            }
        }
    }
    /**
     * 请求未读消息数量（每次需要查询未读消息总数的时候调用）
     */
    private void requestSystemMessageUnreadCount() {
        // Replaces chatCount with the SDK's total, so the badge counter starts from the real
        // unread number. INVISIBLE for 0 keeps the badge's space in the layout.
        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        chatCount = unreadNum;
        if(unreadNum == 0) {
            tv_chat_count.setVisibility(View.INVISIBLE);
        } else {
            tv_chat_count.setVisibility(View.VISIBLE);
            tv_chat_count.setText(unreadNum + "");
        }
    }
}
