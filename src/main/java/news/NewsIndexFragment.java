/*
 * Shows the paged news index in a pull-to-refresh list. onCreateView inflates the layout,
 * onActivityCreated wires the list and requests page 1, and each pull from the bottom fetches the
 * next page. Every response is appended to two shared lists, imgNewsList for picture news and
 * newsList for regular items, which the single NewsListAdapter reads directly. Taps on picture
 * news go through the adapter's own listener. Taps on list rows go to onItemClick, which maps the
 * row back to newsList and opens a detail, web or gallery screen.
 */
package news;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import news.list.NewsListAdapter;

import config.SiteConfig;

import app.dialog2.DialogManager;

import listener.ItemClickListener;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.NewsDetailActivity;
import com.ixvebex.app.activity.NewsDetailGalleryActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.news.NewsIndexList;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯
 */
public class NewsIndexFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView; //视图
    private PullToRefreshListView refreshListView; //下拉刷新列表
    private ListView listView; //列表
    private NewsListAdapter adapter; //适配器
    /**
     * This is the next page to request. It starts at 1 and grows only after a successful load, so
     * a failed request is retried with the same page on the next pull.
     */
    private int pageIndex = 1; //页码

    private List<News> imgNewsList; //图片新闻列表
    private List<News2> newsList; //新闻列表

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // The lists must exist before loadNews, since its callback appends to them.
            // initListView in turn reads rootView, which onCreateView sets only when it is given a
            // container.
            imgNewsList = new ArrayList();
            newsList = new ArrayList();
            initListView();
            // The loading dialog is shown only for this first request, and both callbacks dismiss
            // it.
            DialogManager.getInstance().showLoading(getActivity());
            loadNews();
    }

    /**
     * 加载数据
     */
    private void loadNews() {
        Log.e("列表",  ServiceLocator.get(SiteConfig.class).getString(getContext(), "site") + "---"+pageIndex);
        NetClient.request(RequestBuilder.create()
                .url("fcV5/news/getIndexNewsList.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                .param("page", pageIndex), new ResponseCallback<NewsIndexList>(getActivity()) {
            @Override
            public void onSuccess(Context context, NewsIndexList data) {
                DialogManager.getInstance().dismissProgress();
                refreshListView.onRefreshComplete();
                imgNewsList.addAll(data.getImgNewsList());
                newsList.addAll(data.getNewsList());
                // The adapter is built once, on the first successful page. Later pages only notify
                // it, because it already holds the lists being appended to.
                if (adapter == null) {
                    //图片新闻
                    adapter = new NewsListAdapter(context, imgNewsList, newsList);
                    adapter.setItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Bundle bundle = new Bundle();
                            // position here indexes imgNewsList, as reported by the adapter's
                            // listener, not a ListView row.
                            bundle.putString("title", imgNewsList.get(position).getTitle());
                            bundle.putInt("newsId", imgNewsList.get(position).getNewsId());
                            bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
                            startActivity((AppCompatActivity) getActivity(), NewsDetailActivity.class, bundle);
                        }
                    });
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                Page page = data.getPage();
                // Pulling is disabled once the page just loaded is the last one, or when the
                // server reports no pages. For example, with pageCount 3 the third load disables
                // it and pageIndex moves to 4.
                if (page.getPageCount() == pageIndex || page.getPageCount() == 0) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                pageIndex++;
            }

            @Override
            public void onFailure(Context context, String reason) {
                // On failure the page counter stays put, the pull indicator is closed, and the
                // reason is shown as a toast.
                DialogManager.getInstance().dismissProgress();
                refreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, reason);
            }
        });
    }

    /**
     * 初始化下拉刷新列表
     */
    protected void initListView() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // With PULL_FROM_END, only a pull at the bottom triggers onRefresh, which always loads the
        // next page rather than starting again from page 1.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNews();
            }
        });
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_news_index, container, false);
        return rootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Bundle bundle = new Bundle();

        int position;
        // Rows before the regular news are skipped: two when picture news exist, one otherwise.
        // With picture news, a tap on row 5 reads newsList index 3.
        if (!CollectionUtils.isEmpty(imgNewsList)) {

            position = i - 2;
        } else {

            position = i - 1;
        }
        // Items with no gallery pictures open as articles when they carry a positive newsId, and
        // otherwise as web pages at their MUrl. Items with pictures open the gallery, keyed by
        // news_id instead of newsId.
        if (CollectionUtils.isEmpty(newsList.get(position).getPicList())) { //没有图集图片
            if (newsList.get(position).getNewsId() > 0) {
                //如果是普通新闻
                bundle.putString("title", newsList.get(position).getTitle());
                bundle.putInt("newsId", newsList.get(position).getNewsId());
                bundle.putString("MUrl", newsList.get(position).getMUrl());
                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
                bundle.putSerializable("news2", newsList.get(position));
                startActivity((AppCompatActivity) getActivity(), NewsDetailActivity.class, bundle);
            } else {
                //外链
                bundle.putString("URL", newsList.get(position).getMUrl());
                bundle.putSerializable("news2", newsList.get(position));
                startActivity((AppCompatActivity) getActivity(), WebActivity.class, bundle);

            }

        } else {
            //是图片新闻
            bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
            bundle.putInt("news_id", newsList.get(position).getNewsId());
            startActivity((AppCompatActivity) getActivity(), NewsDetailGalleryActivity.class, bundle);
        }
        // Tracking receives the raw row index i, not the newsList position.
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);

    }
}
