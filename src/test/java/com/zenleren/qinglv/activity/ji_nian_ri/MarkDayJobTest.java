/*
 * End-to-end Robolectric test of the anniversary screens against the Backend test server. It adds
 * an anniversary on 3 February two years back, with icon and yearly reminder, then checks the
 * countdown in the list and in the detail. It then shares to WeChat and changes the background,
 * once with the host pointing nowhere and once for real, and finally deletes the anniversary.
 * Backend.post reads the server's list directly to check what was stored after each step.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** Add an anniversary with its date, icon and yearly reminder; list, detail, share, background, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MarkDayJobTest {
    /** Before the app starts, so that it takes the stand-in's host. */
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /**
     * The view with this id in the popup window shown last, so it must follow the click that
     * opened that popup.
     */
    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Collects NumberPickers depth first in layout order; the test takes the first three as year,
     * month and day.
     */
    private static List<NumberPicker> pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void addShowShareChangeBackgroundAndDelete() throws Exception {
        String session = Couple.login();
        LocalDate today = LocalDate.now(), mark = LocalDate.of(today.getYear() - 2, 2, 3);
        // Days to the next anniversary, always in the following year of the current count: on
        // 2024-06-10 the mark is 2022-02-03, two full years have passed, so the target is
        // 2025-02-03 and toCome is 238; on the day itself it is 365 or 366.
        long toCome = ChronoUnit.DAYS.between(today, mark.plusYears(ChronoUnit.YEARS.between(mark, today) + 1));
        MarkDayMainActivity list = Robolectric.buildActivity(MarkDayMainActivity.class).setup().get();
        list.findViewById(R.id.iv_right).performClick();
        CalendarAddActivity add = Couple.next(list, CalendarAddActivity.class);
        ((TextView) add.findViewById(R.id.tv_sub_title)).setText("第一次牵手");
        add.findViewById(R.id.layout_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = pickers(picker.getWindow().getDecorView(), new ArrayList<>());
        wheels.get(0).setValue(mark.getYear());
        wheels.get(1).setValue(mark.getMonthValue());
        wheels.get(2).setValue(mark.getDayOfMonth());
        Couple.text(picker.getWindow().getDecorView(), "确定").performClick();
        // The date field shows the ISO form yyyy-MM-dd that LocalDate.toString gives.
        assertEquals(mark.toString(), ((TextView) add.findViewById(R.id.tv_date)).getText().toString());

        add.findViewById(R.id.layout_icon).performClick();
        SelectIconActivity icons = Couple.next(add, SelectIconActivity.class);
        ((View) Couple.text(icons.getWindow().getDecorView(), "牵手").getParent()).performClick();
        Couple.returns(add, icons);
        add.findViewById(R.id.layout_remind).performClick();
        RemindSetActivity remind = Couple.next(add, RemindSetActivity.class);
        remind.findViewById(R.id.layout_year).performClick();
        remind.findViewById(R.id.btn_confrim).performClick();
        Couple.returns(add, remind);
        assertEquals("每年", ((TextView) add.findViewById(R.id.tv_remind_time)).getText().toString());
        add.findViewById(R.id.tv_right).performClick();
        Couple.returns(list, add);

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mark_day_list);
        // The list is filled asynchronously, so the countdown is awaited up to 5 s.
        assertTrue(Backend.await(5000, () -> Couple.text(rows, toCome + "天") != null));
        assertNotNull(Couple.text(rows, "第一次牵手"));
        assertNotNull(Couple.text(rows, "还有"));
        // The record stored on the server has memorialDayTypeId "1".
        assertTrue(Backend.post("queryMemorialDayNewList.open", "appSessionId=" + session).contains("\"memorialDayTypeId\":\"1\""));

        // The new anniversary is read from adapter position 1.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_item).performClick();
        RemindDetailActivity detail = Couple.next(list, RemindDetailActivity.class);
        assertEquals(String.valueOf(toCome), ((TextView) detail.findViewById(R.id.tv_remainDays)).getText().toString());
        assertEquals("还有", ((TextView) detail.findViewById(R.id.tv_tag)).getText().toString());

        detail.findViewById(R.id.iv_right).performClick();
        popupView(R.id.share_btn).performClick();
        popupView(R.id.share_wx).performClick();
        // Choosing WeChat closes the share popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A four-byte file with a .png name serves as the picked picture.
        File photo = File.createTempFile("background", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // With the network down the new background is not saved, and the user is told.
        String backend = Backend.url();
        // The host property is reset in finally, so later steps reach the real server again.
        System.setProperty("qinglv.host", "http://127.0.0.1:1/");
        try {
            detail.findViewById(R.id.iv_right).performClick();
            popupView(R.id.bg_btn).performClick();
            popupView(R.id.tv_photo).performClick();
            // Returns the photo as the picker's result.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            assertTrue(Backend.await(8000, () -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("qinglv.host", backend);
        }
        detail.findViewById(R.id.iv_right).performClick();
        popupView(R.id.bg_btn).performClick();
        popupView(R.id.tv_photo).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The stored background must be an image URL on the local server, any port, under
        // qinaide-oss.
        assertTrue(Backend.await(8000, () -> Backend.post("queryMemorialDayNewList.open", "appSessionId=" + session)
                .matches(".*\"backGroundImg\":\"http://127.0.0.1:\\d+/qinaide-oss/.*")));

        detail.findViewById(R.id.iv_right).performClick();
        popupView(R.id.delete_btn).performClick();
        // Confirms the deletion in the dialog.
        Couple.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        Couple.returns(list, detail);
        assertTrue(Backend.await(5000, () -> Couple.text(rows, "第一次牵手") == null));
        // The server's list for this session ends empty.
        assertTrue(Backend.post("queryMemorialDayNewList.open", "appSessionId=" + session).contains("\"obj\":[]"));
    }
}
