/*
 * Drives the home search screen. On creation it loads hot keywords from the server as tags and
 * lists saved search history from a local store; tapping a tag or a history row only fills the
 * search box. Pressing the search menu item stores the typed keyword, refreshes the history list
 * and requests matching estates. The results appear in an overlay list whose rows open new-house,
 * second-hand or rental screens. The back arrow first closes that overlay and finishes the
 * activity only when it is hidden, and the last result is kept in a field so the overlay's click
 * handler can map rows back to it.
 */
package com.ixvebex.app.activity;

import app.device.DeviceUtils;

import app.device.ResourceUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import config.SiteConfig;
import com.ixvebex.app.adapter.search.HistoryAdapter;
import com.ixvebex.app.adapter.search.HomeSearchAdapter;
import com.ixvebex.app.bean.search.HomeSearch;
import com.ixvebex.app.db.SearchHistory;
import app.store.SearchHistoryStore;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.util.HttpParams;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpClient;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.widget.tagview.OnTagClickListener;
import com.ixvebex.library.widget.tagview.Tag;
import com.ixvebex.library.widget.tagview.TagView;

import java.util.List;

/**
 * 首页搜索页面
 */
public class HomeSearchActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener,AdapterView.OnItemClickListener{

    /**
     * Search box; tag taps and history row taps fill it, and the search menu item reads it.
     */
    private EditText edtSearch;
    private TagView tvHotSearch;
    /**
     * Container of the hot-search tags, hidden when the server returns no keywords.
     */
    private LinearLayout llaySearch;
    private TextView txtSearchHistory;
    private ListView lvHistory;
    /**
     * Result overlay; its visibility decides whether the back arrow closes it or finishes the
     * activity.
     */
    private ListView lvFloor;
    private SearchHistoryStore helper;
    /**
     * Snapshot of stored history, re-read by setupHistory; row clicks and deletes index into it,
     * so it must match the adapter currently shown.
     */
    private List<SearchHistory> historys;
    /**
     * Latest estate search response, null until the first successful search; the overlay click
     * handler maps positions through its three lists.
     */
    private HomeSearch homeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        // Views and the history list are set up before the hot-search request, so its callback can
        // fill llaySearch and tvHotSearch.
        initLayoutViews();
        onSyncHotSearch();
    }

    @Override
    protected void initLayoutViews() {
        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_home_search,"",R.drawable.ic_back).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lvFloor.getVisibility()==View.VISIBLE){
                    lvFloor.setVisibility(View.GONE);
                }else {
                    finish();
                }
            }
        });
        edtSearch= (EditText)findViewById(R.id.edt_search);
        tvHotSearch= (TagView)findViewById(R.id.tv_hot_search);
        llaySearch= (LinearLayout)findViewById(R.id.llay_search);
        txtSearchHistory= (TextView)findViewById(R.id.txt_search_history);
        lvHistory= (ListView)findViewById(R.id.lv_history);
        lvHistory.setOnItemClickListener(this);
        lvFloor= (ListView)findViewById(R.id.lv_floor);
        lvFloor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle =new Bundle();
                // Rows are laid out new-house first, then second-hand, then rental, so each branch
                // subtracts the sizes of the lists before it. With 2 new-house, 3 second-hand and
                // 4 rental items, position 4 opens second-hand item 4-2=2, and position 6 opens
                // rental item 6-3-2=1.
                if (position<homeSearch.getNewHouseList().size()){
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(HomeSearchActivity.this,"site"));
                    bundle.putString("floor",homeSearch.getNewHouseList().get(position).getFloor());
                    bundle.putInt("issueId",homeSearch.getNewHouseList().get(position).getIssueId());
                    startActivity(HomeSearchActivity.this,FloorDetailActivity.class,bundle);
                }else if (position<homeSearch.getNewHouseList().size()+homeSearch.getSecondList().size()){
                    bundle.putInt("floorId",homeSearch.getSecondList().get(position-homeSearch.getNewHouseList().size()).getFloorId());
                    startActivity(HomeSearchActivity.this,SecondListActivity.class,bundle);
                }else {
                    int item=position-homeSearch.getSecondList().size()-homeSearch.getNewHouseList().size();
                    // Positions past the end of all three lists are ignored.
                    if (homeSearch.getRentList().size()>item){
                        bundle.putInt("floorId",homeSearch.getRentList().get(item).getFloorId());
                        startActivity(HomeSearchActivity.this,RentListActivity.class,bundle);
                    }
                }

            }
        });
        // Backed by a store named SearchHistory; this one instance serves the queries, inserts,
        // single deletes and clear-all.
        helper = new SearchHistoryStore(this, "SearchHistory");
        setupHistory();
    }

    /**
     * Rebuilds the history list from the store each time, replacing historys and the adapter. It
     * is called after every insert, delete or clear, so the indexes used by clicks stay aligned
     * with what is displayed.
     */
    private void setupHistory() {
        historys = helper.query(null);
        // With no history, both the label and the list are hidden rather than showing an empty
        // list.
        if (CollectionUtils.isEmpty(historys)) {
            txtSearchHistory.setVisibility(View.GONE);
            lvHistory.setVisibility(View.GONE);
        } else {
            txtSearchHistory.setVisibility(View.VISIBLE);
            lvHistory.setVisibility(View.VISIBLE);
            HistoryAdapter adapter = new HistoryAdapter(this, historys);
            adapter.setOnDeleteListener(new HistoryAdapter.OnDeleteListener() {
                @Override
                public void onDelete(int position) {
                    // The deleted row is looked up in the current snapshot before the re-query
                    // replaces it.
                    helper.removeKeyword(historys.get(position).getKeyword());
                    setupHistory();
                }
            });
            lvHistory.setAdapter(adapter);
        }
    }

    /**
     * 获取热门搜索
     */
    private void onSyncHotSearch(){
        SiteConfig settings=ServiceLocator.get(SiteConfig.class);
        // Requests the hot keywords for the configured site; it is called only from onCreate, and
        // each success appends tags to tvHotSearch.
        HttpClient.request(HttpParams.create()
                .url("fcV5/newHouse/hotSearch.do")
                .param("site",settings.getString(this,"site")),new HttpCallback<List<String>>(this) {
            @Override
            public void onSuccess(Context context, final List<String> keywords) {
                DialogManager.getInstance().dismissProgress();
                if (CollectionUtils.isEmpty(keywords)){
                    llaySearch.setVisibility(View.GONE);
                }else {
                    llaySearch.setVisibility(View.VISIBLE);
                    for (int i=0;i<keywords.size();i++){
                        Tag tag=new Tag(keywords.get(i));
                        tag.textSize=14;
                        tag.textColor= ResourceUtils.getColor2(HomeSearchActivity.this,R.color.black_54);
                        tag.background= ResourceUtils.getDrawable2(HomeSearchActivity.this,R.drawable.selector_white_radius_6);
                        tvHotSearch.addTag(tag);
                    }
                    // The listener captures this response's keywords, so a tag's position indexes
                    // the same list that created it; tapping fills the box without searching.
                    tvHotSearch.setOnTagClickListener(new OnTagClickListener() {
                        @Override
                        public void onTagClick(int position, Tag text) {
                            edtSearch.setText(keywords.get(position));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context,message);
            }
        });
    }

    /**
     * 获取搜索楼盘列表
     */
    private void onSyncSearchFloor(String keyStorm){
        // The overlay is shown before the request starts. A failure hides it again, while an empty
        // result leaves it visible with no adapter.
        lvFloor.setVisibility(View.VISIBLE);
        DialogManager.getInstance().showLoading(this);
        SiteConfig settings=ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create()
                .url("fcV5/index/newIndexKeywordSearchList.do")
                .param("site",settings.getString(this,"site"))
                .param("keyword",keyStorm),new HttpCallback<HomeSearch>(this) {
            @Override
            public void onSuccess(Context context, HomeSearch result) {
                DialogManager.getInstance().dismissProgress();
                // Stored before the emptiness check, so the overlay click handler always reads the
                // response currently displayed.
                homeSearch=result;
                if (CollectionUtils.isEmpty(result.getNewHouseList())&&CollectionUtils.isEmpty(result.getSecondList())
                        &&CollectionUtils.isEmpty(result.getRentList())){
                    DialogManager.getInstance().showToast(context,"没有找到结果");
                    lvFloor.setAdapter(null);
                }else {
                    lvFloor.setAdapter(new HomeSearchAdapter(context,result));
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context,message);
                lvFloor.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem itemSearch=menu.findItem(R.id.action_search);
        menu.findItem(R.id.action_share).setVisible(false);
        itemSearch.setOnMenuItemClickListener(this);
        return true;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_search:
                String keyStorm=edtSearch.getText().toString();
                if (TextUtils.isEmpty(keyStorm)){
                    DialogManager.getInstance().showToast(HomeSearchActivity.this,"请输入楼盘或小区名称");
                    break;
                }
                // The keyword is saved and the history refreshed before the network search, so it
                // is recorded even if the request fails.
                DeviceUtils.hideKeyboard(HomeSearchActivity.this,edtSearch);
                SearchHistory history=new SearchHistory();
                history.setKeyword(keyStorm);
                helper.insert(history);
                setupHistory();
                onSyncSearchFloor(keyStorm);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A position equal to the history size is the row one past the last entry, and clicking it
        // clears the whole history. Any other row copies its keyword into the search box without
        // searching.
        if (i==historys.size()){
            helper.clearAll();
            setupHistory();
        }else {
            edtSearch.setText(historys.get(i).getKeyword());
        }
    }
}
