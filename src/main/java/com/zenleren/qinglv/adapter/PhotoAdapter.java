/*
 * Feeds a grid of up to eight photo cells from a list of path strings. While the list is below
 * that cap, one extra cell at the end asks the listener to add a photo. The list arrives through
 * setList and is held by reference, so a delete tap shortens the caller's own list before onDel
 * fires and the grid redraws. Each cell starts an asynchronous image load, and the shared listener
 * checks the view's tag so a bitmap that arrives after the cell has been rebound is not applied.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private static final String TAG = "PhotoAdapter";
    /**
     * Cap on grid cells; once the list reaches it, no add cell is shown.
     */
    public static final int MAX = 8;

    /**
     * Null until setList is called, so getCount and getView throw before then.
     */
    private List<String> publishList;
    private LayoutInflater inflater;
    private Context cx;

    private OnPhotoItemClickListener photoClickListener;

    public interface OnPhotoItemClickListener {
        void onAdd();

        void onDel(int position);
    }

    public PhotoAdapter(Context cx, OnPhotoItemClickListener photoClickListener) {

        this.cx = cx;
        this.photoClickListener = photoClickListener;
        inflater = LayoutInflater.from(cx);
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not redraw the grid.
     */
    public void setList(List<String> list) {
        this.publishList = list;
    }

    public int getCount() {
        // Adds one cell for the add button while below the cap: 3 paths give 4 cells, 8 give 8,
        // and 10 give 8, so the last two paths are not shown.
        return publishList.size() < MAX ? publishList.size() + 1 : MAX;
    }

    public Object getItem(int arg0) {
        return arg0;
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
        // The add cell is the one right after the last path, and it exists only below the cap.
        if ((publishList.size() < MAX) && position == publishList.size()) {
            // With an empty tag, a late load for a path this recycled view showed before fails the
            // listener's tag check, so the old photo is not applied to the add cell.
            holder.mIvBg.setTag("");
            ImageLoaderHelper.displayImage("", holder.mIvBg, R.drawable.add_photo);
            holder.mIvBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (photoClickListener != null) {
                        photoClickListener.onAdd();
                    }
                }
            });
            holder.iv_del.setVisibility(View.GONE);
            Log.d("", "wcz add_image position=" + position + " " + holder.mIvBg.toString());
        } else {
            String path = publishList.get((int) getItemId(position));
            holder.mIvBg.setTag(path);
            Log.d("", "wcz           position=" + position + " " + holder.mIvBg.toString());
            // Clears the add handler that a recycled add cell may still carry, so tapping a photo
            // does nothing.
            holder.mIvBg.setOnClickListener(null);
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time, before onDel runs, so the
                    // listener sees the shortened list; notifyDataSetChanged then rebinds every
                    // cell.
                    publishList.remove((int) getItemId(position));
                    if (photoClickListener != null) {
                        photoClickListener.onDel(position);
                    }
                    notifyDataSetChanged();
                }
            });
            if (path.startsWith("http")) {
                ImageLoaderHelper.displayImage(path, holder.mIvBg, R.drawable.add_photo);
                ImageLoaderHelper.displayImage(path, holder.mIvBg, listener);
            } else if (path.startsWith("file:")) {
                ImageLoaderHelper.displayImage(path, holder.mIvBg, listener);
            } else {
                ImageLoaderHelper.displayImage("file://" + path, holder.mIvBg, listener);
            }
        }
        return convertView;

    }

    static class ViewHolder {
        private ImageView mIvBg;
        private ImageView iv_del;
    }

    /**
     * A single listener shared by every cell; only the completion callback does any work.
     */
    ImageLoadingListener listener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // only apply the bitmap if the view still shows the same image
            String path = (String) view.getTag();
            if (path.equals(imageUri)) {
                ((ImageView) view).setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
