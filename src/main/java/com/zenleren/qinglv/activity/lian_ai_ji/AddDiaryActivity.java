/*
 * Screen for writing a new diary entry or editing an existing one. The entry has text, photos
 * picked through a crop popup, an optional city-level address and a privacy choice. initData
 * builds the photo grid and, when a DiaryInfo extra is present, fills the form from it. It also
 * requests the weather. On submit, onClick uploads the images through OssUtils, and onNext sends
 * AddDiaryRequest with the returned image list. Replies come back through handleDefMessage: 191
 * stores the weather text and 171 closes the screen with RESULT_OK. initData and initListener use
 * the views bound in initUi, so initUi must run first.
 */
package com.zenleren.qinglv.activity.lian_ai_ji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.adapter.PhotoAdapter;
import com.zenleren.qinglv.bean.laj.DiaryInfo;
import com.zenleren.qinglv.bean.main.WeatherInfo;
import com.zenleren.qinglv.model.Couple_DiaryInfo;
import com.zenleren.qinglv.request_new.lian_ai_ji.AddDiaryRequest;
import com.zenleren.qinglv.request_new.main.GetWeatherRequest;
import com.zenleren.qinglv.rx_activity.httpUtil.oss.OssUtils;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.picselect.OnSinglePicSelectedListener;
import com.zenleren.qinglv.view.picselect.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 添加日记
 */
public class AddDiaryActivity extends BaseFragmentActivity implements View.OnClickListener {

