/*
 * Shows one paged news list whose kind is set by the type argument; reload can switch the type and
 * add an optional keyword. onCreateView reads the type, prepares newsList and fetches page 1, and
 * each bottom pull fetches the next page. A successful response is appended to newsList, which the
 * adapter for the current type reads directly. A reload clears that list only when its first page
 * arrives. Row taps subtract one from the row index and open a gallery, web or detail screen
 * depending on type.
 */
package news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import news.list.NewsListAdapter;
import com.ixvebex.app.adapter.news.ImagesNewsAdapter;
import news.list.VideoListAdapter;

import config.SiteConfig;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.NewsDetailActivity;
import com.ixvebex.app.activity.NewsDetailGalleryActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.news.NewsModuleList;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView; //视图
    private PullToRefreshListView refreshListView; //下拉刷新列表
    private ListView listView; //列表
    /**
     * This is the page to request next. reload sets it back to 1, and only a successful response
     * advances it.
     */
    private int pageIndex = 1; //页码

    private int type; //类型
    private String keyword; //搜索关键字
    /**
     * Set by reload and acted on by the next successful response, so the old items stay on screen
     * until new ones replace them. A failed reload leaves the flag set for the next attempt.
     */
    private boolean needsClear; //是否需要清空

    /**
     * Each adapter is created once, on the first success for its type, wrapping newsList itself,
     * so later pages need only notifyDataSetChanged.
     */
    private NewsListAdapter defaultAdapter; //默认适配器
    private ImagesNewsAdapter galleryAdapter; //图集适配器
    private VideoListAdapter titleAdapter; //标题适配器
    private List<News2> newsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_index, container, false);
        // A missing type defaults to 0, which matches no adapter branch in loadNewsPage, so
        // results are collected without an adapter being set.
        type = getArguments().getInt("type", 0);
        newsList = new ArrayList<>();
        initListView();
        // Loading starts during view creation, so initListView must run first to have
        // refreshListView and listView ready for the callback.
        loadNewsPage();
        return rootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Bundle bundle = new Bundle();
        // Rows map to newsList at i - 1, so tapping row 1 opens item 0. Types other than 3 and 5
        // open the article screen.
        if (type == 3) { //图集
            bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
            bundle.putInt("news_id", newsList.get(i - 1).getNewsId());
            startActivity((AppCompatActivity) getActivity(), NewsDetailGalleryActivity.class, bundle);
        } else if (type == 5) { //外部链接
            bundle.putString("URL", newsList.get(i - 1).getMUrl());
            bundle.putSerializable("news2", newsList.get(i - 1));
            startActivity((AppCompatActivity) getActivity(), WebActivity.class, bundle);
        } else {
            bundle.putString("title", newsList.get(i - 1).getTitle());
            bundle.putInt("newsId", newsList.get(i - 1).getNewsId());
            bundle.putString("MUrl", newsList.get(i - 1).getMUrl());
            bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
            bundle.putSerializable("news2", newsList.get(i - 1));
            startActivity((AppCompatActivity) getActivity(), NewsDetailActivity.class, bundle);
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);

    }

    /**
     * 加载数据
     */
    private void loadNewsPage() {
        RequestBuilder request = RequestBuilder.create()
                .url("fcV5/news/newsListV2.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(getActivity(), "site"))
                .param("type", type)
                .param("page", pageIndex);
        // The keyword is sent only when non-empty, so null and an empty string both request an
        // unfiltered list.
        if (!TextUtils.isEmpty(keyword)) {
            request.param("keyword", keyword);
        }
        NetClient.request(request, new ResponseCallback<NewsModuleList>(getActivity()) {
            @Override
            public void onSuccess(Context context, NewsModuleList data) {
                refreshListView.onRefreshComplete();
                // The mode is reset because the previous query may have reached its last page and
                // disabled pulling.
                if (needsClear) {
                    newsList.clear();
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    needsClear = false;
                }
                newsList.addAll(data.getNewsList());

                // Types 1, 2 and 5 share NewsListAdapter with no picture list, type 3 uses the
                // gallery adapter, and type 4 uses the title adapter.
                if (type == 1 || type == 2 || type == 5) {
                    if (defaultAdapter == null) {
                        defaultAdapter = new NewsListAdapter(context, null, newsList);
                        listView.setAdapter(defaultAdapter);
                    } else {
                        defaultAdapter.notifyDataSetChanged();
                    }
                } else if (type == 3) {
                    if (galleryAdapter == null) {
                        galleryAdapter = new ImagesNewsAdapter(context, newsList);
                        listView.setAdapter(galleryAdapter);
                    } else {
                        galleryAdapter.notifyDataSetChanged();
                    }
                } else if (type == 4) {
                    if (titleAdapter == null) {
                        titleAdapter = new VideoListAdapter(context, newsList);
                        listView.setAdapter(titleAdapter);
                    } else {
                        titleAdapter.notifyDataSetChanged();
                    }
                }

                Page page = data.getPage();
                // Pulling stops once the loaded page equals pageCount, or when there are no pages.
                // With pageCount 2, the second load disables it and pageIndex becomes 3.
                if (page.getPageCount() == pageIndex || page.getPageCount() == 0) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                pageIndex++;
            }

            @Override
            public void onFailure(Context context, String reason) {
                refreshListView.onRefreshComplete();
                ToastUtils.showShort(reason);
            }
        });
    }

    /**
     * 初始化下拉刷新列表
     */
    protected void initListView() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewsPage();
            }
        });
        listView = refreshListView.getRefreshableView();
        // Divider settings follow the type known at this point; reload changes type without
        // revisiting them.
        listView.setHeaderDividersEnabled(false);
        if (type == 4) { //标题列表
            listView.setDividerHeight(0);
        }
        listView.setOnItemClickListener(this);
    }

    /**
     * 重新加载
     */
    public void reload(int type, String keyword) {
        // Only fields are reset here. The current list remains until the first page for the new
        // type and keyword arrives.
        this.type = type;
        this.keyword = keyword;
        pageIndex = 1;
        needsClear = true;
        loadNewsPage();
    }
}
