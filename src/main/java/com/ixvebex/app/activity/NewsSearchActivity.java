/*
 * Drives news search in two stages. A keyword, typed or picked from locally stored history, is
 * first sent to a pre-search request that lists matching modules; picking a module then loads that
 * module's news in pages into a pull-to-refresh list. The keyword, the module type and the next
 * page number are held in fields that both requests share. requestSeq tags each page request so
 * that successful responses belonging to an earlier module selection are dropped. Adapters are
 * built on the first page and only notified on later pages, and the back arrow returns from the
 * news list to the module list before finishing.
 */
package com.ixvebex.app.activity;

import app.device.DeviceUtils;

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

import com.ixvebex.app.R;
import config.SiteConfig;
import com.ixvebex.app.adapter.news.CustomNewsAdapter;
import com.ixvebex.app.adapter.news.ImagesNewsAdapter;
import com.ixvebex.app.adapter.news.VideoNewsAdapter;
import com.ixvebex.app.adapter.search.NewsHistoryAdapter;
import com.ixvebex.app.adapter.search.NewsPreSearchAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.news.NewsModuleList;
import com.ixvebex.app.bean.search.NewsSearch;
import com.ixvebex.app.db.NewsSearchHistory;
import app.store.NewsSearchHistoryStore;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.util.HttpParams;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpClient;
import com.ixvebex.library.net.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯搜索
 */
public class NewsSearchActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener,AdapterView.OnItemClickListener{

    private PullToRefreshListView pullToRefreshListView;
    private EditText edtSearch;
    private ListView lvModule;
    private ListView lvHistory;
    private ListView lvNews;
    private LinearLayout llayHistory;
    private NewsSearchHistoryStore helper;
    private List<NewsSearchHistory> historys;
    private List<NewsSearch> newsSearchList;
    private List<News2> newsList;
    /**
     * Next page to request, starting at 1; it is incremented after each successful page and reset
     * when a module is picked.
     */
    private int currentPage=1;
    /**
     * Incremented on each module selection; a page success whose captured value differs is
     * discarded.
     */
    private int requestSeq;
    /**
     * Module type taken from the pre-search result; it selects the adapter, the divider and the
     * detail screen.
     */
    private int type=1;
    /**
     * Shared by the pre-search and news list requests; set from the search box or from a history
     * row.
     */
    private String keyword="";

