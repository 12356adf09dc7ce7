/*
 * Shows new-house listings together with two lists of window ads in a NewHouseAdapter. The first
 * content comes from lists passed in the fragment arguments, not from a request. loadData runs
 * only on load more, after pageNum is incremented, so the first fetched page is 2, and each result
 * is appended to houses and handed back to the adapter. Tapping a listing or an ad banner opens
 * FloorDetailActivity with site, floor and issue id extras. The ad phone buttons pass the ad's
 * tel400 number to DeviceUtils.callPhone. Page and finish observers control load more as in the
 * sibling list fragments.
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.device.DeviceUtils;
import app.home.adapter.NewHouseAdapter;
import app.listener2.OnItemClickListener;
import app.location.CityHelper;
import config.AppConfigManager;
import app.viewmodel.NewHouseViewModel;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.kt.model.NewHouseData;
import com.ixvebex.app.kt.model.WindowAD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class NewHouseListFragment extends BaseFragment<NewHouseViewModel> {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list in initView. When arguments exist, onCreateView replaces it with the
     * list from them, and later pages are appended to whichever list it then holds.
     */
    private List<NewHouseData> houses;
    /**
     * This list and the one below come only from the arguments and are passed straight to the
     * adapter; nothing here changes them.
     */
    private List<WindowAD> issueAds;
    private List<WindowAD> modelAds;
    private NewHouseAdapter adapter;
    /**
     * Page 1 is the list supplied in the arguments, so the first load more asks for page 2.
     */
    private int pageNum = 1;

    public static NewHouseListFragment newInstance(Bundle args) {
        NewHouseListFragment fragment = new NewHouseListFragment();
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

        houses = new ArrayList<>();
        // Unlike the sibling lists, no divider decoration is added, and the adapter is built from
        // the activity rather than from an item layout id.
        adapter = new NewHouseAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Loads the next page
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }
        });

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position is used directly as an index into houses; ad rows report
                // through the separate ad listener below.
                NewHouseData house = houses.get(position);
                // The short city domain is sent as the city extra. The ad clicks below send no
                // city extra.
                String fangEducation = CityHelper.getShortDomain(getActivity());
                Intent intent = new Intent(getActivity(), FloorDetailActivity.class);
                // The site id is turned into a String by concatenation, so 5 becomes "5".
                intent.putExtra("site", AppConfigManager.getInstance().getSiteId() + "");
                intent.putExtra("city", fangEducation);
                intent.putExtra("floor", house.getFloor());
                intent.putExtra("issueId", house.getIssueId());
                startActivity(intent);
            }
        });

        adapter.setAdListener(new NewHouseAdapter.NewHouseAdListener() {
            @Override
            public void onIssueAdBannerClick(WindowAD ad) {
                // Builds the same site, floor and issueId extras as a listing click, but takes
                // floor and issue id from the ad itself.
                Bundle bundle = new Bundle();
                bundle.putString("site", AppConfigManager.getInstance().getSiteId() + "");
                bundle.putString("floor", ad.getFloor());
                bundle.putInt("issueId", ad.getIssueId());
                Intent intentDetail = new Intent(getActivity(), FloorDetailActivity.class);
                intentDetail.putExtras(bundle);
                startActivity(intentDetail);
            }

            @Override
            public void onModelAdClick(WindowAD ad) {
                // Same extras and target as the issue-ad banner, for the model-ad list.
                Bundle bundle = new Bundle();
                bundle.putString("site", AppConfigManager.getInstance().getSiteId() + "");
                bundle.putString("floor", ad.getFloor());
                bundle.putInt("issueId", ad.getIssueId());
                Intent intentDetail = new Intent(getActivity(), FloorDetailActivity.class);
                intentDetail.putExtras(bundle);
                startActivity(intentDetail);
            }

            @Override
            public void onIssueAdTelClick(WindowAD ad) {
                // The DialogOption passed here is an anonymous subclass with no overrides.
                DeviceUtils.callPhone(getContext(), ad.getTel400(), new DeviceUtils.DialogOption() {
                });
            }

            @Override
            public void onModelAdTelClick(WindowAD ad) {
                DeviceUtils.callPhone(getContext(), ad.getTel400(), new DeviceUtils.DialogOption() {
                });
            }
        });
    }

    @Override
    public void initListener() {
        viewModel.getHouses().observe(getViewLifecycleOwner(), new Observer<List<NewHouseData>>() {
            @Override
            public void onChanged(List<NewHouseData> newHouseDataList) {
                houses.addAll(newHouseDataList);
                // Hands over houses itself after appending, so the adapter gets the full
                // accumulated list each time.
                adapter.setHouseList(houses);
            }
        });

        // Turns loading more off once the last page has been reached
        viewModel.getPage().observe(getViewLifecycleOwner(), new Observer<Page>() {
            @Override
            public void onChanged(Page page) {
                // Only an exact match turns load more off. For example, a page count of 4 disables
                // it when pageNum reaches 4.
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
                // The Boolean is not read; any emission ends the load-more state.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public NewHouseViewModel createViewModel() {
        return new NewHouseViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // These assignments and the adapter calls below need adapter to exist, so initView
            // must have run by the time super.onCreateView returns.
            houses = bundle.getParcelableArrayList("list_new_house");
            issueAds = bundle.getParcelableArrayList("list_issue_ad");
            modelAds = bundle.getParcelableArrayList("list_model_ad");

            adapter.setIssueAdList(issueAds);
            adapter.setModelAdList(modelAds);
            adapter.setHouseList(houses);
        }

        return v;
    }

    private void loadData() {
        // Requests by site id and page only; no user id is sent.
        viewModel.loadNewHouses(AppConfigManager.getInstance().getSiteId(), pageNum);
    }
}
