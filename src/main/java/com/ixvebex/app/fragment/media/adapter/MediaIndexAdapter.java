/*
 * Builds a single scrolling home screen from a fixed header block and variable listing blocks in
 * one RecyclerView. The header holds a top ad banner, a paged module grid, a headline flipper, one
 * cell per subject, hot activities, a bottom ad banner, encyclopedia cards, an estate panel and a
 * custom-made entry. After the header come new-house, second-hand, rent, decoration-case and news
 * rows, in that order. getItemViewType turns a position into a numeric type from subjectList's
 * size and the five listing sizes, and onBindViewHolder repeats the same offset arithmetic to
 * index into the matching list, so the two must change together. Setters either replace a listing
 * list and redraw everything or append to a header list and refresh only its fixed slot, while
 * taps launch detail, list or web screens, show phone-capture dialogs and report to analytics.
 */
package com.ixvebex.app.fragment.media.adapter;

import app.device.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.DAnliDetailActivity;
import com.ixvebex.app.activity.DAnliListActivity;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.activity.HousePropertyAddActivity;
import com.ixvebex.app.activity.newModule.newHouse.newHouseWebviewMActivity;
import com.ixvebex.app.activity.NewsDetailActivity;
import com.ixvebex.app.activity.NewsDetailGalleryActivity;
import com.ixvebex.app.activity.NewsListActivity;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.activity.RentListActivity;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.activity.SecondListActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Advertisement;
import com.ixvebex.app.bean.BannerData;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.app.bean.media.MediaEstateList;
import com.ixvebex.app.bean.media.MediaModule;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.sensors.CallClickBean;
import com.ixvebex.app.bean.sensors.ClickAdBean;
import com.ixvebex.app.bean.sensors.CloseAdBean;
import com.ixvebex.app.widget.auto.BannerIndex2;
import com.ixvebex.app.widget.auto.BannerIndex3;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.ms.banner.Banner;
import com.ms.banner.BannerConfig;
import com.ms.banner.Transformer;
import com.rd.PageIndicatorView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.location.SensorsTracker;

import java.util.ArrayList;
import java.util.List;

import util.ServiceLocator;

import com.ms.banner.listener.OnBannerClickListener;

import app.condition.HouseRequests;

import app.banner.AdBannerCreator;
import app.banner.TopBannerCreator;
import app.device.DeviceUtils;
import app.home.FunctionModuleFragment;
import app.location.LoginGate;
import config.SiteConfig;
import prefs.UserPrefs;
import util.CollectionUtils;
import app.emoji.EmojiFragmentPagerAdapter;
import com.ixvebex.library.image.ImageLoader;

/**
 * Implements View.OnClickListener so the estate row's add-property button can reuse this adapter
 * as its listener on every bind instead of getting a new anonymous listener; the shared handler is
 * onClick further down.
 */
