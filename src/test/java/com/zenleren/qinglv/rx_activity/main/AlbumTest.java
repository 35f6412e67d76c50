/*
 * Exercises the couple's album screen, reached from the main tabs. Test pictures are written to
 * temp files, registered with MediaStoreProvider, then picked in MultiImageSelectorActivity.
 * Uploads are checked on screen, with photo cells found by their content description, and through
 * albumList on the backend. The picker's and viewer's results are handed back to the album by hand
 * with receiveResult. partnerAdds uploads a photo outside the app with an HTTP PUT to the
 * qinaide-oss path, followed by albumAdd.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.main.UserAlbumActivity;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.ViewPagerActivity;
import com.netease.nim.uikit.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.phone.MediaStoreProvider;

/** The album, from home's entry: the couple's photos, add photos from the phone's pictures (uploaded to OSS), view, delete. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /** A picture file on the phone's storage, in the folder album. */
    private static File picture(String name, String album) throws Exception {
        // Written to the temp folder. The bytes are the eight-byte PNG signature plus one byte of
        // the name's hash, so each picture's content can be told apart after upload.
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, (byte) name.hashCode()});
        }
        // The file returned is the one the tests delete and pick by name.
        return MediaStoreProvider.put(f, album);
    }

    /** The photos the album shows now (the grid cells). */
    private static List<View> photos(UserAlbumActivity album) {
        List<View> found = new ArrayList<>();
        collect(album.findViewById(R.id.album_listview), found);
        return found;
    }

    private static void collect(View v, List<View> found) {
        // A view counts as a photo when its content description starts with "照片"; the search also
        // goes into its children.
        if (v.getContentDescription() != null && v.getContentDescription().toString().startsWith("照片")) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }

    /** The couple's album as the backend has it, for the session. */
    private static JSONArray server(String session) throws Exception {
        // Page 1, with up to 24 entries; the first test expects index 0 to be the most recent
        // upload.
        return new JSONObject(Backend.post("albumList.open", "appSessionId=" + session + "&currentPage=1&pageSize=24"))
                .getJSONObject("obj").getJSONArray("dataList");
    }

    /** The album screen, opened from home's entry by the logged-in account. */
    static UserAlbumActivity openAlbum(String phone) throws Exception {
        // Registers MediaStoreProvider under the media store's authority so that the picker's
        // picture queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainTabActivity main = Couple.logIn(phone);
        // The home_zxb entry starts the album screen.
        main.findViewById(R.id.home_zxb).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(UserAlbumActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(UserAlbumActivity.class, i).setup().visible().get();
    }

    /** Upload on the album's screen: the picker, the pictures whose paths end with the names checked, done. */
    static void pick(UserAlbumActivity album, String... names) {
        pick(album, () -> { }, names);
    }

    /** The same, with gone run before done (between the pick and the upload). */
    static void pick(UserAlbumActivity album, Runnable gone, String... names) {
        album.findViewById(R.id.tv_right).performClick();
        // tv_right opens the picker for a result, and its intent is reused when the result is
        // delivered.
        Intent toPicker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), toPicker.getComponent().getClassName());
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, toPicker).setup().visible().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // The picker's list items are path strings. A row is checked when its path ends in "/"
        // plus one of the names, so with no names nothing is checked.
        for (int p = 0; p < list.getCount(); p++) {
            for (String n : names) if (((String) list.getItemAtPosition(p)).endsWith("/" + n)) list.setItemChecked(p, true);
        }
        // gone runs after the checks and before done, so a file deleted here fails only at upload.
        gone.run();
        // The first Button found in the picker's views is taken to be done; the picker must finish
        // on it.
        find(picker.getWindow().getDecorView(), android.widget.Button.class).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is delivered to the album by hand.
        shadowOf(album).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search in child order for the first view of the given type; returns null
        // when there is none.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The partner's photo, uploaded beside the app (their phone): OSS put, then albumAdd. */
    static void partnerAdds(String phone) throws Exception {
        // nanoTime keeps each partner key unique across calls.
        String key = "2026/12/m0/partner" + System.nanoTime() + ".png";
        // PUT of three bytes to the qinaide-oss path under the base URL Backend.url() returns; 200
        // means the bytes were stored.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.url() + "qinaide-oss/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new byte[] {1, 2, 3});
        }
        assertEquals(200, c.getResponseCode());
        // albumAdd records the key for the partner's session, so both members of the couple see
        // the photo.
        Backend.post("albumAdd.open", "appSessionId=" + Couple.session(phone) + "&ossPaths=" + key);
    }

    @Test
    public void addTwoPhotosViewOneAndDeleteIt() throws Exception {
        String me = Couple.account(), partner = Couple.account();
        Couple.bind(me, partner, 30);
        // The partner's photo is in the album before it is opened.
        partnerAdds(partner);
        File sea = picture("album-sea.png", "Camera"), beach = picture("album-beach.png", "Trip");

        UserAlbumActivity album = openAlbum(me);
        assertTrue(Backend.await(4000, () -> photos(album).size() == 1)); // the partner's
        assertEquals(View.GONE, album.findViewById(R.id.ablum_nophoto).getVisibility());

        pick(album, sea.getName(), beach.getName());
        assertTrue(Backend.await(8000, () -> photos(album).size() == 3));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Day of month without padding, such as "7", which day_tv should show after the upload.
        String today = new java.text.SimpleDateFormat("d").format(new java.util.Date());
        assertEquals(today, ((TextView) album.findViewById(R.id.day_tv)).getText().toString());
        // The newest photo's bytes are the picture's, kept by the OSS stand-in.
        JSONArray all = server(Couple.session(me));
        assertEquals(3, all.length());
        // relativePath is a URL read directly. Its 9 bytes are the picture file's bytes, the last
        // one being the hash byte of the beach picture's name.
        try (InputStream in = new URL(all.getJSONObject(0).getString("relativePath")).openStream()) {
            byte[] got = new byte[16];
            assertEquals(9, in.read(got));
            assertEquals((byte) "album-beach.png".hashCode(), got[8]);
        }

        // The first photo full screen, then delete it: the album loads again without it.
        photos(album).get(0).performClick();
        // The viewer is started for a result, and the album reloads after that result is
        // delivered.
        Intent toViewer = shadowOf(album).getNextStartedActivityForResult().intent;
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, toViewer).setup().visible().get();
        // The viewer opens at the first of three photos.
        assertTrue(text(viewer, "1/3") != null);
        text(viewer, "删除").performClick();
        assertTrue(Backend.await(4000, viewer::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(album).receiveResult(toViewer, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertTrue(Backend.await(4000, () -> photos(album).size() == 2));
        // The partner's session sees the same two photos, since the album belongs to the couple.
        assertEquals(2, server(Couple.session(partner)).length());
    }

    @Test
    public void noPhotoPickedUploadsNothingAndAFailedUploadIsLeftOut() throws Exception {
        String me = Couple.account();
        Couple.bind(me, Couple.account(), 10);
        File a = picture("album-a.png", "Camera"), b = picture("album-b.png", "Camera"), c = picture("album-c.png", "Camera");
        UserAlbumActivity album = openAlbum(me);
        // With no photos, the empty notice is shown.
        assertTrue(Backend.await(4000, () -> album.findViewById(R.id.ablum_nophoto).getVisibility() == View.VISIBLE));

        // Done with nothing picked: no upload, nothing said.
        int toasts = ShadowToast.shownToastCount();
        pick(album);
        // A condition that never holds, used as a pause that gives any upload time to happen.
        Backend.await(1500, () -> false);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0, server(Couple.session(me)).length());
        assertEquals(View.VISIBLE, album.findViewById(R.id.ablum_nophoto).getVisibility());

        // One of two pictures gone before its upload: the other is still added.
        pick(album, () -> assertTrue(a.delete()), a.getName(), b.getName());
        assertTrue(Backend.await(8000, () -> photos(album).size() == 1));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Every picture failed: "上传失败", the album as it was.
        pick(album, () -> assertTrue(c.delete()), c.getName());
        assertTrue(Backend.await(8000, () -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server(Couple.session(me)).length());
        assertEquals(1, photos(album).size());
    }

    /** The view of the activity that shows the text, or null. */
    static TextView text(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text matches, using FIND_VIEWS_WITH_TEXT; the first match is cast
        // to TextView.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }
}
