/*
 * Runs the couple home screen once the user is logged in: it draws both partners' avatars,
 * awake/asleep icons, the day count since binding and a custom background from the global
 * LoveApplication state, and sends taps on the menu entries to other screens or web pages. initUi
 * registers the bind receiver and asks for the pop-up ad. initData refreshes the views, registers
 * a second receiver and fires user and ad requests. onDestroyView unregisters whichever receivers
 * are flagged as registered. Requests are given mHandler, and handleDefMessage switches on codes
 * 1175, 1176 and 1106, which carry the background upload and the pop-up ad.
 */
package com.zenleren.qinglv.rx_activity.main.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.zenleren.qinglv.Constant
import com.zenleren.qinglv.LoveApplication
import com.zenleren.qinglv.R
import com.zenleren.qinglv.activity.BaseActivity
import com.zenleren.qinglv.activity.BaseFragment
import com.zenleren.qinglv.activity.BaseFragmentActivity
import com.zenleren.qinglv.activity.BindLoveActivity
import com.zenleren.qinglv.activity.ji_nian_ri.MarkDayMainActivity
import com.zenleren.qinglv.activity.lian_ai_ji.LianAijiMainActivity
import com.zenleren.qinglv.activity.main.ActivityUtils
import com.zenleren.qinglv.activity.main.FaXianActivity
import com.zenleren.qinglv.activity.main.UserAlbumActivity
import com.zenleren.qinglv.activity.webview.WebViewActivity
import com.zenleren.qinglv.activity.yue_hui_ba.YuehuiMainFragment
import com.zenleren.qinglv.bean.home.HomePopBean
import com.zenleren.qinglv.helper.StoreLoginHelper
import com.zenleren.qinglv.model.JPushAction
import com.zenleren.qinglv.request_new.home.QueryHomePopRequest
import com.zenleren.qinglv.request_new.home.UpLoadHomeImgRequest
import com.zenleren.qinglv.request_new.push.PushNewRequest
import com.zenleren.qinglv.request_new.start.GetNormalAdsReq
import com.zenleren.qinglv.request_new.userinfo.GetUserInfoRequest
import com.zenleren.qinglv.rx_activity.bind_phone.BindPhoneActivity
import com.zenleren.qinglv.rx_activity.httpUtil.oss.OssUtils
import com.zenleren.qinglv.rx_activity.main.LoginUtil
import com.zenleren.qinglv.rx_activity.main.circle.module_old.love_circle.LoveCircleMainActivity
import com.zenleren.qinglv.util.CalendarUtilClass
import com.zenleren.qinglv.util.SharePreUtils
import com.zenleren.qinglv.util.StringTools
import com.zenleren.qinglv.util.ToastUtil
import com.zenleren.qinglv.view.dialog.DialogBase
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils
import com.zenleren.qinglv.view.picselect.SelectPicPopupWindow
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import rx.Subscriber

class HomeFrg : BaseFragment(), View.OnClickListener {

    // The views of home_page_frg, looked up in the fragment's view on each use.
    private fun <T : View> v(id: Int): T = mRootView.findViewById<T>(id)!!
    /**
     * Each getter runs a fresh findViewById, so these only work while mRootView holds the inflated
     * layout. An id missing from it throws NullPointerException through the !!.
     */
    private val iv_self get() = v<ImageView>(R.id.iv_self)
    private val iv_qinglv get() = v<ImageView>(R.id.iv_qinglv)
    private val iv_weather_girl get() = v<ImageView>(R.id.iv_weather_girl)
    private val iv_weather_boy get() = v<ImageView>(R.id.iv_weather_boy)
    private val home_page_bg get() = v<ImageView>(R.id.home_page_bg)
    private val tv_love_days get() = v<TextView>(R.id.tv_love_days)
    private val tv_change_bg get() = v<View>(R.id.tv_change_bg)
    private val layout_ji_nian_ri get() = v<View>(R.id.layout_ji_nian_ri)
    private val home_zxb get() = v<View>(R.id.home_zxb)
    private val home_jnr get() = v<View>(R.id.home_jnr)
    private val home_btn_fx get() = v<View>(R.id.home_btn_fx)
    private val home_btn_bx get() = v<View>(R.id.home_btn_bx)
    private val home_laj get() = v<View>(R.id.home_laj)
    private val home_yhb get() = v<View>(R.id.home_yhb)
    private val home_btn_520 get() = v<View>(R.id.home_btn_520)
    private val home_xy get() = v<View>(R.id.home_xy)
    private val home_aqzb get() = v<View>(R.id.home_aqzb)
    private val home_gd get() = v<View>(R.id.home_gd)

