/*
 * Shows the photos of one hot-list post in a swipeable pager that opens at the tapped photo. The
 * post arrives in the intent extra "item" and the start index in "position", both set by
 * HomePhotoAdapter. initUi unpacks them and gives the post's media list to the pager adapter.
 */
package com.zenleren.qinglv.rx_activity.main.circle.hot;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

import java.util.List;

public class HomePhotoActivity extends BaseFragmentActivity {
    @AbIocView(id = R.id.complains_photo_vp)
    ViewPager complains_photo_vp;
    private HomeHotListBean.ObjBean.DataListBean item;
    private int position;
    private List<HomeHotListBean.ObjBean.DataListBean.SystemMediasBean> systemMedias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.photo_pager);
    }

    @Override
    public void initUi() {

        // Precondition: the launcher must put a serialized post under "item", or the
        // getSystemMediasBeen call below fails on null.
        item = (HomeHotListBean.ObjBean.DataListBean) getIntent().getSerializableExtra("item");
        // With no index passed, the pager starts on the first photo.
        position = getIntent().getIntExtra("position",0);
        systemMedias = item.getSystemMediasBeen();

        HomePhotoDetailAdapter photoDetailAdapter = new HomePhotoDetailAdapter(this, systemMedias, this);
        complains_photo_vp.setAdapter(photoDetailAdapter);
        // This is called after setAdapter, so the index refers to the media list that was just
        // loaded.
        complains_photo_vp.setCurrentItem(position);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void handleDefMessage(Message msg) {

    }
}
