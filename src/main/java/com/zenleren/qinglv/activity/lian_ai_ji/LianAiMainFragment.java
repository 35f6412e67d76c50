/*
 * Shows the user's and the bound partner's avatars and nicknames, with a panel that one button
 * slides off to the right and brings back. initName reads both profiles from LoveApplication. It
 * runs once in initData and again each time the "com.demo.couple.bindinfo.change" broadcast
 * arrives, so the names follow binding changes. The receiver is registered in initData and
 * unregistered in onDestroy. Clicks are dispatched by view id in onClick.
 */
package com.zenleren.qinglv.activity.lian_ai_ji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.bean.login.BindMemInfo;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class LianAiMainFragment extends BaseFragment implements View.OnClickListener{

    private ImageView iv_expand, iv_self, iv_qinglv;
    private TextView tv_self_name, tv_qinglv_name;
    private LinearLayout layout_expand;
    /**
     * The panel's on-screen position, captured lazily on the first toggle and later used as the x
     * to slide back to.
     */
    private int[] layout_expand_loc;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The filter already limits delivery to this action; the check repeats it before
            // refreshing the names.
            if ("com.demo.couple.bindinfo.change".equals(action)) {
                initName();
            }
        }
    };

    public static LianAiMainFragment getInstance() {
        LianAiMainFragment frag = new LianAiMainFragment();
        return frag;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_lian_ai_ji;
    }

    @Override
    public void initUi(View view) {
        iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
        layout_expand = (LinearLayout) view.findViewById(R.id.layout_expand);
        iv_self = (ImageView) view.findViewById(R.id.iv_self);
        iv_qinglv = (ImageView) view.findViewById(R.id.iv_qinglv);
        tv_self_name = (TextView) view.findViewById(R.id.tv_self_name);
        tv_qinglv_name = (TextView) view.findViewById(R.id.tv_qinglv_name);
    }

    @Override
    public void initListener(View view) {
        iv_expand.setOnClickListener(this);
        view.findViewById(R.id.tv_add_text).setOnClickListener(this);
        view.findViewById(R.id.layout_me).setOnClickListener(this);
        view.findViewById(R.id.layout_lover).setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
        initName();
        mContext.registerReceiver(receiver, new IntentFilter("com.demo.couple.bindinfo.change"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_expand:
                // Captured only once, on the first click, while the panel is still in its starting
                // place. Later clicks reuse it instead of measuring a panel that may already be
                // off-screen.
                if (layout_expand_loc == null) {
                    layout_expand_loc = new int[2];
                    layout_expand.getLocationOnScreen(layout_expand_loc);
                }
                // The button's selected state records whether the panel is hidden. Selected slides
                // the panel to screenWidth and fades its alpha to 0; unselected moves it back to
                // the saved x with alpha 1.
                if (iv_expand.isSelected()) {
                    iv_expand.setSelected(false);
                    ViewPropertyAnimator.animate(layout_expand).x(layout_expand_loc[0]).alpha(1);
                } else {
                    iv_expand.setSelected(true);
                    ViewPropertyAnimator.animate(layout_expand).x(LoveApplication.getInstance().screenWidth).alpha(0);
                }
                break;
            case R.id.layout_lover:
                BindMemInfo bindMemInfo = LoveApplication.getInstance().bindMemInfo;
                break;
            case R.id.tv_add_text:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Pairs with the registration in initData.
            mContext.unregisterReceiver(receiver);
        }
    }

    private void initName() {
        if (LoveApplication.getInstance().bindMemInfo != null) {
            // A sex value of "1" picks boy_head and any other value picks girl_head as the
            // drawable passed with the partner's head image.
            ImageLoaderHelper.displayImage(LoveApplication.getInstance().bindMemInfo.head, iv_qinglv, LoveApplication.getInstance().bindMemInfo.sex.equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
            tv_qinglv_name.setText(LoveApplication.getInstance().bindMemInfo.nickName);
            iv_qinglv.setVisibility(View.VISIBLE);
            tv_qinglv_name.setVisibility(View.VISIBLE);
        } else {
            // With no bound partner, the partner's avatar and name are hidden, and they reappear
            // when a later broadcast finds one.
            iv_qinglv.setVisibility(View.GONE);
            tv_qinglv_name.setVisibility(View.GONE);
        }

        // When userInfo is null the user's own views are left unchanged rather than hidden.
        if (LoveApplication.getInstance().userInfo != null) {
            ImageLoaderHelper.displayImage(LoveApplication.getInstance().userInfo.head, iv_self, LoveApplication.getInstance().userInfo.sex.equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
            tv_self_name.setText(LoveApplication.getInstance().userInfo.nickName);
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
        }
    }

}
