/*
 * Binds two new accounts, logs A in on the app and connects a Partner socket for B to the
 * websocket server at Backend.url(), then drives ThumkissActivity and PaintViewActivity with
 * synthetic touches. Messages flow both ways: touches on the screen reach Partner.got through the
 * server, and messages sent with Partner.say change the screen's hint text, colour and stroke
 * width. Each wait repeats its step or check until the expected message or text appears.
 * ChatManager's instance and the partner socket are closed after every test so no connection
 * carries over.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.ChatActivity;
import com.zenleren.qinglv.activity.PaintViewActivity;
import com.zenleren.qinglv.activity.ThumkissActivity;
import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.rx_activity.splash.SplashActivity;
import com.zenleren.qinglv.view.paint.PaintView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The thumb kiss and painting together, from the chat, with the partner's phone on the websocket host's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThumbKissTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /** The live channel is a singleton that outlives each test's app. */
    @After
    public void closeChannel() {
        ChatManager.getInstance().close();
        // partner is still null when a test failed before couple() connected it.
        if (partner != null) partner.close();
    }

    /**
     * JUnit makes a new instance of this class for each test, so this field starts null every
     * time.
     */
    private Partner partner;

    /** The partner's phone: its socket to the websocket host, the messages it got. */
    static class Partner extends WebSocketClient {
        /**
         * A copy-on-write list because onMessage adds from the socket's own thread while the test
         * thread reads and iterates.
         */
        final List<JSONObject> got = new CopyOnWriteArrayList<>();
        final int id, to;

        Partner(int id, int to) throws Exception {
            // Every "http" in the backend url becomes "ws", and uid names the member this socket
            // speaks for.
            super(new URI(Backend.url().replace("http", "ws") + "wsServlet?uid=" + id), new Draft_17());
            this.id = id;
            this.to = to;
            // connectBlocking waits for the handshake and returns false when it fails, which fails
            // this assert and the constructor.
            assertTrue(connectBlocking());
        }

        void say(int type, String content) throws Exception {
            // Every message names sender uid and receiver targetUid, with msgType and msgContent
            // as given.
            send(new JSONObject().put("uid", id).put("targetUid", to).put("msgType", type).put("msgContent", content).toString());
        }

        JSONObject last(int type) {
            // Scans from the newest message, so the latest of that type wins; one without msgType
            // reads as type 0 through optInt.
            for (int i = got.size() - 1; i >= 0; i--) if (got.get(i).optInt("msgType") == type) return got.get(i);
            return null;
        }

        @Override public void onOpen(ServerHandshake h) { }
        /**
         * Frames that are not JSON objects are dropped.
         */
        @Override public void onMessage(String m) { try { got.add(new JSONObject(m)); } catch (Exception ignored) { } }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception e) { }
    }

    /** A bound couple, A logged in on the app; B's phone on the socket. */
    private void couple() throws Exception {
        String a = Couple.account(), b = Couple.account();
        Couple.bind(a, b, 30);
        // Each member id comes from a lookup under that member's own session.
        int idA = Couple.member(Couple.session(a), a).getInt("id"), idB = Couple.member(Couple.session(b), b).getInt("id");
        Couple.logIn(a);
        // The socket speaks as B to A: id is B and to is A.
        partner = new Partner(idB, idA);
    }

    /**
     * xy holds x,y pairs as fractions of the view's size, e.g. 0.25 on a 400-pixel-wide view gives
     * x=100; the first pair is ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE, all with
     * one down time, and a single pair sends only ACTION_DOWN.
     */
    private static void drag(View v, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[i] * v.getWidth(), xy[i + 1] * v.getHeight(), 0);
            v.dispatchTouchEvent(e);
            // Events from obtain come from a pool, so each is recycled after dispatch.
            e.recycle();
        }
    }

    @Test
    public void aThumbKissFromTheChatReachesThePartnerAndThePartnersTouchesShow() throws Exception {
        couple();
        ActivityController<ThumkissActivity> c = Robolectric.buildActivity(ThumkissActivity.class,
                new Intent().putExtra("from", ChatActivity.class.getName())).setup();
        final View pad = c.get().findViewById(R.id.thumbkiss);
        final TextView hint = (TextView) c.get().findViewById(R.id.thumbkiss_help_tv);
        // the channel opens with the first message (the start marker); touches then reach the partner
        Backend.await(10000, () -> {
            // A down and an up at one point, repeated on each poll until the partner holds a type
            // 5 message.
            drag(pad, 0.25f, 0.5f, 0.25f, 0.5f);
            return partner.last(5) != null;
        });
        // The content is the touch point as fractions of the pad, not pixels.
        assertEquals("0.25,0.5", partner.last(5).getString("msgContent"));

        // A type 13 message from the partner must turn the hint into the joined text.
        partner.say(13, "0,0");
        Backend.await(5000, () -> "对方已加入，即刻开始玩转手指吻".equals(hint.getText().toString()));
        assertEquals("对方已加入，即刻开始玩转手指吻", hint.getText().toString());
        // A type 5 touch, then type 8 with 结束手指吻, after which the hint must say the partner left.
        partner.say(5, "0.5,0.5");
        partner.say(8, "结束手指吻");
        Backend.await(5000, () -> "对方已经退出手指吻".equals(hint.getText().toString()));
        assertEquals("对方已经退出手指吻", hint.getText().toString());

        // leaving the screen tells the partner
        c.pause();
        // Pausing the screen must send type 8 with the same end text to the partner within 5 s.
        Backend.await(5000, () -> partner.last(8) != null);
        assertEquals("结束手指吻", partner.last(8).getString("msgContent"));
    }

    @Test
    public void paintingTogetherSendsStrokesAndDrawsThePartners() throws Exception {
        couple();
        Robolectric.buildActivity(SplashActivity.class).setup(); // the app's start, as from the launcher
        ActivityController<PaintViewActivity> c = Robolectric.buildActivity(PaintViewActivity.class,
                new Intent().putExtra("from", ChatActivity.class.getName())).setup();
        final PaintView board = (PaintView) c.get().findViewById(R.id.paintView);
        final TextView hint = (TextView) c.get().findViewById(R.id.paint_help_tv);
        // drag scales by the view's size, so a board of zero height would put every point on its
        // top edge.
        assertTrue(board.getHeight() > 0);
        // Drags from 0.2,0.2 through 0.5,0.5 to 0.8,0.8, repeating until the partner's latest type
        // 6 message has drawStatus 2.
        Backend.await(10000, () -> {
            drag(board, 0.2f, 0.2f, 0.5f, 0.5f, 0.8f, 0.8f);
            return partner.last(6) != null && "2".equals(new JSONObject(partner.last(6).getString("msgContent")).getString("drawStatus"));
        });
        boolean moved = false;
        // Every type 6 message with drawStatus 1 must be black and give its point as two fractions
        // joined by a dash, and at least one such message must exist.
        for (JSONObject m : partner.got) {
            if (m.getInt("msgType") != 6) continue;
            JSONObject p = new JSONObject(m.getString("msgContent"));
            if ("1".equals(p.getString("drawStatus"))) {
                moved = true;
                assertEquals("#000000", p.getString("color"));
                String at = p.getJSONObject("path").getString("s");
                // With the drag between 0.2 and 0.8 both numbers begin with "0.", e.g. 0.5-0.5.
                assertTrue(at, at.matches("0\\.\\d+-0\\.\\d+")); // fractions of the screen
            }
        }
        assertTrue(moved);

        // the partner's stroke, in its colour and width
        partner.say(11, "0,0");
        // The partner's stroke: drawStatus 0, three points at y 0.3 with width 10 and colour
        // #3659d2, then drawStatus 2.
        partner.say(6, "{\"drawStatus\":\"0\"}");
        for (String x : new String[]{"0.2", "0.4", "0.6"}) {
            partner.say(6, "{\"drawStatus\":\"1\",\"model\":\"1\",\"width\":\"10\",\"color\":\"#3659d2\",\"path\":{\"s\":\"" + x + "-0.3\"}}");
        }
        partner.say(6, "{\"drawStatus\":\"2\"}");
        // Waits up to 5 s until the board's current colour and stroke width equal the partner's.
        Backend.await(5000, () -> "#3659d2".equals(board.getCurColor_l()) && board.getStrokeWidth_l() == 10);
        assertEquals("#3659d2", board.getCurColor_l());
        assertEquals("对方已加入，可以开始一起画画啦", hint.getText().toString());
        // Type 12 with 结束绘画 must turn the hint into the partner-left text.
        partner.say(12, "结束绘画");
        Backend.await(5000, () -> "对方已经退出绘画".equals(hint.getText().toString()));
        assertEquals("对方已经退出绘画", hint.getText().toString());
    }
}
