/*
 * Runs the new-house search screen: each edit of the search box sends a keyword query to the
 * newHouseList endpoint and shows the matching properties in a list, while an empty box shows this
 * site's stored search history and the hot-search tags loaded once at start. The keyword, the
 * floors list shared with the adapter, and pendingRequest are state shared across the text
 * watcher, the tag and item clicks, and the network callbacks. Tapping a result stores a history
 * row of type 113, then either opens the property detail (TYPE_FLOOR) or closes the screen, and
 * the overridden finish() turns selectedKeyword into the result for the caller. onCreate must bind
 * views and build the list before any text is set, because setting text fires the watcher, which
 * uses floors and searchAdapter.
 */
package com.ixvebex.app.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import config.SiteConfig;
import app.dialog2.DialogManager;
import app.listener.OnItemSelectListener;
import app.store.SearchHistoryStore;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.net.RequestBuilder;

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

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 搜索新房页
 **/
public class SearchNewHouseActivity extends FccsBaseActivity {

    @BindView(R.id.view_search_et)
    EditText mEtSearch;
    @BindView(R.id.common_search_progress_bar)
    CircleProgressBar mProgressbar;
    @BindView(R.id.common_search_rv)
    RecyclerView mRvList;
    @BindView(R.id.view_search_clear_iv)
    ImageView mIvEditClear;

    /** 搜索历史 */
    @BindView(R.id.common_search_history_main_ll)
    LinearLayout mLLSearHistoryMain;
    @BindView(R.id.view_search_history_main_ll)
    LinearLayout mLLSearchHistory;
    @BindView(R.id.view_search_history_delete_iv)
    ImageView mIvSearchHistoryDel;
    @BindView(R.id.view_search_history_tag_layout)
    TagContainerLayout mHistoryTagLayout;

    @BindView(R.id.view_hot_search_history_main_ll)
    LinearLayout mLLHotSearch;
    @BindView(R.id.view_hot_search_history_flex_box_layout)
    FlexboxLayout mFlexBoxHotSearch;

    @BindView(R.id.view_divide_line_view)
    View mViewDivideLine;
    // 搜索列表area
    private FloorSearchAdapter searchAdapter;
    // 被选中的内容
    private String selectedKeyword;
    /**
     * Backs the result list; the item click indexes this list by adapter position, so it must hold
     * the same entries, in the same order, as the list last handed to the adapter.
     */
    private List<Floor> floors;

    // 用户标识
    private int userId;
    /**
     * Site code read from SiteConfig; it scopes both the server requests and the history rows that
     * are stored, queried and deleted.
     */
    private String site;
    /** 关键字 **/
    private String keyword;
    /** 历史搜索 **/
    private SearchHistoryStore historyDao;
    /** 是否显示提示用户搜索结果为空 */
    private boolean showEmptyToast;
    /** 最近一次发出的搜索请求，旧请求的结果会被忽略 */
    private RequestBuilder pendingRequest;


