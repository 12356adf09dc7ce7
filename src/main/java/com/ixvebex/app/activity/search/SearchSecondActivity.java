/*
 * Lets the user search communities by name for the current site and returns the chosen name
 * together with its floorId to the caller. Each text change either queries the server, when the
 * box is non-empty, or clears the list and reloads local history, when it is empty. Only the reply
 * to the most recent request updates the list. Choosing a result stores it in history with its
 * floorId under type 102 and finishes, while choosing a history tag refills the box and starts a
 * new search.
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

public class SearchSecondActivity extends FccsBaseActivity {

    @BindView(R.id.view_search_et) EditText mEtSearch;
    @BindView(R.id.common_search_progress_bar) CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv) RecyclerView mRvList;
    @BindView(R.id.view_search_clear_iv) ImageView mIvEditClear;
    @BindView(R.id.view_search_history_main_ll) LinearLayout mLLSearchHistory;
    @BindView(R.id.view_search_history_delete_iv) ImageView mIvSearchHistoryDel;
    @BindView(R.id.view_search_history_tag_layout) TagContainerLayout mHistoryTagLayout;
    @BindView(R.id.common_search_history_main_ll) LinearLayout mLLSearHistoryMain;
    @BindView(R.id.view_divide_line_view) View mViewDivideLine;


    /**
     * Backing list for the adapter; row clicks look records up here by position.
     */
    private List<CommunityRecord> communities;
    private CommunitySearchAdapter adapter;
    /**
     * Changes only when a list row is picked; before that it holds 0, the int default, and finish
     * returns that value.
     */
    private int floorId;
    /**
     * keyword tracks the box text; selectedKeyword decides whether finish adds extras; site scopes
     * the query and history and is read once.
     */
    private String keyword, selectedKeyword, site;
    /**
     * Latest request sent; callbacks use identity against it to skip stale replies.
     */
    private RequestBuilder request;
    private SearchHistoryStore historyStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyStore = new SearchHistoryStore(this, "SearchHistory");
        initSearchView();
        initList();
        loadSearchHistory();
        // A non-empty incoming keyword, once set into the box, fires afterTextChanged and searches
        // at once, so the watcher, list and adapter must be set up before this point.
        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }


    @Override
    public void finish() {
        // RESULT_OK is returned on every exit. The keyword and floorId extras are added only
        // together, when selectedKeyword is non-empty. After a tag or search-key exit, floorId is
        // whatever the last row pick left, or 0 if there was none.
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra("keyword", selectedKeyword);
            intent.putExtra("floorId", floorId);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    @OnClick({R.id.view_search_cancel_tv, R.id.view_search_clear_iv, R.id.view_search_history_delete_iv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;
            case R.id.view_search_clear_iv:
                keyword = "";
                // Emptying the box triggers afterTextChanged, which clears the rows and shows
                // history again.
                mEtSearch.setText("");
                break;
            case R.id.view_search_history_delete_iv:
                // Deletes history of type 102 for this site, matching what initList saves and
                // loadSearchHistory reads.
                historyStore.deleteBySiteAndType(site, 102L);
                loadSearchHistory();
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
                // Fires after each edit, so every keystroke starts its own request.
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    // Drops rows already on screen; a late reply is also emptied by the keyword
                    // check in onSuccess.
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
                // The search key returns the current text, possibly empty, with no history entry
                // and no floorId change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchSecondActivity.this);
                    mEtSearch.clearFocus();
                    selectedKeyword = keyword;
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    private void initList() {
        communities = new ArrayList<CommunityRecord>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(dividerItemDecoration);
        adapter = new CommunitySearchAdapter(this);
        // Mode 20 is handed to the adapter unchanged.
        adapter.setDisplayMode(20);
        mRvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // Both values come from the same row, found by position in communities.
                selectedKeyword = communities.get(position).getFloor();
                floorId = communities.get(position).getFloorId();
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(site);
                searchHistory.setKeyword(selectedKeyword);
                // The floorId is stored with the entry, but loadSearchHistory reads back only the
                // keyword.
                searchHistory.setFloorId(floorId);
                searchHistory.setType(102);
                historyStore.save(searchHistory);
                finish();
            }
        });
    }


    private void searchCommunities() {
        mProgressbar.setVisibility(View.VISIBLE);
        // One builder per call. For example, after typing "s" then "sh", the "s" reply finds
        // request pointing at the "sh" builder and is ignored.
        final RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/public/choseCommunity.do")
                .param("site", site)
                .param("keyword", keyword);
        request = builder;
        NetClient.request(request, new ResponseCallback<List<CommunityRecord>>(this) {
            @Override
            public void onSuccess(Context context, List<CommunityRecord> data) {
                mProgressbar.setVisibility(View.GONE);
                // ignore responses of requests that were superseded by a newer one
                if (request != builder)
                    return;
                // The box may have been emptied since this request went out. No newer request
                // exists then, so this reply is treated as latest and must leave the list empty.
                if (TextUtils.isEmpty(keyword)){
                    communities.clear();
                    adapter.setRecords(communities);
                } else if (data != null) {
                    mLLSearchHistory.setVisibility(View.GONE);
                    communities.clear();
                    communities.addAll(data);
                    // The current term goes to the adapter along with the rows.
                    adapter.setKeyword(keyword);
                    adapter.setRecords(communities);
                }
            }

            @Override
            public void onFailure(Context context, String error) {
                mProgressbar.setVisibility(View.GONE);
                // ignore failures of requests that were superseded by a newer one
                if (request != builder)
                    return;
                // The error text is shown only for the latest request.
                Toast.makeText(SearchSecondActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void loadSearchHistory() {
        // Loads history for this site and type 102; none found hides the whole panel.
        final List<SearchHistory> records = historyStore.query(SearchHistoryDao.Properties.Site.eq(site),
                SearchHistoryDao.Properties.Type.eq(102));
        if (records == null || records.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
        } else {
            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            // The inner panel is shown again because a successful search hides it.
            mLLSearchHistory.setVisibility(View.VISIBLE);
            mHistoryTagLayout.removeAllTags();
            int size = records.size();
            List<String> tags = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                // Tags keep the order of records, so a tag position is a valid index into records.
                tags.add(records.get(i).getKeyword());
            }
            mHistoryTagLayout.setTags(tags);
            // Each reload installs a listener bound to that reload's records list.
            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    String his = records.get(position).getKeyword();
                    if (!TextUtils.isEmpty(his)) {
                        selectedKeyword = his;
                        // Setting the text starts a search through the watcher. floorId is not
                        // updated here, so a later exit returns the tag's name with the previously
                        // stored floorId.
                        mEtSearch.setText(selectedKeyword);
                        mEtSearch.setSelection(selectedKeyword.length());
                    }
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
    }


}
