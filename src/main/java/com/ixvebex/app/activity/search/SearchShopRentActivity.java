/*
 * Lets the user pick a community name for the current site, either from a keyword search against
 * the server or from history stored on the device, and hands the choice back to the calling
 * screen. onCreate binds the views, reads the site, wires the search field and the list, then
 * shows history. From then on each edit of the field drives the screen: non-empty text runs
 * searchCommunities, and empty text clears the results and reloads history. The fields keyword,
 * selectedKeyword and request are shared by all the callbacks. finish packs selectedKeyword into
 * the result, so any path that should return a choice must set it before calling finish.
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

public class SearchShopRentActivity extends FccsBaseActivity {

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
     * Site code read from SiteConfig in onCreate; it scopes both the search request and the stored
     * history entries.
     */
    private String site;
    /**
     * Current text of the search field, refreshed on every edit; response callbacks read it when
     * the answer arrives, not when the request was sent.
     */
    private String keyword;
    /**
     * Value returned to the caller by finish; set by a list click, a history tag click or the
     * keyboard search action.
     */
    private String selectedKeyword;

    private CommunitySearchAdapter adapter;
    /**
     * Backing list handed to the adapter; item clicks index into it, so it must stay the list last
     * passed to setRecords.
     */
    private List<CommunityRecord> communities;

    private SearchHistoryStore historyDao;
    /**
     * Most recent search request; each response compares its own builder with this field to drop
     * answers to older requests.
     */
    private RequestBuilder request;

    private void setupRecyclerView() {
        communities = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(divider);

        adapter = new CommunitySearchAdapter(this);
        adapter.setDisplayMode(25);
        mRvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes communities, the list last passed to the adapter, so
                // the record here is the row that was tapped.
                selectedKeyword = communities.get(position).getFloor();

                // 搜索记录
                SearchHistory history = new SearchHistory();
                history.setSite(site);
                history.setKeyword(selectedKeyword);
                // Type 120 must match the query in loadSearchHistory and the delete in
                // onViewClick, or saved entries would not show up or be cleared.
                history.setType(120);
                historyDao.save(history);

                // finish puts selectedKeyword into the result intent.
                finish();
            }
        });
    }

    /**
     * Starts a search for the current keyword; the text watcher calls it on every non-empty edit,
     * so several requests can be in flight at once.
     */
    private void searchCommunities() {
        mProgressbar.setVisibility(View.VISIBLE);
        final RequestBuilder builder = RequestBuilder.create().url("fcV5/public/choseCommunity.do")
                .param("site", site)
                .param("keyword", keyword);
        // Marks this builder as the latest: typing "a" then "ab" sends two requests, and when the
        // "a" answer comes back request already points at the "ab" builder, so that answer is
        // discarded.
        request = builder;
        NetClient.request(builder, new ResponseCallback<List<CommunityRecord>>(this) {
            @Override
            public void onSuccess(Context context, List<CommunityRecord> items) {
                // The spinner is hidden before the staleness check, so any response, even an
                // outdated one, hides it.
                mProgressbar.setVisibility(View.GONE);
                // Ignore responses to requests superseded by a newer one
                if (SearchShopRentActivity.this.request != builder) {
                    return;
                }

                // The field may have been emptied while the request was pending; the list is then
                // cleared instead of showing results for text that is gone.
                if (TextUtils.isEmpty(keyword)) {
                    communities.clear();
                    adapter.setRecords(communities);
                } else {
                    // A null result leaves the list as it was.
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
                // Ignore failures of requests superseded by a newer one
                if (SearchShopRentActivity.this.request != builder) {
                    return;
                }
                // Only a failure of the latest request empties the list; the server message, if
                // any, is then shown as a toast.
                mProgressbar.setVisibility(View.GONE);
                communities.clear();
                adapter.setRecords(communities);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rebuilds the history section from stored entries of this site and type 120; it runs on
     * start, whenever the field becomes empty and after history is deleted.
     */
    private void loadSearchHistory() {
        final List<SearchHistory> results = historyDao.query(SearchHistoryDao.Properties.Site.eq(site),
                SearchHistoryDao.Properties.Type.eq(120));
        // With no entries the whole history section is hidden and the tags are left untouched.
        if (results == null || results.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
            return;
        }

        mLLSearHistoryMain.setVisibility(View.VISIBLE);
        mLLSearchHistory.setVisibility(View.VISIBLE);
        mHistoryTagLayout.removeAllTags();

        int size = results.size();
        // Tags are built in the same order as results, so a tag's position maps back to the same
        // SearchHistory entry in the click handler.
        List<String> tags = new ArrayList<>();
        for (int i=0; i<size; i++) {
            String keyword = results.get(i).getKeyword();
            tags.add(keyword);
        }

        mHistoryTagLayout.setTags(tags);
        mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // results is the list captured when these tags were built, so it lines up with the
                // tag positions.
                String keyword = results.get(position).getKeyword();
                if (!TextUtils.isEmpty(keyword)) {
                    selectedKeyword = keyword;
                    // Setting the text fires the text watcher, which starts a search for this
                    // keyword; selectedKeyword is set as well, so cancelling now still returns it.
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
     * The result code is RESULT_OK on every path, cancel included; the caller can only tell that a
     * choice was made from the "keyword" extra, which is added only when selectedKeyword is
     * non-empty.
     */
    @Override
    public void finish() {
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra("keyword", selectedKeyword);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    @OnClick({R.id.view_search_cancel_tv, R.id.view_search_clear_iv,
            R.id.view_search_history_delete_iv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;
            // Setting empty text fires the watcher, which hides the clear icon, empties the list
            // and reloads history.
            case R.id.view_search_clear_iv:
                keyword = "";
                mEtSearch.setText("");
                break;
            case R.id.view_search_history_delete_iv:
                // Removes the stored entries for this site and type, then reloads, which hides the
                // history section when no entries remain.
                historyDao.deleteBySiteAndType(site, 120L);
                loadSearchHistory();
                break;
        }
    }

    /**
     * The watcher installed here uses communities and adapter, which exist only after
     * setupRecyclerView, so no text may be put into the field between these two calls.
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
                // keyword is updated before branching so searchCommunities and any pending
                // callbacks see the new text.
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
                        // The keyboard search action returns the typed text directly as the
                        // choice, without picking a list item and without saving a history entry.
                        KeyboardUtils.hideSoftInput(SearchShopRentActivity.this);
                        mEtSearch.clearFocus();
                        // With an empty field selectedKeyword becomes empty, and finish returns no
                        // keyword extra.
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
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyDao = new SearchHistoryStore(this, "SearchHistory");
        initSearchView();
        setupRecyclerView();

        // History is shown first; if the intent carries a keyword, setting it below fires the
        // watcher, which hides history and starts a search.
        loadSearchHistory();
        String keywordFrom = getIntent().getStringExtra("keyword");
        keyword = keywordFrom;
        if (!TextUtils.isEmpty(keywordFrom)) {
            // This runs after setupRecyclerView, so the watcher finds communities and adapter
            // ready; the cursor is moved to the end of the text.
            mEtSearch.setText(keywordFrom);
            mEtSearch.setSelection(keywordFrom.length());
        }
    }
}
