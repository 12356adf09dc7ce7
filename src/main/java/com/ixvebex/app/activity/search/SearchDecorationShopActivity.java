/*
 * Runs a search screen for decoration companies: typing in the search box queries the shop list
 * service for the current site and shows matches, while an empty box shows saved searches as tags.
 * The text watcher drives the screen, since the clear button and history tags both change the box
 * text, and keyword is shared state read by every handler. Each request is remembered in request
 * so that only the newest response updates the list. Tapping a result saves it to history under
 * type 109 and opens the shop detail screen.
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
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.listener.OnItemSelectListener;
import app.store.SearchHistoryStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.DShopDetailActivity;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.adapter.search.DecorationShopSearchAdapter;
import com.ixvebex.app.kt.model.Shop;
import com.ixvebex.app.bean.decorate.shop.ShopList;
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

/**
 * 搜索装修公司
 */

public class SearchDecorationShopActivity extends FccsBaseActivity {

    /**
     * searchAdapter is given the same list object as shops and clicks index into shops, so shops
     * is cleared and refilled in place rather than replaced.
     */
    private DecorationShopSearchAdapter searchAdapter;
    private List<Shop> shops;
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
     * Holds the most recent request sent; callbacks compare against it by identity to drop
     * responses from older searches.
     */
    private RequestBuilder request;

    private String site;
    private SearchHistoryStore historyDao;
    /**
     * Holds the current search text, written by the text watcher, the search key, tag clicks and
     * result clicks, and read both when a request is built and when its response arrives.
     */
    private String keyword;
    /**
     * Set by the keyboard search action so that an empty result raises a toast; it is cleared only
     * when that toast is shown.
     */
    private boolean searchSubmitted;

    /**
     * Taken from the launching intent, 0 when the extra is absent, and sent with every query.
     */
    private double longitude;
    private double latitude;

