package com.ixvebex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorModelDetailActivity;
import com.ixvebex.app.adapter.ModelNewAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.ixvebex.app.bean.newhouse.NewFloorModel;
import config.SiteConfig;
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
 * 户型Fragment
 */
public class ModelFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private PullToRefreshListView ptrlvModel;
    private ListView lvModel;
    private ModelNewAdapter modelNewAdapter;
    private List<FloorModel> floorModelList;
    private int currentPage = 1;
    private String room;
    private int issueId;
    /**
     * lazyLoad needs all three: the view is built (isPrepared), the page is visible, and nothing
     * has loaded yet (isFirstLoad).
     */
    private boolean isPrepared;	//标志位，标志已经初始化完成
    private boolean isFirstLoad = true;// 是否第一次加载，
    private boolean isFragmentVisible;

    /**
     * Arguments are also kept in a Bundle, so a fragment that the system recreates keeps room and
     * issueId.
     */
    public static ModelFragment getInstance(String room, int issueId) {
        ModelFragment fragment = new ModelFragment();
        fragment.room = room;
        fragment.issueId = issueId;
        Bundle args = new Bundle();
        args.putString("room", room);
        args.putInt("issueId", issueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        Bundle args = getArguments();
        if (args != null) {
            room = args.getString("room");
            issueId = args.getInt("issueId");
        }
        rootView = inflater.inflate(R.layout.fragment_news_index, container, false);
        // The list and adapter are set up before lazyLoad, because a load can start right here if
        // the page is already visible.
        initLayoutViews();

        // Reset on every new view so a rebuilt view loads its data again.
        isFirstLoad = true;
        isPrepared = true;
        lazyLoad();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initLayoutViews() {
        ptrlvModel = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // Only pulling from the bottom is enabled; each pull loads the next page.
        ptrlvModel.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The list is created once per view and the adapter holds it, so addAll followed by notify
        // is enough for each page.
        floorModelList = new ArrayList<>();

        ptrlvModel.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncModelList();
            }
        });

        lvModel = ptrlvModel.getRefreshableView();
        lvModel.setOnItemClickListener(this);

        modelNewAdapter = new ModelNewAdapter(getActivity(), floorModelList);
        lvModel.setAdapter(modelNewAdapter);
    }

    private void onSyncModelList() {
        DialogManager.getInstance().showProgressCircle(getActivity(), "正在获取户型");
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        HttpParams params = HttpParams.create()
                .url("fcV5/newHouse/modelList.do")
                .param("site", appSettings.getString(getContext(), "site"))
                .param("issueId", issueId)
                .param("room", room)
                .param("page", currentPage);

        HttpClient.request(params, new HttpCallback<NewFloorModel>(getActivity()) {
            @Override
            public void onSuccess(Context context, NewFloorModel floorModel) {
                DialogManager.getInstance().dismissProgress();
                ptrlvModel.onRefreshComplete();

                if (!CollectionUtils.isEmpty(floorModel.getModelList())) {
                    floorModelList.addAll(floorModel.getModelList());
                    modelNewAdapter.notifyDataSetChanged();
                } else {
                    // An empty page leaves the list alone; the toast shows only when the first
                    // page is empty.
                    if (currentPage == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无户型~");
                    }
                }

                Page page = floorModel.getPage();

                // Paging stops after the last page, or right away when pageCount is 0.
                if ((page.getPageCount() == currentPage) || (page.getPageCount() == 0)) {
                    ptrlvModel.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                // Advanced only on success, so a failed request retries the same page.
                currentPage ++;
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                ptrlvModel.onRefreshComplete();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called for pager pages, often before onCreateView; lazyLoad's isPrepared check keeps an
        // early call from loading.
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Subtract one for the header row at position 0.
        bundle.putInt("houseModelId", floorModelList.get(position  - 1).getHouseModelId());

        Intent intent = new Intent(getActivity(), FloorModelDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 可见
     */
    protected void onVisible(){
        isFragmentVisible = true;
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible(){
        isFragmentVisible = false;
    }

    protected void lazyLoad(){
        if(!isPrepared || !isFragmentVisible || !isFirstLoad){
            return;
        }
        isFirstLoad = false;
        // Always starts from page 1, because a load runs only once per built view.
        currentPage = 1;
        onSyncModelList();
    }

}