public class MediaIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Replaced wholesale by setModuleList and starts empty, so the module pager binds zero pages
     * until data arrives. Binding casts it to ArrayList for a Bundle, so whatever list is stored
     * here must be an ArrayList of Parcelable items.
     */
    private List<MediaModule> moduleList = new ArrayList<>();
    /**
     * Headline entries for the flipper row at fixed position 2. setFccsHeadList only appends to
     * it, so calling the setter twice shows each headline twice.
     */
    private List<NewDeploy.FccsHead> fccsHeadList = new ArrayList<>();
    /**
     * Activities for the row at subjectCount + 3; like the headlines, it is only appended to, and
     * that row stays collapsed to zero height while it is empty.
     */
    private List<NewDeploy.HotActivity> hotActivityList = new ArrayList<>();
    /**
     * Cards for the encyclopedia row at subjectCount + 5, appended to by setEncyclopediaList and
     * handed by reference to the horizontal sub-adapter on each bind.
     */
    private List<NewDeploy.Encyclopedia> encyclopediaList = new ArrayList<>();

    /**
     * The five listing lists follow the header in the order floor, second, rent, anli, news. Each
     * setter clears and refills its own list, and their sizes drive getItemViewType, getItemCount
     * and every index calculation in onBindViewHolder.
     */
    private List<Floor> floorList = new ArrayList<>();
    private List<Second> secondList = new ArrayList<>();
    private List<Rent> rentList = new ArrayList<>();
    private List<News2> newsList = new ArrayList<>();
    private List<Anli> anliList = new ArrayList<>();

    /**
     * Assigned only in the constructor and never replaced. Its size shifts every position after
     * index 2, which is why each fixed-slot notify and each list offset adds subjectList.size().
     * It must not be null, since size() is read on every layout pass.
     */
    private List<NewDeploy.Subject> subjectList;

    private LayoutInflater inflater;

    /**
     * Direction of the price change shown in the empty estate panel: 1 selects red with an up
     * arrow, 0 a neutral colour with no arrow, and -1 green with a down arrow.
     */
    private int ratioPriceType;
    private String ratioPrice;
    private int averagePrice;

    /**
     * Both start as empty lists and are replaced by setAdvertisements. The top list feeds the
     * banner at position 0, the bottom list the banner at subjectCount + 4.
     */
    private List<Advertisement> topAdList, bottomAdList;

    /**
     * Replaced by reference in setEstateList and may become null. The estate row treats null and
     * empty alike and shows the average-price panel instead of the estate pager.
     */
    private List<MediaEstateList> estateList;

    private Context context;
    private FragmentManager fragmentManager;

    /**
     * Optional callback for the custom-made row. While it is null, taps on that row are only
     * reported to the click tracker.
     */
    private CustomMadeListener listener;

    /**
     * Read once from the display metrics in the constructor. It sizes the bottom ad banner and is
     * passed to the hot-activity and encyclopedia sub-adapters.
     */
    private int screenWidth;

    /**
     * Copies the subject list and the three price values out of NewDeploy up front. No setter
     * exists for them, so they stay as given for the adapter's lifetime. The other lists start
     * empty and are filled through the setters.
     */
    public MediaIndexAdapter(Context context, FragmentManager fragmentManager, NewDeploy newDeploy) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.subjectList = newDeploy.getZtlist();
        inflater = LayoutInflater.from(this.context);
        ratioPriceType = newDeploy.getRatioPriceType();
        ratioPrice = newDeploy.getRatioPrice();
        averagePrice = newDeploy.getAveragePrice();

        this.topAdList = new ArrayList<>();
        this.bottomAdList = new ArrayList<>();
        this.estateList = new ArrayList<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
    }

    /**
     * 创建标签TextView
     */
    private TextView createTagView(String text) {
        // Builds a single-line, grey-bordered tag at 11sp. At density 2.0, dpToPx(6) gives 12px of
        // horizontal padding and dpToPx(3) gives 6px of vertical padding. Callers in the floor,
        // second-hand and rent rows recolour only the first tag green after creating it.
        TextView textView = new TextView(context);
        textView.setPadding(dpToPx(6), dpToPx(3), dpToPx(6), dpToPx(3));
        textView.setTextColor(ResourceUtils.getColor2(context, R.color.black_29));
        textView.setBackgroundResource(R.drawable.shape_high_grey_stroke_radius_2);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setMaxLines(1);

        // LinearLayout params match the tag containers in the floor, second-hand and rent rows,
        // which are LinearLayouts. The 4dp right and 2dp bottom margins keep adjacent tags apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, dpToPx(4), dpToPx(2));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * 计算列表项总数
     */
    private int countListItems() {
        // Adds up the sizes of the five listing lists, skipping empty ones; getItemCount adds this
        // total to the fixed header rows. For example, 3 floors, 2 second-hand, 0 rent, 1 case and
        // 4 news give 10.
        int count = 0;
        if (!CollectionUtils.isEmpty(floorList)) count += floorList.size();
        if (!CollectionUtils.isEmpty(secondList)) count += secondList.size();
        if (!CollectionUtils.isEmpty(rentList)) count += rentList.size();
        if (!CollectionUtils.isEmpty(newsList)) count += newsList.size();
        if (!CollectionUtils.isEmpty(anliList)) count += anliList.size();
        return count;
    }

    /**
     * 加载图片
     */
    private void loadImage(ImageView imageView, String url) {
        // Uses the default gallery drawable both as the placeholder while loading and as the error
        // image. Every listing row's picture goes through this helper.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, url, imageView);
    }

    /**
     * Replaces both ad lists and refreshes only the two ad slots rather than the whole list.
     * Position 0 holds the top banner and subjectCount + 4 the bottom banner; with 2 subjects the
     * bottom banner sits at position 6.
     */
    public void setAdvertisements(List<Advertisement> topList, List<Advertisement> bottomList) {
        this.topAdList = topList;
        this.bottomAdList = bottomList;
        notifyItemChanged(0);
        notifyItemChanged(subjectList.size() + 4);
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the fixed header first: position 0 is type 1, 1 is type 2, 2 is type 3, and then
        // one type 4 per subject. Types 5, 16, 6, 7 and 8 follow at subjectCount + 3 through + 7.
        // With 2 subjects, positions 3 and 4 are subjects, 5 is hot activities, 6 the bottom ad, 7
        // encyclopedia, 8 the estate panel and 9 the custom-made row.
        int subjectCount = subjectList.size();

        if (0 == position) {
            return 1;
        } else if (1 == position) {
            return 2;
        } else if (2 == position) {
            return 3;
        } else if (subjectCount != 0 && position >= 3 && position < subjectCount + 3) {
            return 4;
        } else if (subjectCount + 3 == position) {
            return 5;
        } else if (subjectCount + 4 == position) {
            return 16;
        } else if (subjectCount + 5 == position) {
            return 6;
        } else if (subjectCount + 6 == position) {
            return 7;
        } else if (subjectCount + 7 == position) {
            return 8;
        }

        // Listing rows begin at subjectCount + 8, and each block's range starts one past the
        // previous block's end. With 2 subjects, 3 floors and 2 second-hand, the floors occupy 10
        // to 12 and second-hand 13 and 14.
        int floorCount = floorList.size();
        int secondCount = secondList.size();
        int rentCount = rentList.size();
        int anliCount = anliList.size();
        int newsCount = newsList.size();

        if (floorCount != 0 && position > subjectCount + 7 && position < subjectCount + 8 + floorCount) {
            return 9;
        } else if (secondCount != 0 && position > subjectCount + 7 + floorCount
                && position < subjectCount + 8 + floorCount + secondCount) {
            return 10;
        } else if (rentCount != 0 && position > subjectCount + 7 + floorCount + secondCount
                && position < subjectCount + 8 + floorCount + secondCount + rentCount) {
            return 11;
        } else if (anliCount != 0 && position > subjectCount + 7 + floorCount + secondCount + rentCount
                && position < subjectCount + 8 + floorCount + secondCount + rentCount + anliCount) {
            // Decoration cases use type 12 and sit after rent and before news; the news block's
            // bounds below add anliCount for that reason.
            return 12;
        } else if (newsCount != 0 && position > subjectCount + 7 + floorCount + secondCount + rentCount + anliCount
                && position < subjectCount + 8 + floorCount + secondCount + rentCount + anliCount + newsCount) {
            // Subtracts the header and every earlier block to get the news index. With 2 subjects,
            // 3 floors and nothing else, news starts at position 13, and 13 - 8 - 2 - 3 gives
            // index 0.
            News2 newsData = newsList.get(position - 8 - subjectCount - floorCount - secondCount - rentCount - anliCount);
            int newsType = newsData.getType();
            String thisPic = newsData.getThispic();

            // News types 1, 2, 4 and 5 use the picture row (13) when thispic is non-empty and the
            // text row with summary (15) otherwise. Type 3 uses the three-picture row (14).
            if (1 == newsType || 2 == newsType || 4 == newsType || 5 == newsType) {
                if (!TextUtils.isEmpty(thisPic)) {
                    return 13;
                } else {
                    return 15;
                }
            } else if (3 == newsType) {
                return 14;
            }
        }
        // Any other news type, or a position past every block, returns 0. Neither
        // onCreateViewHolder nor onBindViewHolder has a branch for 0.
        return 0;
    }

    /**
     * Clears and copies the given items, then redraws everything, because a change in the case
     * count moves every news position after it. The argument must be non-null, since addAll reads
     * it.
     */
    public void setAnliList(List<Anli> anliList) {
        if (this.anliList.size() > 0) {
            this.anliList.clear();
        }
        this.anliList.addAll(anliList);
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, then refreshes only the encyclopedia slot at subjectCount + 5.
     * The row count does not change, so a full redraw is not needed.
     */
    public void setEncyclopediaList(List<NewDeploy.Encyclopedia> encyclopediaList) {
        this.encyclopediaList.addAll(encyclopediaList);
        notifyItemChanged(subjectList.size() + 5);
    }

    /**
     * Appends headlines and refreshes the flipper at fixed position 2, which expands from zero
     * height once the list is non-empty.
     */
    public void setFccsHeadList(List<NewDeploy.FccsHead> fccsHeadList) {
        this.fccsHeadList.addAll(fccsHeadList);
        notifyItemChanged(2);
    }

    /**
     * Appends activities and refreshes the slot at subjectCount + 3. On that bind the row grows
     * from zero height to 187dp.
     */
    public void setHotActivityList(List<NewDeploy.HotActivity> hotActivityList) {
        this.hotActivityList.addAll(hotActivityList);
        notifyItemChanged(subjectList.size() + 3);
    }

    /**
     * Same clear-then-copy pattern as the other listing setters. A full notifyDataSetChanged is
     * used because the floor count shifts the positions of every later block.
     */
    public void setFloorList(List<Floor> floorList) {
        if (this.floorList.size() > 0) {
            this.floorList.clear();
        }
        this.floorList.addAll(floorList);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only a GridLayoutManager gets a span lookup; other layout managers are left as they are.
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Subject cells take one span and every other row takes two, so in a two-span
                    // grid the subjects pair up side by side while all the other rows fill the
                    // width.
                    if (getItemViewType(position) == 4) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type and branches on it. Each branch derives its list index with the
        // same offsets as getItemViewType, so a change to the row order must be made in both.
        // Because holders are recycled, branches reset any visibility, text, icons and listeners
        // that an earlier bind may have changed.
        int type = getItemViewType(position);
        if (1 == type) {
            Item1ViewHolder item1ViewHolder = (Item1ViewHolder) holder;
            List<String> imageUrlList = new ArrayList<>();
            // With no top ads the banner is left as inflated: no pages, indicator count or click
            // listener are set.
            if (!CollectionUtils.isEmpty(topAdList)) {
                List<BannerData> bannerDataList = new ArrayList<>();
                for (int i = 0; i < topAdList.size(); i++) {
                    imageUrlList.add(topAdList.get(i).getTitle());
                    BannerData data = new BannerData();
                    data.setImageUrl(topAdList.get(i).getPic());
                    data.setTitle(topAdList.get(i).getTitle());
                    bannerDataList.add(data);
                }

                // The indicator count equals the number of ads and is reset to the first dot on
                // each bind.
                item1ViewHolder.mPageIndicatorView.setCount(bannerDataList.size());
                item1ViewHolder.mPageIndicatorView.setSelection(0);

                // Auto-plays every 4 seconds with a scale transition. The banner's own indicator
                // is turned off because the separate PageIndicatorView shows the page.
                item1ViewHolder.mBanner.setAutoPlay(true)
                        .setPages(bannerDataList, new TopBannerCreator())
                        .setBannerStyle(BannerConfig.NOT_INDICATOR)
                        .setDelayTime(4 * 1000)
                        .setBannerAnimation(Transformer.Scale)
                        .start();

                item1ViewHolder.mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Keeps the external dot indicator in step with the banner's scroll
                        // position; the other two callbacks are left empty.
                        item1ViewHolder.mPageIndicatorView.setSelection(position);
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                item1ViewHolder.mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {
                        // The clicked position indexes topAdList directly. Ads with an empty URL
                        // ignore the tap entirely, and no event is recorded for them.
                        Advertisement ad = topAdList.get(position);
                        if (!TextUtils.isEmpty(ad.getUrl())) {
                            // Records a Click_Ad event, then opens WebActivity with the ad URL, a
                            // Share built from the ad's title, picture and URL, and a CloseAdBean
                            // carrying the same location labels.
                            ClickAdBean clickAdBean = new ClickAdBean();
                            clickAdBean.setAd_position("客户端");
                            clickAdBean.setAd_location("示例首页顶部");
                            clickAdBean.setAd_type("横幅");
                            SensorsTracker.track2(clickAdBean, "Click_Ad");

                            CloseAdBean closeAdBean = new CloseAdBean();
                            closeAdBean.setAd_position("客户端");
                            closeAdBean.setAd_location("示例首页顶部");
                            closeAdBean.setAd_type("横幅");
                            Share share = new Share();
                            share.setTitle(ad.getTitle());
                            share.setContent(ad.getTitle());
                            share.setPicUrl(ad.getPic());
                            share.setUrl(ad.getUrl());
                            share.setUrl(ad.getUrl());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("share", share);
                            bundle.putString("URL", ad.getUrl());
                            bundle.putSerializable("closeAdBean", closeAdBean);
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

            }
        } else if (16 == getItemViewType(position)) {
            // The bottom ad row keeps its slot even when there are no ads. It collapses to zero
            // height and zero margins, so the offsets of later rows never depend on ad data.
            Item16ViewHolder item16ViewHolder = (Item16ViewHolder) holder;
            // The item's params may not support margins, so they are wrapped in MarginLayoutParams
            // when needed and then set back on the view.
            ViewGroup.LayoutParams layoutParams = item16ViewHolder.itemView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }

            if (bottomAdList == null || bottomAdList.size() == 0) {
                marginLayoutParams.height = 0;
                marginLayoutParams.setMargins(0, 0, 0, 0);
                item16ViewHolder.itemView.setLayoutParams(marginLayoutParams);
                // Returns early so no banner is configured or started for an empty ad list.
                return;
            }

            // A row that is shown gets a fixed 171dp height and a 9dp gap below it; both are
            // restored here because an earlier bind may have collapsed them.
            marginLayoutParams.height = dpToPx(171);
            marginLayoutParams.setMargins(0, 0, 0, dpToPx(9));
            item16ViewHolder.itemView.setLayoutParams(marginLayoutParams);

            ViewGroup.LayoutParams layoutParams1 = item16ViewHolder.item1Rela.getLayoutParams();
            // The banner container is one third of the screen width; on a 1080px-wide screen that
            // is 360px.
            int bannerHeight = screenWidth / 3;
            layoutParams1.height = bannerHeight;
            item16ViewHolder.item1Rela.setLayoutParams(layoutParams1);

            List<BannerData> bannerDataList = new ArrayList<>();
            List<String> imageUrlList = new ArrayList<>();
            for (int i = 0; i < bottomAdList.size(); i++) {
                imageUrlList.add(bottomAdList.get(i).getTitle());
                BannerData data = new BannerData();
                data.setImageUrl(bottomAdList.get(i).getPic());
                data.setTitle(bottomAdList.get(i).getTitle());
                bannerDataList.add(data);
            }

            // Ad titles go to the banner as titles, and pictures with titles go to AdBannerCreator
            // through BannerData. It uses the same 4-second auto-play as the top banner, but with
            // the default transition.
            item16ViewHolder.banner.setBannerTitles(imageUrlList)
                    .setAutoPlay(true)
                    .setPages(bannerDataList, new AdBannerCreator())
                    .setBannerStyle(BannerConfig.NOT_INDICATOR)
                    .setDelayTime(4 * 1000)
                    .setBannerAnimation(Transformer.Default)
                    .start();

            item16ViewHolder.banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    // Same click tracking and WebActivity launch as the top banner, with a
                    // different ad location label on both the click and close beans.
                    Advertisement ad = bottomAdList.get(position);
                    if (!TextUtils.isEmpty(ad.getUrl())) {
                        ClickAdBean clickAdBean = new ClickAdBean();
                        clickAdBean.setAd_position("客户端");
                        clickAdBean.setAd_location("示例首页中部");
                        clickAdBean.setAd_type("横幅");
                        SensorsTracker.track2(clickAdBean, "Click_Ad");

                        CloseAdBean closeAdBean = new CloseAdBean();
                        closeAdBean.setAd_position("客户端");
                        closeAdBean.setAd_location("示例首页中部");
                        closeAdBean.setAd_type("横幅");
                        Share share = new Share();
                        share.setTitle(ad.getTitle());
                        share.setContent(ad.getTitle());
                        share.setPicUrl(ad.getPic());
                        share.setUrl(ad.getUrl());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("share", share);
                        bundle.putString("URL", ad.getUrl());
                        bundle.putSerializable("closeAdBean", closeAdBean);
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (2 == getItemViewType(position)) {
            Item2ViewHolder item2ViewHolder = (Item2ViewHolder) holder;
            // Ten modules per page, rounded up. For example, 23 modules give 2 full pages plus 1
            // for the remaining 3, which is 3 pages in all; an empty list gives 0.
            int pages = moduleList.size() % 10 > 0 ?
                    moduleList.size() / 10 + 1 : moduleList.size() / 10;

            List<Fragment> fragmentList = new ArrayList<>();
            // Each page fragment receives its page index together with the full module list. The
            // cast to ArrayList requires moduleList to be an ArrayList.
            for (int i = 0; i < pages; i++) {
                Fragment fragment = new FunctionModuleFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("page", i);
                bundle.putParcelableArrayList("mediaModuleList", (ArrayList<? extends Parcelable>) moduleList);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

            // A new pager adapter and a new set of fragments are built each time this row binds,
            // using the FragmentManager passed to the constructor.
            EmojiFragmentPagerAdapter adapter = new EmojiFragmentPagerAdapter(this.fragmentManager,
                    fragmentList);

            item2ViewHolder.mViewPager.setAdapter(adapter);
            item2ViewHolder.mBannerIndex2.attachViewPager(item2ViewHolder.mViewPager);
        } else if (3 == getItemViewType(position)) {
            Item3ViewHolder item3ViewHolder = (Item3ViewHolder) holder;
            // Same collapse-or-show pattern as the ad row: with no headlines the flipper row drops
            // to zero height and zero margins.
            ViewGroup.LayoutParams layoutParams = item3ViewHolder.itemView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }

            if (CollectionUtils.isEmpty(fccsHeadList)) {
                marginLayoutParams.height = 0;
                marginLayoutParams.setMargins(0, 0, 0, 0);
                item3ViewHolder.itemView.setLayoutParams(marginLayoutParams);
            } else {
                // With headlines, the row is 50dp tall with a 9dp bottom gap.
                marginLayoutParams.height = dpToPx(50);
                marginLayoutParams.setMargins(0, 0, 0, dpToPx(9));
                item3ViewHolder.itemView.setLayoutParams(marginLayoutParams);

                // Clears the flipper's children first; without this, each rebind would add the
                // headlines again after the old ones.
                item3ViewHolder.mViewFlipper.removeAllViews();
                for (int i = 0; i < fccsHeadList.size(); i++) {
                    NewDeploy.FccsHead fccsHead = fccsHeadList.get(i);
                    // Inflated without a parent, so the layout root's own layout_ attributes are
                    // ignored and the ViewFlipper applies its defaults when the view is added.
                    View viewFlipper = inflater.inflate(R.layout.view_flipper_item, null);

                    TextView textView = viewFlipper.findViewById(
                            R.id.view_flipper_item_text);
                    textView.setText(fccsHead.getTitle());

                    // Each child captures its own FccsHead, so a tap opens that headline's URL in
                    // WebActivity and is then reported to the click tracker.
                    viewFlipper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", fccsHead.getUrl());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    item3ViewHolder.mViewFlipper.addView(viewFlipper);
                }
            }
        } else if (4 == getItemViewType(position)) {
            Item4ViewHolder item4ViewHolder = (Item4ViewHolder) holder;
            // Subjects start at position 3, so position 3 maps to subject index 0.
            NewDeploy.Subject subject = subjectList.get(position - 3);
            item4ViewHolder.mNameV.setText(subject.getTitle());
            item4ViewHolder.mDescV.setText(subject.getSummary());
            item4ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", subject.getUrl());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Rounds the picture's corners by 6 pixels (RoundedCorners takes pixels, not dp)
            // through a Glide transform. A fixed drawable is used if loading fails.
            RequestOptions roundedCorners = RequestOptions.bitmapTransform(new RoundedCorners(6));
            Glide.with(context)
                    .load(subject.getPic())
                    .apply(roundedCorners)
                    .error(R.drawable.ic_media_new_house)
                    .into(item4ViewHolder.mImgV);

        } else if (5 == getItemViewType(position)) {
            Item5ViewHolder item5ViewHolder = (Item5ViewHolder) holder;
            // Same collapse-or-show pattern for hot activities: an empty list gives a zero-height
            // row with no margins.
            ViewGroup.LayoutParams layoutParams = item5ViewHolder.itemView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }

            if (CollectionUtils.isEmpty(hotActivityList)) {
                marginLayoutParams.height = 0;
                marginLayoutParams.setMargins(0, 0, 0, 0);
                item5ViewHolder.itemView.setLayoutParams(marginLayoutParams);
            } else {
                // Shown rows are 187dp tall with a 9dp gap below.
                marginLayoutParams.height = dpToPx(187);
                marginLayoutParams.setMargins(0, 0, 0, dpToPx(9));
                item5ViewHolder.itemView.setLayoutParams(marginLayoutParams);

                // Builds a fresh horizontal layout manager and sub-adapter on each bind. The
                // sub-adapter gets the shared hotActivityList reference and the screen width.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                item5ViewHolder.item5RecyclerV.setLayoutManager(layoutManager);
                Item5RecyclerAdapter adapter = new Item5RecyclerAdapter(hotActivityList, context, screenWidth);
                item5ViewHolder.item5RecyclerV.setAdapter(adapter);
            }
        } else if (6 == getItemViewType(position)) {
            Item6ViewHolder item6ViewHolder = (Item6ViewHolder) holder;
            // Unlike the rows around it, this row has no collapse step. It always binds a
            // horizontal list over encyclopediaList, even when that list is empty.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            item6ViewHolder.item6RecyclerV.setLayoutManager(layoutManager);
            Item6RecyclerAdapter adapter = new Item6RecyclerAdapter(encyclopediaList, context, screenWidth);
            item6ViewHolder.item6RecyclerV.setAdapter(adapter);

        } else if (7 == getItemViewType(position)) {
            Item7ViewHolder item7ViewHolder = (Item7ViewHolder) holder;
            // With no estates, the panel hides the estate pager and shows the average price with
            // its change instead.
            if (estateList == null || estateList.size() == 0) {
                if (item7ViewHolder.mEstateEmpty.getVisibility() == View.GONE) {
                    item7ViewHolder.mEstateEmpty.setVisibility(View.VISIBLE);
                }
                if (item7ViewHolder.mEstatesLinear.getVisibility() == View.VISIBLE) {
                    item7ViewHolder.mEstatesLinear.setVisibility(View.GONE);
                }
                // averagePrice is an int, so concatenating it with an empty string renders it as
                // plain digits, for example 15800 becomes "15800".
                item7ViewHolder.mPriceV.setText(averagePrice + "");

                // Colour and arrow follow ratioPriceType: 1 is red with "↑ " before ratioPrice, 0
                // is neutral with ratioPrice alone, and -1 is green with "↓ ". Any other value
                // leaves the text and colours from the layout or from an earlier bind.
                if (1 == ratioPriceType) {
                    item7ViewHolder.mPriceV.setTextColor(ContextCompat.getColor(context, R.color.red_rise));
                    item7ViewHolder.mPercentV.setTextColor(ContextCompat.getColor(context, R.color.red_rise));
                    item7ViewHolder.mPercentV.setText("↑ " + ratioPrice);
                } else if (0 == ratioPriceType) {
                    item7ViewHolder.mPriceV.setTextColor(ContextCompat.getColor(context, R.color.black_flat));
                    item7ViewHolder.mPercentV.setTextColor(ContextCompat.getColor(context, R.color.black_flat));
                    item7ViewHolder.mPercentV.setText(ratioPrice);
                } else if (-1 == ratioPriceType) {
                    item7ViewHolder.mPriceV.setTextColor(ContextCompat.getColor(context, R.color.green_fall));
                    item7ViewHolder.mPercentV.setTextColor(ContextCompat.getColor(context, R.color.green_fall));
                    item7ViewHolder.mPercentV.setText("↓ " + ratioPrice);
                }
            } else {
                if (item7ViewHolder.mEstateEmpty.getVisibility() == View.VISIBLE) {
                    item7ViewHolder.mEstateEmpty.setVisibility(View.GONE);
                }
                if (item7ViewHolder.mEstatesLinear.getVisibility() == View.GONE) {
                    item7ViewHolder.mEstatesLinear.setVisibility(View.VISIBLE);
                }
                // The field named mViewPager holds a RecyclerView; here it gets a horizontal
                // layout manager and a new estate adapter over estateList.
                item7ViewHolder.mViewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                Item7RecyclerAdapter adapter = new Item7RecyclerAdapter(context, estateList);
                item7ViewHolder.mViewPager.setAdapter(adapter);
                // Clears any existing fling listener first, because
                // PagerSnapHelper.attachToRecyclerView throws if one is already set. That would
                // happen on the second bind of the same holder.
                item7ViewHolder.mViewPager.setOnFlingListener(null);
                new PagerSnapHelper().attachToRecyclerView(item7ViewHolder.mViewPager);
                item7ViewHolder.item7Index.attachRecyclerView(item7ViewHolder.mViewPager);
            }

            // The add-property button gets the adapter itself as listener in both the empty and
            // the filled state; see onClick.
            item7ViewHolder.mAddProperty.setOnClickListener(this);
        } else if (8 == getItemViewType(position)) {
            Item8ViewHolder item8ViewHolder = (Item8ViewHolder) holder;
            // Forwards the tap to the optional CustomMadeListener when one is set, then reports
            // the click either way.
            item8ViewHolder.mCustomMadeV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomMadeClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (9 == getItemViewType(position)) {
            Item9ViewHolder item9ViewHolder = (Item9ViewHolder) holder;
            // Floors start at subjectCount + 8; with 2 subjects, position 10 maps to floor index
            // 0.
            Floor floor = floorList.get(position - 8 - subjectList.size());

            // Tags are collected in the order use, sale schedule, then the feature list, so the
            // first tag, drawn green, is the use whenever one is present.
            List<String> features = new ArrayList<>();
            if (!TextUtils.isEmpty(floor.getFloorUse())) {
                features.add(floor.getFloorUse());
            }
            if (!TextUtils.isEmpty(floor.getSellSchedule())) {
                // Drops the schedule's first and last characters, so "(abc)" becomes "abc".
                features.add(floor.getSellSchedule().substring(1, floor.getSellSchedule().length() - 1));
            }
            List<String> featureList = floor.getFeatureList();
            if (!CollectionUtils.isEmpty(featureList)) {
                features.addAll(featureList);
            }

            if (!CollectionUtils.isEmpty(features)) {
                // Old tags are removed before new ones are added, so a recycled row never shows
                // the previous floor's tags next to the current ones.
                item9ViewHolder.mLinear.removeAllViews();
                int maxSize = 3;
                // i runs from 0 to maxSize inclusive, so at most four tags are shown; with 6
                // features, indices 0 to 3 are added.
                for (int i = 0; i < features.size() && i <= maxSize; i++) {
                    TextView label = createTagView(features.get(i));
                    if (i == 0) {
                        label.setTextColor(ContextCompat.getColor(context, R.color.green_450));
                        label.setBackgroundResource(R.drawable.shape_green_stroke_radius);
                    }
                    item9ViewHolder.mLinear.addView(label);
                }
            } else {
                item9ViewHolder.mLinear.removeAllViews();
            }

            item9ViewHolder.mHouseName.setText(floor.getFloor());
            item9ViewHolder.mHouseAddress.setText(floor.getArea());

            // Removes the "_均" marker wherever it appears, so "8000_均" becomes "8000"; a null or
            // empty price is set as is.
            String price = floor.getPrice();
            if (!TextUtils.isEmpty(price)) {
                if (price.contains("_均")) {
                    price = price.replace("_均", "");
                }
            }
            item9ViewHolder.mPrice.setText(price);

            String saleInfo = floor.getSaleInfo();
            String newsTitle = floor.getNewsTitle();

            // Exactly one promo line is shown, in priority order: the red-bonus strip when
            // fccsMoney is 1, otherwise sale info, otherwise the latest news title, otherwise
            // neither.
            int fccsMoney = floor.getFccsMoney();
            if (fccsMoney == 1) { // 红包
                item9ViewHolder.mHongBaoRela.setVisibility(View.VISIBLE);
                item9ViewHolder.mBenefit.setVisibility(View.GONE);
                item9ViewHolder.mHongBaoText.setText(floor.getFccsMoneyPrice());
                item9ViewHolder.mHongBaoRela.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A non-zero project id opens a type 10 phone-capture dialog whose submit
                        // saves a red-bonus request for this floor. A zero id instead opens
                        // fccsMoneyUrl in WebActivity, but only if that URL is non-empty.
                        if (floor.getFccsMoneyProjectId() != 0) {
                            FloorDetailDialog dialog = new FloorDetailDialog();
                            dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                                @Override
                                public void onPhoneSubmit(String phone) {
                                    HouseRequests.saveRedBonus(context, phone,
                                            floor.getFccsMoneyProjectId(), floor.getFloor(), 1);
                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 10);
                            // The dialog text joins the claim count and bonus amount; a count of
                            // 12 and an amount of "500元" give "已有12人领取500元".
                            bundle.putString("content", "已有" + floor.getRedBonusCount() + "人领取" + floor.getFccsMoneyPrice());
                            bundle.putString("floorId", String.valueOf(floor.getIssueId()));
                            bundle.putString("floor", floor.getFloor());
                            dialog.setArguments(bundle);
                            dialog.show(fragmentManager, "get_hongbao");
                        } else {
                            if (!TextUtils.isEmpty(floor.getFccsMoneyUrl())) {
                                Intent intent = new Intent();
                                intent.setClass(context, WebActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("URL", floor.getFccsMoneyUrl());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (!TextUtils.isEmpty(saleInfo)) { // 销售优惠信息
                // Sale info is shown in orange with a leading icon, and the red-bonus strip is
                // hidden. A tap opens a type 7 phone-capture dialog whose submit saves a
                // house-group request for this floor's issue id.
                if (item9ViewHolder.mBenefit.getVisibility() == View.GONE) {
                    item9ViewHolder.mBenefit.setVisibility(View.VISIBLE);
                }
                item9ViewHolder.mHongBaoRela.setVisibility(View.GONE);
                item9ViewHolder.mBenefit.setText(saleInfo);
                item9ViewHolder.mBenefit.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange2));
                item9ViewHolder.mBenefit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        FloorDetailDialog dialog = new FloorDetailDialog();
                        dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                            @Override
                            public void onPhoneSubmit(String phone) {
                                HouseRequests.saveHouseGroup(context, phone,
                                        1, floor.getIssueId());
                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 7);
                        bundle.putString("content", saleInfo);
                        bundle.putString("floorId", String.valueOf(floor.getIssueId()));
                        bundle.putString("floor", floor.getFloor());
                        dialog.setArguments(bundle);
                        dialog.show(fragmentManager, "want_discounts");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set
                // from its minimum size first; otherwise the icon would not be drawn.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_hui);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                item9ViewHolder.mBenefit.setCompoundDrawables(drawable, null, null, null);
            } else if (!TextUtils.isEmpty(newsTitle)) { // 最新动态
                if (item9ViewHolder.mBenefit.getVisibility() == View.GONE) {
                    item9ViewHolder.mBenefit.setVisibility(View.VISIBLE);
                }
                item9ViewHolder.mHongBaoRela.setVisibility(View.GONE);
                item9ViewHolder.mBenefit.setText(newsTitle);
                item9ViewHolder.mBenefit.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray3));
                // Clears any icon left on this recycled view by an earlier sale-info bind.
                item9ViewHolder.mBenefit.setCompoundDrawables(null, null, null, null);
                item9ViewHolder.mBenefit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the news detail for the floor's news id and title, with the
                        // current site read from SiteConfig.
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", newsTitle);
                        bundle.putInt("newsId", floor.getNewsId());
                        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // With no promo of any kind, both the benefit text and the red-bonus strip are
                // hidden.
                if (item9ViewHolder.mBenefit.getVisibility() == View.VISIBLE) {
                    item9ViewHolder.mBenefit.setVisibility(View.GONE);
                }
                item9ViewHolder.mHongBaoRela.setVisibility(View.GONE);
            }

            // Only the last floor row shows the footer link to the new-house web screen. With 2
            // subjects and 3 floors that row is at position 12.
            if (position == subjectList.size() + 7 + floorList.size()) {
                if (item9ViewHolder.mBottom.getVisibility() == View.GONE) {
                    item9ViewHolder.mBottom.setVisibility(View.VISIBLE);
                }
                item9ViewHolder.mBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, newHouseWebviewMActivity.class);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (item9ViewHolder.mBottom.getVisibility() == View.VISIBLE) {
                    item9ViewHolder.mBottom.setVisibility(View.GONE);
                }
            }

            loadImage(item9ViewHolder.mImageView, floor.getPhoto());
            // Tapping the row opens the floor detail, keyed by issueId, floor name and the site
            // from SiteConfig.
            item9ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putString("floor", floor.getFloor());
                    bundle.putInt("issueId", floor.getIssueId());
                    Intent intent = new Intent(context, FloorDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            item9ViewHolder.mPhoneV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Dials the floor's phone through DeviceUtils, then records a CallClick event
                    // with the floor's issue id and name.
                    DeviceUtils.callPhone(context, floor.getPhone());

                    // 埋点
                    CallClickBean callClickBean = new CallClickBean();
                    callClickBean.setCallclick_type("新房");
                    callClickBean.setProperty_id(String.valueOf(floor.getIssueId()));
                    callClickBean.setProperty_name(floor.getFloor());

                    SensorsTracker.track2(callClickBean, "CallClick");

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (10 == getItemViewType(position)) {
            Item10ViewHolder item10ViewHolder = (Item10ViewHolder) holder;
            // The second-hand index subtracts the header and all floors; with 2 subjects and 3
            // floors, second-hand index 0 sits at position 13.
            Second second = secondList.get(position - 8 - subjectList.size() - floorList.size());
            item10ViewHolder.mNameV.setText(second.getFloor());
            // The type line joins layout, area and floor level with " | " separators, for example
            // "3室2厅 | 120㎡ | 8/18".
            item10ViewHolder.mTypeV.setText(second.getHouseFrame() + " | " + second.getBuildArea() + " | " + second.getLayer());
            item10ViewHolder.mTotalV.setText(second.getPrice());
            item10ViewHolder.mAvgeV.setText(second.getAveragePrice());

            // Only the last second-hand row shows the footer, and that footer opens the full
            // second-hand list.
            if (position == subjectList.size() + 7 + floorList.size() + secondList.size()) {
                if (item10ViewHolder.mBottom.getVisibility() == View.GONE) {
                    item10ViewHolder.mBottom.setVisibility(View.VISIBLE);
                }
                item10ViewHolder.mBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SecondListActivity.class);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (item10ViewHolder.mBottom.getVisibility() == View.VISIBLE) {
                    item10ViewHolder.mBottom.setVisibility(View.GONE);
                }
            }

            // Shows up to four tags, with the first in green; the tag container is hidden entirely
            // when there are no tags.
            List<String> characterList = second.getCharacterList();
            if (characterList != null && characterList.size() != 0) {
                item10ViewHolder.mFlexboxLayout.setVisibility(View.VISIBLE);
                item10ViewHolder.mFlexboxLayout.removeAllViews();
                for (int i = 0; i < characterList.size() && i <= 3; i++) {
                    TextView textView = createTagView(characterList.get(i));
                    if (i == 0) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.green_450));
                        textView.setBackgroundResource(R.drawable.shape_green_stroke_radius);
                    }
                    item10ViewHolder.mFlexboxLayout.addView(textView);
                }
            } else {
                item10ViewHolder.mFlexboxLayout.setVisibility(View.GONE);
            }

            loadImage(item10ViewHolder.mImageView, second.getImgUrl());
            // Opens the second-hand detail with saleId, houseSort, floor name and site.
            item10ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putString("floor", second.getFloor());
                    bundle.putString("saleId", second.getSaleId());
                    bundle.putInt("houseSort", second.getHouseSort());
                    Intent intent = new Intent(context, SecondDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (11 == getItemViewType(position)) {
            Item11ViewHolder item11ViewHolder = (Item11ViewHolder) holder;
            // The rent index subtracts the header, floors and second-hand rows from the position.
            Rent rent = rentList.get(position - 8 - subjectList.size() - floorList.size() - secondList.size());
            item11ViewHolder.mNameV.setText(rent.getFloor());
            item11ViewHolder.mTypeV.setText(rent.getHouseFrame() + " | " + rent.getBuildArea() + " | " + rent.getLayer());
            item11ViewHolder.mTotalV.setText(rent.getPrice());
            // Rent rows share their layout with second-hand rows but have no average price, so
            // that field is emptied.
            item11ViewHolder.mAvgeV.setText(null);

            if (position == subjectList.size() + 7 + floorList.size() + secondList.size() + rentList.size()) {
                if (item11ViewHolder.mBottom.getVisibility() == View.GONE) {
                    item11ViewHolder.mBottom.setVisibility(View.VISIBLE);
                }
                // The footer text is set here because the same layout also serves second-hand
                // rows.
                item11ViewHolder.mBottom.setText("查看全部租房");
                item11ViewHolder.mBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RentListActivity.class);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (item11ViewHolder.mBottom.getVisibility() == View.VISIBLE) {
                    item11ViewHolder.mBottom.setVisibility(View.GONE);
                }
            }

            List<String> characterList = rent.getCharacterList();
            if (characterList != null && characterList.size() != 0) {
                item11ViewHolder.mFlexboxLayout.setVisibility(View.VISIBLE);
                item11ViewHolder.mFlexboxLayout.removeAllViews();
                for (int i = 0; i < characterList.size() && i <= 3; i++) {
                    TextView textView = createTagView(characterList.get(i));
                    if (i == 0) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.green_450));
                        textView.setBackgroundResource(R.drawable.shape_green_stroke_radius);
                    }
                    item11ViewHolder.mFlexboxLayout.addView(textView);
                }
            } else {
                item11ViewHolder.mFlexboxLayout.setVisibility(View.GONE);
            }

            loadImage(item11ViewHolder.mImageView, rent.getImgUrl());
            // Opens the rent detail with leaseId, houseSort, floor name and site.
            item11ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putString("floor", rent.getFloor());
                    bundle.putString("leaseId", rent.getLeaseId());
                    bundle.putInt("houseSort", rent.getHouseSort());
                    Intent intent = new Intent(context, RentDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (12 == getItemViewType(position)) {
            // Type 12, the decoration-case row, binds through Item13ViewHolder, which matches the
            // media_index_item13 layout inflated for it.
            Item13ViewHolder item13ViewHolder = (Item13ViewHolder) holder;
            Anli anli = anliList.get(position - 8 - subjectList.size() - floorList.size() - secondList.size() - rentList.size());
            item13ViewHolder.mNameV.setText(anli.getCommunityName());
            item13ViewHolder.mAreaV.setText(anli.getBuildArea());
            // Joins designer and short company name into a single line, for example "设计师：A - B".
            item13ViewHolder.mDesigner.setText("设计师：" + anli.getDesigner() + " - " + anli.getCompanyNameShort());
            item13ViewHolder.mStyleV.setText(anli.getLibraryStyle());

            // Only the last case row shows the footer, and that footer opens the case list.
            if (position == subjectList.size() + 7 + floorList.size() + secondList.size() + rentList.size() + anliList.size()) {
                if (item13ViewHolder.mBottom.getVisibility() == View.GONE) {
                    item13ViewHolder.mBottom.setVisibility(View.VISIBLE);
                }
                item13ViewHolder.mBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DAnliListActivity.class);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (item13ViewHolder.mBottom.getVisibility() == View.VISIBLE) {
                    item13ViewHolder.mBottom.setVisibility(View.GONE);
                }
            }

            loadImage(item13ViewHolder.mImageView, anli.getPicture());

            item13ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the case detail by classicId, passing the short company name along.
                    bundle.putInt("classic_id", anli.getClassicId());
                    bundle.putString("company_short", anli.getCompanyNameShort());
                    Intent intent = new Intent(context, DAnliDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (13 == getItemViewType(position)) {
            // Type 13, the picture news row, binds through Item12OneViewHolder.
            Item12OneViewHolder item12OneViewHolder = (Item12OneViewHolder) holder;

            News2 news = newsList.get(position - 8 - subjectList.size() - floorList.size() - secondList.size() - rentList.size() - anliList.size());
            item12OneViewHolder.mTitle.setText(news.getTitle());
            // Keywords are rendered through a TagFlowLayout adapter as 12sp bordered labels; an
            // empty keyword list hides the layout.
            if (!CollectionUtils.isEmpty(news.getKeywords())) {
                item12OneViewHolder.mFlowLayout.setVisibility(View.VISIBLE);
                item12OneViewHolder.mFlowLayout.setAdapter(new TagAdapter<String>(news.getKeywords()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView textView = new TextView(context);
                        textView.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
                        textView.setTextColor(ResourceUtils.getColor2(context, R.color.black_29));
                        textView.setBackgroundResource(R.drawable.shape_high_grey_stroke_radius_2);

                        // The size is 12sp.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                        textView.setText(s);
                        return textView;
                    }
                });
            } else {
                item12OneViewHolder.mFlowLayout.setVisibility(View.GONE);
            }

            loadImage(item12OneViewHolder.mImageView, news.getThispic());

            // The last news row is at subjectCount + 7 plus every listing size. With 2 subjects, 3
            // floors and 4 news, news occupies 13 to 16, so 16 shows the footer.
            if (position == subjectList.size() + 7 + floorList.size() + secondList.size() + rentList.size() + anliList.size() + newsList.size()) {
                if (item12OneViewHolder.mBottom.getVisibility() == View.GONE) {
                    item12OneViewHolder.mBottom.setVisibility(View.VISIBLE);
                }
                item12OneViewHolder.mBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsListActivity.class);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (item12OneViewHolder.mBottom.getVisibility() == View.VISIBLE) {
                    item12OneViewHolder.mBottom.setVisibility(View.GONE);
                }
            }

            // Type 4 news shows an extra icon on this row; every other type hides it.
            if (news.getType() == 4) {
                if (item12OneViewHolder.mIconV.getVisibility() == View.GONE) {
                    item12OneViewHolder.mIconV.setVisibility(View.VISIBLE);
                }
            } else {
                if (item12OneViewHolder.mIconV.getVisibility() == View.VISIBLE) {
                    item12OneViewHolder.mIconV.setVisibility(View.GONE);
                }
            }

            // Tap routing is shared by the three news row types through bindNewsClick.
            bindNewsClick(item12OneViewHolder.itemView, news);
        } else if (14 == getItemViewType(position)) {
            Item12ThreeViewHolder item12ThreeViewHolder = (Item12ThreeViewHolder) holder;
            News2 news = newsList.get(position - 8 - subjectList.size() - floorList.size() - secondList.size() - rentList.size() - anliList.size());
            item12ThreeViewHolder.mTitleV.setText(news.getTitle());

            if (!CollectionUtils.isEmpty(news.getPicList())) {
                item12ThreeViewHolder.mImg1.setVisibility(View.VISIBLE);
                item12ThreeViewHolder.mImg2.setVisibility(View.VISIBLE);
                item12ThreeViewHolder.mImg3.setVisibility(View.VISIBLE);
                // Fills up to three slots after first making them all visible. One picture hides
                // slots two and three, two pictures hide slot three, and three or more fill all
                // three and ignore the rest.
                if (news.getPicList().size() == 1) {
                    loadImage(item12ThreeViewHolder.mImg1, news.getPicList().get(0));
                    item12ThreeViewHolder.mImg2.setVisibility(View.GONE);
                    item12ThreeViewHolder.mImg3.setVisibility(View.GONE);
                } else if (news.getPicList().size() == 2) {
                    loadImage(item12ThreeViewHolder.mImg1, news.getPicList().get(0));
                    loadImage(item12ThreeViewHolder.mImg2, news.getPicList().get(1));
                    item12ThreeViewHolder.mImg3.setVisibility(View.GONE);
                } else {
                    loadImage(item12ThreeViewHolder.mImg1, news.getPicList().get(0));
                    loadImage(item12ThreeViewHolder.mImg2, news.getPicList().get(1));
                    loadImage(item12ThreeViewHolder.mImg3, news.getPicList().get(2));
                }
            } else {
                // With no pictures, all three slots are hidden and only the title remains.
                item12ThreeViewHolder.mImg1.setVisibility(View.GONE);
                item12ThreeViewHolder.mImg2.setVisibility(View.GONE);
                item12ThreeViewHolder.mImg3.setVisibility(View.GONE);
            }

            if (position == subjectList.size() + 7 + floorList.size() + secondList.size() + rentList.size() + anliList.size() + newsList.size()) {
                if (item12ThreeViewHolder.mBottom.getVisibility() == View.GONE) {
                    item12ThreeViewHolder.mBottom.setVisibility(View.VISIBLE);
                }
                item12ThreeViewHolder.mBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsListActivity.class);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (item12ThreeViewHolder.mBottom.getVisibility() == View.VISIBLE) {
                    item12ThreeViewHolder.mBottom.setVisibility(View.GONE);
                }
            }

            bindNewsClick(item12ThreeViewHolder.itemView, news);
        } else if (15 == getItemViewType(position)) {
            Item12FourViewHolder item12FourViewHolder = (Item12FourViewHolder) holder;
            News2 news = newsList.get(position - 8 - subjectList.size() - floorList.size() - secondList.size() - rentList.size() - anliList.size());
            item12FourViewHolder.mTitleV.setText(news.getTitle());
            // The text-only row shows the news description as its summary under the title.
            item12FourViewHolder.mSummaryV.setText(news.getDescription());
            if (position == subjectList.size() + 7 + floorList.size() + secondList.size() + rentList.size() + anliList.size() + newsList.size()) {
                if (item12FourViewHolder.mBottom.getVisibility() == View.GONE) {
                    item12FourViewHolder.mBottom.setVisibility(View.VISIBLE);
                }
                item12FourViewHolder.mBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsListActivity.class);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (item12FourViewHolder.mBottom.getVisibility() == View.VISIBLE) {
                    item12FourViewHolder.mBottom.setVisibility(View.GONE);
                }
            }

            bindNewsClick(item12FourViewHolder.itemView, news);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the add-property button is handled. A stored user_id of 0 counts as logged out and
        // starts login; otherwise a StatService event is sent and the add-property screen opens.
        if (view.getId() == R.id.item7_add_property) {
            if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                new LoginGate(context).startLogin(null);
            } else {
                StatService.onEvent(context, "A10", "首页：添加房产");
                Intent intent = new Intent(context, HousePropertyAddActivity.class);
                context.startActivity(intent);
            }
        }
        // Every click that reaches this handler is reported to the Sensors auto-tracker at the
        // end, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one layout per view type against the parent without attaching it, as
        // RecyclerView requires. Types 10 and 11 share media_index_item10 but use different holder
        // classes.
        if (1 == viewType) {
            View view = inflater.inflate(R.layout.media_index_item1, parent, false);
            return new Item1ViewHolder(view);
        } else if (2 == viewType) {
            View view = inflater.inflate(R.layout.media_index_item2, parent, false);
            return new Item2ViewHolder(view);
        } else if (3 == viewType) {
            View view = inflater.inflate(R.layout.media_index_item3, parent, false);
            return new Item3ViewHolder(view);
        } else if (4 == viewType) {
            View view = inflater.inflate(R.layout.media_index_item4, parent, false);
            return new Item4ViewHolder(view);
        } else if (5 == viewType) {
            View view = inflater.inflate(R.layout.media_index_item5, parent, false);
            return new Item5ViewHolder(view);
        } else if (6 == viewType) {
            View view = inflater.inflate(R.layout.media_index_item6, parent, false);
            return new Item6ViewHolder(view);
        } else if (7 == viewType) {
            View view = inflater.inflate(R.layout.media_index_item7, parent, false);
            return new Item7ViewHolder(view);
        } else if (8 == viewType) {
            View view = inflater.inflate(R.layout.media_index_item8, parent, false);
            return new Item8ViewHolder(view);
        } else if (9 == viewType) {
            // 房产楼盘
            View view = inflater.inflate(R.layout.media_index_item9, parent, false);
            return new Item9ViewHolder(view);
        } else if (10 == viewType) {
            // 二手房
            View view = inflater.inflate(R.layout.media_index_item10, parent, false);
            return new Item10ViewHolder(view);
        } else if (11 == viewType) {
            // 出租房
            View view = inflater.inflate(R.layout.media_index_item10, parent, false);
            return new Item11ViewHolder(view);
        } else if (12 == viewType) {
            // 家装案例
            View view = inflater.inflate(R.layout.media_index_item13, parent, false);
            return new Item13ViewHolder(view);
        } else if (13 == viewType) {
            // 房产资讯item12，文章，普通
            View view = inflater.inflate(R.layout.media_index_item12_one, parent, false);
            return new Item12OneViewHolder(view);
        } else if (14 == viewType) {
            // 房产资讯item12，文章，三图
            View view = inflater.inflate(R.layout.media_index_item12_three, parent, false);
            return new Item12ThreeViewHolder(view);
        } else if (15 == viewType) {
            // 房产资讯item12，文章，无图
            View view = inflater.inflate(R.layout.media_index_item12_four, parent, false);
            return new Item12FourViewHolder(view);
        } else if (16 == viewType) {
            // 首页广告位
            View view = inflater.inflate(R.layout.media_index_item16, parent, false);
            return new Item16ViewHolder(view);
        }

        // Type 0 and any other unlisted type reach this return.
        return null;
    }

    @Override
    public int getItemCount() {
        // Counts eight fixed header rows (three leading rows and five after the subjects), plus
        // one per subject, plus every listing item. For example, 2 subjects and 10 listing items
        // give 20.
        return subjectList.size() + 8 + countListItems();
    }

    /**
     * Clears and copies the news, then redraws everything, since the news row types depend on each
     * item's type and picture.
     */
    public void setNewsList(List<News2> newsList) {
        if (this.newsList.size() > 0) {
            this.newsList.clear();
        }
        this.newsList.addAll(newsList);
        notifyDataSetChanged();
    }

    /**
     * Clears and copies the rent rows, then redraws everything, since the rent count shifts the
     * case and news positions.
     */
    public void setRentList(List<Rent> rentList) {
        if (this.rentList.size() > 0) {
            this.rentList.clear();
        }
        this.rentList.addAll(rentList);
        notifyDataSetChanged();
    }

    /**
     * Clears and copies the second-hand rows, then redraws everything, since their count shifts
     * every later block.
     */
    public void setSecondList(List<Second> secondList) {
        if (this.secondList.size() > 0) {
            this.secondList.clear();
        }
        this.secondList.addAll(secondList);
        notifyDataSetChanged();
    }

    /**
     * Empties only the five listing lists. The header rows, subjects, ads, modules and appended
     * header data stay, so the count drops to subjectCount + 8.
     */
    public void clearLists() {
        floorList.clear();
        secondList.clear();
        rentList.clear();
        anliList.clear();
        newsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the given reference instead of copying it, and refreshes only the estate slot at
     * subjectCount + 6. Null is accepted and binds the empty-estate panel.
     */
    public void setEstateList(List<MediaEstateList> estateList) {
        this.estateList = estateList;
        notifyItemChanged(subjectList.size() + 6);
    }

    /**
     * Stores the reference and refreshes position 1. The list must be an ArrayList, because
     * binding casts it for putParcelableArrayList.
     */
    public void setModuleList(List<MediaModule> moduleList) {
        this.moduleList = moduleList;
        notifyItemChanged(1);
    }

    /**
     * Routes taps for all news rows. Type 3 opens the gallery screen by news id, type 5 opens MUrl
     * in WebActivity, and every other type opens the article detail with title, id, MUrl and site.
     */
    private void bindNewsClick(View itemView, News2 news) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                int type = news.getType();
                Bundle bundle = new Bundle();
                if (type == 3) {
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putInt("news_id", news.getNewsId());
                    Intent intent = new Intent(context, NewsDetailGalleryActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (type == 5) {
                    bundle.putString("URL", news.getMUrl());
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    bundle.putString("title", news.getTitle());
                    bundle.putInt("newsId", news.getNewsId());
                    bundle.putString("MUrl", news.getMUrl());
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Scales dp by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. At density 2.75, 9dp is 24.75 + 0.5 = 25.25, which gives 25px.
     */
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Holder for type 15, the text-only news row; ButterKnife binds the annotated fields from the
     * item view.
     */
    static class Item12FourViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item12_four_title)
        TextView mTitleV;
        @BindView(R.id.item12_four_summary)
        TextView mSummaryV;
        @BindView(R.id.item12_four_bottom)
        TextView mBottom;

        public Item12FourViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 14, the three-picture news row, with one ImageView per picture slot.
     */
    static class Item12ThreeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item12_three_title)
        TextView mTitleV;
        @BindView(R.id.img_pic_1)
        ImageView mImg1;
        @BindView(R.id.img_pic_2)
        ImageView mImg2;
        @BindView(R.id.img_pic_3)
        ImageView mImg3;
        @BindView(R.id.item12_three_bottom)
        TextView mBottom;

        public Item12ThreeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 13, the single-picture news row with keyword tags and a type-4 icon.
     */
    static class Item12OneViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item12_one_title)
        TextView mTitle;
        @BindView(R.id.item12_one_img)
        ImageView mImageView;
        @BindView(R.id.item12_one_bottom)
        TextView mBottom;
        @BindView(R.id.item12_one_tags)
        TagFlowLayout mFlowLayout;
        @BindView(R.id.item12_one_icon)
        ImageView mIconV;

        public Item12OneViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 12, the decoration-case row inflated from media_index_item13.
     */
    static class Item13ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item13_image)
        ImageView mImageView;
        @BindView(R.id.item13_house_name)
        TextView mNameV;
        @BindView(R.id.item13_house_area)
        TextView mAreaV;
        @BindView(R.id.item13_house_designer)
        TextView mDesigner;
        @BindView(R.id.item13_house_style)
        TextView mStyleV;
        @BindView(R.id.item13_bottom)
        TextView mBottom;

        public Item13ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 11, the rent row. It binds the same ids as Item10ViewHolder because both
     * types inflate media_index_item10.
     */
    static class Item11ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item10_image)
        ImageView mImageView;
        @BindView(R.id.item10_house_name)
        TextView mNameV;
        @BindView(R.id.item10_house_type)
        TextView mTypeV;
        /**
         * Declared as a LinearLayout; the bind code adds tag views built with LinearLayout params
         * into it.
         */
        @BindView(R.id.item10_house_feature)
        LinearLayout mFlexboxLayout;
        @BindView(R.id.item10_house_total)
        TextView mTotalV;
        @BindView(R.id.item10_house_avge)
        TextView mAvgeV;
        @BindView(R.id.item10_bottom)
        TextView mBottom;

        public Item11ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 10, the second-hand row.
     */
    static class Item10ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item10_image)
        ImageView mImageView;
        @BindView(R.id.item10_house_name)
        TextView mNameV;
        @BindView(R.id.item10_house_type)
        TextView mTypeV;
        @BindView(R.id.item10_house_feature)
        LinearLayout mFlexboxLayout;
        @BindView(R.id.item10_house_total)
        TextView mTotalV;
        @BindView(R.id.item10_house_avge)
        TextView mAvgeV;
        @BindView(R.id.item10_bottom)
        TextView mBottom;

        public Item10ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 9, the new-house row, with both promo views: the benefit text and the
     * red-bonus strip.
     */
    static class Item9ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item9_image)
        ImageView mImageView;
        @BindView(R.id.item9_house_linear)
        LinearLayout mLinear;
        @BindView(R.id.item9_house_name)
        TextView mHouseName;
        @BindView(R.id.item9_house_address)
        TextView mHouseAddress;
        @BindView(R.id.item9_house_phone)
        ImageView mPhoneV;
        @BindView(R.id.item9_house_price)
        TextView mPrice;
        @BindView(R.id.item9_house_benefit)
        TextView mBenefit;
        @BindView(R.id.item9_bottom)
        TextView mBottom;
        @BindView(R.id.item9_hongbao_rela)
        RelativeLayout mHongBaoRela;
        @BindView(R.id.item9_hongbao_text)
        TextView mHongBaoText;

        public Item9ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 8, the custom-made entry row.
     */
    static class Item8ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item8_custom_made)
        TextView mCustomMadeV;

        public Item8ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 7, the estate panel. The field named mViewPager holds a RecyclerView that
     * binding turns into a snapping horizontal pager.
     */
    static class Item7ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item7_estate_empty)
        LinearLayout mEstateEmpty;
        @BindView(R.id.item7_estates)
        RelativeLayout mEstatesLinear;
        @BindView(R.id.item7_estate_price)
        TextView mPriceV;
        @BindView(R.id.item7_estate_percent)
        TextView mPercentV;
        @BindView(R.id.item7_add_property)
        TextView mAddProperty;
        @BindView(R.id.item7_viewpager)
        RecyclerView mViewPager;
        @BindView(R.id.item7_banner_index)
        BannerIndex3 item7Index;

        public Item7ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 6; the encyclopedia sub-list is rebuilt on each bind.
     */
    static class Item6ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item6_recyclerview)
        RecyclerView item6RecyclerV;

        public Item6ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 5; the hot-activity sub-list is rebuilt on each bind.
     */
    static class Item5ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item5_recyclerview)
        RecyclerView item5RecyclerV;

        public Item5ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 4, a single subject cell that takes one grid span.
     */
    static class Item4ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item4_img)
        ImageView mImgV;
        @BindView(R.id.item4_name)
        TextView mNameV;
        @BindView(R.id.item4_desc)
        TextView mDescV;

        public Item4ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 3, whose ViewFlipper children are rebuilt on each bind.
     */
    static class Item3ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item3_view_flipper)
        ViewFlipper mViewFlipper;

        public Item3ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 2, the module pager with its BannerIndex2.
     */
    static class Item2ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item2_viewpager)
        ViewPager mViewPager;
        @BindView(R.id.item2_banner_index)
        BannerIndex2 mBannerIndex2;

        public Item2ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 16, the bottom ad row; binding drives banner and sizes item1Rela.
     */
    static class Item16ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item16_ad_banner)
        Banner banner;
        @BindView(R.id.item1_rela)
        RelativeLayout item1Rela;
        @BindView(R.id.item1_advertisement)
        com.youth.banner.Banner mBanner;

        public Item16ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 1, the top ad banner with its separate page indicator.
     */
    static class Item1ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item1_banner)
        Banner mBanner;
        @BindView(R.id.item1_page_indicator_view)
        PageIndicatorView mPageIndicatorView;

        public Item1ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Can be called at any time. The custom-made row reads the field only when tapped, so a later
     * call also affects rows that are already bound.
     */
    public void setListener(CustomMadeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host screen to react when the custom-made entry row is tapped.
     */
    public interface CustomMadeListener {
        void onCustomMadeClick();
    }
}
