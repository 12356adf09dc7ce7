/*
 * Lists the signed-in user's collected new-house projects and lets the user open, delete or clear
 * them. onActivityCreated starts floorList as an empty list, wires the list's click listeners,
 * then asks the server for the collection; a successful reply builds the adapter over floorList.
 * Tapping a row opens its detail screen, a long press confirms and deletes one entry, and
 * clearAllFloor, which is public for a caller outside this class, confirms and deletes every
 * entry. Each request shows a loading dialog that both its success and failure callbacks dismiss,
 * and failures only toast the status.
 */
package com.ixvebex.app.fragment.collect;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.adapter.FloorListAdapter;
import com.ixvebex.app.bean.newhouse.Floor;
import util.CollectionUtils;
import util.JsonUtils;
import util.ServiceLocator;
import com.ixvebex.library.util.HttpParams;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import listener.ConfirmListener;
import com.ixvebex.library.net.HttpClient;
import com.ixvebex.library.net.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Every position handed to the click and long-click handlers is used as an index into floorList,
 * so the rows and the list must stay in step through the adapter.
 */
public class CFloorListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private View rootView;
    private ListView lvCollected;
    private FloorListAdapter adapter;
    /**
     * Created empty in onActivityCreated, replaced by the server list only when that list has
     * items, emptied in place by a bulk delete and shortened by a single delete.
     */
    private List<Floor> floorList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is inflated and the fragment returns no view.
        if (container == null) return null;
        this.rootView = inflater.inflate(R.layout.fragment_collect, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the sync so the adapter still gets a non-null list when the server returns
        // nothing.
        floorList = new ArrayList<>();
        initLayoutViews();
        // Must run after initLayoutViews, because the success callback calls setAdapter on
        // lvCollected.
        onSyncFloorList();
    }

    @Override
    protected void initLayoutViews() {
        lvCollected = (ListView) rootView.findViewById(R.id.lv_collected);
        lvCollected.setOnItemClickListener(this);
        lvCollected.setOnItemLongClickListener(this);
    }

    private void onSyncFloorList() {
        DialogManager.getInstance().showLoading(getActivity());
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/newHouseCollect.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id")),
                new HttpCallback<List<Floor>>(getActivity()){
                    @Override
                    public void onSuccess(Context context, List<Floor> floorList) {
                        DialogManager.getInstance().dismissProgress();
                        // On an empty or missing reply the user gets a toast and floorList stays
                        // the empty list created earlier, so the adapter below still shows an
                        // empty list.
                        if (CollectionUtils.isEmpty(floorList)) {
                            DialogManager.getInstance().showToast(context, "您还没有收藏过新房楼盘");
                        } else {
                            CFloorListFragment.this.floorList = floorList;
                        }

                        // Rebuilt on every successful sync. The null check in clearAllFloor relies
                        // on this field, so bulk clear does nothing until a sync has succeeded.
                        adapter = new FloorListAdapter(
                                context, CFloorListFragment.this.floorList);
                        lvCollected.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Context context, String status) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, status);
                    }
                });
    }

    /**
     * Passes the site, the floor value and the issue id of the tapped entry to
     * FloorDetailActivity; the same site lookup used by the requests is repeated here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
        bundle.putString("floor", floorList.get(position).getFloor());
        bundle.putInt("issueId", floorList.get(position).getIssueId());
        startActivity((AppCompatActivity) getActivity(), FloorDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Nothing is sent until the user accepts the dialog. The position is final so the inner
        // callbacks can use it when the reply arrives.
        DialogManager.getInstance().showConfirm(getActivity(), "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(getActivity());
                // Sends the entry's issue id as ids with type 5, the same type that clearAllFloor
                // sends.
                HttpClient.request(HttpParams.create().url("fcV5/public/delCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                        .param("ids", floorList.get(position).getIssueId())
                        .param("type", 5),
                        new HttpCallback(getActivity()){
                            @Override
                            public void onSuccess(Context context, Object result) {
                                // The raw result is cast to a String, so the reply must reach this
                                // callback as JSON text whose msg field is shown to the user.
                                onFloorDeleted(context, (String) result);
                            }
                            public void onFloorDeleted(Context context, String result) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(result, "msg"));
                                // The row is removed locally only after the server reports
                                // success; a failure leaves the list unchanged.
                                floorList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                            @Override
                            public void onFailure(Context context, String status) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, status);
                            }
                        });
            }
        });
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    public void clearAllFloor() {
        // For example, before the first sync returns, adapter is null and the call does nothing;
        // after a sync with no items the list is empty and it also does nothing.
        if (!CollectionUtils.isEmpty(floorList) && adapter != null) {
            DialogManager.getInstance().showConfirm(getActivity(), "确定清空吗？", new ConfirmListener() {
                @Override
                public void onPositive() {
                    DialogManager.getInstance().showLoading(getActivity());
                    // Unlike the other two requests in this class, this one sends only userId and
                    // type, with no site parameter.
                    HttpClient.request(HttpParams.create().url("fcV5/public/delAllCollect.do")
                            .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                            .param("type", 5),
                            new HttpCallback(getActivity()){
                                @Override
                                public void onSuccess(Context context, Object result) {
                                    onAllFloorsCleared(context, (String) result);
                                }
                                public void onAllFloorsCleared(Context context, String result) {
                                    DialogManager.getInstance().dismissProgress();
                                    DialogManager.getInstance().showToast(context, JsonUtils.getString(result, "msg"));
                                    // Clears the same list object the adapter was built with, so
                                    // notifyDataSetChanged can redraw it as empty.
                                    floorList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                @Override
                                public void onFailure(Context context, String status) {
                                    DialogManager.getInstance().dismissProgress();
                                    DialogManager.getInstance().showToast(context, status);
                                }
                            });
                }
            });
        }
    }
}
