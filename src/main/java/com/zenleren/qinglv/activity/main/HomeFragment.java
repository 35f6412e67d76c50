/*
 * Runs the home screen. It shows the user's and the bound partner's avatars, names, cities and
 * awake icons, the number of days since the bind date, a weekly line chart, and cards for the
 * diary, memorial days and dates. It also opens notices, settings, sharing, the bind flow and
 * background changes. initUi must look up the view fields before initListener uses them. initData
 * then fills the header from LoveApplication's user and bindMemInfo and starts requests whose
 * replies come back through mHandler into handleDefMessage. Home-data JSON is stored in fields
 * that setLinerChar2 reads again each time a chart series is toggled. Two broadcast receivers
 * redraw the header when binding state changes.
 */
package com.zenleren.qinglv.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.UmCache;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.activity.BindLoveActivity;
import com.zenleren.qinglv.activity.ji_nian_ri.CalendarAddActivity;
import com.zenleren.qinglv.activity.ji_nian_ri.MarkDayMainActivity;
import com.zenleren.qinglv.activity.lian_ai_ji.AddDiaryActivity;
import com.zenleren.qinglv.activity.main.datechoose.wheelview.OnWheelScrollListener;
import com.zenleren.qinglv.activity.main.datechoose.wheelview.WheelView;
import com.zenleren.qinglv.activity.notice.NoticeListActivity;
import com.zenleren.qinglv.activity.setting.SettingActivity;
import com.zenleren.qinglv.activity.yue_hui_ba.AddYueHuiActivity;
import com.zenleren.qinglv.bean.login.BindMemInfo;
import com.zenleren.qinglv.bean.start.StartAvdBean;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.config.UserPreferences;
import com.zenleren.qinglv.db.NoticeDao;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.hyhttp.HttpCallback;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.request.hy.http.logic.API_HttpLogic;
import com.zenleren.qinglv.request_new.notice.GetSysMsgCountReq;
import com.zenleren.qinglv.request_new.push.PushNewRequest;
import com.zenleren.qinglv.request_new.start.GetNormalAdsReq;
import com.zenleren.qinglv.request_new.userinfo.EditUserInfoRequest;
import com.zenleren.qinglv.request_new.userinfo.GetUserInfoRequest;
import com.zenleren.qinglv.rx_activity.bind_phone.BindPhoneActivity;
import com.zenleren.qinglv.share.SharePopupWindow;
import com.zenleren.qinglv.util.ALIOSS_Util;
import com.zenleren.qinglv.util.CalendarUtilClass;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.TimesUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.InnerScrollView;
import com.zenleren.qinglv.view.LineChart;
import com.zenleren.qinglv.view.VerticalPager;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.zenleren.qinglv.view.pickerview.TimePickerView;
import com.zenleren.qinglv.view.picselect.OnSinglePicSelectedListener;
import com.zenleren.qinglv.view.picselect.SelectPicPopupWindow;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * This fragment is the click listener for every tappable view it wires, so all taps end in the
 * onClick switch on view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    //left
    private ImageView iv_self;
    private ImageView iv_weather_boy;
    private ImageView iv_weather_girl;
    private ImageView iv_qinglv;
    private ImageView iv_bg;
    private TextView tv_self_name;
    private TextView tv_self_address;
    private TextView tv_qinglv_name;
    private TextView tv_qinglv_address;
    private TextView tv_love_days;
    private TextView tv_msg_count;
    /**
     * This pager allows moving to its second page only when a partner is bound: initUi passes 1 to
     * setHasNext if bindMemInfo exists, otherwise 0.
     */
    private VerticalPager vertyPager;
    private LinearLayout pager_bottom_box;

    //left bottom
    private ImageView rank_logo;
    private TextView rank_textview;

    //对话
    private LinearLayout duihua_box;
    private ImageView duihua_img_on;
    private TextView duihua_text;
    //纪念日
    private LinearLayout jinianri_box;
    private TextView jinianri_text;
    //约会
    private LinearLayout yuehui_box;
    private TextView yuehui_text;
    //照片
    private LinearLayout zhaopian_box;
    private TextView zhaopian_text;

    private ImageView add_lianaiji_img;
    private TextView lianaiji_content_textview;
    private LinearLayout add_jinianri_box;
    private LinearLayout add_yuehui_box;
    private ImageView jinianri_icon_imageView;
    private TextView jinianri_textView;
    private ImageView jinianri_2_icon_imageView;
    private TextView jinianri_2_textView;

    private RelativeLayout pager_content;
    private LinearLayout pager_content2;
    private InnerScrollView inner_scroll_view;
    private LineChart chart;

    private RelativeLayout content_box;
    private ImageView duihua_img;
    private ImageView jinianri_img;
    private ImageView yuehui_img;
    private ImageView zhaopian_img;
    private ImageView jinianri_img_on;
    private ImageView yuehui_img_on;
    private ImageView zhaopian_img_on;

    /**
     * Holds the week labels from the home data. It stays null until updateBottomViewWithData runs,
     * and setLinerChar2 returns early while it is null.
     */
    private JSONArray week_array_list;
    /**
     * These four arrays hold the per-day series from the statistical block. setLinerChar2 indexes
     * each of them by the same positions as the week array.
     */
    private JSONArray duihua_list;
    private JSONArray zhaopian_list;
    private JSONArray jinianri_list;
    private JSONArray yuehui_list;

    /**
     * Running totals shown on the four summary cards. updateBottomViewWithData adds to them and
     * never resets them.
     */
    private int duihua_num;
    private int zhaopian_num;
    private int jinianri_num;
    private int yuehui_num;

    private LinearLayout content_detail_LinearLayout;

    private LinearLayout content_scrollview_container_layout;

    private PopupWindow popupWindow;

    /**
     * Set from message 124. Only a positive id triggers the bind-request push.
     */
    private BindMemInfo bindMemInfo;
    /**
     * Kept in a field so that onActivityResult can forward picker results to the same popup that
     * started them.
     */
    private SelectPicPopupWindow spp;

    private WheelView wl_start_year;
    private WheelView wl_start_month;
    private WheelView wl_start_day;
    private ImageButton close_pop_btn;
    private ImageButton confirm_pop_btn;

    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    /**
     * The pending login future from the NIM client. It is replaced each time initNetease starts a
     * login.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * The date chosen in the picker, as yyyy-MM-dd. It waits here until the server reply arrives
     * in updateBindTimeHandler, which applies it and clears it to null.
     */
    private String updateDate;

    /**
     * Turns wheel positions into a date. The year wheel starts at 1950, so index 40 gives 1990.
     * Month and day indexes are zero-based, so index 0 gives 1.
     */
    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {
            int n_year = wl_start_year.getCurrentItem() + 1950;
            currentYear = n_year;
            int n_month = wl_start_month.getCurrentItem() + 1;
            currentMonth = n_month;
            int n_day = wl_start_day.getCurrentItem() + 1;
            currentDay = n_day;
        }
    };

    /**
     * The largest single-day value in each series. setLinerChar2 uses them to raise the chart's y
     * maximum above its floor of 5.
     */
    private int duihua_max_num = 0;
    private int jinianri_max_num = 0;
    private int yuehui_max_num = 0;
    private int zhaopian_max_num = 0;
    /**
     * Series visibility flags, where 1 means drawn and 0 means hidden. Each box tap in onClick
     * flips its flag.
     */
    private int duihua_type = 1;
    private int jinianri_type = 1;
    private int yuehui_type = 1;
    private int zhaopian_type = 1;
    /**
     * Set to 1 once the memorial-day or date card gets server content. While a flag is 0, tapping
     * its add box opens the matching create screen.
     */
    private int has_jinianri = 0;
    private int has_yuehui = 0;

    /**
     * Request codes for startActivityForResult. onActivityResult checks them to tell returns from
     * settings and the notice list apart from picker results.
     */
    public static final int REQ_TO_SET = 101;
    public static final int REQ_TO_NOTICELIST = 102;

    /**
     * Posted by the background picker with the chosen file path. handleDefMessage then uploads
     * that file.
     */
    public static final int MSG_TO_UPLOAD_PIC=201;

    /**
     * Returns a new fragment with no arguments on every call.
     */
    public static HomeFragment getInstance(){
        HomeFragment frag = new HomeFragment();
        return frag;
    }

    /**
     * Receives replies from the requests built here with mHandler and dispatches on the numeric
     * what code. Codes with no case are ignored.
     */
    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what){
            case 211://晴雨
                // Awake flag 0 shows the moon icon. Any other value shows the sun.
                iv_weather_boy.setImageResource(LoveApplication.getInstance().getUserInfo().getAwake()==0?R.drawable.moon_icon:R.drawable.sun_icon);
                break;
            case 161:
                // Passes "2" so the header is redrawn without reloading the background image,
                // which only type "1" does.
                refreshView("2");
                break;
            case 171:
                // The message object is a StartAvdBean. The image shown is a fixed address, and
                // the bean supplies only the click-through activityUrl.
                if (msg.obj!=null){
                    mContext.onEvent("InGifAds");
                    final StartAvdBean sb= (StartAvdBean) msg.obj;
                    ImageView piv= (ImageView) mRootView.findViewById(R.id.iv_avd);
                    piv.setVisibility(View.VISIBLE);
                    String imgUrl ="https://assets.example/system/homeActivity.png";
                    ImageLoader.getInstance().displayImage(imgUrl,piv);
                    piv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends the user's phone, id and session to the bean's URL. If the
                            // URL already has a query, it continues with "&"; otherwise it starts
                            // one with "?". For example, "page?a=1" becomes "page?a=1&phone=...".
                            StringBuffer st=new StringBuffer(sb.activityUrl);
                            if (LoveApplication.getInstance().getUserInfo()!=null){
                                if (sb.activityUrl.contains("?")){
                                    st.append("&phone=").append(LoveApplication.getInstance().getUserInfo().getPhone());
                                    st.append("&memberId=").append(LoveApplication.getInstance().getUserInfo().getId());
                                    st.append("&appSessionId=").append(LoveApplication.getInstance().getUserInfo().getAppSessionId());
                                }else{
                                    st.append("?phone=").append(LoveApplication.getInstance().getUserInfo().getPhone());
                                    st.append("&memberId=").append(LoveApplication.getInstance().getUserInfo().getId());
                                    st.append("&appSessionId=").append(LoveApplication.getInstance().getUserInfo().getAppSessionId());
                                }
                            }
                            // When no user info exists, the bare activityUrl is opened with
                            // nothing appended.
                            mContext.startWebActivity(st.toString(),"");
                        }
                    });
                }

                break;
            case 300:
                // The message object is the uploaded background's name. It is stored on the user,
                // written to storage, and then sent to the server through an edit-profile request.
                String home_url = (String)msg.obj;
                LoveApplication.getInstance().getUserInfo().setHomeImg(home_url);
                StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());

                new EditUserInfoRequest(mHandler).sendRequest();
                ToastUtil.showShortToast("上传成功");
                break;
            case MSG_TO_UPLOAD_PIC:
                // Shows a loading view and uploads the local file with ALIOSS_Util. On success,
                // CoupleManager records the image name and replies through mHandler. On failure,
                // message 500 is posted, which shows the network error toast.
                String imagePath=(String) msg.obj;
                displayInnerLoadView("正在上传数据中");
                new ALIOSS_Util(getActivity(), imagePath, new ALIOSS_Util.OSSCallback() {
                    @Override
                    public void onSuccess(String imagePath) {
                        CoupleManager.getInstance().uploadImgName("updateMemberHomeImg.open", "homeImg", imagePath, mHandler);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mHandler.sendEmptyMessage(500);
                    }
                });

                break;
            case 500:
                ToastUtil.showShortToast("网络异常");
                break;
            case 520:
                ToastUtil.showShortToast("网络异常");
                break;
            case 124:
                if (msg.obj!=null){
                    // The message object is the partner's BindMemInfo. A positive id shows
                    // "waiting for confirmation" and pushes a bind-apply message to that id. Other
                    // ids do nothing visible.
                    bindMemInfo=(BindMemInfo)msg.obj;
                    if (bindMemInfo.id>0) {
                        displayToast("等待对方确认");
                        CoupleManager.getInstance().pushMessage("发送了绑定申请", "" + bindMemInfo.id
                                , JPushAction.BIND_APPLY.getValue(), new DoHandler());
                    }
                }
                break;
            case 131:
                //系统消息
                if (msg.obj!=null){
                    // Adds the server's unread count to the local unread notices from NoticeDao;
                    // for example, 2 plus 3 shows 5. A total of 0 hides the badge with INVISIBLE,
                    // which keeps its layout space.
                    int count=(Integer)msg.obj+(int)NoticeDao.getInstance(mContext).countUnReadCount();
                    if(count>0){
                        mContext.onEvent("InHomeLeftButton");
                        tv_msg_count.setText(""+count);
                        tv_msg_count.setVisibility(View.VISIBLE);
                    }else{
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
        return R.layout.fragment_home;
    }



    @Override
    public void onClick(View v) {
        // Each tappable view is told apart by its resource id. The chart boxes redraw the chart,
        // and the other views open screens or dialogs.
        switch (v.getId()){
            case R.id.tv_date://选择时间
                // The date picker needs a bindMem on the user. Without one, the "no partner" toast
                // appears only if bindMemInfo is also null.
                if (LoveApplication.getInstance().getUserInfo().getBindMem()!=null){
                    showDateChoose();
                }else{
                    if (LoveApplication.getInstance().bindMemInfo==null){
                        ToastUtil.showShortToast("您还没有绑定对象!");
                    }
                }

                break;
            case R.id.iv_self://晴雨
                // Needs both a bound partner and user info, because the push below targets
                // bindMemInfo.id.
                if (LoveApplication.getInstance().bindMemInfo==null||LoveApplication.getInstance().getUserInfo()==null) {
                    return;
                }
                String necessity;
                final int action;

                // The same awake check picks the message text, the push action and the analytics
                // event. The three branches must stay in step so that the text sent matches the
                // action.
                if (LoveApplication.getInstance().getUserInfo().getAwake() == 1) {
                    necessity="亲爱的我睡觉了...";
                } else {
                    necessity="亲爱的我醒了。";
                }
                if (LoveApplication.getInstance().getUserInfo().getAwake() == 1) {
                    action=JPushAction.SLEEP.getValue();
                }else{
                    action=JPushAction.NOSLEEP.getValue();
                }
                if (LoveApplication.getInstance().getUserInfo().getAwake() == 1) {
                    mContext.onEvent("IAmSleep");
                }else{
                    mContext.onEvent("IAmWake");
                }
                // Copied into a final local so the dialog's anonymous listener can read it.
                final  String message=necessity;
                new DialogBase(mContext)
                        .defSetContentTxt(necessity)
                        .defSetCancelBtn("取消", null)
                        .defSetConfirmBtn("发送", new DialogBase.OnButtonClickListener() {
                            @Override
                            public void onClick(DialogBase dialog) {
                                //发送
                                new PushNewRequest(mHandler).sendRequest(message, "" + LoveApplication.getInstance().bindMemInfo.id, action);
                            }
                        })
                        .show();
                break;

            case R.id.iv_qinglv://绑定
                // Unbound users without a phone go to BindPhoneActivity first. A blank phone
                // counts as missing after trim. Once the phone is bound, the bindPhoneSuccess
                // broadcast replays this click.
                if(LoveApplication.getInstance().bindMemInfo ==null) {
                    String phone = LoveApplication.getInstance().getUserInfo().getPhone();
                    if (phone == null || phone.trim().length() == 0) {
                        BaseActivity.setFromWhere("绑定手机号", "邀请");
                        Intent intent=new Intent(getActivity(), BindPhoneActivity.class);
                        startActivity(intent);
                        return;
                    }

                    startActivity(new Intent(getActivity(), BindLoveActivity.class));


                }else{
                    // Once bound, the same avatar instead offers a dialog that pushes GET_UP to
                    // the partner.
                    new DialogBase(mContext).defSetContentTxt("发起闹钟").defSetCancelBtn("取消", null).defSetConfirmBtn("叫醒", new DialogBase.OnButtonClickListener() {
                        @Override
                        public void onClick(DialogBase dialog) {
                            //发送
                            new PushNewRequest(mHandler).sendRequest("发起闹钟", "" + LoveApplication.getInstance().bindMemInfo.id,JPushAction.GET_UP.getValue());
                            mContext.onEvent("wakeUp");
                        }
                    }).show();
                }
                break;


            case R.id.iv_msg:
                BaseActivity.setFromWhere("进入系统通知", "首页按钮");
                // Stores the current time under sys_msg_count_last_time before opening the list.
                // The unread badge is recounted in onActivityResult when the list returns.
                PrefUtil.getInstance().putPreferencesVal( "sys_msg_count_last_time" ,TimesUtil.formatCurTime());
                startActivityForResult(new Intent(mContext, NoticeListActivity.class), REQ_TO_NOTICELIST);
                break;
            case R.id.iv_set:
                mContext.onEvent("homeSettingButton");
                BaseActivity.setFromWhere("设置", "首页");
                startActivityForResult(new Intent(mContext, SettingActivity.class), REQ_TO_SET);
                break;

            case R.id.iv_bg://换图片
                BaseActivity.setFromWhere("更换背景","首页按钮");
                // A new picker is made each tap and kept in spp, because the camera or gallery
                // result comes back through onActivityResult.
                spp = new SelectPicPopupWindow(mContext, HomeFragment.this);
                spp.setDefaultVisialbe(0);
                spp.showSelect(mRootView, new OnSinglePicSelectedListener() {
                    @Override
                    public void chooseSelect(String filePath) {
                        if (!TextUtils.isEmpty(filePath)) {
                            Message msg=mHandler.obtainMessage();
                            msg.obj=filePath;
                            msg.what=MSG_TO_UPLOAD_PIC;
                            mHandler.sendMessage(msg);

                            ImageLoaderHelper.displayImage(filePath.startsWith("file://") ? filePath : "file://" + filePath, iv_bg,R.drawable.bg_start_no_font);
                        }else {
                            // An empty path means the default background. It clears homeImg,
                            // writes the user to storage and sends the profile edit.
                            iv_bg.setImageResource(R.drawable.bg_start_no_font);
                            LoveApplication.getInstance().getUserInfo().setHomeImg("");
                            StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
                            mContext.onEvent("chagneBackgroud");
                            new EditUserInfoRequest(mHandler).sendRequest();
                            StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());

                        }
                    }

                });
                break;

            case R.id.tv_right_share:
                BaseActivity.setFromWhere("首页分享", "开始分享");
                View center_layout= (View)mRootView.findViewById(R.id.share_contentLayout);
                // Shares a bitmap of the share_contentLayout view as it is currently drawn.
                Bitmap bitmap=shot(center_layout);

                String titleStr="我们相爱的第N天!";
                // Zero days keeps the generic "day N" title. A positive count replaces N; for
                // example, 30 gives day 30.
                int days=getLoveDays();
                if(days>0){
                    titleStr="我们相爱的第"+days+"天！";
                }
                String contentStr="亲爱的APP，用心谈恋爱!";
                String urlStr="http://a.app.qq.com/o/simple.jsp?pkgname=com.zenleren.qinglv";
                new SharePopupWindow(mContext, urlStr, titleStr,contentStr, bitmap).showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.home_lianaiji:
                BaseActivity.setFromWhere("进入纪念日","tabbar");
                if (LoveApplication.getInstance().bindMemInfo==null){
                    String[] str = {"您还没有绑定对象!","绑定另一伴才能开启纪念日哦!"};
                    // nextInt(2) returns 0 or 1, so one of the two hints is chosen at random.
                    ToastUtil.showShortToast(str[new Random().nextInt(2)]);
                    return;
                }
                startActivity(new Intent(getActivity(), MarkDayMainActivity.class));
                break;
            case R.id.add_lianaiji_img:
                Intent intent=new Intent(getActivity(), AddDiaryActivity.class);
                startActivity(intent);
                break;
            case R.id.add_jinianri_box:
                // The add box opens the create screen only while the card is empty. After
                // has_jinianri becomes 1, the tap does nothing.
                if(has_jinianri==0) {
                    intent = new Intent(getActivity(), CalendarAddActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.add_yuehui_box:
                if(has_yuehui==0) {
                    intent = new Intent(getActivity(), AddYueHuiActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.duihua_box:
                // Flips visibility for this series and swaps its on and off icons. The chart is
                // then rebuilt from the stored arrays, with no new request.
                if(duihua_type==1){
                    duihua_type=0;
                    duihua_img_on.setVisibility(View.GONE);
                    duihua_img.setVisibility(View.VISIBLE);
                }else{
                    duihua_type=1;
                    duihua_img_on.setVisibility(View.VISIBLE);
                    duihua_img.setVisibility(View.GONE);
                }
                setLinerChar2();
                break;
            case R.id.jinianri_box:
                if(jinianri_type==1){
                    jinianri_type=0;
                    jinianri_img_on.setVisibility(View.GONE);
                    jinianri_img.setVisibility(View.VISIBLE);
                }else{
                    jinianri_type=1;
                    jinianri_img_on.setVisibility(View.VISIBLE);
                    jinianri_img.setVisibility(View.GONE);
                }
                setLinerChar2();
                break;
            case R.id.yuehui_box:
                if(yuehui_type==1){
                    yuehui_type=0;
                    yuehui_img_on.setVisibility(View.GONE);
                    yuehui_img.setVisibility(View.VISIBLE);
                }else{
                    yuehui_type=1;
                    yuehui_img_on.setVisibility(View.VISIBLE);
                    yuehui_img.setVisibility(View.GONE);
                }
                setLinerChar2();
                break;
            case R.id.zhaopian_box:
                if(zhaopian_type==1){
                    zhaopian_type=0;
                    zhaopian_img_on.setVisibility(View.GONE);
                    zhaopian_img.setVisibility(View.VISIBLE);
                }else{
                    zhaopian_type=1;
                    zhaopian_img_on.setVisibility(View.VISIBLE);
                    zhaopian_img.setVisibility(View.GONE);
                }
                setLinerChar2();
                break;
        }
    }

    /**
     * Registers on the host activity. It is called from initUi, so each view creation registers
     * once, and onDestroyView unregisters to match.
     */
    public void initBindBroadCast(){
        //注册广播重置 各种 信息
        IntentFilter iFilter=new IntentFilter();
        iFilter.addAction("bindPhoneSuccess");
        iFilter.addAction("bindUserSuccess");
        getActivity().registerReceiver(broadcastReceiver, iFilter);
    }
    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initBindBroadCast. It uses the same activity and
        // receiver, so each view lifetime adds and removes one registration.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * bindPhoneSuccess replays the partner-avatar click so the bind flow continues now that a
     * phone exists. bindUserSuccess redraws the header without reloading the background.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("bindPhoneSuccess")){//验证电话成功
                onClick(iv_qinglv);
            }else if(intent.getAction().equals("bindUserSuccess")){//邀请成功
                invalidateHeadView("2");
            }

        }
    };

    /**
     * Registered on mContext in initData and removed in onDestroy. It lives for the fragment, not
     * for the view.
     */
    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.demo.couple.bindinfo.change".equals(action)) {
                refreshView("2");
            }
        }
    };

    public void showDateChoose(){
        BaseActivity.setFromWhere("进入修改相爱时间", "点击修改");
        TimePickerView pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        int thisYear=new Date().getYear()+1900;//当前年份 从1900年开始 所以要加上
        pvTime.setRange(thisYear-100,thisYear);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                BaseActivity.setFromWhere("修改相爱时间-完成", "修改完成");
                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                // Saved before the request so updateBindTimeHandler can apply the same string once
                // the server accepts it.
                updateDate =format.format(date);
                changeBindTime(updateDate);
            }
        });
    }
    /**
     * A separate handler, so its code 300 means the bind-time reply rather than the
     * background-image reply in handleDefMessage. The local bind time changes only when
     * doInterfaceSuccess returns 1 and a date is pending.
     */
    private Handler updateBindTimeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 300://绑定时间
                    if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj)==1) {
                        if (updateDate != null) {//更新时间
                            // Updates the user and the partner record, then writes both to
                            // storage, so later launches read the new bind time.
                            LoveApplication.getInstance().getUserInfo().setBindTime(updateDate);
                            LoveApplication.getInstance().bindMemInfo.bindTime = updateDate;
                            StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
                            StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                            // Cleared so a repeated success message cannot apply the same date
                            // twice.
                            updateDate =null;
                            if (!TextUtils.isEmpty(LoveApplication.getInstance().bindMemInfo.bindTime)){
                                tv_love_days.setText(getLoveDays() + "");
                            }
                            CoupleManager.getInstance().pushMessage("亲爱的我更改了恋爱时间", "" + LoveApplication.getInstance().bindMemInfo.id, JPushAction.UP_LOVETIME.getValue(), new DoHandler());

                        }

                    }
                    break;
                case 520:
                case 500:
                    ToastUtil.showShortToast("网络异常");
                    break;
                default:
                    break;
            }
            // Runs after every message, including failures and unknown codes, so the progress
            // dialog always closes.
            CoupleManager.getInstance().closeProgressDialog();
        }
    };
    /**
     * Formats and reparses today with the same pattern, so both dates have no time of day before
     * getGapCount compares them. A gap below 1 is rejected with a toast and nothing is sent. A
     * parse failure is printed, and no request is sent either.
     */
    public void changeBindTime(String time){
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            Date date=new Date();
            String curDate=sdf.format(date);
            Date curDate1=sdf.parse(curDate);
            Date date2=sdf.parse(time);
            int dateCount=CalendarUtilClass.getGapCount(date2,curDate1);
            int dateCount2=1;
            if(dateCount<dateCount2){
                ToastUtil.showShortToast("恋爱时间设置不正确!");
                return;
            }else{
                CoupleManager.getInstance().updateBindTime(getActivity(), time, updateBindTimeHandler);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Draws the header with type "1" so the saved background loads, and logs in to the NIM client
     * if needed. It fires the unread-count, ads and user-info requests into mHandler. Home data is
     * fetched only when a partner is bound.
     */
    @Override
    public void initData(View view) {
        refreshView("1");
        initNetease();
        mContext.registerReceiver(broadcastReceiver1, new IntentFilter("com.demo.couple.bindinfo.change"));
        new GetSysMsgCountReq(mHandler).sendRequest();
        new GetNormalAdsReq(mHandler).sendRequest();
        new GetUserInfoRequest(mHandler).sendRequest();
        if (LoveApplication.getInstance().bindMemInfo != null) {
            loadHomeData();
        }
        getAdsImg();
    }

    /**
     * Loads the popup image from a server endpoint, passing the session id. The popup appears only
     * when loading completes; failures and cancels are silent.
     */
    private void getAdsImg() {
        String adsImgUrl = Constant.HOST_URL + "queryHomePopList.open?appSessionId=" + LoveApplication.getInstance().getUserInfo().getAppSessionId();
        ImageLoaderHelper.loadImage(adsImgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                showAdsPop(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Shows the bitmap in a full-screen focusable popup. The close icon dismisses it only if it is
     * still showing.
     */
    private void showAdsPop(Bitmap bitmap) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_ads_pop, null);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ImageView ivAds = (ImageView) view.findViewById(R.id.iv_ads);
        ivAds.setImageBitmap(bitmap);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册绑定信息变化的广播

        if (broadcastReceiver1!=null)
        mContext.unregisterReceiver(broadcastReceiver1);
    }

    /**
     * Day count first, then avatars and names. The type string is passed through, and only "1"
     * reloads the background.
     */
    public void refreshView(String type) {
        //设置头部信息
        initLoveTime();
        invalidateHeadView(type);
    }
    /**
     * Refreshes only the awake icons, and the unbound look when there is no partner. Names,
     * avatars and the background are left as they are.
     */
    public void refreshMemberInfo(){
        if (LoveApplication.getInstance().bindMemInfo != null) {//绑定
            iv_weather_girl.setVisibility(View.VISIBLE);
            iv_weather_girl.setImageResource(LoveApplication.getInstance().bindMemInfo.awake == 0 ? R.drawable.moon_icon : R.drawable.sun_icon);
        }else {
            iv_qinglv.setImageResource(R.drawable.bind_another_bg);
            iv_qinglv.setOnClickListener(this);
            tv_qinglv_address.setVisibility(View.GONE);
            tv_qinglv_name.setVisibility(View.GONE);
            iv_weather_girl.setVisibility(View.GONE);
        }
        if (LoveApplication.getInstance().getUserInfo() != null) {
            iv_weather_boy.setImageResource(LoveApplication.getInstance().getUserInfo().getAwake() == 0 ? R.drawable.moon_icon : R.drawable.sun_icon);
        }
    }
    /**
     * Shows "0" when there is no partner or the bind time is empty. Otherwise it shows the gap
     * from getLoveDays.
     */
    private void initLoveTime(){
        if (LoveApplication.getInstance().bindMemInfo != null && !TextUtils.isEmpty(LoveApplication.getInstance().bindMemInfo.bindTime)) {
            tv_love_days.setText(getLoveDays() + "");
        }else {
            tv_love_days.setText("0");
        }
    }

    /**
     * Parses the bind time and today at day precision and returns getGapCount between them. Any
     * exception, such as an unparsable date or a null bindMemInfo, is caught and gives 0.
     */
    private int getLoveDays(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String currentDate=sdf.format(new Date());
        int day=0;
        try {
            day=CalendarUtilClass.getGapCount(sdf.parse(LoveApplication.getInstance().bindMemInfo.bindTime), sdf.parse(currentDate));
        }catch(Exception e){
            e.printStackTrace();
        }
        return day;
    }

    private void invalidateHeadView(String type) {
        if (LoveApplication.getInstance().bindMemInfo != null) {//绑定
            // Partner sex "1" uses the boy placeholder while the avatar loads. Any other value
            // uses the girl placeholder.
            ImageLoaderHelper.displayImage(LoveApplication.getInstance().bindMemInfo.head, iv_qinglv, LoveApplication.getInstance().bindMemInfo.sex.equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
            tv_qinglv_address.setVisibility(View.VISIBLE);
            tv_qinglv_name.setVisibility(View.VISIBLE);
            iv_weather_girl.setVisibility(View.VISIBLE);
            iv_weather_girl.setImageResource(LoveApplication.getInstance().bindMemInfo.awake == 0 ? R.drawable.moon_icon : R.drawable.sun_icon);
            tv_qinglv_name.setText(LoveApplication.getInstance().bindMemInfo.nickName);
            tv_qinglv_address.setText(LoveApplication.getInstance().bindMemInfo.city);
        }else {
            iv_qinglv.setImageResource(R.drawable.bind_another_bg);
            // In the unbound state, the partner avatar shows the bind prompt and keeps this
            // fragment as its click listener.
            iv_qinglv.setOnClickListener(this);
            tv_qinglv_address.setVisibility(View.GONE);
            tv_qinglv_name.setVisibility(View.GONE);
            iv_weather_girl.setVisibility(View.GONE);
        }
        if (LoveApplication.getInstance().getUserInfo() != null) {
            // Only type "1" reloads the stored background, so the image a user has just picked is
            // not overwritten by later refreshes.
            if (type.equals("1")) {
                String bgPath = LoveApplication.getInstance().getUserInfo().getHomeImg();
                if (!TextUtils.isEmpty(bgPath)) {
                    ImageLoaderHelper.displayDegreeImage(bgPath, iv_bg, R.drawable.bg_start_no_font);
                }
            }
            // An empty city falls back to the located city. If that is also null, it becomes "",
            // so the user object never holds a null city after this runs.
            if (TextUtils.isEmpty(LoveApplication.getInstance().getUserInfo().getCity())) {
                LoveApplication.getInstance().getUserInfo().setCity(LoveApplication.getInstance().mLocation.city);
            }
            if (LoveApplication.getInstance().getUserInfo().getCity() == null) {
                LoveApplication.getInstance().getUserInfo().setCity("");
            }

            ImageLoaderHelper.displayImage(LoveApplication.getInstance().getUserInfo().getHead(), iv_self, LoveApplication.getInstance().getUserInfo().getSex().equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
            tv_self_name.setText(LoveApplication.getInstance().getUserInfo().getNickName());
            tv_self_address.setText(LoveApplication.getInstance().getUserInfo().getCity());
            iv_weather_boy.setImageResource(LoveApplication.getInstance().getUserInfo().getAwake() == 0 ? R.drawable.moon_icon : R.drawable.sun_icon);
        }
    }


    /**
     * Uses the fields set in initUi, so initUi must run first.
     */
    @Override
    public void initListener(View view) {
        view.findViewById(R.id.iv_bg).setOnClickListener(this);
        view.findViewById(R.id.home_lianaiji).setOnClickListener(this);
        view.findViewById(R.id.tv_right_share).setOnClickListener(this);
        view.findViewById(R.id.iv_set).setOnClickListener(this);
        view.findViewById(R.id.tv_date).setOnClickListener(this);
        view.findViewById(R.id.iv_msg).setOnClickListener(this);
        iv_self.setOnClickListener(this);
        iv_qinglv.setOnClickListener(this);
        duihua_box.setOnClickListener(this);
        jinianri_box.setOnClickListener(this);
        yuehui_box.setOnClickListener(this);
        zhaopian_box.setOnClickListener(this);
        add_lianaiji_img.setOnClickListener(this);
        add_jinianri_box.setOnClickListener(this);
        add_yuehui_box.setOnClickListener(this);
    }

    /**
     * Looks up every view field, sets the pager's second page by binding state, sizes the two
     * pager pages and registers the bind receiver.
     */
    @Override
    public void initUi(View view) {
        iv_self = (ImageView) view.findViewById(R.id.iv_self);
        iv_weather_boy = (ImageView) view.findViewById(R.id.iv_weather_boy);
        iv_weather_girl = (ImageView) view.findViewById(R.id.iv_weather_girl);
        iv_qinglv = (ImageView) view.findViewById(R.id.iv_qinglv);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);

        tv_self_name = (TextView) view.findViewById(R.id.tv_self_name);
        tv_self_address = (TextView) view.findViewById(R.id.tv_self_address);
        tv_qinglv_name = (TextView) view.findViewById(R.id.tv_qinglv_name);

        tv_qinglv_address = (TextView) view.findViewById(R.id.tv_qinglv_address);
        tv_love_days= (TextView) view.findViewById(R.id.tv_love_days);
        tv_msg_count= (TextView) view.findViewById(R.id.tv_msg_count);

        vertyPager= (VerticalPager) view.findViewById(R.id.vertyPager);
        if (LoveApplication.getInstance().bindMemInfo==null){
            vertyPager.setHasNext(0);
        }else{
            vertyPager.setHasNext(1);
        }
        pager_bottom_box=(LinearLayout) view.findViewById(R.id.pager_bottom_box);

        rank_logo=(ImageView) view.findViewById(R.id.rank_logo);
        rank_textview=(TextView) view.findViewById(R.id.rank_textview);

        duihua_box = (LinearLayout) view.findViewById(R.id.duihua_box);
        duihua_img = (ImageView) view.findViewById(R.id.duihua_img);
        duihua_img_on = (ImageView) view.findViewById(R.id.duihua_img_on);
        duihua_text= (TextView) view.findViewById(R.id.duihua_text);

        jinianri_box = (LinearLayout) view.findViewById(R.id.jinianri_box);
        jinianri_img = (ImageView) view.findViewById(R.id.jinianri_img);
        jinianri_img_on = (ImageView) view.findViewById(R.id.jinianri_img_on);
        jinianri_text= (TextView) view.findViewById(R.id.jinianri_text);

        yuehui_box = (LinearLayout) view.findViewById(R.id.yuehui_box);
        yuehui_img = (ImageView) view.findViewById(R.id.yuehui_img);
        yuehui_img_on = (ImageView) view.findViewById(R.id.yuehui_img_on);
        yuehui_text= (TextView) view.findViewById(R.id.yuehui_text);

        zhaopian_box = (LinearLayout) view.findViewById(R.id.zhaopian_box);
        zhaopian_img = (ImageView) view.findViewById(R.id.zhaopian_img);
        zhaopian_img_on = (ImageView) view.findViewById(R.id.zhaopian_img_on);
        zhaopian_text= (TextView) view.findViewById(R.id.zhaopian_text);

        add_jinianri_box=(LinearLayout)view.findViewById(R.id.add_jinianri_box);
        add_yuehui_box=(LinearLayout)view.findViewById(R.id.add_yuehui_box);
        add_lianaiji_img=(ImageView) view.findViewById(R.id.add_lianaiji_img);

        jinianri_icon_imageView=(ImageView) view.findViewById(R.id.jinianri_icon_imageView);
        jinianri_textView=(TextView) view.findViewById(R.id.jinianri_textView);
        jinianri_2_icon_imageView=(ImageView) view.findViewById(R.id.jinianri_2_icon_imageView);
        jinianri_2_textView=(TextView) view.findViewById(R.id.jinianri_2_textView);
        lianaiji_content_textview=(TextView) view.findViewById(R.id.lianaiji_content_textview);

        pager_content=(RelativeLayout)view.findViewById(R.id.pager_content) ;
        pager_content2=(LinearLayout)view.findViewById(R.id.pager_content2) ;
        inner_scroll_view=(InnerScrollView)view.findViewById(R.id.inner_scroll_view) ;
        inner_scroll_view.setParent(vertyPager);

        chart = (LineChart)view.findViewById(R.id.chart);

        content_box=(RelativeLayout)view.findViewById(R.id.content_box);

        int width=content_box.getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width2 = dm.widthPixels;
        int height2 = dm.heightPixels;

        double viewWidth=0;
        double viewHeight=0;
        viewWidth=(double)width2;
        // Sets the page height to the screen height less 370/1280 of it. For example, a 1920-pixel
        // screen gives 1920 - 555 = 1365, and a 1280-pixel screen gives 910.
        viewHeight=(double)(height2-height2*370/1280);

        ViewGroup.LayoutParams para = pager_content.getLayoutParams();
        para.width = (int)viewWidth;
        para.height = (int)viewHeight;

        // The same layout params object is set on both pages, so they share one size.
        pager_content.setLayoutParams(para);
        pager_content2.setLayoutParams(para);
        initBindBroadCast();

    }

    /**
     * Fills the rank line, the four summary totals, the diary, memorial-day and date cards, then
     * draws the chart. The title, diary, memorialDay and userDate parts are each optional and
     * checked by type before use.
     */
    public void updateBottomViewWithData(JSONObject jsonObject){
        JSONObject titleJsonObject=jsonObject.getJSONObject("title");
        if (titleJsonObject!=null){

            String logoUrlString=titleJsonObject.getString("icon");
            ImageLoader.getInstance().displayImage(logoUrlString, rank_logo);

            String sumString=titleJsonObject.getString("sum");
            rank_textview.setText("你们已经打败了"+sumString+"%的情侣用户了!");
        }

        /**---------------- 统计 ------------------*/
        JSONObject statisicalObject=jsonObject.getJSONObject("statistical");

        // Kept in a field because setLinerChar2 iterates the week array later, including on every
        // series toggle.
        JSONArray week_array_list=statisicalObject.getJSONArray("week");
        this.week_array_list=week_array_list;

        JSONArray messageSum=statisicalObject.getJSONArray("messageSum");
        this.duihua_list=messageSum;
        // Each element is parsed from its string form, added to the total and compared against the
        // maximum. For example, [3,0,5] adds 8 to the total and sets the maximum to 5.
        for(int i=0;i<this.duihua_list.size();i++) {
            int num=Integer.parseInt(this.duihua_list.get(i).toString());
            this.duihua_num+=num;
            if(num>this.duihua_max_num){
                this.duihua_max_num=num;
            }
        }
        duihua_text.setText(this.duihua_num+"条对话");

        JSONArray photoSum=statisicalObject.getJSONArray("photoSum");
        this.zhaopian_list=photoSum;
        for(int i=0;i<this.zhaopian_list.size();i++) {
            int num=Integer.parseInt(this.zhaopian_list.get(i).toString());
            this.zhaopian_num+=num;
            if(num>this.zhaopian_max_num){
                this.zhaopian_max_num=num;
            }
        }
        zhaopian_text.setText(this.zhaopian_num+"张照片");

        JSONArray diarySum=statisicalObject.getJSONArray("diarySum");
        jinianri_list=diarySum;
        for(int i=0;i<this.jinianri_list.size();i++) {
            int num=Integer.parseInt(this.jinianri_list.get(i).toString());
            this.jinianri_num+=num;
            if(num>this.jinianri_max_num){
                this.jinianri_max_num=num;
            }
        }
        this.jinianri_text.setText(this.jinianri_num+"个纪念日");

        JSONArray userDateSum=new JSONArray();
        // Any userDateSum that is not a JSONArray becomes an empty array, so that series sums to 0
        // and the chart pads it with "0".
        if (statisicalObject.get("userDateSum") instanceof JSONArray){
            userDateSum=statisicalObject.getJSONArray("userDateSum");
        }
        this.yuehui_list=userDateSum;
        for(int i=0;i<this.yuehui_list.size();i++) {
            int num=Integer.parseInt(this.yuehui_list.get(i).toString());
            this.yuehui_num+=num;
            if(num>this.yuehui_max_num){
                this.yuehui_max_num=num;
            }
        }
        this.yuehui_text.setText(this.yuehui_num+"个约会");
        /**---------------- 恋爱集 纪念日 约会 还有纪念日倒数部分 ------------------*/
        JSONObject diaryJsonObject=null;
        // Diary present: show its content and hide the add button. Diary absent: the reverse.
        if(jsonObject.get("diary") instanceof JSONObject) {
           diaryJsonObject = jsonObject.getJSONObject("diary");
        }
        if (diaryJsonObject!=null) {
            String contentString = diaryJsonObject.getString("content");
            lianaiji_content_textview.setText(contentString);

            add_lianaiji_img.setVisibility(View.GONE);
            lianaiji_content_textview.setVisibility(View.VISIBLE);
        }
        else {
            add_lianaiji_img.setVisibility(View.VISIBLE);
            lianaiji_content_textview.setVisibility(View.GONE);
        }
        /**---------------- 纪念日倒数部分 ------------------*/
        if (jsonObject.get("memorialDay") instanceof JSONArray) {
            JSONArray  memorialDayArr = jsonObject.getJSONArray("memorialDay");
            if (memorialDayArr.size()>0){
                if (memorialDayArr!=null) {
                    // Eleven icon names indexed by memorialDayTypeId. An id outside 0 to 10 falls
                    // back to index 0. The icon is resolved by name at runtime.
                    String[] imageArr={"calendar_icon_other","calendar_icon_qs","calendar_icon_jw","calendar_icon_xcf","calendar_icon_kdy","calendar_icon_lv","calendar_icon_xxoo","calendar_icon_yb","calendar_icon_cj","calendar_icon_tasr","calendar_icon_wdsr"};
                    Random random=new Random();
                    // One memorial day is picked at random from the array, so the card can change
                    // on each load.
                    int randomIndex=random.nextInt(memorialDayArr.size());
                    JSONObject memorialDayJsonObject=memorialDayArr.getJSONObject(randomIndex);
                    int memorialDayTypeId=Integer.parseInt(memorialDayJsonObject.getString("memorialDayTypeId"));
                    if (memorialDayTypeId<0 || memorialDayTypeId>10) {
                        memorialDayTypeId=0;
                    }

                    int resId = getResources().getIdentifier(imageArr[memorialDayTypeId], "drawable", getActivity().getPackageName());
                    jinianri_icon_imageView.setImageResource(resId);

                    String title=memorialDayJsonObject.getString("tilte");
                    String sum=memorialDayJsonObject.getString("sum");
                    String unit=memorialDayJsonObject.getString("unit");
                    String conetnt=title+sum+unit;

                    SpannableString msp=new SpannableString(conetnt);
                    // Colors only the sum part of title + sum + unit. For example, a title of
                    // length 4 and a sum of "12" colors characters 4 and 5.
                    msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)), title.length(), title.length()+sum.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    jinianri_textView.setText(msp);
                    this.has_jinianri=1;
                }
            }
        }
        /**---------------- 约会 ------------------*/
        JSONObject userDateJsonObject=null;
        if (jsonObject.get("userDate") instanceof JSONObject){
            userDateJsonObject=jsonObject.getJSONObject("userDate");
        }
        if (userDateJsonObject!=null){
            String iconString=userDateJsonObject.getString("icon");
            ImageLoader.getInstance().displayImage(iconString, jinianri_2_icon_imageView);
            String content=userDateJsonObject.getString("content");
            jinianri_2_textView.setText(content);
            // Marks the date card as filled, so the add box stops opening AddYueHuiActivity.
            this.has_yuehui=1;
        }
        setLinerChar();
    }
    /**
     * Fetches the home JSON and passes it to updateBottomViewWithData. An empty result is ignored,
     * and a failure shows the error string as a toast.
     */
    public void loadHomeData(){
        API_HttpLogic.getHomeIndexData(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(!StringTools.isEmp(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    updateBottomViewWithData(jsonObject);
                }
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
    /**
     * Runs only while no token is saved. It fetches accid and token from the server, logs in to
     * the NIM client, and on success saves them to Preferences so later calls skip the fetch.
     * Login failures and exceptions are ignored.
     */
    public void initNetease() {
        if (Preferences.getUserToken() == null || Preferences.getUserToken().equals("")) {
            API_HttpLogic.getNetease(new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    final String account = jsonObject.getString("accid");
                    final String token = jsonObject.getString("token");
                    loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
                    loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {
                            //保存帐号
                            UmCache.setAccount(account);
                            saveLoginInfo(account, token);

                            //初始化消息提醒
                            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

                            //初始化免打扰
                            if (UserPreferences.getStatusConfig() == null) {
                                // The status bar config is set from UmCache only when none is
                                // stored, so a user's saved setting is kept.
                                UserPreferences.setStatusConfig(UmCache.getNotificationConfig());
                            }
                            NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

                            //构建缓存
                            DataCacheManager.buildDataCacheAsync();
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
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
    }

    /**
     * Stores the account and token that initNetease checks on later runs.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }


    /**
     * OK results other than settings go to the picker popup, if one was opened. The notice-list
     * branch recounts unread notices whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_TO_SET:
                    break;
                default:
                    if (spp!=null) {
                        spp.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
        if (requestCode==REQ_TO_NOTICELIST){
            long count=NoticeDao.getInstance(mContext).countUnReadCount();
            // A count of 0 hides the badge. Otherwise the badge shows the local unread count only,
            // without the server part added in message 131.
            if (count==0){
                tv_msg_count.setVisibility(View.INVISIBLE);
            }else{
                tv_msg_count.setVisibility(View.VISIBLE);
                tv_msg_count.setText(""+count);
            }

        }
    }

    public void setLinerChar(){
        setLinerChar2();
    }

    /**
     * Builds string series from the stored arrays for every week index and adds only the series
     * whose type flag is 1. The y maximum starts at 5 and rises to the largest maximum among the
     * drawn series; maxima of 3 and 8 give 8.
     */
    public void setLinerChar2(){
        if (this.week_array_list==null) {
            return;
        }
        ArrayList<String> duihuaVals;
        ArrayList<String> jinianriVals;
        ArrayList<String> yuehuiVals;
        ArrayList<String> zhaopianVals;
        duihuaVals = new ArrayList<>();
        jinianriVals = new ArrayList<>();
        yuehuiVals = new ArrayList<>();
        zhaopianVals = new ArrayList<>();

        ArrayList<Integer> duihua_color = new ArrayList<>();
        ArrayList<Integer> jinianri_color = new ArrayList<>();
        ArrayList<Integer> yuehui_color = new ArrayList<>();
        ArrayList<Integer> zhoapian_color = new ArrayList<>();
        duihua_color.add(117);duihua_color.add(253);duihua_color.add(255);
        jinianri_color.add(209);jinianri_color.add(250);jinianri_color.add(83);
        yuehui_color.add(254);yuehui_color.add(158);yuehui_color.add(215);
        zhoapian_color.add(126);zhoapian_color.add(206);zhoapian_color.add(244);

        for(int i=0;i<this.week_array_list.size();i++) {
            duihuaVals.add(this.duihua_list.get(i).toString());
            jinianriVals.add(this.jinianri_list.get(i).toString());
            // The date series may be shorter than the week array, so missing positions are padded
            // with "0". The other three series are read at every week index.
            yuehuiVals.add(i<this.yuehui_list.size()?this.yuehui_list.get(i).toString():"0");
            zhaopianVals.add(this.zhaopian_list.get(i).toString());
        }

        // Hidden while its point list is cleared and rebuilt, then shown again at the end.
        chart.setVisibility(View.INVISIBLE);
        chart.clearPointList();

        int max_y=5;
        chart.setWeek(this.week_array_list);

        if(this.duihua_type==1){
            chart.setPaintsArray(duihuaVals,duihua_color);
            if(this.duihua_max_num>max_y){
                max_y=this.duihua_max_num;
            }
        }

        if(this.jinianri_type==1){
            chart.setPaintsArray(jinianriVals,jinianri_color);
            if(this.jinianri_max_num>max_y){
                max_y=this.jinianri_max_num;
            }
        }

        if(this.yuehui_type==1){
            chart.setPaintsArray(yuehuiVals,yuehui_color);
            if(this.yuehui_max_num>max_y){
                max_y=this.yuehui_max_num;
            }
        }

        if(this.zhaopian_type==1){
            chart.setPaintsArray(zhaopianVals, zhoapian_color);
            if(this.zhaopian_max_num>max_y){
                max_y=this.zhaopian_max_num;
            }
        }

        chart.setMaxY(max_y);
        chart.setVisibility(View.VISIBLE);
    }

    public void getCenterImage(){

    }
    /**
     * Copies the view's drawing cache into a bitmap the size of the view before destroying the
     * cache. The share popup therefore gets a bitmap taken while the cache was still built.
     */
    private Bitmap shot(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp=view.getDrawingCache();
        Rect frame=new Rect();
        int statusBarHeight=frame.top;
        Log.i("TAG", ""+statusBarHeight);
        int width=getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height=getActivity().getWindowManager().getDefaultDisplay().getHeight();
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(bmp, 0, 0,view.getWidth(),view.getHeight());

        view.destroyDrawingCache();
        return bitmap;
    }

}
