/*
 * Application singleton that starts the app's services once per process and then holds shared
 * state that activities read and update. onCreate sets the static instance first, starts the image
 * loader, push, analytics, map, share and feedback services, and starts the NIM messaging client
 * with any saved login. Only in the main process does it add the UI kit, the message filter, the
 * incoming call and whiteboard observers and the locale receiver. Activities later call init with
 * their window to fill the screen and version fields and the face map. The location listener
 * writes a single fix into mLocation and userInfo and then tells whichever main tab activity has
 * registered through initLocationTXT.
 */
package com.zenleren.qinglv;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ab.global.AbAppConfig;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.zenleren.qinglv.activity.main.MainTabActivity;
import com.zenleren.qinglv.activity.message.avchat.AVChatActivity;
import com.zenleren.qinglv.activity.message.avchat.AVChatProfile;
import com.zenleren.qinglv.activity.message.rts.RTSActivity;
import com.zenleren.qinglv.bean.login.BindMemInfo;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.config.BaseConstant;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.config.UserPreferences;
import com.zenleren.qinglv.db.DatabaseHelper;
import com.zenleren.qinglv.helper.NimDemoLocationProvider;
import com.zenleren.qinglv.helper.SessionHelper;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.model.BindInfo;
import com.zenleren.qinglv.model.Location;
import com.zenleren.qinglv.model._7zui8sheSubjectInfo;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.SystemUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.BelrozoSdkFacade;
import com.zenleren.qinglv.view.gesture.LockPatternUtils;
import com.lidroid.xutils.DbUtils;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.community.location.DefaultLocationImpl;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Held through getInstance, so any code may read or replace its public fields; fields written on
 * one thread and read on another carry no synchronization.
 */
public class LoveApplication extends MultiDexApplication {
    /** Constants */
    public static final String DEFAULT_APPKEY = "YOUR_FEEDBACK_APP_KEY";
    /**
     * Starts as "1.0" and 1, and initSystemParams replaces both with the installed package's
     * versionName and versionCode; the defaults remain only if that lookup fails.
     */
    public String engine_version = "1.0";
    public int engine_versionCode = 1;
    /**
     * Copied from FileConstant.isFirstStartUp in init, so it stays false until an activity has
     * called init.
     */
    public boolean isFirstStartUp = false;
    public boolean isActive = true;
    public boolean isClickJpush = false;
    public boolean jPushRegOk = false;
    public int canNotMemberVideo = 1;
    public boolean isTopicSelect = false;
    public Map<Object, String> voiceMap;

