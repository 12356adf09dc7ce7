/*
 * Lists the signed-in user's collected new-house listings and lets the user open, delete or clear
 * them. onActivityCreated prepares an empty houseList, hooks the list's listeners and fetches the
 * collection; a successful reply builds a HouseListAdapter over houseList. A tap opens the
 * listing's detail screen with its title, id and layer number. A confirmed long press deletes one
 * entry, and the public clearAllHouse deletes them all; both send type 8 and update the list only
 * on success.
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
import com.ixvebex.app.activity.HouseDetailActivity;
import com.ixvebex.app.adapter.HouseListAdapter;
import com.ixvebex.app.bean.newhouse.House;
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
 * Row positions from the list view index straight into houseList, so every change to the list is
 * followed by notifyDataSetChanged on the adapter.
 */
public class CHouseListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private View rootView;
    private ListView lvCollected;
    private HouseListAdapter adapter;
    /**
     * Starts empty, is replaced only by a non-empty server reply, loses one element per confirmed
     * delete and is cleared in place by a bulk delete.
     */
    private List<House> houseList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated when the fragment has no parent container.
        if (container == null) return null;
        this.rootView = inflater.inflate(R.layout.fragment_collect, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the adapter's list non-null even when the collection request returns no items.
        houseList = new ArrayList<>();
        initLayoutViews();
        // Runs last because its success callback needs lvCollected from initLayoutViews.
        onSyncHouseList();
    }

    @Override
    protected void initLayoutViews() {
        lvCollected = (ListView) rootView.findViewById(R.id.lv_collected);
        lvCollected.setOnItemClickListener(this);
        lvCollected.setOnItemLongClickListener(this);
    }

    private void onSyncHouseList() {
        DialogManager.getInstance().showLoading(getActivity());
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/saleCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id")),
                new HttpCallback<List<House>>(getActivity()){
                    @Override
                    public void onSuccess(Context context, List<House> houseList) {
                        DialogManager.getInstance().dismissProgress();
                        // An empty reply only shows a toast and keeps the empty houseList, so the
                        // list view still gets an adapter, just with no rows.
                        if (CollectionUtils.isEmpty(houseList)) {
                            DialogManager.getInstance().showToast(context, "您还没收藏过新房房源");
                        } else {
                            CHouseListFragment.this.houseList = houseList;
                        }

                        // A new adapter is made on each successful sync; clearAllHouse checks this
                        // field, so it stays inert until a sync has succeeded.
                        adapter = new HouseListAdapter(
                                context, CHouseListFragment.this.houseList);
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
     * The detail screen gets the title, houseId and layerNumber of the tapped entry; no site value
     * is passed here, unlike the floor list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", houseList.get(position).getTitle());
        bundle.putInt("houseId", houseList.get(position).getHouseId());
        bundle.putInt("layerNumber", houseList.get(position).getLayerNumber());
        startActivity((AppCompatActivity) getActivity(), HouseDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The delete request is sent only after the user confirms; the final position is read
        // again when the reply arrives.
        DialogManager.getInstance().showConfirm(getActivity(), "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(getActivity());
                // Sends the entry's houseId as ids with type 8, matching the type that
                // clearAllHouse sends.
                HttpClient.request(HttpParams.create().url("fcV5/public/delCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                        .param("ids", houseList.get(position).getHouseId())
                        .param("type", 8),
                        new HttpCallback(getActivity()){
                            @Override
                            public void onSuccess(Context context, Object result) {
                                // Treats the result as a JSON string and shows its msg field as a
                                // toast.
                                onHouseDeleted(context, (String) result);
                            }
                            public void onHouseDeleted(Context context, String result) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(result, "msg"));
                                // The local row goes away only on success; on failure the toast
                                // shows the status and houseList is unchanged.
                                houseList.remove(position);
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
        // Consuming the long press stops onItemClick from running for the same gesture.
        return true;
    }

    public void clearAllHouse() {
        // For example, with an adapter built but houseList empty after a sync with no items, no
        // dialog is shown.
        if (!CollectionUtils.isEmpty(houseList) && adapter != null) {
            DialogManager.getInstance().showConfirm(getActivity(), "确定清空吗？", new ConfirmListener() {
                @Override
                public void onPositive() {
                    DialogManager.getInstance().showLoading(getActivity());
                    // Only userId and type are sent here, so the bulk clear does not depend on the
                    // configured site.
                    HttpClient.request(HttpParams.create().url("fcV5/public/delAllCollect.do")
                            .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                            .param("type", 8),
                            new HttpCallback(getActivity()){
                                @Override
                                public void onSuccess(Context context, Object result) {
                                    onAllHousesCleared(context, (String) result);
                                }
                                public void onAllHousesCleared(Context context, String result) {
                                    DialogManager.getInstance().dismissProgress();
                                    DialogManager.getInstance().showToast(context, JsonUtils.getString(result, "msg"));
                                    // Empties the list in place rather than replacing it, so the
                                    // existing adapter redraws an empty list.
                                    houseList.clear();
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
