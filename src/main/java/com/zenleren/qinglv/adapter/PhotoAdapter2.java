/*
 * Feeds the photo grid from a list this adapter owns, where an entry of "add_image" or an empty
 * string marks the add cell instead of a photo. addList copies the given paths and appends that
 * marker when fewer than nine entries result. setList swaps in a caller's list as it is, with no
 * marker added. A tap on a delete badge removes that entry, tells the listener its position and
 * redraws; a tap on the add cell calls onAdd.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter2 extends BaseAdapter {
    private static final String TAG = "PhotoAdapter";

    private List<String> publishList ;
    private LayoutInflater inflater;
    private Context cx;

    private OnPhotoItemClickListener photoClickListener;

    public interface OnPhotoItemClickListener {
        void onAdd();

        void onDel(int position);
    }

    public PhotoAdapter2(Context cx, OnPhotoItemClickListener photoClickListener) {

        publishList = new ArrayList<String>();
        this.cx = cx;
        this.photoClickListener = photoClickListener;
        inflater = LayoutInflater.from(cx);

    }

    /**
     * Replaces the contents rather than appending, and the caller's list is not kept. For example,
     * 8 paths become 9 entries with the marker last, while 9 paths stay at 9 entries with no add
     * cell.
     */
    public void addList(List<String> list) {
        publishList.clear();
        publishList.addAll(list);
        if (publishList.size() < 9) {
            publishList.add("add_image");
        }
        notifyDataSetChanged();
    }
    /**
     * The given list is used by reference and counted as it is, so it must already hold the marker
     * if an add cell is wanted.
     */
    public void setList(List<String> list){
        publishList = list;
        notifyDataSetChanged();
    }
    public int getCount() {
        // The count includes the marker entry, if there is one.
        return publishList.size();
    }

    public Object getItem(int arg0) {
        return publishList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.photo_gridview, null);
            holder.mIvBg = (ImageView) convertView.findViewById(R.id.addimg);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = publishList.get(position);
        // Any other string is treated as a photo path.
        if (!"".equals(path) && !"add_image".equals(path)) {
            Log.d("", "wcz           position=" + position);
            holder.mIvBg.setOnClickListener(null);
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removal never adds the marker back, so a list that had no add cell still has
                    // none after a delete until addList runs again.
                    publishList.remove(position);
                    if (photoClickListener != null) {
                        photoClickListener.onDel(position);
                    }
                    notifyDataSetChanged();
                }
            });
            if (path.startsWith("http")){
                ImageLoaderHelper.displayImage(path, holder.mIvBg, R.drawable.add_photo);
             }else if(path.startsWith("file:")){
                 ImageLoaderHelper.displayImage(path, holder.mIvBg, R.drawable.add_photo);
             }else {
                 ImageLoaderHelper.displayImage("file://" + path, holder.mIvBg, R.drawable.add_photo);
             }
        } else {
            holder.mIvBg.setImageResource(R.drawable.add_photo);
            holder.mIvBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (photoClickListener != null) {
                        photoClickListener.onAdd();
                    }
                }
            });
            holder.iv_del.setVisibility(View.GONE);
            Log.d("", "wcz add_image position=" + position);
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView mIvBg;
        private ImageView iv_del;
    }
}
