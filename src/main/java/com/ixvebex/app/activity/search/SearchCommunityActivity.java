/*
 * Lets the user look up communities for the current site by typing or by tapping a saved history
 * tag, and returns the chosen keyword to the caller. Each text change in the search box either
 * clears the results and shows history, or hides history and sends a network query. Only the
 * response to the newest query is applied. Picking a result saves it as history, sends an
 * analytics event and opens the detail screen. The keyword, result list, latest request and submit
 * flag are fields shared by the text watcher, the network callbacks and the click handlers.
 */
package com.ixvebex.app.activity.search;

import android.app.Activity;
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

import app.location.SensorsTracker;
import config.SiteConfig;
import app.listener.OnItemSelectListener;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.store.SearchHistoryStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.adapter.search.CommunitySearchAdapter;
import com.ixvebex.app.bean.sensors.SearchResultBean;
import com.ixvebex.app.db.CommunityRecord;
import com.ixvebex.app.db.SearchHistory;
import com.ixvebex.app.db.dao.SearchHistoryDao;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.ixvebex.app.widget.tagview.TagContainerLayout;
import com.ixvebex.app.widget.tagview.TagView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SearchCommunityActivity extends FccsBaseActivity {
    /**
     * Intent extra key that initList reads to replace the default search box hint.
     */
    public static final String HINT = "hint";
    @BindView(R.id.view_search_et)
    EditText mEtSearch;
    @BindView(R.id.common_search_progress_bar)
    CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv)
    RecyclerView mRvList;
    @BindView(R.id.view_search_clear_iv)
    ImageView mIvEditClear;
    @BindView(R.id.common_search_history_main_ll)
    LinearLayout mLLSearHistoryMain;
    @BindView(R.id.view_search_history_main_ll)
    LinearLayout mLLSearchHistory;
    @BindView(R.id.view_search_history_delete_iv)
    ImageView mIvSearchHistoryDel;
    @BindView(R.id.view_search_history_tag_layout)
    TagContainerLayout mHistoryTagLayout;
    @BindView(R.id.view_divide_line_view)
    View mViewDivideLine;
    private SearchHistoryStore historyDao;
    private CommunitySearchAdapter adapter;
    /**
     * site is read once in onCreate and scopes both the query and the history store; keyword
     * follows the search box text and stays null until an intent keyword or a text change sets it.
     */
    private String site, keyword;
    /**
     * The same list is handed to the adapter, and click positions index into it, so it must hold
     * exactly what the list shows.
     */
    private List<CommunityRecord> records;
    /**
     * Most recent query; the callbacks compare against it by identity to drop stale responses.
     */
    private RequestBuilder request;
    /**
     * Value returned to the caller by finish, set by an IME search or by picking a result.
     */
    private String selectedKeyword;
    /**
     * Set by an IME search and cleared only when a response with zero results shows the empty
     * toast.
     */
    private boolean submitted = false;

    /**
     * The history delete removes every type 104 entry for this site, then reloads the history view
     * so it matches the store.
     */
    @Override
    @OnClick({R.id.view_search_history_delete_iv, R.id.view_search_cancel_tv, R.id.view_search_clear_iv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;

            case R.id.view_search_clear_iv:
                keyword = "";
                // Emptying the text fires afterTextChanged, which clears the results and brings
                // history back.
                mEtSearch.setText("");
                break;
            case R.id.view_search_history_delete_iv:
                historyDao.deleteBySiteAndType(site, 104L);
                loadSearchHistory();
                break;
        }

    }

    /**
     * Every exit, including cancel, reports RESULT_OK. The keyword extra is attached only when
     * selectedKeyword is non-empty: after an IME search for "abc" the caller gets "abc", but an
     * IME search on an empty box sends no extra.
     */
    @Override
    public void finish() {
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra("keyword", selectedKeyword);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);
        // site and historyDao must be set before loadSearchHistory and before any text change
        // starts a query.
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyDao = new SearchHistoryStore(this, "SearchHistory");
        initSearchInput();
        // initList creates records and the adapter, which the text watcher uses, so it has to run
        // before the setText below.
        initList();
        loadSearchHistory();
        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // setText fires afterTextChanged, so a keyword passed in starts a query at once and
            // hides history.
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }

    protected void initSearchInput() {
        mViewDivideLine.setVisibility(View.GONE);
        // initList runs after this method in onCreate and replaces this hint.
        mEtSearch.setHint("请输入小区名称或地址");
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Any non-empty text, even one character, sends a query, so each keystroke starts
                // a new request.
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    records.clear();
                    adapter.setRecords(records);
                    loadSearchHistory();
                } else {
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    loadCommunities();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchCommunityActivity.this);
                    // Setting the same text again fires afterTextChanged, which sends a new query
                    // while submitted is true. That query is the one that can report an empty
                    // result.
                    // keyword is null when the IME action fires before any text change, so an
                    // empty string stands in for it.
                    selectedKeyword = keyword == null ? "" : keyword;
                    submitted = true;
                    mEtSearch.setText(selectedKeyword);
                    mEtSearch.setSelection(selectedKeyword.length());
                    return true;
                }

                // Other actions return false so the IME handles them itself.
                return false;
            }
        });

    }

    private void initList() {
        // The hint comes from the HINT extra when it is non-empty, otherwise a default text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(HINT))) {
            mEtSearch.setHint(getIntent().getStringExtra(HINT));
        } else {
            mEtSearch.setHint("请输入小区名称");
        }
        records = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(decoration);
        adapter = new CommunitySearchAdapter(this);
        adapter.setDisplayMode(21);
        mRvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes records, the list last passed to the adapter.
                CommunityRecord record = records.get(position);
                int floorId = record.getFloorId();
                String floor = record.getFloor();
                // The chosen name becomes the result for finish and is stored as a type 104
                // history entry with its floorId, so it shows as a tag next time.
                selectedKeyword = floor;
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(site);
                searchHistory.setKeyword(selectedKeyword);
                searchHistory.setFloorId(floorId);
                searchHistory.setType(104);
                historyDao.insert(searchHistory);
                // The analytics event gets the typed keyword, while the detail screen gets the
                // chosen name.
                trackSearchResult(floorId, floor, keyword);
                openFloorDetail(floorId, floor);
            }
        });
    }

    /**
     * Sends a "searchResult" event with position 0 and page 1 fixed and the community id as a
     * string.
     */
    private void trackSearchResult(int communityId, String communityName, String keyword) {
        SearchResultBean item = new SearchResultBean();
        item.setKeyword(keyword);
        item.setPosition_number(0);
        item.setPage_number(1);
        item.setCommunity_id(String.valueOf(communityId));
        item.setCommunity_name(communityName);
        SensorsTracker.track2(item, "searchResult");
    }


    private void openFloorDetail(int floorId, String floor) {
        Bundle bundle = new Bundle();
        bundle.putInt("floorId", floorId);
        bundle.putString("floor", floor);
        startActivity(this, CommunityDetailActivity.class, bundle);
    }

    /**
     * The new request is stored in the field before sending, so it supersedes any earlier one. For
     * example, typing "ab" sends "a" then "ab"; if the "a" response arrives last, its request no
     * longer equals this.request and it is dropped.
     */
    private void loadCommunities() {
        mProgressbar.setVisibility(View.VISIBLE);
        RequestBuilder request;
        request = RequestBuilder.create().url("fcV5/public/choseCommunity.do")
                .param("site", site)
                .param("keyword", keyword);

        this.request = request;

        NetClient.request(request, new ResponseCallback<List<CommunityRecord>>(this) {
            @Override
            public void onSuccess(Context context, List<CommunityRecord> object) {
                // The spinner is hidden before the stale check, so any response hides it.
                mProgressbar.setVisibility(View.GONE);
                // Ignore responses to requests that have since been replaced
                if (SearchCommunityActivity.this.request != request) return;
                // The box may have been cleared while the request was in flight, so the list is
                // emptied rather than filled; a null list leaves the current results as they are.
                if (TextUtils.isEmpty(keyword)) {
                    records.clear();
                    adapter.setRecords(records);
                } else if (object != null) {
                    mLLSearchHistory.setVisibility(View.GONE);
                    records.clear();
                    records.addAll(object);
                    if (submitted && records.size() == 0) {
                        ToastUtils.showShort("搜索结果为空");
                        submitted = false;
                    }
                    adapter.setKeyword(keyword);
                    adapter.setRecords(records);
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                mProgressbar.setVisibility(View.GONE);
                // Failures of superseded requests show no toast.
                if (SearchCommunityActivity.this.request != request) return;
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Reads the type 104 entries for this site; with none the history section is hidden, otherwise
     * the tags are rebuilt in query order. The tag listener captures this histories list, so a tag
     * position maps to the entry loaded here.
     */
    private void loadSearchHistory() {
        final List<SearchHistory> histories = historyDao.query(SearchHistoryDao.Properties.Site.eq(site), SearchHistoryDao.Properties.Type.eq(104));
        if (histories == null || histories.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
        } else {
            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            mLLSearchHistory.setVisibility(View.VISIBLE);
            mHistoryTagLayout.removeAllTags();
            int count = histories.size();
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                String keyword = histories.get(i).getKeyword();
                tags.add(keyword);
            }
            mHistoryTagLayout.setTags(tags);

            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // setText fires afterTextChanged, which already calls loadCommunities; the
                    // explicit call then replaces that request, so only the second response is
                    // applied.
                    keyword = histories.get(position).getKeyword();
                    mEtSearch.setText(keyword);
                    mEtSearch.setSelection(keyword.length());
                    loadCommunities();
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
