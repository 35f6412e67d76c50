/*
 * Shows an emoji keyboard: a ViewPager of EmojiView pages, each built on demand from a slice of
 * People.DATA, above a delete key. Every page and the delete key report taps through the single
 * mListener. It is read at tap time, so a listener set after construction still gets every tap.
 */
package com.zenleren.qinglv.view.emojiview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Emoji keyboard: pages of emoji grids to swipe, and a delete key. A tap gives the listener the
 * emoji, or an EmojiBean whose text is "delete" for the delete key.
 */
public class EmojiBorad extends LinearLayout {

    /**
     * Emoji per page: 50 emoji give (50 + 20) / 21 = 3 pages holding 21, 21 and 8.
     */
    private static final int PAGE_SIZE = 21;
    private OnEmojiItemClickListener mListener;

    public EmojiBorad(Context context) {
        super(context);
        init(context);
    }

    public EmojiBorad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        final EmojiBean[] data = People.DATA;
        // Rounds up so a partial last page is kept; an empty array gives 0 pages.
        final int pages = (data.length + PAGE_SIZE - 1) / PAGE_SIZE;
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int from = position * PAGE_SIZE;
                // For 50 emoji, page 2 copies indexes 42 up to min(63, 50) = 50, which is 8 emoji.
                EmojiView page = new EmojiView(getContext(),
                        Arrays.copyOfRange(data, from, Math.min(from + PAGE_SIZE, data.length)));
                page.setOnItemClickListener(new OnEmojiItemClickListener() {
                    @Override
                    public void onItemClick(EmojiBean emojiBean) {
                        if (mListener != null) {
                            mListener.onItemClick(emojiBean);
                        }
                    }
                });
                // Pages are added to the container here and removed in destroyItem, so only the
                // pages the pager keeps alive exist.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Gives the pages a fixed height of 170 dp.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (170 * density)));

        TextView delete = new TextView(context);
        delete.setText("\u232b");
        delete.setTextSize(22);
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The delete key sends a fresh bean with the text "delete", so a listener must
                    // test for it before inserting text.
                    mListener.onItemClick(new EmojiBean("delete", false));
                }
            }
        });
        LayoutParams lp = new LayoutParams((int) (60 * density), (int) (40 * density));
        // End gravity puts the key at the trailing edge below the pages.
        lp.gravity = Gravity.END;
        addView(delete, lp);
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        mListener = listener;
    }

    public interface OnEmojiItemClickListener {
        void onItemClick(EmojiBean emojiBean);
    }
}
