/*
 * Shows the detail of one property owned by the user, fetched by the id passed in the launching
 * intent. onCreate binds the views, sets up the toolbar, chart and scroll callback, and then calls
 * loadDetail. A successful response is stored in the detail field, and bindDetail fills the
 * header, the value-change figures, the price trend chart, the investment rows, the community
 * facts and the listing list. Scrolling fades the toolbar from transparent to white and swaps its
 * icons and the status bar style. Menu items share or delete the record, and the click handlers
 * that read the record return early until detail has been set.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import app.chart.LineChartHelper;
import app.location.ShareHelper;
import com.ixvebex.library.net.RequestBuilder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.adapter.media.HouseResourceAdapter;
import com.ixvebex.app.bean.media.EstateDelete;
import com.ixvebex.app.bean.media.EstateDetail;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.gyf.immersionbar.ImmersionBar;
import com.linearlistview.LinearListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HousePropertyActivity extends FccsBaseActivity implements
        MenuItem.OnMenuItemClickListener {
    /**
     * Looked up by id in initViews; the scroll callback recolours it and sets its title, nav icon
     * and background alpha.
     */
    private Toolbar toolbar;
    /**
     * Both menu items are assigned in onCreateOptionsMenu, and the scroll callback swaps their
     * icons between white and dark variants.
     */
    private MenuItem shareItem;
    private MenuItem deleteItem;

    /**
     * Read from the "gujiaId" intent extra, defaulting to -1 when absent, and sent as the same
     * parameter in both the detail and delete requests.
     */
    private int estateId;
    /**
     * Stays null until loadDetail succeeds with a non-null entity; the menu, info, same-floor and
     * invest handlers check it before use.
     */
    private EstateDetail detail;

    @BindView(R.id.house_property_percent_text)
    TextView mPercentText;
    @BindView(R.id.house_property_percent_rise)
    TextView mPercentRise;
    @BindView(R.id.house_property_percent_num)
    TextView mPercentNum;
    @BindView(R.id.house_property_floor_pic)
    ImageView mFloorPic;
    @BindView(R.id.house_property_floor_desc)
    TextView mFloorDesc;
    @BindView(R.id.house_property_floor_name)
    TextView mFloorName;
    @BindView(R.id.house_property_total_price)
    TextView mTotalPrice;
    @BindView(R.id.house_property_avg_price)
    TextView mAvgPrice;

    @BindView(R.id.house_property_invest)
    RelativeLayout mInvestRela;
    @BindView(R.id.house_property_inests)
    LinearLayout mInestsLinear;

    @BindView(R.id.house_property_location)
    TextView mLocationV;
    @BindView(R.id.house_property_build_time)
    TextView mBuildTime;
    @BindView(R.id.house_property_tenement_type)
    TextView mTenementType;
    @BindView(R.id.house_property_tenement_fee)
    TextView mTenementFee;
    @BindView(R.id.house_property_amount)
    TextView mAmountV;
    @BindView(R.id.house_property_price_avg)
    TextView mPriceAvg;
    @BindView(R.id.house_property_link_ratio)
    TextView mLinkRatio;

    @BindView(R.id.house_property_resource)
    LinearListView mResourceList;
    @BindView(R.id.house_property_link_icon)
    TextView mLinkIconl;

    @BindView(R.id.house_property_divi)
    View mDiviV;
    @BindView(R.id.house_property_scroll)
    ObservableScrollView mScrollView;

    /**
     * Created by LineChartHelper in initViews, before loadDetail, so bindDetail can draw into it.
     */
    LineChart priceChart;

    /**
     * Created and shown by loadDetail and dismissed by either callback of its request.
     */
    private ProgressDialog progressDialog;

    /**
     * Records which status bar style is applied, so ImmersionBar is re-initialised only when the
     * toolbar crosses the threshold, not on every scroll event.
     */
    private boolean isTransparentBar = true;

    /**
     * Must run after ButterKnife.bind, because the scroll callback is attached to the bound
     * mScrollView.
     */
    protected void initViews() {
        estateId = getIntent().getIntExtra("gujiaId", -1);

        toolbar = ToolbarUtils.initToolbarWithNavigation(HousePropertyActivity.this,
                R.id.house_property_title, "", R.drawable.ic_back_d);

        priceChart = LineChartHelper.setupChart(this, R.id.house_property_chart);
        mScrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Fade the toolbar in as the header scrolls away
                float alpha = Math.min(1.0F, ((float) scrollY / dpToPx(133.0F)));
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, ContextCompat.getColor(HousePropertyActivity.this, R.color.white)));
                // Past three quarters opacity the bar is treated as solid white: the divider shows
                // and the dark icons, title and dark status bar font are used. With the 399 px
                // span above, that happens from scrollY 300 on.
                if (alpha > 0.75) {
                    if (mDiviV.getVisibility() == View.GONE) {
                        mDiviV.setVisibility(View.VISIBLE);
                    }
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle("我的房产");
                    deleteItem.setIcon(R.drawable.ic_delete_black);
                    shareItem.setIcon(R.drawable.ic_share);
                    // Only the first event after crossing the threshold resets the status bar;
                    // later events in the same range skip it.
                    if (isTransparentBar) {
                        isTransparentBar = false;
                        ImmersionBar.with(HousePropertyActivity.this)
                                .reset()
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .init();
                    }
                } else {
                    // Below the threshold the header image shows through, so white icons, an empty
                    // title and a transparent status bar with light font are restored.
                    if (mDiviV.getVisibility() == View.VISIBLE) {
                        mDiviV.setVisibility(View.GONE);
                    }
                    toolbar.setNavigationIcon(R.drawable.ic_back_d);
                    toolbar.setTitle("");
                    deleteItem.setIcon(R.drawable.ic_delete_white);
                    shareItem.setIcon(R.drawable.ic_share_white2);
                    // Mirrors the branch above: the transparent bar is reapplied only when coming
                    // back from the white state.
                    if (!isTransparentBar) {
                        isTransparentBar = true;
                        ImmersionBar.with(HousePropertyActivity.this)
                                .reset()
                                .transparentStatusBar()
                                .statusBarDarkFont(false)
                                .init();
                    }
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar starts transparent with light font to match the unscrolled toolbar state
        // that the scroll callback later toggles.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_property);
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
        // Binding precedes initViews and loadDetail, since both use the injected views.
        ButterKnife.bind(this);
        initViews();
        loadDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_house_property, menu);
        // Keeps references so the scroll callback can change the icons; this activity serves as
        // the click listener for both items.
        deleteItem = menu.findItem(R.id.action_delete);
        shareItem = menu.findItem(R.id.action_share);
        deleteItem.setOnMenuItemClickListener(this);
        shareItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Both actions need the loaded record, so taps before it arrives are consumed and ignored.
        if (detail == null) {
            return true;
        }

        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                clickDelete();
                break;
            case R.id.action_share:
                // Sharing happens only when the record carries share data; otherwise the tap does
                // nothing.
                if (detail.getShare() != null) {
                    ShareHelper.share(HousePropertyActivity.this, detail.getShare(), null);
                }
                break;
        }
        return true;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 133 dp at density
     * 2.0 gives 266.5, which becomes 266.
     */
    private int dpToPx(float dp) {
        return (int) (0.5F + getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Both the info block and the location row open the community screen for the record's floor id
     * and name.
     */
    @OnClick({R.id.house_property_info, R.id.house_property_location})
    public void clickInfo() {
        if (detail == null) {
            return;
        }

        Intent intent = new Intent(this, CommunityDetailActivity.class);
        intent.putExtra("floorId", detail.getFloorId());
        intent.putExtra("floor", detail.getFloor());
        startActivity(intent);
    }

    /**
     * The same-floor and check-house views both open the listing screen for this community.
     */
    @OnClick({R.id.house_property_same_floor, R.id.house_property_check_house})
    public void clickSameFloor() {
        if (detail == null) {
            return;
        }

        Intent intent = new Intent(this, CommunitySecondListActivity.class);
        intent.putExtra("floorId", detail.getFloorId());
        intent.putExtra("floorname", detail.getFloor());
        startActivity(intent);
    }

    @OnClick(R.id.house_property_tobuy)
    public void clickTobuy() {
        // Opens the publish type picker; the "publishType" value in the bundle selects which kind
        // of listing is offered.
        Bundle bundle = new Bundle();
        bundle.putInt("publishType", 0);
        startActivity(HousePropertyActivity.this, PublishTypeSelectActivity.class, bundle);
    }

    @OnClick(R.id.house_property_rent)
    public void clickRent() {
        Bundle bundle = new Bundle();
        bundle.putInt("publishType", 1);
        startActivity(HousePropertyActivity.this, PublishTypeSelectActivity.class, bundle);
    }

    @OnClick(R.id.house_property_tosell)
    public void clickTosell() {
        Bundle bundle = new Bundle();
        bundle.putInt("publishType", 0);
        startActivity(HousePropertyActivity.this, PublishTypeSelectActivity.class, bundle);
    }

    /**
     * Reads detail without a null check, so callers must ensure it is loaded; onMenuItemClick
     * checks it before calling.
     */
    public void clickDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The confirmation names the property by community, area and layout so the user can see
        // which record will be removed.
        String msg = "确认您的房产：" + detail.getFloor() + "，"
                + detail.getBuildArea() + "，"
                + detail.getHouseFrame() + " 要删除吗？删除之后下次将不在展示此房产的变化。";
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The delete request is sent only from the confirm button; cancel only records the
                // dialog event.
                deleteEstate();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.house_property_invest)
    public void clickInvest() {
        if (detail == null) {
            return;
        }

        // Opens the record's "more investments" address in the in-app web screen.
        Intent intent = new Intent(HousePropertyActivity.this, WebActivity.class);
        intent.putExtra("URL", detail.getInvestmentMore());
        startActivity(intent);
    }

    private void loadDetail() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
        // The callback is created with this activity as its context, which is then passed back to
        // onSuccess and onFailure.
        NetClient.request(RequestBuilder.create().url("fcV5/myEstate/myEstateDetail.do")
                        .param("gujiaId", estateId),
                new ResponseCallback<EstateDetail>(this) {
                    @Override
                    public void onSuccess(Context context, EstateDetail entity) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A null entity leaves detail unset, so the screen stays unfilled and the
                        // guarded handlers stay inert.
                        if (entity != null) {
                            // Stored before binding because showInvestments and setupResourceList
                            // read the field rather than the parameter.
                            HousePropertyActivity.this.detail = entity;
                            bindDetail(entity);
                        }
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void bindDetail(EstateDetail detail) {
        // Without a picture URL the default background is set directly; with one, the same
        // drawable serves as placeholder and error image.
        if (detail.getFloorPic() != null) {
            Glide.with(this)
                    .load(detail.getFloorPic())
                    .placeholder(R.drawable.house_property_info_bg)
                    .error(R.drawable.house_property_info_bg)
                    .into(mFloorPic);
        } else {
            mFloorPic.setImageResource(R.drawable.house_property_info_bg);
        }

        mFloorName.setText(detail.getFloor());
        // Builds a comma-joined summary from whichever parts are non-empty. For example, with area
        // "90", layer "5" and an empty layout, direction and price, the result is "90，5，"; the buy
        // price is appended without a separator.
        String floorDescStr = "";
        if (!TextUtils.isEmpty(detail.getBuildArea())) {
            floorDescStr = detail.getBuildArea() + "，";
        }

        // Only the first two characters of the layout are kept, so "ABCD" contributes "AB"; the
        // length check ensures substring(0, 2) is in range.
        if (!TextUtils.isEmpty(detail.getHouseFrame())
                && detail.getHouseFrame().length() > 1) {
            try {
                String sub = detail.getHouseFrame().substring(0, 2);
                floorDescStr += sub + "，";
            } catch (StringIndexOutOfBoundsException ignored) {
            }
        }

        if (!TextUtils.isEmpty(detail.getLayer())) {
            floorDescStr += detail.getLayer() + "，";
        }

        if (!TextUtils.isEmpty(detail.getDirection())) {
            floorDescStr += detail.getDirection() + "，";
        }

        if (!TextUtils.isEmpty(detail.getBuyPrice())) {
            floorDescStr += detail.getBuyPrice();
        }
        mFloorDesc.setText(floorDescStr);

        mTotalPrice.setText(detail.getMonthPrice());
        mAvgPrice.setText(detail.getAveragePrice());

        // The type selects colour, label and arrow for the overall value change: 1 means a rise, 0
        // flat and -1 a fall. Any other value leaves the views as they were.
        switch (detail.getRatioPriceDifferenceType()) {
            case 1:
                mPercentText.setTextColor(ContextCompat.getColor(this, R.color.red_rise));
                mPercentNum.setTextColor(ContextCompat.getColor(this, R.color.red_rise));
                mPercentText.setText("增值");
                mPercentNum.setText(detail.getRatioPriceDifference() + "↑");
                break;
            case 0:
                mPercentText.setTextColor(ContextCompat.getColor(this, R.color.black_flat));
                mPercentNum.setTextColor(ContextCompat.getColor(this, R.color.black_flat));
                mPercentText.setText("持平");
                mPercentNum.setText(detail.getRatioPriceDifference());
                break;
            case -1:
                mPercentText.setTextColor(ContextCompat.getColor(this, R.color.green_fall));
                mPercentNum.setTextColor(ContextCompat.getColor(this, R.color.green_fall));
                mPercentText.setText("贬值");
                mPercentNum.setText(detail.getRatioPriceDifference() + "↓");
                break;
        }

        // Colours the change percentage by the same 1, 0, -1 convention; its text is set
        // regardless of type.
        switch (detail.getRatioPriceType()) {
            case 1:
                mPercentRise.setTextColor(ContextCompat.getColor(this, R.color.red_rise));
                break;

            case 0:
                mPercentRise.setTextColor(ContextCompat.getColor(this, R.color.black_flat));
                break;

            case -1:
                mPercentRise.setTextColor(ContextCompat.getColor(this, R.color.green_fall));
                break;
        }
        mPercentRise.setText(detail.getRatioPrice());

        List<String> dates = detail.getPriceTrendTimeList();
        List<String> prices = new ArrayList<>();
        List<String> prices1 = new ArrayList<>();
        List<String> prices2 = new ArrayList<>();

        List<Map<String, Object>> datas = detail.getPriceTrend();
        // Each trend entry adds one value to each of the three lists, so the lists stay
        // index-aligned with each other.
        for (int i = 0; i < datas.size(); i++) {
            Map<String, Object> map = datas.get(i);
            prices.add((String) map.get("price"));
            prices1.add((String) map.get("buyPrice"));
            prices2.add((String) map.get("totalPrice"));
        }

        String[] name = new String[]{"原值", "原值+装修", "市场估价", ""};
        // The series go in the order buyPrice, totalPrice, price, next to the labels array; its
        // fourth label is empty and the fifth data argument is null.
        LineChartHelper.drawMultiSeriesChartAll(this, priceChart, dates, prices1, prices2, prices,
                null, name);

        // Runs after detail has been assigned in loadDetail, since it reads the field.
        showInvestments();

        mLocationV.setText(detail.getFloor());
        mBuildTime.setText(detail.getBuildYear());
        mTenementType.setText(detail.getFloorUse());
        mTenementFee.setText(detail.getPriceWyf());
        mAmountV.setText(detail.getSecondCount() + "套");
        mPriceAvg.setText(detail.getFloorAveragePrice());

        // For the community's change, 1 shows a red up arrow and -1 a green down arrow, while 0
        // hides the arrow view.
        if (detail.getFloorRatioPriceType() == 1) {
            mLinkIconl.setTextColor(ContextCompat.getColor(this, R.color.red_rise));
            mLinkIconl.setText("↑");
        } else if (detail.getFloorRatioPriceType() == 0) {
            mLinkIconl.setTextColor(ContextCompat.getColor(this, R.color.black_flat));
            mLinkIconl.setVisibility(View.GONE);
        } else if (detail.getFloorRatioPriceType() == -1) {
            mLinkIconl.setTextColor(ContextCompat.getColor(this, R.color.green_fall));
            mLinkIconl.setText("↓");
        }
        mLinkRatio.setText(detail.getFloorRatioPrice());

        // Called last; like showInvestments it reads the detail field.
        setupResourceList();
    }

    /**
     * Shows or hides the investment section to match the record's list, then inflates one row per
     * entry and appends it to the container.
     */
    private void showInvestments() {
        List<Map<String, Object>> investmentList = detail.getInvestmentList();
        // A null or empty list hides both the header and the row container and adds no rows.
        if (investmentList == null || investmentList.size() == 0) {
            if (mInvestRela.getVisibility() == View.VISIBLE) {
                mInvestRela.setVisibility(View.GONE);
            }
            if (mInestsLinear.getVisibility() == View.VISIBLE) {
                mInestsLinear.setVisibility(View.GONE);
            }
            return;
        }

        if (mInvestRela.getVisibility() == View.GONE) {
            mInvestRela.setVisibility(View.VISIBLE);
        }

        if (mInestsLinear.getVisibility() == View.GONE) {
            mInestsLinear.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < investmentList.size(); i++) {
            Map<String, Object> item = investmentList.get(i);
            // Rows are inflated with no parent and then added to mInestsLinear, which lays them
            // out.
            View itemView = LayoutInflater.from(this).inflate(R.layout.house_property_invest_item, null);

            TextView titleV = itemView.findViewById(R.id.invest_item_name);
            titleV.setText((String) item.get("financingName"));

            TextView rateV = itemView.findViewById(R.id.invest_item_rate);
            TextView rateLabel = itemView.findViewById(R.id.invest_item_rate_text);
            String rateStr = (String) item.get("financingRate");
            // Each text is read as label and value split at the full-width colon: "X：Y" puts "X"
            // in the label view and "Y" in the value view. The rate label is shown without the
            // colon, while the money and repeat labels below get it added back.
            String[] rate = rateStr.split("：");
            rateV.setText(rate[1]);
            rateLabel.setText(rate[0]);

            TextView moneyV = itemView.findViewById(R.id.invest_item_money);
            TextView moneyLabel = itemView.findViewById(R.id.invest_item_money_text);
            String moneyStr = (String) item.get("financingPrice");
            String[] money = moneyStr.split("：");
            moneyV.setText(money[1]);
            moneyLabel.setText(money[0] + "：");

            TextView repeatV = itemView.findViewById(R.id.invest_item_reply);
            TextView repeatLabel = itemView.findViewById(R.id.invest_item_reply_text);
            String repeatStr = (String) item.get("financingRepeat");
            String[] repeat = repeatStr.split("：");
            repeatV.setText(repeat[1]);
            repeatLabel.setText(repeat[0] + "：");

            // Each row's apply button opens its own "financingApply" address; item is captured per
            // iteration, so every row keeps its own entry.
            itemView.findViewById(R.id.invest_item_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(HousePropertyActivity.this, WebActivity.class);
                    intent.putExtra("URL", (String) item.get("financingApply"));
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mInestsLinear.addView(itemView);
        }
    }

    private void setupResourceList() {
        // The same list backs both the adapter and the click handler, so a click position indexes
        // the entry shown at that row.
        final List<Map<String, Object>> datas = detail.getSecondList();
        HouseResourceAdapter adapter = new HouseResourceAdapter(HousePropertyActivity.this, datas);
        mResourceList.setAdapter(adapter);
        mResourceList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView linearListView, View view, int i, long l) {
                // Opens the listing detail by its "saleId", with "houseSort" fixed at 1.
                String saleId = (String) datas.get(i).get("saleId");
                Intent intent = new Intent(HousePropertyActivity.this, SecondDetailActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("houseSort", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the same "gujiaId" parameter as loadDetail, which tells the server which record to
     * remove.
     */
    private void deleteEstate() {
        NetClient.request(RequestBuilder.create().url("fcV5/myEstate/deleteMyEstate.do")
                        .param("gujiaId", estateId),
                new ResponseCallback<EstateDelete>(this) {
                    @Override
                    public void onSuccess(Context context, EstateDelete entity) {
                        // Only flag 1 counts as success: the server message is shown and the
                        // screen closes. Any other flag leaves the screen open with no message.
                        if (1 == entity.getFlag()) {
                            Toast.makeText(context, entity.getMsg(), Toast.LENGTH_SHORT).show();
                            HousePropertyActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(Context context, String message) {

                    }
                });
    }

}
