/*
 * Lets the user pick a community from a keyword search against the server or from history stored
 * for the site, then returns its name and floorId to the calling screen. onCreate binds views,
 * reads the site, wires the search field and list, and shows history; after that each edit of the
 * field either runs searchCommunities for non-empty text or clears the results and reloads history
 * for empty text. The callbacks share keyword, selectedKeyword, floorId and request, and finish
 * reads selectedKeyword and floorId, so they must be set before finish is called. History entries
 * here use type 119.
 */
package com.ixvebex.app.activity.search;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class SearchShopSecondActivity extends FccsBaseActivity {

    @BindView(R.id.view_search_et) EditText mEtSearch;
    @BindView(R.id.view_search_history_tag_layout) TagContainerLayout mHistoryTagLayout;
    @BindView(R.id.view_search_clear_iv) ImageView mIvEditClear;
    @BindView(R.id.view_search_history_delete_iv) ImageView mIvSearchHistoryDel;
    @BindView(R.id.common_search_history_main_ll) LinearLayout mLLSearHistoryMain;
    @BindView(R.id.view_search_history_main_ll) LinearLayout mLLSearchHistory;
    @BindView(R.id.common_search_progress_bar) CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv) RecyclerView mRvList;
    @BindView(R.id.view_divide_line_view) View mViewDivideLine;

    /**
     * Site code read from SiteConfig in onCreate; it is sent with each search and filters the
     * stored history.
     */
    private String site;
    /**
     * Live text of the search field; response callbacks read it when they run, so it may be newer
     * than the text that was searched.
     */
    private String keyword;
    /**
     * Name returned by finish; set by a list click, a history tag click or the keyboard search
     * action.
     */
    private String selectedKeyword;
    /**
     * floorId of the last clicked list record; only an item click sets it, so it stays 0 until
     * then and keeps its value when a tag or the keyboard action later sets selectedKeyword.
     */
    private int floorId;

    private CommunitySearchAdapter adapter;
    /**
     * Backing list for the adapter; item click positions index into it.
     */
    private List<CommunityRecord> communities;

    private SearchHistoryStore historyDao;
    /**
     * Latest search request; responses whose builder differs from it are ignored.
     */
    private RequestBuilder request;

    private void setupRecyclerView() {
        communities = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(divider);

        adapter = new CommunitySearchAdapter(this);
        adapter.setDisplayMode(20);
        mRvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                selectedKeyword = communities.get(position).getFloor();
                // Name and floorId come from the same record, so the returned pair and the saved
                // history entry always match each other.
                floorId = communities.get(position).getFloorId();

                // 搜索记录
                SearchHistory history = new SearchHistory();
                history.setSite(site);
                history.setKeyword(selectedKeyword);
                history.setFloorId(floorId);
                // Type 119 must match loadSearchHistory's query and the delete in onViewClick, or
                // entries would not show up or be cleared.
                history.setType(119);
                historyDao.save(history);

                finish();
            }
        });
    }

    private void searchCommunities() {
        mProgressbar.setVisibility(View.VISIBLE);
        final RequestBuilder builder = RequestBuilder.create().url("fcV5/public/choseCommunity.do")
                .param("site", site)
                .param("keyword", keyword);
        // Replacing request makes any earlier request stale: after typing "x" then "xy", the "x"
        // answer finds request pointing at the "xy" builder and returns early.
        request = builder;
        NetClient.request(builder, new ResponseCallback<List<CommunityRecord>>(this) {
            @Override
            public void onSuccess(Context context, List<CommunityRecord> items) {
                // The spinner is hidden before the staleness check, so even an outdated response
                // hides it.
                mProgressbar.setVisibility(View.GONE);
                // Ignore responses to requests superseded by a newer one
                if (SearchShopSecondActivity.this.request != builder) {
                    return;
                }

                // If the field was emptied while waiting, results are cleared rather than shown
                // for text that is gone.
                if (TextUtils.isEmpty(keyword)) {
                    communities.clear();
                    adapter.setRecords(communities);
                } else {
                    // A null result keeps the current list unchanged.
                    if (items == null) {
                        return;
                    }
                    mLLSearchHistory.setVisibility(View.GONE);
                    communities.clear();
                    communities.addAll(items);
                    adapter.setKeyword(keyword);
                    adapter.setRecords(communities);
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                if (SearchShopSecondActivity.this.request != builder) {
                    return;
                }
                // On a current failure only the spinner is hidden and the message, if any, is
                // toasted; the list keeps its previous results.
                mProgressbar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rebuilds the history section from stored entries of this site and type 119; it runs on
     * start, when the field is emptied and after history is deleted.
     */
    private void loadSearchHistory() {
        final List<SearchHistory> results = historyDao.query(SearchHistoryDao.Properties.Site.eq(site),
                SearchHistoryDao.Properties.Type.eq(119));
        // No entries hides the whole history section and leaves the tags as they were.
        if (results == null || results.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
            return;
        }

        mLLSearHistoryMain.setVisibility(View.VISIBLE);
        mLLSearchHistory.setVisibility(View.VISIBLE);
        mHistoryTagLayout.removeAllTags();

        int size = results.size();
        // Tags follow the order of results, so a tag's position maps to the same stored entry in
        // onTagClick.
        List<String> tags = new ArrayList<>();
        for (int i=0; i<size; i++) {
            String keyword = results.get(i).getKeyword();
            tags.add(keyword);
        }

        mHistoryTagLayout.setTags(tags);
        mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Only the keyword is taken from the entry; floorId is not restored from history
                // here.
                String keyword = results.get(position).getKeyword();
                if (!TextUtils.isEmpty(keyword)) {
                    selectedKeyword = keyword;
                    // Setting the text fires the watcher and starts a search; selectedKeyword is
                    // also set so cancelling now returns this keyword.
                    mEtSearch.setText(selectedKeyword);
                    mEtSearch.setSelection(selectedKeyword.length());
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int i) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });
    }


    /**
     * RESULT_OK is set on every path; "keyword" and "floorId" are added only when selectedKeyword
     * is non-empty, and floorId is whatever was last set, 0 if no list item was clicked.
     */
    @Override
    public void finish() {
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra("keyword",selectedKeyword);
            intent.putExtra("floorId",floorId);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyDao = new SearchHistoryStore(this, "SearchHistory");
        initSearchView();
        setupRecyclerView();

        // History is shown first; a keyword from the intent is then set into the field, whose
        // watcher hides history and starts a search.
        loadSearchHistory();
        String keywordFrom = getIntent().getStringExtra("keyword");
        keyword = keywordFrom;
        if (!TextUtils.isEmpty(keywordFrom)) {
            // Runs after setupRecyclerView, so the watcher finds communities and adapter already
            // created.
            mEtSearch.setText(keywordFrom);
            mEtSearch.setSelection(keywordFrom.length());
        }
    }

    @Override
    @OnClick({R.id.view_search_cancel_tv, R.id.view_search_clear_iv,
            R.id.view_search_history_delete_iv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;
            case R.id.view_search_clear_iv:
                // The empty text fires the watcher, which hides the clear icon, empties the list
                // and reloads history.
                keyword = "";
                mEtSearch.setText("");
                break;
            case R.id.view_search_history_delete_iv:
                // Deletes this site's type-119 entries, then reloads, which hides the history
                // section once nothing is stored.
                historyDao.deleteBySiteAndType(site, 119L);
                loadSearchHistory();
                break;
        }
    }

    /**
     * The watcher set up here relies on communities and adapter from setupRecyclerView, so the
     * field must get no text between the two calls in onCreate.
     */
    protected void initSearchView() {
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
                // keyword is stored before branching so searchCommunities and pending callbacks
                // see the new text.
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    communities.clear();
                    adapter.setRecords(communities);
                    loadSearchHistory();
                } else {
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    searchCommunities();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The keyboard search action finishes with the typed text as the choice,
                        // saving no history entry and leaving floorId unchanged.
                        KeyboardUtils.hideSoftInput(SearchShopSecondActivity.this);
                        mEtSearch.clearFocus();
                        // An empty field makes selectedKeyword empty, so finish adds no extras.
                        selectedKeyword = keyword;
                        finish();
                        return true;
                }
                return false;
            }
        });
    }
}
