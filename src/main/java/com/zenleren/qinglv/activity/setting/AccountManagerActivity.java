/*
 * Shows and edits the signed-in user's account profile next to the bound partner's. Both come from
 * the LoveApplication singleton (getUserInfo() and bindMemInfo), and changes are written back
 * there, to local storage through StoreLoginHelper, and to the server. An avatar change goes
 * through a pick-and-crop step; uploadImg then sends the file to OSS and passes the returned URL
 * to UpLoadUserHeaderRequest. editOther copies the new head URL into the stored profile, the NIM
 * user service and the community profile, and pushes a notice to the partner. Birthday, bind date
 * and unbind requests each report to their own Handler field, which shows a toast, pushes a
 * message to the partner on success and refreshes views. The partner panel is filled or cleared by
 * invaliteAntherView, which must run after its TextViews are looked up and again whenever
 * bindMemInfo changes.
 */
package com.zenleren.qinglv.activity.setting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.EditMemberInfoActivity;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.request_new.userinfo.EditUserInfoRequest;
import com.zenleren.qinglv.request_new.userinfo.UpLoadUserHeaderRequest;
import com.zenleren.qinglv.rx_activity.httpUtil.oss.OssUtils;
import com.zenleren.qinglv.rx_activity.phone_change.PhoneChangeActivity;
import com.zenleren.qinglv.umeng.UmengCommunityUtil;
import com.zenleren.qinglv.util.CalendarUtilClass;
import com.zenleren.qinglv.util.DrawUtils;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;
import com.zenleren.qinglv.view.alert.IpAlert;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.zenleren.qinglv.view.picselect.OnSinglePicSelectedListener;
import com.zenleren.qinglv.view.picselect.SelectPicPopupWindow;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Implements View.OnClickListener for the sex and love-days rows, which initListener registers
 * with this activity as the listener.
 */
