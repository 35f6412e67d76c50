/*
 * Shows a list of diary posts, each with publish time, text, like count and a photo grid whose
 * tapped image opens a photo viewer. The signed-in user's own posts also offer deletion: a
 * confirmed dialog stores the post in iinfo and asks CoupleManager to delete it, and delHandler
 * removes that post from the list and refreshes when the reply reports success.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.photo.ScanPhotoActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.Couple_DiaryInfo;
import com.zenleren.qinglv.view.HomeBindDialog;
import com.zenleren.qinglv.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CoupleDiaryAdapter
 * @Description: 心事列表
 */
public class CoupleDiaryAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Backing list for getCount, getItem and getView; setDiaryList replaces its contents.
     */
    private List<Couple_DiaryInfo> diary_list = new ArrayList<Couple_DiaryInfo>();

    private LayoutInflater inflater;

    public CoupleDiaryAdapter(Context ctx) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return diary_list.size();
    }

    /**
     * Replaces the contents but does not call notifyDataSetChanged, so the caller must do so
     * before the view shows the new rows.
     */
    public void setDiaryList(List<Couple_DiaryInfo> mlist) {
        diary_list.clear();
        diary_list.addAll(mlist);
    }

    @Override
    public Object getItem(int position) {
        return diary_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder reuse: child views are looked up once per inflated row and read back from its tag
        // afterwards.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.couple_diary_item, null);
            holder = new ViewHolder();
            holder.publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            holder.diary_title = (TextView) convertView.findViewById(R.id.tv_diary_title);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_delItem = (TextView) convertView.findViewById(R.id.tv_delItem);
            holder.good = (TextView) convertView.findViewById(R.id.tv_good);
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Couple_DiaryInfo info = diary_list.get(position);
        holder.publish_time.setText(info.createTime);
        // The title view shows the post content.
        holder.diary_title.setText(info.content);
        holder.good.setText(new StringBuilder().append(info.likeCount).toString());
        // A fresh ImageAdapter is built on each bind; the viewer launch below needs imageList to
        // be an ArrayList at runtime for the cast.
        holder.gridview.setAdapter(new ImageAdapter(ctx, info.imageList));
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ctx.startActivity(new Intent(ctx, ScanPhotoActivity.class).putExtra("index", arg2)
                        .putStringArrayListExtra("image_list", (ArrayList<String>) info.imageList));
            }
        });
        // Delete link only on posts by the signed-in user; other rows hide it and clear any
        // listener kept from reuse.
        if (info.memId == LoveApplication.getInstance().userInfo.id) {
            holder.tv_delItem.setVisibility(View.VISIBLE);
            holder.tv_delItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    HomeBindDialog dialog = new HomeBindDialog(ctx, "确认删除吗？", "确定", "删除",
                            new HomeBindDialog.HomeBindDialogCallBackDel() {
                                @Override
                                public void callBack() {
                                    // iinfo holds a single pending post, so a second confirmed
                                    // delete before the reply replaces the first.
                                    iinfo = info;
                                    CoupleManager.getInstance().deleteDiary(new StringBuilder(info.id + "").toString(),
                                            delHandler);
                                }
                            });

                    dialog.show();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参值
                    // 237 by 115 dp scaled by density, applied after show(); e.g. density 1.5
                    // gives 355 by 172 pixels, since the int cast truncates 355.5 and 172.5.
                    lp.width = (int) (237 * LoveApplication.getInstance().density);
                    lp.height = (int) (115 * LoveApplication.getInstance().density);
                    dialog.getWindow().setAttributes(lp);
                }
            });
        } else {
            holder.tv_delItem.setVisibility(View.GONE);
            holder.tv_delItem.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView publish_time;
        TextView diary_title;
        TextView comment;
        TextView good;
        TextView tv_delItem;
        NoScrollGridView gridview;
    }

    /**
     * Post awaiting the delete reply; cleared only after a successful delete.
     */
    Couple_DiaryInfo iinfo;

    // 删除心事
    private Handler delHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles only what 300: a flag of 1 from doInterfaceSuccess111 removes the first post
            // with the pending id, breaking at once so the for-each iterator is not used after the
            // removal, then refreshes. The progress dialog is closed for any message.
            int what = msg.what;
            Object object = msg.obj;
            switch (what) {
                case 300:
                    int good_flag = CoupleManager.getInstance().doInterfaceSuccess111(object);
                    if (good_flag == 1) { // 成功

                        if (iinfo != null) {
                            for (Couple_DiaryInfo temp : diary_list) {
                                if (temp.id == iinfo.id) {
                                    diary_list.remove(temp);
                                    break;
                                }
                            }
                            CoupleDiaryAdapter.this.notifyDataSetChanged();
                            iinfo = null;
                        }

                    }
                    break;
                default:
                    break;
            }
            CoupleManager.getInstance().closeProgressDialog();
        }
    };
}
