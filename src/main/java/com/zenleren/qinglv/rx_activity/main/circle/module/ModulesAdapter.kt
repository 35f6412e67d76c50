/*
 * Binds each module to a grid cell that shows its icon, its name and its formatted feed count.
 */
package com.zenleren.qinglv.rx_activity.main.circle.module

import android.content.Context
import android.widget.ImageView

import com.zenleren.qinglv.R
import com.zenleren.qinglv.bean.main.circle.modules.ModulesBean
import com.zenleren.qinglv.util.StringTools
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils

class ModulesAdapter(ctx: Context, list: List<ModulesBean.ModuleBean>) : BaseRecyclerAdapter<ModulesBean.ModuleBean>(ctx, list) {

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.fragment_module_circle_item
    }

    override fun bindData(holder: RecyclerViewHolder, position: Int, item: ModulesBean.ModuleBean) {
        // ModulesFragment.onItemClick casts this tag back to ModuleBean, so the tag must stay the
        // bound item or click handling breaks.
        holder.itemView.tag = item //itemView绑定data数据，在点击的时候返回
        val itemImg: ImageView = holder.getImageView(R.id.module_item_img)
        GlideUtils.displayImage(mContext, itemImg, item.icon)
        // Name and feed count both pass through StringTools.RegxString before they are shown.
        holder.setText(R.id.module_item_text, StringTools.RegxString(item.name))
        holder.setText(R.id.module_follow, StringTools.RegxString(item.feedSumFmt))
    }
}
