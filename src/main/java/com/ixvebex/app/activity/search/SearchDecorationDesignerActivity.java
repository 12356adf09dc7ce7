/*
 * Searches designers by name and keeps a per-site history of the designers that were opened. Each
 * edit of the search box fires a request, and the reply replaces the result list unless a newer
 * request has been sent since. When the box is empty, saved history entries of type 108 for the
 * current site are shown as tags instead. Tapping a tag puts its keyword back in the box, which
 * starts a new search through the text watcher. Tapping a result saves it to history and opens
 * DDesignerDetailActivity.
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

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import config.SiteConfig;
import app.listener.OnItemSelectListener;
import app.store.SearchHistoryStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.DDesignerDetailActivity;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.adapter.search.DecorationDesignerSearchAdapter;
import com.ixvebex.app.bean.decorate.designer.Designer;
import com.ixvebex.app.bean.decorate.designer.DesignerList;
import com.ixvebex.app.db.SearchHistory;
import com.ixvebex.app.db.dao.SearchHistoryDao;
import com.ixvebex.app.widget.tagview.TagContainerLayout;
import com.ixvebex.app.widget.tagview.TagView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：设计师搜索
 */

public class SearchDecorationDesignerActivity extends FccsBaseActivity {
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

    private int companyId;
    private int styleId;
    private int timeLow;
    private int timeHigh;
    /**
     * Text currently being searched; read both when the request is built and when its reply
     * arrives.
     */
    private String keyword;
    /**
     * Builder of the most recent search; replies carrying any other builder are ignored.
     */
    private RequestBuilder currentRequest;
    /**
     * Set only by the keyboard search key, so the empty-result toast appears after an explicit
     * search and not while typing.
     */
    private boolean searchSubmitted;
    /**
     * Site key read from SiteConfig; it is sent with every search and scopes both history queries
     * and history deletion.
     */
    private String site;
    private SearchHistoryStore historyStore;
    /**
     * The same list instance is handed to the adapter, and item-click positions index into it.
     */
    private List<Designer> designers;
    private DecorationDesignerSearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        // Views must be bound and historyStore created before the three setup calls below, which
        // all use them.
        ButterKnife.bind(this);
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyStore = new SearchHistoryStore(this, "SearchHistory");