    /**
     * Intent key for the search mode. Code here only checks fragType against TYPE_FLOOR, so
     * TYPE_HOUSE, TYPE_FRAME and any other value all take the "return the keyword to the caller"
     * path.
     */
    public static final String EXTRA_FRAG_TYPE = "extra_frag_type";
    public static final int TYPE_FLOOR = 21; // 物业搜索
    public static final int TYPE_HOUSE = 22; // 房号搜索
    public static final int TYPE_FRAME = 23; //户型搜索
    private int fragType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_search);
        ButterKnife.bind(this);

        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        Intent intent = getIntent();
        // A missing extra defaults to TYPE_FLOOR, meaning results open the detail page instead of
        // returning a keyword.
        fragType = intent.getIntExtra(EXTRA_FRAG_TYPE, TYPE_FLOOR);
        site = siteConfig.getString(this, "site");
        userId = siteConfig.getInt(this, "user_id");
        // 初始化搜索历史表
        historyDao = new SearchHistoryStore(this, "SearchHistory");

        // setupSearchListeners sets one hint and setupList, called next, replaces it, so the hint
        // from setupList is the one shown.
        setupSearchListeners();
        setupList();
        showSearchHistory(); // 显示搜索历史
        loadHotSearch();

        keyword = intent.getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // Runs after the watcher is installed, so a non-empty keyword passed in starts a
            // search at once through afterTextChanged; setSelection puts the cursor after the last
            // character.
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }

    /**
     * 初始化搜索结果列表
     */
    private void setupList() {
        mViewDivideLine.setVisibility(View.VISIBLE);
        mEtSearch.setHint("请输入楼盘名、地址、开发商或学校");
        floors = new ArrayList<>();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.view_recycler_view_divider));
        mRvList.addItemDecoration(itemDecoration);
        searchAdapter = new FloorSearchAdapter(this);
        mRvList.setAdapter(searchAdapter);
        // Hidden until a response arrives for a non-empty keyword.
        mRvList.setVisibility(View.GONE);
        searchAdapter.setItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter, so this relies on floors matching what the
                // adapter is showing.
                Floor floor = floors.get(position);
                selectedKeyword = floor.getFloor();

                SearchHistory history = new SearchHistory();
                history.setSite(site);
                history.setKeyword(selectedKeyword);
                history.setIssueId(floor.getIssueId());
                // Type 113 marks new-house history; showSearchHistory queries it and the delete
                // button removes it, so all three places must use the same value.
                history.setType(113);
                // The row is stored before navigating, so the history list has it the next time it
                // is rebuilt.
                historyDao.insert(history);

                // In floor mode the screen stays open under the detail page; in other modes
                // finish() returns selectedKeyword as the result.
                if(fragType == TYPE_FLOOR){
                    openFloorDetail(history);
                }else{
                    finish();
                }
            }
        });
    }


    /**
     * 加载热门地址
     */
    private void loadHotSearch() {
        // Sent once from onCreate; the tags are not reloaded when the text changes.
        RequestBuilder hotBuilder = RequestBuilder.create()
                .url("fcV5/newHouse/hotSearch.do")
                .param("site", site);
        NetClient.request(hotBuilder, new ResponseCallback<List<String>>(this) {
            @Override
            public void onSuccess(Context context, List<String> response) {
                // A null or empty list hides the whole hot-search block.
                if(CollectionUtils.isEmpty(response)){
                    mLLHotSearch.setVisibility(View.GONE);
                }else{
                    mLLHotSearch.setVisibility(View.VISIBLE);
                    // Clears existing tags first so a repeated success does not add duplicates.
                    mFlexBoxHotSearch.removeAllViews();
                    for(int i =0;i<response.size();i++){
                        // The cast requires the root of view_search_tag to be a TextView.
                        TextView view = (TextView) LayoutInflater.from(SearchNewHouseActivity.this).inflate(R.layout.view_search_tag, null);
                        view.setText(response.get(i));
                        view.setTextColor(Color.parseColor("#FF5522"));
                        view.setBackgroundResource(R.drawable.shape_solid_light_orange_radius_3);
                        // The tag holds the label text so the click handler can read it back
                        // without a lookup.
                        view.setTag(response.get(i));
                        view.setClickable(true);
                        mFlexBoxHotSearch.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                keyword = (String)v.getTag();
                                // Setting the text fires the watcher, which starts the search, so
                                // a tap on a hot tag searches directly.
                                mEtSearch.setText(keyword);
                                mEtSearch.setSelection(keyword.length());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * 加载楼盘信息
     */
    private void searchFloors() {
        mProgressbar.setVisibility(View.VISIBLE);
        // Asks for page 1 with a page size of 10000, so all matches are expected in one response;
        // this screen does no paging.
        final RequestBuilder building = RequestBuilder.create()
                .url("fcV5/newHouse/newHouseList.do")
                .param("site", site)
                .param("userId", userId)
                .param("page", 1)
                .param("pageSize", 10000)
                .param("order", 0)
                .param("keyword", keyword);
        // Recorded before sending so the callback can tell whether a newer search has replaced
        // this one.
        pendingRequest = building;
        NetClient.request(building, new ResponseCallback<FloorList>(this) {
            @Override
            public void onSuccess(Context context, final FloorList response) {
                // Hidden on every success, including a response that is then discarded as stale.
                mProgressbar.setVisibility(View.GONE);
                // Reference comparison drops stale results. Example: typing "a" then "ab" sends
                // two requests; if the "a" response comes back last, pendingRequest already points
                // at the "ab" builder, so it returns here and the "ab" results stay on screen.
                if (pendingRequest != building) {
                    return;
                }
                // The box may have been cleared while the request was in flight; the list is then
                // emptied and hidden instead of filled.
                if (TextUtils.isEmpty(keyword)) {
                    floors.clear();
                    mRvList.setVisibility(View.GONE);
                    searchAdapter.setFloors(floors);
                } else if(response != null){
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mLLHotSearch.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);
                    floors.clear();
                    // Replaces the contents in place so floors keeps the same list reference.
                    floors.addAll(response.getNewHouseList());

                    // The toast appears only after a keyboard search action sets the flag, and the
                    // flag is reset so later empty results from typing stay silent.
                    if (showEmptyToast && floors.size() == 0) {
                        ToastUtils.showShort("搜索结果为空");
                        showEmptyToast = false;
                    }
                    // The keyword is passed before the rows, so the adapter has the current term
                    // when the new list is applied.
                    searchAdapter.setKeyword(keyword);
                    searchAdapter.setFloors(floors);
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                // On failure the earlier results stay visible; only the spinner is hidden.
                mProgressbar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 跳转到楼盘详情
     *
     * @param history SearchHistory
     */
    private void openFloorDetail(SearchHistory history) {
        Bundle bundle = new Bundle();
        bundle.putString("site", site);
        bundle.putString("floor", history.getKeyword());
        // The issue id stored with the history row identifies the property for the detail screen.
        bundle.putInt("issueId", history.getIssueId());
        bundle.putBoolean("isShop", false);
        bundle.putBoolean("isOffice", false);

        Intent intent = new Intent(this, FloorDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        // Reads only rows for the current site with type 113, the same filter used on insert and
        // delete.
        final List<SearchHistory> histories = historyDao.query(
                SearchHistoryDao.Properties.Site.eq(site),
                new WhereCondition[]{SearchHistoryDao.Properties.Type.eq(113)});
        // With no rows, the whole history section, header included, is hidden.
        if (histories == null || histories.size() == 0) {
            mLLSearHistoryMain.setVisibility(View.GONE);
            return;
        }
        mLLSearHistoryMain.setVisibility(View.VISIBLE);
        mLLSearchHistory.setVisibility(View.VISIBLE);
        // Old tags are removed so repeated calls do not stack them.
        mHistoryTagLayout.removeAllTags();
        int size = histories.size();
        List<String> list = new ArrayList<>();
        // Tags are added in query order, so a tag's click position maps straight to the same index
        // in histories.
        for (int i = 0; i < size; i++) {
            list.add(histories.get(i).getKeyword());
        }
        mHistoryTagLayout.setTags(list);
        mHistoryTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // 将历史关键字填入搜索框
                SearchHistory history = histories.get(position);
                if (history != null) {
                    selectedKeyword = history.getKeyword();
                    // Filling the box fires the watcher and runs the search for this keyword.
                    mEtSearch.setText(selectedKeyword);
                    mEtSearch.setSelection(selectedKeyword.length());
                }
            }

            // Long press, cross and drag do nothing here.
            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }

            @Override
            public void onSelectedTagDrag(int position, String floor) {
            }
        });
    }

    /**
     * 设置搜索监听
     */
    protected void setupSearchListeners() {
        // Replaced by the hint set in setupList, which runs after this in onCreate.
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
                // Stored untrimmed here, unlike the keyboard search action, which trims.
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvEditClear.setVisibility(View.GONE);
                    floors.clear();
                    searchAdapter.setFloors(floors);
                    // The history is queried again so entries saved during this visit appear.
                    showSearchHistory(); // 显示搜索历史
                    mLLHotSearch.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏搜索历史
                    mLLSearHistoryMain.setVisibility(View.GONE);
                    mIvEditClear.setVisibility(View.VISIBLE);
                    // A request is sent on every edit; pendingRequest makes sure only the newest
                    // result is applied.
                    searchFloors();
                    mLLHotSearch.setVisibility(View.GONE);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // 先隐藏键盘
                    KeyboardUtils.hideSoftInput(SearchNewHouseActivity.this);
                    // Floor mode searches again with the trimmed text and turns on the
                    // empty-result toast.
                    if(fragType == TYPE_FLOOR){
                        showEmptyToast = true;
                        keyword = mEtSearch.getText().toString().trim();
                        searchFloors();
                    }else {
                        mEtSearch.clearFocus();
                        // Other modes return the current raw keyword to the caller through
                        // finish().
                        selectedKeyword = keyword;
                        SearchNewHouseActivity.this.finish();
                    }
                    // Returning true consumes the action; any other action falls through to
                    // default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    @OnClick({R.id.view_search_cancel_tv, R.id.view_search_clear_iv, R.id.view_search_history_delete_iv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.view_search_cancel_tv:
                this.finish();
                break;
            case R.id.view_search_clear_iv:
                // Setting empty text fires the watcher's empty branch, which clears the list and
                // shows history and hot tags again.
                keyword = "";
                mEtSearch.setText("");
                break;
            case R.id.view_search_history_delete_iv://删除搜索
                // Removes every type-113 row for this site; the following refresh then hides the
                // empty history section.
                historyDao.deleteBySiteAndType(site, 113L);
                showSearchHistory();
                break;
        }
    }


    @Override
    public void finish() {
        // With no selection the result is RESULT_OK without data. In floor mode with a selection
        // no result is set here, so the caller gets whatever result was set before, which is
        // RESULT_CANCELED by default.
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else if (fragType != TYPE_FLOOR) {
            Intent data = new Intent();
            data.putExtra("keyword", selectedKeyword);
            setResult(RESULT_OK, data);

        }
        super.finish();
    }

}
