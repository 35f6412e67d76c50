/*
 * Shows my place from LoveApplication.mLocation and the partner's province and city from
 * bindMemInfo. initData fills both, registers a receiver for LocationUtil's success broadcast that
 * redraws my place, then starts a LocationUtil; onDestroy unregisters the receiver and stops it.
 * The send button uploads through CoupleManager with type 1 and the partner id, and a reply of
 * what 300 on mHandler shows a toast. Sending is refused until a partner is bound and a city is
 * known.
 */
package com.zenleren.qinglv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.bean.login.BindMemInfo;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.Location;
import com.zenleren.qinglv.util.LocationUtil;

/**
 * 位置: where I am (a fresh fix is asked for on opening) and where my partner last was; my place
 * can be sent to the partner (uploadPos.open, type 1).
 */
public class LocationActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView tv_my_location, tv_lover_location;
    private LocationUtil mLocationUtil;

    /**
     * The receiver ignores the intent's contents and rereads the app-wide location.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMyLocation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_location);
    }

    @Override
    public void initUi() {
        setPageTitle("位置");
        tv_my_location = (TextView) findViewById(R.id.tv_my_location);
        tv_lover_location = (TextView) findViewById(R.id.tv_lover_location);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_send_location).setOnClickListener(this);
    }

    @Override
    public void initData() {
        showMyLocation();
        BindMemInfo lover = LoveApplication.getInstance().bindMemInfo;
        if (lover == null) {
            tv_lover_location.setText("还没有绑定另一半");
        } else {
            // A null or empty province or city counts as "", so "null" never shows; with both
            // empty the text becomes 未知.
            String place = (TextUtils.isEmpty(lover.prov) ? "" : lover.prov) + (TextUtils.isEmpty(lover.city) ? "" : lover.city);
            tv_lover_location.setText(lover.nickName + ": " + (place.length() == 0 ? "未知" : place));
        }
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(receiver, new IntentFilter(LocationUtil.ACTION_LOCATE_SUCESS));
        mLocationUtil = new LocationUtil(this);
        mLocationUtil.start();
    }

    private void showMyLocation() {
        Location loc = LoveApplication.getInstance().mLocation;
        // A location without a city counts as not yet located, the same test onClick uses before
        // sending.
        if (loc == null || TextUtils.isEmpty(loc.city)) {
            tv_my_location.setText("正在定位...");
        } else {
            tv_my_location.setText(TextUtils.isEmpty(loc.detail) ? loc.city : loc.detail);
        }
    }

    @Override
    public void onClick(View v) {
        BindMemInfo lover = LoveApplication.getInstance().bindMemInfo;
        Location loc = LoveApplication.getInstance().mLocation;
        if (lover == null) {
            displayToast("您还没有绑定对象!");
        } else if (loc == null || TextUtils.isEmpty(loc.city)) {
            displayToast("正在定位，请稍后");
        } else {
            // The partner id is turned into a string by appending "".
            CoupleManager.getInstance().uploadLocation(1, lover.id + "", mHandler);
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
        // Codes other than 300 are ignored here.
        if (msg.what == 300) {
            displayToast("位置已发送");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // mLocationUtil is only created in initData, hence the null check.
        if (mLocationUtil != null) {
            mLocationUtil.stop();
        }
    }
}
