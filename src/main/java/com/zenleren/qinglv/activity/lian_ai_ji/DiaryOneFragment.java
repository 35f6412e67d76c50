/*
 * Shows a single DiaryInfo passed in as a Serializable argument, with edit and delete for the
 * diary's own writer. Edit starts AddDiaryActivity from the parent fragment with REQ_EDIT. Delete
 * asks first, sends DelDiaryRequest through this fragment's handler and, on success, tells the
 * parent DiaryContainerFragment to reload. Two static helpers format a weekday name and a weather
 * line.
 */
package com.zenleren.qinglv.activity.lian_ai_ji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.bean.laj.DiaryInfo;
import com.zenleren.qinglv.bean.main.WeatherInfo;
import com.zenleren.qinglv.request_new.lian_ai_ji.DelDiaryRequest;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;

/**
 * 一篇日记: one diary page of DiaryContainerFragment, with its date, weather, place, text and
 * picture; the writer may edit or delete it.
 */
public class DiaryOneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Indexed by DAY_OF_WEEK minus one, Sunday first.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private DiaryInfo info;

    public static DiaryOneFragment getInstance(DiaryInfo info) {
        DiaryOneFragment frag = new DiaryOneFragment();
        Bundle args = new Bundle();
        args.putSerializable("DiaryInfo", info);
        frag.setArguments(args);
        return frag;
    }

    /** Calendar.DAY_OF_WEEK (1 = Sunday) to its name, e.g. 2 gives 星期一. */
    public static String convert(int dayOfWeek) {
        // Values outside 1 to 7 give an empty string rather than throwing.
        return dayOfWeek >= 1 && dayOfWeek <= 7 ? WEEK[dayOfWeek - 1] : "";
    }

    /** The weather line kept with a diary, e.g. "晴 25℃". */
    public static String createWeatherTip(WeatherInfo weather, Context context) {
        StringBuilder sb = new StringBuilder();
        // Either part may be missing: a condition alone gives e.g. 晴, a temperature alone 25℃, and
        // neither gives an empty string.
        if (!TextUtils.isEmpty(weather.cond)) {
            sb.append(weather.cond);
        }
        if (!TextUtils.isEmpty(weather.tmp)) {
            // The space goes in only when a condition came first.
            sb.append(sb.length() > 0 ? " " : "").append(weather.tmp).append("℃");
        }
        return sb.toString();
    }

    @Override
    public int initLayoutId() {
        return R.layout.diary_one_frg;
    }

    @Override
    public void initUi(View view) {
        // Read back from the arguments, so the diary survives the state pager recreating this
        // fragment.
        info = (DiaryInfo) getArguments().getSerializable("DiaryInfo");
        ((TextView) view.findViewById(R.id.tv_day)).setText(info.day);
        ((TextView) view.findViewById(R.id.tv_year_month)).setText(info.year_month);
        ((TextView) view.findViewById(R.id.tv_xingqi)).setText(info.xingqi);
        ((TextView) view.findViewById(R.id.tv_weather)).setText(info.weather);
        ((TextView) view.findViewById(R.id.tv_address)).setText(info.address);
        ((TextView) view.findViewById(R.id.tv_content)).setText(info.content);
        ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        // Only the first background picture is shown; a null or empty list falls back to the
        // bundled drawable.
        if (info.bgImgs != null && !info.bgImgs.isEmpty()) {
            GlideUtils.displayImage(mContext, iv_bg, info.bgImgs.get(0));
        } else {
            iv_bg.setImageResource(R.drawable.bg_diary);
        }
        // Only the writer may change the diary.
        boolean mine = LoveApplication.getInstance().getUserInfo() != null
                && info.memId == LoveApplication.getInstance().getUserInfo().getId();
        // With no signed-in user, both buttons stay hidden.
        view.findViewById(R.id.tv_edit).setVisibility(mine ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_del).setVisibility(mine ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener(View view) {
        view.findViewById(R.id.tv_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_del).setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // Started by the container, which reloads the diaries when the edit is saved.
                Intent intent = new Intent(mContext, AddDiaryActivity.class).putExtra("DiaryInfo", info);
                // The whole diary goes along as the Serializable extra DiaryInfo.
                getParentFragment().startActivityForResult(intent, DiaryContainerFragment.REQ_EDIT);
                break;
            case R.id.tv_del:
                new DialogBase(mContext)
                        .defSetContentTxt("确定删除这篇日记吗?")
                        .defSetCancelBtn("取消", null)
                        .defSetConfirmBtn("删除", new DialogBase.OnButtonClickListener() {
                            @Override
                            public void onClick(DialogBase dialog) {
                                // The delete request is sent only from the confirm button.
                                new DelDiaryRequest(mHandler).sendRequest(info.id);
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
        // Other replies, failures included, are ignored. After refresh the pager rebuilds all its
        // fragments, so this page is replaced too.
        if (msg.what == DelDiaryRequest.MSG_RSP_SUCESS && getParentFragment() instanceof DiaryContainerFragment) {
            displayToast("删除成功");
            ((DiaryContainerFragment) getParentFragment()).refresh();
        }
    }
}
