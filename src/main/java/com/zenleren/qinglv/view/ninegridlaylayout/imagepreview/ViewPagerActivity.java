/*
 * Builds a full-screen viewer in code: a black FrameLayout holding a ViewPager of ImageViews, an
 * "n/total" counter at the bottom and a delete label at the top right. Each page loads its
 * AlbumBean's relative path through GlideUtils. The delete label sends DeleteAblumRequest for the
 * photo on the current page. Its handler shows a toast, and on success also sets RESULT_OK and
 * finishes, while on failure the viewer stays open. Tapping any image closes the viewer.
 */
package com.zenleren.qinglv.view.ninegridlaylayout.imagepreview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.AlbumBean;
import com.zenleren.qinglv.request_new.album.DeleteAblumRequest;
import com.zenleren.qinglv.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer: swipes through the album photos of extra "images" (a list of
 * AlbumBean), starting at extra "pos", with "n/total" below. A tap closes it. "删除" deletes the photo shown
 * (albumDel.open) and closes with RESULT_OK, so the album reloads.
 */
public class ViewPagerActivity extends Activity {

    /**
     * The delete request is given this handler, and its outcome arrives as a message whose what is
     * one of the two Constant codes; any other code is ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.ALBUM_DELETE_SUCCESS) {
                ToastUtil.showShortToast("删除成功");
                setResult(RESULT_OK);
                finish();
            } else if (msg.what == Constant.ALBUM_DELETE_FAIL) {
                ToastUtil.showShortToast("删除失败");
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("images");
        // Anything under "images" that is not a List, including a missing extra, yields an empty
        // list, so the viewer opens with no pages instead of failing.
        final List<AlbumBean> images = extra instanceof List ? (List<AlbumBean>) extra : new ArrayList<AlbumBean>();
        int pos = getIntent().getIntExtra("pos", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(this);
        root.addView(pager);
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 24 dp to pixels using the screen density; at density 2.0, for example, the
        // margin is 48 px.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(index, lp);
        TextView delete = new TextView(this);
        delete.setText("删除");
        delete.setTextColor(Color.WHITE);
        delete.setTextSize(16);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        delete.setPadding(pad, pad, pad, pad);
        root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pages, getCurrentItem would point at no photo, so nothing is sent.
                if (!images.isEmpty()) {
                    // The photo's id is sent as a string, and the result comes back through
                    // handler rather than here.
                    new DeleteAblumRequest(handler).sendRequest(String.valueOf(images.get(pager.getCurrentItem()).getId()));
                }
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its ImageView itself, so the key returned by instantiateItem is
                // matched by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ViewPagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The pager creates a fresh ImageView for each page and removes it again in
                // destroyItem, so only the pages the pager keeps alive exist at a time.
                GlideUtils.displayImage(ViewPagerActivity.this, image, images.get(position).getRelativePath());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shows a 1-based position; page 0 of 5 reads "1/5".
                index.setText((position + 1) + "/" + images.size());
            }
        });
        if (!images.isEmpty()) {
            // Clamps pos into range: with 3 photos, pos 7 becomes 2 and pos -1 becomes 0. The
            // counter is written here for the first page, and later pages update it through
            // onPageSelected.
            int start = Math.max(0, Math.min(pos, images.size() - 1));
            pager.setCurrentItem(start, false);
            index.setText((start + 1) + "/" + images.size());
        }
    }
}
