/*
 * Shows a paged list of floor models for one room value and issueId, fetched from the modelList
 * endpoint, and opens a detail screen when a row is tapped. The first page loads lazily.
 * onCreateView and setUserVisibleHint each set a flag and call loadIfReady, which starts
 * loadModels only once the view exists, the page is visible and no first load has happened yet.
 * Later pages come from pulling at the list's end. Each success appends rows to floorModels and
 * advances page until the server's page count is reached.
 */
package agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.activity.FloorModelDetailActivity;
import app.adapter.FloorModelAdapter2;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.ixvebex.app.bean.newhouse.NewFloorModel;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.dialog2.DialogManager;

public class FloorModelListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private PullToRefreshListView pullRefreshView;
    private FloorModelAdapter2 adapter;
    private List<FloorModel> floorModels;
    private ListView listView;
    private String room;
    private int issueId;
    /**
     * Next page to request. It starts at 1 and goes up only after a successful response, so after
     * a failure the next pull asks for the same page again.
     */
    private int page;
    /**
     * When true, loadModels shows a progress dialog, which both response callbacks dismiss.
     */
    private boolean showLoading;
    /**
     * firstLoad guards the lazy first load. viewCreated and isUserVisible are the other two
     * conditions loadIfReady waits on, and they may be set in either order.
     */
    private boolean firstLoad;
    private boolean viewCreated;
    private boolean isUserVisible;

    public FloorModelListFragment() {
        page = 1;
        firstLoad = true;
    }

    /**
     * The arguments are also kept in a Bundle, so a fragment recreated by the system keeps its room
     * and issueId.
     */
    public static FloorModelListFragment newInstance(String room, int issueId, boolean showLoading) {
        FloorModelListFragment fragment = new FloorModelListFragment();
        Bundle args = new Bundle();
        args.putString("room", room);
        args.putInt("issueId", issueId);
        args.putBoolean("showLoading", showLoading);
        fragment.setArguments(args);
        fragment.room = room;
        fragment.issueId = issueId;
        fragment.showLoading = showLoading;
        return fragment;
    }

    /**
     * Requests one page using the current page number. Success and failure both dismiss the dialog
     * and end the pull spinner, so the list can be pulled again.
     */
    private void loadModels() {
        if (showLoading) {
            DialogManager.getInstance().showProgressCircle(getActivity(), "正在获取户型");
        }
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/newHouse/modelList.do")
                .param("site", siteConfig.getString(getContext(), "site"))
                .param("issueId", issueId)
                .param("room", room)
                .param("page", page);
        NetClient.request(requestBuilder, new ResponseCallback<NewFloorModel>(getActivity()) {
            @Override
            public void onSuccess(Context context, NewFloorModel response) {
                DialogManager.getInstance().dismissProgress();
                pullRefreshView.onRefreshComplete();
                // Rows are appended, not replaced, so floorModels holds every page loaded so far.
                // An empty first page shows a toast instead, and an empty later page changes
                // nothing.
                if (!CollectionUtils.isEmpty(response.getModelList())) {
                    floorModels.addAll(response.getModelList());
                    adapter.notifyDataSetChanged();
                } else if (page == 1) {
                    DialogManager.getInstance().showToast(context, "~暂无户型~");
                }
                Page p = response.getPage();
                // Pulling is turned off on the last page (for example pageCount 3 and page 3) or
                // when the server reports 0 pages. page still advances afterwards, here to 4.
                if (p.getPageCount() == page || p.getPageCount() == 0) {
                    pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                page++;
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                pullRefreshView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Must run before any load, because loadModels and onItemClick use pullRefreshView,
     * floorModels and adapter, which are set here. The adapter is built on floorModels, and
     * loadModels appends to that list before calling notifyDataSetChanged.
     */
    protected void initViews() {
        pullRefreshView = rootView.findViewById(R.id.pullToRefreshListView);
        // PULL_FROM_END means only a pull at the bottom triggers onRefresh, and each one loads the
        // next page.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        floorModels = new ArrayList<>();
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadModels();
            }
        });
        listView = pullRefreshView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new FloorModelAdapter2(getActivity(), floorModels);
        listView.setAdapter(adapter);
    }

    // Loads the first page only once the view exists and the page is shown
    protected void loadIfReady() {
        if (viewCreated && isUserVisible && firstLoad) {
            firstLoad = false;
            page = 1;
            loadModels();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        Bundle args = getArguments();
        if (args != null) {
            room = args.getString("room");
            issueId = args.getInt("issueId");
            showLoading = args.getBoolean("showLoading");
        }
        rootView = inflater.inflate(R.layout.fragment_news_index, container, false);
        initViews();
        // Reset so that a view recreated later loads its first page again. loadIfReady puts page
        // back to 1, and initViews has just made floorModels a new empty list.
        firstLoad = true;
        viewCreated = true;
        loadIfReady();
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Bundle bundle = new Bundle();
        // List positions are taken as one ahead of floorModels, so tapping position 1 opens the
        // houseModelId of floorModels[0].
        bundle.putInt("houseModelId", floorModels.get(i - 1).getHouseModelId());
        Intent intent = new Intent(getActivity(), FloorModelDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    protected void onUserVisible() {
        isUserVisible = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView. In that case viewCreated is still false, and the
        // first load waits for the loadIfReady call in onCreateView.
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserHidden();
        }
    }

    protected void onUserHidden() {
        isUserVisible = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
