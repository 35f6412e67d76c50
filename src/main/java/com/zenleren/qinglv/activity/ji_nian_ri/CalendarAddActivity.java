/*
 * Form screen for creating or editing one memorial day: a title, a mark date, a reminder rule and
 * an icon type, which are then posted to the server. When it is started with a MarkDayDetailBean
 * extra, initUi prefills the form from that bean and, if it has an id, sends a query whose reply
 * (message 172) fills the form again through setData. The date is picked in place, while the
 * reminder and the icon are chosen in RemindSetActivity and SelectIconActivity. Their results come
 * back through onActivityResult under request codes 100 and 101 and are kept in fields. Saving
 * reads those fields in submit and sends AddMarkDayRequest; message 171 closes the screen with
 * RESULT_OK.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.ji_nian_ri.constant.ActiveType;
import com.zenleren.qinglv.activity.ji_nian_ri.constant.RemindType;
import com.zenleren.qinglv.activity.ji_nian_ri.constant.SelectDay;
import com.zenleren.qinglv.bean.jinianri.MarkDayBean;
import com.zenleren.qinglv.bean.jinianri.MarkDayDetailBean;
import com.zenleren.qinglv.request_new.jinianri.AddMarkDayRequest;
import com.zenleren.qinglv.request_new.jinianri.QueryMarkDayRequest;
import com.zenleren.qinglv.util.TimesUtil;
import com.zenleren.qinglv.view.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarAddActivity extends BaseFragmentActivity implements View.OnClickListener {

    @AbIocView(id = R.id.tv_sub_title)
    private EditText tv_sub_title;
    @AbIocView(id = R.id.tv_date)
    private TextView tv_date;
    @AbIocView(id = R.id.tv_remind_time)
    private TextView tv_remind_time;
    @AbIocView(id = R.id.iv_icon)
    private ImageView iv_icon;

    /**
     * Mark date as a yyyy-MM-dd string; it is shown in tv_date, passed to RemindSetActivity and
     * sent as markDay.
     */
    private String updateDate;
    /**
     * Type picked in the icon screen; it stays null until a pick succeeds, and submit then sends
     * the QI_TA type.
     */
    private ActiveType mSelectType;
    /**
     * Starts at "no reminder", so a new entry saved without opening the reminder screen still
     * passes submit's null check.
     */
    private RemindType mSelectRemindType = RemindType.TYPE_NO_MIND;
    /**
     * Day text for a custom reminder; it is null for the other reminder types.
     */
    private SelectDay mSelectDay;

    /**
     * Entry passed in by the list screen; null when adding from scratch.
     */
    private MarkDayDetailBean mMarkDayDetailBean;
    /**
     * Full record from the query reply; it is set only in the 172 branch.
     */
    private MarkDayBean mEditBean;//用于编辑

    private ActiveType[] types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_calendar_add);
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            // On 171 the screen returns RESULT_OK, which makes MarkDayMainActivity reload its list
            // for request code 101, and then closes.
            case 171:
                displayInnerLoadView();
                setResult(RESULT_OK);
                setFromWhere("纪念日-添加", "添加成功");
                finish();
                finishActivity(102);
                break;
            // A null payload is ignored, so the prefill made in initUi stays on screen.
            case 172:
                if (msg.obj != null) {
                    mEditBean = (MarkDayBean) msg.obj;
                    setData();
                }
                break;
        }
    }

    @Override
    public void initData() {
        types = ActiveType.values();
        // Defaults the mark date to today unless initUi took it from the edited entry, so a save
        // without picking a date still sends a markDay value.
        if (TextUtils.isEmpty(updateDate)) {
            updateDate = TimesUtil.formatCurTime3();
        }
        tv_date.setText(updateDate);
    }

    private static String getTime(Date date) {//可根据需要自行截取数据显示
        // This pattern yields 10 characters, the same length as the markDay prefix that setData
        // keeps.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_date://选择日期
                TimePickerView pvTime = new TimePickerView(CalendarAddActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
                // Date.getYear counts from 1900, so adding 1900 gives the calendar year; the range
                // runs from a hundred years back to the current year.
                int thisYear = new Date().getYear() + 1900;
                pvTime.setRange(thisYear - 100, thisYear);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setCancelable(true);
                pvTime.show();
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String time = getTime(date);
                        // The picker still allows later days in the current year, so the chosen
                        // date is stored only if TimesUtil.isBeforeCurDate accepts it; otherwise a
                        // toast is shown and the earlier date is kept.
                        if (TimesUtil.isBeforeCurDate(time)) {
                            updateDate = time;
                            tv_date.setText(time);
                        } else {
                            displayToast("亲，不可以提前记录纪念日哦");
                        }
                    }
                });
                break;
            case R.id.layout_remind://选择提醒
                Intent to = new Intent(this, RemindSetActivity.class);
                // The current date, reminder type value and custom day go along so the reminder
                // screen opens with the present choice; its result comes back under code 100.
                to.putExtra("fromDate", updateDate);
                if (mSelectRemindType != null) {
                    to.putExtra("remindType", mSelectRemindType.getValue());
                }
                if (mSelectDay != null) {
                    to.putExtra("selectDay", mSelectDay.day);
                }
                startActivityForResult(to, 100);
                break;
            case R.id.layout_icon:
                Intent intent = new Intent(this, SelectIconActivity.class);
                // The icon screen gets the type of the entry passed in, or QI_TA for a new entry;
                // its result comes back under code 101.
                if (mMarkDayDetailBean == null) {
                    intent.putExtra("memorialDayTypeId", ActiveType.QI_TA.type);
                } else {
                    intent.putExtra("memorialDayTypeId", mMarkDayDetailBean.getMemorialDayTypeId());
                }
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.layout_remind).setOnClickListener(this);
        findViewById(R.id.layout_date).setOnClickListener(this);
        findViewById(R.id.layout_icon).setOnClickListener(this);
        setHeadRightTxt("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.setFromWhere("纪念日-保存", "添加纪念日");
                submit();
            }
        });
    }

    private void submit() {
        // validate
        String subTitle = tv_sub_title.getText().toString();
        // Only an empty title is rejected; TextUtils.isEmpty lets a title of spaces through.
        if (TextUtils.isEmpty(subTitle)) {
            showToast("请输入纪念日的标题");
            return;
        }
        String memorialDayTypeId;
        if (mSelectType != null) {
            memorialDayTypeId = mSelectType.type;
        } else {
            memorialDayTypeId = ActiveType.QI_TA.type;
        }
        String markDay = updateDate;

        // This can be null only after onActivityResult, when RemindType.getByKey finds no match
        // for the returned value.
        if (mSelectRemindType == null) {
            showToast("请选择提醒类型");
            return;
        }
        String remindType = mSelectRemindType.remindType;
        String remindCycleDays = mSelectRemindType.remindCycleDays;
        String remindDay = "";
        // remindDay stays empty unless a custom day was set from the reminder screen or from the
        // loaded record.
        if (mSelectDay != null) {
            remindDay = mSelectDay.day;
        }

        // An empty id goes with a new entry; when editing, the loaded bean's id is sent, or the
        // extra's id before the query reply arrives.
        String id = "";
        if (mEditBean != null) {
            id = mEditBean.id;
        } else if (mMarkDayDetailBean != null && !TextUtils.isEmpty(mMarkDayDetailBean.getId())) {
            id = mMarkDayDetailBean.getId();
        }

        onEvent("addMemDay");
        new AddMarkDayRequest(mHandler).sendRequest(memorialDayTypeId, subTitle, markDay, remindType, remindCycleDays, remindDay, id);
        displayInnerLoadView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry an unknown request code change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://设置提醒日期类型
                    if (data != null && data.hasExtra("RemindType")) {
                        int remindType = data.getIntExtra("RemindType", RemindType.TYPE_NO_MIND.getValue());
                        mSelectRemindType = RemindType.getByKey(remindType);
                        // When no SelectDay comes back, the old day is cleared, so switching away
                        // from a custom reminder drops its stale day text.
                        if (data.hasExtra("SelectDay")) {
                            mSelectDay = (SelectDay) data.getExtras().get("SelectDay");
                        } else {
                            mSelectDay = null;
                        }
                        // A custom reminder shows its day text; every other type shows the type's
                        // name.
                        if (mSelectRemindType == RemindType.TYPE_CUSTOM) {
                            if (mSelectDay != null)
                                tv_remind_time.setText(mSelectDay.day);
                        } else {
                            tv_remind_time.setText(mSelectRemindType.name);
                        }
                    }
                    break;
                case 101:
                    if (data != null && data.hasExtra("memorialDayTypeId")) {
                        // If getByType finds no match, mSelectType becomes null and the icon is
                        // left as it was.
                        mSelectType = ActiveType.getByType(data.getStringExtra("memorialDayTypeId"));
                        if (mSelectType != null)
                            iv_icon.setImageResource(mSelectType.resIdRed);
                    }
                    break;
            }
        }
    }

    /**
     * 提醒类型  0：每年/100周年；1：自定义天数；2：不重复提醒
     * <p/>
     * 提醒循环周期天数   (年："year",   百天:"100"）
     */
    private void setData() {
        tv_sub_title.setText(mEditBean.content);
        // Only the first 10 characters (yyyy-MM-dd) are kept; a shorter markDay leaves the date
        // from initUi in place.
        if (mEditBean.markDay.length() >= 10) {
            updateDate = mEditBean.markDay.substring(0, 10);
            tv_date.setText(updateDate);
        }

        if (!TextUtils.isEmpty(mEditBean.remindType)) {//提醒时间
            // Example: remindType "0" with remindCycleDays "100" maps to TYPE_HUNDRED, "0" with
            // "year" maps to TYPE_YEAR, "1" maps to custom with remindDay, and "2" means no
            // reminder. Any other value leaves the current type unchanged.
            if (mEditBean.remindType.equals("2")) {//不重复
                mSelectRemindType = RemindType.TYPE_NO_MIND;
            } else if (mEditBean.remindType.equals("0")) {//每年，100周年
                if (mEditBean.remindCycleDays.equals("year")) {
                    mSelectRemindType = RemindType.TYPE_YEAR;
                } else if (mEditBean.remindCycleDays.equals("100")) {
                    mSelectRemindType = RemindType.TYPE_HUNDRED;
                }
            } else if (mEditBean.remindType.equals("1")) {//自定义
                mSelectRemindType = RemindType.TYPE_CUSTOM;
                mSelectDay = new SelectDay();
                mSelectDay.day = mEditBean.remindDay;
            }

            if (mSelectRemindType == RemindType.TYPE_CUSTOM) {
                if (mSelectDay != null)
                    tv_remind_time.setText(mSelectDay.day);
            } else if (mSelectRemindType != null) {
                tv_remind_time.setText(mSelectRemindType.name);
            }
        }

        // An empty or unknown type id falls back to the QI_TA icon; only the icon is changed here.
        ActiveType typeEnum = null;
        if (!TextUtils.isEmpty(mEditBean.memorialDayTypeId)) {
            typeEnum = ActiveType.getByType(mEditBean.memorialDayTypeId);
        }
        if (typeEnum == null) {
            typeEnum = ActiveType.QI_TA;
        }
        iv_icon.setImageResource(typeEnum.resIdRed);
    }

    @Override
    public void initUi() {

        setPageTitle("添加纪念日");
        // Back closes the screen without RESULT_OK, so the list screen does not reload.
        setBackOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // MarkDayMainActivity passes this extra when a list row opens the add screen.
        mMarkDayDetailBean = (MarkDayDetailBean) getIntent().getSerializableExtra("MarkDayDetailBean");

        ActiveType typeEnum = null;
        if (mMarkDayDetailBean != null) {
            if (!TextUtils.isEmpty(mMarkDayDetailBean.getId())) {
                // The query runs only when the entry has an id, and its reply later replaces these
                // prefilled values through setData.
                new QueryMarkDayRequest(mHandler).sendRequest(mMarkDayDetailBean.getId());
            }
            tv_sub_title.setText(mMarkDayDetailBean.getContent());
            updateDate = mMarkDayDetailBean.getMarkDayFmt();
            tv_date.setText(updateDate);
            typeEnum = ActiveType.getByType(mMarkDayDetailBean.getMemorialDayTypeId());
        }
        if (typeEnum == null) {
            typeEnum = ActiveType.QI_TA;
        }
        iv_icon.setImageResource(typeEnum.resIdRed);
    }
}
