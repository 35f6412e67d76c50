// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: a chat row: subclasses give the content layout and fill it from the message.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected Context context;
    protected View view;
    protected IMMessage message;

    /** Inflates the content for message (first call only) and binds it; returns the row's view. */
    public View getView(ViewGroup parent, IMMessage msg) {
        message = msg;
        if (view == null) {
            context = parent.getContext();
            view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
            inflateContentView();
        }
        String me = NimCore.get().getAccount();
        boolean mine = me != null && me.equals(msg.getFromAccount());
        int bg = mine ? rightBackground() : leftBackground();
        if (bg != 0) view.setBackgroundResource(bg);
        bindContentView();
        return view;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Background of a received message's content; 0 keeps the layout's own. */
    protected int leftBackground() {
        return 0;
    }

    /** Background of a sent message's content; 0 keeps the layout's own. */
    protected int rightBackground() {
        return 0;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }
}
