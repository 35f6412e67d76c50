/*
 * Shows one post's media as swipeable pages: initUi takes the post bean from the "item" extra,
 * gives its system media list to PhotoDetailAdapter and opens the pager at the index in the
 * "position" extra.
 */
package com.zenleren.qinglv.activity.complains.circle;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.adapter.complains.PhotoDetailAdapter;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;

import java.util.List;

public class ComplainsPhotoActivity extends BaseFragmentActivity{
    private ComplainsLastestBean.ObjBean.DataListBean item;
    private int position;
    private List<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean> systemMedias;
    @AbIocView(id = R.id.complains_photo_vp)
    ViewPager complains_photo_vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.photo_pager);
    }

    @Override
    public void initUi() {
        // The "item" extra is required, since without it getSystemMedias throws
        // NullPointerException; a missing "position" opens the first page.
        item = (ComplainsLastestBean.ObjBean.DataListBean) getIntent().getSerializableExtra("item");
        position = getIntent().getIntExtra("position",0);
        systemMedias = item.getSystemMedias();
        PhotoDetailAdapter photoDetailAdapter=new PhotoDetailAdapter(this,systemMedias,this);
        complains_photo_vp.setAdapter(photoDetailAdapter);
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
