package com.zenleren.qinglv.activity.complains.circle.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenleren.qinglv.R;

/**
 * Header row of CommentDetailAct's comment list: the post itself (author, content, voice,
 * photos, hug and hammer counts) and the comment filters. CommentDetailAct fills its views.
 */
public class DetailHeader extends LinearLayout {

	public DetailHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Fills the list's width and wraps the height, so the header grows with the post's
		// content.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Attaching to this makes the layout's root views children of this vertical LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.comment_detail_act_header, this, true);
	}
}
