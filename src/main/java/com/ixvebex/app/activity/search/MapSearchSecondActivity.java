/*
 * Searches communities by name for the second-hand map page and hands the picked name back as the
 * "keyword" result extra. The text watcher is the hub. A non-empty box triggers a
 * choseCommunity.do lookup whose newest reply fills the list, and an empty box clears the list and
 * brings back this site's type 115 history tags. Tapping a result saves it to history and closes
 * the page. The keyboard search action and cancel also close it, and finish() turns
 * selectedKeyword into the result.
 */
package com.ixvebex.app.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnItemSelectListener;
import app.store.SearchHistoryStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.adapter.search.CommunitySearchAdapter;
import com.ixvebex.app.db.CommunityRecord;
import com.ixvebex.app.db.SearchHistory;
import com.ixvebex.app.db.dao.SearchHistoryDao;
import com.ixvebex.app.widget.tagview.TagContainerLayout;
import com.ixvebex.app.widget.tagview.TagView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;

import config.SiteConfig;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房-地图找房二手房搜索页面
 */

public class MapSearchSecondActivity extends FccsBaseActivity {

    @BindView(R.id.view_search_et)
    EditText mEtSearch;
    @BindView(R.id.view_search_history_tag_layout)
    TagContainerLayout mHistoryTagLayout;
    @BindView(R.id.view_search_clear_iv)
    ImageView mIvEditClear;
    @BindView(R.id.view_search_history_delete_iv)
    ImageView mIvSearchHistoryDel;
    @BindView(R.id.common_search_history_main_ll)
    LinearLayout mLLSearHistoryMain;
    @BindView(R.id.view_search_history_main_ll)
    LinearLayout mLLSearchHistory;
    @BindView(R.id.common_search_progress_bar)
    CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv)
    RecyclerView mRvList;
    @BindView(R.id.view_divide_line_view)
    View mViewDivideLine;

    /**
     * History store. This page keeps, reads and deletes entries with this site and type 115.
     */
    private SearchHistoryStore historyDao;
    /**
     * Built in setupRecyclerView and used by the watcher and the reply callback, so the box must
     * stay unchanged until then.
     */
    private CommunitySearchAdapter searchAdapter;

    /**
     * Request most recently sent; replies are compared by identity against it to drop older ones.
     */
    private RequestBuilder pendingRequest;
    /**
     * Same list object the adapter shows; it is refilled in place, so click positions index into
     * it.
     */
    private List<CommunityRecord> communityRecords;

    /**
     * Mirrors the box text; null until the watcher, the onCreate prefill, a tag tap or clear sets
     * it.
     */
    private String keyword;
    private String siteCode;
    /**
     * What finish() returns; null or empty sends back RESULT_OK without data.
     */
    private String selectedKeyword;

    /**
     * 设置列表
     */
    private void setupRecyclerView() {

        //初始化数据列表
        communityRecords = new ArrayList<>();

        //列表项的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(linearLayoutManager);

        //列表项的分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        mRvList.addItemDecoration(dividerItemDecoration);

        searchAdapter = new CommunitySearchAdapter(this);
        // Mode 20 is given to the adapter unchanged; the rent page gives 25.
        searchAdapter.setDisplayMode(20);
        mRvList.setAdapter(searchAdapter);

        // On a row tap the record's getFloor() text becomes the result and is saved as a type 115
        // history entry for this site before closing.
        searchAdapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(final int position) {
                selectedKeyword = communityRecords.get(position).getFloor();

                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(siteCode);
                searchHistory.setKeyword(selectedKeyword);
                searchHistory.setType(115);
                historyDao.save(searchHistory);

                finish();
            }
        });
    }

    /**
     * Fires a lookup for the current keyword and site, recording a fresh request object in
     * pendingRequest first.
     */
    private void loadCommunities() {
        //显示进度
        mProgressbar.setVisibility(View.VISIBLE);

        final RequestBuilder request = RequestBuilder.create()
                .url("fcV5/public/choseCommunity.do")
                .param("site", siteCode)
                .param("keyword", keyword);
        pendingRequest = request;
        NetClient.request(request, new ResponseCallback<List<CommunityRecord>>(this) {
            @Override
            public void onSuccess(Context context, List<CommunityRecord> records) {
                //隐藏进度
                mProgressbar.setVisibility(View.GONE);

                // Example: typing "x" then "xy" sends two requests; if the "x" reply comes second,
                // pendingRequest is the "xy" request and the reply is ignored. The spinner hides
                // on every reply regardless.
                if (pendingRequest != request) {
                    //过滤掉旧的请求
                    return;
                }

                // The box can be emptied after the request left without a new request replacing
                // it; this branch then clears the list rather than showing matches for the old
                // text.
                if (TextUtils.isEmpty(keyword)) {
                    communityRecords.clear();
                    searchAdapter.setRecords(communityRecords);
                } else {
                    // A null list keeps whatever is shown.
                    if (records != null) {
                        //列表已存在时隐藏搜索历史
                        mLLSearchHistory.setVisibility(View.GONE);

                        communityRecords.clear();
                        communityRecords.addAll(records);
                        searchAdapter.setKeyword(keyword);
                        searchAdapter.setRecords(communityRecords);
                    }
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                //隐藏进度
                mProgressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        // Queries this site's type 115 entries; a null or empty result hides the history section.
        final List<SearchHistory> records = historyDao.query(SearchHistoryDao.Properties.Site.eq(siteCode), SearchHistoryDao.Properties.Type.eq(115));
        if (records == null || records.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
        } else {
            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            mLLSearchHistory.setVisibility(View.VISIBLE);

            // Tags are rebuilt in records order, so a tag position maps straight to records.
            mHistoryTagLayout.removeAllTags();
            List<String> list = new ArrayList<>();
            for (int i = 0, size = records.size(); i < size; i++) {
                list.add(records.get(i).getKeyword());
            }
            mHistoryTagLayout.setTags(list);
            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // A tap refills the box; setText triggers the watcher, which searches for the
                    // text while the page stays open.
                    keyword = records.get(position).getKeyword();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Cancel afterwards still returns this text, since selectedKeyword now
                        // holds it.
                        selectedKeyword = keyword;

                        mEtSearch.setText(selectedKeyword);
                        mEtSearch.setSelection(selectedKeyword.length());
                    }
                }

                @Override
                public void onTagCrossClick(int position) {

                }

                @Override
                public void onSelectedTagDrag(int position, String text) {

                }

                @Override
                public void onTagLongClick(int position, String text) {

                }
            });
        }
    }

    /**
     * 将选中筛选项传递去上一页
     */
    @Override
    public void finish() {
        // Reached from cancel, a row tap and the keyboard search action. The code is RESULT_OK in
        // both branches; the "keyword" extra is attached only for a non-empty selectedKeyword.
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else {
            Intent intentData = new Intent();
            intentData.putExtra("keyword", selectedKeyword);
            setResult(RESULT_OK, intentData);
        }
        super.finish();
    }

    protected void initListeners() {
        //隐藏分隔线
        mViewDivideLine.setVisibility(View.GONE);
        mEtSearch.setHint("请输入小区名称");
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit lands here, including programmatic setText from onCreate, tag taps
                // and clear.
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);

                    communityRecords.clear();
                    searchAdapter.setRecords(communityRecords);

                    showSearchHistory();
                } else {
                    // One request per non-empty edit; typing "abc" sends three, and pendingRequest
                    // lets only the last one's reply update the list.
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);

                    loadCommunities();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The box text is returned as typed, matched or not; an empty box returns no
                // extra.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(MapSearchSecondActivity.this);
                    mEtSearch.clearFocus();
                    selectedKeyword = keyword;
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);

        ButterKnife.bind(this);

        // Site code must be set before any history query or save, as both filter by it.
        siteCode = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyDao = new SearchHistoryStore(this, "SearchHistory");

        // setupRecyclerView must precede the prefill below: the watcher fired by setText clears
        // communityRecords and calls searchAdapter.
        initListeners();
        setupRecyclerView();
        showSearchHistory();

        // A non-empty extra prefills the box and, through the watcher, hides history and runs the
        // first search.
        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }

    @OnClick({R.id.view_search_cancel_tv, R.id.view_search_clear_iv, R.id.view_search_history_delete_iv})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;
            case R.id.view_search_clear_iv:
                // Emptying the box lets the watcher clear results and restore history.
                keyword = "";
                mEtSearch.setText("");
                break;
            case R.id.view_search_history_delete_iv:
                // Deletes only type 115 entries for this site, then re-queries so the section
                // hides once empty.
                historyDao.deleteBySiteAndType(siteCode, 115L);
                showSearchHistory();
                break;
            default:
                break;
        }
    }
}