public class AccountManagerActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The what code for the message that carries a cropped image path as msg.obj from the crop
     * picker callback; handleDefMessage reacts to it by starting the upload.
     */
    public static final int MSG_TO_UPLOAD_PIC = 201;
    private final static String TAG = "AccountManagerActivity";
    private Button unbind;
    // 用于存储年月日
    private String updateDate = null;
    private String head_url;
    /**
     * Reused by both date pickers; each click replaces it with a fresh Calendar.getInstance()
     * before reading the picker's starting year, month and day.
     */
    private Calendar calendar;

    private TextView account_girl;
    private TextView email_girl;
    private TextView birthday_girl;
    private TextView nick_girl;
    private ImageView head_girl;

    private TextView account_boy;
    private TextView email_boy;
    private TextView birthday_boy;
    private TextView nick_boy;
    private ImageView head_boy;
    private TextView tv_self_sex;

    /**
     * Kept in a field so onActivityResult can hand results back to the popup that started the crop
     * flow; stays null until the avatar row is first tapped.
     */
    private SelectPicPopupWindow spp;
    private RelativeLayout layout_account;
    private RelativeLayout layout_nick;
    private RelativeLayout layout_email;
    private RelativeLayout layout_birthday;
    @AbIocView(id = R.id.layout_common)
    RelativeLayout layout_common;
    @AbIocView(id = R.id.chang_phone_arrow)
    ImageView chang_phone_arrow;
    /**
     * Name of the camera or crop target file under SD_PATH + UPLOAD_PHOTO_PATH, formed as current
     * millis plus ".jpg", for example 1234567890123.jpg. It is saved and restored with the
     * instance state because onActivityResult needs it after the picture app returns.
     */
    private String photo_name;
    /**
     * Assigned in initUi; invaliteAntherView and updateBindTimeHandler write the love day count
     * into it.
     */
    private TextView tv_love_days;
    // 显示日期用
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created in the crop path's onLoadingComplete and dismissed by editOther or by either failure
     * branch of uploadImg.
     */
    private ProgressDialog progressDialog;
    /**
     * Rounded copy of the cropped avatar decoded in onActivityResult. editOther hands it to the
     * community portrait update and drops the reference, and onDestroy recycles whatever is still
     * held.
     */
    private Bitmap mBitmapUpload;
    /**
     * Community SDK instance obtained in onCreate; editOther and both login methods dereference
     * it, so none of them may run before onCreate.
     */
    private CommunitySDK mCommSDK;

    /**
     * Finishes an avatar change once the server side has a URL. A non-empty URL is stored on the
     * app's user info and written to local storage. The pending bitmap is pushed to the community
     * portrait once and cleared, the NIM avatar field is updated, and a bound partner gets an
     * UP_HEAD push. The dialog dismissal, community icon update and toast below run whether or not
     * the URL was empty.
     */
    public void editOther(String head_url) {
        if (!"".equals(head_url)) {
            // Throwaway UserInfo used only as the source of the avatar value for the NIM field map
            // below.
            UserInfo mUserInfo = new UserInfo();
            mUserInfo.setHead(head_url);
            LoveApplication.getInstance().getUserInfo().setHead(head_url);
            StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
            if (mBitmapUpload != null) {
                UmengCommunityUtil.updateUserProtrait(mBitmapUpload);
                mBitmapUpload = null;

            }


            // Capacity 1 because exactly one field, the avatar, is sent.
            Map<UserInfoFieldEnum, Object> update = new HashMap<>(1);
            update.put(UserInfoFieldEnum.AVATAR, mUserInfo.getHead());

            // 更新远程
            NIMClient.getService(UserService.class).updateUserInfo(update);

            if (LoveApplication.getInstance().bindMemInfo != null) {
                CoupleManager.getInstance().pushMessage("亲爱的我更换了头像", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.UP_HEAD.getValue(), new DoHandler());
            }


        }
        // progressDialog is only created in the crop path's onLoadingComplete. It may therefore
        // still be null here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Sets the icon URL on the logged-in community user object itself, so updateUserProfile
        // below sends the changed object; its listener ignores both callbacks.
        mCommSDK.getConfig().loginedUser.iconUrl = head_url;

        mCommSDK.updateUserProfile(mCommSDK.getConfig().loginedUser, new Listeners.CommListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Response response) {

            }
        });


        ToastUtil.showShortToast("上传成功");
    }

    /**
     * Uploads the file at imagePath through OssUtils and chains the second step. An error, or a
     * URL that StringTools.isEmp treats as empty, shows the failure toast and closes any progress
     * dialog. A usable URL is registered with the server through UpLoadUserHeaderRequest.
     */
    public void uploadImg(String imagePath) {
        OssUtils.upLoadImg(imagePath).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShortToast("上传失败");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onNext(String url) {
                if (StringTools.isEmp(url)) {
                    ToastUtil.showShortToast("上传失败");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    // The request receives mHandler and this activity; the progress dialog is left
                    // open here and is closed later in editOther.
                    new UpLoadUserHeaderRequest(mHandler, AccountManagerActivity.this).sendRequest(url);
                }


            }
        });
    }

    /**
     * Only MSG_TO_UPLOAD_PIC is handled; any other what value passes through the switch without
     * effect.
     */
    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case MSG_TO_UPLOAD_PIC:// 上传头像
                String imagePath = (String) msg.obj;
                uploadImg(imagePath);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycling frees the avatar bitmap's pixel memory; nulling the field keeps later code
        // from touching the recycled bitmap.
        if (mBitmapUpload != null) {
            mBitmapUpload.recycle();
            mBitmapUpload = null;
        }
    }

    /**
     * Makes sure the user is signed in to the community SDK. When already signed in, it refreshes
     * the community user info. With no stored "share_media" preference, it logs in with the app's
     * own account. Otherwise it logs in as the third-party user with the matching source.
     */
    private void umenlogin() {
        if (CommonUtils.isLogin(this)) {

            UmengCommunityUtil.updateUserInfo();
        } else {
            {
                // 已经登录第三方账号
                String shareMedia = Preferences.getString("share_media");
                if (TextUtils.isEmpty(shareMedia)) {
                    loginToUmengServerBySelfAccount();

                } else {

                    CommUser mcommUser = UmengCommunityUtil.getUseInfo();

                    // QQ, WEIXIN and SINA set the source; any other media value leaves the source
                    // that getUseInfo returned.
                    SHARE_MEDIA share_media = SHARE_MEDIA.convertToEmun(shareMedia);
                    if (share_media.equals(SHARE_MEDIA.QQ)) {
                        mcommUser.source = Source.QQ;
                    } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                        mcommUser.source = Source.WEIXIN;
                    } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                        mcommUser.source = Source.SINA;
                    }

                    mCommSDK.loginToUmengServer(this, mcommUser, new LoginListener() {
                        @Override
                        public void onStart() {


                        }

                        @Override
                        public void onComplete(int stCode, CommUser commUser) {
                            Log.d("tag", "login result is" + stCode);
                            if (stCode == 0) {
                                // Marker expected in the community name, built from the user id as
                                // (id - 5) * 2; for id 12 it is "(id14)". When the returned name
                                // lacks it, updateUserInfo is called.
                                String idN = "(id" + String.valueOf((LoveApplication.getInstance().getUserInfo().getId() - 5) * 2) + ")";
                                if (!commUser.name.contains(idN)) {
                                    UmengCommunityUtil.updateUserInfo();//第三方登陆
                                }
                            }else if (10013 == stCode||10016 == stCode) {

                                mcommUser.name = LoveApplication.getInstance().getUserInfo().getNickName();
                                // 需要授权
                                mCommSDK.loginToUmengServer(AccountManagerActivity.this, mcommUser, new LoginListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onComplete(int i, CommUser commUser) {
                                        if (i == 0) {
                                            String idN = "(id" + String.valueOf((LoveApplication.getInstance().getUserInfo().getId() - 5) * 2) + ")";
                                            if (!commUser.name.contains(idN))
                                                UmengCommunityUtil.updateUserInfo();
                                        } else {
                                            ToastUtil.showShortToast("登录微社区失败");
                                        }

                                    }
                                });

                            } else {
                                // 登录失败
                                ToastUtil.showShortToast("登录微社区失败");
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Logs in with the app's own account; on status 0 it applies the same "(id" + (id - 5) * 2 +
     * ")" name check as umenlogin, and any other status shows the failure toast.
     */
    private void loginToUmengServerBySelfAccount(){
        mCommSDK.loginToUmengServerBySelfAccount(this, UmengCommunityUtil.getUseInfo(), new LoginListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                Log.d("tag", "login result is" + stCode);
                if (stCode == 0) {
                    String idN = "(id" + String.valueOf((LoveApplication.getInstance().getUserInfo().getId() - 5) * 2) + ")";
                    if (!commUser.name.contains(idN))
                        UmengCommunityUtil.updateUserInfo();//第三方登陆
                }else{
                    // 登录失败
                    ToastUtil.showShortToast("登录微社区失败");
                }
            }
        });
    }



    /**
     * Order matters here: the layout must be set before initView looks up views, and mCommSDK must
     * exist before editOther or a login method uses it. ImageLoader is initialized with the
     * default configuration before initView, which calls displayImage for both avatars.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate method is Called.");
        super.onCreate(savedInstanceState);

        this.setAbContentView(R.layout.account_manager);
        mCommSDK = CommunityFactory.getCommSDK(AccountManagerActivity.this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        initView();
    }

    /**
     * Re-reads email and nickname from the shared user info each time the activity returns from
     * being stopped, for example after the editor started from the nick or email row.
     */
    @Override
    protected void onRestart() {
        email_boy.setText(LoveApplication.getInstance().getUserInfo().getEmail());
        nick_boy.setText(LoveApplication.getInstance().getUserInfo().getNickName());

        super.onRestart();
    }

    /**
     * Sets the title, wires the unbind button to a confirm dialog, then fills the own panel and
     * the partner panel, in that order.
     */
    private void initView() {

        super.setTitle("账号管理");

        unbind = (Button) findViewById(R.id.btn_unbind);
        unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.setFromWhere("解除关系", "页面");
                new DialogBase(AccountManagerActivity.this).defSetCancelBtn("取消", null).defSetContentTxt("确定解除绑定吗?").defSetConfirmBtn("确定", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                        // The confirm callback reads bindMemInfo.id; the button is only visible
                        // while bindMemInfo is non-null, as set in invaliteAntherView. The reply
                        // goes to unBindHandler.
                        CoupleManager.getInstance().unBindExec(LoveApplication.getInstance().bindMemInfo.id + "", unBindHandler);
                    }
                }).show();

            }
        });
        initSelfView();
        initAnotherView();
    }

    /**
     * Looks up the own-profile views and attaches listeners for the avatar, nickname, email and
     * birthday rows. It then fills the views from getUserInfo() when that is non-null.
     */
    private void initSelfView() {
        head_boy = (ImageView) findViewById(R.id.iv_head_boy);
        account_boy = (TextView) findViewById(R.id.tv_account_boy);
        email_boy = (TextView) findViewById(R.id.tv_email_boy);
        birthday_boy = (TextView) findViewById(R.id.tv_birthday_boy);
        nick_boy = (TextView) findViewById(R.id.tv_nick_boy);
        layout_account = (RelativeLayout) findViewById(R.id.layout_account);
        layout_nick = (RelativeLayout) findViewById(R.id.layout_nick_boy);
        tv_self_sex = (TextView) findViewById(R.id.tv_self_sex);
        layout_email = (RelativeLayout) findViewById(R.id.layout_email_boy);
        layout_birthday = (RelativeLayout) findViewById(R.id.layout_birthday_boy);

        layout_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                spp = new SelectPicPopupWindow(AccountManagerActivity.this);
                // Requests a 300 by 300 crop. Once a path is chosen, the upload is queued through
                // mHandler and the local file is shown at once as the new avatar.
                spp.showCropSelect(layout_account, 300, 300, new OnSinglePicSelectedListener() {
                    @Override
                    public void chooseSelect(final String path) {

                        Message msg = mHandler.obtainMessage();
                        msg.obj = path;
                        msg.what = MSG_TO_UPLOAD_PIC;
                        mHandler.sendMessage(msg);
                        String str = path;
                        if (!str.startsWith("file://")) {
                            str = "file://" + path;
                        }
                        ImageLoaderHelper.displayImage(str, head_boy, R.drawable.boy_head);
                        ImageLoaderHelper.loadImage(str, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                // The decoded bitmap goes to the community portrait, and the
                                // progress dialog opens here so that upload success or failure can
                                // dismiss it.
                                UmengCommunityUtil.updateUserProtrait(bitmap);
                                progressDialog = DrawUtils.makeProgressDialog(AccountManagerActivity.this, "上传头像中");
                                progressDialog.show();

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });


                    }
                });
            }
        });
        layout_nick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The row passes "nick" as the "edit" extra, and the email row below passes
                // "email"; onRestart refreshes both views on return.
                startActivity(new Intent(AccountManagerActivity.this, EditMemberInfoActivity.class).putExtra("edit", "nick"));

            }
        });
        layout_email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(AccountManagerActivity.this, EditMemberInfoActivity.class).putExtra("edit", "email"));

            }
        });
        layout_birthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if ("".equals(LoveApplication.getInstance().getUserInfo().getBirthday())) {
                    Util.getNowTime();
                } else {
                    LoveApplication.getInstance().getUserInfo().getBirthday();
                }
                // The picker always opens on today's date, whatever birthday is stored.
                calendar = Calendar.getInstance();
                new DatePickerDialog(AccountManagerActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // DatePicker months are 0-based, so 1 is added, and month and day are
                        // zero-padded: year 1995, month 2, day 7 gives "1995-03-07".
                        StringBuilder sb = new StringBuilder().append(year).append("-").append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-").append((day < 10) ? "0" + day : day);
                        UserInfo mUserInfo = new UserInfo();
                        mUserInfo.setBirthday(sb.toString());
                        // The new birthday is applied to the shared user info, shown and persisted
                        // before the server call; editBirHandler only reports the server's answer.
                        LoveApplication.getInstance().getUserInfo().setBirthday(sb.toString());
                        birthday_boy.setText(LoveApplication.getInstance().getUserInfo().getBirthday());
                        StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
                        // Only the birthday is set on the UserInfo sent to the server.
                        CoupleManager.getInstance().editUserInfo(mUserInfo, editBirHandler);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        if (LoveApplication.getInstance().getUserInfo() != null) {

            // Sex code "1" selects the male placeholder and label; any other code selects the
            // female ones, with the label in its selected state.
            head_boy.setImageResource(LoveApplication.getInstance().getUserInfo().getSex().equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
            if (LoveApplication.getInstance().getUserInfo().getSex().equals("1")) {
                tv_self_sex.setText(R.string.sex_man);
                tv_self_sex.setSelected(false);
            } else {
                tv_self_sex.setText(R.string.sex_woman);
                tv_self_sex.setSelected(true);
            }

            account_boy.setText(LoveApplication.getInstance().getUserInfo().getPhone());
            email_boy.setText(LoveApplication.getInstance().getUserInfo().getEmail());
            LoveApplication.getInstance().getUserInfo().getBirthday();
            // The pattern string only serves as a length of 10 characters, so a stored "1995-03-07
            // 00:00:00" shows as "1995-03-07", while a shorter or null value shows as empty.
            birthday_boy.setText(LoveApplication.getInstance().getUserInfo().getBirthday() != null
                    && LoveApplication.getInstance().getUserInfo().getBirthday().length() >= "yyyy-MM-hh".length() ? LoveApplication.getInstance().getUserInfo().getBirthday().subSequence(0,
                    "yyyy-MM-hh".length()) : "");
            nick_boy.setText(LoveApplication.getInstance().getUserInfo().getNickName());
            // An empty head URL keeps the placeholder; otherwise imageLoadingListener rounds the
            // loaded image or falls back to the placeholder by sex.
            if (!"".equals(LoveApplication.getInstance().getUserInfo().getHead())) {
                ImageLoader.getInstance().displayImage(LoveApplication.getInstance().getUserInfo().getHead(), head_boy, imageLoadingListener);
            }

        }
    }

    /**
     * Sets the partner's avatar placeholder and sex label only when a partner is bound, then looks
     * up the text views that invaliteAntherView fills or clears.
     */
    private void initAnotherView() {
        head_girl = (ImageView) findViewById(R.id.iv_head_girl);
        if (LoveApplication.getInstance().bindMemInfo != null) {

            head_girl.setImageResource(LoveApplication.getInstance().bindMemInfo.sex.equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
            TextView tv_girl_sex = (TextView) findViewById(R.id.tv_girl_sex);
            if (LoveApplication.getInstance().bindMemInfo.sex.equals("1")) {
                tv_girl_sex.setText(R.string.sex_man);
                tv_girl_sex.setSelected(false);
            } else {
                tv_girl_sex.setText(R.string.sex_woman);
                tv_girl_sex.setSelected(true);
            }
        }
        account_girl = (TextView) findViewById(R.id.tv_account_girl);
        email_girl = (TextView) findViewById(R.id.tv_email_girl);
        birthday_girl = (TextView) findViewById(R.id.tv_birthday_girl);
        nick_girl = (TextView) findViewById(R.id.tv_nick_girl);

        invaliteAntherView();

    }

    /**
     * Fills the partner panel from bindMemInfo, or clears it and hides the unbind button when no
     * partner is bound; unBindHandler calls it again after clearing bindMemInfo.
     */
    private void invaliteAntherView() {
        if (LoveApplication.getInstance().bindMemInfo != null) {
            // Phones of 11 or more characters are masked down to the first three characters plus
            // those at indexes 9 and 10, so "12345678901" becomes "123******01"; shorter values
            // show unmasked.
            if (LoveApplication.getInstance().bindMemInfo.phone.length() >= 11) {
                account_girl.setText(LoveApplication.getInstance().bindMemInfo.phone.substring(0, 3) + "******" + LoveApplication.getInstance().bindMemInfo.phone.substring(9, 11));
            } else {
                account_girl.setText(LoveApplication.getInstance().bindMemInfo.phone);
            }

            email_girl.setText(LoveApplication.getInstance().bindMemInfo.email);
            nick_girl.setText(LoveApplication.getInstance().bindMemInfo.nickName);
            if (LoveApplication.getInstance().bindMemInfo.birthday != null) {
                // Same 10-character cut as the own birthday, but a null birthday leaves the
                // previous text in place.
                birthday_girl.setText(LoveApplication.getInstance().bindMemInfo.birthday.length() >= "yyyy-MM-hh".length() ? LoveApplication.getInstance().bindMemInfo.birthday.subSequence(0,
                        "yyyy-MM-hh".length()) : "");
            }
            if (!TextUtils.isEmpty(LoveApplication.getInstance().bindMemInfo.bindTime)) {
                // The day count is only computed when a bind time is stored.
                tv_love_days.setText(getLoveDays() + "");
            }
            ImageLoader.getInstance().displayImage(LoveApplication.getInstance().bindMemInfo.head, head_girl, imageLoadingListener);
            unbind.setVisibility(View.VISIBLE);
        } else {
            unbind.setVisibility(View.GONE);
            account_girl.setText("");
            email_girl.setText("");
            nick_girl.setText("");
            birthday_girl.setText("");
            head_girl.setImageDrawable(null);

        }
    }

    /**
     * Today is formatted and reparsed as yyyy-MM-dd so its time of day is dropped, and the bind
     * time is parsed with the same pattern. Parsing reads from the start of the string, so
     * "2020-01-05 10:00:00" becomes 2020-01-05. Both dates go to CalendarUtilClass.getGapCount,
     * bind date first; a parse failure yields 0.
     */
    private int getLoveDays() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 获取系统当前时间
        Date datt = new Date();
        String currentDate = sdf.format(datt);
        Date dateb = null;
        Date datea = null;
        try {
            dateb = sdf.parse(currentDate);
            datea = sdf.parse(LoveApplication.getInstance().bindMemInfo.bindTime);
            return CalendarUtilClass.getGapCount(datea, dateb);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        return 0;

    }

    /**
     * Offers the Photo_Lab choices. Index 0 names a new millis-based file and starts a camera
     * capture writing to it; index 1 names a file and opens the system image picker. Neither does
     * anything when FileConstant.sdCardIsExist is false.
     */
    private void changeHeadBg() {
        String[] items = getResources().getStringArray(R.array.Photo_Lab);

        IpAlert.showAlert(this, "", items, null, new IpAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:

                        if (FileConstant.sdCardIsExist) {
                            // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可
                            photo_name = System.currentTimeMillis() + ".jpg";
                            // 这样就将文件的存储方式和uri指定到了Camera应用中

                            Uri uri = Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, photo_name));
                            Util.openCustomSystemCapture(AccountManagerActivity.this, uri);
                        }
                        break;
                    case 1:

                        if (FileConstant.sdCardIsExist) {
                            // 照片的命名，目标文件夹下，以当前时间数字串为名称
                            photo_name = System.currentTimeMillis() + ".jpg";
                            // onActivityResult assigns a fresh photo_name again for request code
                            // 2, so the name set here is replaced.
                            Util.openSystemImage(AccountManagerActivity.this);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * photo_name lives only in this field, so it is saved here; a recreated activity would
     * otherwise look for the camera or crop file under a null name.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_name", photo_name);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photo_name = savedInstanceState.getString("photo_name");
    }

    /**
     * resultCode 0 is Activity.RESULT_CANCELED, so cancelled results are ignored entirely. Code 1
     * crops the file named by photo_name into itself, and code 2 crops the returned image into a
     * newly named file. Code 3 decodes the cropped file, shows it rounded and uploads it. Every
     * non-cancelled result is also forwarded to spp.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode" + requestCode + " resultCode :" + resultCode);
        if (resultCode != 0) {

            if (requestCode == 1) {

                File picture = new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, photo_name);
                // Output width and height are both the screen width, giving a square crop.
                Util.openSystemZoomImage(AccountManagerActivity.this, Uri.fromFile(picture), Uri.fromFile(picture), LoveApplication.getInstance().screenWidth, LoveApplication.getInstance()
                        .screenWidth);
            }
            if (requestCode == 2) {

                photo_name = System.currentTimeMillis() + ".jpg";
                Util.openSystemZoomImage(AccountManagerActivity.this, data.getData(), Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, photo_name)),
                        LoveApplication.getInstance().screenWidth, LoveApplication.getInstance().screenWidth);

            }
            if (requestCode == 3) {

                final String imagePath = FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH + photo_name;
                Log.d(TAG, "image path : " + imagePath);
                // An OutOfMemoryError while decoding or rounding only skips the preview; the
                // upload below still runs with the file path.
                try {
                    mBitmapUpload = Util.toRoundBitmap(BitmapFactory.decodeFile(imagePath));
                    head_boy.setImageBitmap(mBitmapUpload);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                uploadImg(imagePath);
            }
            // Forwarding lets the crop popup opened from the avatar row handle its own request
            // codes.
            if (spp != null) {
                spp.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void initData() {


    }

    @Override
    public void initListener() {
        findViewById(R.id.layout_self_sex).setOnClickListener(this);
        findViewById(R.id.layout_set_love_days).setOnClickListener(this);
    }

    /**
     * Shows the change-phone arrow and makes the row clickable only when the user has a phone
     * number.
     */
    @Override
    public void initUi() {
        tv_love_days = (TextView) findViewById(R.id.tv_love_days);
        if (!StringTools.isEmp(LoveApplication.getInstance().getUserInfo().getPhone())) {
            chang_phone_arrow.setVisibility(View.VISIBLE);
            layout_common.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AccountManagerActivity.this, PhoneChangeActivity.class));
                }
            });
        }
    }

    /**
     * Reply for the birthday edit. On what 300 with doInterfaceSuccess equal to 1, it shows a
     * success toast and pushes UP_BIRTHDAY to a bound partner. Codes 500 and 520 show the network
     * error toast, and any other code is ignored.
     */
    private Handler editBirHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);
            switch (msg.what) {
                case 300: // "操作成功"
                    if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1) {
                        ToastUtil.showShortToast("编辑成功");
                        if (LoveApplication.getInstance().bindMemInfo != null) {
                            CoupleManager.getInstance().pushMessage("亲爱的我更改了生日", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.UP_BIRTHDAY.getValue(), new DoHandler());
                        }
                    }
                    break;
                case 500: // "网络异常"
                case 520:
                    ToastUtil.showShortToast("网络异常");
                    break;
            }
        }

        ;

    };
    /**
     * Shared by both avatar views; it tells them apart by comparing the view with head_girl and
     * head_boy.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            // A failed load restores the placeholder chosen by sex, using the same "1" rule as
            // initSelfView and initAnotherView.
            if (view == head_girl) {
                if (LoveApplication.getInstance().bindMemInfo != null) {
                    head_girl.setImageResource(LoveApplication.getInstance().bindMemInfo.sex.equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
                }
            } else if (view == head_boy) {
                if (LoveApplication.getInstance().getUserInfo() != null) {
                    head_boy.setImageResource(LoveApplication.getInstance().getUserInfo().getSex().equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
                }
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {
                // Rounding makes a second bitmap; if that runs out of memory, the square image is
                // shown instead.
                try {
                    ((ImageView) view).setImageBitmap(Util.toRoundBitmap(loadedImage));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    ((ImageView) view).setImageBitmap(loadedImage);
                }

            } else {
                if (view == head_girl) {
                    if (LoveApplication.getInstance().bindMemInfo != null) {
                        head_girl.setImageResource(LoveApplication.getInstance().bindMemInfo.sex.equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
                    }
                } else if (view == head_boy) {
                    if (LoveApplication.getInstance().getUserInfo() != null) {
                        head_boy.setImageResource(LoveApplication.getInstance().getUserInfo().getSex().equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
                    }
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
    /**
     * Reply for the unbind request, using the same 300, 500 and 520 codes as the other handlers.
     */
    private Handler unBindHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.d(TAG, "Unbind apply return handler ===> " + msg.obj);
            switch (msg.what) {
                case 300: // "操作成功"
                    if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1) {
                        // The push reads bindMemInfo.id, so it must run before bindMemInfo is set
                        // to null. invaliteAntherView then clears the partner panel and hides the
                        // unbind button, and the broadcast with action com.demo.couple.unbind
                        // notifies any registered receivers.
                        CoupleManager.getInstance().pushMessage("发送了解除绑定申请", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.UNBIND.getValue(), new DoHandler());
                        LoveApplication.getInstance().bindMemInfo = null;
                        invaliteAntherView();
                        sendBroadcast(new Intent("com.demo.couple.unbind"));

                    }
                    break;
                case 500: // "网络异常"
                case 520:
                    ToastUtil.showShortToast("网络异常");
                    break;
            }
        }

        ;

    };
    /**
     * Reply for the bind date update; on success it applies updateDate to both profiles, persists
     * them, refreshes the day count and pushes UP_LOVETIME.
     */
    private Handler updateBindTimeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.d(TAG, "updateBindTime return handler ===> " + msg.obj);
            switch (msg.what) {
                case 300: // "操作成功"
                    if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1) {
                        if (updateDate != null) {
                            LoveApplication.getInstance().getUserInfo().setBindTime(updateDate);
                            LoveApplication.getInstance().bindMemInfo.bindTime = updateDate;
                            StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
                            StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                            updateDate = null;
                            if (!TextUtils.isEmpty(LoveApplication.getInstance().bindMemInfo.bindTime)) {
                                tv_love_days.setText(getLoveDays() + "");
                            }
                            CoupleManager.getInstance().pushMessage("亲爱的我更改了恋爱时间", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.UP_LOVETIME.getValue(), new DoHandler());
                        }
                    }
                    break;
                case 500: // "网络异常"
                case 520:
                    ToastUtil.showShortToast("网络异常");
                    break;
            }
            // Runs after every reply, matched or not, so the progress dialog for updateBindTime is
            // closed in each case.
            CoupleManager.getInstance().closeProgressDialog();
        }

        ;

    };
    AlertDialog alertDialog;

    /**
     * Handles the love-days and own-sex rows registered in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_set_love_days:
                if (LoveApplication.getInstance().bindMemInfo != null && LoveApplication.getInstance().bindMemInfo.bindTime != null) {
                    // Only the part before the first space is parsed: "2020-01-05 10:00:00" gives
                    // "2020-01-05".
                    String bindTime = LoveApplication.getInstance().bindMemInfo.bindTime.split(" ")[0];
                    Date bindDate = null;
                    try {
                        bindDate = sdf.parse(bindTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // If the parse above failed, bindDate stays null and the calendar keeps today's date.
                    calendar = Calendar.getInstance();
                    if (bindDate != null) {
                        calendar.setTime(bindDate);
                    }
                    new DatePickerDialog(AccountManagerActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {

                            StringBuilder sb = new StringBuilder().append(year).append("-").append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append(
                                    "-").append((day < 10) ? "0" + day : day);
                            Date dateb = new Date();
                            String currentDate = sdf.format(dateb);
                            Date datea = null;
                            Date datab = null;
                            try {
                                datea = sdf.parse(currentDate);
                                datab = sdf.parse(sb.toString());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // getGapCount receives the chosen date first and today second; a
                            // result below 1 is rejected with a toast and nothing is sent.
                            int datain = CalendarUtilClass.getGapCount(datab, datea);
                            if (datain < 1) {
                                ToastUtil.showShortToast("恋爱时间设置不正确!");
                            } else {
                                // updateDate is set before the request so updateBindTimeHandler
                                // can apply it on success.
                                updateDate = sb.toString();
                                CoupleManager.getInstance().updateBindTime(AccountManagerActivity.this, sb.toString(), updateBindTimeHandler);
                            }

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
            case R.id.layout_self_sex:
                if (LoveApplication.getInstance().getUserInfo() != null) {

                    new AlertDialog.Builder(this)
                            .setItems(new String[]{getString(R.string.sex_woman), getString(R.string.sex_man)}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Picking the current sex does nothing; a change is applied
                                    // locally, sent by EditUserInfoRequest with mHandler, and
                                    // shown on the label.
                                    if (!(which + "").equals(LoveApplication.getInstance().getUserInfo().getSex())) {
                                        LoveApplication.getInstance().getUserInfo().setSex(which + "");
                                        new EditUserInfoRequest(mHandler).sendRequest();
                                        if (LoveApplication.getInstance().getUserInfo().getSex().equals("1")) {
                                            tv_self_sex.setText(R.string.sex_man);
                                            tv_self_sex.setSelected(false);
                                        } else {
                                            tv_self_sex.setText(R.string.sex_woman);
                                            tv_self_sex.setSelected(true);
                                        }
                                    }
                                }
                            }).show();
                }
                break;
        }
    }
}
