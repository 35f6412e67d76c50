/*
 * Recycler adapter over a list of maps that inflates one circle-module row per entry. Binding
 * looks up the image view but sets nothing from the map.
 */
package com.zenleren.qinglv.rx_activity.main.circle.module_old;

import android.content.Context;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;

import java.util.List;
import java.util.Map;

public class ModuleAdapter extends BaseRecyclerAdapter<Map> {

    public ModuleAdapter(Context context, List<Map> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses this one layout, whatever the view type.
        return R.layout.fragment_module_circle_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Map item) {
        holder.getImageView(R.id.module_item_img);

    }
}
