/*
 * Binds each media entry of a hot-list post to a thumbnail and opens HomePhotoActivity when one is
 * tapped. The adapter keeps the whole post so the viewer can page through all of its photos. The
 * tapped row index picks the viewer's starting page.
 */
package com.zenleren.qinglv.rx_activity.main.circle.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;

import java.util.List;

public class HomePhotoAdapter extends BaseRecyclerAdapter<HomeHotListBean.ObjBean.DataListBean.SystemMediasBean> {

    /**
     * The post whose media list this adapter shows; it is sent whole as the "item" extra.
     */
    HomeHotListBean.ObjBean.DataListBean dataListBean;

    public HomePhotoAdapter(Context context, List<HomeHotListBean.ObjBean.DataListBean.SystemMediasBean> list ,HomeHotListBean.ObjBean.DataListBean item) {
        super(context, list);
        this.dataListBean = item;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Exactly four photos get their own layout; any other count, for example three or five,
        // uses the default layout.
        return getItemCount() == 4?R.layout.complains_photo_four:R.layout.complains_photo;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final HomeHotListBean.ObjBean.DataListBean.SystemMediasBean item) {
        ImageView view = holder.getView(R.id.complaisn_photo);
        // Appends an OSS image-processing style query, so the image is fetched through that named
        // style.
        GlideUtils.displayImage(mContext,view,item.getOssPerfix()+"?x-oss-process=style/diaryList_style");
        view.setOnClickListener(new View.OnClickListener() {//跳转到点击图片预览

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, HomePhotoActivity.class);
                intent.putExtra("item",dataListBean);
                // The index into the media list, which HomePhotoActivity uses as its starting
                // pager page.
                intent.putExtra("position",position);
                // mContext must be an Activity, because the next line casts it to apply the zoom
                // transition.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.houtui_zoomin, R.anim.houtui_zoomout);
            }
        });
    }


}
