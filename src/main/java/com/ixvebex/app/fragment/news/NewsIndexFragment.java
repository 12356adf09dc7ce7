/*
 * Shows the news home screen: a carousel of head items above a list of news items, loaded one page
 * at a time from the news index endpoint. The first page loads once the activity is created, and
 * later pages load when the user pulls up from the bottom of the list. Each successful response is
 * appended to the shared headList and newsList, which the adapter reads directly, so a refresh
 * only needs notifyDataSetChanged. Taps on carousel items go to the adapter's header callback,
 * while taps on list rows go to onItemClick, which opens a detail, gallery or web screen.
 */
package com.ixvebex.app.fragment.news;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.NewsDetailActivity;
import com.ixvebex.app.activity.NewsDetailGalleryActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.adapter.news.IndexNewsAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.news.NewsIndexList;
import com.ixvebex.app.callback.NewsHeaderItemCallback;
import config.SiteConfig;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.util.HttpParams;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯首页Fragment
 */
public class NewsIndexFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;

    private PullToRefreshListView pullToRefreshListView;
    /**
     * The page number to request next. It starts at 1 and is incremented only after a successful
     * response, so a failed load retries the same page.
     */
    private int currentPage = 1;

    // ViewPager头条的内容
    private List<News> headList;

    // ListView的内容
    private List<News2> newsList;

    // 上下拉的ListView
    private ListView lvNews;

    // 资讯ListAdapter
    private IndexNewsAdapter indexNewsAdapter;

    // 系统提供的onCreatView方法
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == container){
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_news_index, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lists must exist before the first request, because onSuccess appends into them and
        // the adapter is built around these same list objects.
        headList=new ArrayList<News>();
        newsList=new ArrayList<News2>();
        initLayoutViews();
        // The loading dialog is shown only for the first load; both callbacks dismiss it, and
        // pull-up loads do not show it again.
        DialogManager.getInstance().showLoading(getActivity());
        onSyncIndexNews();
    }

    // 初始化控件
    @Override
    protected void initLayoutViews() {
        pullToRefreshListView=(PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // 设置加载模式为从底部加载
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 设置监听事件
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新数据
                onSyncIndexNews();
            }
        });

        // Click positions from this inner ListView do not match newsList indexes, so onItemClick
        // adjusts them before any lookup.
        lvNews=pullToRefreshListView.getRefreshableView();
        lvNews.setOnItemClickListener(this);
    }

    // 访问网络同步资讯首页数据
    private void onSyncIndexNews(){
        // The site value comes from SiteConfig on every call, and page is the current value of
        // currentPage.
        HttpParams params=HttpParams.create()
                .url("fcV5/news/getIndexNewsList.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                .param("page",currentPage);
        HttpClient.request(params, new HttpCallback<NewsIndexList>(getActivity()){
            @Override
            public void onSuccess(Context context, NewsIndexList info) {
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                // Pages are appended and never cleared, so each new page lands below the previous
                // ones, and the carousel list also grows with each page's image news.
                headList.addAll(info.getImgNewsList());
                newsList.addAll(info.getNewsList());
                // 如果当前的listView的适配器为空，则第一次加载数据
                if (indexNewsAdapter == null) {
                    // The adapter is created only on the first success and holds references to
                    // headList and newsList; later pages change those lists and just notify it.
                    indexNewsAdapter = new IndexNewsAdapter(context, headList, newsList);
                    indexNewsAdapter.setNewsHeaderItemCallback(new NewsHeaderItemCallback() {
                        @Override
                        public void onNewsHeaderItemClick(int position) {
                            // Here position indexes headList directly; no row offset is applied as
                            // it is in onItemClick.
                            Bundle bundle=new Bundle();
                            bundle.putString("title", headList.get(position).getTitle());
                            bundle.putInt("newsId", headList.get(position).getNewsId());
                            // 使用回调自身持有的Context读取站点
                            bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(),"site"));
                            startActivity((AppCompatActivity)getActivity(), NewsDetailActivity.class,bundle);
                        }
                    });
                    lvNews.setAdapter(indexNewsAdapter);
                } else {
                    indexNewsAdapter.notifyDataSetChanged();
                }
                // 没有更多页时禁止上拉加载
                Page page=info.getPage();
                // With pageCount 3, the loads for pages 1 and 2 leave pull-up enabled, and the
                // page 3 load matches and disables it. A pageCount of 0 means the result is empty,
                // so pull-up is disabled after the first load.
                if(page.getPageCount()==currentPage||page.getPageCount()==0){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // The increment runs after the check, so the check compares pageCount with the
                // page just loaded.
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String msg) {
                // On failure currentPage and the pull mode stay unchanged, so pulling up again
                // re-requests the same page.
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context,msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row with no pictures and a positive newsId opens NewsDetailActivity. A row with no
        // pictures and any other newsId opens its MUrl in WebActivity under the "URL" key. A row
        // with pictures opens NewsDetailGalleryActivity under the "news_id" key.
        Bundle bundle=new Bundle();
        // Positions run two rows ahead of newsList, so position 2 maps to newsList[0]. Adding or
        // removing a list header changes this offset here and nowhere else. Without head items
        // there is no carousel row, so they run one row ahead.
        if(CollectionUtils.isEmpty(headList)) position++;
        // The picture list alone decides between the gallery screen and the text-based screens;
        // newsId is checked only when there are no pictures.
        if(CollectionUtils.isEmpty(newsList.get(position-2).getPicList())){
            if(newsList.get(position-2).getNewsId()>0) {
                bundle.putString("title", newsList.get(position-2).getTitle());
                bundle.putInt("newsId", newsList.get(position-2).getNewsId());
                bundle.putString("MUrl", newsList.get(position-2).getMUrl());
                bundle.putString("site",ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
                startActivity((AppCompatActivity) getActivity(), NewsDetailActivity.class,bundle);
            }else{
                bundle.putString("URL", newsList.get(position-2).getMUrl());
                startActivity((AppCompatActivity) getActivity(), WebActivity.class,bundle);
            }
        }else{
            bundle.putString("site",ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
            bundle.putInt("news_id",newsList.get(position-2).getNewsId());
            startActivity((AppCompatActivity)getActivity(), NewsDetailGalleryActivity.class, bundle);
        }
    }
}
