/*
 * Loads one building material by the MATERIAL_ID extra and fills a gallery, the name, the cut and
 * the struck-through original price, and a rich-text description. The options menu offers collect
 * and share. The network reply and menu creation can come in either order, so both
 * onCreateOptionsMenu and showDetail set the collect icon from detail. Actions that read detail do
 * nothing until it has loaded, and back closes the full-screen image viewer before leaving.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidrichtext.RichText;
import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.material.MaterialDetail;
import com.ixvebex.app.widget.ImageWatcherLoader;
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ielse.imagewatcher.ImageWatcher;

import app.condition.CollectHelper;
import app.condition.ViewVisibility;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.adapter.GalleryPagerAdapter;
import app.location.CityHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.ShareHelper;
import app.location.StringUtils;

import decorate.ShopAppointment;

import app.dialog2.DialogManager;

import config.SiteConfig;
import prefs.UserPrefs;

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

/**
 * 建材详情
 */
public class DMaterialDetailActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Intent extra keys: MATERIAL_ID holds an int id, SHOP a string used as the toolbar title.
     */
    public static final String MATERIAL_ID = "material_id";
    public static final String SHOP = "shop";
    private AutoScrollViewPager scrollView;
    private TextView nameView;
    private TextView priceView;
    private TextView originalPriceView;
    private RichText descriptionView;
    private RelativeLayout waitLayout;
    private Bundle args;
    private String site;
    /**
     * Null until the first successful load; the menu actions and the call and visit buttons check
     * it first.
     */
    private MaterialDetail detail;
    private ImageWatcher imageWatcher;
    /**
     * Set only in onCreateOptionsMenu; showDetail checks it for null.
     */
    private MenuItem collectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_material_detail);
        args = getIntent().getExtras();
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        initViews();
        loadDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second_detail, menu);
        collectItem = menu.findItem(R.id.action_collect);
        // Covers the case where the detail arrived before the menu was built.
        if (detail != null && detail.getIsCollect() == 1) {
            collectItem.setIcon(R.drawable.ic_collected);
        }
        MenuItem shareItem = menu.findItem(R.id.action_share);
        collectItem.setOnMenuItemClickListener(this);
        shareItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // Ignores menu taps until the detail has loaded.
        if (detail == null) return true;
        switch (menuItem.getItemId()) {
            case R.id.action_collect:
                // A user_id of 0 means no one is logged in, so login is started instead of
                // collecting.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    if (detail.getIsCollect() == 1) {
                        // The flag, icon and title change only in onComplete, after CollectHelper
                        // reports completion, so the next tap picks remove or add from the updated
                        // flag.
                        CollectHelper.removeCollect(this, 72, String.valueOf(args.getInt(MATERIAL_ID)), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                detail.setIsCollect(0);
                                menuItem.setIcon(R.drawable.ic_collect);
                                menuItem.setTitle(R.string.menu_collect);
                            }
                        });
                    } else {
                        CollectHelper.addCollect(this, 72, String.valueOf(args.getInt(MATERIAL_ID)), detail.getName(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                detail.setIsCollect(1);
                                menuItem.setIcon(R.drawable.ic_collected);
                                menuItem.setTitle(R.string.menu_cancel_collect);
                            }
                        });
                    }
                }
                break;
            case R.id.action_share:
                if (detail.getShare() != null) {
                    Share share = detail.getShare();
                    // The share link is rebuilt from the city's short domain and the material id
                    // only when a short domain is found; otherwise the link in the reply is kept.
                    String shortDomain = CityHelper.getShortDomain(this);
                    if (shortDomain != null) {
                        share.setUrl("https://m.housing.example/" + shortDomain +
                                "/homeshop/t/mtinfo/" + args.getInt(MATERIAL_ID) + ".html");
                    }
                    ShareHelper.share(this, share, null);
                }
                break;
        }
        return true;
    }

    private void loadDetail() {
        RequestBuilder params = RequestBuilder.create().url("fcV5/home/materialDetail.do")
                .param("site", site)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("materialId", args.getInt(MATERIAL_ID));
        NetClient.request(params, new ResponseCallback<MaterialDetail>(this) {
            @Override
            public void onSuccess(Context context, MaterialDetail data) {
                ViewVisibility.hide(waitLayout);
                detail = data;
                showDetail();
                // The browse is recorded only after a successful load.
                ImageUtils.recordDetailBrowse(context, 4, args.getInt(MATERIAL_ID));
            }

            @Override
            public void onFailure(Context context, String message) {
                ViewVisibility.hide(waitLayout);
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    private void showDetail() {
        // Tapping a gallery page opens the image viewer at that image, with every picture of the
        // detail available to swipe through.
        final GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, detail.getPicList());
        adapter.setOnItemClickListener(new GalleryPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                imageWatcher.show(adapter.getImageView(position), adapter.getImageViews(), StringUtils.toUriList(detail.getPicList()));
            }
        });
        scrollView.setAdapter(adapter);
        nameView.setText(detail.getName());
        priceView.setText(detail.getCutPrice());
        originalPriceView.setText(detail.getPrice());
        descriptionView.setRichText(detail.getDescription());
        // If the response arrives before the menu is created, collectItem is still null here and
        // onCreateOptionsMenu sets the icon instead.
        if (collectItem == null) return;
        if (detail.getIsCollect() == 1) {
            collectItem.setIcon(R.drawable.ic_collected);
        } else {
            collectItem.setIcon(R.drawable.ic_collect);
        }
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, args.getString(SHOP), R.drawable.ic_back);
        waitLayout = ViewVisibility.findWaitLayout(this);
        scrollView = (AutoScrollViewPager) findViewById(R.id.asv_material);
        // Height is 9/16 of the screen width with integer division: a 1080-pixel width gives 9720
        // / 16 = 607.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.getScreenWidth(this) * 9 / 16));
        nameView = (TextView) findViewById(R.id.txt_name);
        priceView = (TextView) findViewById(R.id.txt_price);
        originalPriceView = (TextView) findViewById(R.id.txt_price_original);
        descriptionView = (RichText) findViewById(R.id.txt_description);
        imageWatcher = (ImageWatcher) findViewById(R.id.iw_material);
        imageWatcher.setErrorImageRes(R.drawable.bg_gallery_default);
        imageWatcher.setLoader(new ImageWatcherLoader());
        // The original price is drawn grey and struck through so it reads as the price before the
        // cut.
        originalPriceView.getPaint().setColor(ResourceUtils.getColor2(this, R.color.black_26));
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.txt_call:
                // The event is logged even when the detail is not loaded yet, because it comes
                // before the check.
                StatService.onEvent(this, "A13", "建材：打电话");
                // Both buttons read detail, so they do nothing until the load has finished.
                if (detail == null) break;
                DeviceUtils.callPhone(this, detail.getTel());
                break;
            case R.id.txt_experience:
                StatService.onEvent(this, "A14", "建材：预约到店体验");
                if (detail == null) break;
                ShopAppointment.open(this, detail.getShopId());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the image viewer handles the back press the activity stays open; only otherwise
        // does the normal back run.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
