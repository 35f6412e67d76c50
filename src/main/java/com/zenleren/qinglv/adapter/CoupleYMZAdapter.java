/*
 * Backs a list of couple rows, each showing a zone name and two round avatars that start as
 * default boy and girl drawings and are swapped for downloaded heads through ImageManager. Each
 * avatar ImageView is tagged with its image URL so the asynchronous callback can find it again
 * under the list's parent view; a view recycled for another URL no longer matches and is left
 * alone. Items are appended by setSheList and emptied, without a refresh, by clearList.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.manager.ImageManager;
import com.zenleren.qinglv.model.MemberBindInfo;
import com.zenleren.qinglv.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CoupleYMZAdapter extends BaseAdapter {

	private Context ctx;
	private LayoutInflater inflater;
	private List<MemberBindInfo> diary_list = new ArrayList<MemberBindInfo>();
	
	public CoupleYMZAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() {//返回被适配的数据条数
		return diary_list.size();
	}
	
	public void setSheList(List<MemberBindInfo> mlist){
		diary_list.addAll(mlist);
		this.notifyDataSetChanged();
	}
	
	public void clearList() {
		diary_list.clear();
	}

	@Override
	public Object getItem(int position) {//获取数据集合中指定索引的数据item
		return diary_list.get(position);
	}

	@Override
	public long getItemId(int position) {//获取指定行对应的Id
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {//将xml文件转换为View组件
		// Kept final so the anonymous callbacks can search the list's parent for the tagged view
		// once a download finishes.
		final ViewGroup mparent = parent;
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.couple_7zui8sheymz_item, null);
			holder = new ViewHolder();
			holder.zone_name = (TextView) convertView.findViewById(R.id.zone_name);
			holder.topLine = (TextView) convertView.findViewById(R.id.topLine);
			holder.boyImg = (ImageView) convertView.findViewById(R.id.boyImg);
			holder.girlImg = (ImageView) convertView.findViewById(R.id.girlImg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MemberBindInfo info = diary_list.get(position);
		
		// Hides the divider above the first row only.
		if(position == 0){
			holder.topLine.setVisibility(View.GONE);
		}else{
			holder.topLine.setVisibility(View.VISIBLE);
		}
		
		holder.zone_name.setText(info.zoneName);
		// Defaults and null tags are set before any load so a recycled row never shows, or is
		// matched by, the previous row's avatar or URL.
		holder.boyImg.setImageResource(R.drawable.boy_head);
		holder.girlImg.setImageResource(R.drawable.girl_head);
		holder.boyImg.setTag(null);
		holder.girlImg.setTag(null);
		if(info.bindMemHead!=null && (!info.bindMemHead.equals(""))){
			holder.boyImg.setTag(info.bindMemHead);
			try {
				// Returns a cached or disk bitmap at once, or null while a download runs; in the
				// null case the callback later paints whichever view is still tagged with this
				// URL.
				Bitmap temp = ImageManager.getInstance().getBitmap(info.bindMemHead, new ImageManager.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						ImageView img = (ImageView) mparent.findViewWithTag(imageUrl);
						if (img != null) {
							img.setImageBitmap(Util.toRoundBitmap(bitmap));
						}
					}
				});
				if (temp != null) {
					holder.boyImg.setImageBitmap(Util.toRoundBitmap(temp));
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		// Same steps as the boy avatar, with the rounding inside the callback also guarded against
		// out-of-memory.
		if(info!=null&&info.memHead!=null&&!info.memHead.equals("")){
			holder.girlImg.setTag(info.memHead);
			try {
				Bitmap temp = ImageManager.getInstance().getBitmap(info.memHead, new ImageManager.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						ImageView img = (ImageView) mparent.findViewWithTag(imageUrl);
						if (img != null) {
							try {
								img.setImageBitmap(Util.toRoundBitmap(bitmap));
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
						}
					}
				});
				if (temp != null) {
					holder.girlImg.setImageBitmap(Util.toRoundBitmap(temp));
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	static class ViewHolder{
		TextView zone_name;
		TextView topLine;
		ImageView boyImg;
		ImageView girlImg;
	}
}
