// The phone's stand-in (touch screen): a Robolectric session that launches the app as Android would and plays steps.
package standin.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps: tap ID-or-text | hold ID-or-text | type ID text | back | wait ms | open CLASS | restart | shot NAME | swipe left|right
 * | put FILE [ALBUM] (a copy of a file of this machine into the album's folder, default Camera, of the phone's storage,
 * where the media store, MediaStoreProvider, lists it) | notification TEXT (taps the posted notification whose text holds TEXT)
 * | draw ID x1,y1 x2,y2 ... (one finger through the points, fractions of the view, into its window) | link URL (a tap on a link of the shown web page)
 * | pick NAME, camera FILE, crop, cancel (answer the open gallery, camera or crop app; see answer). tap/hold take shown views
 * first; ID#N is the N-th match, or the N-th item of the one list or grid that matches (or is inside the match).
 * After each step: "= top.activity.Class", then "  [R.id.name] text" for each visible text
 * (clickable views without text by their description as "(desc) D", else with an id as "<Class>"), a web view's page as "(web) URL",
 * a showing dialog's and popup window's texts, a new toast, the posted notifications.
 * Activities the app starts (startActivity / ForResult) are launched here, finished ones are
 * destroyed and their results handed back; activities started together open in order (the last on top). Started services run
 * (ServiceController: created once, onStartCommand each start, destroyed on stopService/stopSelf). Outside intents are printed,
 * not followed, but the system's picture apps (gallery, camera, crop) wait for the step that answers them.
 */
