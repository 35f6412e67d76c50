package com.zenleren.qinglv.websocket;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.sql.dao.manage.ChatMessageItemDBManage;
import com.zenleren.qinglv.view.paint.PaintReceiverListener;
import com.zenleren.qinglv.view.thumbkiss.IKissReceiverListener;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The couple's live channel: a WebSocket to the address the caller gives. Each frame is one
 * ChatMessageItem as JSON (its field names). Incoming frames go by msgType: 5 and 13 (touch, join)
 * and 8 (end) to the thumb-kiss listener, 6 and 11 (stroke, join) and 12 (end) to the paint
 * listener, every other type is a chat message: stored in the local database and handed to the
 * chat listener. Listeners are called on the socket's thread.
 */
public class ExampleClient extends WebSocketClient {
	/**
	 * Frames arrive on the socket's own thread, so every listener below is called there, not on
	 * the main thread.
	 */
	private static final String TAG = "ExampleClient";

	public interface IChatReceiverListener {
		void receiveMessage(ChatMessageItem item);
	}

	private final Gson gson = new Gson();
	private Context context;
	private IChatReceiverListener chatListener;
	private IKissReceiverListener kissListener;
	private PaintReceiverListener paintListener;

	public ExampleClient(URI serverUri, Draft draft) {
		super(serverUri, draft);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Any listener may be null; a frame for an unset listener is dropped.
	 */
	public void setListeners(IChatReceiverListener chat, IKissReceiverListener kiss,
			PaintReceiverListener paint) {
		chatListener = chat;
		kissListener = kiss;
		paintListener = paint;
	}

	public void send(ChatMessageItem item) {
		send(gson.toJson(item));
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		Log.d(TAG, "open " + getURI());
	}

	@Override
	public void onMessage(String message) {
		ChatMessageItem item;
		// Malformed JSON is logged and dropped, so one bad frame does not end message handling.
		try {
			item = gson.fromJson(message, ChatMessageItem.class);
		} catch (JsonSyntaxException e) {
			Log.e(TAG, "not a message: " + message);
			return;
		}
		// A frame holding only the JSON literal null parses to null and is ignored.
		if (item == null) {
			return;
		}
		// Chat messages are stored even when no chat listener is set.
		switch (item.getMsgType()) {
		case 5:
		case 13:
			if (kissListener != null) {
				kissListener.receiveMessage(item.getMsgContent());
			}
			break;
		case 8:
			if (kissListener != null) {
				kissListener.endKissMessage();
			}
			break;
		case 6:
		case 11:
			if (paintListener != null) {
				paintListener.receiveMessage(item.getMsgContent());
			}
			break;
		case 12:
			if (paintListener != null) {
				paintListener.endPaintMessage();
			}
			break;
		default:
			// The database insert comes before the chat listener call. Without a context the
			// message is handed on but not stored.
			if (context != null) {
				ChatMessageItemDBManage.shareManage(context).insert(item);
			}
			if (chatListener != null) {
				chatListener.receiveMessage(item);
			}
			break;
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Log.d(TAG, "closed " + code + " " + reason);
	}

	@Override
	public void onError(Exception ex) {
		Log.e(TAG, "error " + ex);
	}

	/**
	 * A missing connection counts as closed, and never as open, closing or connecting.
	 */
	public boolean isOpen() {
		WebSocket conn = getConnection();
		return conn != null && conn.isOpen();
	}

	public boolean isClosed() {
		WebSocket conn = getConnection();
		return conn == null || conn.isClosed();
	}

	public boolean isClosing() {
		WebSocket conn = getConnection();
		return conn != null && conn.isClosing();
	}

	public boolean isConnecting() {
		WebSocket conn = getConnection();
		return conn != null && conn.isConnecting();
	}

	/**
	 * Does nothing when there is no connection.
	 */
	public void closeConnection(int code, String message) {
		WebSocket conn = getConnection();
		if (conn != null) {
			conn.closeConnection(code, message);
		}
	}
}
