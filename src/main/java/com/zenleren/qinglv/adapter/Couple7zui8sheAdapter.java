/*
 * Binds a feed of couple posts to list rows, each showing publish time, title, content, like and
 * comment counts, two head images, a zone name and a photo grid. Taps on a row open a detail
 * screen, a couple space screen or a photo viewer through Intents, and taps on the like or delete
 * controls send requests through CoupleManager. Those requests answer on the two Handlers, which
 * share the iinfo field with the click listeners: a listener stores the target post there, and the
 * Handler reads and clears it when a successful reply with what 300 arrives. A successful like is
 * announced by broadcast, while a successful delete removes the post from the adapter's own list
 * and refreshes it.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.CoupleSpaceActivity;
import com.zenleren.qinglv.activity.DiaryDetailActivity;
import com.zenleren.qinglv.activity.photo.ScanPhotoActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.ImageManager;
import com.zenleren.qinglv.model._7zui8sheInfo;
import com.zenleren.qinglv.view.HomeBindDialog;
import com.zenleren.qinglv.view.NoScrollGridView;
import com.zenleren.qinglv.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Couple7zui8sheAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Backing list that grows by appends; its contents decide getCount, getItem and the post bound
     * at each position.
     */
    private List<_7zui8sheInfo> diary_list = new ArrayList<_7zui8sheInfo>();

    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's lifetime; the value 3 turns off, for every row, the row tap that
     * opens the detail screen.
     */
    private int type;

    public Couple7zui8sheAdapter(Context ctx, int type) {
        this.ctx = ctx;
        this.type = type;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Returns the live backing list, not a copy, so a caller's changes to it reach the screen only
     * after notifyDataSetChanged.
     */
    public List<_7zui8sheInfo> getCurrentList() {
        return diary_list;
    }

    @Override
    public int getCount() {
        return diary_list.size();
    }

    /**
     * Appends rather than replaces, so a new page adds to what is shown; e.g. 10 rows plus a page
     * of 10 gives 20. Call clearList first to start over.
     */
    public void setSheList(List<_7zui8sheInfo> mlist) {
        diary_list.addAll(mlist);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the view keeps the old rows until setSheList, which
     * notifies, or notifyDataSetChanged runs.
     */
    public void clearList() {
        diary_list.clear();
    }

    @Override
    public Object getItem(int position) {
        return diary_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so this adapter offers no distinct item ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Holder reuse: a new row is inflated and its child views looked up once, and later
        // bindings read them back from the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.couple_7zui8she_item, null);
            holder = new ViewHolder();
            holder.publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            holder.diary_title = (TextView) convertView.findViewById(R.id.tv_diary_title);
            holder.topLine = (TextView) convertView.findViewById(R.id.topLine);
            holder.zone_name = (TextView) convertView.findViewById(R.id.zone_name);
            holder.diary_content = (TextView) convertView.findViewById(R.id.tv_diary_content);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_delItem = (TextView) convertView.findViewById(R.id.tv_delItem);
            holder.good = (TextView) convertView.findViewById(R.id.tv_good);
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            holder.boyImg = (ImageView) convertView.findViewById(R.id.boyImg);
            holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.girlImg = (ImageView) convertView.findViewById(R.id.girlImg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final _7zui8sheInfo info = diary_list.get(position);
        // The separator line above an item is hidden on the first row only.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        // When type is not 3, a row tap opens DiaryDetailActivity with the whole post and the zone
        // name, or an empty name when bindInfo is null. Since type never changes, recycled rows
        // never need this listener removed.
        if (type != 3) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, DiaryDetailActivity.class).putExtra("diary_info", info)
                            .putExtra("name", info.bindInfo != null ? info.bindInfo.zoneName : ""));
                }
            });
        }
        holder.publish_time.setText(info.createTime);
        holder.diary_title.setText(info.title);
        holder.diary_content.setText(info.content);

        holder.good.setText(new StringBuilder().append(info.likeCount).toString());
        // Clears the plain tags first: they carry the image URLs the load callbacks search for,
        // and a recycled row must not still answer to the previous post's URL.
        holder.boyImg.setTag(null);
        holder.girlImg.setTag(null);
        // A privacy value of "12" shows the post as anonymous: a fixed label, default heads and no
        // head clicks, with listeners from a reused row dropped.
        if (info.privacy.equals("12")) {
            holder.zone_name.setText("匿名");
            holder.boyImg.setImageResource(R.drawable.boy_head);
            holder.girlImg.setImageResource(R.drawable.girl_head);
            holder.girlImg.setOnClickListener(null);
            holder.boyImg.setOnClickListener(null);
        } else {
            // Default heads are set first and remain when a head URL is empty or loading fails.
            holder.zone_name.setText(info.bindInfo != null ? info.bindInfo.zoneName : "");
            holder.boyImg.setImageResource(R.drawable.boy_head);
            holder.girlImg.setImageResource(R.drawable.girl_head);
            if (info.bindInfo != null) {
                // Member ids go in keyed tags, separate from the plain tag used for URLs, and each
                // listener reads the id back from the clicked view; the boy head carries
                // bindMemId, the girl head bindInfo.id.
                holder.boyImg.setTag(R.id.boyImg, info.bindInfo.bindMemId);
                holder.boyImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int id = (Integer) v.getTag(R.id.boyImg);

                        ctx.startActivity(new Intent(ctx, CoupleSpaceActivity.class).putExtra("memid", id));
                    }
                });
                holder.girlImg.setTag(R.id.girlImg, info.bindInfo.id);

                holder.girlImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int id = (Integer) v.getTag(R.id.girlImg);

                        ctx.startActivity(new Intent(ctx, CoupleSpaceActivity.class).putExtra("memid", id));
                    }
                });
            }
            if (info.bindInfo != null) {
                if (!info.bindInfo.bindMemHead.equals("")) {
                    // The plain tag becomes the URL so the callback can find this ImageView with
                    // findViewWithTag; if the row has since been rebound to another post, the
                    // lookup misses and the late bitmap is dropped.
                    holder.boyImg.setTag(info.bindInfo.bindMemHead);
                    try {
                        // A bitmap returned at once is rounded and shown directly; otherwise the
                        // callback delivers it later. OutOfMemoryError and other failures are only
                        // logged, leaving the default head.
                        Bitmap temp = ImageManager.getInstance().getBitmap(info.bindInfo.bindMemHead,
                                new ImageManager.ImageCallback() {
                                    @Override
                                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                                        ImageView img = (ImageView) parent.findViewWithTag(imageUrl);
                                        if (img != null) {
                                            try {
                                                img.setImageBitmap(Util.toRoundBitmap(bitmap));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } catch (OutOfMemoryError e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                        if (temp != null) {
                            holder.boyImg.setImageBitmap(Util.toRoundBitmap(temp));
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (info.bindInfo != null) {
                if (!info.bindInfo.memHead.equals("")) {
                    // Same URL-tag lookup as the boy head, applied to memHead.
                    holder.girlImg.setTag(info.bindInfo.memHead);
                    try {
                        Bitmap temp = ImageManager.getInstance().getBitmap(info.bindInfo.memHead,
                                new ImageManager.ImageCallback() {

                            @Override
                            public void imageLoaded(Bitmap bitmap, String imageUrl) {
                                ImageView img = (ImageView) parent.findViewWithTag(imageUrl);
                                if (img != null) {
                                    try {
                                        img.setImageBitmap(Util.toRoundBitmap(bitmap));
                                    } catch (Exception e) {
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        holder.comment.setText(new StringBuilder().append(info.commentCount).toString());
        // A fresh ImageAdapter is built on each bind from this post's image list.
        holder.gridview.setAdapter(new ImageAdapter(ctx, info.images));
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Opens the photo viewer at the tapped index; the cast requires info.images to be
                // an ArrayList at runtime, otherwise a ClassCastException is thrown.
                ctx.startActivity(new Intent(ctx, ScanPhotoActivity.class).putExtra("index", arg2)
                        .putStringArrayListExtra("image_list", (ArrayList<String>) info.images));
            }
        });
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only one pending post is tracked: a later like or delete before the reply
                // replaces it, and the reply then applies to that later post.
                iinfo = info;
                CoupleManager.getInstance().getDiaryLike(null, info.id, handler);
            }
        });
        // The delete link appears only on posts whose memId equals the signed-in user's id; other
        // rows hide it and drop any listener left by reuse.
        if (info.memId == LoveApplication.getInstance().userInfo.id) {
            holder.tv_delItem.setVisibility(View.VISIBLE);
            holder.tv_delItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Deletion starts only from the dialog callback, after the user confirms.
                    HomeBindDialog dialog = new HomeBindDialog(ctx, "确认删除吗？", "确定", "删除",
                            new HomeBindDialog.HomeBindDialogCallBackDel() {
                                @Override
                                public void callBack() {
                                    iinfo = info;
                                    CoupleManager.getInstance().deleteDiary(new StringBuilder(info.id + "").toString(),
                                            delHandler);
                                }
                            });

                    dialog.show();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参值
                    // Dialog size is 237 by 115 dp scaled by screen density and applied after
                    // show(); e.g. density 2.0 gives 474 by 230 pixels.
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

    /**
     * Keeps one row's child views so rebinding a reused row skips findViewById.
     */
    static class ViewHolder {
        TextView publish_time;
        TextView diary_title;
        TextView zone_name;
        TextView diary_content;
        TextView comment;
        TextView good;
        TextView tv_delItem;
        ImageView boyImg;
        ImageView girlImg;
        NoScrollGridView gridview;
        ImageView iv_zan;
        TextView topLine;
    }

    /**
     * Post of the pending like or delete, set by the click listeners and cleared by the Handlers
     * only after a successful reply.
     */
    _7zui8sheInfo iinfo;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the adapter. Only what 300 is handled: doInterfaceSuccess111 turns the reply object into a
     * flag, and 1 sends the com.get.qinglv.updateNUM_add broadcast with the post id. The like
     * count in this list is not changed here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object object = msg.obj;
            switch (what) {
                case 300:
                    int good_flag = CoupleManager.getInstance().doInterfaceSuccess111(object);
                    if (good_flag == 1) { // 成功

                        if (iinfo != null) {
                            Intent intent_post = new Intent("com.get.qinglv.updateNUM_add");
                            intent_post.putExtra("id", iinfo.id);
                            ctx.sendBroadcast(intent_post);
                            iinfo = null;
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 删除心事

    private Handler delHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On a successful delete, removes the first post whose id matches the pending one and
            // refreshes; breaking right after remove keeps the for-each iterator from throwing
            // ConcurrentModificationException.
            int what = msg.what;
            Object object = msg.obj;
            switch (what) {
                case 300:
                    int good_flag = CoupleManager.getInstance().doInterfaceSuccess111(object);
                    if (good_flag == 1) { // 成功

                        if (iinfo != null) {
                            for (_7zui8sheInfo temp : diary_list) {
                                if (temp.id == iinfo.id) {
                                    diary_list.remove(temp);
                                    break;
                                }
                            }
                            Couple7zui8sheAdapter.this.notifyDataSetChanged();
                            iinfo = null;
                        }

                    }
                    break;
                default:
                    break;
            }
            // The progress dialog is closed for every message, whatever its what value or result.
            CoupleManager.getInstance().closeProgressDialog();
        }
    };
}
