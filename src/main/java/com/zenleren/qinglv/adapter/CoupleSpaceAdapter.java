/*
 * Lists space entries, each row showing a publish time and a photo grid whose tapped image opens
 * ScanPhotoActivity at that index with the entry's image list. Entries accumulate through
 * setDiaryList and are removed only by ClearList or clearList, which do the same thing.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.photo.ScanPhotoActivity;
import com.zenleren.qinglv.model.Couple_SpaceInfo;
import com.zenleren.qinglv.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CoupleSpaceAdapter
 * @Description: 空间列表
 */
public class CoupleSpaceAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Backing list; setDiaryList appends to it rather than replacing it.
     */
    private List<Couple_SpaceInfo> space_list = new ArrayList<Couple_SpaceInfo>();

    private LayoutInflater inflater;

    public CoupleSpaceAdapter(Context ctx) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged; e.g. 5 entries plus
     * a page of 5 shows 10 once notified.
     */
    public void setDiaryList(List<Couple_SpaceInfo> mlist) {
        space_list.addAll(mlist);
    }

    public void ClearList() {
        space_list.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Couple_SpaceInfo> getCurrentList() {
        return space_list;
    }

    @Override
    public int getCount() {
        return space_list.size();
    }

    @Override
    public Object getItem(int position) {
        return space_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder reuse: the time view and grid are looked up once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.couple_space_item, null);
            holder = new ViewHolder();
            holder.publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Couple_SpaceInfo info = space_list.get(position);
        holder.publish_time.setText(info.publish_time);
        // The cast to ArrayList in the tap handler requires imageList to be an ArrayList at
        // runtime.
        holder.gridview.setAdapter(new ImageAdapter(ctx, info.imageList));
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ctx.startActivity(new Intent(ctx, ScanPhotoActivity.class).putExtra("index", arg2)
                        .putStringArrayListExtra("image_list", (ArrayList<String>) info.imageList));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView publish_time;
        NoScrollGridView gridview;
    }

    public void clearList() {
        space_list.clear();
    }
}