    /**
     * Only the adapter matching the current type is used; it is recreated on page 1 and reused on
     * later pages.
     */
    private CustomNewsAdapter customNewsAdapter;
    private ImagesNewsAdapter imagesNewsAdapter;
    private VideoNewsAdapter videoNewsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        // Created once and cleared in place, because the adapters hold this list and are refreshed
        // with notifyDataSetChanged.
        newsList=new ArrayList<>();
        initLayoutViews();
    }

    protected void initLayoutViews() {
        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_home_search,"",R.drawable.ic_back).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the news list is showing, back returns to the module list; the activity
                // finishes only from the module level.
                if (lvNews.getVisibility()==View.VISIBLE){
                    lvNews.setVisibility(View.GONE);
                    lvModule.setVisibility(View.VISIBLE);
                }else {
                    finish();
                }
            }
        });
        edtSearch= (EditText)findViewById(R.id.edt_search);
        edtSearch.setHint("请输入关键字");
        llayHistory= (LinearLayout)findViewById(R.id.llay_history);
        lvModule= (ListView)findViewById(R.id.lv_module);
        lvModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lvModule.setVisibility(View.GONE);
                lvNews.setVisibility(View.VISIBLE);
                // Resets paging before loading. The page goes back to 1 and the list is cleared so
                // the success handler builds a new adapter. The mode returns to pull-from-end
                // because a previous module's last page may have disabled it. A new sequence
                // number makes late pages of the old module be ignored.
                type=newsSearchList.get(position).getType();
                currentPage=1;
                requestSeq++;
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                newsList.clear();
                DialogManager.getInstance().showLoading(NewsSearchActivity.this);
                onSyncNewsList();
            }
        });
        lvHistory= (ListView)findViewById(R.id.lv_history);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the history size is the row one past the last entry and
                // clears all history. Any other row runs the pre-search for its keyword and hides
                // the history panel.
                if (position==historys.size()){
                    helper.clear();
                    setupHistory();
                }else {
                    keyword=historys.get(position).getKeyword();
                    edtSearch.setText(keyword);
                    onSyncPreNewsSearch();
                    llayHistory.setVisibility(View.GONE);
                }
            }
        });
        // Store named NewsSearchHistory; setupHistory runs here, before the news list view is
        // looked up, since it touches only the history views.
        helper = new NewsSearchHistoryStore(this, "NewsSearchHistory");
        setupHistory();
        pullToRefreshListView= (PullToRefreshListView)findViewById(R.id.ptrlv_result);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Each pull from the end requests currentPage, which the previous success has already
        // advanced.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncNewsList();
            }
        });
        lvNews=pullToRefreshListView.getRefreshableView();
        lvNews.setVisibility(View.GONE);
        lvNews.setOnItemClickListener(this);
    }

    private void setupHistory() {
        // Re-reads all history and rebuilds the adapter, so click and delete positions index the
        // list that is shown; an empty store hides the whole history panel.
        historys = helper.query(null);
        if (CollectionUtils.isEmpty(historys)) {
            llayHistory.setVisibility(View.GONE);
        } else {
            llayHistory.setVisibility(View.VISIBLE);
            NewsHistoryAdapter adapter = new NewsHistoryAdapter(this, historys);
            adapter.setOnDeleteListener(new NewsHistoryAdapter.OnDeleteListener() {
                @Override
                public void onDelete(int position) {
                    helper.deleteByKeyword(historys.get(position).getKeyword());
                    setupHistory();
                }
            });
            lvHistory.setAdapter(adapter);
        }
    }

    /**
     * 获取预搜索结果
     */
    private void onSyncPreNewsSearch(){
        // Lists the modules matching keyword; newsSearchList is replaced on success, so module
        // clicks read this response's types.
        DialogManager.getInstance().showLoading(this);
        HttpClient.request(HttpParams.create()
                .url("fcV5/news/newsSearch.do")
                .param("site",ServiceLocator.get(SiteConfig.class).getString(this,"site"))
                .param("keyword",keyword),new HttpCallback<List<NewsSearch>>(this) {
            @Override
            public void onSuccess(Context context, List<NewsSearch> result) {
                DialogManager.getInstance().dismissProgress();
                newsSearchList=result;
                if (CollectionUtils.isEmpty(newsSearchList)){
                    lvModule.setAdapter(null);
                    DialogManager.getInstance().showToast(context,"没有找到结果");
                }else {
                    lvModule.setAdapter(new NewsPreSearchAdapter(context,result,keyword));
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
     * 获取模块新闻列表
     */
    private void onSyncNewsList(){
        // Captures the sequence number at send time; a successful response applies only if no
        // module has been picked since.
        final int seq=requestSeq;
        SiteConfig settings=ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create()
                .url("fcV5/news/newsListV2.do")
                .param("site",settings.getString(this,"site"))
                .param("type",type)
                .param("keyword",keyword)
                .param("page",currentPage),new HttpCallback<NewsModuleList>(this) {
            @Override
            public void onSuccess(Context context, NewsModuleList result) {
                if (seq!=requestSeq){
                    return;
                }
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                // The divider is reset to 2 on every page and set to 0 only for video (type 4).
                lvNews.setDividerHeight(2);
                newsList.addAll(result.getNewsList());
                // Types 1, 2 and 5 share one adapter, type 3 uses the image adapter and type 4 the
                // video adapter.
                if (type==1||type==2||type==5){
                    if (currentPage==1){
                        customNewsAdapter=new CustomNewsAdapter(context,newsList);
                        lvNews.setAdapter(customNewsAdapter);
                    }else {
                        customNewsAdapter.notifyDataSetChanged();
                    }
                }else if (type==3){
                    if (currentPage==1){
                        imagesNewsAdapter=new ImagesNewsAdapter(context,newsList);
                        lvNews.setAdapter(imagesNewsAdapter);
                    }else {
                        imagesNewsAdapter.notifyDataSetChanged();
                    }
                }else if (type==4){
                    lvNews.setDividerHeight(0);
                    if (currentPage==1){
                        videoNewsAdapter=new VideoNewsAdapter(context,newsList);
                        lvNews.setAdapter(videoNewsAdapter);
                    }else {
                        videoNewsAdapter.notifyDataSetChanged();
                    }
                }
                Page page=result.getPage();
                // Paging stops once the page just loaded is the last one or there are no pages.
                // For example, with a page count of 3, the success for page 3 disables pulling and
                // currentPage becomes 4.
                if (page.getPageCount()==currentPage||page.getPageCount()==0){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context,message);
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
                // Saves the keyword and returns the screen to the module level, hiding the history
                // and any open news list, before the pre-search runs.
                keyword=edtSearch.getText().toString();
                if (TextUtils.isEmpty(keyword)){
                    DialogManager.getInstance().showToast(NewsSearchActivity.this,"请输入关键字");
                    break;
                }
                NewsSearchHistory history=new NewsSearchHistory();
                history.setKeyword(keyword);
                helper.save(history);
                llayHistory.setVisibility(View.GONE);
                lvModule.setVisibility(View.VISIBLE);
                lvNews.setVisibility(View.GONE);
                DeviceUtils.hideKeyboard(this,edtSearch);
                onSyncPreNewsSearch();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row i maps to newsList entry i-1, since the list view's positions run one ahead of the
        // data. Type 3 opens the gallery, type 5 opens the mobile URL in a web page, and every
        // other type opens the article detail with title, id, URL and site.
        Bundle bundle=new Bundle();
        if (type==3){
            bundle.putString("site",ServiceLocator.get(SiteConfig.class).getString(this,"site"));
            bundle.putInt("news_id",newsList.get(i-1).getNewsId());
            startActivity(this,NewsDetailGalleryActivity.class,bundle);
        }else if (type==5){
            bundle.putString("URL",newsList.get(i-1).getMUrl());
            startActivity(this,WebActivity.class,bundle);
        }else {
            bundle.putString("title", newsList.get(i-1).getTitle());
            bundle.putInt("newsId", newsList.get(i-1).getNewsId());
            bundle.putString("MUrl", newsList.get(i-1).getMUrl());
            bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
            startActivity(this, NewsDetailActivity.class, bundle);
        }
    }
}
