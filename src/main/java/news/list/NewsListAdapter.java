/*
 * Feeds a news list that mixes four row kinds. When bannerList is non-empty, row 0 is an
 * auto-scrolling banner header. Every other row is one newsList entry, drawn as an ad if its news
 * id is 0, as a picture strip if it has pictures, and as a plain news row otherwise.
 * getItemViewType picks the kind, and getView inflates or reuses a row of that kind. getView then
 * moves the position back by one when a header exists before reading newsList. Only one banner
 * pager adapter is created, and it is reused on later binds. Banner image clicks pass the banner
 * index to the listener given to setItemClickListener.
 */
package news.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import com.ixvebex.library.callback.Callback;
import com.bumptech.glide.request.transition.Transition;
import com.ixvebex.library.image.ImageLoader;
import listener.ItemClickListener;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import util.CollectionUtils;

public class NewsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * These four holder fields are shared by all rows and are overwritten on each getView call.
     * Each one only refers to the row of its kind that was bound most recently.
     */
    private HeaderViewHolder headerHolder;
    private NewsViewHolder newsHolder;
    private PicViewHolder picHolder;
    private AdViewHolder adHolder;
    /**
     * This stays null until the header row is first bound.
     */
    private BannerPagerAdapter bannerAdapter;
    private LayoutInflater inflater;
    private List<News> bannerList;
    private List<News2> newsList;
    /**
     * This is used only by the banner image clicks, and a null listener means clicks only go to
     * analytics.
     */
    private ItemClickListener clickListener;
    /**
     * Created once in the constructor and used for the picture and ad rows. The other loads call
     * ImageLoader.with each time.
     */
    private ImageLoader imageLoader;

    public NewsListAdapter(Context context, List<News> bannerList, List<News2> newsList) {
        this.context = context;
        this.bannerList = bannerList;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.with(context);
    }

    /**
     * Worked cases: 3 banners and 10 news give 11 rows, banners with no news give 1 row, 10 news
     * with no banners give 10 rows, and both empty give 0.
     */
    @Override
    public int getCount() {
        // the banner header takes one extra row when there are banners
        if(!CollectionUtils.isEmpty(bannerList)) {
            if(CollectionUtils.isEmpty(newsList)) {
                return 1;
            } else {
                return newsList.size() + 1;
            }
        } else {
            if(CollectionUtils.isEmpty(newsList)) {
                return 0;
            } else {
                return newsList.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry one row earlier, so row 1 maps to newsList index 0.
        return newsList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id uses the same one-row offset as getItem.
        return position - 1;
    }

    @Override
    public int getViewTypeCount() {
        // The ItemType ordinals 0 to 3 are the view type ids, and ListView requires type ids to
        // stay below this count.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The header can only be row 0, and only when banners exist.
        if(position == 0 && !CollectionUtils.isEmpty(bannerList)) {
            return ItemType.ITEM_TYPE_NEWS_HEADER.ordinal();
        }
        if(!CollectionUtils.isEmpty(bannerList)) {
            // This moves past the header. With banners, row 3 reads newsList index 2.
            position --;
        }
        // A news id of 0 marks an ad. It is checked before the picture list, so an ad with
        // pictures is still an ad row.
        if(newsList.get(position).getNewsId() == 0) {
            return ItemType.ITEM_TYPE_AD.ordinal();
        }
        // A non-empty picture list makes a picture row, and anything else is a plain news row.
        if(!CollectionUtils.isEmpty(newsList.get(position).getPicList())) {
            return ItemType.ITEM_TYPE_PIC.ordinal();
        }
        return ItemType.ITEM_TYPE_NEWS.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is needed first because both inflation and reuse depend on it. ListView only
        // passes back a convertView of the same type, so the holder cast below matches.
        int itemType = getItemViewType(position);
        if(convertView == null) {
            if(itemType == ItemType.ITEM_TYPE_NEWS_HEADER.ordinal()) {
                headerHolder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_news_header, parent, false);
                // The header height is 16:9 of the screen width. For example, 1080 gives 1080*9/16
                // = 607.
                int height = DeviceUtils.getScreenWidth(context) * 9 / 16;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                headerHolder.autoScrollView = (AutoScrollViewPager) convertView.findViewById(R.id.asv_news);
                headerHolder.autoScrollView.setLayoutParams(params);
                // Auto-scroll is started only when the header view is first inflated, and a reused
                // header keeps its pager.
                headerHolder.autoScrollView.startAutoScroll();
                // The holder is stored as the view's tag so that the reuse branch can skip the
                // findViewById calls.
                convertView.setTag(headerHolder);
            } else if(itemType == ItemType.ITEM_TYPE_NEWS.ordinal()) {
                newsHolder = new NewsViewHolder();
                convertView = inflater.inflate(R.layout.item_news_custom, parent, false);
                newsHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
                newsHolder.thumbnailView = (RoundedImageView) convertView.findViewById(R.id.img_news);
                newsHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
                newsHolder.summaryView = (TextView) convertView.findViewById(R.id.txt_summary);
                newsHolder.tagsLayout = (TagFlowLayout) convertView.findViewById(R.id.tflay_tags);
                newsHolder.tagView = (TextView) convertView.findViewById(R.id.txt_tag);
                convertView.setTag(newsHolder);
            } else if(itemType == ItemType.ITEM_TYPE_PIC.ordinal()) {
                picHolder = new PicViewHolder();
                convertView = inflater.inflate(R.layout.item_media_pic, parent, false);
                picHolder.titleView = (TextView) convertView.findViewById(R.id.txt_pic_title);
                picHolder.picView1 = (ImageView) convertView.findViewById(R.id.img_pic_1);
                picHolder.picView2 = (ImageView) convertView.findViewById(R.id.img_pic_2);
                picHolder.picView3 = (ImageView) convertView.findViewById(R.id.img_pic_3);
                convertView.setTag(picHolder);
            } else {
                adHolder = new AdViewHolder();
                convertView = inflater.inflate(R.layout.item_media_ad, parent, false);
                adHolder.adImage = (ImageView) convertView.findViewById(R.id.img_media_ad);
                convertView.setTag(adHolder);
            }
        } else {
            if(itemType == ItemType.ITEM_TYPE_NEWS_HEADER.ordinal()) {
                // In this reuse branch only the holder for this row's type is refreshed, and the
                // other holder fields keep older values.
                headerHolder = (HeaderViewHolder) convertView.getTag();
            } else if(itemType == ItemType.ITEM_TYPE_NEWS.ordinal()) {
                newsHolder = (NewsViewHolder) convertView.getTag();
            } else if(itemType == ItemType.ITEM_TYPE_PIC.ordinal()){
                picHolder = (PicViewHolder) convertView.getTag();
            } else {
                adHolder = (AdViewHolder) convertView.getTag();
            }
        }

        if(!CollectionUtils.isEmpty(bannerList)) {
            // From here on, position is an index into newsList.
            position --;
        }

        // Only one pager adapter is created. Later binds of the header attach it to a newly
        // inflated pager or refresh it, so pages reflect the current bannerList.
        if(itemType == ItemType.ITEM_TYPE_NEWS_HEADER.ordinal()) {
            // 自动轮播
            if(bannerAdapter == null) {
                // On the first header bind the adapter is created and attached.
                bannerAdapter = new BannerPagerAdapter();
                headerHolder.autoScrollView.setAdapter(bannerAdapter);
            } else if(headerHolder.autoScrollView.getAdapter() != bannerAdapter) {
                // A header view inflated later, whose pager has no adapter yet, gets the same
                // adapter.
                headerHolder.autoScrollView.setAdapter(bannerAdapter);
            } else {
                // On the same pager a refresh is enough, because getItemPosition returns
                // POSITION_NONE and so every banner page is rebuilt.
                bannerAdapter.notifyDataSetChanged();
            }
        } else if(itemType == ItemType.ITEM_TYPE_NEWS.ordinal()){
            News2 news = newsList.get(position);
            // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
            newsHolder.titleView.setText(Html.fromHtml(news.getTitle()));
            // When there is a thumbnail, the row shows the image, keyword tags and the label
            // instead of the summary.
            if(!TextUtils.isEmpty(news.getThispic())) {
                final RoundedImageView thumbnailView = newsHolder.thumbnailView;
                ImageLoader.with(context)
                        .load(context, news.getThispic(), thumbnailView, new Callback() {
                            @Override
                            public void onSuccess(Drawable drawable, Transition<? super Drawable> transition) {
                                // The thumbnail only becomes visible after a successful load. A
                                // recycled row that was hidden stays hidden until then.
                                thumbnailView.setVisibility(View.VISIBLE);
                            }
                        });
                newsHolder.summaryView.setVisibility(View.GONE);
                newsHolder.tagsLayout.setVisibility(View.VISIBLE);
                newsHolder.tagView.setVisibility(View.VISIBLE);
                if(!CollectionUtils.isEmpty(news.getKeywords())) {
                    // Each bind installs a new tag adapter, which makes one bordered TextView chip
                    // per keyword, with padding in pixels.
                    newsHolder.tagsLayout.setAdapter(new TagAdapter<String>(news.getKeywords()) {
                        @Override
                        public View getView(FlowLayout parent, int position, String value) {
                            TextView textView = new TextView(context);
                            textView.setPadding(8, 4, 8, 4);
                            textView.setTextColor(ResourceUtils.getColor2(context, R.color.black_26));
                            textView.setBackgroundResource(R.drawable.shape_grey_stroke_radius_2);
                            textView.setText(value);
                            return textView;
                        }
                    });
                } else {
                    newsHolder.tagsLayout.setVisibility(View.GONE);
                }
                // The label is shown only when the tag equals one of these five fixed labels, and
                // any other tag hides it. The tag is expected to be non-null, because equals is
                // called on it.
                if(news.getTag().equals("直播") || news.getTag().equals("调查")
                        || news.getTag().equals("视频") || news.getTag().equals("专访")
                        || news.getTag().equals("独家")) {
                    newsHolder.tagView.setText(news.getTag());
                } else {
                    newsHolder.tagView.setVisibility(View.GONE);
                }
            } else {
                // Without a thumbnail, the row hides the image, tags and label and falls back to
                // the description.
                newsHolder.thumbnailView.setVisibility(View.GONE);
                newsHolder.summaryView.setVisibility(View.VISIBLE);
                newsHolder.tagsLayout.setVisibility(View.GONE);
                newsHolder.tagView.setVisibility(View.GONE);
                // An empty or null description hides the summary, so only the title remains.
                if(!TextUtils.isEmpty(news.getDescription())) {
                    newsHolder.summaryView.setVisibility(View.VISIBLE);
                    newsHolder.summaryView.setText(Html.fromHtml(news.getDescription()));
                } else {
                    newsHolder.summaryView.setVisibility(View.GONE);
                }
            }
        } else if(itemType == ItemType.ITEM_TYPE_PIC.ordinal()) {
            News2 news = newsList.get(position);
            picHolder.titleView.setText(news.getTitle());
            if(!CollectionUtils.isEmpty(news.getPicList())) {
                // All three slots are made visible first, because a recycled row may have hidden
                // some of them. Each branch below then hides the slots it does not use.
                picHolder.picView1.setVisibility(View.VISIBLE);
                picHolder.picView2.setVisibility(View.VISIBLE);
                picHolder.picView3.setVisibility(View.VISIBLE);
                // One picture fills slot 1 and two fill slots 1 and 2. Three or more fill all
                // three slots from indices 0 to 2, so with 5 pictures, indices 3 and 4 are not
                // shown.
                if(news.getPicList().size() == 1) {
                    imageLoader.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                            .load(context, news.getPicList().get(0), picHolder.picView1);
                    picHolder.picView2.setVisibility(View.GONE);
                    picHolder.picView3.setVisibility(View.GONE);
                } else if(news.getPicList().size() == 2) {
                    imageLoader.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                            .load(context, news.getPicList().get(0), picHolder.picView1);
                    imageLoader.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                            .load(context, news.getPicList().get(1), picHolder.picView2);
                    picHolder.picView3.setVisibility(View.GONE);
                } else {
                    imageLoader.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                            .load(context, news.getPicList().get(0), picHolder.picView1);
                    imageLoader.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                            .load(context, news.getPicList().get(1), picHolder.picView2);
                    imageLoader.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                            .load(context, news.getPicList().get(2), picHolder.picView3);
                }
            } else {
                picHolder.picView1.setVisibility(View.GONE);
                picHolder.picView2.setVisibility(View.GONE);
                picHolder.picView3.setVisibility(View.GONE);
            }
        } else {
            // An ad row shows only the entry's pic, with the default drawable as both placeholder
            // and error image.
            News2 news = newsList.get(position);
            imageLoader.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                    .load(context, news.getPic(), adHolder.adImage);
        }
        return convertView;
    }

    /**
     * Returns this so the call can be chained after the constructor. The listener receives the
     * banner index, not the list row.
     */
    public NewsListAdapter setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * The declaration order sets the ordinals that getItemViewType returns, so reordering these
     * changes the view type ids.
     */
    private enum ItemType {
        ITEM_TYPE_NEWS_HEADER,
        ITEM_TYPE_NEWS,
        ITEM_TYPE_PIC,
        ITEM_TYPE_AD
    }

    private static class HeaderViewHolder {
        private AutoScrollViewPager autoScrollView;
    }

    private static class NewsViewHolder {
        private RoundedImageView thumbnailView;
        private TextView titleView;
        private TextView summaryView;
        private TagFlowLayout tagsLayout;
        private TextView tagView;
    }

    private static class PicViewHolder {
        private TextView titleView;
        private ImageView picView1;
        private ImageView picView2;
        private ImageView picView3;
    }

    private static class AdViewHolder {
        private ImageView adImage;
    }

    /**
     * Builds each banner page as a frame holding a center-cropped image and a one-line title
     * overlaid at the bottom. It reads bannerList on every call.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            FrameLayout layout = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
            // Unlike the list rows, banner images load with no placeholder or error drawable.
            ImageLoader.with(context).load(bannerList.get(position).getPhoto(), imageView);

            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(14.0f);
            textView.setTextColor(ResourceUtils.getColor2(context, R.color.white));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(params);
            // The right padding grows with the number of banners. For example, 3 banners give
            // (3+2)*16 = 80 pixels, against 16 on the left.
            textView.setPadding(16, 8, (bannerList.size() + 2) * 16, 8);
            // From API 24 the flag-taking fromHtml is used, and the one-argument form is
            // deprecated at that level.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(bannerList.get(position).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(bannerList.get(position).getTitle()));
            }
            // The translucent strip is drawn only behind a non-empty title, and resource 0 clears
            // the background otherwise.
            if(!TextUtils.isEmpty(bannerList.get(position).getTitle())) {
                textView.setBackgroundResource(R.color.translucent);
            } else {
                textView.setBackgroundResource(0);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(clickListener != null) {
                        // The position was captured as final when the page was built, so it is
                        // this page's banner index.
                        clickListener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            layout.addView(imageView);
            layout.addView(textView);
            container.addView(layout, layoutParams);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null or empty bannerList gives 0 pages.
            return CollectionUtils.isEmpty(bannerList) ? 0 : bannerList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so changes to bannerList show on the next refresh.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
