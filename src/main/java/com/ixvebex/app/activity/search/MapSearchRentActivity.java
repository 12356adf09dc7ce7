/*
 * Searches communities by name for the rent map page and returns the chosen name to the caller as
 * the "keyword" result extra. Every edit of the search box goes through the text watcher.
 * Non-empty text sends a choseCommunity.do request, and the newest reply fills the adapter. Empty
 * text clears the list and shows this site's type 116 history as tags. A row tap saves the name to
 * history; it, the keyboard search action and cancel all call finish(), which builds the result
 * from selectedKeyword.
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
 * 租房-地图找房搜索页面
 */

public class MapSearchRentActivity extends FccsBaseActivity {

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
     * History store. This page keeps, reads and deletes entries with this site and type 116.
     */
    private SearchHistoryStore historyDao;
    /**
     * Created in setupRecyclerView; the text watcher and the reply callback both use it, so the
     * box text must not change before that setup runs.
     */
    private CommunitySearchAdapter searchAdapter;

    /**
     * Latest request sent by loadCommunities; a reply is applied only while this still points to
     * the request that produced it.
     */
    private RequestBuilder pendingRequest;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so adapter row
     * positions index into it.
     */
    private List<CommunityRecord> communityRecords;

    /**
     * Current box text, set by the text watcher, the intent extra in onCreate, a history tag tap
     * or the clear button; null until one of these runs.
     */
    private String keyword;
    private String siteCode;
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
        // Display mode 25 is passed to the adapter as is; the second-hand page passes 20.
        searchAdapter.setDisplayMode(25);
        mRvList.setAdapter(searchAdapter);

        // A row tap takes that record's getFloor() value as the choice, stores it as a type 116
        // history entry for this site, then closes the page.
        searchAdapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(final int position) {
                selectedKeyword = communityRecords.get(position).getFloor();

                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(siteCode);
                searchHistory.setKeyword(selectedKeyword);
                searchHistory.setType(116);
                historyDao.save(searchHistory);

                finish();
            }
        });
    }

    /**
     * Sends one lookup for the current keyword and site; each call makes a new request object and
     * stores it in pendingRequest so older replies can be told apart.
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

                // Identity check: after typing "a" then "ab", a late reply for "a" finds
                // pendingRequest pointing at the "ab" request and is dropped. The spinner is
                // hidden above, so any reply hides it, stale or not.
                if (pendingRequest != request) {
                    //过滤掉旧的请求
                    return;
                }

                // Clearing the box sends no request, so pendingRequest can still match a reply
                // that arrives after the clear; this branch then keeps the list empty instead of
                // showing results for the old text.
                if (TextUtils.isEmpty(keyword)) {
                    communityRecords.clear();
                    searchAdapter.setRecords(communityRecords);
                } else {
                    // A null body leaves the current list and history visibility unchanged.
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
        // Loads saved entries for this site and type 116; a null or empty result hides the whole
        // history section.
        final List<SearchHistory> records = historyDao.query(SearchHistoryDao.Properties.Site.eq(siteCode), SearchHistoryDao.Properties.Type.eq(116));
        if (records == null || records.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
        } else {
            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            mLLSearchHistory.setVisibility(View.VISIBLE);

            // Tags are rebuilt each call in the order of records, so a tag's position is also its
            // index in records.
            mHistoryTagLayout.removeAllTags();

            List<String> list = new ArrayList<>();
            for (int i = 0, size = records.size(); i < size; i++) {
                list.add(records.get(i).getKeyword());
            }
            mHistoryTagLayout.setTags(list);
            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    SearchHistory sh = records.get(position);
                    keyword = sh.getKeyword();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Because selectedKeyword is set here, leaving through cancel afterwards
                        // still returns this tag's text.
                        selectedKeyword = keyword;

                        // setText fires the text watcher, which starts a search for the tag text;
                        // the page stays open.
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
        // Cancel, a row tap and the keyboard search action all end here. The result code is
        // RESULT_OK either way; only a non-empty selectedKeyword adds an Intent carrying the
        // "keyword" extra.
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else {
            Intent intentData = new Intent();
            intentData.putExtra("keyword", selectedKeyword);
            setResult(RESULT_OK, intentData);
        }
        super.finish();
    }

    /**
     * Hooks up the search box: edits drive the list and history, and the keyboard search action
     * closes the page with the typed text.
     */
    protected void initListeners() {
        mEtSearch.setHint("请输入小区名称");
        //隐藏分隔线
        mViewDivideLine.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);

                    communityRecords.clear();
                    searchAdapter.setRecords(communityRecords);

                    showSearchHistory();
                } else {
                    // Each non-empty edit sends its own request, so typing "abc" sends three and
                    // only the last one's reply is shown.
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);

                    loadCommunities();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The typed text is returned even if no row matches it; with an empty box the
                // result has no keyword extra.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(MapSearchRentActivity.this);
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

        // The site code is read before the history store is used, since the query, save and delete
        // calls all filter by it.
        siteCode = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyDao = new SearchHistoryStore(this, "SearchHistory");

        // Order matters: setupRecyclerView must run before the box text changes, because the
        // watcher clears communityRecords and calls searchAdapter; the prefill below comes after
        // both.
        initListeners();
        setupRecyclerView();
        showSearchHistory();

        // A non-empty "keyword" extra prefills the box, which through the watcher hides history
        // and starts the first search.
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
                // Emptying the box makes the watcher clear the list and show history again.
                keyword = "";
                mEtSearch.setText("");
                break;
            case R.id.view_search_history_delete_iv:
                // Removes only this site's type 116 entries, then re-queries so the history
                // section hides when none remain.
                historyDao.deleteBySiteAndType(siteCode, 116L);
                showSearchHistory();
                break;
            default:
                break;
        }
    }
}
