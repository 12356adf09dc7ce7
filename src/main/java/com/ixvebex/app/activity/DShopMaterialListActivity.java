/*
 * Shows a shop's building materials in a two-column grid and pages through them from the server as
 * the user pulls to load more. onCreate reads the intent extras, builds the views, then requests
 * page 1, and each onLoadMore requests the next page through the same loadMaterials. Every page is
 * appended to one materials list, which the adapter displays and item clicks index into. The page
 * field advances only after a successful response.
 */
package com.ixvebex.app.activity;

import app.condition.ViewVisibility;
import app.device.ToolbarUtils;
import app.adapter2.MaterialAdapter;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import app.listener.OnViewItemClickListener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.decorate.material.Material;
import com.ixvebex.app.bean.decorate.material.MaterialList;
import com.ixvebex.app.widget.GridSpacingItemDecoration;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import config.SiteConfig;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class DShopMaterialListActivity extends FccsBaseActivity implements OnLoadMoreListener {

    private RelativeLayout loadingView;
    private SwipeToLoadLayout swipeLayout;
    private MaterialAdapter adapter;
    private RecyclerView recyclerView;

    private List<Material> materials;
    private Bundle arguments;
    /**
     * Next page to request, starting at 1. It goes up after each successful response, whether or
     * not that page was empty, and stays the same on failure so that a retry asks for the same
     * page.
     */
    private int page = 1;

    private void loadMaterials() {
        SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
        NetClient.request(RequestBuilder.create().url("fcV5/home/materialList.do")
                        .param("site", siteConfig.getString(this, "site"))
                        .param("page", page)
                        .param("shopId", arguments.getInt("shop_id"))
                , new ResponseCallback<MaterialList>(this) {
                    @Override
                    public void onSuccess(Context context, MaterialList data) {
                        ViewVisibility.hide(loadingView);
                        swipeLayout.setLoadingMore(false);
                        // An empty page adds nothing. The adapter is only created once some data
                        // arrives, so an empty first page leaves the grid without an adapter and
                        // only shows the empty toast.
                        if (!CollectionUtils.isEmpty(data.getMaterialList())) {
                            materials.addAll(data.getMaterialList());
                            // The first non-empty page creates the adapter over the shared list
                            // and wires item clicks. Later pages only report the rows they added.
                            if (adapter == null) {
                                adapter = new MaterialAdapter(context, materials, true);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new OnViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("shop", arguments.getString("shop_name_short"));
                                        // position indexes the same list the adapter shows, so it
                                        // maps directly to the tapped material.
                                        bundle.putInt("material_id", materials.get(position).getMaterialId());
                                        startActivity(DShopMaterialListActivity.this, DMaterialDetailActivity.class, bundle);
                                    }
                                });
                            } else {
                                // New rows always sit at the end. For example, with 10 rows shown
                                // and 10 received, the size becomes 20 and the inserted range
                                // starts at 10 with a count of 10.
                                int insertPosition = materials.size() - data.getMaterialList().size();
                                adapter.notifyItemRangeInserted(insertPosition, data.getMaterialList().size());
                            }
                        } else if (page == 1) {
                            DialogManager.getInstance().showToast(context, "~暂无建材~");
                        }
                        Page info = data.getPage();
                        // Load-more is turned off once the page just loaded is the last one, or
                        // when the server reports zero pages.
                        if (info.getPageCount() == page || info.getPageCount() == 0) {
                            swipeLayout.setLoadMoreEnabled(false);
                        }
                        page++;
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        ViewVisibility.hide(loadingView);
                        // The loading state is cleared but page is not advanced, so the next pull
                        // retries the same page.
                        swipeLayout.setLoadingMore(false);
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    /**
     * Must run after arguments is set, because the toolbar title comes from the shop_name_short
     * extra.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, arguments.getString("shop_name_short"), R.drawable.ic_back);
        loadingView = ViewVisibility.findWaitLayout(this);
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        recyclerView = findViewById(R.id.swipe_target);
        // Only the bottom load-more gesture is used; pull-to-refresh stays off.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreCompleteDelayDuration(0);
        final int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is given the same column count, 2, as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 32, true));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_shop_material_list);
        // Extras are read before initViews and loadMaterials, which both use them.
        arguments = getIntent().getExtras();
        // materials must exist before loadMaterials, whose success callback appends to it.
        materials = new ArrayList<>();
        initViews();
        loadMaterials();
    }

    @Override
    public void onLoadMore() {
        loadMaterials();
    }
}