    /**
     * 初始化list view
     */
    private void initRecyclerView() {
        mEtSearch.setHint("请输入建材公司名称");
        this.shops = new ArrayList<>();

        mRvList.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(itemDecoration);

        searchAdapter = new DecorationShopSearchAdapter(this);
        mRvList.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes shops, which is the list last given to the adapter.
                Shop shop = shops.get(position);
                keyword = shop.getShopNameShort();

                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(site);
                searchHistory.setKeyword(shop.getShopNameShort());
                searchHistory.setShopId(shop.getShopId());
                // Type 109 is the value loadSearchHistory filters on and the delete button
                // removes, so this entry appears among this screen's tags.
                searchHistory.setType(109);

                historyDao.insert(searchHistory);

                //打开装修公司详情
                openShopDetail(searchHistory);
            }
        });

    }

    private void openShopDetail(SearchHistory searchHistory) {

        Intent intent = new Intent(this, DShopDetailActivity.class);
        intent.putExtra("shop_name_short", searchHistory.getKeyword());
        intent.putExtra("shop_id", searchHistory.getShopId());
        startActivity(intent);
    }

    private void searchShops() {
        mProgressbar.setVisibility(View.VISIBLE);

        // Page 1 with pageSize 1000000 asks for all matches in one response; orderBy is fixed at
        // 0.
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/home/shopList.do")
                .param("site", site)
                .param("page", 1)
                .param("pageSize", 1000000)
                .param("longitude", longitude)
                .param("latitude", latitude)
                .param("orderBy", 0)
                .param("keyword", keyword);
        this.request = builder;

        NetClient.request(builder, new ResponseCallback<ShopList>(this) {

            @Override
            public void onSuccess(Context context, ShopList data) {
                // The spinner is hidden before the staleness check, so an older response finishing
                // late hides it even while a newer request is still running.
                mProgressbar.setVisibility(View.GONE);

                // 忽略已过期请求的结果
                if (request != builder) {
                    return;
                }

                // Keyword can be empty here when the box was cleared after this request was sent:
                // clearing starts no new request, so this one is still the newest and its results
                // are discarded. A null data leaves the list untouched.
                if (TextUtils.isEmpty(keyword)) {
                    shops.clear();
                    searchAdapter.setShops(shops);
                } else if (data != null) {

                    mLLSearchHistory.setVisibility(View.GONE);

                    shops.clear();

                    shops.addAll(data.getShopList());
                    searchAdapter.setKeyword(keyword);
                    searchAdapter.setShops(shops);
                    // Only searches from the keyboard action report an empty result; results from
                    // typing alone do not.
                    if (searchSubmitted && shops.size() == 0) {
                        ToastUtils.showShort("搜索结果为空");
                        searchSubmitted = false;
                    }
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                mProgressbar.setVisibility(View.GONE);
                // Failures from superseded requests are ignored without a toast.
                if (request != builder) {
                    return;
                }
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 加载搜索历史
     */
    private void loadSearchHistory() {

        // Reads saved entries for the current site and type 109; a null or empty result hides the
        // whole history block.
        final List<SearchHistory> histories = historyDao.query(
                SearchHistoryDao.Properties.Site.eq(site),
                SearchHistoryDao.Properties.Type.eq(109));
        if (histories != null && histories.size() != 0) {

            mLLSearHistoryMain.setVisibility(View.VISIBLE);
            mLLSearchHistory.setVisibility(View.VISIBLE);

            mHistoryTagLayout.removeAllTags();

            // Tags are built in the same order as histories, so a tag position maps back to the
            // entry it came from.
            List<String> tags = new ArrayList<>();
            for (int i = 0, size = histories.size(); i < size; i++) {
                tags.add(histories.get(i).getKeyword());
            }

            mHistoryTagLayout.setTags(tags);
            mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    SearchHistory history = histories.get(position);
                    keyword = history.getKeyword();

                    // Setting the text fires the watcher, which starts the search; the cursor is
                    // then moved to the end of the text.
                    mEtSearch.setText(keyword);
                    mEtSearch.setSelection(keyword.length());

                }

                @Override
                public void onTagCrossClick(int position) {
                }

                @Override
                public void onTagLongClick(int position, String text) {
                }

                @Override
                public void onSelectedTagDrag(int position, String text) {
                }
            });
        } else {
            mLLSearHistoryMain.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the search box so that keyword tracks every edit, including edits made in code, and
     * the keyboard search key starts a submitted search.
     */
    protected void initSearchView() {

        mViewDivideLine.setVisibility(View.GONE);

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
                // Runs after every edit, including setText calls from tag clicks and the clear
                // button, so those paths reach here too. Example: clearing "abc" to "" hides the
                // clear icon, empties the list and reloads history; typing "a" hides history and
                // sends a request.
                keyword = s.toString();

                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    shops.clear();
                    searchAdapter.setShops(shops);

                    loadSearchHistory();

                } else {

                    mLLSearHistoryMain.setVisibility(View.GONE);

                    mIvEditClear.setVisibility(View.VISIBLE);

                    searchShops();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key trims the text before querying, unlike the watcher, which uses it
                // as typed; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchDecorationShopActivity.this);
                    mEtSearch.clearFocus();
                    searchSubmitted = true;
                    keyword = mEtSearch.getText().toString().trim();
                    searchShops();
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
        // Binding must happen before the init calls, which all touch the bound views.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);


        // site and historyDao must be set before loadSearchHistory and before any search, since
        // both use them.
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        historyDao = new SearchHistoryStore(this, "SearchHistory");

        initSearchView();

        // initRecyclerView creates shops; the watcher set up just before only uses it once the
        // text changes.
        initRecyclerView();

        loadSearchHistory();
    }

    @Override
    @OnClick({R.id.view_search_cancel_tv, R.id.view_search_history_delete_iv, R.id.view_search_clear_iv})
    public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.view_search_cancel_tv:
                finish();
                break;
            case R.id.view_search_history_delete_iv:
                // Removes every entry for this site with type 109, so the reload finds none and
                // hides the history block.
                historyDao.deleteBySiteAndType(site, 109L);
                loadSearchHistory();
                break;
            case R.id.view_search_clear_iv:
                // setText fires the watcher, which clears the list and shows history.
                keyword = "";
                mEtSearch.setText("");
                break;
        }
    }
}
