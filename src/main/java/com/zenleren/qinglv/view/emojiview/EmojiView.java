/*
 * Shows a fixed emoji array as a white, non-scrolling grid of seven 40dp columns. It backs the
 * grid with an EmojiAdapter over the same array that item clicks later index into.
 */
package com.zenleren.qinglv.view.emojiview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.zenleren.qinglv.view.NoScrollGridView;
import com.umeng.comm.core.utils.DeviceUtils;

public class EmojiView extends NoScrollGridView {

    private static final int COLUMN_WIDTH = 40;
    private static final int COLUMNS = 7;
    private EmojiBean[] mEmojicons;

    public EmojiView(Context context, EmojiBean[] datas) {
        super(context);
        // This must be assigned before init, because init builds the adapter from it.
        mEmojicons = datas;
        init();
    }

    private void init() {
        int dp = COLUMN_WIDTH;
        // The dp2px conversion makes the column width scale with screen density.
        setColumnWidth(DeviceUtils.dp2px(getContext(), dp));
        int backgroundColor = Color.WHITE;
        setCacheColorHint(backgroundColor);
        setDrawingCacheBackgroundColor(backgroundColor);
        setBackgroundColor(backgroundColor);
        int columns = COLUMNS;
        setNumColumns(columns);
        // A selector in the background color makes the pressed or selected highlight blend into
        // the background.
        setSelector(new ColorDrawable(backgroundColor));
        setVerticalSpacing(DeviceUtils.dp2px(getContext(), 10));
        int edgeLength = 0;
        setFadingEdgeLength(edgeLength);
        EmojiAdapter adapter = new EmojiAdapter(getContext(), mEmojicons);
        setAdapter(adapter);
    }

    /**
     * The grid position maps straight into mEmojicons. This holds because the adapter is built
     * from that same array in the same order.
     */
    public void setOnItemClickListener(final EmojiBorad.OnEmojiItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(mEmojicons[position]);
            }
        });

    }
}
