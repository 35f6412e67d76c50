/*
 * Shows each media entry of one post as a thumbnail loaded from a local file, and on tap opens
 * ComplainsPhotoActivity with the whole post and the tapped index.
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

import java.io.File;
import java.util.List;

public class ComplainsLocalPhotoAdapter extends BaseRecyclerAdapter<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean> {
    /**
     * The post that owns these media; it is passed whole to the preview screen.
     */
    ComplainsLastestBean.ObjBean.DataListBean dataListBean;
    public ComplainsLocalPhotoAdapter(Context ctx, List<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean> list, ComplainsLastestBean.ObjBean.DataListBean item) {
        super(ctx, list);
        dataListBean = item;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.complains_photo;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean item) {
        ImageView view = (ImageView) holder.getView(R.id.complaisn_photo);
        // getOssPerfix is wrapped in a File, so each entry here must hold a local path.
        GlideUtils.displayImage(mContext, view, new File(item.getOssPerfix()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ComplainsPhotoActivity.class);
                // Putting the bean into the Intent requires it to be Serializable or Parcelable;
                // the tapped index is sent as "position".
                intent.putExtra("item", dataListBean);
                intent.putExtra("position", position);
                // mContext must be an Activity, because the transition call after startActivity
                // casts it.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.houtui_zoomin, R.anim.houtui_zoomout);
            }
        });
    }
}
