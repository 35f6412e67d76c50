package com.zenleren.qinglv.activity;

import static com.zenleren.qinglv.activity.BindTest.account;
import static com.zenleren.qinglv.activity.BindTest.logIn;
import static com.zenleren.qinglv.activity.BindTest.text;
import static com.zenleren.qinglv.activity.BindTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.EvnConfig;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.setting.AccountManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** J14: nickname, sex and birthday change in account management, and show after a new log-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoTest {

    @Before
    public void setUp() {
        new BindTest().recordToasts();
        // The image loader is one for the process; the account screen sets it up again for this app.
        ImageLoader.getInstance().destroy();
        Constant.OSS_ENDPOINT_OUT = EvnConfig.host(Constant.OSS_ENDPOINT_OUT);
    }

    @Test
    public void nicknameSexAndBirthday() throws Exception {
        String adam = account("Adam");
        logIn(adam);
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("男", text(account, R.id.tv_self_sex));

        account.findViewById(R.id.layout_nick_boy).performClick();
        EditMemberInfoActivity edit = Robolectric.buildActivity(EditMemberInfoActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("Adam Li");
        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(Backend.await(15000, edit::isFinishing));

        account.findViewById(R.id.layout_self_sex).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("女", text(account, R.id.tv_self_sex));

        account.findViewById(R.id.layout_birthday_boy).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(5000, () -> toasted("编辑成功")));

        logIn(adam);
        AccountManagerActivity again = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("Adam Li", text(again, R.id.tv_nick_boy));
        assertEquals("女", text(again, R.id.tv_self_sex));
        assertEquals("1995-05-20", text(again, R.id.tv_birthday_boy));
    }
}
