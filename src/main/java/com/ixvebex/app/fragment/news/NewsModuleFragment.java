/*
 * Shows one category of news as a paged list, with the category code taken from the fragment
 * arguments. The code picks the adapter, the divider style and the screen opened on a tap. Pages
 * come from the news list endpoint and are appended to one shared newsList as the user pulls up,
 * using the same stop-at-last-page rule as the home screen. Each category uses only one of the
 * three adapters; codes outside 1 to 5 load data but set no adapter.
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
import com.ixvebex.app.adapter.news.CustomNewsAdapter;
import com.ixvebex.app.adapter.news.ImagesNewsAdapter;
import com.ixvebex.app.adapter.news.VideoNewsAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.news.NewsModuleList;
import config.SiteConfig;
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

// 资讯模块Fragment
public class NewsModuleFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;

    // Fragment 类型
    private int type;

    // 下一次要加载的页码
    private int currentPage=1;

    private PullToRefreshListView pullToRefreshListView;
    /**
     * The only data list for every category. Whichever adapter is created reads it directly, so
     * appending and notifying is enough to show a new page.
     */
    private List<News2> newsList;

    // listView 控件
    private ListView lvNews;

    // ListView Adapter
    private CustomNewsAdapter customNewsAdapter;
    /**
     * Each adapter is created lazily on the first success, and only the one that matches type is
     * ever created.
     */
    private ImagesNewsAdapter imagesNewsAdapter;
    private VideoNewsAdapter videoNewsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == container) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_news_index, container, false);
        // type comes from the "type" argument and defaults to 0. Arguments must be set on this
        // fragment, and type must be read here because initLayoutViews and the first request both
        // depend on it.
        type=getArguments().getInt("type",0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the first request because onSuccess appends into it and the adapter keeps
        // this same list.
        newsList=new ArrayList<News2>();
        initLayoutViews();
        DialogManager.getInstance().showLoading(getActivity());
        onSyncModuleNews();
    }

    @Override
    protected void initLayoutViews() {
        pullToRefreshListView=(PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // 设置加载模式为从底部加载
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 设置监听事件
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncModuleNews();
            }
        });
        lvNews=pullToRefreshListView.getRefreshableView();
        lvNews.setHeaderDividersEnabled(false);
        // Category 4 uses the video adapter and is drawn with no row dividers.
        if(type==4){
            lvNews.setDividerHeight(0);
        }
        lvNews.setOnItemClickListener(this);
    }

    // 访问网络同步资讯模块数据
    private void onSyncModuleNews(){
        // The category code goes to the server as "type" along with the site and the page to load.
        HttpParams params=HttpParams.create()
                .url("fcV5/news/newsListV2.do")
                .param("site",ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                .param("type",type)
                .param("page",currentPage);
        HttpClient.request(params, new HttpCallback<NewsModuleList>(getActivity()) {
            @Override
            public void onSuccess(Context context, NewsModuleList info) {
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                newsList.addAll(info.getNewsList());
                // Categories 1, 2 and 5 share the custom adapter, category 3 uses the image
                // adapter and category 4 uses the video adapter. For any other code, such as the
                // default 0, the data is appended but never shown.
                if(type==1||type==2||type==5){
                    if (customNewsAdapter == null) {
                        customNewsAdapter = new CustomNewsAdapter(context,newsList);
                        lvNews.setAdapter(customNewsAdapter);
                    } else {
                        customNewsAdapter.notifyDataSetChanged();
                    }
                }else if(type==3){
                    if (imagesNewsAdapter == null) {
                        imagesNewsAdapter = new ImagesNewsAdapter(context,newsList);
                        lvNews.setAdapter(imagesNewsAdapter);
                    } else {
                        imagesNewsAdapter.notifyDataSetChanged();
                    }
                }else if(type==4){
                    if (videoNewsAdapter == null) {
                        videoNewsAdapter = new VideoNewsAdapter(context,newsList);
                        lvNews.setAdapter(videoNewsAdapter);
                    } else {
                        videoNewsAdapter.notifyDataSetChanged();
                    }
                }
                // With pageCount 2, pull-up stays enabled after page 1 and is disabled after page
                // 2. A pageCount of 0 disables it after the first load.
                Page page=info.getPage();
                if(page.getPageCount()==currentPage||page.getPageCount()==0){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                currentPage++;
            }
            @Override
            public void onFailure(Context context, String msg) {
                // On failure currentPage is unchanged, so the next pull-up requests the same page
                // again.
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Positions run one row ahead of newsList, so position 1 maps to newsList[0]. Category 3
        // opens the gallery, category 5 opens MUrl in a web screen, and every other category opens
        // the detail screen.
        if(type==3){
            bundle.putString("site",ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
            bundle.putInt("news_id",newsList.get(position-1).getNewsId());
            startActivity((AppCompatActivity)getActivity(), NewsDetailGalleryActivity.class, bundle);
        }else if(type==5){
            bundle.putString("URL", newsList.get(position - 1).getMUrl());
            startActivity((AppCompatActivity) getActivity(), WebActivity.class, bundle);
        }else{
            bundle.putString("title", newsList.get(position - 1).getTitle());
            bundle.putInt("newsId", newsList.get(position - 1).getNewsId());
            bundle.putString("MUrl", newsList.get(position - 1).getMUrl());
            bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
            startActivity((AppCompatActivity) getActivity(), NewsDetailActivity.class, bundle);
        }
    }
}
