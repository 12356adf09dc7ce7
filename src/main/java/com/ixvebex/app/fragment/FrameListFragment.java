package com.ixvebex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorModelDetailActivity;
import com.ixvebex.app.adapter.FrameListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.newhouse.Frame;
import com.ixvebex.app.bean.newhouse.FrameList;
import config.SiteConfig;
import com.ixvebex.app.widget.menu.FrameMenu;
import com.ixvebex.library.util.HttpParams;
import util.CollectionUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型列表Fragment
 */
public class FrameListFragment extends BaseFragment implements AdapterView.OnItemClickListener, FrameMenu.OnFrameMenuCallback {

    private View rootView;
    private PullToRefreshListView ptrlvFrame;
    private ListView lvFrame;
    private FrameListAdapter frameListAdapter;
    private List<Frame> frameList;
    private int currentPage = 1;
    private int requestGeneration = 0;

    private String area = "";
    private String room = "";
    private String houseUse = "";
    private String price = "";
    private String totalPrice = "";
    private String houseArea = "";
    private String keyword = "";
    private String order = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means the fragment has no view slot, so no view is built and the later
        // setup steps assume it never runs.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_frame_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        frameList = new ArrayList<>();
        initLayoutViews();
        // Views must exist before the first load, since the refresh touches the pull-to-refresh
        // widget and the list.
        onRefreshFrameList();
    }

    @Override
    protected void initLayoutViews() {
        ((FrameMenu) rootView.findViewById(R.id.fm_frame)).setOnFrameMenuCallback(this);

        ptrlvFrame = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_frame);
        // Only pulling from the bottom is enabled, so each pull loads the next page rather than
        // reloading.
        ptrlvFrame.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ptrlvFrame.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull fetches currentPage, which the previous successful response already
                // advanced past the page on screen.
                onSyncFrameList();
            }
        });

        lvFrame = ptrlvFrame.getRefreshableView();
        lvFrame.setDividerHeight(1);
        lvFrame.setOnItemClickListener(this);
    }

    /**
     * Starts over from page 1 with the current filters; every filter callback ends here.
     */
    private void onRefreshFrameList() {
        // Paging is re-enabled because reaching the last page of an earlier query disabled it.
        ptrlvFrame.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        frameList.clear();

        if (frameListAdapter != null) {
            // The adapter shares frameList, so it is told about the clear before the new page
            // arrives.
            frameListAdapter.notifyDataSetChanged();
        }

        currentPage = 1;
        requestGeneration++;
        onSyncFrameList();
    }

    private void onSyncFrameList() {
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        // Unset filters go out as empty strings, never null, since every field starts as "".
        HttpParams params = HttpParams.create()
                .url("fcV5/newHouse/modelList.do")
                .param("site", appSettings.getString(getContext(), "site"))
                .param("page", currentPage)
                .param("area", area)
                .param("room", room)
                .param("price", price)
                .param("totalPrice", totalPrice)
                .param("houseUse", houseUse)
                .param("houseArea", houseArea)
                .param("order", order)
                .param("keyword", keyword);

        final int generation = requestGeneration;
        HttpClient.request(params, new HttpCallback<FrameList>(getActivity()) {
            @Override
            public void onSuccess(Context context, FrameList frameListTemp) {
                if (generation != requestGeneration) {
                    return;
                }
                DialogManager.getInstance().dismissProgress();
                ptrlvFrame.onRefreshComplete();

                // An empty page leaves the list as it is; the "no floor plans" toast shows only
                // when page 1 is empty.
                if (!CollectionUtils.isEmpty(frameListTemp.getModelList())) {
                    frameList.addAll(frameListTemp.getModelList());

                    if (frameListAdapter == null) {
                        // The adapter is created on the first non-empty page and keeps frameList
                        // itself, so later pages only need a notify.
                        frameListAdapter = new FrameListAdapter(context, frameList);
                        lvFrame.setAdapter(frameListAdapter);
                    } else {
                        frameListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (currentPage == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无户型~");
                    }
                }

                Page page = frameListTemp.getPage();

                // Paging stops after the last page, e.g. pageCount 3 and currentPage 3, or when
                // there are no results at all (pageCount 0).
                if ((page.getPageCount() == currentPage) || (page.getPageCount() == 0)) {
                    ptrlvFrame.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                // Advanced only on success, so a failed request is retried for the same page on
                // the next pull.
                currentPage ++;
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                ptrlvFrame.onRefreshComplete();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    @Override
    public void room(String room) {
        this.room = room;
        onRefreshFrameList();
    }

    @Override
    public void area(String area) {
        this.area = area;
        onRefreshFrameList();
    }

    @Override
    public void houseUse(String houseUse) {
        this.houseUse = houseUse;
        onRefreshFrameList();
    }

    @Override
    public void price(String price) {
        this.price = price;
        onRefreshFrameList();
    }

    @Override
    public void totalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
        onRefreshFrameList();
    }

    @Override
    public void houseArea(String houseArea) {
        this.houseArea = houseArea;
        onRefreshFrameList();
    }

    @Override
    public void order(String order) {
        this.order = order;
        onRefreshFrameList();
    }

    /**
     * Not an override of the menu callback; the host calls it directly to set the search word.
     */
    public void keyword(String keyword) {
        this.keyword = keyword;
        onRefreshFrameList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
        // Position is shifted by one because the pull-to-refresh list puts a header row at
        // position 0.
        bundle.putString("title", frameList.get(position  - 1).getFloor());
        bundle.putInt("houseModelId", frameList.get(position  - 1).getHouseModelId());

        startActivity((AppCompatActivity) getActivity(), FloorModelDetailActivity.class, bundle);
    }
}
