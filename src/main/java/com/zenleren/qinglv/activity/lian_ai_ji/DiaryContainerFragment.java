/*
 * Pages through one type of diary with a ViewPager of DiaryOneFragment, fetching pages from
 * QueryDiaryListRequest through the fragment's handler. load records the requested page and sets
 * loading. handleDefMessage then replaces the list (page 1) or appends to it, decides from the
 * page size whether more remain, and on page 1 moves to the diary named by diaryId. Swiping onto
 * the last diary asks for the next page. A saved add or edit, or a delete reported by a child
 * page, reloads from page 1.
 */
package com.zenleren.qinglv.activity.lian_ai_ji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.bean.laj.DiaryInfo;
import com.zenleren.qinglv.request_new.lian_ai_ji.QueryDiaryListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 恋爱记: the diaries of the given type, one DiaryOneFragment per page, newest first; the next
 * page of ten is fetched when the last diary is reached. The title bar's button writes a diary.
 */
public class DiaryContainerFragment extends BaseFragment {

    public static final int REQ_ADD = 1314;
    public static final int REQ_EDIT = 1315;

    private ViewPager diary_vp;
    private View tv_empty;
    /**
     * Backing list for the adapter; only handleDefMessage changes it.
     */
    private final List<DiaryInfo> diaries = new ArrayList<DiaryInfo>();
    private int type;
    private String diaryId;
    /**
     * Page being or last loaded, counted from 1; a failed later page rolls it back.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean loading;

    /**
     * @param type    the diaryList.open type
     * @param diaryId a diary to show first once loaded, or "" for the newest
     */
    public static DiaryContainerFragment getInstance(int type, String diaryId) {
        DiaryContainerFragment frag = new DiaryContainerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("diaryId", diaryId);
        frag.setArguments(args);
        return frag;
    }

    private PagerAdapter adapter;

    private class DiaryPagerAdapter extends FragmentStatePagerAdapter {
        DiaryPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return DiaryOneFragment.getInstance(diaries.get(position));
        }

        @Override
        public int getCount() {
            return diaries.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so a reloaded list
            // never shows stale diary fragments.
            return POSITION_NONE;
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.diary_container_frg;
    }

    @Override
    public void initUi(View view) {
        type = getArguments().getInt("type", 1);
        diaryId = getArguments().getString("diaryId");
        setPageTitle("恋爱记");
        if (mContext instanceof LianAijiMainActivity) {
            // The back button is enabled only when this fragment is hosted by
            // LianAijiMainActivity.
            setBackBtnEnable(null);
        }
        setRightMenu(R.drawable.diary_edit_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from this fragment, so its own onActivityResult receives REQ_ADD.
                startActivityForResult(new Intent(mContext, AddDiaryActivity.class), REQ_ADD);
            }
        });
        diary_vp = (ViewPager) view.findViewById(R.id.diary_vp);
        tv_empty = view.findViewById(R.id.tv_empty);
    }

    @Override
    public void initListener(View view) {
        adapter = new DiaryPagerAdapter();
        diary_vp.setAdapter(adapter);
        diary_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only reaching the last position fetches; hasMore and loading keep it from
                // fetching past the end or twice at once.
                if (position == diaries.size() - 1 && hasMore && !loading) {
                    load(currentPage + 1);
                }
            }
        });
    }

    @Override
    public void initData(View view) {
        load(1);
    }

    /** Loads the diaries again from the first page (after one is written, edited or deleted). */
    public void refresh() {
        load(1);
    }

    private void load(int page) {
        loading = true;
        // Set before the reply arrives, so handleDefMessage knows whether to replace or append.
        currentPage = page;
        // Page and type are sent as strings.
        new QueryDiaryListRequest(mHandler).sendRequest(page + "", type + "");
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case QueryDiaryListRequest.MSG_RSP_SUCESS:
                loading = false;
                List<DiaryInfo> list = (List<DiaryInfo>) msg.obj;
                if (currentPage == 1) {
                    diaries.clear();
                }
                if (list != null) {
                    diaries.addAll(list);
                }
                // A page shorter than ten ends the list. A page of exactly ten leaves hasMore
                // true, so the next swipe may fetch an empty page, which then sets it false.
                hasMore = list != null && list.size() >= 10;
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(diaries.isEmpty() ? View.VISIBLE : View.GONE);
                // Only a full reload repositions; appending leaves the reader where they are.
                if (currentPage == 1) {
                    int first = 0;
                    for (int i = 0; i < diaries.size(); i++) {
                        // With duplicate ids the last match wins; no match or an empty diaryId
                        // stays at the newest, index 0. diaryId is kept, so every reload returns
                        // to that diary.
                        if (diaryId != null && diaryId.length() > 0 && diaryId.equals(diaries.get(i).id)) {
                            first = i;
                        }
                    }
                    diary_vp.setCurrentItem(first, false);
                }
                break;
            case QueryDiaryListRequest.MSG_RSP_FAIL:
                loading = false;
                // The page advance is undone, so the next swipe to the end asks for the same page
                // again.
                if (currentPage > 1) {
                    currentPage--;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add or edit reloads; a screen left any other way keeps the list as it
        // is.
        if ((requestCode == REQ_ADD || requestCode == REQ_EDIT) && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
