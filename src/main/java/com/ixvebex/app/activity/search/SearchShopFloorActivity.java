/*
 * Runs a search screen for shop or office building listings. On start it reads the site and user
 * id, restores local search history for that site and history type, and fetches hot search terms
 * from the server. Every edit of the search box requests the full matching list for the current
 * keyword. Each request builder is remembered as pending, and callbacks from older builders are
 * ignored. Tapping a result saves it as history and opens FloorDetailActivity, while tapping a
 * history or hot tag only fills the box, which starts a search through the text watcher.
 */
package com.ixvebex.app.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.adapter.search.FloorSearchAdapter;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.newhouse.FloorList;
import com.ixvebex.app.db.SearchHistory;
import com.ixvebex.app.db.dao.SearchHistoryDao;
import com.ixvebex.app.widget.tagview.TagContainerLayout;
import com.ixvebex.app.widget.tagview.TagView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import app.dialog2.DialogManager;
import app.listener.OnItemSelectListener;
import org.greenrobot.greendao.query.WhereCondition;
import app.store.SearchHistoryStore;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class SearchShopFloorActivity extends FccsBaseActivity {

    @BindView(R.id.view_search_et)
    EditText mEtSearch;
    @BindView(R.id.common_search_progress_bar)
    CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv)
    RecyclerView mRvList;
    @BindView(R.id.view_search_clear_iv)
    ImageView mIvEditClear;
    @BindView(R.id.common_search_history_main_ll)
    LinearLayout mLLSearHistoryMain;// 搜索历史主布局
    @BindView(R.id.view_search_history_main_ll)
    LinearLayout mLLSearchHistory;
    @BindView(R.id.view_search_history_delete_iv)
    ImageView mIvSearchHistoryDel;
    @BindView(R.id.view_search_history_tag_layout)
    TagContainerLayout mHistoryTagLayout;
    @BindView(R.id.view_hot_search_history_main_ll)
    LinearLayout mLLHotSearch;//热门搜索主布局
    @BindView(R.id.view_hot_search_history_flex_box_layout)
    FlexboxLayout mFlexBoxHotSearch;//热门搜索
    @BindView(R.id.view_divide_line_view)
    View mViewDivideLine;

    /**
     * floorList is the same list instance handed to the adapter, so adapter positions index
     * straight into it.
     */
    private FloorSearchAdapter floorAdapter;
    private String site;
    private SearchHistoryStore searchHistoryDao;
    private List<Floor> floorList;
    private int userId;
    /**
     * pendingRequest holds the builder of the latest search; a callback acts only if its own
     * builder is still this one.
     */
    private RequestBuilder pendingRequest;
    private String keyword;//搜索条件
    /**
     * selectedKeyword is set when a result or a history tag is picked, and finish reads it to
     * decide the result code.
     */
    private String selectedKeyword;//选中后的keyword
    /**
     * searchSubmitted is set by the keyboard search action and cleared only after an empty result
     * has been reported, so the empty-result toast can come from a later search too.
     */
    private boolean searchSubmitted;
    // Listing type sent with the search, history type and detail flag; SearchOfficeFloorActivity
    // sets the office ones.
    protected int houseType = 2;
    protected long historyType = 117;
    protected boolean isShop = true;

    @Override
    public void finish() {
        // RESULT_OK is set only when nothing was picked. If a keyword was picked, the activity's
        // result is left as it was.
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    private void setupList() {
        mEtSearch.setHint("请输入楼盘名、地址、开发商或学校");
        floorList = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider);
        itemDecoration.setDrawable(dividerDrawable);
        mRvList.addItemDecoration(itemDecoration);

        floorAdapter = new FloorSearchAdapter(this);
        mRvList.setAdapter(floorAdapter);
        // The list stays hidden until a non-empty keyword gets a response.
        mRvList.setVisibility(View.GONE);

        floorAdapter.setItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter and indexes floorList, which holds the same
                // items in the same order.
                Floor floor = floorList.get(position);
                selectedKeyword = floor.getFloor();
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setSite(site);
                searchHistory.setKeyword(selectedKeyword);
                searchHistory.setIssueId(floor.getIssueId());
                searchHistory.setType(historyType);
                searchHistoryDao.save(searchHistory);
                openFloorDetail(searchHistory);
            }
        });
    }

    /**
     * 热门搜索
     */
    private void loadHotSearch() {
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/newHouse/hotSearch.do")
                .param("site", site);
        NetClient.request(builder, new ResponseCallback<List<String>>(this) {
            @Override
            public void onSuccess(Context context, List<String> hotSearch) {
                // A null or empty list hides the whole hot search section. Otherwise the tags are
                // rebuilt from scratch, so repeated loads do not add duplicates.
                if (CollectionUtils.isEmpty(hotSearch)) {
                    mLLHotSearch.setVisibility(View.GONE);
                    return;
                }
                mLLHotSearch.setVisibility(View.VISIBLE);
                mFlexBoxHotSearch.removeAllViews();
                for (int i = 0; i < hotSearch.size(); i++) {
                    TextView textView = (TextView) LayoutInflater.from(SearchShopFloorActivity.this).inflate(R.layout.view_search_tag, null);
                    textView.setText(hotSearch.get(i));
                    textView.setTextColor(Color.parseColor("#FF5522"));
                    textView.setBackgroundResource(R.drawable.shape_solid_light_orange_radius_3);
                    // The term is stored as the view tag so the shared click handler can read it
                    // back from the clicked view.
                    textView.setTag(hotSearch.get(i));
                    textView.setClickable(true);
                    mFlexBoxHotSearch.addView(textView);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            keyword = (String) v.getTag();
                            // Setting the text fires afterTextChanged, which starts the search.
                            // Moving the cursor to the end leaves it after the inserted term.
                            mEtSearch.setText(keyword);
                            mEtSearch.setSelection(keyword.length());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Context context, String throwable) {
                DialogManager.getInstance().showToast(context, throwable);
            }
        });
    }

    private void openFloorDetail(SearchHistory searchHistory) {
        Bundle bundle = new Bundle();
        bundle.putString("site", this.site);
        bundle.putString("floor", searchHistory.getKeyword());
        bundle.putInt("issueId", searchHistory.getIssueId());
        bundle.putBoolean("isShop", isShop);
        // isOffice is always the opposite of isShop, so the detail screen gets exactly one of the
        // two flags set.
        bundle.putBoolean("isOffice", !isShop);
        Intent intent = new Intent(this, FloorDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void searchFloors() {
        mProgressbar.setVisibility(View.VISIBLE);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/newHouse/newHouseList.do")
                .param("site", site)
                .param("userId", userId)
                .param("page", 1)
                .param("type", houseType)
                .param("pageSize", 10000)
                .param("order", 0)
                .param("keyword", keyword);
        pendingRequest = builder;
        NetClient.request(builder, new ResponseCallback<FloorList>(this) {
            @Override
            public void onSuccess(Context context, FloorList floorList) {
                mProgressbar.setVisibility(View.GONE);

                // ignore responses of requests that were superseded by a newer one
                if (pendingRequest != builder) {
                    return;
                }

                // If the box was emptied while the request was in flight, the results are cleared
                // and hidden instead of shown.
                if (TextUtils.isEmpty(keyword)) {
                    SearchShopFloorActivity.this.floorList.clear();
                    mRvList.setVisibility(View.GONE);
                    floorAdapter.setFloors(SearchShopFloorActivity.this.floorList);
                    return;
                }

                // A null body leaves the screen as it was, apart from the progress bar.
                if (floorList == null) {
                    return;
                }
                mLLSearHistoryMain.setVisibility(View.GONE);
                mLLHotSearch.setVisibility(View.GONE);

                SearchShopFloorActivity.this.mRvList.setVisibility(View.VISIBLE);
                SearchShopFloorActivity.this.floorList.clear();
                SearchShopFloorActivity.this.floorList.addAll(floorList.getNewHouseList());
                SearchShopFloorActivity.this.floorAdapter.setKeyword(keyword);
                SearchShopFloorActivity.this.floorAdapter.setFloors(SearchShopFloorActivity.this.floorList);
                // Example: the user presses search on "abc" and the response has 0 items. The
                // toast shows once and the flag resets, so typing that also returns nothing stays
                // silent.
                if (searchSubmitted && SearchShopFloorActivity.this.floorList.size() == 0) {
                    ToastUtils.showShort("搜索结果为空");
                    searchSubmitted = false;
                }
            }

            @Override
            public void onFailure(Context context, String throwable) {
                mProgressbar.setVisibility(View.GONE);
                if (pendingRequest != builder) {
                    return;
                }
                ToastUtils.showShort(throwable);
            }
        });
    }

    /**
     * 搜索历史
     */
    private void loadSearchHistory() {
        // Only entries with this site and this activity's historyType are loaded, so shop and
        // office histories stay apart.
        List<SearchHistory> histories = searchHistoryDao.query(
                SearchHistoryDao.Properties.Site.eq(site),
                new WhereCondition[]{SearchHistoryDao.Properties.Type.eq(historyType)}
        );
        if (histories == null || histories.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
            return;
        }
        mLLSearHistoryMain.setVisibility(View.VISIBLE);
        mLLSearchHistory.setVisibility(View.VISIBLE);
        mHistoryTagLayout.removeAllTags();
        int historyCount = histories.size();
        List<String> tagList = new ArrayList<>();
        for (int i = 0; i < historyCount; i++) {
            tagList.add(histories.get(i).getKeyword());
        }
        // Tags are added in the same order as histories, so a tag position indexes histories
        // directly in the click listener below.
        mHistoryTagLayout.setTags(tagList);
        mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // This uses the histories list captured when the tags were built, which matches
                // the tags shown until the next reload.
                SearchHistory searchHistory = histories.get(position);
                if (searchHistory != null) {
                    selectedKeyword = searchHistory.getKeyword();
                    // Filling the box fires the text watcher, which hides the history section and
                    // runs the search.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);

        ServiceLocator locator = ServiceLocator.get(SiteConfig.class);

        Intent intent = getIntent();
        // site and userId must be read before loadSearchHistory, loadHotSearch and any search,
        // since each of them uses these values.
        site = locator.getString(this, "site");
        userId = locator.getInt(this, "user_id");
        searchHistoryDao = new SearchHistoryStore(this, "SearchHistory");

        bindListeners();
        // setupList must run before the prefill below. Setting the text fires afterTextChanged,
        // which uses floorList and floorAdapter, and both are created here.
        setupList();
        loadSearchHistory();
        loadHotSearch();

        // A keyword passed in the intent is typed into the box, which starts a search at once
        // through the text watcher.
        keyword = intent.getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }

    @OnClick({R.id.view_search_clear_iv,
            R.id.view_search_history_delete_iv,
            R.id.view_search_cancel_tv})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_clear_iv:// 清空
                keyword = "";
                // Setting empty text runs the text watcher's empty branch, which clears the
                // results and brings back history and hot terms.
                mEtSearch.setText(keyword);
                break;
            case R.id.view_search_history_delete_iv:
                searchHistoryDao.deleteBySiteAndType(site, historyType);
                // After the delete the reload finds no entries for this site and type, so it hides
                // the history section.
                loadSearchHistory();
                break;
            case R.id.view_search_cancel_tv:
                finish();
                break;
            default:
                break;
        }
    }

    protected void bindListeners() {
        mViewDivideLine.setVisibility(View.VISIBLE);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In this branch the keyword is the raw text, not trimmed, while the keyboard
                // search action trims it.
                keyword = editable.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    // Emptying the box clears the results and shows history and hot terms again. A
                    // search still in flight will then see the empty keyword and hide the list.
                    floorList.clear();
                    floorAdapter.setFloors(floorList);
                    mLLHotSearch.setVisibility(View.VISIBLE);
                    loadSearchHistory();
                    return;
                }
                mLLSearHistoryMain.setVisibility(View.GONE);
                mIvEditClear.setVisibility(View.VISIBLE);

                // Every non-empty edit sends a new request. Stale ones are dropped through the
                // pendingRequest check in searchFloors.
                searchFloors();
                mLLHotSearch.setVisibility(View.GONE);
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchShopFloorActivity.this);
                    // The flag asks searchFloors to toast if this search comes back empty.
                    searchSubmitted = true;
                    keyword = mEtSearch.getText()
                            .toString()
                            .trim();
                    searchFloors();
                    // Returning true consumes the search action; any other editor action returns
                    // false and gets its default handling.
                    return true;
                }
                return false;
            }
        });
    }

}
