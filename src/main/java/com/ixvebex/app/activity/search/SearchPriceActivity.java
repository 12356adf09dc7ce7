/*
 * Searches community records by name for the site read at startup and opens a price screen for the
 * chosen one. Typing drives the screen: non-empty text fires requestCommunities with that text as
 * keyword, and empty text clears the result list and redraws the saved history tags.
 * loadSearchHistory reads those tags from SearchHistoryStore, filtered by site and type 105. Each
 * request is remembered in communityRequest, and its callbacks drop any answer that is not from
 * the latest request. Picking a result saves it as history and starts EstatePriceActivity, while
 * tapping a history tag only refills the search box, which in turn sends a new request.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.SiteConfig;
import app.listener.OnItemSelectListener;
import app.store.SearchHistoryStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.EstatePriceActivity;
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

import org.greenrobot.greendao.query.WhereCondition;

public class SearchPriceActivity extends FccsBaseActivity {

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

    @BindView(R.id.common_search_history_main_ll)
    LinearLayout mLLSearHistoryMain;

    @BindView(R.id.view_search_history_tag_layout)
    TagContainerLayout mHistoryTagLayout;

    @BindView(R.id.view_divide_line_view)
    View mViewDivideLine;

    private CommunitySearchAdapter communityAdapter;

    /**
     * Backing list shared with the adapter: each update clears and refills it and then passes it
     * to setRecords, and click positions index into it.
     */
    private List<CommunityRecord> communityRecords;

    /**
     * Site key from SiteConfig; it filters history queries, is sent with each request and is saved
     * with each history entry.
     */
    private String site;

    /**
     * Current search text, set by the text watcher, the search action, a history tag or the clear
     * icon, and read both when a request is built and when its answer arrives.
     */
    private String keyword;

    private SearchHistoryStore searchHistoryManager;

    /**
     * Latest request issued; the callbacks compare their own request against this field to spot
     * stale answers.
     */
    private com.ixvebex.library.net.RequestBuilder communityRequest;

    /**
     * Set by the keyboard search action and cleared only after the empty-result toast has shown.
     * The toast therefore appears at most once per search action, possibly on a later typed query
     * if that action's own results were not empty.
     */
    private boolean showEmptyToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        // Binding must come before the init calls below, because they all use the bound views.
        ButterKnife.bind(this);
        site = util.ServiceLocator.get(SiteConfig.class).getString(this, "site");
        // Site must be read before this store is used, because loadSearchHistory filters by it.
        searchHistoryManager = new SearchHistoryStore(this, "SearchHistory");
        initListeners();
        initRecycler();
        // History is shown at start because the box begins empty and the watcher has not fired
        // yet.
        loadSearchHistory();
    }

    private void initRecycler() {
        mEtSearch.setHint("请输入小区名称");
        communityRecords = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(dividerItemDecoration);
        communityAdapter = new CommunitySearchAdapter(this);
        communityAdapter.setDisplayMode(22);
        mRvList.setAdapter(communityAdapter);
        communityAdapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // The position is taken to match communityRecords, the list last passed to
                // setRecords.
                CommunityRecord record = communityRecords.get(position);
                // The record's floor name replaces the typed keyword, so the saved entry and the
                // price screen get the record's name rather than the partial text.
                keyword = communityRecords.get(position).getFloor();
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(site);
                searchHistory.setFloorId(record.getFloorId());
                searchHistory.setKeyword(keyword);
                searchHistory.setType(105);
                // Saved under this site and type 105, the same pair that loadSearchHistory queries
                // and that the delete icon clears.
                searchHistoryManager.save(searchHistory);
                openEstatePrice(searchHistory);
            }
        });
    }

    /**
     * Passes the keyword as "floor" and the floor id as "floorId" to EstatePriceActivity.
     */
    private void openEstatePrice(SearchHistory searchHistory) {
        Intent intent = new Intent(this, EstatePriceActivity.class);
        intent.putExtra("floor", searchHistory.getKeyword());
        intent.putExtra("floorId", searchHistory.getFloorId());
        startActivity(intent);
    }

    /**
     * Sends the current site and keyword and applies the answer only if no newer request has been
     * issued since.
     */
    private void requestCommunities() {
        mProgressbar.setVisibility(View.VISIBLE);
        final com.ixvebex.library.net.RequestBuilder request = com.ixvebex.library.net.RequestBuilder.create()
                .url("fcV5/public/choseCommunity.do")
                .param("site", site)
                .param("keyword", keyword);
        // Example: typing "ab" sends request A and then B; if A answers after B, A's callbacks
        // find communityRequest equal to B and return without touching the list.
        this.communityRequest = request;

        NetClient.request(request, new ResponseCallback<List<CommunityRecord>>(this) {
            @Override
            public void onSuccess(Context context, List<CommunityRecord> value) {
                mProgressbar.setVisibility(View.GONE);
                // a newer request has replaced this one
                if (SearchPriceActivity.this.communityRequest != request) {
                    return;
                }
                // The keyword may have been emptied after this request was sent, which sends no
                // new request, so this check keeps the list empty instead of showing results for
                // old text.
                if (TextUtils.isEmpty(keyword)) {
                    communityRecords.clear();
                    communityAdapter.setRecords(communityRecords);
                } else if (value != null) {
                    mLLSearchHistory.setVisibility(View.GONE);
                    communityRecords.clear();
                    communityRecords.addAll(value);
                    communityAdapter.setKeyword(keyword);
                    communityAdapter.setRecords(communityRecords);
                    // Example: the search action sets the flag, the answer has 0 records, and the
                    // toast shows once before the flag is reset.
                    if (showEmptyToast && communityRecords.size() == 0) {
                        ToastUtils.showShort("搜索结果为空");
                        showEmptyToast = false;
                    }
                }
            }

            @Override
            public void onFailure(Context context, String text) {
                mProgressbar.setVisibility(View.GONE);
                if (SearchPriceActivity.this.communityRequest != request) {
                    return;
                }
                // Only the latest request reports its error text.
                ToastUtils.showShort(text);
            }
        });
    }

    /**
     * Rebuilds the history tags from the store; with no entries it only hides the history block
     * and leaves the old tags in the hidden layout.
     */
    private void loadSearchHistory() {
        final List<SearchHistory> histories = searchHistoryManager.
                query(SearchHistoryDao.Properties.Site.eq(site), SearchHistoryDao.Properties.Type.eq(105));
        if (histories == null || histories.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
            return;
        }

        // Both history containers are shown, because the typing branch hides both of them.
        mLLSearHistoryMain.setVisibility(View.VISIBLE);
        mLLSearchHistory.setVisibility(View.VISIBLE);
        mHistoryTagLayout.removeAllTags();
        int size = histories.size();
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            tags.add(histories.get(i).getKeyword());
        }
        mHistoryTagLayout.setTags(tags);
        mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Histories is captured per load, so tag positions match the list read in this
                // call; each reload installs a new listener with its new list.
                SearchHistory history = histories.get(position);
                keyword = history.getKeyword();
                // setText fires the text watcher, which sends the request, and the cursor is then
                // moved to the end.
                mEtSearch.setText(keyword);
                mEtSearch.setSelection(keyword.length());
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });
    }

    /**
     * Hides the divider and wires the two inputs, live text changes and the keyboard search
     * action, that decide when requestCommunities runs.
     */
    protected void initListeners() {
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
                // The keyword keeps surrounding spaces here; only the search action trims it.
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    communityRecords.clear();
                    communityAdapter.setRecords(communityRecords);
                    loadSearchHistory();
                } else {
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mLLSearchHistory.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    // Each non-empty edit sends a request, so typing "abc" sends three, and only
                    // the last one's answer is applied.
                    requestCommunities();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so that their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchPriceActivity.this);
                    mEtSearch.clearFocus();
                    showEmptyToast = true;
                    // Re-sends even unchanged text. Text of only spaces trims to "", and its
                    // answer then takes the empty-keyword branch, which clears the list.
                    keyword = mEtSearch.getText().toString().trim();
                    requestCommunities();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @OnClick({
            R.id.view_search_cancel_tv,
            R.id.view_search_clear_iv,
            R.id.view_search_history_delete_iv,
    })
    @Override
    public void onViewClick(View v) {
        // Dispatches the three views bound to onViewClick; any other id does nothing.
        switch (v.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;
            case R.id.view_search_clear_iv:
                keyword = "";
                // Emptying the box fires the watcher's empty branch, which hides the clear icon,
                // empties the list and reloads history.
                mEtSearch.setText("");
                break;
            case R.id.view_search_history_delete_iv:
                // Removes every entry for this site with type 105; the reload then finds none and
                // hides the history block.
                searchHistoryManager.deleteBySiteAndType(site, 105L);
                loadSearchHistory();
                break;
        }
    }
}
