/*
 * Drives the chat screen as a user would: it logs in on the main tabs, opens the chat tab, and
 * sends text with a face, a held voice clip and a gallery picture to a partner whose side is a raw
 * websocket client. It checks what the partner receives, what the screen lists, and the local
 * history after reopening. Test helpers log in and bind a couple and share server state with the
 * other test classes, so the chat channel is closed before and after each test. A second test
 * checks the message store directly and the refusals for empty input and for deleting an unknown
 * message.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.qqface.view.QqFaceEditText;
import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.ChatActivity;
import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.sql.dao.manage.ChatMessageItemDBManage;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.view.jptabbar.JPTabBar;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Chat with the partner: from the main screen's chat tab, against the backend's stand-in and its websocket. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @BeforeClass
    public static void backend() {
        // Resolves the backend address once before any test runs; PartnerSocket builds its
        // websocket address from the same value.
        Backend.url();
    }

    /** Closes the chat channel another test's main screen left open (its activities are not destroyed). */
    @Before
    @After
    public void noChannel() {
        ChatManager.getInstance().close();
    }

    /** The partner's phone on the websocket: the messages it gets (JSON). */
    static class PartnerSocket extends WebSocketClient {
        /**
         * Filled on the socket's own thread while the test polls its size from the main thread,
         * hence the synchronized list.
         */
        final List<JSONObject> got = Collections.synchronizedList(new ArrayList<>());

        PartnerSocket(int uid) throws Exception {
            super(new URI(Backend.url().replace("http", "ws") + "/wsServlet?uid=" + uid), new Draft_17());
            // Waits for the handshake so nothing the app sends right after is missed.
            connectBlocking();
        }

        @Override public void onOpen(ServerHandshake h) { }
        @Override public void onMessage(String m) {
            try {
                got.add(new JSONObject(m));
            } catch (Exception e) {
                // A frame that is not JSON fails loudly rather than being dropped unseen.
                throw new IllegalStateException(e);
            }
        }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception e) { }
    }

    /** A bound couple whose partner has logged in once with this app version (else the chat tab says "offline"); the partner's id. */
    private static int couple(String me, String partner) throws Exception {
        Couple.bind(me, partner, 30);
        // The partner logs in once with a member version so the chat tab treats it as reachable;
        // the returned id is the uid its socket connects as.
        JSONObject obj = new JSONObject(Backend.post("login.open", "loginName=" + partner + "&pwd=123456&memberVersion=3.2.9"))
                .getJSONObject("obj");
        return obj.getInt("id");
    }

    private static ChatActivity openChat(MainTabActivity main) throws Exception {
        ((JPTabBar) main.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        // A condition that never holds turns the wait into a plain pause, giving the history load
        // time to fill the list.
        Backend.await(1000, () -> false);
        return chat;
    }

    /** The texts of the message rows shown ("" for an image without text). */
    private static List<String> rows(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chatlist);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter holds other items besides messages (position 0 in the tests below); only
            // ChatMessageItem rows are collected, so an index into this list is one less than the
            // adapter position.
            if (!(list.getAdapter().getItem(i) instanceof ChatMessageItem)) continue;
            View row = list.getAdapter().getView(i, null, list);
            TextView t = (TextView) row.findViewById(R.id.tv_chat_text);
            // Image messages hide the text view, and that case is recorded as "".
            out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "");
        }
        return out;
    }

    /**
     * Searches the tree depth first and clicks the first TextView whose text matches exactly;
     * returns false when none matches, so dialog buttons can be pressed by their label.
     */
    private static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void touch(View v, int action, long down) {
        // The caller passes the same down time for DOWN and UP, so both events form one gesture;
        // (5, 5) lies inside the view.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void textEmojiVoiceAndImageReachThePartnerStayInTheHistoryAndOneIsDeleted() throws Exception {
        String me = Couple.account(), partner = Couple.account();
        PartnerSocket ps = new PartnerSocket(couple(me, partner));
        // Creates the app's folders that voice and image files are written to.
        new FileConstant.Builder(RuntimeEnvironment.getApplication()).initDeafult(); // the app's folders, as the splash sets them
        // the phone's card, and its microphone: silence in real time (16-bit mono at 44100 Hz)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each read sleeps as long as real audio would take: 16-bit mono at 44100 Hz is 88200
        // bytes a second, so a 4410-byte read sleeps 50 ms and returns all-zero data.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    // An interrupted read reports no bytes, which lets the recorder stop promptly.
                    return 0;
                }
                return size;
            }
        });
        MainTabActivity main = Couple.logIn(me);
        ChatActivity chat = openChat(main);

        // text with a face from the chooser
        QqFaceEditText edit = (QqFaceEditText) chat.findViewById(R.id.chat_edit);
        edit.setText("晚上见");
        // The caret goes to the end so the chosen face is appended after the typed text.
        edit.setSelection(edit.length());
        chat.findViewById(R.id.btn_face).performClick();
        // Pause so the face panel has time to lay out before its grid is looked up.
        Backend.await(300, () -> false);
        // The first page of the face panel holds a grid; cell 0 is the face the assertion below
        // expects as the bracketed token after the text.
        GridView faces = (GridView) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.emojiView)).getChildAt(0)).getChildAt(0);
        faces.performItemClick(null, 0, 0);
        chat.findViewById(R.id.qqFace_send).performClick();
        // voice: held, recorded by the recorder's stand-in, uploaded
        chat.findViewById(R.id.btn_audio).performClick();
        View talk = chat.findViewById(R.id.chat_audio);
        long down = SystemClock.uptimeMillis();
        touch(talk, MotionEvent.ACTION_DOWN, down);
        // The button is held for 1.2 s so the clip is long enough to be kept and sent.
        Backend.await(1200, () -> false);
        touch(talk, MotionEvent.ACTION_UP, down);
        // Two frames means the text and the uploaded voice both reached the partner.
        assertTrue(Backend.await(8000, () -> ps.got.size() == 2));
        // image: picked from the gallery, cropped, uploaded
        chat.findViewById(R.id.btn_attach).performClick();
        chat.findViewById(R.id.btn_zhaopian).performClick();
        ShadowActivity shadow = shadowOf(chat);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The gallery answer with a content address makes the screen ask for a crop next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // No crop app runs, so the test writes a 40 by 30 JPEG to the output address the crop
        // request names, then reports success.
        File cut = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cut.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cut)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(Backend.await(8000, () -> ps.got.size() == 3));

        // the partner got them, in order, with the uploads' addresses
        assertEquals("晚上见[微笑]", ps.got.get(0).getString("msgContent"));
        assertEquals(3, ps.got.get(1).getInt("msgType"));
        assertTrue(ps.got.get(1).getString("msgContent").matches("[1-9]\\d*\\|http://127\\.0\\.0\\.1:\\d+/.+"));
        assertEquals(2, ps.got.get(2).getInt("msgType"));
        // An image message starts with the picture's width and height, 40,30 from the bitmap
        // written above.
        assertTrue(ps.got.get(2).getString("msgContent").startsWith("40,30|http://"));
        List<String> shown = rows(chat);
        assertEquals(3, shown.size());
        assertEquals("晚上见[微笑]", shown.get(0));
        // The voice row shows its length followed by two single quotes.
        assertTrue(shown.get(1).endsWith("''"));
        assertEquals("", shown.get(2));

        // the partner answers; it shows at once
        ps.send("{\"uid\":" + ps.got.get(0).getInt("targetUid") + ",\"targetUid\":" + ps.got.get(0).getInt("uid")
                + ",\"uuid\":\"p-1\",\"msgType\":1,\"msgContent\":\"好的\",\"createTime\":\"2026-01-01 10:00:00\"}");
        assertTrue(Backend.await(3000, () -> rows(chat).size() == 4));
        assertEquals("好的", rows(chat).get(3));

        // reopened, the history has all four; the text is deleted by a long press
        chat.finish();
        ChatActivity again = openChat(main);
        assertEquals(shown.get(0), rows(again).get(0));
        assertEquals(4, rows(again).size());
        ListView list = (ListView) again.findViewById(R.id.chatlist);
        // Adapter position 1 is the first message row, the text with the face.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_chat_text).performLongClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // The row disappears only after the delete completes, hence the wait.
        assertTrue(Backend.await(5000, () -> rows(again).size() == 3));
        assertFalse(rows(again).contains("晚上见[微笑]"));
        ps.close();
    }

    private static ChatMessageItem item(int uid, int target, String uuid, int type, String content) {
        ChatMessageItem m = new ChatMessageItem();
        m.setUid(uid);
        m.setTargetUid(target);
        m.setUuid(uuid);
        m.setMsgType(type);
        m.setMsgContent(content);
        m.setStatus(1);
        m.setOpt(1);
        m.setCreateTime("2026-01-02 03:04:05");
        return m;
    }

    @Test
    public void emptyMessagesAreNotSentTheStoreKeepsChatTypesOnceAndAnUnknownMessageIsNotDeleted() throws Exception {
        // the chat store: chat types only, one row a uuid, a status-only update, newest pages first, delete
        ChatMessageItemDBManage store = ChatMessageItemDBManage.shareManage(RuntimeEnvironment.getApplication());
        // Ids are picked around 900000 and vary with the clock, so rows left by another run are
        // unlikely to share this uid pair.
        int a = 900000 + (int) (System.nanoTime() % 90000), b = a + 1;
        String[] pair = {String.valueOf(a), String.valueOf(b)};
        // insert returns true only for a new chat row; type 5 is refused outright.
        assertFalse(store.insert(item(a, b, "k-" + a, 5, "0.5,0.5"))); // a thumb kiss touch is not a chat message
        assertTrue(store.insert(item(a, b, "t1-" + a, 1, "一")));
        assertTrue(store.insert(item(a, b, "t2-" + a, 3, "2|http://x/v.wav")));
        assertTrue(store.insert(item(a, b, "t3-" + a, 2, "1,1|http://x/p.jpg")));
        // A repeated uuid updates the existing row and returns false.
        assertFalse(store.insert(item(a, b, "t1-" + a, 1, "一改"))); // the same uuid again: updated
        ChatMessageItem status = item(0, 0, "t2-" + a, 3, null);
        status.setStatus(3);
        // With both ids 0, the insert only overwrites status and opt on the row with that uuid, so
        // the voice content stays as checked below.
        store.insert(status); // uid and targetUid 0: only status and opt change
        List<ChatMessageItem> all = store.find(null, "uid = ? and targetUid = ?", pair, null, null, "_id desc", null);
        assertEquals(3, all.size());
        // Ordered by _id descending, index 2 is the oldest row, the first text, now with its
        // updated content.
        assertEquals("一改", all.get(2).getMsgContent());
        assertEquals(3, all.get(1).getStatus());
        assertEquals("2|http://x/v.wav", all.get(1).getMsgContent());
        // The limit "0,1" with newest first returns only the image row, the last inserted.
        assertEquals("t3-" + a, store.find(null, "uid = ? and targetUid = ?", pair, null, null, "_id desc", "0,1").get(0).getUuid());
        store.delete("t3-" + a);
        // Of the three chat rows, two remain after the image's delete.
        assertEquals(2, store.find(null, "uid = ? and targetUid = ?", pair, null, null, null, null).size());

        String me = Couple.account(), partner = Couple.account();
        PartnerSocket ps = new PartnerSocket(couple(me, partner));
        MainTabActivity main = Couple.logIn(me);
        ChatActivity chat = openChat(main);
        // nothing typed: the send button sends nothing; blanks: the keyboard's send sends nothing
        chat.findViewById(R.id.btn_face).performClick();
        chat.findViewById(R.id.qqFace_send).performClick();
        QqFaceEditText edit = (QqFaceEditText) chat.findViewById(R.id.chat_edit);
        edit.setText("   ");
        // A text of blanks sent from the keyboard's action is refused like an empty one.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Backend.await(1000, () -> false);
        // Neither a list row nor a socket frame proves nothing was sent.
        assertEquals(0, rows(chat).size());
        assertEquals(0, ps.got.size());

        // a message the server never had: its delete is refused, and it stays
        ChatMessageItem local = new ChatMessageItem("只在本机");
        ChatMessageItemDBManage.shareManage(chat).insert(local);
        chat.finish();
        ChatActivity again = openChat(main);
        assertEquals(1, rows(again).size());
        ListView list = (ListView) again.findViewById(R.id.chatlist);
        // As in the first test, adapter position 1 is the only message row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_chat_text).performLongClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // The server refuses the delete and the screen shows its refusal as a toast; the row
        // stays.
        assertTrue(Backend.await(5000, () -> "消息不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, rows(again).size());
        ps.close();
    }
}
