/*
 * Shows a paged list of LoreData items in a RecyclerView inside a SmartRefreshLayout. Page 1 is
 * requested when the view is created, and pageNum advances by one per load-more gesture. Each
 * batch delivered through the view model's LiveData is appended to lores, and the adapter gets a
 * new copy of the whole list. A page observer turns load more off once pageNum equals the page
 * count. Tapping a row opens WebActivity on a URL built from the item's id.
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
import app.home.adapter.LoreAdapter;
import app.viewmodel.LoreViewModel;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.kt.model.LoreData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoreListFragment extends BaseFragment<LoreViewModel> {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoreAdapter adapter;
    /**
     * Holds all pages received so far. Row positions index into it, so its order must match the
     * adapter's rows.
     */
    private List<LoreData> lores;
    /**
     * One-based page to request next time loadData runs. It starts at 1 and is incremented once
     * per load-more gesture.
     */
    private int pageNum = 1;

    public LoreListFragment() {
        // Required empty public constructor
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

        lores = new ArrayList<>();
        adapter = new LoreAdapter(R.layout.item_index_lore);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter holds a copy of lores made at the last update, so the same position
                // finds the same item here.
                int id = lores.get(position).getId();
                // For example, an id of 7 yields a URL ending in /zhishi/7.html.
                String url = String.format("http://m.homes.example/zhishi/%d.html", id);
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        });

        // Loads the next page
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing before loading makes the request, and the page observer's comparison,
                // use the new page number.
                pageNum++;
                loadData();
            }
        });
    }

    @Override
    public void initListener() {
        viewModel.getLores().observe(getViewLifecycleOwner(), new Observer<List<LoreData>>() {
            @Override
            public void onChanged(List<LoreData> loreDataList) {
                lores.addAll(loreDataList);
                // A fresh copy is given each time, so later appends to lores only reach the screen
                // through the next update.
                adapter.setNewInstance(new ArrayList<>(lores));
            }
        });

        // Turns loading more off once the last page has been reached
        viewModel.getPage().observe(getViewLifecycleOwner(), new Observer<Page>() {
            @Override
            public void onChanged(Page page) {
                // Exact equality only. With a page count of 2, load more stays on for page 1 and
                // turns off when pageNum becomes 2.
                if (page.getPageCount() == pageNum) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });

        viewModel.getFinishLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The emitted value is not read; any emission ends the load-more animation.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public LoreViewModel createViewModel() {
        return new LoreViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Starts the page 1 request right after the view is built, which needs viewModel to be
        // usable at this point.
        loadData();

        return v;
    }

    public static LoreListFragment newInstance() {
        return new LoreListFragment();
    }

    private void loadData() {
        // Requests by page number alone; unlike the other lists, no site or user id is passed.
        viewModel.loadLores(pageNum);
    }
}
