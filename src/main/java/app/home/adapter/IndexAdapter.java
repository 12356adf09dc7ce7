/*
 * Renders the home screen as a RecyclerView whose rows are fixed slots: top banner, paged button
 * grid, property/price tab card, flipping news ticker, news ad banner, topic grid, mid button list
 * and a second ad banner. setData copies every section from one IndexData together with the row
 * count given by the caller, then refreshes the whole list. getItemViewType maps each slot
 * position to a type code from 101 to 108, and onCreateViewHolder turns that code into the
 * matching holder. A slot whose list is null or empty falls back to type 0 and becomes a blank
 * EmptyHolder row. onBindViewHolder rebuilds each section from the stored fields and wires clicks
 * that open WebActivity or other screens, checking the stored user id for login first where the
 * action requires it.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SizeUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.FundLoanQuotaActivity;
import com.ixvebex.app.activity.HousePropertyActivity;
import com.ixvebex.app.activity.HousePropertyAddActivity;
import com.ixvebex.app.activity.PublishTypeSelectActivity;
import com.ixvebex.app.activity.QueryPriceActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.TabEntity;
import com.ixvebex.app.bean.sensors.ClickAdBean;
import com.ixvebex.app.bean.sensors.CloseAdBean;
import com.ixvebex.app.kt.model.IndexData;
import com.ixvebex.app.kt.model.LeadNews;
import com.ixvebex.app.kt.model.MidButton;
import com.ixvebex.app.kt.model.MyEstate;
import com.ixvebex.app.kt.model.PriceRation;
import com.ixvebex.app.kt.model.TopButton;
import com.ixvebex.app.kt.model.TopPic;
import com.ixvebex.app.kt.model.WindowAD;
import com.ixvebex.app.kt.model.ZTNews;
import com.ixvebex.app.widget.GridSpacingItemDecoration;
import com.ixvebex.app.widget.SaveViewPager;
import com.ixvebex.library.net.NetClient;
import com.flyco.tablayout.CommonTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import config.AppConfigManager;
import app.index.ModuleFragmentFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.location.LoginGate;
import app.location.SensorsTracker;
import app.location.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.emoji.EmojiFragmentPagerAdapter;

/**
 * 首页adapter
 */

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 顶部banner
    private List<TopPic> topPics;
    // 模块button
    private List<TopButton> topButtons;
    // 我的房产
    private List<MyEstate> myEstates;
    // 价格比率
    private PriceRation priceRation;
    // 热门资讯
    private List<LeadNews> leadNews;
    // 资讯广告
    private List<WindowAD> leadNewsAd;
    // 中部button
    private List<MidButton> midButtons;
    // 专题推荐
    private List<ZTNews> ztNews;
    // 百科广告
    private List<WindowAD> baikeAd;
    // 上下文
    private Context context;
    // fragment管理
    private FragmentManager fragmentManager;
    // 元素数量
    private int itemCount = 0;

    /**
     * context is used to inflate every layout and start every screen, and fragmentManager backs
     * the button pager's page fragments. Nothing is shown until setData runs, because the row
     * count starts at 0.
     */
    public IndexAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Positions 2 and 6 always get their type, whatever data they hold. Positions 1, 3, 4, 5 and 7
     * get theirs only when their list is non-null and non-empty. Every other case, including
     * position 8 and above, returns the base adapter's default of 0, which onCreateViewHolder
     * turns into an EmptyHolder. For example, with no lead news, position 3 yields 0 and stays as
     * a blank row, so later sections keep their positions.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 101;
        } else if (position == 1) {
            if (topButtons != null && topButtons.size() > 0) {
                return 102;
            }
        } else if (position == 2) {
            return 103;
        } else if (position == 3) {
            if (leadNews != null && leadNews.size() > 0) {
                return 104;
            }
        } else if (position == 4) {
            if (leadNewsAd != null && leadNewsAd.size() > 0) {
                return 105;
            }
        } else if (position == 5) {
            if (ztNews != null && ztNews.size() > 0) {
                return 106;
            }
        } else if (position == 6) {
            return 107;
        } else if (position == 7) {
            if (baikeAd != null && baikeAd.size() > 0) {
                return 108;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * size becomes the row count as given, whatever the sections contain. A size below 8 hides the
     * trailing slots, and a size above 8 adds blank rows. All fields are replaced before
     * notifyDataSetChanged so every visible row rebinds against the new data.
     */
    public void setData(int size, IndexData indexData) {
        itemCount = size;
        topPics = indexData.getTopPic();
        topButtons = indexData.getTopButton();
        myEstates = indexData.getMyEstate();
        priceRation = indexData.getPriceRation();
        leadNews = indexData.getLeadNews();
        leadNewsAd = indexData.getLeadNewsAD();
        midButtons = indexData.getMidButton();
        ztNews = indexData.getZtNews();
        baikeAd = indexData.getBaiKeAD();
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Each branch casts to its holder type and redoes the full setup of that section, because
        // a reused holder may still show content from an earlier bind.
        if (viewHolder instanceof TopBannerHolder) {
            TopBannerHolder bannerHolder = (TopBannerHolder) viewHolder;
            bannerHolder.banner.setIntercept(false);
            bannerHolder.banner.setAdapter(new TopBannerAdapter(context, topPics));
            bannerHolder.banner.setIndicator(new CircleIndicator(context));
            bannerHolder.banner.setBannerGalleryEffect(10, 10);
            // Both analytics beans describe the same top-banner slot. The click event is sent at
            // once, while the close bean travels to WebActivity inside the bundle. The click event
            // is recorded even when the URL is empty; only the screen launch is skipped in that
            // case.
            bannerHolder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    TopPic topPic = (TopPic) data;
                    //点击广告神策
                    ClickAdBean clickAdBean = new ClickAdBean();
                    clickAdBean.setAd_position("客户端");
                    clickAdBean.setAd_location("乐家首页顶部");
                    clickAdBean.setAd_type("横幅");
                    SensorsTracker.track2(clickAdBean, "Click_Ad");
                    //关闭广告神策返回数据
                    CloseAdBean closeAdBean = new CloseAdBean();
                    closeAdBean.setAd_position("客户端");
                    closeAdBean.setAd_location("乐家首页顶部");
                    closeAdBean.setAd_type("横幅");
                    Share share = new Share();
                    // The share title and content both take the item title, and the first picture
                    // in getPics() becomes the share image.
                    share.setTitle(topPic.getTitle());
                    share.setContent(topPic.getTitle());
                    share.setPicUrl(topPic.getPics().get(0));
                    share.setUrl(topPic.getUrl());
                    share.setUrl(topPic.getUrl());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("share", share);
                    bundle.putString("URL", topPic.getUrl());
                    bundle.putSerializable("closeAdBean", closeAdBean);
                    if (!TextUtils.isEmpty(topPic.getUrl())) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (viewHolder instanceof ModuleButtonHolder) {
            ModuleButtonHolder moduleButtonHolder = (ModuleButtonHolder) viewHolder;

            // Ceiling division with 10 buttons per page. For 23 buttons, 23 % 10 = 3 > 0, so 23 /
            // 10 + 1 = 3 pages; exactly 20 buttons gives 2 pages.
            int pageSize = topButtons.size() % 10 > 0 ? topButtons.size() / 10 + 1 : topButtons.size() / 10;
            List<Fragment> fragments = new ArrayList<>();
            for (int j = 0; j < pageSize; j++) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", j);
                // Every page fragment receives the whole button list plus its own page index, not
                // a slice of the list. The cast succeeds only when the list object held in
                // topButtons is an ArrayList.
                bundle.putParcelableArrayList("top_btn_list", (ArrayList<? extends Parcelable>) topButtons);
                Fragment fragment = ModuleFragmentFactory.newInstance(bundle);
                fragments.add(fragment);
            }

            EmojiFragmentPagerAdapter adapter = new EmojiFragmentPagerAdapter(fragmentManager, fragments);
            moduleButtonHolder.viewPager.setAdapter(adapter);
            moduleButtonHolder.indicator.setViewPager(moduleButtonHolder.viewPager);
            // Registering the indicator's observer lets its dots follow changes to the pager
            // adapter's page set.
            adapter.registerDataSetObserver(moduleButtonHolder.indicator.getDataSetObserver());
        } else if (viewHolder instanceof MyEstateHolder) {
            MyEstateHolder myEstateHolder = (MyEstateHolder) viewHolder;
            // Records which tab order is built below, because the tab listener maps tab positions
            // differently for the two orders.
            boolean isMyEstateData = true;
            ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabs = new ArrayList<>();

            myEstateHolder.priceRationCityText.setText(AppConfigManager.getInstance().getCityName());

            tabs.add(new TabEntity("房价行情", 0, 0));
            myEstateHolder.averagePriceText.setText(StringUtils.formatDouble(priceRation.getAveragePrice()));
            double ratio = priceRation.getRatioPrice();
            // The ratio is scaled to a percentage and printed with ten decimals before
            // trimTrailingZeros is applied. For example, 0.0325 becomes 3.25, which formats as
            // "3.2500000000".
            String ratioStr = "" + StringUtils.trimTrailingZeros(String.format("%.10f", ratio * 100));
            // Only a strictly positive ratio gets the orange up arrow; zero and negative ratios
            // take the green down-arrow branch.
            if (ratio > 0) {
                myEstateHolder.ratioPriceText.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                myEstateHolder.ratioPriceText.setText("↑ " + ratioStr + "%");
            } else {
                myEstateHolder.ratioPriceText.setTextColor(context.getResources().getColor(R.color.green));
                myEstateHolder.ratioPriceText.setText("↓ " + ratioStr + "%");
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("看看你的房子涨了多少钱？" +
                    "添加我的房产" +
                    "，随时掌握估值变动。");
            // The span starts at the length of the opening question and ends at that length plus
            // the add-property phrase. Only that middle phrase is coloured green;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text inserted at its
            // edges.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)),
                    "看看你的房子涨了多少钱？".length(),
                    "看看你的房子涨了多少钱？添加我的房产".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            myEstateHolder.myEstateEmptyText.setText(spannableStringBuilder);

            // With no estates, the price tab stays at index 0 and the estate tab is appended at
            // index 1. The price card and the empty-state prompt are shown, and the estate views
            // are hidden.
            if (myEstates.size() == 0) {
                isMyEstateData = false;
                tabs.add(new TabEntity("我的房产", 0, 0));
                myEstateHolder.myEstateContainer.setVisibility(View.GONE);
                myEstateHolder.myEstateLayout.setVisibility(View.GONE);
                myEstateHolder.ratioPriceText.setVisibility(View.VISIBLE);
                myEstateHolder.priceRationContainer.setVisibility(View.VISIBLE);
                myEstateHolder.myEstateEmptyText.setVisibility(View.VISIBLE);
            } else {
                // With estates, the estate tab is inserted at index 0, giving the order estate
                // then price. The estate banner is shown, and the price card and prompt are
                // hidden.
                tabs.add(0, new TabEntity("我的房产", 0, 0));
                myEstateHolder.myEstateContainer.setVisibility(View.VISIBLE);
                myEstateHolder.myEstateLayout.setVisibility(View.VISIBLE);
                myEstateHolder.ratioPriceText.setVisibility(View.GONE);
                myEstateHolder.priceRationContainer.setVisibility(View.GONE);
                myEstateHolder.myEstateEmptyText.setVisibility(View.GONE);
                MyEstateBannerAdapter adapter = new MyEstateBannerAdapter(context, myEstates);
                myEstateHolder.myEstateBanner.setIntercept(false);
                myEstateHolder.myEstateBanner.setAdapter(adapter);
                myEstateHolder.myEstateBanner.setIndicator(new BaseIndicator(context));
                // Each banner page opens the detail screen for its own estate, passing
                // getGuJiaId() as the "gujiaId" extra.
                myEstateHolder.myEstateBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        MyEstate myEstate = (MyEstate) data;
                        Intent intent = new Intent(context, HousePropertyActivity.class);
                        intent.putExtra("gujiaId", myEstate.getGuJiaId());
                        context.startActivity(intent);
                    }
                });
            }

            myEstateHolder.tabLayout.setTabData(tabs);
            // A final copy is needed so the anonymous listener can capture the flag.
            final boolean hasMyEstate = isMyEstateData;
            myEstateHolder.tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
                @Override
                public void onTabSelect(int pos) {
                    // What tab 0 means depends on the order built above. With estates, 0 is the
                    // estate view and 1 is the price card. Without estates, 0 is the price card
                    // and 1 is the estate container, which then shows the empty-state prompt.
                    if (hasMyEstate) {
                        if (pos == 0) {
                            myEstateHolder.myEstateContainer.setVisibility(View.VISIBLE);
                            myEstateHolder.priceRationContainer.setVisibility(View.GONE);
                            myEstateHolder.myEstateEmptyText.setVisibility(View.GONE);
                        } else {
                            myEstateHolder.myEstateContainer.setVisibility(View.GONE);
                            myEstateHolder.priceRationContainer.setVisibility(View.VISIBLE);
                            myEstateHolder.myEstateEmptyText.setVisibility(View.GONE);
                            myEstateHolder.ratioPriceText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (pos == 0) {
                            myEstateHolder.myEstateContainer.setVisibility(View.GONE);
                            myEstateHolder.priceRationContainer.setVisibility(View.VISIBLE);
                            myEstateHolder.myEstateEmptyText.setVisibility(View.GONE);
                            myEstateHolder.ratioPriceText.setVisibility(View.VISIBLE);
                        } else {
                            myEstateHolder.myEstateContainer.setVisibility(View.VISIBLE);
                            myEstateHolder.priceRationContainer.setVisibility(View.GONE);
                            myEstateHolder.myEstateEmptyText.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onTabReselect(int i) {

                }
            });
            myEstateHolder.tabLayout.setCurrentTab(0);

            // The add button and the empty-state prompt both lead to the add-property flow, and
            // both pass through the same login check.
            myEstateHolder.addEstateButton.setOnClickListener(v -> onAddEstateClick(v));

            myEstateHolder.myEstateEmptyText.setOnClickListener(v -> onAddPriceEstateClick(v));

            myEstateHolder.priceRationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(context, QueryPriceActivity.class);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Opens the first estate's detail screen. This layout is made visible only in the
            // branch where myEstates has at least one item.
            myEstateHolder.myEstateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(context, HousePropertyActivity.class);
                    intent.putExtra("gujiaId", myEstates.get(0).getGuJiaId());
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (viewHolder instanceof LeadNewsHolder) {
            LeadNewsHolder leadNewsHolder = (LeadNewsHolder) viewHolder;
            int newsSize = leadNews.size();
            int fillNum = 2; //每屏显示两条文字新闻
            // Two titles per flipper page, using ceiling division: 5 items give (5 + 1) / 2 = 3
            // pages.
            int pageSize = (newsSize + fillNum - 1) / fillNum;
            List<List<LeadNews>> pages = new ArrayList<>();
            for (int j = 0; j < pageSize; j++) {
                // The end index is clamped to newsSize, so 5 items split into [0,2), [2,4) and
                // [4,5). Each page is a subList view backed by leadNews, not a copy.
                List<LeadNews> list = leadNews.subList(j * 2, (j + 1) * 2 >= newsSize ? newsSize : (j + 1) * 2);
                pages.add(list);
            }
            // Old pages are cleared first so that rebinding does not append duplicate pages to the
            // flipper.
            leadNewsHolder.viewFlipper.removeAllViews();

            for (int j = 0; j < pages.size(); j++) {
                List<LeadNews> leadNewsPage = pages.get(j);
                LinearLayout layout = new LinearLayout(context);

                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setOrientation(LinearLayout.VERTICAL);
                int size = leadNewsPage.size();
                for (int k = 0; k < leadNewsPage.size(); k++) {
                    LeadNews leadNewsItem = leadNewsPage.get(k);
                    // The row is inflated with no parent, so the layout params of its XML root are
                    // dropped before it is added to the page's vertical LinearLayout.
                    View contentView = LayoutInflater.from(context).inflate(R.layout.view_index_leader_news, null);
                    TextView contentText = contentView.findViewById(R.id.tvLeadNews);
                    LinearLayout contentLayout = contentView.findViewById(R.id.llLeadNews);
                    contentLayout.setOnClickListener(v -> onLeadNewsClick(leadNewsItem, v));
                    // Only the first title of a full two-item page gets 8dp of bottom padding to
                    // separate it from the second; a page with a single item gets no padding.
                    if (k == 0 && size == 2) {
                        contentLayout.setPadding(0, 0, 0, SizeUtils.dp2px(8.0F));
                    }
                    contentText.setText(leadNewsItem.getTitle());
                    layout.addView(contentView);
                }
                leadNewsHolder.viewFlipper.addView(layout);
            }
        } else if (viewHolder instanceof LeadNewsAdHolder) {
            LeadNewsAdHolder leadNewsAdHolder = (LeadNewsAdHolder) viewHolder;
            // The first ad's width and height set the aspect ratio for the whole banner, whichever
            // page is showing.
            WindowAD windowADItem = leadNewsAd.get(0);
            final int height = windowADItem.getHeight();
            final int width = windowADItem.getWidth();
            // 按广告图宽高比设置banner高度
            leadNewsAdHolder.banner.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) leadNewsAdHolder.banner.getLayoutParams();
                    linearParams.height = leadNewsAdHolder.banner.getWidth() * height / width;

                    leadNewsAdHolder.banner.setLayoutParams(linearParams);
                }
            });
            leadNewsAdHolder.banner.setIntercept(false);
            // At most the first six ads are shown, using a subList view of leadNewsAd.
            List<WindowAD> data = leadNewsAd.size() >= 6 ? leadNewsAd.subList(0, 6) : leadNewsAd;
            leadNewsAdHolder.banner.setAdapter(new WindowAdBannerAdapter(context, data));
            leadNewsAdHolder.banner.setIndicator(new CircleIndicator(context));
            leadNewsAdHolder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The clicked ad's URL is passed to WebActivity under the "URL" key.
                    WindowAD windowAD = (WindowAD) data;
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", windowAD.getUrl());
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof ZtNewsHolder) {
            ZtNewsHolder ztNewsHolder = (ZtNewsHolder) viewHolder;
            ZtNewsAdapter ztNewsAdapter = new ZtNewsAdapter(R.layout.item_index_zt_rv);
            ztNewsHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            // Existing decorations are removed before one is added, so spacing does not build up
            // each time this row is rebound onto a reused holder.
            while (ztNewsHolder.recyclerView.getItemDecorationCount() > 0) {
                ztNewsHolder.recyclerView.removeItemDecorationAt(0);
            }
            // The decoration spaces a two-column grid by 6dp, matching the span count of the
            // GridLayoutManager set above.
            ztNewsHolder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, SizeUtils.dp2px(6.0F), false));
            ztNewsHolder.recyclerView.setAdapter(ztNewsAdapter);
            ztNewsAdapter.setNewInstance(ztNews);
            ztNewsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    // The clicked position indexes ztNews directly, so the adapter's items must
                    // stay in the same order as this list.
                    String url = ztNews.get(i).getUrl();
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("URL", url);
                    context.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof MidButtonHolder) {
            MidButtonHolder midButtonHolder = (MidButtonHolder) viewHolder;
            MidButtonAdapter midButtonAdapter = new MidButtonAdapter(R.layout.item_index_mid_btn_rv);
            midButtonHolder.recyclerView.setAdapter(midButtonAdapter);
            midButtonAdapter.setNewInstance(midButtons);
            midButtonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    MidButton midButton = midButtons.get(i);
                    // A user id of 0 is treated as not logged in. The gujia, sale and lease
                    // actions send such users to login instead of opening their screen.
                    int loginType = AppConfigManager.getInstance().getUserId();
                    Intent intent = new Intent();
                    // Dispatch is by the button's code, not by its position; a code matching no
                    // case does nothing on click.
                    switch (midButton.getCode()) {
                        case "buysimple":
                            intent.setClass(context, WebActivity.class);
                            // buysimple passes menuurl through NetClient.toFullUrl, whereas gfzg
                            // below passes menuurl unchanged.
                            intent.putExtra("URL", NetClient.toFullUrl(midButton.getMenuurl()));
                            context.startActivity(intent);
                            break;
                        case "gujia":
                            if (loginType == 0) {
                                new LoginGate(context).startLogin(null);
                            } else {
                                intent.setClass(context, HousePropertyAddActivity.class);
                                context.startActivity(intent);
                            }
                            break;
                        case "sale":
                            if (loginType == 0) {
                                new LoginGate(context).startLogin(null);
                            } else {
                                Bundle bundle = new Bundle();
                                // sale and lease open the same selection screen and differ only in
                                // publishType: 0 for sale, 1 for lease.
                                bundle.putInt("publishType", 0);
                                intent.setClass(context, PublishTypeSelectActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                            break;
                        case "lease":
                            if (loginType == 0) {
                                new LoginGate(context).startLogin(null);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("publishType", 1);
                                intent.setClass(context, PublishTypeSelectActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                            break;
                        case "trade":
                            // A variable declared in this case stays in scope for the rest of the
                            // switch block. That is why loan assigns a new Bundle to it without
                            // declaring it again; sale and lease declare their own bundles inside
                            // nested braces.
                            Bundle bundle = new Bundle();
                            bundle.putInt("tab", 1);
                            intent.setClass(context, CalculatorActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            break;
                        case "loan":
                            // loan ignores menuurl, uses a fixed address and sets its own page
                            // title.
                            bundle = new Bundle();
                            bundle.putString("URL", "http://m.house.example/tools/loan.html");
                            bundle.putString("page_title", "房贷计算器");
                            intent.setClass(context, WebActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            break;
                        case "fund":
                            intent.setClass(context, FundLoanQuotaActivity.class);
                            context.startActivity(intent);
                            break;
                        case "gfzg":
                            intent.setClass(context, WebActivity.class);
                            intent.putExtra("URL", midButton.getMenuurl());
                            context.startActivity(intent);
                            break;
                    }
                }
            });
        } else if (viewHolder instanceof BaikeAdHolder) {
            BaikeAdHolder baikeAdHolder = (BaikeAdHolder) viewHolder;
            // Sized the same way as the news ad banner, except the parent must be a
            // RelativeLayout. Every baike ad is passed to the adapter, with no six-item cap.
            WindowAD windowADItem = baikeAd.get(0);
            final int height = windowADItem.getHeight();
            final int width = windowADItem.getWidth();
            baikeAdHolder.banner.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baikeAdHolder.banner.getLayoutParams();
                    layoutParams.height = baikeAdHolder.banner.getWidth() * height / width;

                    baikeAdHolder.banner.setLayoutParams(layoutParams);
                }
            });
            baikeAdHolder.banner.setIntercept(false);
            baikeAdHolder.banner.setAdapter(new WindowAdBannerAdapter(context, baikeAd));
            baikeAdHolder.banner.setIndicator(new CircleIndicator(context));
            baikeAdHolder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    WindowAD windowAD = (WindowAD) data;
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", windowAD.getUrl());
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Maps the type codes from getItemViewType to layouts. Inflating with the parent and false
     * gives correct layout params without attaching the view. Any other code, including the
     * fallback 0, produces a blank EmptyHolder row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (i == 101) {
            View view = inflater.inflate(R.layout.item_index_banner, viewGroup, false);
            return new TopBannerHolder(view);
        } else if (i == 102) {
            View view = inflater.inflate(R.layout.item_index_module_btn, viewGroup, false);
            return new ModuleButtonHolder(view);
        } else if (i == 103) {
            View view = inflater.inflate(R.layout.item_index_my_estate, viewGroup, false);
            return new MyEstateHolder(view);
        } else if (i == 104) {
            View view = inflater.inflate(R.layout.item_index_lead_news, viewGroup, false);
            return new LeadNewsHolder(view);
        } else if (i == 105) {
            View view = inflater.inflate(R.layout.item_index_lead_news_ad, viewGroup, false);
            return new LeadNewsAdHolder(view);
        } else if (i == 106) {
            View view = inflater.inflate(R.layout.item_index_zt, viewGroup, false);
            return new ZtNewsHolder(view);
        } else if (i == 107) {
            View view = inflater.inflate(R.layout.item_index_mid_btn, viewGroup, false);
            return new MidButtonHolder(view);
        } else if (i == 108) {
            View view = inflater.inflate(R.layout.item_index_baike_ad, viewGroup, false);
            return new BaikeAdHolder(view);
        }
        View view = inflater.inflate(R.layout.item_index_empty, viewGroup, false);
        return new EmptyHolder(view);
    }

    /**
     * A user id of 0 sends the user to login. Otherwise a StatService event "A10" is logged and
     * the add-property screen opens. The click is tracked for analytics in both cases.
     */
    @SensorsDataInstrumented
    private void onAddEstateClick(View v) {
        if (AppConfigManager.getInstance().getUserId() == 0) {
            new LoginGate(context).startLogin(null);
        } else {
            StatService.onEvent(context, "A10", "首页：添加房产");
            Intent intent = new Intent(context, HousePropertyAddActivity.class);
            context.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs the same flow for the empty-state prompt and logs the same event id and label as the
     * add button.
     */
    @SensorsDataInstrumented
    private void onAddPriceEstateClick(View v) {
        if (AppConfigManager.getInstance().getUserId() == 0) {
            new LoginGate(context).startLogin(null);
        } else {
            StatService.onEvent(context, "A10", "首页：添加房产");
            Intent intent = new Intent(context, HousePropertyAddActivity.class);
            context.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the item's getPcUrl() in WebActivity under the "URL" key, the same key every web
     * launch in this adapter uses.
     */
    @SensorsDataInstrumented
    private void onLeadNewsClick(LeadNews leadNewsItem, View v) {
        String url = leadNewsItem.getPcUrl();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the count stored by setData, not the number of sections that have data.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Holds the top banner, which is rebound on every bind.
     */
    static class TopBannerHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public TopBannerHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.indexTopBanner);
        }
    }

    /**
     * The indicator here is the me.relex CircleIndicator bound to a ViewPager, which is a
     * different class from the banner CircleIndicator used elsewhere in this adapter.
     */
    static class ModuleButtonHolder extends RecyclerView.ViewHolder {
        SaveViewPager viewPager;
        me.relex.circleindicator.CircleIndicator indicator;

        public ModuleButtonHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.moduleBtnViewPager);
            indicator = itemView.findViewById(R.id.moduleBtnBannerIndicator);
        }
    }

    /**
     * Finds every view of the property/price card once, so binding and the tab listener can toggle
     * their visibility without repeated lookups.
     */
    static class MyEstateHolder extends RecyclerView.ViewHolder {
        CommonTabLayout tabLayout;
        TextView addEstateButton;
        RelativeLayout myEstateContainer;
        LinearLayout myEstateLayout;
        TextView myEstateEmptyText;
        RelativeLayout priceRationContainer;
        LinearLayout priceRationCityLayout;
        TextView priceRationCityText;
        TextView averagePriceText;
        TextView ratioPriceText;
        Banner myEstateBanner;

        public MyEstateHolder(@NonNull View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tabLayoutIndexMyEstate);
            addEstateButton = itemView.findViewById(R.id.tvIndexMyEstateAdd);
            myEstateContainer = itemView.findViewById(R.id.rlMyEstate);
            myEstateLayout = itemView.findViewById(R.id.layoutMyEstate);
            myEstateEmptyText = itemView.findViewById(R.id.tvMyEstateEmpty);
            priceRationContainer = itemView.findViewById(R.id.rlPriceRation);
            priceRationCityLayout = itemView.findViewById(R.id.llPriceRationCity);
            priceRationCityText = itemView.findViewById(R.id.tvPriceRationCity);
            averagePriceText = itemView.findViewById(R.id.tvPriceRationAveragePrice);
            ratioPriceText = itemView.findViewById(R.id.tvPriceRationRationPrice);
            myEstateBanner = itemView.findViewById(R.id.bannerMyEstate);
        }
    }

    /**
     * The ViewFlipper holds one child layout per two-title page built during binding.
     */
    static class LeadNewsHolder extends RecyclerView.ViewHolder {
        ViewFlipper viewFlipper;

        public LeadNewsHolder(@NonNull View itemView) {
            super(itemView);
            viewFlipper = itemView.findViewById(R.id.vfIndexLeaderNews);
        }
    }

    /**
     * The banner's layout params are cast to LinearLayout.LayoutParams during binding, so its
     * parent in the layout must be a LinearLayout.
     */
    static class LeadNewsAdHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public LeadNewsAdHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.indexBannerLeadNewsAd);
        }
    }

    static class ZtNewsHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ZtNewsHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvZt);
        }
    }

    static class MidButtonHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public MidButtonHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvIndexMidBtn);
        }
    }

    /**
     * The banner's layout params are cast to RelativeLayout.LayoutParams during binding, so its
     * parent in the layout must be a RelativeLayout.
     */
    static class BaikeAdHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public BaikeAdHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.indexBannerBaikeAd);
        }
    }

    /**
     * Backs type 0 rows: sections with no data and any positions beyond the eight known slots.
     * Binding leaves it untouched.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
