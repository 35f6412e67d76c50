/*
 * Keeps an in-memory message list that setMessage replaces, the page addMessage puts on top and
 * the single addMessage appends to. Each change is followed by notifyDataSetChanged and a scroll.
 * A private copy of the time tags decides which rows show their createTime, and appending may add
 * a tag. Each row picks its layout and head by comparing the sender with the logged-in user, then
 * splits the content on '|' by message type. Both content views carry the message as their tag, so
 * the click and long-click listeners act on it.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.qqface.QqFaceHandler;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.request.DeleteMessageRequest;
import com.zenleren.qinglv.sql.dao.manage.ChatMessageItemDBManage;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.dialog.DialogBase;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat's message list, oldest first: messages the user sent on the right, the partner's on
 * the left, each with its sender's head. By msgType the content is: 1 text with QQ faces
 * ("[微笑]"); 2 image "w,h|url"; 3 voice "seconds|url"; 4 video "100*100|url|thumbnail";
 * 7 location "place|static map url". A message's time shows above it when it is in the tag list
 * (or, for a new message, when it comes 5 minutes or more after the last time shown). Tapping
 * the content calls the content click listener with the message as the view's tag; holding it offers
 * to delete the message (msgDel.open by its uuid, then from the local store and the list).
 */
public class ChatAdapter extends BaseAdapter {

	/**
	 * Five minutes in milliseconds (300000): the least gap a new message needs from the newest tag
	 * to get its own time.
	 */
	private static final long TIME_GAP = 5 * 60 * 1000;

	private final Context context;
	private final ListView listView;
	private final LayoutInflater inflater;
	/**
	 * The rows read this list directly, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private final List<ChatMessageItem> messages = new ArrayList<ChatMessageItem>();
	/**
	 * Held as a copy, so addMessage can add tags without touching the caller's list. A null
	 * argument gives an empty list, so contains() never runs on null.
	 */
	private List<String> tagList = new ArrayList<String>();
	private View.OnClickListener contentClickListener;
	/**
	 * Parses createTime strings for the gap test; a string in another layout makes millis fall
	 * back to 0.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public ChatAdapter(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
	}

	public void setContentClickListener(View.OnClickListener listener) {
		this.contentClickListener = listener;
	}

	/** The createTimes above which the time is shown. */
	public void setTagList(List<String> tagList) {
		this.tagList = tagList == null ? new ArrayList<String>() : new ArrayList<String>(tagList);
	}

	/** Replaces the list (a page from the database, in any order) and shows its end. */
	public void setMessage(ArrayList<ChatMessageItem> items) {
		messages.clear();
		if (items != null) {
			messages.addAll(items);
			// Sorted by ChatMessageItem's own ordering, since the page may arrive in any order.
			Collections.sort(messages);
		}
		notifyDataSetChanged();
		scrollToEnd();
	}

	/** Puts an older page (any order) above the list, keeping the rows on screen where they are. */
	public void addMessage(ArrayList<ChatMessageItem> older) {
		if (older == null || older.isEmpty()) {
			return;
		}
		List<ChatMessageItem> page = new ArrayList<ChatMessageItem>(older);
		// The page is sorted on its own before insertion, so rows already shown keep their order.
		Collections.sort(page);
		messages.addAll(0, page);
		notifyDataSetChanged();
		// The row that was first now sits at index page.size(), and selecting it keeps it in view.
		// Example: with 20 older rows added, the former row 0 becomes row 20.
		listView.setSelection(page.size());
	}

	/** Appends a message just sent or received and shows it. */
	public void addMessage(ChatMessageItem item) {
		if (item == null) {
			return;
		}
		String time = item.getCreateTime();
		// A time already tagged is not added twice, and a null time never gets a tag.
		if (time != null && !tagList.contains(time)) {
			String last = tagList.isEmpty() ? null : tagList.get(tagList.size() - 1);
			// Compared only with the last tag. Example: a newest tag at 10:00:00 and a message at
			// 10:04:59 on the same day give 299000 ms, under TIME_GAP, so no tag; 10:05:00 gives
			// 300000 and is tagged. An unparsable last tag counts as 0, so any parsable new time
			// passes.
			if (last == null || millis(time) - millis(last) >= TIME_GAP) {
				tagList.add(time);
			}
		}
		messages.add(item);
		notifyDataSetChanged();
		scrollToEnd();
	}

