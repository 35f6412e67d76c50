/*
 * Fills grid cells from an EmojiBean array. Each cell is an EmojiTextView inflated from one item
 * layout, and its text is set to the bean's emoji string.
 */
package com.zenleren.qinglv.view.emojiview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenleren.qinglv.R;

class EmojiAdapter extends ArrayAdapter<EmojiBean> {

    LayoutInflater mInflater;

    public EmojiAdapter(Context context, EmojiBean[] objects) {
        super(context, R.layout.complains_comm_emoji_item, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            v = mInflater.inflate(R.layout.complains_comm_emoji_item, parent, false);
            holder = new ViewHolder();
            // The inflated root is cast directly, so the item layout's root view must be an
            // EmojiTextView.
            holder.icon = (EmojiTextView) v;
            v.setTag(holder);
        }
        EmojiBean emoji = getItem(position);
        // The holder is read back from the tag for both fresh and recycled views. Recycled cells
        // skip inflation and only get new text.
        holder = (ViewHolder) v.getTag();
        holder.icon.setText(emoji.getEmoji());
        return v;
    }

    class ViewHolder {
        EmojiTextView icon;
    }
}
