/*
 * Lets the user pick a community for office second-hand searches and hands its keyword and floor
 * id back to the caller as an activity result. Text in the search field drives the screen:
 * non-empty text sends a community lookup and fills the list, while empty text clears the list and
 * shows saved history tags for the current site. Choosing a list row records it in history with
 * its floor id and finishes, and the keyboard search action finishes with the typed text. Results
 * are delivered only through the overridden finish, and history is read, saved and deleted with
 * type 121 and the configured site.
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

public class SearchOfficeSecondActivity extends FccsBaseActivity {
    @BindView(R.id.view_search_et)
    EditText mEtSearch;
    @BindView(R.id.common_search_progress_bar)
    CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv)
    RecyclerView mRvList;
    @BindView(R.id.view_search_clear_iv)
    ImageView mIvEditClear;
    @BindView(R.id.view_search_history_main_ll)
    LinearLayout mLLSearchHistory;

    @BindView(R.id.view_search_history_delete_iv)
    ImageView mIvSearchHistoryDel;
    @BindView(R.id.view_search_history_tag_layout)
    TagContainerLayout mHistoryTagLayout;
    @BindView(R.id.common_search_history_main_ll)
    LinearLayout mLLSearHistoryMain;

    @BindView(R.id.view_divide_line_view)
    View mViewDivideLine;

    /**
     * Most recent lookup; each response compares its own builder with this reference and is
     * dropped when they differ.
     */
    private RequestBuilder request;
    /**
     * Mirror of the search field text, updated by the text watcher before each lookup.
     */
    private String keyword;

    private CommunitySearchAdapter adapter;
    /**
     * The same list instance is cleared and refilled for the adapter on every update.
     */
    private List<CommunityRecord> communityRecords;

    private SearchHistoryStore historyDao;
    private String site;
    /**
     * Keyword that finish hands back; null until a list row, a history tag or the search key sets
     * it.
     */
    private String selectedKeyword;
    /**
     * Floor id of the chosen row; it stays 0 unless a list row was clicked, because history tags
     * and the search key do not set it.
     */
    private int selectedFloorId;

    /**
     * Creates the list and adapter that the text watcher relies on, so it has to run before any
     * text reaches the field.
     */
    private void initList() {
        communityRecords = new ArrayList<CommunityRecord>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(dividerItemDecoration);
        adapter = new CommunitySearchAdapter(this);
        adapter.setDisplayMode(20);
        mRvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // The row's floor text and floor id together form both the result and the stored
                // history entry.
                selectedKeyword = communityRecords.get(position).getFloor();
                selectedFloorId = communityRecords.get(position).getFloorId();

                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(site);
                searchHistory.setKeyword(selectedKeyword);
                searchHistory.setFloorId(selectedFloorId);
                // 121: history type of office second-hand searches
                searchHistory.setType(121);
                historyDao.save(searchHistory);

                // finish then returns both values just set.
                finish();
            }
        });
    }

    /**
     * Every text change fires a new lookup and leaves earlier ones running, and the callbacks
     * filter out stale ones. Typing 'x' then 'xy' and getting the 'x' reply second leaves request
     * pointing at the 'xy' builder, so the 'x' reply is discarded.
     */
    private void loadCommunities() {
        mProgressbar.setVisibility(View.VISIBLE);
        final RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/public/choseCommunity.do")
                .param("site", site)
                .param("keyword", keyword);
        request = builder;

        NetClient.request(request, new ResponseCallback<List<CommunityRecord>>(this) {
            @Override
            public void onFailure(Context context, String error) {
                // a newer request has replaced this one and still owns the spinner
                if (request != builder) {
                    return ;
                }
                mProgressbar.setVisibility(View.GONE);
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Context context, List<CommunityRecord> communities) {
                mProgressbar.setVisibility(View.GONE);
                // a newer request has replaced this one
                if (request != builder) {
                    return ;
                }

                // The text was cleared after this request was sent; clearing issues no new
                // request, so this reply is still current but must leave the list empty.
                if (TextUtils.isEmpty(keyword)) {
                    communityRecords.clear();
                    adapter.setRecords(communityRecords);
                    return;
                }

                // A null body leaves the current list and history untouched.
                if (communities != null) {
                    mLLSearchHistory.setVisibility(View.GONE);
                    communityRecords.clear();
                    communityRecords.addAll(communities);
                    adapter.setKeyword(keyword);
                    adapter.setRecords(communityRecords);
                }
            }
        });
    }

    /**
     * Queries this site's type-121 history. An empty result hides the outer history panel;
     * otherwise both panels are shown and the tags are rebuilt.
     */
    private void showHistory() {
        final List<SearchHistory> histories = historyDao.query(
                SearchHistoryDao.Properties.Site.eq(site),
                SearchHistoryDao.Properties.Type.eq(121)
        );

        if (histories == null || histories.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
            return;
        }

        mLLSearHistoryMain.setVisibility(View.VISIBLE);
        mLLSearchHistory.setVisibility(View.VISIBLE);
        mHistoryTagLayout.removeAllTags();

        int count = histories.size();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // The tags take the stored keywords in query order, so tag positions line up with
            // entries in histories.
            list.add(histories.get(i).getKeyword());
        }
        mHistoryTagLayout.setTags(list);

        // Each call replaces the listener, which keeps it tied to the list the tags were built
        // from.
        mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                String keyword = histories.get(position).getKeyword();
                if (!TextUtils.isEmpty(keyword)) {
                    selectedKeyword = keyword;
                    // Filling the field triggers the watcher and a new lookup; the stored floor id
                    // of the history entry is not read here.
                    mEtSearch.setText(selectedKeyword);
                    mEtSearch.setSelection(selectedKeyword.length());
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    /**
     * Every exit, cancel included, reports RESULT_OK. Both extras are attached only when
     * selectedKeyword is non-empty, and floorId then holds whatever a list row last set, 0 by
     * default.
     */
    @Override
    public void finish() {
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else {

            Intent data = new Intent();

            data.putExtra("keyword", selectedKeyword);
            data.putExtra("floorId", selectedFloorId);

            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    @OnClick({R.id.view_search_cancel_tv, R.id.view_search_clear_iv, R.id.view_search_history_delete_iv})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;
            case R.id.view_search_clear_iv:
                keyword = "";
                // The watcher's empty branch then hides the clear icon, clears the list and shows
                // history.
                mEtSearch.setText(keyword);
                break;
            case R.id.view_search_history_delete_iv:
                // Removes every type-121 entry for this site, after which showHistory finds none
                // and hides the panel.
                historyDao.deleteBySiteAndType(site, 121L);
                showHistory();
                break;
        }
    }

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
                keyword = s.toString();

                // Each edit switches between the history view for empty text and a live lookup for
                // anything else.
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    communityRecords.clear();
                    adapter.setRecords(communityRecords);
                    showHistory();
                } else {
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    loadCommunities();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchOfficeSecondActivity.this);
                    mEtSearch.clearFocus();
                    // Returns the typed text, possibly empty; this path does not set the floor id.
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
        // The site value scopes the history queries and the lookup, so it is read before any of
        // them run.
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyDao = new SearchHistoryStore(this, "SearchHistory");

        // The watcher needs the adapter and list from initList; both exist before any text is set
        // below.
        initSearchView();
        initList();

        showHistory();

        // A keyword from the caller fills the field after history is shown, so the watcher hides
        // history and starts a lookup.
        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }
}