    public Timer updateTimer;
    public float density;
    public int screenWidth;
    public int screenHeight;
    public int contentHeight;      //自定义高度
    private LocationClient mLocationClient = null;
    /**
     * Callback for the location client built in initBaiduLocationSDK; a fix counts only when it
     * carries a non-empty city.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location, a null city and an empty city are all ignored, so the client keeps
            // running until a fix with a city arrives.
            if (location != null && location.getCity() != null) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    // Stopping on the first usable fix makes this a one-shot lookup; later fixes
                    // would otherwise overwrite mLocation again.
                    mLocationClient.stop();
                    mLocation.lat = location.getLatitude();
                    mLocation.lng = location.getLongitude();
                    mLocation.city = location.getCity();
                    mLocation.city_code = location.getCityCode();
                    mLocation.prov = location.getProvince();
                    mLocation.detail = location.getAddrStr();

                    // userInfo may not be loaded yet; getUserInfo is not called here, so a user
                    // read from storage later does not receive this city.
                    if (userInfo != null) {
                        userInfo.setCity(mLocation.city);
                    }
                    // Either main tab variant may be registered through initLocationTXT; each
                    // registered one is told that location succeeded.
                    if (homeAct != null) {
                        homeAct.PositioningSuccess();
                    }
                    if (homeAct2 != null) {
                        homeAct2.PositioningSuccess();
                    }
                }
            }
        }

        public void onReceivePoi(BDLocation location) {
        }
    };
    /** 位置信息类 */
    public Location mLocation;
    /**
     * Set by initLocationTXT and never cleared in the shown code, so it keeps a reference to the
     * activity after that activity is gone.
     */
    public MainTabActivity homeAct;
    public com.zenleren.qinglv.rx_activity.main.MainTabActivity homeAct2;
    public TabHost MenuTab;
    /** 设置显示的用户信息*/
    public UserInfo userInfo;
    public BindInfo bindIndo;
    public BindMemInfo bindMemInfo;
    public List<_7zui8sheSubjectInfo> subjectList;
    /** 单一实例 */
    private static LoveApplication instance;
    /** 手势锁屏 **/
    public LockPatternUtils mLockPatternUtils;
    /** 图片加载对象 **/
    public DisplayImageOptions defaultImgOptions;
    public AudioManager audioManager;
    /** 管理Activity生命周期 **/
    private ActivityLifecycleHelper mActivityLifecycleHelper;
    /**
     * Read by getDbUtils, which returns it only when non-null.
     */
    private DbUtils dbUtils;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs, so classes outside the primary dex
        // can be found during startup.
        MultiDex.install(this);
    }

    /**
     * Searches the running processes for the one named like the package and returns true when its
     * importance is anything other than IMPORTANCE_FOREGROUND, such as visible or service. If no
     * process matches, it returns false and the app counts as foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess
                        .importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Null until onCreate has assigned it; code that runs earlier, such as attachBaseContext, must
     * not call this.
     */
    public static LoveApplication getInstance() {
        return instance;
    }

    /**
     * Lazily loads the stored user through StoreLoginHelper on first access. If storage has no
     * user, the result stays null and storage is read again on every call.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = StoreLoginHelper.readUserInfo();
        }
        return userInfo;
    }

    /**
     * Replaces the cached user only; nothing is written back to storage here.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onCreate() {
        // Paired with the print at the end of onCreate, these two timestamps give the startup time
        // in milliseconds.
        System.out.println("------------------------------->" + System.currentTimeMillis());
        super.onCreate();

        new EvnConfig();
        // Assigned before the later steps because initDb and the inMainProcess check below reach
        // the application through getInstance.
        instance = this;
        mLocation = new Location();
        mLockPatternUtils = new LockPatternUtils(this);
        // One shared, empty toast that ToastUtil can reuse for later messages.
        ToastUtil.myToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        initImageLoader();
        TalkingDataAppCpa.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "darling");
        // Sets the AbAppConfig reference UI size to 750 by 1334.
        AbAppConfig.UI_WIDTH = 750;
        AbAppConfig.UI_HEIGHT = 1334;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Clears any push notifications still shown from an earlier run each time the process
        // starts.
        JPushInterface.clearAllNotifications(this);
        // The helper is kept in a field so that getActivityLifecycleHelper and onSlideBack can ask
        // it for the previous activity.
        registerActivityLifecycleCallbacks(mActivityLifecycleHelper = new
                ActivityLifecycleHelper());
        // Initialises the map SDK before the community location implementation is registered on
        // the next line.
        SDKInitializer.initialize(this);
        LocationSDKManager.getInstance().addAndUse(new DefaultLocationImpl());
        Constants.UMENG_SECRET = "YOUR_UMENG_SECRET";
        Constants.UMENG_APPKEY = "YOUR_UMENG_APPKEY";
        UMShareAPI.init(this, "YOUR_UMENG_SHARE_APPKEY");
        UMShareAPI.get(this);
        umenInitPlatforms();
        UmCache.setContext(this);
        // Runs in every process; getLoginInfo returns null when no account and token are saved,
        // and the client then starts without logging in.
        NIMClient.init(this, getLoginInfo(), getOptions());
        initDb();
        // Application.onCreate runs again in each extra process of the app, so UI, observers and
        // receivers are set up only where the process name equals the package name.
        if (LoveApplication.getInstance().inMainProcess()) {
            initUIKit();
            registerIMMessageFilter();
            // Applies the user's saved notification on/off preference to the messaging client.
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
            enableAVChat();
            enableRTS();
            // 注册语言变化监听
            registerLocaleReceiver(true);
        }
        FeedbackAPI.init(this, DEFAULT_APPKEY);
        // 从meta-data读取表情SDK的id和secret
        try {
            // Reads the emoji SDK id and secret from manifest meta-data. A missing meta-data
            // bundle or any other failure is caught and printed, and startup goes on without that
            // SDK.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            BQMM.getInstance().initConfig(this, metaData.getString("bqmm_app_id"), metaData.getString("bqmm_app_secret"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("2------------------------------->" + System.currentTimeMillis());
    }

    /**
     * Returns the field when it is set. Otherwise it builds a DbUtils for note.db in the qinaide
     * folder on external storage and returns it without storing it in the field.
     */
    public DbUtils getDbUtils() {
        if (dbUtils != null) {
            return dbUtils;
        }
        return DbUtils.create(getInstance(), Environment.getExternalStorageDirectory().getPath() + "/qinaide", "note.db");
    }

    public ActivityLifecycleHelper getActivityLifecycleHelper() {
        return mActivityLifecycleHelper;
    }

    /**
     * Moves the previous activity's content view while the current one is swiped back. With reset
     * it goes back to its layout position. Otherwise x = -width/3 + distance/3 with integer
     * division first: on a 1080 px screen it starts at -360, a 540 px swipe gives -180 and a full
     * 1080 px swipe gives 0.
     */
    public void onSlideBack(boolean reset, float distance) {
        // Does nothing when there is no lifecycle helper or no previous activity.
        if (mActivityLifecycleHelper != null) {
            Activity preActivity = mActivityLifecycleHelper.getPreActivity();
            if (preActivity != null) {
                View view = preActivity.findViewById(android.R.id.content);

                if (reset) {
                    view.setX(view.getLeft());
                } else {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int width = dm.widthPixels;
                    view.setX(-width / 3 + distance / 3f);
                }
            }
        }
    }

    private void initDb() {
        // Both schedulers are io, so anything emitted would be handled off the main thread; the
        // version-1 upgrade listener leaves the schema unchanged.
        Observable.empty().observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                dbUtils = DbUtils.create(getInstance(), Environment.getExternalStorageDirectory().getPath() + "/qinaide", "note.db", 1, new DbUtils.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

                    }
                });
            }
        });
    }

    /**
     * 初始化分享平台、初始化第三方分享平台appkey变量
     *
     */
    public void umenInitPlatforms() {
        // Registers the app id and secret for each share platform; these must be set before any
        // share call uses the platform.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Config.isUmengSina = true;
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");

        // Reads the app name from resources so share content shows the localized name.
        Config.appName = getApplicationContext().getResources().getString(R.string.app_name);
    }

    /**
     * 设置ImageLoad
     */
    public synchronized void initImageLoader() {
        File cacheDir = new File(BaseConstant.CACHE_PIC_PATH);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(4).memoryCacheExtraOptions(1080, 1920) // max
                // width,
                // max
                // height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(5).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).discCache(new UnlimitedDiskCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);

        // Default display options whose placeholder is photo_defualt; screens can reuse these
        // instead of building their own.
        defaultImgOptions = ImageLoaderHelper.getImageOptions(R.drawable.photo_defualt);
    }

    /**
     * 关闭当前系统，并通过广播关闭已经打开的所用Activity
     *
     */
    public void exit() {

        // Closes the shared database helper before the broadcast, so any activity that finishes
        // after this works without an open database.
        DatabaseHelper.getHelper(this).close();


        //发送通知 关闭打开的所有Activity
        Intent close = new Intent("android.intent.action.loveHouse.exit");
        // Only receivers registered for this exact custom action react; the process itself is not
        // killed here.
        sendBroadcast(close);
    }

    /**
     * Called by an activity after startup. It sets up file paths for BelrozoSdkFacade and gets the
     * audio service, then reads the first-start flag once the FileConstant builder has run. Next
     * it records screen and version data and fills faceMap. A non-null handler gets message 0
     * after 2000 ms; with a null handler nothing is sent.
     */
    public void init(Activity mActivity, Handler handler) {
        FileConstant fileConstant = new FileConstant.Builder(this).initDeafult().build();
        BelrozoSdkFacade.init(fileConstant);
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // 只有第1次启动才是true;
        isFirstStartUp = FileConstant.isFirstStartUp;

        initSystemParams(mActivity);

        // faceMap is filled by put calls, so calling init again rewrites the same keys instead of
        // adding duplicates.
        initFaceMap();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 2000);
        }


    }

    /**
     * Stores the activity's display size in pixels and its density, for example 1080, 1920 and
     * 3.0. It then reads versionName and versionCode; a NameNotFoundException is printed and the
     * defaults are kept.
     */
    public void initSystemParams(Activity mActivity) {
        // 屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;

        // 版本参数
        try {
            String pkName = mActivity.getPackageName();
            PackageInfo pinfo = mActivity.getPackageManager().getPackageInfo(pkName, 0);
            engine_version = pinfo.versionName; // 版本号
            engine_versionCode = pinfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // On real devices the platform does not call onTerminate, so this reset only takes effect
        // in an emulated process.
        mLocation = null;
    }


    /**
     * Creates a new client each time it is called, which replaces any client made by
     * getLocationClient. It attaches the listener above, starts the client and asks for a fix
     * right away.
     */
    private void initBaiduLocationSDK() {
        Log.e("initBaiduLocationSDK", "initBaiduLocationSDK");
        mLocationClient = new LocationClient(this, getLocationClientOption());
        mLocationClient.registerLocationListener(mLocationListener);

        mLocationClient.start();
        mLocationClient.requestLocation();

    }

    /**
     * Requests GPS, coordinates in the bd09ll format and a resolved address, which the listener
     * needs because it requires a city. A scan span of 0 asks for a single location instead of
     * periodic updates.
     */
    private LocationClientOption getLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");// 设置坐标格式
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        return option;
    }

    /**
     * Synchronized so concurrent callers share one lazily created client. A client made here has
     * no listener attached; only initBaiduLocationSDK registers mLocationListener.
     */
    public synchronized LocationClient getLocationClient() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this, getLocationClientOption());
        }
        return mLocationClient;
    }

    /**
     * Registers the activity that the location listener calls back when a fix arrives.
     */
    public void initLocationTXT(MainTabActivity homeTabAct) {
        this.homeAct = homeTabAct;

    }

    /**
     * Same as the overload above for the rx_activity variant of the main tab; each variant has its
     * own field, so both can be registered at once.
     */
    public void initLocationTXT(
            com.zenleren.qinglv.rx_activity.main.MainTabActivity homeTabAct) {
        this.homeAct2 = homeTabAct;

    }

    /**
     * 表情名称映射
     */
    public HashMap<String, String> faceMap = new HashMap<String, String>();

    /**
     * Maps resource-style keys expression_1 to expression_105 to the bracketed labels written into
     * message text. A put with an existing key replaces the value, so a repeated call leaves the
     * same 105 entries.
     */
    private void initFaceMap() {
        faceMap.put("expression_1", "[微笑]");
        faceMap.put("expression_2", "[撇嘴]");
        faceMap.put("expression_3", "[色]");
        faceMap.put("expression_4", "[发呆]");
        faceMap.put("expression_5", "[得意]");
        faceMap.put("expression_6", "[流泪]");
        faceMap.put("expression_7", "[害羞]");
        faceMap.put("expression_8", "[闭嘴]");
        faceMap.put("expression_9", "[睡]");
        faceMap.put("expression_10", "[大哭]");
        faceMap.put("expression_11", "[尴尬]");
        faceMap.put("expression_12", "[发怒]");
        faceMap.put("expression_13", "[调皮]");
        faceMap.put("expression_14", "[龇牙]");
        faceMap.put("expression_15", "[惊讶]");
        faceMap.put("expression_16", "[难过]");
        faceMap.put("expression_17", "[酷]");
        faceMap.put("expression_18", "[冷汗]");
        faceMap.put("expression_19", "[抓狂]");
        faceMap.put("expression_20", "[吐]");
        faceMap.put("expression_21", "[偷笑]");
        faceMap.put("expression_22", "[愉快]");
        faceMap.put("expression_23", "[白眼]");
        faceMap.put("expression_24", "[傲慢]");
        faceMap.put("expression_25", "[饥饿]");
        faceMap.put("expression_26", "[困]");
        faceMap.put("expression_27", "[惊恐]");
        faceMap.put("expression_28", "[流汗]");
        faceMap.put("expression_29", "[憨笑]");
        faceMap.put("expression_30", "[休闲]");
        faceMap.put("expression_31", "[奋斗]");
        faceMap.put("expression_32", "[咒骂]");
        faceMap.put("expression_33", "[疑问]");
        faceMap.put("expression_34", "[嘘]");
        faceMap.put("expression_35", "[晕]");
        faceMap.put("expression_36", "[疯了]");
        faceMap.put("expression_37", "[衰]");
        faceMap.put("expression_38", "[骷髅]");
        faceMap.put("expression_39", "[敲打]");
        faceMap.put("expression_40", "[再见]");
        faceMap.put("expression_41", "[擦汗]");
        faceMap.put("expression_42", "[抠鼻]");
        faceMap.put("expression_43", "[鼓掌]");
        faceMap.put("expression_44", "[糗大了]");
        faceMap.put("expression_45", "[坏笑]");
        faceMap.put("expression_46", "[左哼哼]");
        faceMap.put("expression_47", "[右哼哼]");
        faceMap.put("expression_48", "[哈欠]");
        faceMap.put("expression_49", "[鄙视]");
        faceMap.put("expression_50", "[委屈]");
        faceMap.put("expression_51", "[快哭了]");
        faceMap.put("expression_52", "[阴险]");
        faceMap.put("expression_53", "[亲亲]");
        faceMap.put("expression_54", "[吓]");
        faceMap.put("expression_55", "[可怜]");
        faceMap.put("expression_56", "[菜刀]");
        faceMap.put("expression_57", "[西瓜]");
        faceMap.put("expression_58", "[啤酒]");
        faceMap.put("expression_59", "[篮球]");
        faceMap.put("expression_60", "[乒乓]");
        faceMap.put("expression_61", "[咖啡]");
        faceMap.put("expression_62", "[饭]");
        faceMap.put("expression_63", "[猪头]");
        faceMap.put("expression_64", "[玫瑰]");
        faceMap.put("expression_65", "[凋谢]");
        faceMap.put("expression_66", "[嘴唇]");
        faceMap.put("expression_67", "[爱心]");
        faceMap.put("expression_68", "[心碎]");
        faceMap.put("expression_69", "[蛋糕]");
        faceMap.put("expression_70", "[闪电]");
        faceMap.put("expression_71", "[炸弹]");
        faceMap.put("expression_72", "[刀]");
        faceMap.put("expression_73", "[足球]");
        faceMap.put("expression_74", "[瓢虫]");
        faceMap.put("expression_75", "[便便]");
        faceMap.put("expression_76", "[月亮]");
        faceMap.put("expression_77", "[太阳]");
        faceMap.put("expression_78", "[礼物]");
        faceMap.put("expression_79", "[拥抱]");
        faceMap.put("expression_80", "[强]");
        faceMap.put("expression_81", "[弱]");
        faceMap.put("expression_82", "[握手]");
        faceMap.put("expression_83", "[胜利]");
        faceMap.put("expression_84", "[抱拳]");
        faceMap.put("expression_85", "[勾引]");
        faceMap.put("expression_86", "[拳头]");
        faceMap.put("expression_87", "[差劲]");
        faceMap.put("expression_88", "[爱你]");
        faceMap.put("expression_89", "[NO]");
        faceMap.put("expression_90", "[OK]");
        faceMap.put("expression_91", "[爱情]");
        faceMap.put("expression_92", "[飞吻]");
        faceMap.put("expression_93", "[跳跳]");
        faceMap.put("expression_94", "[发抖]");
        faceMap.put("expression_95", "[怄火]");
        faceMap.put("expression_96", "[转圈]");
        faceMap.put("expression_97", "[磕头]");
        faceMap.put("expression_98", "[回头]");
        faceMap.put("expression_99", "[跳绳]");
        faceMap.put("expression_100", "[跳跳]");
        faceMap.put("expression_101", "[跳出汗]");
        faceMap.put("expression_102", "[\u7d27\u7b8d\u5492]");
        faceMap.put("expression_103", "[向前进]");
        faceMap.put("expression_104", "[女滑]");
        faceMap.put("expression_105", "[男滑]");
    }


    // ================================================网易云信初始化================================================

    /**
     * *
     * 云信sdk相关代码
     **/

    private LoginInfo getLoginInfo() {
        // Both values come from preferences saved by an earlier login.
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        // An account or token that is null or empty gives null, which starts the client without
        // auto-login.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // The lower-cased account is stored in the cache, while the LoginInfo keeps the
            // account as it was saved.
            UmCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * Builds the messaging client's startup options. The saved notification config is reused or a
     * new one is made, and sound and LED settings are written over it. The config is stored in
     * UmCache and saved back to UserPreferences, so the next start reads the same values.
     */
    private SDKOptions getOptions() {

        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config == null) {
            config = new StatusBarNotificationConfig();
        }

        // Points at the raw resource msg in this package, so renaming the package or removing that
        // resource changes the notification sound.
        config.notificationSound = "android.resource://com.zenleren.qinglv/raw/msg";
        config.ledARGB = Color.GREEN;
        // The LED blinks green, 1000 ms on and 1500 ms off, a cycle of 2.5 s.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        options.statusBarNotificationConfig = config;
        UmCache.setNotificationConfig(config);
        UserPreferences.setStatusConfig(config);
        // 配置保存图片，文件，log等数据的目录
        String sdkPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim";
        options.sdkStorageRootPath = sdkPath;
        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        // 用户信息提供者
        options.userInfoProvider = infoProvider;
        // Both of its methods return null, so notification text and ticker keep the SDK's own
        // wording.
        options.messageNotifierCustomization = messageNotifierCustomization;
        return options;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * The process name comes from SystemUtil. Extra processes declared with a suffix after the
     * package name do not match, so only the main process returns true.
     */
    public boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    private void enableAVChat() {
        registerAVChatIncomingCallObserver(true);
    }

    /**
     * With register true the observer is added. On each incoming call it marks the app as in a
     * call and opens AVChatActivity from the context stored in UmCache, with 0 as the third
     * argument.
     */
    private void registerAVChatIncomingCallObserver(boolean register) {
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                String extra = data.getExtra();
                android.util.Log.e("Extra", "Extra Message->" + extra);
                // Set before the activity launches, so code that checks AVChatProfile already sees
                // an active call.
                AVChatProfile.getInstance().setAVChatting(true);
                AVChatActivity.launch(UmCache.getContext(), data, 0);
            }
        }, register);
    }

    private void enableRTS() {
        registerRTSIncomingObserver(true);
    }

    /**
     * Opens RTSActivity for each incoming session using the UmCache context, with 0 as the third
     * argument.
     */
    private void registerRTSIncomingObserver(boolean register) {
        RTSManager.getInstance().observeIncomingSession(new Observer<RTSData>() {
            @Override
            public void onEvent(RTSData rtsData) {
                RTSActivity.incomingSession(UmCache.getContext(), rtsData, 0);
            }
        }, register);
    }

    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only matches ACTION_LOCALE_CHANGED, but the action is checked again
            // before the strings are rebuilt.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                updateLocale();
            }
        }
    };

    private void registerLocaleReceiver(boolean register) {
        if (register) {
            // Applies the current locale's strings once before listening, so notifications are
            // right even if the locale never changes.
            updateLocale();
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(localeReceiver, filter);
        } else {
            unregisterReceiver(localeReceiver);
        }
    }

    /**
     * Loads each status bar notification string from resources in the current locale and passes
     * them to the client. A string not set here keeps the SDK's own text.
     */
    private void updateLocale() {
        NimStrings strings = new NimStrings();
        strings.status_bar_multi_messages_incoming = getString(R.string.nim_status_bar_multi_messages_incoming);
        strings.status_bar_image_message = getString(R.string.nim_status_bar_image_message);
        strings.status_bar_audio_message = getString(R.string.nim_status_bar_audio_message);
        strings.status_bar_custom_message = getString(R.string.nim_status_bar_custom_message);
        strings.status_bar_file_message = getString(R.string.nim_status_bar_file_message);
        strings.status_bar_location_message = getString(R.string.nim_status_bar_location_message);
        strings.status_bar_notification_message = getString(R.string.nim_status_bar_notification_message);
        strings.status_bar_ticker_text = getString(R.string.nim_status_bar_ticker_text);
        strings.status_bar_unsupported_message = getString(R.string.nim_status_bar_unsupported_message);
        strings.status_bar_video_message = getString(R.string.nim_status_bar_video_message);
        strings.status_bar_hidden_message_content = getString(R.string.nim_status_bar_hidden_msg_content);

        NIMClient.updateStrings(strings);
    }

    private UserInfoProvider infoProvider = new UserInfoProvider() {
        @Override
        public UserInfoProvider.UserInfo getUserInfo(String account) {
            // On a cache miss it starts a remote fetch without a callback and still returns null
            // for this call; later calls can find the user once the fetch has filled the cache.
            UserInfoProvider.UserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
            if (user == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
            }

            return user;
        }

        @Override
        public int getDefaultIconResId() {
            return R.drawable.avatar_def;
        }

        @Override
        public Bitmap getTeamIcon(String teamId) {
            // Uses the team icon only when the team is cached and its bitmap is already in the
            // image cache. Otherwise it uses the nim_avatar_group drawable, and returns null if
            // that drawable is not a BitmapDrawable.
            Team team = TeamDataCache.getInstance().getTeamById(teamId);
            if (team != null) {
                Bitmap icon = ImageLoaderKit.getNotificationBitmapFromCache(team.getIcon());
                if (icon != null) {
                    return icon;
                }
            }
            Drawable drawable = getResources().getDrawable(R.drawable.nim_avatar_group);
            return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(String account) {
            // 只从缓存里取头像，避免读取本地头像太慢而阻塞消息通知的显示
            UserInfoProvider.UserInfo user = getUserInfo(account);
            // Unlike the comment above, getUserInfo can still start a remote fetch on a miss; the
            // avatar itself is taken only from the image cache.
            return (user != null) ? ImageLoaderKit.getNotificationBitmapFromCache(user.getAvatar()) : null;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            String nick = null;
            if (sessionType == SessionTypeEnum.P2P) {
                nick = NimUserInfoCache.getInstance().getAlias(account);
            } else if (sessionType == SessionTypeEnum.Team) {
                nick = TeamDataCache.getInstance().getTeamNick(sessionId, account);
                if (TextUtils.isEmpty(nick)) {
                    nick = NimUserInfoCache.getInstance().getAlias(account);
                }
            }
            // 返回null，交给sdk处理
            if (TextUtils.isEmpty(nick)) {
                return null;
            }

            return nick;
        }
    };

    /**
     * 联系人相关
     */

    private ContactProvider contactProvider = new ContactProvider() {
        @Override
        public List<UserInfoProvider.UserInfo> getUserInfoOfMyFriends() {
            List<NimUserInfo> nimUsers = NimUserInfoCache.getInstance().getAllUsersOfMyFriend();
            List<UserInfoProvider.UserInfo> users = new ArrayList<UserInfoProvider.UserInfo>(nimUsers.size());
            if (!nimUsers.isEmpty()) {
                users.addAll(nimUsers);
            }

            return users;
        }

        @Override
        public int getMyFriendsCount() {
            return FriendDataCache.getInstance().getMyFriendCounts();
        }

        @Override
        public String getUserDisplayName(String account) {
            return NimUserInfoCache.getInstance().getUserDisplayName(account);
        }
    };

    /**
     * Registers the two providers and a location provider with the UI kit, then sets up session
     * screens; onCreate calls this only in the main process.
     */
    public void initUIKit() {
        // 初始化，需要传入用户信息提供者
        NimUIKit.init(this, infoProvider, contactProvider);
        // 设置地理位置提供者
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());
        // 会话窗口的定制初始化。
        SessionHelper.init();
    }

    private MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }
    };

    private void registerIMMessageFilter() {
        // The filter reads UserPreferences.getMsgIgnore on every message, so changing that
        // preference applies without registering again.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Only messages with an attachment can be ignored, and only while the preference
                // is on. A team update is dropped when any updated field is ICON: a change to ICON
                // and NAME is dropped, a change to NAME alone is kept. All AV chat attachments are
                // dropped.
                if (UserPreferences.getMsgIgnore() && message.getAttachment() != null) {
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                        for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                            if (field.getKey() == TeamFieldEnum.ICON) {
                                return true;
                            }
                        }
                    } else if (message.getAttachment() instanceof AVChatAttachment) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