        // The text watcher is attached before initList creates designers and searchAdapter, so the
        // box must not change between these two calls.
        setupListeners();
        initList();
        loadSearchHistory();
    }

    protected void setupListeners() {
        mEtSearch.setHint("请输入装修公司名称");
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends its own request; typing "ab" sends searches for "a" and "ab",
                // and currentRequest makes only the "ab" reply count.
                keyword = s.toString();
                // An empty box clears the results and shows the history again instead of
                // searching.
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    designers.clear();
                    searchAdapter.setDesigners(designers);
                    loadSearchHistory();
                } else {
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    searchDesigners();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; any other action returns false and keeps
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //判断是否是“搜索”键
                    KeyboardUtils.hideSoftInput(SearchDecorationDesignerActivity.this);
                    mEtSearch.clearFocus();
                    searchSubmitted = true;
                    // Unlike the watcher, this path trims the text, so "  li " is searched as
                    // "li".
                    keyword = mEtSearch.getText().toString().trim();
                    searchDesigners();
                    return true;
                }
                return false;
            }
        });
    }

    private void initList() {
        mViewDivideLine.setVisibility(View.GONE);
        // This runs after setupListeners in onCreate, so this hint is the one that stays.
        mEtSearch.setHint("请输入设计师姓名");
        designers = new ArrayList<Designer>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(itemDecoration);
        searchAdapter = new DecorationDesignerSearchAdapter(this);
        mRvList.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // Position comes from the adapter, which was given this same list, so it matches
                // as long as the list has not changed since it was shown.
                Designer designer = designers.get(position);
                keyword = designer.getName();
                SearchHistory history = new SearchHistory();
                history.setSite(site);
                history.setKeyword(designer.getName());
                history.setDesignerId(designer.getDesignerId());
                history.setCompanyNameShort(designer.getCompanyNameShort());
                // Type 108 is the tag that loadSearchHistory and the delete icon filter on.
                history.setType(108);
                historyStore.save(history);
                // The detail screen gets the name, id and short company name from the record that
                // was just saved.
                openDesignerDetail(history);
            }
        });
    }

    private void openDesignerDetail(SearchHistory history) {
        Intent intent = new Intent(this, DDesignerDetailActivity.class);
        intent.putExtra("designer", history.getKeyword());
        intent.putExtra("designer_id", history.getDesignerId());
        intent.putExtra("company", history.getCompanyNameShort());
        startActivity(intent);
    }

    @OnClick({R.id.view_search_cancel_tv, R.id.view_search_clear_iv, R.id.view_search_history_delete_iv})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;

            case R.id.view_search_clear_iv:
                keyword = "";
                // Emptying the text fires afterTextChanged, which clears the results and reloads
                // the history.
                mEtSearch.setText("");
                break;

            case R.id.view_search_history_delete_iv:
                // Removes every type-108 record for this site; the reload then finds none and
                // hides the history panel.
                historyStore.deleteBySiteAndType(site, 108L);
                loadSearchHistory();
                break;

            default:
                break;
        }
    }

    private void searchDesigners() {
        // The spinner is hidden when a reply arrives, on success or failure.
        mProgressbar.setVisibility(View.VISIBLE);

        // Page 1 with a page size of 10000 asks for all matches in a single reply.
        final RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/home/designerList.do")
                .param("site", site)
                .param("page", 1)
                .param("pageSize", 10000)
                .param("companyId", companyId)
                .param("styleId", styleId)
                .param("timeLow", timeLow)
                .param("timeHigh", timeHigh)
                .param("keyword", keyword);
        currentRequest = builder;

        NetClient.request(builder, new ResponseCallback<DesignerList>(this) {
            @Override
            public void onSuccess(Context context, DesignerList data) {
                // The spinner is hidden before the stale check, so an outdated reply also hides it
                // while a newer request is still pending.
                mProgressbar.setVisibility(View.GONE);

                // ignore responses of outdated requests
                if (currentRequest != builder)
                    return;

                // Emptying the box sends no request, so a reply for the last non-empty keyword is
                // still current; for example, typing "a" and deleting it before the reply arrives
                // gives keyword "", and the list is cleared instead of filled.
                if (TextUtils.isEmpty(keyword)) {
                    designers.clear();
                    searchAdapter.setDesigners(designers);
                } else {
                    // A null body leaves the current results as they are.
                    if (data != null) {
                        mLLSearchHistory.setVisibility(View.GONE);
                        designers.clear();
                        designers.addAll(data.getDesignerList());
                        searchAdapter.setKeyword(keyword);
                        searchAdapter.setDesigners(designers);

                        if (searchSubmitted && designers.size() == 0) {
                            ToastUtils.showShort("搜索结果为空");
                            // Reset only when the toast is shown, so a non-empty submitted search
                            // leaves the flag set.
                            searchSubmitted = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Context context, String msg) {
                // Here the stale check comes first, so an outdated failure leaves the spinner and
                // the list untouched.
                if (currentRequest != builder)
                    return;
                mProgressbar.setVisibility(View.GONE);
                designers.clear();
                searchAdapter.setDesigners(designers);
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? "搜索失败" : msg);
            }
        });
    }

    private void loadSearchHistory() {
        // Records are filtered by this site and type 108, and tag order follows the order the
        // query returns.
        final List<SearchHistory> histories = historyStore.query(SearchHistoryDao.Properties.Site.eq(site), SearchHistoryDao.Properties.Type.eq(108));
        if (histories != null && histories.size() != 0) {
            int size = histories.size();
            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            mLLSearchHistory.setVisibility(View.VISIBLE);
            mHistoryTagLayout.removeAllTags();
            List<String> titles = new ArrayList<>();
            mHistoryTagLayout.setTags(titles);
            for (int i = 0; i < size; i++) {
                titles.add(histories.get(i).getKeyword());
            }
            mHistoryTagLayout.setTags(titles);
            // The listener keeps this call's histories list, so tag position n always maps to the
            // record that produced tag n.
            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    SearchHistory searchHistory = histories.get(position);
                    keyword = searchHistory.getKeyword();
                    // Setting the text fires the watcher and starts a search; the selection then
                    // puts the cursor at the end.
                    mEtSearch.setText(keyword);
                    mEtSearch.setSelection(keyword.length());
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
        } else {
            // A null or empty query result hides the whole history panel.
            mLLSearHistoryMain.setVisibility(View.GONE);
        }
    }
}