	/**
	 * Returns 0 instead of throwing when the string does not match format.
	 */
	private long millis(String time) {
		try {
			return format.parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private void scrollToEnd() {
		// Posted so the selection runs later on the UI thread, after the current work and its
		// change notification.
		listView.post(new Runnable() {
			@Override
			public void run() {
				// getCount() is read when the runnable runs, so it covers messages added in
				// between.
				listView.setSelection(getCount() - 1);
			}
		});
	}

	private boolean isMine(ChatMessageItem item) {
		UserInfo me = LoveApplication.getInstance().getUserInfo();
		// With no logged-in user, every message counts as the partner's and shows on the left.
		return me != null && item.getUid() == me.id;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType maps own rows to 1 and partner rows to 0, so a recycled convertView
		// always has the layout of its side.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isMine(messages.get(position)) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessageItem item = messages.get(position);
		boolean mine = isMine(item);
		if (convertView == null) {
			convertView = inflater.inflate(mine ? R.layout.chat_item_right : R.layout.chat_item_left, parent, false);
		}
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
		ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_chat_head);
		TextView tvText = (TextView) convertView.findViewById(R.id.tv_chat_text);
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_chat_image);

		String time = item.getCreateTime();
		// Shown only when the time is tagged and differs from the previous row's, so a run of
		// messages sharing one createTime shows it once, above the first.
		boolean showTime = time != null && tagList.contains(time)
				&& (position == 0 || !time.equals(messages.get(position - 1).getCreateTime()));
		tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
		tvTime.setText(time);

		bindHead(ivHead, mine);

		String content = item.getMsgContent() == null ? "" : item.getMsgContent();
		// Examples: type 2 "320,240|url" loads parts[1]; type 3 "5|url" shows 5''; type 4
		// "100*100|url|thumb" loads parts[2]. Content without '|' gives a single part.
		String[] parts = content.split("\\|");
		String imageUrl = null;
		CharSequence text = null;
		switch (item.getMsgType()) {
		case 2:
			// Without '|', the whole content is used as the picture address.
			imageUrl = parts.length > 1 ? parts[1] : content;
			break;
		case 3:
			text = parts[0] + "''";
			break;
		case 4:
			// With fewer than three parts the address is empty, not null, so the image view is
			// still made visible.
			imageUrl = parts.length > 2 ? parts[2] : "";
			text = "视频";
			break;
		case 7:
			imageUrl = parts.length > 1 ? parts[1] : content;
			// Without '|', the text is null and hidden, and the whole content is loaded as the
			// map.
			text = parts.length > 1 ? parts[0] : null;
			break;
		// Type 1 and every unlisted type land here: the content is wrapped in a span and passed to
		// QqFaceHandler with the text view's pixel size.
		default:
			SpannableString span = new SpannableString(content);
			QqFaceHandler.addEmojisText(context, span, (int) tvText.getTextSize());
			text = span;
			break;
		}
		// setText(null) still clears text left over from a recycled row.
		tvText.setVisibility(text == null ? View.GONE : View.VISIBLE);
		tvText.setText(text);
		// The voice icon goes on the left for the partner and on the right for the user. Every
		// other type clears both, which matters for recycled rows.
		tvText.setCompoundDrawablesWithIntrinsicBounds(item.getMsgType() == 3 && !mine ? R.drawable.voice_left : 0, 0,
				item.getMsgType() == 3 && mine ? R.drawable.voice_right : 0, 0);
		if (imageUrl != null) {
			ivImage.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage(imageUrl, ivImage, R.drawable.photo_defualt);
		} else {
			ivImage.setVisibility(View.GONE);
		}

		// The click listener and deleteListener read the message back from the tag of the view
		// they receive.
		tvText.setTag(item);
		ivImage.setTag(item);
		tvText.setOnClickListener(contentClickListener);
		ivImage.setOnClickListener(contentClickListener);
		tvText.setOnLongClickListener(deleteListener);
		ivImage.setOnLongClickListener(deleteListener);
		return convertView;
	}

	/**
	 * Returns true, so the long press is consumed and no click follows it.
	 */
	private final View.OnLongClickListener deleteListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			final ChatMessageItem item = (ChatMessageItem) v.getTag();
			new DialogBase(context).defSetContentTxt("删除这条消息?")
					.defSetCancelBtn("取消", null)
					.defSetConfirmBtn("删除", new DialogBase.OnButtonClickListener() {
						@Override
						public void onClick(DialogBase dialog) {
							delete(item);
						}
					}).show();
			return true;
		}
	};

	private void delete(final ChatMessageItem item) {
		DeleteMessageRequest request = new DeleteMessageRequest();
		request.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject jo = null;
				try {
					// Only a what of 300 is parsed. Any other what, or text that is not JSON,
					// leaves jo null and shows the network error toast.
					jo = msg.what == 300 ? new JSONObject(msg.obj.toString()) : null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jo == null) {
					ToastUtil.showShortToast("网络异常");
				} else if (!"1".equals(jo.optString("success"))) {
					ToastUtil.showShortToast(jo.optString("message"));
				} else {
					// Removed from the local store by uuid and from the list only after the reply
					// reports success.
					ChatMessageItemDBManage.shareManage(context).delete(item.getUuid());
					messages.remove(item);
					notifyDataSetChanged();
				}
			}
		});
		request.createPostDeleteMessage(item.getUuid());
	}

	private void bindHead(ImageView ivHead, boolean mine) {
		LoveApplication app = LoveApplication.getInstance();
		String head = null;
		String sex = null;
		if (mine && app.getUserInfo() != null) {
			head = app.getUserInfo().head;
			sex = app.getUserInfo().sex;
		} else if (!mine && app.bindMemInfo != null) {
			head = app.bindMemInfo.head;
			sex = app.bindMemInfo.sex;
		}
		// A sex of "1" picks the boy placeholder; anything else, null included, picks the girl
		// one.
		ImageLoaderHelper.displayImage(head, ivHead, "1".equals(sex) ? R.drawable.boy_head : R.drawable.girl_head);
	}
}
