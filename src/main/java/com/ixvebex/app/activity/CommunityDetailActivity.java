/*
 * Shows one residential community's details, fetched by the "floorId" intent extra, and routes
 * taps to related listing, comment, model, map and decoration screens. onCreate builds the views
 * in initViews and then starts the request in loadDetail. On success the response is stored in
 * detail and bindDetail fills the header, facts, charts, lists and comments. Binding also depends
 * on shareItem, which exists only once onCreateOptionsMenu has run. A scroll callback fades the
 * toolbar and status bar between a transparent and a white style. userId, re-read in onResume,
 * decides whether login-only actions open the login flow or go ahead.
 */
package com.ixvebex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.ui.communitymodeldetail.CommunityModelDetailActivity;
import com.ixvebex.app.adapter.CommentAdapter;
import com.ixvebex.app.bean.CommentList;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.community.CommunityDetail;
import com.ixvebex.app.bean.community.CommunityModel;
import com.ixvebex.app.bean.media.EstateDelete;
import com.ixvebex.app.bean.sensors.ShareClickBean;
import com.ixvebex.app.bean.sensors.ShareMethodBean;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.app.widget.ImageWatcherLoader;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;

import app.adapter.CommunityListAdapter;
import app.adapter.CommunityModelAdapter;
import app.ui.anli.AnliAdapter;
import app.chart.LineChartHelper;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.condition.GalleryLauncher;
import app.condition.ViewVisibility;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import com.ixvebex.library.image.ImageLoader;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.SensorsTracker;
import app.location.ShareHelper;
import app.location.StringUtils;
import app.location.TopSpacingDecoration;
import com.yanzhenjie.permission.PermissionListener;
import config.SiteConfig;
import prefs.UserPrefs;

import java.util.List;