@RunWith(RobolectricTestRunner.class)
// The app's native libraries are on a phone (the voice changer's System.loadLibrary; org.tecunhuman stands in for their code):
// the instrumented class (the only one that loads them) does so as a no-op; the app's other classes keep the phone's clock.
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.zenleren.qinglv.activity.complains.voice.ChangeVoiceService")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSession {
  private static final long POLL_MS = 50, QUIET_MS = 300, SETTLE_MS = 5000;
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  private final Map<Activity, Object[]> callers = new HashMap<>(); // started activity -> {caller, requestCode}
  private final Set<Activity> stopped = new HashSet<>();
  private final Map<String, ServiceController<? extends Service>> services = new HashMap<>(); // running, by class
  private int startIds;
  private Object[] asked; // the system's picture app open for the app: {intent, caller, requestCode}
  private PrintStream out;

  private Application app;
  private int toasts;

  /** Used by Phone while the manifest's Application class is not compiled. */
  @Config(application = Application.class)
  public static class Bare extends PhoneSession { }

  @Test
  public void run() throws Exception {
    out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
    app = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
    out.println("app: " + app.getClass().getName());
    // The phone's microphone gives silence in real time (16-bit mono at 44100 Hz); its card is mounted at each launch.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
        try {
          // Silence at the real rate instead of a recording: 16-bit mono at 44100 Hz is 88200
          // bytes a second, so a 4410-byte read sleeps 50 ms.
          Thread.sleep(size * 1000L / 88200);
        } catch (InterruptedException e) {
          return 0;
        }
        return size;
      }
    });
    // Its speaker plays the sound files and addresses the app gives its MediaPlayer (none missing).
    ShadowMediaPlayer.setMediaInfoProvider(ds -> {
      int ms = playMs(ds);
      return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
    });
    try { launch(); settle(0); } catch (Throwable t) { error(t); }
    report();
    String file = System.getProperty("phone.steps");
    BufferedReader in = new BufferedReader(new InputStreamReader(
        file != null ? new FileInputStream(file) : System.in, "UTF-8"));
    for (String line; (line = in.readLine()) != null; ) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      out.println("> " + line);
      try { step(line); } catch (Throwable t) { error(t); }
      try { settle(0); } catch (Throwable t) { error(t); }
      report();
    }
    try { closeAll(); } catch (Throwable t) { error(t); }
  }

  /** How long a sound plays: a WAV (a file, or a web address it fetches) by its header, another sound a second; a missing file -1. */
  private static int playMs(org.robolectric.shadows.util.DataSource ds) {
    try {
      java.lang.reflect.Field f = ds.getClass().getDeclaredField("dataSource");
      f.setAccessible(true);
      String src = String.valueOf(f.get(ds));
      java.io.InputStream in;
      long length;
      if (src.startsWith("http")) {
        java.net.URLConnection c = new java.net.URL(src).openConnection();
        in = c.getInputStream();
        length = c.getContentLengthLong();
      } else {
        File file = new File(src.startsWith("file:") ? Uri.parse(src).getPath() : src);
        if (!file.isFile()) return -1;
        in = new FileInputStream(file);
        length = file.length();
      }
      byte[] h = new byte[44];
      try (java.io.DataInputStream d = new java.io.DataInputStream(in)) { d.readFully(h); }
      // Android gives a sound's real length; here anything but a WAV counts as one second. A WAV
      // is timed by its byte rate at offset 28, after a 44-byte header: 88244 bytes at 88200 a
      // second play 1000 ms.
      if (h[0] != 'R' || h[1] != 'I') return 1000;
      int rate = h[28] & 0xff | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (h[31] & 0xff) << 24;
      return rate <= 0 ? 1000 : (int) Math.max(1, (length - 44) * 1000 / rate);
    } catch (Exception e) {
      return 1000;
    }
  }

  private void step(String line) throws Exception {
    int sp = line.indexOf(' ');
    String cmd = sp < 0 ? line : line.substring(0, sp), arg = sp < 0 ? "" : line.substring(sp + 1).trim();
    if (asked != null && (cmd.matches("pick|camera|crop|cancel|back"))) {
      answer(cmd.equals("back") ? "cancel" : cmd, arg);
    } else if (cmd.matches("pick|camera|crop|cancel")) {
      out.println("! no picture app is open");
    } else if (cmd.equals("tap") || cmd.equals("hold")) {
      View v = find(arg);
      if (v == null) out.println("! no view " + arg); else if (cmd.equals("tap")) tap(v); else hold(v);
    } else if (cmd.equals("draw")) {
      String[] a = arg.split(" +");
      View v = find(a[0]);
      if (v == null) out.println("! no view " + a[0]); else draw(v, java.util.Arrays.copyOfRange(a, 1, a.length));
    } else if (cmd.equals("link")) {
      link(arg);
    } else if (cmd.equals("type")) {
      int s = arg.indexOf(' ');
      String id = s < 0 ? arg : arg.substring(0, s), text = s < 0 ? "" : arg.substring(s + 1);
      View v = find(id);
      // The text replaces the field's content at once, with none of the key events a keyboard
      // would send.
      if (!(v instanceof EditText)) out.println("! no text field " + id);
      else { v.requestFocus(); ((EditText) v).setText(text); }
    } else if (cmd.equals("back")) {
      Dialog d = dialog();
      if (popup() != null) popup().dismiss();
      else if (d != null) d.onBackPressed();
      else if (top() != null) top().onBackPressed();
    } else if (cmd.equals("wait")) {
      settle(Long.parseLong(arg));
    } else if (cmd.equals("open")) {
      String name = arg.startsWith(".") ? app.getPackageName() + arg : arg;
      if (!loadable(name) && loadable(app.getPackageName() + "." + name)) name = app.getPackageName() + "." + name;
      start(new Intent().setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
    } else if (cmd.equals("restart")) {
      closeAll();
      launch();
    } else if (cmd.equals("shot")) {
      shot(arg.isEmpty() ? "shot" : arg);
    } else if (cmd.equals("put")) {
      String[] a = arg.split(" +");
      out.println("  put: " + MediaStoreProvider.put(new File(a[0]), a.length > 1 ? a[1] : "Camera"));
    } else if (cmd.equals("notification")) {
      android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
      android.app.Notification n = null;
      for (android.app.Notification x : shadowOf(nm).getAllNotifications()) {
        if (String.valueOf(x.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains(arg)) n = x;
      }
      // Android removes a tapped notification only when it auto-cancels; here every notification
      // is cleared after the tap.
      if (n == null || n.contentIntent == null) out.println("! no notification " + arg); else { n.contentIntent.send(); nm.cancelAll(); }
    } else if (cmd.equals("swipe") && top() != null) {
      swipe(top().getWindow().getDecorView(), !arg.equals("right"));
    } else {
      out.println("! unknown step: " + line + " (tap, hold, type, back, wait, open, restart, shot, swipe, put, notification, pick, camera, crop, cancel, draw, link)");
    }
  }

  /** A finger drawn across the middle of the screen, from right to left (or left to right), as a page swipe. */
  private void swipe(View root, boolean left) {
    float y = root.getHeight() / 2f, from = root.getWidth() * (left ? 0.9f : 0.1f), to = root.getWidth() * (left ? 0.1f : 0.9f);
    long down = SystemClock.uptimeMillis();
    for (int i = 0; i <= 10; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, from + (to - from) * i / 10, y, 0);
      root.dispatchTouchEvent(e);
      e.recycle();
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }
  }

  /**
   * One finger put down on the view at the first point, moved through the others in order, lifted at the last (fractions of its
   * size). The touches go into the view's window at that place on the screen, as a finger's do, so a parent that takes the gesture
   * (a scrolling list, a number wheel) gets it.
   */
  private void draw(View view, String[] points) {
    View v = view.getRootView();
    int[] at = new int[2];
    view.getLocationInWindow(at);
    long down = SystemClock.uptimeMillis();
    float px = 0, py = 0;
    for (int i = 0; i < points.length; i++) {
      String[] xy = points[i].split(",");
      float x = at[0] + Float.parseFloat(xy[0]) * view.getWidth(), y = at[1] + Float.parseFloat(xy[1]) * view.getHeight();
      for (int k = i == 0 ? 4 : 1; k <= 4; k++) { // a few moves along each stretch, as a finger passes
        int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, px + (x - px) * k / 4, py + (y - py) * k / 4, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
      }
      px = x;
      py = y;
    }
    MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, px, py, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
    // The screen draws a frame while the window changes: a wheel's fling and its coming to rest run as it is drawn.
    Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
    // At most 300 frames, about 4.8 s of looper time at 16 ms each.
    for (int f = 0; f < 300 && v.isDirty(); f++) {
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
      v.draw(frame);
    }
  }

  /** A tap on a link of the shown page: its WebViewClient's shouldOverrideUrlLoading gets the address (relative to the page), else the view loads it. */
  private void link(String url) {
    List<View> webs = new ArrayList<>();
    for (View r : roots()) collect(r, v -> v instanceof android.webkit.WebView, webs);
    if (webs.isEmpty()) { out.println("! no web view"); return; }
    android.webkit.WebView wv = (android.webkit.WebView) shownFirst(webs).get(0);
    String page = wv.getUrl();
    final Uri u = Uri.parse(page == null ? url : java.net.URI.create(page).resolve(url).toString());
    android.webkit.WebViewClient client = shadowOf(wv).getWebViewClient();
    android.webkit.WebResourceRequest req = new android.webkit.WebResourceRequest() {
      @Override public Uri getUrl() { return u; }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
    };
    if (client == null || !client.shouldOverrideUrlLoading(wv, req)) wv.loadUrl(u.toString());
  }

  /** The launcher activity from the manifest (action MAIN, category LAUNCHER), as the home screen starts it. */
  private void launch() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage is mounted
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) { out.println("! no launcher activity in the manifest"); return; }
    main.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    start(main, null, -1);
  }

  private boolean loadable(String name) {
    try { Class.forName(name, false, getClass().getClassLoader()); return true; } catch (Throwable t) { return false; }
  }

  private void start(Intent intent, Activity caller, int requestCode) {
    String name = intent.getComponent().getClassName();
    Class<? extends Activity> cls;
    try {
      cls = Class.forName(name, true, getClass().getClassLoader()).asSubclass(Activity.class);
    } catch (Throwable t) {
      out.println("! activity " + name + " cannot be loaded (not compiled yet?): " + t);
      // Android would crash the app on an activity class it cannot load; here the caller gets
      // RESULT_CANCELED if it asked for a result.
      if (caller != null && requestCode >= 0) shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
      return;
    }
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) closeAll();
    else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      for (int i = stack.size() - 1; i >= 0; i--) {
        // Android's CLEAR_TOP finishes and recreates a standard-mode activity unless SINGLE_TOP is
        // set; here the one found is kept and gets onNewIntent.
        if (stack.get(i).get().getClass() != cls) continue;
        while (stack.size() > i + 1) remove(stack.size() - 1);
        stack.get(i).newIntent(intent);
        return;
      }
    }
    ActivityController<? extends Activity> prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    if (prev != null && !stopped.contains(prev.get())) prev.pause();
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
    stack.add(c);
    if (caller != null && requestCode >= 0) callers.put(c.get(), new Object[] {caller, requestCode});
    try {
      c.setup();
    } catch (Throwable t) {
      // An exception while starting crashes the app on Android; here the activity is dropped and
      // the one below resumes.
      out.println("! " + name + " failed to start (dropped)");
      error(t);
      stack.remove(c);
      callers.remove(c.get());
      if (prev != null && !stopped.contains(prev.get())) prev.resume();
      return;
    }
    if (prev != null && !stopped.contains(prev.get())) { prev.stop(); stopped.add(prev.get()); }
  }

  /** Destroys the activity at i; the one below, if it becomes the top again, gets the result and resumes. */
  private void remove(int i) {
    ActivityController<? extends Activity> c = stack.remove(i);
    Activity a = c.get();
    try {
      if (!a.isDestroyed()) { if (!stopped.remove(a)) c.pause().stop(); c.destroy(); }
    } catch (Throwable t) { error(t); }
    ActivityController<? extends Activity> next = i == stack.size() && i > 0 ? stack.get(i - 1) : null;
    if (next != null && stopped.remove(next.get())) next.restart().start();
    Object[] cr = callers.remove(a);
    if (cr != null) {
      ShadowActivity sa = shadowOf(a);
      shadowOf((Activity) cr[0]).callOnActivityResult((Integer) cr[1], sa.getResultCode(), sa.getResultIntent());
    }
    if (next != null) next.resume();
  }

  private void closeAll() {
    while (!stack.isEmpty()) {
      ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
      try { if (!c.get().isDestroyed()) { if (!stopped.contains(c.get())) c.pause().stop(); c.destroy(); } } catch (Throwable t) { error(t); }
    }
    stopped.clear();
    callers.clear();
    asked = null;
    for (String name : new ArrayList<>(services.keySet())) stopService(name);
    while (shadowOf(app).getNextStartedActivityForResult() != null) { }
  }

  /** Launches what the app started (in the order started: the last on top), drops finished activities; true if anything changed. */
  private boolean processActivities() {
    boolean changed = processServices();
    for (int n = 0; n < 20; n++) {
      List<ShadowActivity.IntentForResult> batch = new ArrayList<>(); // Robolectric hands out the last started first
      for (ShadowActivity.IntentForResult ir; (ir = shadowOf(app).getNextStartedActivityForResult()) != null; ) batch.add(0, ir);
      if (batch.isEmpty()) break;
      changed = true;
      Activity caller = top();
      for (ShadowActivity.IntentForResult ir : batch) follow(ir, caller);
    }
    for (int i = stack.size() - 1; i >= 0; i--) {
      Activity a = stack.get(i).get();
      if (a.isFinishing() || a.isDestroyed()) { remove(i); changed = true; }
    }
    return changed;
  }

  private void follow(ShadowActivity.IntentForResult ir, Activity caller) {
    Intent intent = ir.intent;
    ComponentName cn = intent.getComponent();
    if (cn == null) {
      ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
      if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) cn = new ComponentName(app, ri.activityInfo.name);
    }
    // Android would open another app for this intent; here only the picture apps wait for a step,
    // and the rest give RESULT_CANCELED to a caller that asked for a result.
    if (cn == null || !app.getPackageName().equals(cn.getPackageName()) && !loadable(cn.getClassName())) {
      String what = picturesApp(intent);
      if (what != null && caller != null) {
        asked = new Object[] {intent, caller, ir.requestCode};
        out.println("  (" + what + " open: waiting for a step)");
        return;
      }
      out.println("  (outside intent not followed: " + intent + ")");
      if (caller != null && ir.requestCode >= 0) shadowOf(caller).callOnActivityResult(ir.requestCode, Activity.RESULT_CANCELED, null);
      return;
    }
    start(new Intent(intent).setComponent(cn), caller, ir.requestCode);
  }

  /** The system's picture app that answers the intent: "gallery" (pick NAME), "camera" (camera FILE), "crop" (crop); else null. */
  private static String picturesApp(Intent i) {
    String a = String.valueOf(i.getAction());
    if (a.equals(Intent.ACTION_PICK) || a.equals(Intent.ACTION_GET_CONTENT)) {
      return String.valueOf(i.getType()).startsWith("image") || String.valueOf(i.getData()).contains("/images/") ? "gallery (pick NAME)" : null;
    }
    return a.equals(MediaStore.ACTION_IMAGE_CAPTURE) ? "camera (camera FILE)" : a.equals("com.android.camera.action.CROP") ? "crop (crop)" : null;
  }

  /** Answers the open picture app (see picturesApp) for the step cmd (pick, camera, crop, cancel) as that app does. */
  private void answer(String cmd, String arg) throws Exception {
    Intent in = (Intent) asked[0], res = new Intent();
    Activity caller = (Activity) asked[1];
    int code = Activity.RESULT_OK;
    String what = picturesApp(in);
    Uri output = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    if (cmd.equals("cancel")) {
      code = Activity.RESULT_CANCELED;
      res = null;
    } else if (!what.contains("(" + cmd)) {
      out.println("! the " + what + " is open, not the " + cmd);
      return;
    } else if (cmd.equals("pick")) {
      try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"},
          "_display_name=? OR _data LIKE ?", new String[] {arg, "%/" + arg}, null)) {
        if (c == null || !c.moveToFirst()) { out.println("! no picture " + arg + " in the media store (put FILE first)"); return; }
        res.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
      }
    } else if (cmd.equals("camera")) {
      File f = new File(arg);
      if (!f.isFile()) { out.println("! no file " + arg); return; }
      // Android's camera gives a small thumbnail in data when there is no output; here it is the
      // whole decoded file.
      if (output == null) res.putExtra("data", BitmapFactory.decodeFile(f.getPath()));
      else {
        try (java.io.OutputStream o = new FileOutputStream(path(output))) { java.nio.file.Files.copy(f.toPath(), o); }
        res = null; // as the system camera: the picture is in the output, no data
      }
    } else {
      Bitmap b = BitmapFactory.decodeFile(path(in.getData()));
      if (b == null) { out.println("! the crop cannot read " + in.getData()); return; }
      int ax = in.getIntExtra("aspectX", 0), ay = in.getIntExtra("aspectY", 0), w = b.getWidth(), h = b.getHeight();
      if (ax > 0 && ay > 0) { w = Math.min(w, h * ax / ay); h = Math.min(h, w * ay / ax); } // the frame of that aspect, centred
      b = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
      b = Bitmap.createScaledBitmap(b, in.getIntExtra("outputX", w), in.getIntExtra("outputY", h), true);
      if (output == null || in.getBooleanExtra("return-data", false)) res.putExtra("data", b);
      if (output != null) {
        try (java.io.OutputStream o = new FileOutputStream(path(output))) {
          b.compress(String.valueOf(in.getStringExtra("outputFormat")).equals("PNG") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, o);
        }
        res.setData(output);
      }
      out.println("  crop: " + b.getWidth() + "x" + b.getHeight() + (output != null ? " to " + output : " as data"));
    }
    int requestCode = (Integer) asked[2];
    asked = null;
    shadowOf(caller).callOnActivityResult(requestCode, code, res);
  }

  /** The file behind a file: or media store content: address. */
  private String path(Uri u) {
    if (u == null || "file".equals(u.getScheme())) return u == null ? null : u.getPath();
    try (Cursor c = app.getContentResolver().query(u, new String[] {"_data"}, null, null, null)) {
      return c != null && c.moveToFirst() ? c.getString(0) : null;
    }
  }

  /** Runs the services the app started as Android does (created once, onStartCommand on the main thread each start) and ends those stopped. */
  private boolean processServices() {
    boolean changed = false;
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; changed = true) {
      ComponentName cn = i.getComponent();
      if (cn == null) {
        ResolveInfo ri = app.getPackageManager().resolveService(i, 0);
        if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
      }
      if (cn == null || !loadable(cn.getClassName())) { out.println("  (outside service not run: " + i + ")"); continue; }
      ServiceController<? extends Service> c = services.get(cn.getClassName());
      try {
        if (c == null) {
          c = Robolectric.buildService(Class.forName(cn.getClassName(), true, getClass().getClassLoader()).asSubclass(Service.class), i).create();
          services.put(cn.getClassName(), c);
        } else c.withIntent(i);
        // Android counts start ids per service; here one counter runs across all services, and the
        // flags are always 0.
        c.startCommand(0, ++startIds);
      } catch (Throwable t) { out.println("! service " + cn.getClassName() + " failed"); error(t); services.remove(cn.getClassName()); }
    }
    for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
      if (i.getComponent() != null) changed |= stopService(i.getComponent().getClassName());
    }
    for (String name : new ArrayList<>(services.keySet())) {
      if (shadowOf(services.get(name).get()).isStoppedBySelf()) changed |= stopService(name);
    }
    return changed;
  }

  private boolean stopService(String name) {
    ServiceController<? extends Service> c = services.remove(name);
    try { if (c != null) c.destroy(); } catch (Throwable t) { error(t); }
    return c != null;
  }

  /** Runs the main looper as real time passes (the clock advances with it) until quiet, so background replies show. */
  private void settle(long max) throws InterruptedException {
    ShadowLooper.idleMainLooper();
    processActivities();
    // At least max ms of real time pass (timers on worker threads run in real time), then until quiet.
    long now = System.currentTimeMillis(), end = now + Math.max(max, SETTLE_MS), least = now + max, quiet = now;
    // Unlike a phone, work still running after SETTLE_MS is not waited for. A wait of 2000 passes
    // at least 2000 ms, then goes on until 300 ms are quiet, 5000 at most; a wait of 8000 ends at
    // 8000.
    while (now < end && (now < least || now - quiet < QUIET_MS)) {
      Thread.sleep(POLL_MS);
      boolean busy = !ShadowLooper.shadowMainLooper().isIdle() || workersBusy();
      ShadowLooper.idleMainLooper(POLL_MS, TimeUnit.MILLISECONDS);
      if (processActivities() || busy) quiet = System.currentTimeMillis();
      now = System.currentTimeMillis();
    }
  }

  /** A worker thread (OkHttp, RxJava, AsyncTask, executor pools, plain threads) that runs or sleeps, not parked idle. */
  private static boolean workersBusy() {
    for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
      Thread t = e.getKey();
      // Only threads with these name prefixes count as busy; work on threads named otherwise is
      // not waited for.
      if (t == Thread.currentThread() || !t.getName().matches("(OkHttp|Rx|AsyncTask|pool-|uil-|Thread-).*")) continue;
      StackTraceElement[] st = e.getValue();
      if (t.getState() == Thread.State.RUNNABLE
          || st.length > 0 && st[0].getClassName().equals("java.lang.Thread") && st[0].getMethodName().startsWith("sleep")) return true;
    }
    return false;
  }

  private Activity top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
  }

  private Dialog dialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
    return null;
  }

  /** The popup window shown last, while it shows (it lies over the dialog and the activity). */
  private PopupWindow popup() {
    PopupWindow p = ((ShadowApplication) org.robolectric.shadow.api.Shadow.extract(app)).getLatestPopupWindow();
    return p != null && p.isShowing() && p.getContentView() != null ? p : null;
  }

  private void report() {
    Activity top = top();
    out.println(top == null ? "= (no activity)" : "= " + top.getClass().getName());
    if (top != null) dump(top.getWindow().getDecorView(), "  ");
    Dialog d = dialog();
    if (d != null) { out.println("  dialog " + d.getClass().getName() + ":"); dump(d.getWindow().getDecorView(), "    "); }
    if (popup() != null) { out.println("  popup:"); dump(popup().getContentView(), "    "); }
    if (ShadowToast.shownToastCount() != toasts) {
      toasts = ShadowToast.shownToastCount();
      out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }
    for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
      out.println("  notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
    }
  }

  private void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String text = v instanceof TextView ? str(((TextView) v).getText()) : "";
    if (text.isEmpty() && v instanceof EditText) text = str(((EditText) v).getHint()).isEmpty() ? "" : "(hint) " + str(((EditText) v).getHint());
    if (text.isEmpty() && v.isClickable() && !str(v.getContentDescription()).isEmpty()) text = "(desc) " + str(v.getContentDescription());
    if (v instanceof android.webkit.WebView) text = "(web) " + str(((android.webkit.WebView) v).getUrl());
    if (!text.isEmpty()) out.println(indent + idTag(v) + text);
    else if (v.isClickable() && v.getId() != View.NO_ID && !idTag(v).isEmpty()) out.println(indent + idTag(v) + "<" + v.getClass().getSimpleName() + ">");
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
    }
  }

  private static String str(CharSequence s) {
    return s == null ? "" : s.toString().trim().replace('\n', ' ');
  }

  private String idName(View v) {
    if (v.getId() == View.NO_ID || v.getId() == 0) return null;
    try {
      String pkg = v.getResources().getResourcePackageName(v.getId());
      return ("android".equals(pkg) ? "android.R.id." : "R.id.") + v.getResources().getResourceEntryName(v.getId());
    } catch (Exception e) {
      return null;
    }
  }

  private String idTag(View v) {
    String n = idName(v);
    return n == null ? "" : "[" + n + "] ";
  }

  /** The windows that steps reach: a showing popup window, then dialog, then the top activity. */
  private List<View> roots() {
    List<View> roots = new ArrayList<>();
    Dialog d = dialog();
    if (popup() != null) roots.add(popup().getContentView());
    if (d != null) roots.add(d.getWindow().getDecorView());
    if (top() != null) roots.add(top().getWindow().getDecorView());
    return roots;
  }

  /**
   * A view by id name, else exact text or description, else text containing key; with "#N" the N-th of them, shown ones
   * first (else the first shown). Where they are (or hold) one list or grid, key#N is its N-th item.
   */
  private View find(String key) {
    int n = 0, hash = key.lastIndexOf('#');
    if (hash > 0 && key.substring(hash + 1).matches("\\d+")) { n = Integer.parseInt(key.substring(hash + 1)); key = key.substring(0, hash); }
    String k = key, id = key.contains("R.id.") ? key.substring(key.lastIndexOf("R.id.") + 5) : key;
    List<View> found = new ArrayList<>();
    for (int mode = 0; mode < 3 && found.isEmpty(); mode++) {
      int m = mode;
      for (View r : roots()) collect(r, v -> matches(v, k, id, m), found);
    }
    if (found.isEmpty()) return null;
    found = shownFirst(found);
    if (n > 0 && found.size() == 1) {
      List<View> lists = new ArrayList<>();
      collect(found.get(0), v -> v instanceof AdapterView, lists);
      if (!lists.isEmpty()) return item((AdapterView<?>) shownFirst(lists).get(0), n - 1);
    }
    if (n > found.size()) return null;
    return found.get(Math.max(n, 1) - 1);
  }

  private boolean matches(View v, String key, String id, int mode) {
    String text = v instanceof TextView ? str(((TextView) v).getText()) : "", n = idName(v);
    return mode == 0 && n != null && n.endsWith(".id." + id)
        || mode == 1 && (text.equals(key) || str(v.getContentDescription()).equals(key))
        || mode == 2 && !text.isEmpty() && text.contains(key);
  }

  /** The visible views under v (v too) that pass the test, in order. */
  private static void collect(View v, java.util.function.Predicate<View> test, List<View> into) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (test.test(v)) into.add(v);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), test, into);
  }

  /** The views on the screen first (in order), then the others. */
  private static List<View> shownFirst(List<View> views) {
    List<View> on = new ArrayList<>(), off = new ArrayList<>();
    for (View v : views) (v.isShown() && v.getGlobalVisibleRect(new Rect()) ? on : off).add(v);
    on.addAll(off);
    return on;
  }

  /** The view of the list's or grid's item at pos (scrolled to if not laid out), or null. */
  private View item(AdapterView<?> av, int pos) {
    if (av.getAdapter() == null || pos >= av.getAdapter().getCount()) return null;
    if (pos < av.getFirstVisiblePosition() || pos > av.getLastVisiblePosition()) { av.setSelection(pos); ShadowLooper.idleMainLooper(); }
    return av.getChildAt(pos - av.getFirstVisiblePosition());
  }

  /** performClick on the view or its nearest clickable parent; a list row gets performItemClick. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  private void tap(View found) {
    // A tap is performClick, not touch events, so touch listeners and views that read the touch do
    // not see it as they would on a phone.
    for (View v = found; v != null; ) {
      ViewParent p = v.getParent();
      if (v.isClickable() || v.hasOnClickListeners()) { v.performClick(); return; }
      if (p instanceof AdapterView) {
        AdapterView av = (AdapterView) p;
        int pos = av.getPositionForView(v);
        if (pos != AdapterView.INVALID_POSITION) { av.performItemClick(v, pos, av.getItemIdAtPosition(pos)); return; }
      }
      v = p instanceof View ? (View) p : null;
    }
    found.performClick();
  }

  /** A long press: on the view or its nearest long-clickable parent, or on its row in a list; else the finger held on the view. */
  private void hold(View found) throws InterruptedException {
    for (View v = found; v != null; ) {
      ViewParent p = v.getParent();
      if (v.isLongClickable() && v.performLongClick()) return;
      if (p instanceof AdapterView && ((AdapterView) p).getOnItemLongClickListener() != null) {
        AdapterView av = (AdapterView) p;
        int pos = av.getPositionForView(v);
        if (pos != AdapterView.INVALID_POSITION) { av.getOnItemLongClickListener().onItemLongClick(av, v, pos, av.getItemIdAtPosition(pos)); return; }
      }
      v = p instanceof View ? (View) p : null;
    }
    // No long-press listener took it, so the finger stays down 1500 ms, well past Android's
    // long-press timeout.
    press(found, 1500);
  }

  /** A finger held on the view for ms (a touch down, then up), for views that read the touch itself (record buttons). */
  private void press(View v, long ms) throws InterruptedException {
    long down = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
    // The finger stays down for ms of real time while the main looper runs; the settling comes after the lift.
    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; processActivities()) {
      Thread.sleep(POLL_MS);
      ShadowLooper.idleMainLooper(POLL_MS, TimeUnit.MILLISECONDS);
    }
    e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }

  /** PNG of the top activity's window (and a showing dialog over it) into -Dphone.shots (default target/shots). */
  private void shot(String name) throws Exception {
    Activity top = top();
    if (top == null) { out.println("! no activity to shoot"); return; }
    View decor = top.getWindow().getDecorView();
    if (decor.getWidth() == 0 || decor.getHeight() == 0) {
      DisplayMetrics dm = top.getResources().getDisplayMetrics();
      decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }
    int w = decor.getWidth(), h = decor.getHeight();
    Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bm);
    decor.draw(canvas);
    // Only a dialog is drawn over the activity; a showing popup window is left out of the picture.
    Dialog d = dialog();
    if (d != null) {
      View dv = d.getWindow().getDecorView();
      int[] at = new int[2];
      dv.getLocationOnScreen(at); // its window's frame, kept on the screen as a phone's window manager does
      canvas.drawColor(0x99000000);
      canvas.save();
      canvas.translate(at[0], at[1]);
      dv.draw(canvas);
      canvas.restore();
    }
    File dir = new File(System.getProperty("phone.shots", "target/shots"));
    dir.mkdirs();
    File f = new File(dir, name.endsWith(".png") ? name : name + ".png");
    try (FileOutputStream fo = new FileOutputStream(f)) { bm.compress(Bitmap.CompressFormat.PNG, 100, fo); }
    int[] px = new int[w * h];
    bm.getPixels(px, 0, w, 0, 0, w, h);
    boolean blank = true;
    for (int p : px) if (p != px[0]) { blank = false; break; }
    out.println("  shot: " + f.getPath() + " (" + w + "x" + h + (blank ? ", all one colour" : "") + ")");
  }

  private void error(Throwable t) {
    Throwable root = t;
    while (root.getCause() != null && root.getCause() != root) root = root.getCause();
    String where = "";
    for (StackTraceElement e : root.getStackTrace()) {
      if (!e.getClassName().startsWith("com.zenleren")) continue;
      where = " at " + e;
      break;
    }
    out.println("! error: " + root + where);
  }
}
