/*
 * Shows a paged list of NewsData items. The first page comes from a list passed in the fragment
 * arguments. Load more increments pageNum before calling loadData, so fetching starts at page 2.
 * Each batch is appended to news, which the adapter then shares as its data, and the adapter is
 * told to redraw. A page observer turns load more off at the last page, and tapping a row opens
 * WebActivity on that item's PC URL.
 */
package app.ui.list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import config.AppConfigManager;
import app.home.adapter.NewsAdapter;
import app.viewmodel.NewsViewModel;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.kt.model.NewsData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class NewsListFragment extends BaseFragment<NewsViewModel> {
    private RecyclerView recyclerView;
    /**
     * Starts empty in initView and is replaced by the arguments' list in onCreateView when
     * arguments exist. Fetched pages are appended to it.
     */
    private List<NewsData> news;
    private NewsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page 1 is the argument list, so the first load more requests page 2.
     */
    private int pageNum = 1;

    public NewsListFragment() {
        // Required empty public constructor
    }

    public static NewsListFragment newInstance(Bundle args) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayoutIndexList);
        recyclerView = v.findViewById(R.id.rvIndexList);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable mDivider = ContextCompat.getDrawable(getContext(), R.drawable.view_recycler_view_divider);
        divider.setDrawable(mDivider);
        recyclerView.addItemDecoration(divider);

        news = new ArrayList<>();
        adapter = new NewsAdapter(R.layout.item_index_news);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter shares this list object, so position indexes the same entry.
                NewsData data = news.get(position);
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Unlike the Ask and Lore lists, the item supplies its own URL rather than one
                // built from an id.
                intent.putExtra("URL", data.getPcUrl());
                startActivity(intent);
            }
        });

        // Loads the next page
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented first, so the request and the page check both use the page being
                // fetched.
                pageNum++;
                loadData();
            }
        });
    }

    @Override
    public void initListener() {
        viewModel.getNews().observe(getViewLifecycleOwner(), new Observer<List<NewsData>>() {
            @Override
            public void onChanged(List<NewsData> newsDataList) {
                news.addAll(newsDataList);
                // The same list object is passed, not a copy. When the adapter already holds news,
                // notifyDataSetChanged is what makes the appended rows appear.
                adapter.setNewInstance(news);
                adapter.notifyDataSetChanged();
            }
        });

        // Turns loading more off once the last page has been reached
        viewModel.getPage().observe(getViewLifecycleOwner(), new Observer<Page>() {
            @Override
            public void onChanged(Page page) {
                // Exact equality only. With a page count of 3, load more turns off when pageNum
                // becomes 3.
                if (page.getPageCount() == pageNum) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });

        viewModel.getFinishLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ui) {
                // Ignores the value; every emission ends the load-more animation.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public NewsViewModel createViewModel() {
        return new NewsViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The adapter call needs adapter, so initView must have run by the time
            // super.onCreateView returns.
            news = bundle.getParcelableArrayList("list_news");
            adapter.setNewInstance(news);
        }

        return v;
    }

    private void loadData() {
        // The site id is read from AppConfigManager on each request.
        viewModel.loadNews(AppConfigManager.getInstance().getSiteId(), pageNum);
    }
}
