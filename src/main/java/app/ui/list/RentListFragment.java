/*
 * Shows a paged list of RentData items. The initial list comes from the fragment arguments, and
 * load more fetches page 2 and beyond through the view model. Each fetched batch is appended to
 * rents, which is also the adapter's data, and then a full redraw is requested. A page observer
 * turns load more off once pageNum equals the page count. Tapping a row opens RentDetailActivity
 * with that item's floor, lease id and house sort as extras.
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
import app.home.adapter.RentAdapter2;
import config.AppConfigManager;
import app.viewmodel.RentViewModel;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.kt.model.RentData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class RentListFragment extends BaseFragment<RentViewModel> {
    private RecyclerView recyclerView;
    /**
     * Starts empty in initView, then is replaced by the arguments' list in onCreateView when
     * arguments exist. Later pages are appended to it.
     */
    private List<RentData> rents;
    private RentAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page 1 is the argument list, so the first load more requests page 2.
     */
    private int pageNum = 1;

    public RentListFragment() {
        // Required empty public constructor
    }

    public static RentListFragment newInstance(Bundle args) {
        RentListFragment fragment = new RentListFragment();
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

        rents = new ArrayList<>();
        adapter = new RentAdapter2(R.layout.item_index_second_house);
        recyclerView.setAdapter(adapter);

        // Loads the next page
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before loadData, so the request and the later page check use the
                // page being fetched.
                pageNum++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter shares this list object, so the row position matches the index here.
                RentData data = rents.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("floor", data.getFloor());
                // The lease id is sent as a String by concatenation, so 1024 becomes "1024".
                // houseSort stays an int extra.
                bundle.putString("leaseId", data.getLeaseId() + "");
                bundle.putInt("houseSort", data.getHouseSort());
                Intent intent = new Intent(getActivity(), RentDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
        viewModel.getRents().observe(getViewLifecycleOwner(), new Observer<List<RentData>>() {
            @Override
            public void onChanged(List<RentData> rentDataList) {
                rents.addAll(rentDataList);
                // Passes rents itself, not a copy. Once the adapter already holds rents,
                // notifyDataSetChanged is what shows the appended rows.
                adapter.setNewInstance(rents);
                adapter.notifyDataSetChanged();
            }
        });

        // Turns loading more off once the last page has been reached
        viewModel.getPage().observe(getViewLifecycleOwner(), new Observer<Page>() {
            @Override
            public void onChanged(Page page) {
                // Exact equality only. With a page count of 5, load more turns off once pageNum
                // reaches 5.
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
                // The value is unused; any emission ends the load-more state.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public RentViewModel createViewModel() {
        return new RentViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The adapter call needs adapter, so initView must have run by the time
            // super.onCreateView returns.
            rents = bundle.getParcelableArrayList("list_rent");
            adapter.setNewInstance(rents);
        }

        return v;
    }

    private void loadData() {
        // Site id is read from AppConfigManager on each request, so a change applies to the next
        // page.
        viewModel.loadRents(AppConfigManager.getInstance().getSiteId(), pageNum);
    }
}
