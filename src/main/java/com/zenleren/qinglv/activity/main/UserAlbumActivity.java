/*
 * Shows the user's album as a paged, pull-to-refresh list with one row per creation-date key and
 * that date's images in a nine-cell grid. Pages arrive as message 996 and are merged into three
 * shared structures: dataSource holds row keys, dataSrourceMap maps each key to its beans, and
 * imageAllString holds every bean in arrival order for the preview. Picked images are uploaded to
 * OSS one at a time through ALIOSS_Util, and the collected OSS paths are then sent with
 * AlbumAddOSSRequest. Message 1000 and an OK result from the preview both reload from page 1.
 */
package com.zenleren.qinglv.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.bean.AlbumBean;
import com.zenleren.qinglv.request_new.album.AlbumAddOSSRequest;
import com.zenleren.qinglv.request_new.album.GetAlbumListRequest;
import com.zenleren.qinglv.util.ALIOSS_Util;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.ninegridlaylayout.CommonAdapter;
import com.zenleren.qinglv.view.ninegridlaylayout.ImageClickCallBack;
import com.zenleren.qinglv.view.ninegridlaylayout.NineGridTestLayout;
import com.zenleren.qinglv.view.ninegridlaylayout.ViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.ViewPagerActivity;
import com.zenleren.qinglv.view.swipemenu.SwipeMenuListView;
import com.netease.nim.uikit.multi_image_selector.MultiImageSelectorActivity;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAlbumActivity extends BaseFragmentActivity {

    private static final String TAG = "UserAlbumActivity";

    /**
     * Request codes for the picker and the preview pager, which onActivityResult tells apart.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_VIEWPAGER = 1;

    private CommonAdapter<String> commonAdapter = null;
    /**
     * Adapter items: one distinct date key per row, in the order each key first appeared across
     * loaded pages.
     */
    private List<String> dataSource = new ArrayList<>();
    /**
     * Every loaded bean in arrival order. openImageGallery uses positions here as preview indices
     * and hands the whole list to the pager.
     */
    private ArrayList<AlbumBean> imageAllString = new ArrayList<>();

    private RefreshLvLayout mRefreshLvLayout;
    private SwipeMenuListView album_listview;
    Map<String, List<AlbumBean>> dataSrourceMap = new HashMap<>();


    private List<String> paths;
    private List<String> ossPaths;

    private ImageView ablum_nophoto;
    /**
     * 1-based page number sent with each request. A refresh resets it to 1, loadMore advances it,
     * and an empty later page steps it back.
     */
    private int currentPage = 1;
    private int pageSize = 24;

    /**
     * Row keys must follow this pattern for getDay to parse them.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    Calendar calendar = Calendar.getInstance();


    @Override
    public void handleDefMessage(final Message msg) {
        switch (msg.what) {
            case 996://获取相册列表
                // Expects the reply to carry obj.dataList. This one case closes both the refresh
                // and the load-more indicators.
                String result = msg.obj.toString();
                hideInnerLoadView();
                mRefreshLvLayout.setRefreshing(false);
                mRefreshLvLayout.setLoading(false);

                System.out.println(result);

                JSONObject jsonObject = JSON.parseObject(result);
                JSONObject jsonObj = jsonObject.getJSONObject("obj");
                JSONArray dataListArr = jsonObj.getJSONArray("dataList");

                if (dataListArr.size() > 0) {
                    List<AlbumBean> albumBeanList = JSON.parseArray(JSON.toJSONString(dataListArr), AlbumBean.class);

                    for (AlbumBean albumBean : albumBeanList) {
                        albumBean.parserCreateDate();
                    }

                    // Page 1 replaces everything, so a refresh does not append to rows from
                    // earlier loads.
                    if (currentPage == 1) {
                        dataSource.clear();
                        dataSrourceMap.clear();
                        imageAllString.clear();
                    }

                    // Groups by date key. Beans dated A, A, B give rows [A, B] with two images and
                    // one image; a later page whose bean is dated B adds to the existing B row
                    // instead of making a new row.
                    for (AlbumBean albumBean : albumBeanList) {
                        List<AlbumBean> list = dataSrourceMap.get(albumBean.getCreateDate());
                        if (list == null) {
                            list = new ArrayList<>();
                            list.add(albumBean);
                            dataSrourceMap.put(albumBean.getCreateDate(), list);
                            dataSource.add(albumBean.getCreateDate());
                        } else {
                            list.add(albumBean);
                        }
                        imageAllString.add(albumBean);
                    }
                    commonAdapter.notifyDataSetChanged();


                } else if (currentPage > 1) {
                    // An empty later page undoes loadMore's increment, so the next load-more asks
                    // for the same page again.
                    currentPage--;
                } else if (currentPage == 1) {
                    dataSource.clear();
                    dataSrourceMap.clear();
                    imageAllString.clear();
                    commonAdapter.notifyDataSetChanged();
                }


                // The empty-album image follows the flat bean list, not the row count.
                if (imageAllString.size() == 0) {
                    ablum_nophoto.setVisibility(View.VISIBLE);
                } else {
                    ablum_nophoto.setVisibility(View.GONE);
                }
                break;
            case 1000://上传成功
                hideInnerLoadView();
                ToastUtil.showLongToast("上传成功");
                onRefreshStart();
                break;
            case 1001://上传文件失败
                hideInnerLoadView();
                ToastUtil.showLongToast("上传失败");
                break;
            case 997://获取相册列表失败
                hideInnerLoadView();
                mRefreshLvLayout.setLoading(false);
                mRefreshLvLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate method is Called.");
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_user_album);
        setBackBtnEnable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Splits a row key into year, month and day strings. Calendar.MONTH is zero-based, hence the
     * +1, and String.valueOf drops leading zeros, so month 03 shows as 3.
     */
    public Map<String, String> getDay(String timeStr) {

        Date date = null;
        try {
            date = simpleDateFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        Map<String, String> map = new HashMap<>();
        map.put("year", String.valueOf(year));
        map.put("month", String.valueOf(month));
        map.put("day", String.valueOf(day));
        return map;
    }

    public void initListViewAdapter() {
        commonAdapter = new CommonAdapter<String>(this, R.layout.item_user_album, dataSource) {
            @Override
            public void convert(ViewHolder helper, String item) {
                System.out.println("key======" + item);

                Map<String, String> timeMap = getDay(item);
                helper.setText(R.id.yearmonth_tv, timeMap.get("year") + "." + timeMap.get("month"));
                helper.setText(R.id.day_tv, timeMap.get("day"));

                NineGridTestLayout nineGridLayout = (NineGridTestLayout) helper.getView(R.id.album_container);
                nineGridLayout.setIsShowAll(true); //显示全部图片
                List<AlbumBean> list = dataSrourceMap.get(item);

                List<AlbumBean> imageGridList = new ArrayList<>();
                for (AlbumBean albumBean : list) {
                    // Adds the OSS style suffix only to beans with ossStatus 1, and only once. The
                    // bean itself is changed, so the suffix survives rebinds and also shows in
                    // imageAllString, which holds the same objects.
                    if (albumBean.getOssStatus() == 1 && !albumBean.getRelativePath().contains("?x-oss-process=style/diaryList_style")) {
                        albumBean.setRelativePath(albumBean.getRelativePath() + "?x-oss-process=style/diaryList_style");
                    }
                    imageGridList.add(albumBean);
                }
                nineGridLayout.setUrlList(imageGridList);
                nineGridLayout.setOnClickCallBack(new ImageClickCallBack() {
                    @Override
                    public void imageClick(String path) {
                        // Opens the preview at the clicked image's position in imageAllString.
                        setFromWhere("照相簿-上传", "相簿上传");
                        openImageGallery(path);
                    }
                });
            }
        };
        album_listview.setAdapter(commonAdapter);
    }

    @Override
    public void initData() {
        onRefreshStart();
    }

    public void loadData() {
        displayInnerLoadView();
        // Page number and size go out as strings. The loading view shown here is hidden by the
        // 996, 997 and upload cases of handleDefMessage.
        new GetAlbumListRequest(mHandler).sendRequest("" + currentPage, "" + pageSize);
    }

    @Override
    public void initListener() {


    }

    /**
     * Opens the picker with the camera option, at most 9 picks and selection mode 1. The chosen
     * paths come back under select_result in onActivityResult.
     */
    public void openImageAction() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);

        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);

        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);

        // 设置选择模式
        intent.putExtra("select_count_mode", 1);

        // 开始图片选取页面
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void initUi() {
        setPageTitle("相册");
        setRightMenu("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageAction();
            }
        });

        this.ablum_nophoto = (ImageView) findViewById(R.id.ablum_nophoto);
        this.album_listview = (SwipeMenuListView) findViewById(R.id.album_listview);

        mRefreshLvLayout = (RefreshLvLayout) findViewById(R.id.layout_refresh);

        initListViewAdapter();
        mRefreshLvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshStart();
            }
        });

        mRefreshLvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The load listener calls `loadMore`, which advances `currentPage` before
                // requesting.
                loadMore();
            }
        });
    }

    public void onRefreshStart() {
        // A refresh always restarts from page 1, which makes the 996 case clear the old rows.
        currentPage = 1;
        loadData();
    }

    public void loadMore() {
        currentPage++;
        loadData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                paths = data.getStringArrayListExtra("select_result");
                // Starts a fresh batch. ossPaths collects the returned OSS paths and mCount
                // indexes paths; both are shared with the callbacks in uploadImage.
                ossPaths = new ArrayList<>();
                mCount = 0;
                displayInnerLoadView("正在上传...");
                if (paths != null && paths.size() > 0) {
                    uploadImage(paths.get(mCount));
                }
            }
        } else if (requestCode == REQUEST_VIEWPAGER) {
            if (resultCode == RESULT_OK) {
                onRefreshStart();
            }
        }
    }

    /**
     * Index into paths of the file now uploading; both upload callbacks advance it.
     */
    private int mCount = 0;

    /**
     * Uploads one file, then chains to the next from its callback, so files go up strictly in
     * order. Example with three picks where the second fails: success, failure, success leaves
     * mCount at 3 with two OSS paths, and uploadOSSPath sends both. Message 1001 is sent instead
     * only when every upload fails.
     */
    private void uploadImage(final String img) {
        setFromWhere("照相簿-上传", "开始上传");
        new ALIOSS_Util(this, img, new ALIOSS_Util.OSSCallback() {
            @Override
            public void onSuccess(String imagePath) {
                setFromWhere("照相簿-上传", "完成上传");
                ossPaths.add(imagePath);
                mCount++;
                if (mCount < paths.size()) {
                    uploadImage(paths.get(mCount));
                } else {
                    uploadOSSPath();
                }
            }

            @Override
            public void onFailure(String error) {
                setFromWhere("照相簿-上传", "上传失败");
                mCount++;
                if (mCount < paths.size()) {
                    uploadImage(paths.get(mCount));
                } else if (ossPaths.size() > 0) {
                    uploadOSSPath();
                } else {
                    // 全部上传失败，关闭加载提示
                    mHandler.sendEmptyMessage(1001);
                }
            }
        });
    }

    private void uploadOSSPath() {
        // All collected OSS paths go out in one request; the 1000 case of handleDefMessage reloads
        // page 1.
        new AlbumAddOSSRequest(mHandler).sendRequest(ossPaths);
    }

    public void openImageGallery(String currentUrl) {

        // Uses the first bean whose relative path ends with the clicked path. With no match the
        // preview opens at position 0.
        int index = 0;
        for (int i = 0; i < imageAllString.size(); i++) {
            AlbumBean albumBean = imageAllString.get(i);
            if (albumBean.getRelativePath().endsWith(currentUrl)) {
                index = i;
                break;
            }
        }
        Intent intent = new Intent(this, ViewPagerActivity.class);
        intent.putExtra("pos", index);
        Bundle b = new Bundle();
        b.putSerializable("images", imageAllString);
        intent.putExtras(b);

        // A RESULT_OK from the pager makes onActivityResult reload from page 1.
        startActivityForResult(intent, REQUEST_VIEWPAGER);
    }
}
