/*
 * Runs a live news search screen: each edit of the search box stores the text as the keyword and,
 * when it is non-empty, sends a search request for the configured site, while an empty box clears
 * the results and reloads the saved history tags. onCreate sets things up in a fixed order: bind
 * views, read the site, create the history store, wire the input and the list, show history, and
 * only then put the intent's keyword into the box. That last step fires the text watcher and so
 * the first search. Tapping a result or pressing the keyboard's search action fills resultKeyword,
 * and finish() hands it back to the caller.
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.adapter.search.SearchNewsAllAdapter;
import com.ixvebex.app.bean.search.NewsSearch;
import com.ixvebex.app.bean.sensors.SearchBean;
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
import app.listener.OnItemSelectListener;
import app.location.SensorsTracker;
import app.store.SearchHistoryStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SearchNewsNewActivity extends FccsBaseActivity {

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

    /**
     * Read once in onCreate; it scopes the search request, the history query and the history
     * delete.
     */
    private String site;
    /**
     * Current box text, written by the text watcher, a history tag tap and the clear button, and
     * read by every search callback.
     */
    private String keyword;
    /**
     * Set by a history tag tap and cleared by the next non-stale successful response, so only that
     * one response is tracked as a history search.
     */
    private boolean fromHistory;

    private List<NewsSearch> newsList;
    private SearchNewsAllAdapter adapter;

    /**
     * Stay 0 and null unless a result tap or the search action fills them; finish() checks
     * resultKeyword to decide whether to attach data.
     */
    private int resultType;
    private String resultKeyword;

    private SearchHistoryStore searchHistoryStore;

    /**
     * Latest request sent; callbacks compare by identity to drop older ones, e.g. typing "ab"
     * sends "a" then "ab", and if "a" answers last it is ignored.
     */
    private RequestBuilder currentRequest;

    private void initRecyclerView() {
        // onCreate calls this after initSearchInput, so this hint replaces the one set there.
        mEtSearch.setHint("请输入关键字搜索");
        newsList = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration
                dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(dividerItemDecoration);
        adapter = new SearchNewsAllAdapter(this);
        mRvList.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes newsList, the same list handed to the adapter by setNews, so
                // rows and entries line up.
                final int newsType = newsList.get(position).getType();

                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setKeyword(keyword);
                searchHistory.setSite(site);
                searchHistory.setNewsType(newsType);
                // 103 is the same type value that loadSearchHistory filters on and the delete
                // button removes, so saved entries show up as tags.
                searchHistory.setType(103);
                searchHistoryStore.insert(searchHistory);

                // finish() reads these to build the result intent.
                resultType = newsType;
                resultKeyword = keyword;
                finish();
            }
        });
    }

    private void trackSearch(int size, String tap, String keywordType) {
        SearchBean bean = new SearchBean();
        //搜索关键字
        bean.setKeyword(keyword);
        //搜索类型
        bean.setSearch_type("资讯");
        //搜索结果
        bean.setHas_result(size != 0);
        //结果个数
        bean.setSearch_result_num(size);
        //关键词类型
        bean.setKeyword_type(keywordType);
        //点击类型
        bean.setTap_type(tap);
        SensorsTracker.track2(bean, "search");
    }

    private void searchNews() {
        // Stays visible until a callback for this request hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        final RequestBuilder request =
                RequestBuilder
                        .create()
                        .url("fcV5/news/newsSearch.do")
                        .param("site", site)
                        .param("keyword", keyword);
        // Recorded before sending, so callbacks of any earlier request no longer match.
        currentRequest = request;
        NetClient.request(request, new ResponseCallback<List<NewsSearch>>(this) {
            @Override
            public void onSuccess(Context ctx, List<NewsSearch> response) {
                // Hidden before the staleness check, so any success callback hides the bar.
                mProgressbar.setVisibility(View.GONE);
                // ignore responses of superseded requests
                if (currentRequest != request) {
                    return;
                }
                if (fromHistory) {
                    fromHistory = false;
                    // This runs before the null check further down, so a null list counts as
                    // zero results here.
                    trackSearch(null == response ? 0 : response.size(), "按钮", "历史词 ");
                }
                // The box may have been cleared after this request went out; then the list is
                // emptied instead of filled.
                if (TextUtils.isEmpty(keyword)) {
                    newsList.clear();
                    adapter.setNews(newsList);
                    return;
                }
                // A null response leaves the current list as it was.
                if (null == response) {
                    return;
                }
                // Results replace the history panel.
                mLLSearchHistory.setVisibility(View.GONE);
                newsList.clear();
                newsList.addAll(response);
                adapter.setKeyword(keyword);
                adapter.setNews(newsList);
            }

            @Override
            public void onFailure(Context ctx, String message) {
                // A stale failure returns without touching the bar or showing a toast.
                if (currentRequest != request) {
                    return;
                }
                mProgressbar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(SearchNewsNewActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadSearchHistory() {
        // Fetches entries for this site with type 103; a null or empty result hides the whole
        // history section.
        final List<SearchHistory> history =
                searchHistoryStore.query(
                        SearchHistoryDao
                                .Properties
                                .Site
                                .eq(site), SearchHistoryDao
                                .Properties
                                .Type
                                .eq(103));
        if ((null == history) || (history.size() == 0)) {
            mLLSearHistoryMain.setVisibility(View.GONE);
        } else {
            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            mLLSearchHistory.setVisibility(View.VISIBLE);
            // Existing tags are cleared before the keywords are set again in query order.
            mHistoryTagLayout.removeAllTags();
            int count = history.size();
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                texts.add(history.get(i).getKeyword());
            }
            mHistoryTagLayout.setTags(texts);
            // The listener captures this load's list, so tag positions map to the entries as they
            // were when the tags were built.
            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagLongClick(int position, String text) {
                }

                @Override
                public void onTagClick(int position, String text) {
                    SearchHistory hot = history.get(position);
                    keyword = hot.getKeyword();
                    // Must be set before setText, because setText fires the text watcher, which
                    // sends the search that consumes this flag.
                    fromHistory = true;
                    mEtSearch.setText(keyword);
                    // Puts the cursor after the last character.
                    mEtSearch.setSelection(keyword.length());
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

    @Override
    @OnClick({R.id.view_search_clear_iv, R.id.view_search_history_delete_iv, R.id.view_search_cancel_tv})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.view_search_cancel_tv: {
                finish();
            }
            break;
            case R.id.view_search_clear_iv: {
                // setText("") then fires the watcher, which hides the clear icon, empties the
                // results and reloads history.
                keyword = "";
                mEtSearch.setText("");
            }
            break;
            case R.id.view_search_history_delete_iv: {
                searchHistoryStore.deleteBySiteAndType(site, 103L);
                // Reloads so the history section reflects the deletion.
                loadSearchHistory();
            }
            break;
        }
    }

    @Override
    public void finish() {
        // Every exit (cancel, result tap, search action) passes here; with no keyword the caller
        // gets RESULT_OK and no data. The search action sets only the keyword, so "abc" returns
        // type 0 and keyword "abc".
        if (TextUtils.isEmpty(resultKeyword)) {
            setResult(Activity.RESULT_OK);
        } else {
            final Intent intent = new Intent();
            intent.putExtra("type", resultType);
            intent.putExtra("keyword", resultKeyword);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);
        final SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
        site = siteConfig.getString(this, "site");
        // Builds the store before the setup steps that read or write history.
        searchHistoryStore = new SearchHistoryStore(this, "SearchHistory");
        initSearchInput();
        initRecyclerView();
        loadSearchHistory();
        // Done last, because setText runs the watcher, which needs newsList, the adapter and the
        // history store already in place.
        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }

    protected void initSearchInput() {
        // Hides the divider line.
        mViewDivideLine.setVisibility(View.GONE);
        mEtSearch.setHint("请输入小区名称、地址或房源标题");
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including programmatic setText calls, so keyword always
                // tracks the box.
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    newsList.clear();
                    adapter.setNews(newsList);
                    loadSearchHistory();
                } else {
                    // Non-empty text hides history, shows the clear icon and sends a new search on
                    // each change.
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    if (fromHistory) {
                        searchNews();
                    } else {
                        searchNews();
                    }
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                // Hides the keyboard and returns the typed keyword at once, without waiting for
                // results; other actions return false so their default handling still runs.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchNewsNewActivity.this);
                    mEtSearch.clearFocus();
                    resultKeyword = keyword;
                    finish();
                    return true;
                }
                return false;
            }
        });
    }
}
