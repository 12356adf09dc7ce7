/*
 * Lets the user search communities by name and hands a chosen name back to the calling screen as
 * the activity result. Each non-empty edit of the search box sends a network request, and the
 * latest response fills the result list; emptying the box clears the list and shows saved history
 * tags instead. Tapping a result saves it to history under type 106 and finishes. Tapping a tag
 * puts its keyword into the box, which starts a new search, and the keyboard search key returns
 * whatever is typed. Every exit goes through the overridden finish, which reports selectedKeyword
 * when it is set; pendingRequest lets responses to older requests be dropped.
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

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import config.SiteConfig;
import app.listener.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索装修案例页面
 * 装修案例里面的社区搜索
 */
public class SearchDecorationCaseActivity extends FccsBaseActivity {
    @BindView(R.id.view_search_et)
    EditText mEtSearch;
    @BindView(R.id.view_search_clear_iv)
    ImageView mIvEditClear;
    @BindView(R.id.view_search_history_main_ll)
    LinearLayout mLLSearchHistory;
    @BindView(R.id.view_search_history_delete_iv)
    ImageView mIvSearchHistoryDel;
    /**
     * Outer history container, hidden while typing or when no history exists; mLLSearchHistory is
     * the inner block, which is also hidden once results arrive.
     */
    @BindView(R.id.common_search_history_main_ll)
    LinearLayout mLLSearHistoryMain;
    @BindView(R.id.view_search_history_tag_layout)
    TagContainerLayout mHistoryTagLayout;
    @BindView(R.id.common_search_progress_bar)
    CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv)
    RecyclerView mRvList;
    @BindView(R.id.view_divide_line_view)
    View mViewDivideLine;
    private CommunitySearchAdapter communityAdapter;
    private SearchHistoryStore historyStore;
    private String site;
    /**
     * Mirrors the search box on every edit, and is also set by tag clicks and the clear button;
     * requests send its current value.
     */
    private String keyword;
    private List<CommunityRecord> communityList;
    /**
     * Reference to the most recent request; callbacks compare against it by identity, so only the
     * newest request's response updates the screen.
     */
    private RequestBuilder pendingRequest;
    /**
     * Value returned to the caller by finish; it stays null until a result, a history tag or the
     * search key sets it.
     */
    private String selectedKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);
        // site must be read before loadSearchHistory, because history rows are filtered by it and
        // saved with it.
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyStore = new SearchHistoryStore(this, "SearchHistory");
        // setupResultList has to run before any text change, because the text watcher added here
        // uses communityList and communityAdapter, which that method creates.
        setupListeners();
        setupResultList();
        loadSearchHistory();

        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // setText fires the text watcher, so a keyword passed in the intent starts a search at
            // once; setSelection then moves the cursor to the end, e.g. offset 3 for "abc".
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }

    @Override
    public void finish() {
        // Both branches report RESULT_OK; the keyword extra is attached only when something was
        // selected, so a plain cancel returns no data.
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else {
            Intent data = new Intent();
            data.putExtra("keyword", selectedKeyword);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    /**
     * 初始化监听器
     */
    protected void setupListeners() {
        mEtSearch.setHint("请输入小区名称");
        // 输入框监听
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs for programmatic setText too (onCreate, tag clicks, clear button). Typing
                // "ab" sends one request for "a" and one for "ab", and only the "ab" response is
                // shown.
                keyword = editable.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    // The list is emptied in place rather than replaced, because the adapter and
                    // the item click handler both use this same list object.
                    communityList.clear();
                    communityAdapter.setRecords(communityList);
                    // 输入框的值为空的时候加载搜索历史
                    loadSearchHistory();
                } else {
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    // The history container is hidden before the request, so the list area shows
                    // only results while a keyword is present.
                    requestCommunities();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. If the box was never filled, keyword
                // is null and finish returns no data.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchDecorationCaseActivity.this);
                    mEtSearch.clearFocus();
                    Intent data = new Intent();
                    data.putExtra("keyword", keyword);
                    setResult(RESULT_OK, data);
                    // finish() sets the result again from selectedKeyword
                    selectedKeyword = keyword;
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupResultList() {
        mViewDivideLine.setVisibility(View.GONE);
        mEtSearch.setHint("请输入小区名称");

        communityList = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(itemDecoration);

        communityAdapter = new CommunitySearchAdapter(this);
        // The adapter is given display mode 23; how it uses this value is defined in the adapter.
        communityAdapter.setDisplayMode(23);
        mRvList.setAdapter(communityAdapter);
        communityAdapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes communityList, which is the same list handed to the adapter, so
                // the two must stay in step; the record's getFloor value becomes the returned
                // keyword.
                selectedKeyword = communityList.get(position).getFloor();

                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(site);
                searchHistory.setKeyword(selectedKeyword);
                // Type 106 must match the query in loadSearchHistory and the delete in
                // onViewClick, or saved entries would not appear or would not be cleared.
                searchHistory.setType(106);
                historyStore.save(searchHistory);

                finish();
            }
        });
    }

    private void requestCommunities() {
        // The spinner stays visible until a response for this request arrives.
        mProgressbar.setVisibility(View.VISIBLE);
        final RequestBuilder request = RequestBuilder.create()
                .url("fcV5/public/choseCommunity.do")
                .param("site", site)
                .param("keyword", keyword);
        pendingRequest = request;
        NetClient.request(request, new ResponseCallback<List<CommunityRecord>>(this) {
            @Override
            public void onSuccess(Context context, List<CommunityRecord> list) {
                // The spinner is hidden even when the response turns out to be stale.
                mProgressbar.setVisibility(View.GONE);
                if (pendingRequest != request) {
                    return;
                }
                // Covers the box being cleared while the request was still in flight: the late
                // response is discarded and the list is left empty.
                if (TextUtils.isEmpty(keyword)) {
                    communityList.clear();
                    communityAdapter.setRecords(communityList);
                } else {
                    // A null list leaves the previous results on screen; the adapter gets the
                    // keyword so it can highlight matches.
                    if (list != null) {
                        mLLSearchHistory.setVisibility(View.GONE);
                        communityList.clear();
                        communityList.addAll(list);
                        communityAdapter.setKeyword(keyword);
                        communityAdapter.setRecords(communityList);
                    }
                }
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                // A stale failure returns before the spinner is hidden, so it does not interrupt a
                // newer request's loading state.
                if (pendingRequest != request) {
                    return;
                }
                mProgressbar.setVisibility(View.GONE);
                // An empty error message produces no toast.
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadSearchHistory() {
        // Only entries for the current site and type 106 are loaded.
        List<SearchHistory> histories = historyStore.query(SearchHistoryDao.Properties.Site.eq(site), SearchHistoryDao.Properties.Type.eq(106));
        if (histories == null || histories.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
        } else {
            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            mLLSearchHistory.setVisibility(View.VISIBLE);
            // Tags are removed first so that repeated calls, such as after clearing the box, do
            // not add tags on top of earlier ones.
            mHistoryTagLayout.removeAllTags();
            final int nums = histories.size();
            List<String> historyStrings = new ArrayList<>();
            for (int i = 0; i < nums; i++) {
                historyStrings.add(histories.get(i).getKeyword());
            }
            mHistoryTagLayout.setTags(historyStrings);
            // The click listener is replaced on each call and captures this call's histories list.
            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagLongClick(int position, String text) {

                }

                @Override
                public void onTagCrossClick(int position) {

                }

                @Override
                public void onTagClick(int position, String text) {
                    //搜索list
                    keyword = histories.get(position).getKeyword();
                    if (!TextUtils.isEmpty(keyword)) {
                        // selectedKeyword is set here so that cancelling after a tag click still
                        // returns that tag's keyword.
                        selectedKeyword = keyword;
                        // setText fires the text watcher, which hides history and searches for the
                        // tag's keyword.
                        mEtSearch.setText(selectedKeyword);
                        mEtSearch.setSelection(selectedKeyword.length());
                    }
                }

                @Override
                public void onSelectedTagDrag(int position, String text) {

                }
            });
        }
    }

    @Override
    @OnClick({R.id.view_search_clear_iv, R.id.view_search_history_delete_iv, R.id.view_search_cancel_tv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_clear_iv: {//清除keyword
                // Setting empty text runs the watcher's empty branch, which hides the clear icon,
                // empties the list and reloads history.
                keyword = "";
                mEtSearch.setText(keyword);
            }
            break;
            case R.id.view_search_history_delete_iv: {
                // Deletes every history entry for this site with type 106; the reload then finds
                // none and hides the container.
                historyStore.deleteBySiteAndType(site, 106L);
                loadSearchHistory();
            }
            break;
            case R.id.view_search_cancel_tv: {
                // Cancel still goes through finish, so a previously tapped tag keyword is
                // returned.
                finish();
            }
            break;
        }
    }
}
