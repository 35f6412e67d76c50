/*
 * Shows the photos attached to one feed entry as grid cells. Each cell loads a styled thumbnail
 * with Glide. Tapping a cell opens ComplainsPhotoActivity with the whole entry and the tapped
 * index. When the adapter holds exactly four items, every cell uses a separate layout.
 */
package com.zenleren.qinglv.adapter.complains;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.complains.circle.ComplainsPhotoActivity;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;

import java.util.List;

/**
 * 拉取的图片集合
 */

public class ComplainsPhotoAdapter extends BaseRecyclerAdapter<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean> {

    /**
     * Parent feed entry of these media items; it is handed whole to the viewer instead of the
     * single tapped item.
     */
    ComplainsLastestBean.ObjBean.DataListBean dataListBean;

    public ComplainsPhotoAdapter(Context context, List<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean> list, ComplainsLastestBean.ObjBean.DataListBean dataListBean) {
        super(context, list);
        this.dataListBean = dataListBean;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The layout depends on the whole list size, not on viewType: 4 photos give
        // complains_photo_four, while 3 or 5 give complains_photo. This pairs with the two-column
        // grid that ComplainsRecentFrgAdapter sets up for four photos.
        return getItemCount() == 4 ? R.layout.complains_photo_four : R.layout.complains_photo;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean object) {
        ImageView sinimg = (ImageView) holder.getView(R.id.complaisn_photo);
        // Appends an OSS image-processing style query to the stored prefix, so the server returns
        // the list-style rendition instead of the full file.
        GlideUtils.displayImage(this.mContext, sinimg, object.getOssPerfix() + "?x-oss-process=style/diaryList_style");
        sinimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击事件
                 */
                Intent intent = new Intent(mContext, ComplainsPhotoActivity.class);
                intent.putExtra("item", dataListBean);
                // The bind-time position, captured as final, gives the viewer the index of the
                // tapped photo within the entry's media list.
                intent.putExtra("position", position);
                // mContext is cast to Activity on the next line for the transition, so this
                // adapter must be created with an Activity context or the tap throws
                // ClassCastException.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.houtui_zoomin, R.anim.houtui_zoomout);
            }
        });
    }
}
