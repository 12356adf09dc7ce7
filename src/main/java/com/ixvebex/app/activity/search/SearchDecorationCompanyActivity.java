/*
 * Searches decoration companies by name near coordinates supplied by the caller, and opens a
 * company's detail screen when one is chosen. Each non-empty edit sends a request with the
 * keyword, coordinates, page 1 and a very large page size; the newest response fills the list, and
 * an empty box shows history tags of type 107. Choosing a result stores its name, id and short
 * name as history before opening the detail screen, and tapping a history tag opens the detail
 * screen straight from the stored record. The keyboard search key sends the trimmed text again and
 * sets searchSubmitted so an empty result is reported. This screen stays open after opening a
 * detail and returns no result.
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

import app.store.SearchHistoryStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.DCompanyDetailActivity;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.adapter.search.DecorationCompanySearchAdapter;
import com.ixvebex.app.bean.decorate.company.Company;
import com.ixvebex.app.bean.decorate.company.CompanyList;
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
 * 搜索装修公司页面
 */
public class SearchDecorationCompanyActivity extends FccsBaseActivity {
    @BindView(R.id.view_search_et)
    EditText mEtSearch;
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
    @BindView(R.id.common_search_progress_bar)
    CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv)
    RecyclerView mRvList;
    @BindView(R.id.view_divide_line_view)
    View mViewDivideLine;
    private DecorationCompanySearchAdapter companyAdapter;
    private SearchHistoryStore historyStore;
    private String site;
    private String keyword;
    private List<Company> companyList;
    private RequestBuilder pendingRequest;
    /**
     * Read from the intent with 0 as the default when absent, and sent with every company request.
     */
    private double latitude;
    private double longitude;
    /**
     * Set by the keyboard search key and cleared only when the empty-result toast is shown, so it
     * stays true through later searches until one returns no companies.
     */
    private boolean searchSubmitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyStore = new SearchHistoryStore(this, "SearchHistory");
        // setupListeners may run before setupResultList because the text watcher only fires on a
        // later edit, by which time companyList and companyAdapter exist.
        setupListeners();
        setupResultList();
        loadSearchHistory();
    }

    private void setupResultList() {
        mEtSearch.setHint("请输入装修公司名称");

        companyList = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(itemDecoration);

        companyAdapter = new DecorationCompanySearchAdapter(this);
        mRvList.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes companyList, the same list given to the adapter.
                Company record = companyList.get(position);
                // Only the field changes here; the search box text is left as typed.
                keyword = record.getCompanyName();

                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(site);
                searchHistory.setKeyword(record.getCompanyName());
                searchHistory.setCompanyId(record.getCompanyId());
                searchHistory.setCompanyNameShort(record.getCompanyNameShort());
                // Type 107 must match the query in loadSearchHistory and the delete in
                // onViewClick.
                searchHistory.setType(107);

                historyStore.save(searchHistory);

                // The record just saved is passed on, so the detail screen receives the company id
                // and short name.
                openCompanyDetail(searchHistory);
            }

        });

    }

    /**
     * 打开公司详情页面
     */
    private void openCompanyDetail(SearchHistory searchHistory) {
        Intent intent = new Intent(this, DCompanyDetailActivity.class);
        intent.putExtra("site", site);
        // The detail screen gets the site, the short company name and the company id taken from
        // the history record.
        intent.putExtra("company_short", searchHistory.getCompanyNameShort());
        intent.putExtra("company_id", searchHistory.getCompanyId());
        startActivity(intent);
    }

    private void requestCompanies() {
        // The spinner stays visible until a response arrives, whether current or stale.
        mProgressbar.setVisibility(View.VISIBLE);
        // 请求公司列表
        final RequestBuilder request = RequestBuilder.create()
                .url("fcV5/home/companyList.do")
                .param("site", site)
                .param("page", 1)
                .param("pageSize", 1000000)
                .param("longitude", longitude)
                .param("latitude", latitude)
                .param("orderBy", 0)
                .param("keyword", keyword);
        pendingRequest = request;
        NetClient.request(request, new ResponseCallback<CompanyList>(this) {
            @Override
            public void onSuccess(Context context, CompanyList companyListResult) {
                // The spinner is hidden before the staleness check, so a stale response also hides
                // it.
                mProgressbar.setVisibility(View.GONE);
                if (pendingRequest != request) {
                    return;
                }
                // 输入框中的值为空，数据列表清空
                if (TextUtils.isEmpty(keyword)) {
                    companyList.clear();
                    companyAdapter.setCompanies(companyList);
                } else {
                    // 输入框中的值不为空，更新数据列表
                    if (companyListResult != null) {
                        mLLSearchHistory.setVisibility(View.GONE);
                        companyList.clear();
                        // The list is refilled in place because the item click handler reads
                        // positions from this same object.
                        companyList.addAll(companyListResult.getCompanyList());
                        companyAdapter.setKeyword(keyword);
                        companyAdapter.setCompanies(companyList);
                        //搜索结果的提示
                        if (searchSubmitted && companyList.size() == 0) {
                            ToastUtils.showShort("搜索结果为空");
                            searchSubmitted = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                // Unlike success, the toast is skipped for stale failures, while the spinner is
                // hidden either way.
                mProgressbar.setVisibility(View.GONE);
                if (pendingRequest != request) {
                    return;
                }
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * 获取搜索记录并且展示
     */
    private void loadSearchHistory() {
        // final so the tag click listener below can read entries by position.
        final List<SearchHistory> histories = historyStore.query(SearchHistoryDao.Properties.Site.eq(site), SearchHistoryDao.Properties.Type.eq(107));
        if (histories == null || histories.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
        } else {
            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            mLLSearchHistory.setVisibility(View.VISIBLE);
            // Tags are cleared first so that repeated calls do not stack duplicates.
            mHistoryTagLayout.removeAllTags();
            final int nums = histories.size();
            List<String> historyStrings = new ArrayList<>();
            for (int i = 0; i < nums; i++) {
                historyStrings.add(histories.get(i).getKeyword());
            }
            mHistoryTagLayout.setTags(historyStrings);
            // The listener is replaced on each call and captures this call's histories list.
            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagLongClick(int position, String text) {

                }

                @Override
                public void onTagCrossClick(int position) {

                }

                @Override
                public void onTagClick(int position, String text) {
                    // 点击历史标签，跳转至公司详情页面
                    SearchHistory searchHistory = histories.get(position);
                    // Tag positions match histories because the tag strings were built in the same
                    // order; no new search is made.
                    openCompanyDetail(searchHistory);
                }

                @Override
                public void onSelectedTagDrag(int position, String text) {

                }
            });
        }
    }

    /**
     * 初始化监听器
     */
    protected void setupListeners() {
        // The divider is hidden here, while the case activity does the same in its list setup.
        mViewDivideLine.setVisibility(View.GONE);
        mEtSearch.setHint("请输入装修公司名称");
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
                // Runs for programmatic setText too, including the clear button; each non-empty
                // edit sends a new request.
                keyword = editable.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    // Emptied in place so the adapter and the click handler keep sharing one list.
                    companyList.clear();
                    companyAdapter.setCompanies(companyList);
                    // 输入框的值为空的时候加载搜索历史
                    loadSearchHistory();
                } else {
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    requestCompanies();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchDecorationCompanyActivity.this);
                    mEtSearch.clearFocus();
                    // The flag is set before the request so that its success callback can report
                    // an empty result.
                    searchSubmitted = true;
                    // Trimmed, so "  abc " searches "abc"; if only spaces were typed, the keyword
                    // is empty and onSuccess just clears the list.
                    keyword = mEtSearch.getText().toString().trim();
                    requestCompanies();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    @OnClick({R.id.view_search_clear_iv, R.id.view_search_history_delete_iv, R.id.view_search_cancel_tv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_clear_iv: {//清除keyword
                keyword = "";
                // Setting empty text runs the watcher's empty branch, which clears the list and
                // reloads history.
                mEtSearch.setText(keyword);
            }
            break;
            case R.id.view_search_history_delete_iv: {
                // Deletes all type 107 history for this site; the reload then hides the empty
                // container.
                historyStore.deleteBySiteAndType(site, 107L);
                loadSearchHistory();
            }
            break;
            case R.id.view_search_cancel_tv: {
                // Closes without setting any result.
                finish();
            }
            break;
        }
    }


}