public class CommunityDetailActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Wait/loading layout found through ViewVisibility; hidden only when the detail request
     * succeeds.
     */
    private RelativeLayout loadingView;

    /**
     * Server response for this community; null until loadDetail succeeds, and read by the click
     * handlers, the share action and the adapters' callbacks.
     */
    private CommunityDetail detail;

    private Toolbar toolbar;
    /**
     * Share action from the options menu; null until onCreateOptionsMenu runs, and both the scroll
     * callback and bindDetail return early while it is null.
     */
    private MenuItem shareItem;
    /**
     * Toolbar opacity from the last scroll event, from 0 (transparent) to 1 (opaque); the divider
     * line shows only at exactly 1.
     */
    private float scrollRatio;

    private ImageView galleryImage;
    private TextView floorNameText;
    private TextView floorFilingText;
    private TextView housePriceText;
    private TextView shopPriceText;
    private TextView officePriceText;
    private TextView villaPriceText;
    private TextView imageCountText;
    private TextView secondCountText;
    private TextView rentCountText;
    private TextView frameCountText;
    private TextView buildYearText;
    private TextView floorUseText;
    private TextView propertyCostsText;
    private TextView companyText;
    private TextView propertyCompanyText;
    private TextView addressText;
    private TextView householdsText;
    private TextView buildingCountText;
    private TextView cubageRateText;
    private TextView virescenceRateText;
    private TextView structureText;
    private TextView carbarnText;

    private RecyclerView modelList;

    private ImageView locationImage;

    private TextView anliTitle;
    private TextView nearbyTitle;
    private TextView companyTitle;
    private TextView houseCountText;
    private SVListView anliListView;
    private SVListView nearbyListView;
    private LineChart secondChart;
    private LineChart rentChart;
    private LinearLayout secondTrendLayout;
    private LinearLayout rentTrendLayout;

    /**
     * Launch extras; "floorId" keys every request and child screen, and "floor" supplies the
     * toolbar title and list titles.
     */
    private Bundle intentExtras;
    private RecyclerView commentList;
    private TextView commentCountText;
    private CommentAdapter commentAdapter;
    /**
     * Logged-in user id, re-read on every resume; 0 is treated as not logged in and sends like,
     * publish and review actions to the login flow.
     */
    int userId;

    /**
     * Full-screen viewer for comment pictures; it also gets the first chance to handle the back
     * key.
     */
    private ImageWatcherHelper imageWatcher;

    private View dividerLine;
    /**
     * True while the status bar is in its transparent, light-font mode; lets the scroll callback
     * re-init ImmersionBar only when the mode actually changes rather than on every scroll event.
     */
    private boolean transparentBar = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        // Starts with a transparent status bar and light icons so the header image shows through;
        // the scroll callback switches this once the toolbar turns opaque.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();

        // Extras must be read before initViews and loadDetail, which both read intentExtras.
        intentExtras = getIntent().getExtras();
        initViews();
        loadDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_frame, menu);
        shareItem = menu.findItem(R.id.action_share);
        // Starts with the light share icon, which suits the transparent toolbar over the image;
        // the scroll callback swaps icons as the toolbar fades in.
        shareItem.setIcon(R.drawable.ic_share_d);
        // Share stays hidden until bindDetail makes it visible, so it cannot be tapped before
        // detail exists.
        shareItem.setVisible(false);
        MenuItem collectItem = menu.findItem(R.id.action_collect);
        // The shared menu layout's collect action is hidden on this screen.
        collectItem.setVisible(false);
        shareItem.setOnMenuItemClickListener(this);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) goes to the image viewer; if it is showing a
        // picture it closes it and consumes the event, so the activity is not finished.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
                && imageWatcher.handleBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            // Share only works after the detail has loaded, since the Share object comes from the
            // response.
            if (detail != null) {
                Share share = detail.getShare();
                // buildShareMethod also records the share click event, so each tap logs one event
                // before the share sheet opens.
                share.setShareMethodBean(buildShareMethod(share.getTitle()));
                ShareHelper.share(this, share, null);
            }
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a login finished in another screen takes effect when the
        // user comes back here.
        userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // One bundle is shared by all branches; each branch fills only the keys its target screen
        // reads.
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.community_detail_comment_rela:
                List<CommentList.CommentListBean> comments = detail.getCommentMap()
                        .getCommentList();
                // Opens the comment list only when the loaded detail has at least one comment;
                // null or empty lists do nothing.
                if (comments == null || comments.size() == 0) {
                    return;
                }
                Intent intent = new Intent(CommunityDetailActivity.this, CommentListActivity.class);
                intent.putExtra("floorId", intentExtras.getInt("floorId"));
                // Type 6 is the same value sent when writing a review below, so both screens work
                // on this community's comments.
                intent.putExtra("type", 6);
                intent.putExtra("title", intentExtras.getString("floor"));
                startActivity(intent);
                break;
            case R.id.txt_rent:
                // Publishing a rental needs a login; publishType 1 selects rent here and 0 selects
                // sale in the next case.
                if (userId == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    StatService.onEvent(this, "A16", "小区：我要出租");
                    bundle.putInt("publishType", 1);
                    startActivity(CommunityDetailActivity.this, PublishTypeSelectActivity.class, bundle);
                }
                break;
            case R.id.txt_sale:
                if (userId == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    StatService.onEvent(this, "A15", "小区：我要卖房");
                    bundle.putInt("publishType", 0);
                    startActivity(CommunityDetailActivity.this, PublishTypeSelectActivity.class, bundle);
                }
                break;
            case R.id.community_detail_write:
                //点评
                if (userId == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    Intent intent1 = new Intent(CommunityDetailActivity.this, CommentBackActivity.class);
                    intent1.putExtra("floorId", intentExtras.getInt("floorId"));
                    intent1.putExtra("type", 6);
                    intent1.putExtra("floor", detail.getFloor());
                    startActivity(intent1);
                }
                break;
            case R.id.llay_frame_count:
                // The model list opens only when the community has at least one model.
                if (detail.getCommunityModelCount() > 0) {
                    bundle.putInt("from", 1);
                    bundle.putInt("floorId", intentExtras.getInt("floorId"));
                    bundle.putString("floor", detail.getFloor());
                    startActivity(CommunityDetailActivity.this, ModelListActivity.class, bundle);
                }
                break;
            case R.id.llay_rent_count:
                // The count text is filled from emptyIfNull, so it may be empty; the emptiness
                // test must come first or parseInt would throw on "". For example, text "3" opens
                // the rental list, while "0" or "" does nothing.
                if (!TextUtils.isEmpty(rentCountText.getText()) && Integer.parseInt(rentCountText.getText().toString()) > 0) {
                    bundle.putInt("floorId", intentExtras.getInt("floorId"));
                    bundle.putString("floorname", intentExtras.getString("floor"));
                    startActivity(CommunityDetailActivity.this, CommunityRentListActivity.class, bundle);
                }
                break;
            case R.id.llay_second_count:
                if (!TextUtils.isEmpty(secondCountText.getText()) && Integer.parseInt(secondCountText.getText().toString()) > 0) {
                    bundle.putInt("floorId", intentExtras.getInt("floorId"));
                    bundle.putString("floorname", intentExtras.getString("floor"));
                    startActivity(CommunityDetailActivity.this, CommunitySecondListActivity.class, bundle);
                }
                break;
            case R.id.txt_peripheral_support:
            // The location text and the static map image lead to the same surroundings screen,
            // which gets the community name and its coordinates as strings.
            case R.id.img_location:
                bundle.putString("location", detail.getFloor());
                bundle.putString("longtitude", detail.getLongitude());
                bundle.putString("latitude", detail.getLatitude());
                startActivity(CommunityDetailActivity.this, SurroundingActivity.class, bundle);
                break;
            case R.id.txt_house_count:
                // The "二手房（n）" label reuses the second-hand count from secondCountText, so it
                // behaves exactly like the second-hand count tile.
                if (!TextUtils.isEmpty(secondCountText.getText()) && Integer.parseInt(secondCountText.getText().toString()) > 0) {
                    bundle.putInt("floorId", intentExtras.getInt("floorId"));
                    bundle.putString("floorname", intentExtras.getString("floor"));
                    startActivity(CommunityDetailActivity.this, CommunitySecondListActivity.class, bundle);
                }
                break;
            case R.id.txt_community_mode:
                // Unlike the count tile above, this entry opens the model list without checking
                // the model count.
                bundle.putInt("from", 1);
                bundle.putInt("floorId", intentExtras.getInt("floorId"));
                bundle.putString("floor", detail.getFloor());
                startActivity(CommunityDetailActivity.this, ModelListActivity.class, bundle);
                break;
            case R.id.txt_cd_anli:
                //装修案例
                if (detail.getAnliFlag() == 1) {
                    bundle.putInt("floor_id", intentExtras.getInt("floorId"));
                }
                startActivity(CommunityDetailActivity.this, DAnliListActivity.class, bundle);
                break;
            case R.id.txt_d_company:
                startActivity(CommunityDetailActivity.this, DCompanyListActivity.class, null);
                break;
        }
    }

    protected void initViews() {
        // The toolbar starts fully transparent (alpha 0 over white) with the dark back icon,
        // matching the transparent status bar set in onCreate.
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back_d);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ResourceUtils.getColor2(this,
                R.color.white)));

        dividerLine = findViewById(R.id.line);
        // The divider under the toolbar is hidden until the page has scrolled the full header
        // height.
        dividerLine.setVisibility(View.GONE);

        final ObservableScrollView scrollView = findViewById(R.id.sv_second_detail);

        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Icon swaps below need the share item, so scroll events before the menu exists
                // are ignored.
                if (shareItem == null)
                    return;

                float alpha = 0;
                int color = getResources().getColor(R.color.white);
                // The fade distance equals the header image height set below, 11/16 of screen
                // width. On a 1080 px wide screen r = 11880 / 16 = 742 (integer division), so
                // scrollY 371 gives alpha 0.5, and alpha is capped at 1 from 742 onward.
                int r = DeviceUtils.getScreenWidth(CommunityDetailActivity.this) * 11 / 16;
                alpha = Math.min(1, scrollY / (float) r);
                scrollRatio = alpha;
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, color));
                // Translate image
                galleryImage.setTranslationY(scrollY / 2);

                // From 75% opacity on (scrollY 557 or more on a 1080 px screen) the toolbar
                // switches to dark icons and the community title. The title colour uses the same
                // alpha, so it finishes fading in with the background.
                if (alpha >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle(intentExtras.getString("floor"));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(alpha, getResources().getColor(R.color.black_87)));

                    shareItem.setIcon(R.drawable.ic_share);
                    // The flag limits ImmersionBar re-init to the moment the threshold is crossed,
                    // in either direction, instead of every scroll frame.
                    if (transparentBar) {
                        transparentBar = false;
                        ImmersionBar.with(CommunityDetailActivity.this)
                                .reset()
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .init();
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_back_d);
                    toolbar.setTitle("");
                    shareItem.setIcon(R.drawable.ic_share_d);
                    if (!transparentBar) {
                        transparentBar = true;
                        ImmersionBar.with(CommunityDetailActivity.this)
                                .reset()
                                .transparentStatusBar()
                                .statusBarDarkFont(false)
                                .init();
                    }
                }

                // Only an exact 1.0 shows the divider, which Math.min gives once scrollY reaches
                // r.
                if (scrollRatio == 1.0f) {
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    dividerLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });

        // The loading layout starts visible and is hidden by loadDetail's success callback.
        loadingView = ViewVisibility.findWaitLayout(this);

        galleryImage = findViewById(R.id.asv_community_gallery);
        int screenWidth = DeviceUtils.getScreenWidth(this);
        // Height is 11/16 of screen width (742 px on a 1080 px screen), the same ratio the scroll
        // callback uses as its fade distance.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 11 * screenWidth / 16);
        galleryImage.setLayoutParams(params);

        floorNameText = findViewById(R.id.txt_community);
        floorFilingText = findViewById(R.id.community_detail_floorfiling);
        housePriceText = findViewById(R.id.txt_month_average_price);
        shopPriceText = findViewById(R.id.txt_month_average_price_shop);
        officePriceText = findViewById(R.id.txt_month_average_price_office);
        villaPriceText = findViewById(R.id.txt_month_average_price_villa);
        imageCountText = findViewById(R.id.txt_image_count);
        secondCountText = findViewById(R.id.txt_second_count);
        rentCountText = findViewById(R.id.txt_rent_count);
        frameCountText = findViewById(R.id.txt_frame_count);
        buildYearText = findViewById(R.id.txt_community_build_year);
        floorUseText = findViewById(R.id.txt_floor_use);
        propertyCostsText = findViewById(R.id.txt_property_costs);
        companyText = findViewById(R.id.txt_company);
        propertyCompanyText = findViewById(R.id.txt_property_company);
        addressText = findViewById(R.id.txt_address);

        // These three containers share one row layout, so the same child ids are looked up inside
        // each container, and their labels are set in code.
        View viewHouseHolds = findViewById(R.id.view_house_holds);
        View viewCubageRate = findViewById(R.id.view_cubage_rate);
        View viewStructure = findViewById(R.id.view_structure);

        TextView txtHouseHolds = viewHouseHolds.findViewById(R.id.txt_left_plain);
        txtHouseHolds.setText(ResourceUtils.getString2(this, R.string.txt_house_holds));
        householdsText = viewHouseHolds.findViewById(R.id.txt_left_content);
        TextView txtBuildingCount = viewHouseHolds.findViewById(R.id.txt_right_plain);
        txtBuildingCount.setText(ResourceUtils.getString2(this, R.string.txt_building_count));
        buildingCountText = viewHouseHolds.findViewById(R.id.txt_right_content);

        TextView txtCubageRate = viewCubageRate.findViewById(R.id.txt_left_plain);
        txtCubageRate.setText(ResourceUtils.getString2(this, R.string.txt_cubage_rate));
        cubageRateText = viewCubageRate.findViewById(R.id.txt_left_content);
        TextView txtVirescenceRate = viewCubageRate.findViewById(R.id.txt_right_plain);
        txtVirescenceRate.setText(ResourceUtils.getString2(this, R.string.txt_virescence_rate));
        virescenceRateText = viewCubageRate.findViewById(R.id.txt_right_content);

        TextView txtStructure = viewStructure.findViewById(R.id.txt_left_plain);
        txtStructure.setText(ResourceUtils.getString2(this, R.string.txt_structure));
        structureText = viewStructure.findViewById(R.id.txt_left_content);
        TextView txtCarbarn = viewStructure.findViewById(R.id.txt_right_plain);
        txtCarbarn.setText(ResourceUtils.getString2(this, R.string.txt_carbarn));
        carbarnText = viewStructure.findViewById(R.id.txt_right_content);

        modelList = findViewById(R.id.rv_community_model);
        // The horizontal model row gets a divider matching its orientation; the adapter itself is
        // attached later in bindDetail once the models are known.
        modelList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        modelList.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        modelList.setLayoutManager(layoutManager);

        locationImage = findViewById(R.id.img_location);

        houseCountText = findViewById(R.id.txt_house_count);
        secondTrendLayout = findViewById(R.id.llay_price_trend_second);
        rentTrendLayout = findViewById(R.id.llay_price_trend_rent);
        // Both charts are configured once here and filled with data in bindDetail only when their
        // series are non-empty.
        secondChart = LineChartHelper.setupChart(this, R.id.lc_second);
        rentChart = LineChartHelper.setupChart(this, R.id.lc_rent);

        anliTitle = findViewById(R.id.txt_cd_anli);
        companyTitle = findViewById(R.id.txt_d_company);
        nearbyTitle = findViewById(R.id.txt_community_nearby);
        // The decoration company title is always shown; bindDetail sets its text with the count.
        companyTitle.setVisibility(View.VISIBLE);

        anliListView = findViewById(R.id.lv_anli);
        nearbyListView = findViewById(R.id.lv_community_nearby);
        commentList = findViewById(R.id.community_detail_comment);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) commentList.getItemAnimator()).setSupportsChangeAnimations(false); // 去除修改Item动画

        // The adapter starts empty and receives the comment list in bindDetail.
        commentAdapter = new CommentAdapter(this, true);
        commentList.addItemDecoration(new TopSpacingDecoration());
        commentList.setAdapter(commentAdapter);

        // A long press on a picture in the full-screen viewer asks whether to save it.
        imageWatcher = ImageWatcherHelper.with(CommunityDetailActivity.this, new ImageWatcherLoader());
        imageWatcher.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView iv, final Uri uri, int pos) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommunityDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否保存该图片？");
                builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // On "保存" Glide loads the bitmap at that Uri asynchronously; the dialog is
                        // dismissed right away, without waiting for the load.
                        Glide.with(CommunityDetailActivity.this)
                                .asBitmap()
                                .load(uri)
                                .into(new CustomTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Storage read/write permissions are requested only after
                                        // the bitmap has loaded; the bitmap is saved to the
                                        // gallery only if they are granted, and a denial does
                                        // nothing.
                                        AndPermission.with(CommunityDetailActivity.this)
                                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                .callback(new PermissionListener() {
                                                    @Override
                                                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                                                        ImageUtils.saveBitmapToGallery(CommunityDetailActivity.this, resource, true);
                                                    }

                                                    @Override
                                                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                                                    }
                                                }).start();
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        commentAdapter.setPicCallback(new MessagePicturesLayout.PicturesCallback() {
            @Override
            public void onPicturesClick(ImageView view, SparseArray<ImageView> holder, List<String> urlList) {
                // Comment picture URLs are converted to Uris for the viewer, which opens from the
                // tapped view using the holder map of sibling image views.
                imageWatcher.show(view, holder, StringUtils.toUriList(urlList));
            }
        });

        commentAdapter.setActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onLikeClick(int position, int commentId, int type) {
                // Liking needs a login; the adapter passes the comment's position, id and current
                // like type on to voteComment.
                if (userId == 0) {
                    new LoginGate(CommunityDetailActivity.this).startLogin(null);
                } else {
                    // 点击点赞
                    voteComment(position, commentId, type);
                }
            }

            @Override
            public void onHouseClick(CommunityModel title) {
                Bundle bundle = new Bundle();
                // Opens the model detail for the tapped model, using the intent's floorId and the
                // loaded detail's name, so detail must already be set.
                bundle.putInt(CommunityModelDetailActivity.MODEL_ID, title.getModelId());
                bundle.putString("houseNo", title.getHouseNo());
                bundle.putInt(CommunityModelDetailActivity.FLOOR_ID, intentExtras.getInt("floorId"));
                bundle.putString("floor", detail.getFloor());
                startActivity(CommunityDetailActivity.this, CommunityModelDetailActivity.class, bundle);
            }
        });
        commentCountText = findViewById(R.id.community_detail_num);
    }


    /**
     * Builds two beans with the same item type, community id from the intent and name from floor.
     * The click bean is tracked right away as "shareClick". The method bean is returned and
     * attached to the Share by onMenuItemClick.
     */
    private ShareMethodBean buildShareMethod(String floor) {
        ShareMethodBean shareMethodBean = new ShareMethodBean();
        ShareClickBean clickBean = new ShareClickBean();
        clickBean.setItem_type("小区");
        clickBean.setCommunity_id(String.valueOf(intentExtras.getInt("floorId")));
        clickBean.setCommunity_name(floor);
        SensorsTracker.track2(clickBean, "shareClick");

        shareMethodBean.setItem_type("小区");
        shareMethodBean.setCommunity_id(String.valueOf(intentExtras.getInt("floorId")));
        shareMethodBean.setCommunity_name(floor);
        return shareMethodBean;
    }

    private void loadDetail() {
        // Requests this community's detail for the current site; the site value comes from
        // SiteConfig and the floorId from the launch extras.
        NetClient.request(RequestBuilder.create()
                .url("fcV5/community/communityDetail.do")
                .param("floorId", intentExtras.getInt("floorId"))
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site")),
                new ResponseCallback<CommunityDetail>(this) {
            @Override
            public void onSuccess(Context context, CommunityDetail detail) {
                ViewVisibility.hide(loadingView);
                // Stores the response in the field before bindDetail and any click handler reads
                // it.
                CommunityDetailActivity.this.detail = detail;

                // Despite its name, this local builds the share group title text. Second-hand and
                // rental counts are appended only when non-null and not "0". For example, floor
                // "A" with 5 second-hand and 0 rentals gives "A, 二手房5套" followed by the average
                // price text and a fixed suffix.
                String shareMethodBean = detail.getFloor();

                if (detail.getSecondCount() != null && !"0".equals(detail.getSecondCount())) {
                    shareMethodBean += ", 二手房" + detail.getSecondCount() + "套";
                }

                if (detail.getRentCount() != null && !"0".equals(detail.getRentCount())) {
                    shareMethodBean += ", 租房" + detail.getRentCount() + "套";
                }

                shareMethodBean += ", 目前二手挂牌均价：" + detail.getMonthAveragePrice() + "-中国房产超市网";

                // Sets the group title before binding, so a later share tap sends the composed
                // text.
                detail.getShare().setGroupTitle(shareMethodBean);

                bindDetail();
            }

            @Override
            public void onFailure(Context context, String errText) {
                // On failure only a toast is shown; the loading layout stays up and detail stays
                // null.
                DialogManager.getInstance().showToast(context, errText);
            }
        });
    }

    private void bindDetail() {

        // Binding returns without doing anything if the options menu has not been created yet,
        // because it starts by revealing the share item.
        if (shareItem == null) {
            return;
        }
        shareItem.setVisible(true);

        final List<String> imgList = detail.getAllImgList();

        // The header shows the first image. Tapping it opens the gallery at index 0 with the full
        // list; with no images the placeholder stays and there is no click handler.
        if (imgList != null && imgList.size() != 0) {
            ImageLoader.with(this)
                    .placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default)
                    .load(this, imgList.get(0), galleryImage);

            galleryImage.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    GalleryLauncher.openGallery(CommunityDetailActivity.this, detail.getFloor(), 0, 0, imgList);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        floorNameText.setText(valueOrDash(detail.getFloor()));
        // The filing name line is blank when absent, not a dash, so no bare "备案名：" label appears.
        if (TextUtils.isEmpty(detail.getFloorFiling())) {
            floorFilingText.setText("");
        } else {
            floorFilingText.setText("备案名：" + detail.getFloorFiling());
        }

        housePriceText.setText(valueOrDash(detail.getHousePrice()));
        shopPriceText.setText(valueOrDash(detail.getShopPrice()));
        officePriceText.setText(valueOrDash(detail.getOfficePrice()));
        villaPriceText.setText(valueOrDash(detail.getVillaPrice()));
        imageCountText.setText("共" + detail.getAllImgCount() + "张图片");
        // All four price views are hidden first so exactly one shows. Use id 1 shows the house
        // price, 2 shop, 3 office, and any other value, including 0, shows the villa price.
        housePriceText.setVisibility(View.GONE);
        shopPriceText.setVisibility(View.GONE);
        officePriceText.setVisibility(View.GONE);
        villaPriceText.setVisibility(View.GONE);
        if (detail.getFloorUseId() == 1) {
            housePriceText.setVisibility(View.VISIBLE);
        } else if (detail.getFloorUseId() == 2) {
            shopPriceText.setVisibility(View.VISIBLE);
        } else if (detail.getFloorUseId() == 3) {
            officePriceText.setVisibility(View.VISIBLE);
        } else {
            villaPriceText.setVisibility(View.VISIBLE);
        }
        // Counts use emptyIfNull rather than a dash, because the click handlers parse these texts
        // as integers after an emptiness check.
        secondCountText.setText(emptyIfNull(detail.getSecondCount()));
        rentCountText.setText(emptyIfNull(detail.getRentCount()));
        frameCountText.setText(String.valueOf(detail.getCommunityModelCount()));
        buildYearText.setText(valueOrDash(detail.getBuildYear()));
        floorUseText.setText(valueOrDash(detail.getFloorUse()));
        propertyCostsText.setText(valueOrDash(detail.getPriceWyf()));
        companyText.setText(valueOrDash(detail.getCompany()));
        propertyCompanyText.setText(valueOrDash(detail.getWuye()));
        addressText.setText(valueOrDash("[" + detail.getArea() + "]" + detail.getAddress()));

        householdsText.setText(valueOrDash(detail.getHouseholdsStr()));
        buildingCountText.setText(valueOrDash(detail.getBuildingCountStr()));
        cubageRateText.setText(valueOrDash(detail.getCubageRate()));
        virescenceRateText.setText(valueOrDash(detail.getVirescenceRate()));
        structureText.setText(valueOrDash(detail.getStructure()));
        carbarnText.setText(valueOrDash(detail.getCarbarn()));

        // The location image is a static map URL built from the community's coordinates and name.
        ImageLoader.with(this)
                .error(R.drawable.bg_gallery_default)
                .placeholder(R.drawable.bg_gallery_default)
                .load(this, StringUtils.buildMarkedMapUrl(detail.getLongitude(), detail.getLatitude(), detail.getFloor()), locationImage);

        CommunityModelAdapter modelAdapter = new CommunityModelAdapter(this, detail.getCommunityModelList());

        modelAdapter.setOnItemClickListener(new CommunityModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                // Each tap reads the model again from detail's list by position, so the adapter
                // and that list must stay in the same order.
                bundle.putInt(CommunityModelDetailActivity.MODEL_ID, detail.getCommunityModelList().get(position).getModelId());
                bundle.putString("houseNo", detail.getCommunityModelList().get(position).getHouseNo());
                bundle.putInt(CommunityModelDetailActivity.FLOOR_ID, intentExtras.getInt("floorId"));
                bundle.putString("floor", detail.getFloor());
                startActivity(CommunityDetailActivity.this, CommunityModelDetailActivity.class, bundle);

            }
        });
        modelList.setAdapter(modelAdapter);

        // Index 3 is the full-width opening parenthesis, so the parentheses and the number are
        // coloured orange. For example, count "12" gives "二手房（12）" of length 7, spanning 3 to 7.
        SpannableString sp = new SpannableString("二手房（" + emptyIfNull(detail.getSecondCount()) + "）");
        sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(this, R.color.orange_500)), 3, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        houseCountText.setText(sp);

        // The second-hand trend chart is hidden only when all four property-type series are empty.
        // Otherwise the four series are drawn against the shared time axis, with labels in the
        // same order as the series.
        if (CollectionUtils.isEmpty(detail.getHouse()) &&
                CollectionUtils.isEmpty(detail.getVilla()) &&
                CollectionUtils.isEmpty(detail.getShop()) &&
                CollectionUtils.isEmpty(detail.getOffice())) {
            secondTrendLayout.setVisibility(View.GONE);
        } else {
            secondTrendLayout.setVisibility(View.VISIBLE);
            LineChartHelper.drawMultiSeriesChartAll(this,
                    secondChart,
                    detail.getSecondTimeList(),
                    detail.getHouse(),
                    detail.getVilla(),
                    detail.getShop(),
                    detail.getOffice(),
                    new String[]{"住宅", "别墅", "商铺", "写字楼"});
        }
        // The rental trend is grouped by room count, one to three and more; it is hidden only when
        // every series is empty.
        if (CollectionUtils.isEmpty(detail.getOne()) &&
                CollectionUtils.isEmpty(detail.getTwo()) &&
                CollectionUtils.isEmpty(detail.getThree()) &&
                CollectionUtils.isEmpty(detail.getMore())) {
            rentTrendLayout.setVisibility(View.GONE);
        } else {
            rentTrendLayout.setVisibility(View.VISIBLE);
            LineChartHelper.drawMultiSeriesChartAll(this,
                    rentChart,
                    detail.getRentTimeList(),
                    detail.getOne(),
                    detail.getTwo(),
                    detail.getThree(),
                    detail.getMore(),
                    new String[]{"一室", "二室", "三室", "三室以上"});
        }

        // With no nearby communities the title is hidden and no adapter is set.
        if (CollectionUtils.isEmpty(detail.getNearCommunityList())) {
            nearbyTitle.setVisibility(View.GONE);
        } else {
            nearbyTitle.setVisibility(View.VISIBLE);
            CommunityListAdapter nearbyAdapter = new CommunityListAdapter(this, detail.getNearCommunityList());
            nearbyListView.setAdapter(nearbyAdapter);
        }

        // The case list always gets an adapter, even if the list is empty; anliFlag 1 marks cases
        // from this community and changes the title.
        AnliAdapter anliAdapter = new AnliAdapter(this, detail.getAnliList());
        anliListView.setAdapter(anliAdapter);

        if (detail.getAnliFlag() == 1) {
            anliTitle.setText("该小区装修案例");
        } else {
            anliTitle.setText("装修案例");
        }

        companyTitle.setText("同城优质装饰公司（" + detail.getHomeCompanyCount() + "）家");

        anliListView.setOnItemClickListener(new SVListView.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("classic_id", detail.getAnliList().get(position).getClassicId());
                bundle.putString("company_short", detail.getAnliList().get(position).getCompanyNameShort());
                startActivity(CommunityDetailActivity.this, DAnliDetailActivity.class, bundle);
            }
        });


        // A nearby community opens a new instance of this same screen with its own floorId and
        // name.
        nearbyListView.setOnItemClickListener(new SVListView.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("floorId", detail.getNearCommunityList().get(position).getFloorId());
                bundle.putString("floor", detail.getNearCommunityList().get(position).getFloor());
                startActivity(CommunityDetailActivity.this, CommunityDetailActivity.class, bundle);
            }
        });

        // 点评集合
        CommunityDetail.CommentMap commentMap = detail.getCommentMap();
        // 点评列表
        commentAdapter.addComments(commentMap.getCommentList());
        // The heading shows the page's total row count, which can exceed the number of comments
        // loaded here.
        commentCountText.setText("小区点评（" + commentMap.getPage().getRowCount() + "）");

    }



    /**
     * Type 1 means the comment is already liked, so disCommend is called; any other type calls
     * commend. Both send the current userId.
     */
    private void voteComment(final int position, final int commentId, final int type) {
        if (type == 1) {
            // 取消点赞
            NetClient.request(RequestBuilder.create()
                    .url("fcV5/community/disCommend.do")
                    .param("commentId", commentId)
                    .param("userId", userId), new ResponseCallback<EstateDelete>(this) {
                @Override
                public void onSuccess(Context context, EstateDelete data) {
                    // After the server accepts the change, the like state at this position is
                    // toggled in the adapter; on failure the list is left as it was.
                    commentAdapter.toggleSupport(position);
                }

                @Override
                public void onFailure(Context context, String errText) {

                }
            });
        } else {
            // 添加点赞
            NetClient.request(RequestBuilder.create()
                    .url("fcV5/community/commend.do")
                    .param("commentId", commentId)
                    .param("userId", userId), new ResponseCallback<EstateDelete>(this) {
                @Override
                public void onSuccess(Context context, EstateDelete data) {
                    commentAdapter.toggleSupport(position);
                }

                @Override
                public void onFailure(Context context, String errText) {

                }
            });
        }
    }

    /**
     * Uses the dash when the value is empty; otherwise the value is shown as is.
     */
    private String valueOrDash(String s) {
        return StringUtils.firstNonEmpty(s, "——");
    }

    private String emptyIfNull(String s) {
        // Both null and "" become "", so TextView text and the parseInt guards see an empty string
        // instead of a null.
        return !TextUtils.isEmpty(s) ? s : "";
    }
}