    private GridView gridView;
    private EditText et_content;
    private PhotoAdapter adapter;
    private TextView tv_size_tip, tv_address;
    private SelectPicPopupWindow spp;
    private static int PUBLISH_MAX_IMAGE = 9;
    private List<String> publishList = new ArrayList<String>();
    private ImageView iv_del_address, iv_bg;
    private RadioButton rb_pub;
    private DiaryInfo mEditDiary;
    private ProgressBar pb_address;
    /**
     * Stays empty until message 191 arrives with a non-null WeatherInfo. It is attached only to
     * new diaries.
     */
    private String weatherInfo = "";
    /**
     * Flag sent with the request, either "0" or "1". This class only ever sets it to "1" and never
     * back to "0".
     */
    public String isChange = "0";

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 171: // diary published
                showToast("发布成功");
                setResult(RESULT_OK);
                finish();
                break;
            case 191: // weather received
                if (msg.obj != null) {
                    weatherInfo = DiaryOneFragment.createWeatherTip((WeatherInfo) msg.obj, this);
                }
                break;
            case 2: // refresh images
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_diary);
    }

    @Override
    public void initData() {
        adapter = new PhotoAdapter(this, new PhotoAdapter.OnPhotoItemClickListener() {

            @Override
            public void onDel(int position) {

            }
            @Override
            public void onAdd() {
                spp = new SelectPicPopupWindow(AddDiaryActivity.this);
                // The popup crops to 720x1280 and is anchored on the grid. onActivityResult
                // forwards results to it so the path reaches chooseSelect.
                spp.showCropSelect(gridView, 720, 1280, new OnSinglePicSelectedListener() {
                    public void chooseSelect(String imagePath) {
                        // An empty path, as from a cancelled pick, adds nothing.
                        if (!TextUtils.isEmpty(imagePath)) {
                            publishList.add(imagePath);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // publishList is the list later appended to, both here and in edit mode, before
        // notifyDataSetChanged refreshes the grid.
        adapter.setList(publishList);
        gridView.setAdapter(adapter);

        // Edit mode: the entry's content, address and existing images fill the form, and its id is
        // reused on submit.
        if (getIntent().hasExtra("DiaryInfo")) {
            mEditDiary = (DiaryInfo) getIntent().getExtras().get("DiaryInfo");
            et_content.setText(mEditDiary.content);
            if (!TextUtils.isEmpty(mEditDiary.address)) {
                tv_address.setText(mEditDiary.address);
                iv_del_address.setVisibility(View.VISIBLE);
            }
            if (mEditDiary.bgImgs != null) {
                publishList.addAll(mEditDiary.bgImgs);
                adapter.notifyDataSetChanged();
            }
        }
        new GetWeatherRequest(mHandler).sendRequest();
    }

    @Override
    public void initListener() {
        onEvent("addRecord");
        onEvent("showRecord");
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 500 is only shown as a counter; nothing here limits the input length.
                tv_size_tip.setText("(" + s.length() + "/500)");
            }
        });

        findViewById(R.id.tv_right).setOnClickListener(this);
        iv_del_address.setOnClickListener(this);
        tv_address.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        gridView = (GridView) findViewById(R.id.grid_photo);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_size_tip = (TextView) findViewById(R.id.tv_size_tip);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_del_address = (ImageView) findViewById(R.id.iv_del_address);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        rb_pub = (RadioButton) findViewById(R.id.rb_pub);
        pb_address = (ProgressBar) findViewById(R.id.pb_address);
        iv_bg.setImageResource(R.drawable.bg_diary);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (spp != null) {
            spp.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                String diaryContent = et_content.getText().toString();
                if (TextUtils.isEmpty(diaryContent)) {
                    displayToast("请输入日记内容");
                    return;
                }
                final Couple_DiaryInfo diaryInfo = new Couple_DiaryInfo();
                diaryInfo.content = diaryContent;
                // imageList is publishList itself until onNext replaces it with the uploaded list.
                diaryInfo.imageList = publishList;
                if (rb_pub.isChecked()) {
                    diaryInfo.privacy = 1;
                } else {
                    diaryInfo.privacy = 2;
                }
                // isShown is true only when the delete icon is visible. The icon is shown only
                // after an address was set, so the placeholder text is never sent as an address.
                if (iv_del_address.isShown()) {
                    diaryInfo.address = tv_address.getText().toString();
                }
                // For an edited diary only the id is set; weather is added only to new diaries.
                if (mEditDiary != null) {
                    diaryInfo.id = mEditDiary.id;
                } else if (weatherInfo != null) {
                    diaryInfo.weather = weatherInfo;
                }

                // The loading view is hidden in onError. On success the screen finishes when
                // message 171 arrives.
                displayInnerLoadView();
                for (String s : diaryInfo.imageList) {
                    if (s.contains("http")) {
                        // 已经是网络图片
                    }
                }
                OssUtils.upLoadImgs(diaryInfo.imageList).subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShortToast("上传失败");
                        hideInnerLoadView();
                    }

                    @Override
                    public void onNext(List<String> backImg) {
                        // isChange becomes "1" in three cases: a new diary with no images; an
                        // edited diary that had images and now has none; or any image path not
                        // starting with "http". For example, an edited diary keeping one old http
                        // path and adding one local file gets "1".
                        if (diaryInfo.imageList == null || diaryInfo.imageList.size() == 0) {
                            if (mEditDiary != null) {
                                if (mEditDiary.bgImgs != null && mEditDiary.bgImgs.size() != 0) {
                                    isChange = "1";
                                }
                            } else {
                                isChange = "1";
                            }
                        } else {
                            for (String s : diaryInfo.imageList) {
                                if (!s.startsWith("http")) {
                                    isChange = "1";
                                }
                            }
                        }
                        AddDiaryRequest req = new AddDiaryRequest(mHandler);
                        // The list is swapped for the upload result only after the checks above,
                        // because they need the original local paths.
                        diaryInfo.imageList = backImg;
                        req.setDiaryInfo(diaryInfo);
                        req.sendRequest(isChange);
                    }
                });
                break;
            case R.id.tv_address:
                // The address needs a cached location with both province and city; otherwise a
                // failure toast is shown.
                if (LoveApplication.getInstance().mLocation == null
                        || TextUtils.isEmpty(LoveApplication.getInstance().mLocation.prov)
                        || TextUtils.isEmpty(LoveApplication.getInstance().mLocation.city)) {
                    showToast("获取当前位置失败");
                } else {
                    // The address is the province and city strings joined with no separator.
                    tv_address.setText(LoveApplication.getInstance().mLocation.prov + LoveApplication.getInstance().mLocation.city);
                    iv_del_address.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_del_address:
                iv_del_address.setVisibility(View.GONE);
                tv_address.setText(getString(R.string.diary_get_address));
                break;
        }
    }

    /**
     * Renames the file at oldpath to nowpath and returns renameTo's result, which is false when
     * the rename fails.
     */
    private boolean saveFile(String nowpath, String oldpath) {
        File olFile = new File(oldpath);
        File newFile = new File(nowpath);
        return olFile.renameTo(newFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