    /**
     * Kept as a field so onActivityResult can pass picker and crop results back to the same window
     * that showed them.
     */
    private var spp: SelectPicPopupWindow? = null
    /**
     * Set by initBindBroadCast, so onDestroyView only unregisters broadcastReceiver if it was
     * actually registered.
     */
    private var bindReceiverOn = false
    /**
     * Set by initData and cleared again in onDestroyView, so receiver is unregistered at most
     * once.
     */
    private var receiverOn = false
    /**
     * Registered against mContext in initData. On the bind-info-change action it redraws the day
     * count and avatars with flag "2", which leaves the background untouched.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.demo.couple.bindinfo.change" == action) {
                refreshView("2")
            }
        }
    }

    /**
     * Updates only the sleep icons. The partner icon is the moon when awake is 0 and the sun
     * otherwise; the user's own icon is the sun for any non-zero awake. With no bound partner it
     * shows the bind placeholder and hides the partner icon.
     */
    fun refreshMemberInfo() {
        if (LoginUtil.isUserLogin()) {
            //更换情侣睡觉状态
            if (LoveApplication.getInstance().bindMemInfo != null) {
                iv_weather_girl.visibility = View.VISIBLE
                iv_weather_girl.setImageResource(if (LoveApplication.getInstance().bindMemInfo.awake == 0) R.drawable.moon_icon else R.drawable.sun_icon)
            } else {
                iv_qinglv.setImageResource(R.drawable.bind_another_bg)
                iv_qinglv.setOnClickListener(this)
                iv_weather_girl.visibility = View.GONE
            }

            //更换自己睡眠状态
            if (LoveApplication.getInstance().userInfo != null) {
                iv_weather_boy.setImageResource(if (LoveApplication.getInstance().userInfo.awake != 0) R.drawable.sun_icon else R.drawable.moon_icon)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Toggles the user's own sleep state, but only when logged in with both a partner and
            // user info present.
            R.id.iv_self -> {
                if (LoginUtil.isUserLogin() && LoveApplication.getInstance().bindMemInfo != null && LoveApplication.getInstance().userInfo != null) {
                    val tip: String
                    // The tip and the push action below are both chosen from awake before it is
                    // flipped. For example, awake 1 gives the sleep tip and SLEEP, then awake
                    // becomes 0.
                    if (LoveApplication.getInstance().userInfo.awake == 1)
                        tip = "亲爱的我睡觉了..."
                     else
                        tip = "亲爱的我醒了。"


                    val action: Int
                    if (LoveApplication.getInstance().userInfo.awake == 1)
                        action = JPushAction.SLEEP.value
                    else
                        action = JPushAction.NOSLEEP.value
                    val userInfo = LoveApplication.getInstance().userInfo
                    // The flip is saved through StoreLoginHelper before the dialog appears, so
                    // pressing cancel keeps the new state and only skips the push.
                    if (LoveApplication.getInstance().userInfo.awake == 1) {
                        mContext.onEvent("IAmSleep")
                        userInfo.awake = 0
                        StoreLoginHelper.writeuserinfo(userInfo)
                    } else {
                        userInfo.awake = 1
                        StoreLoginHelper.writeuserinfo(userInfo)
                        mContext.onEvent("IAmWake")
                    }
                    DialogBase(mContext)
                            .defSetContentTxt(tip)
                            .defSetCancelBtn("取消", null)
                            .defSetConfirmBtn("发送", DialogBase.OnButtonClickListener {

                                // Pushes the tip to the partner's id, turned into a string by
                                // concatenation. refreshView("1") then redraws everything,
                                // including the stored background.
                                PushNewRequest(mHandler).sendRequest(tip, "" + LoveApplication.getInstance().bindMemInfo.id, action)
                                //发送

                                refreshView("1")
                            })
                            .show()
                }
            }

            // Without a partner this starts binding. A user with a phone number goes straight to
            // BindLoveActivity; anyone else binds a phone first. With a partner it offers to send
            // a GET_UP wake-up push.
            R.id.iv_qinglv -> {
                if (LoginUtil.isUserLogin()) {
                    if (LoveApplication.getInstance().bindMemInfo == null) {
                        val bindPhone = LoveApplication.getInstance().userInfo.phone
                        // trim { it <= ' ' } removes spaces and control characters, so a phone of
                        // "  " counts as empty and leads to phone binding.
                        if (bindPhone != null && bindPhone.trim { it <= ' ' }.length != 0) {
                            startActivity(Intent(activity, BindLoveActivity::class.java))
                        } else {
                            BaseActivity.setFromWhere("绑定手机号", "邀请")
                            val intent = Intent(activity, BindPhoneActivity::class.java)
                            startActivity(intent)
                        }
                    } else {
                        DialogBase(mContext)
                                .defSetContentTxt("发起闹钟")
                                .defSetCancelBtn("取消", null)
                                .defSetConfirmBtn("叫醒", DialogBase.OnButtonClickListener {

                                    PushNewRequest(mHandler).sendRequest("发起闹钟", "" + LoveApplication.getInstance().bindMemInfo.id, JPushAction.GET_UP.value)

                                    mContext.onEvent("wakeUp")
                                })
                                .show()
                    }
                }
            }

            // Opens a 750x750 crop picker. The callback gets the cropped path, or an empty path
            // when the user picks the default background.
            R.id.tv_change_bg -> {
                if (LoginUtil.isUserLogin(activity)) {
                    BaseActivity.setFromWhere("更换背景", "首页按钮")
                    spp = SelectPicPopupWindow(mContext as Activity?, this)
                    spp!!.setDefaultVisialbe(0)
                    spp!!.showCropSelect(mRootView, 750, 750) { path ->
                        if (!StringTools.isEmp(path)) {
                            // Code 1175 hands the local path to handleDefMessage, which uploads
                            // it. The local file is shown at once without waiting for the upload.
                            var msg = mHandler.obtainMessage()
                            msg.obj = path
                            msg.what = 1175
                            mHandler.sendMessage(msg)


                            val fileUri: String
                            fileUri = if (!path.startsWith("file://"))
                                "file://" + path else path
                            GlideUtils.displayImage(activity, home_page_bg, fileUri)
                        } else {
                            // An empty path resets to the bundled background, clears homeImg
                            // locally and sends an empty image to the server.
                            home_page_bg.setImageResource(R.drawable.home_page_bg)

                            LoveApplication.getInstance().userInfo.homeImg = ""
                            StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().userInfo)
                            mContext.onEvent("chagneBackgroud")
                            UpLoadHomeImgRequest(mHandler).sendRequest("")
                            StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().userInfo)
                        }
                    }
                }
            }
            R.id.home_zxb -> {
                if (LoginUtil.isUserLogin(activity)) {
                    BaseActivity.setFromWhere("进入照相簿", "首页菜单")
                    val intent = Intent(activity, UserAlbumActivity::class.java)
                    startActivity(intent)
                }
            }
            // Anniversaries need a bound partner; without one a random hint is toasted and no
            // screen opens.
            R.id.home_jnr -> {
                if (LoginUtil.isUserLogin(activity)) {
                    BaseActivity.setFromWhere("进入纪念日", "首页")
                    if (LoveApplication.getInstance().bindMemInfo == null) {
                        val msgs = arrayOf("您还没有绑定对象!", "绑定另一伴才能开启纪念日哦!")
                        // nextInt(2) gives 0 or 1, which matches the two messages. The bound and
                        // the array size must change together.
                        ToastUtil.showShortToast(msgs[Random().nextInt(2)])
                        return
                    }
                    startActivity(Intent(activity, MarkDayMainActivity::class.java))
                }
            }

            R.id.home_laj -> {
                if (LoginUtil.isUserLogin(activity)) {
                    BaseActivity.setFromWhere("进入恋爱记", "首页")
                    startActivity(Intent(activity, LianAijiMainActivity::class.java))
                }
            }
            R.id.home_yhb -> {
                if (LoginUtil.isUserLogin(activity)) {
                    if (LoveApplication.getInstance().bindMemInfo == null) {
                        val msgs = arrayOf("您还没有绑定对象!", "绑定另一伴才能约会哦!", "邀请你的Ta一起约会吧")
                        // nextInt(3) picks one of the three hints. Keep the bound equal to the
                        // array size.
                        ToastUtil.showShortToast(msgs[Random().nextInt(3)])
                        return
                    }

                    startActivity(Intent(activity, YuehuiMainFragment::class.java))
                }

            }
            R.id.home_btn_fx -> {
                // The source is recorded before the login check, so it is set even when the login
                // check fails.
                BaseActivity.setFromWhere("进入发现", "首页菜单")
                if (LoginUtil.isUserLogin(activity)) {
                    startActivity(Intent(activity, FaXianActivity::class.java))
                }
            }
            // Needs a host of type BaseFragmentActivity for startWebActivity. The page URL is
            // Constant.HOME_520 followed by the user id and "/device/2".
            R.id.home_btn_520 -> {
                if (LoginUtil.isUserLogin(activity) && activity is BaseFragmentActivity) {
                    BaseActivity.setFromWhere("进入520", "首页菜单")
                    (activity as BaseFragmentActivity).startWebActivity(Constant.HOME_520 + LoveApplication.getInstance().userInfo.id.toString() + "/device/2", "商品")
                }
            }
            R.id.home_aqzb -> {
                if (LoginUtil.isUserLogin(activity)) {
                    val aqzbIntent = Intent(activity, WebViewActivity::class.java)
                    // Builds the query by hand, appending phone, user id and session id. memberId
                    // is added only when a partner is bound.
                    val st = StringBuilder()
                    st.append("https://w.loveplan.example/sdkLoverPlan/index.html?biz_source=dear")
                    st.append("&phone=").append(LoveApplication.getInstance().userInfo.phone)
                    st.append("&biz_user_id=").append(LoveApplication.getInstance().userInfo.id)
                    if (LoveApplication.getInstance().bindMemInfo != null) {
                        st.append("&memberId=").append(LoveApplication.getInstance().userInfo.id)
                    }
                    st.append("&appSessionId=").append(LoveApplication.getInstance().userInfo.appSessionId)
                    aqzbIntent.putExtra("url", st.toString())
                    aqzbIntent.putExtra("title", "爱情占卜")
                    startActivity(aqzbIntent)
                }
            }
        }
    }

    /**
     * Flag "1" also reloads the stored background through invalidateHeadView; any other flag only
     * redraws the day count, avatars and icons.
     */
    fun refreshView(flag: String) {
        if (LoginUtil.isUserLogin()) {
            initLoveTime()
            invalidateHeadView(flag)
        }
    }

    /**
     * 注册广播接收者，当用户信息发生改变时通知首页更新头像数
     */
    fun initBindBroadCast() {
        // Registered on the host activity rather than mContext, so onDestroyView unregisters it
        // from the activity as well.
        if (LoginUtil.isUserLogin()) {
            val iFilter = IntentFilter()
            iFilter.addAction("bindPhoneSuccess")
            iFilter.addAction("bindUserSuccess")
            activity.registerReceiver(broadcastReceiver, iFilter)
            bindReceiverOn = true
        }
    }

    /**
     * 是否显示背景  0 是不显示  1是显示
     *
     * @param flag
     */
    private fun invalidateHeadView(flag: String) {
        if (LoginUtil.isUserLogin()) {
            // With a partner it loads the partner's avatar and sleep icon. Without one it shows
            // the bind placeholder, makes it clickable and hides the partner's icon.
            if (LoveApplication.getInstance().bindMemInfo != null) {

                //更换情侣头像
                GlideUtils.displayImage(mContext, iv_qinglv, LoveApplication.getInstance().bindMemInfo.head)
                //更换情侣睡觉状态
                iv_weather_girl.visibility = View.VISIBLE
                iv_weather_girl.setImageResource(if (LoveApplication.getInstance().bindMemInfo.awake == 0) R.drawable.moon_icon else R.drawable.sun_icon)
            } else {
                iv_qinglv.setImageResource(R.drawable.bind_another_bg)
                iv_qinglv.setOnClickListener(this)
                iv_weather_girl.visibility = View.GONE
            }

            //更换自己头像
            if (LoveApplication.getInstance().userInfo != null) {

                // The background comes from the saved homeImg only for flag "1", and only when
                // that value is not empty.
                if ("1" == flag) {
                    val bgPath = LoveApplication.getInstance().userInfo.homeImg
                    if (!StringTools.isEmp(bgPath))
                        GlideUtils.displayImage(activity, home_page_bg, bgPath)
                }

                // An empty city is filled from the last known location. If that is null too, it
                // becomes "", so later readers always get a non-null string.
                if (StringTools.isEmp(LoveApplication.getInstance().userInfo.city)) {
                    LoveApplication.getInstance().userInfo.city = LoveApplication.getInstance().mLocation.city
                }
                if (LoveApplication.getInstance().userInfo.city == null)
                    LoveApplication.getInstance().userInfo.city = ""
                GlideUtils.displayImage(activity, iv_self, LoveApplication.getInstance().userInfo.head)

                //更换自己睡眠状态
                iv_weather_boy.setImageResource(if (LoveApplication.getInstance().userInfo.awake != 0) R.drawable.sun_icon else R.drawable.moon_icon)

            }

        }
    }

    /**
     * Only RESULT_OK results reach the picker, so a cancelled camera or crop never calls the
     * showCropSelect callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (spp != null)
                spp!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * After a phone is bound it replays a tap on the partner avatar, which now goes on to
     * BindLoveActivity while still unbound. After a user bind it redraws the avatars without
     * touching the background.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("bindPhoneSuccess" == intent.action) {
                onClick(iv_qinglv)
            } else if ("bindUserSuccess" == intent.action) {
                invalidateHeadView("2")
            }
        }
    }

    override fun handleDefMessage(msg: Message) {

        when (msg.what) {
            // Starts the upload of the local file behind a loading view. Each emitted image path
            // is sent to the server with UpLoadHomeImgRequest.
            1175 -> {
                val path = msg.obj as String
                displayInnerLoadView("正在上传数据中")

                OssUtils.upLoadImg(path).subscribe(object : Subscriber<String>() {
                    override fun onCompleted() {

                    }

                    // An upload error shows its message and removes the loading view. On success
                    // the view stays until code 1176 arrives.
                    override fun onError(throwable: Throwable) {
                        ToastUtil.showShortToast(throwable.message)
                        hideInnerLoadView()
                    }

                    override fun onNext(imagePath: String) {
                        UpLoadHomeImgRequest(mHandler).sendRequest(imagePath)
                    }
                })
            }
            // obj is the saved image path. It is stored in the user info, persisted, and cached
            // through Glide so the next flag "1" refresh can load it.
            1176 -> {
                hideInnerLoadView()
                val path = msg.obj as String

                LoveApplication.getInstance().userInfo.homeImg = path
                StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().userInfo)
                GlideUtils.cacheImg(activity, path)
            }
            // obj must be a HomePopBean; it is shown as the ad pop-up.
            1106 -> querHomePop(msg.obj as HomePopBean)
            else -> {
            }
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.home_page_frg
    }

    /**
     * Runs only for a logged-in user: registers broadcastReceiver, then asks for the pop-up ad,
     * whose reply comes back as code 1106.
     */
    override fun initUi(view: View) {
        if (LoginUtil.isUserLogin()) {
            initBindBroadCast()
            getAdsImg()
        }
    }

    /**
     * Unregisters each receiver from the same object it was registered on: the activity for
     * broadcastReceiver, mContext for receiver.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (bindReceiverOn)
            activity.unregisterReceiver(broadcastReceiver)
        if (receiverOn) {
            mContext.unregisterReceiver(receiver)
            receiverOn = false
        }
    }

    /**
     * Shows "0" when there is no partner or the bind time is empty; otherwise it shows loveDays.
     */
    private fun initLoveTime() {
        if (LoginUtil.isUserLogin())
            if (LoveApplication.getInstance().bindMemInfo != null && !TextUtils.isEmpty(LoveApplication.getInstance().bindMemInfo.bindTime)) {
                tv_love_days.text = "" + loveDays
            } else {
                tv_love_days.text = "0"
            }
    }

    /**
     * Both dates go through the yyyy-MM-dd format, so today loses its time of day before the gap
     * is computed. A bindTime that fails to parse is logged and the count stays 0.
     */
    private val loveDays: Int
        get() {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val currentDate = sdf.format(Date())
            var day = 0
            try {
                //绑定时间
                val bindTime = sdf.parse(LoveApplication.getInstance().bindMemInfo.bindTime)
                day = CalendarUtilClass.getGapCount(bindTime, sdf.parse(currentDate))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return day
        }



    /**
     * Every listed view shares this fragment's onClick, which branches on the view id.
     */
    override fun initListener(view: View) {
        tv_change_bg.setOnClickListener(this)
        layout_ji_nian_ri.setOnClickListener(this)
        tv_love_days.setOnClickListener(this)
        iv_self.setOnClickListener(this)
        iv_qinglv.setOnClickListener(this)

        home_zxb.setOnClickListener(this)
        home_jnr.setOnClickListener(this)
        home_btn_fx.setOnClickListener(this)
        home_btn_bx.setOnClickListener(this)
        home_laj.setOnClickListener(this)
        home_yhb.setOnClickListener(this)

        home_btn_520.setOnClickListener(this)
        home_xy.setOnClickListener(this)
        home_aqzb.setOnClickListener(this)
        home_gd.setOnClickListener(this)
    }

    private fun getAdsImg() {
        // The reply arrives as code 1106 and leads to querHomePop.
        QueryHomePopRequest(mHandler).sendRequest()
    }

    /**
     * Shows a full-screen pop-up ad; -1 is MATCH_PARENT in both directions, and true makes it
     * focusable. Only the first entry of bean.obj is read, both for the image and for what a tap
     * does.
     */
    private fun querHomePop(bean: HomePopBean) {
        val adsView = LayoutInflater.from(activity).inflate(R.layout.home_ads_pop, null)
        val popupWindow = PopupWindow(adsView, -1, -1, true)
        val iv_close = adsView.findViewById<ImageView>(R.id.iv_close)!!
        val iv_ads = adsView.findViewById<ImageView>(R.id.iv_ads)!!
        GlideUtils.displayImage(activity, iv_ads, (bean.obj[0]).icon)
        iv_close.setOnClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        popupWindow.isOutsideTouchable = true
        // Anchored to the fragment's root view and centred on it. The close button only dismisses
        // a window that is still showing.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        iv_ads.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The entry's type picks the action: 1 switches a tab, 2 to 5 open the album,
                // anniversary, date and love-record screens, 6 opens the circle, and 7 and 8 open
                // web pages.
                if ((bean.obj[0]).type == "1") {
                    ActivityUtils.tabActivity.tabNeClick()
                } else if ((bean.obj[0]).type == "2") {
                    if (LoginUtil.isUserLogin(activity)) {
                        BaseActivity.setFromWhere("进入照相簿", "首页广告")
                        val intent = Intent(activity, UserAlbumActivity::class.java)
                        startActivity(intent)
                    }
                } else if ((bean.obj[0] as HomePopBean.ObjBean).type == "3") {
                    if (LoginUtil.isUserLogin(activity)) {
                        BaseActivity.setFromWhere("进入纪念日", "首页广告")
                        if (LoveApplication.getInstance().bindMemInfo == null) {
                            val msgs = arrayOf("您还没有绑定对象!", "绑定另一伴才能开启纪念日哦!")
                            ToastUtil.showShortToast(msgs[Random().nextInt(2)])
                            // This early return, like the one for type 4, skips the dismiss at the
                            // end, so the pop-up stays open after the hint toast.
                            return
                        }
                        startActivity(Intent(activity, MarkDayMainActivity::class.java))
                    }
                } else if ((bean.obj[0] as HomePopBean.ObjBean).type == "4") {
                    if (LoginUtil.isUserLogin(activity)) {
                        if (LoveApplication.getInstance().bindMemInfo == null) {
                            val msgs = arrayOf("您还没有绑定对象!", "绑定另一伴才能约会哦!", "邀请你的Ta一起约会吧")
                            ToastUtil.showShortToast(msgs[Random().nextInt(3)])
                            return
                        }
                        startActivity(Intent(activity, YuehuiMainFragment::class.java))
                    }
                } else if ((bean.obj[0] as HomePopBean.ObjBean).type == "5") {
                    if (LoginUtil.isUserLogin(activity)) {
                        BaseActivity.setFromWhere("进入恋爱记", "首页广告")
                        startActivity(Intent(activity, LianAijiMainActivity::class.java))
                    }
                } else if ((bean.obj[0] as HomePopBean.ObjBean).type == "6") {
                    // Type 6 is guarded by SharePreUtils.getUMLogin instead of LoginUtil.
                    if (SharePreUtils.getUMLogin()) {
                        startActivity(Intent(activity, LoveCircleMainActivity::class.java))
                    }
                } else if ((bean.obj[0] as HomePopBean.ObjBean).type == "7") {
                    var url = (bean.obj[0]as HomePopBean.ObjBean).url
                    if (LoginUtil.isUserLogin()) {
                        // Adds phone and memberId with ? or &, depending on whether the URL
                        // already has a query. For example, "a?x=1" becomes
                        // "a?x=1&phone=…&memberId=…".
                        if (url.contains("?")) {
                            url = url + "&phone=" + LoveApplication.getInstance().userInfo.phone + "&memberId=" + LoveApplication.getInstance().userInfo.id
                        } else {
                            url = url + "?phone=" + LoveApplication.getInstance().userInfo.phone + "&memberId=" + LoveApplication.getInstance().userInfo.id
                        }
                    }
                    ActivityUtils.tabActivity.startWebActivity(url, "亲爱的")
                } else if ((bean.obj[0] as HomePopBean.ObjBean).type == "8") {
                    // Builds path-style parameters: the URL plus "/userid/<id>/device/2". A
                    // logged-in user also gets "/phone/<phone>/memberId/<id>".
                    var url = (bean.obj[0]as HomePopBean.ObjBean).url + "/userid/" + LoveApplication.getInstance().userInfo.id
                    url += "/device/2"
                    if (LoginUtil.isUserLogin()) {
                        url = url + "/phone/" + LoveApplication.getInstance().userInfo.phone + "/memberId/" + LoveApplication.getInstance().userInfo.id
                    }
                    ActivityUtils.tabActivity.startWebActivity(url, "亲爱的")
                }
                // Runs after every type that did not return early, including an unknown type,
                // which only closes the pop-up.
                popupWindow.dismiss()
            }
        })
    }

    /**
     * Order matters here. refreshView("1") draws the avatars and background first, then the
     * receiver is registered and the ad and user-info requests go out. refreshMemberInfo runs last
     * so the sleep icons match the current flags.
     */
    override fun initData(view: View) {
        if (LoginUtil.isUserLogin()) {
            refreshView("1")
            initLoveTime()
            mContext.registerReceiver(receiver, IntentFilter("com.demo.couple.bindinfo.change"))
            receiverOn = true
            GetNormalAdsReq(mHandler).sendRequest()

            if (LoginUtil.isUserLogin()) {
                GetUserInfoRequest(mHandler).sendRequest()
            }

            GlideUtils.displayImage(activity, iv_self, LoveApplication.getInstance().userInfo.head)

            // This avatar comes from userInfo.bindMem, while the other methods read
            // LoveApplication's bindMemInfo.
            if (LoveApplication.getInstance().userInfo.bindMem != null) {
                GlideUtils.displayImage(activity, iv_qinglv, LoveApplication.getInstance().userInfo.bindMem.head)
            } else {
                iv_weather_girl.visibility = View.GONE
                iv_qinglv.setImageResource(R.drawable.bind_another_bg)
            }
            refreshMemberInfo()
        }
    }
}
