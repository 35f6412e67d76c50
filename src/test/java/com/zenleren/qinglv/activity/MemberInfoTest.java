/*
 * Checks that profile edits made from the account screen reach the backend and come back after a
 * fresh log-in. The BindTest helpers create accounts, log in, read view text and look up shown
 * toasts, and Backend.await polls a condition until it holds or time runs out. The single test
 * edits the nickname, sex, birthday and head image in turn, then logs in again and reads each of
 * them back. Finally it couples the account with a second one and checks that the partner's
 * birthday appears.
 */
package com.zenleren.qinglv.activity;

import static com.zenleren.qinglv.activity.BindTest.account;
import static com.zenleren.qinglv.activity.BindTest.logIn;
import static com.zenleren.qinglv.activity.BindTest.text;
import static com.zenleren.qinglv.activity.BindTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.EvnConfig;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.setting.AccountManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

/** Nickname, sex, birthday and head image change in account management, and show after a new log-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoTest {

    @Before
    public void setUp() {
        new BindTest().recordToasts();
        // The image loader is one for the process; the account screen sets it up again for this app.
        ImageLoader.getInstance().destroy();
        // The OSS endpoint is passed through EvnConfig.host before any screen reads it, so the
        // head image upload goes to the host the tests configure.
        Constant.OSS_ENDPOINT_OUT = EvnConfig.host(Constant.OSS_ENDPOINT_OUT);
    }

    @Test
    public void nicknameSexBirthdayAndHeadImage() throws Exception {
        String adam = account("Adam");
        logIn(adam);
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // A new account shows 男 as its sex before any edit.
        assertEquals("男", text(account, R.id.tv_self_sex));

        account.findViewById(R.id.layout_nick_boy).performClick();
        // The nickname screen is built from the intent the account screen started, so it receives
        // whatever extras that screen passed.
        EditMemberInfoActivity edit = Robolectric.buildActivity(EditMemberInfoActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("Adam Li");
        edit.findViewById(R.id.tv_right).performClick();
        // The edit screen finishing is the sign that the save completed; the wait allows up to 15
        // s for the backend round trip.
        assertTrue(Backend.await(15000, edit::isFinishing));

        account.findViewById(R.id.layout_self_sex).performClick();
        // Item 0 of the sex dialog is the one that the next line expects to show as 女.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("女", text(account, R.id.tv_self_sex));

        account.findViewById(R.id.layout_birthday_boy).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May, and the value read back later is
        // 1995-05-20.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(5000, () -> toasted("编辑成功")));

        // Head image: the gallery gives a picture, the crop writes its file, the upload goes to OSS.
        account.findViewById(R.id.layout_account).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(account).getNextStartedActivity();
        // The gallery result hands over a content URI, and the next started activity is the crop
        // request built from it.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(account).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs under Robolectric, so the test writes the file at the crop's output URI
        // itself; these bytes are what the uploaded image must contain later.
        try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
            f.write("head image bytes".getBytes("UTF-8"));
        }
        // Reporting the crop as done makes the screen upload the file at that output path.
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(Backend.await(15000, () -> toasted("上传成功")));

        logIn(adam);
        AccountManagerActivity again = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("Adam Li", text(again, R.id.tv_nick_boy));
        assertEquals("女", text(again, R.id.tv_self_sex));
        assertEquals("1995-05-20", text(again, R.id.tv_birthday_boy));
        String head = LoveApplication.getInstance().getUserInfo().getHead();
        // The \A delimiter makes Scanner return the whole stream as one token, so the downloaded
        // head image is compared with the bytes written above.
        assertEquals("head image bytes", new Scanner(new URL(head).openStream(), "UTF-8").useDelimiter("\\A").next());

        // Bound: the partner's birthday shows as the own one does.
        String eve = account("Eve");
        logIn(eve);
        // The second account's birthday is set directly through the backend, and then the admin
        // call couples the two phones.
        Backend.post("editMemberInfo.open", "appSessionId=" + LoveApplication.getInstance().getUserInfo().getAppSessionId() + "&birthday=1996-06-21");
        Backend.post("admin/couple", "phoneA=" + adam + "&phoneB=" + eve);
        logIn(adam);
        AccountManagerActivity bound = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // The partner's birthday has its own field beside the account's own birthday.
        assertEquals("1996-06-21", text(bound, R.id.tv_birthday_girl));
    }
}
