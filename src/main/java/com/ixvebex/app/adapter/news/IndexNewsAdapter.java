/*
 * Feeds a ListView with an optional auto-scrolling header row followed by one row per News2 item.
 * When the header list is non-empty, position 0 is the header and every later position maps to
 * newsList at position minus one. headerOffset supplies that shift to getCount, getItem,
 * getItemId, getItemViewType and getView. getItemViewType picks one of four layouts, and getView
 * inflates or recycles a matching holder and then binds it. The header row hosts the inner
 * NewsHeaderAdapter pager, whose page clicks go to the callback set through
 * setNewsHeaderItemCallback.
 */
package com.ixvebex.app.adapter.news;

import app.device.ResourceUtils;

import app.device.DeviceUtils;

import android.content.Context;
import android.os.Build;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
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

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.callback.NewsHeaderItemCallback;
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import util.CollectionUtils;
import com.ixvebex.library.callback.Callback;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class IndexNewsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The four holder fields are reassigned on every getView call to the holder of the row being
     * bound, so they hold no state that lasts from one row to the next.
     */
    private HeaderViewHolder newsHeaderViewHolder;
    private NewsViewHolder newsViewHolder;
    private PicViewHolder picViewHolder;
    private List<News> newsHeaderList;
    private List<News2> newsList;
    /**
     * Created on the first header bind and reused afterwards; its pages read newsHeaderList
     * directly, so they follow the list's current contents.
     */
    private NewsHeaderAdapter adapter;
    private AdViewHolder adViewHolder;
    /**
     * One loader built at construction and reused by picture and ad rows.
     */
    private ImageLoader imageUtils;
    /**
     * May be null, in which case header page clicks do nothing.
     */
    private NewsHeaderItemCallback callback;

    /**
     * Both lists are kept by reference, so changes the caller makes to them show up after
     * notifyDataSetChanged.
     */
    public IndexNewsAdapter(Context context, List<News> newsHeaderList, List<News2> newsList) {
        this.context = context;
        this.newsHeaderList = newsHeaderList;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        imageUtils = ImageLoader.with(context);
    }

    @Override
    public int getCount() {
        // Adds one header row when newsHeaderList is non-empty: 3 header items and 10 news give 11
        // rows, header items with no news give 1, and no header items with 10 news give 10.
        return !CollectionUtils.isEmpty(newsHeaderList) ? CollectionUtils.isEmpty(newsList) ? 1 : newsList.size() + 1 : CollectionUtils.isEmpty(newsList) ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Shifts by one when the header is shown at position 0.
        return newsList.get(position - headerOffset());
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the newsList index, so with a header the header row itself gets id -1 and the
        // first news row gets id 0.
        return position - headerOffset();
    }

    /**
     * 1 when a header row occupies position 0, otherwise 0; every mapping from a list position to
     * a newsList index subtracts this.
     */
    private int headerOffset() {
        return CollectionUtils.isEmpty(newsHeaderList) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);

        // A view is inflated only when none is recycled; ListView hands back only a convertView of
        // the same view type, so the getTag casts in the else branch match the holder type.
        if (null == convertView) {
            if (itemType == ITEM_TYPE.ITEM_TYPE_NEWS_HEADER.ordinal()) {
                newsHeaderViewHolder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_news_header, parent, false);
                // The header height comes from the screen width at a 16:9 ratio, e.g. a 1080 px
                // wide screen gives 1080 * 9 / 16 = 607 px after integer division.
                int screenHeight = DeviceUtils.getScreenWidth(context) * 9 / 16;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenHeight);
                newsHeaderViewHolder.scrollView = (AutoScrollViewPager) convertView.findViewById(R.id.asv_news);
                newsHeaderViewHolder.scrollView.setLayoutParams(params);
                // Auto scroll is started once, when the header view is inflated, not on each bind.
                newsHeaderViewHolder.scrollView.startAutoScroll();
                convertView.setTag(newsHeaderViewHolder);
            } else if (itemType == ITEM_TYPE.ITEM_TYPE_NEWS.ordinal()) {
                newsViewHolder = new NewsViewHolder();
                convertView = inflater.inflate(R.layout.item_news_custom, parent, false);
                newsViewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
                newsViewHolder.newsImage = (RoundedImageView) convertView.findViewById(R.id.img_news);
                newsViewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
                newsViewHolder.summaryText = (TextView) convertView.findViewById(R.id.txt_summary);
                newsViewHolder.tagLayout = (TagFlowLayout) convertView.findViewById(R.id.tflay_tags);
                newsViewHolder.tagText = (TextView) convertView.findViewById(R.id.txt_tag);
                convertView.setTag(newsViewHolder);
            } else if (itemType == ITEM_TYPE.ITEM_TYPE_PIC.ordinal()) {
                picViewHolder = new PicViewHolder();
                convertView = inflater.inflate(R.layout.item_media_pic, parent, false);
                picViewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_pic_title);
                picViewHolder.picImage1 = (ImageView) convertView.findViewById(R.id.img_pic_1);
                picViewHolder.picImage2 = (ImageView) convertView.findViewById(R.id.img_pic_2);
                picViewHolder.picImage3 = (ImageView) convertView.findViewById(R.id.img_pic_3);
                convertView.setTag(picViewHolder);
            } else {
                adViewHolder = new AdViewHolder();
                convertView = inflater.inflate(R.layout.item_media_ad, parent, false);
                adViewHolder.adImage = (ImageView) convertView.findViewById(R.id.img_media_ad);
                convertView.setTag(adViewHolder);
            }
        } else {
            if (itemType == ITEM_TYPE.ITEM_TYPE_NEWS_HEADER.ordinal()) {
                newsHeaderViewHolder = (HeaderViewHolder) convertView.getTag();
            } else if (itemType == ITEM_TYPE.ITEM_TYPE_NEWS.ordinal()) {
                newsViewHolder = (NewsViewHolder) convertView.getTag();
            } else if (itemType == ITEM_TYPE.ITEM_TYPE_PIC.ordinal()) {
                picViewHolder = (PicViewHolder) convertView.getTag();
            } else {
                adViewHolder = (AdViewHolder) convertView.getTag();
            }
        }

        if (itemType == ITEM_TYPE.ITEM_TYPE_NEWS_HEADER.ordinal()) {
            // The pager adapter is created once. Later binds attach it to a newly inflated header
            // view or refresh it.
            if (adapter == null) {
                adapter = new NewsHeaderAdapter();
                newsHeaderViewHolder.scrollView.setAdapter(adapter);
            } else if (newsHeaderViewHolder.scrollView.getAdapter() != adapter) {
                newsHeaderViewHolder.scrollView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (itemType == ITEM_TYPE.ITEM_TYPE_NEWS.ordinal()) {
            // Index is shifted by one when row 0 is the header.
            News2 news = newsList.get(position - headerOffset());
            newsViewHolder.titleText.setText(Html.fromHtml(news.getTitle()));
            // Rows with a thumbnail show the image, keyword tags and tag label and hide the
            // summary; rows without one show the summary instead.
            if (!TextUtils.isEmpty(news.getThispic())) {
                // A final local copy is captured because the newsViewHolder field is reassigned by
                // later getView calls before the image load finishes.
                final NewsViewHolder holder = newsViewHolder;
                ImageLoader.with(context).load(context, news.getThispic(), newsViewHolder.newsImage, new Callback() {
                    @Override
                    public void onSuccess(Drawable resource, Transition<? super Drawable> animation) {
                        // The image is made visible only once loading succeeds, so a recycled row
                        // whose image was hidden stays hidden until then.
                        holder.newsImage.setVisibility(View.VISIBLE);
                    }
                });

                newsViewHolder.summaryText.setVisibility(View.GONE);
                newsViewHolder.tagLayout.setVisibility(View.VISIBLE);
                newsViewHolder.tagText.setVisibility(View.VISIBLE);
                if (!CollectionUtils.isEmpty(news.getKeywords())) {
                    // A new TagAdapter is built on every bind; the tag padding values are in
                    // pixels.
                    newsViewHolder.tagLayout.setAdapter(new TagAdapter<String>(news.getKeywords()) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = new TextView(context);
                            tv.setPadding(8, 4, 8, 4);
                            tv.setTextColor(ResourceUtils.getColor2(context, R.color.black_26));
                            tv.setBackgroundResource(R.drawable.shape_grey_stroke_radius_2);
                            tv.setText(s);
                            return tv;
                        }
                    });
                } else {
                    newsViewHolder.tagLayout.setVisibility(View.GONE);
                }

                // The tag label is shown only for five fixed tag values; any other tag hides it.
                if (news.getTag().equals("直播") || news.getTag().equals("调查") || news.getTag().equals("视频") || news.getTag().equals("专访") || news.getTag().equals("独家")) {
                    newsViewHolder.tagText.setText(news.getTag());
                } else {
                    newsViewHolder.tagText.setVisibility(View.GONE);
                }
            } else {
                newsViewHolder.newsImage.setVisibility(View.GONE);
                newsViewHolder.summaryText.setVisibility(View.VISIBLE);
                newsViewHolder.tagLayout.setVisibility(View.GONE);
                newsViewHolder.tagText.setVisibility(View.GONE);
                // The summary is shown only for a non-empty description, parsed as HTML.
                if (!TextUtils.isEmpty(news.getDescription())) {
                    newsViewHolder.summaryText.setVisibility(View.VISIBLE);
                    newsViewHolder.summaryText.setText(Html.fromHtml(news.getDescription()));
                } else {
                    newsViewHolder.summaryText.setVisibility(View.GONE);
                }
            }
        } else if (itemType == ITEM_TYPE.ITEM_TYPE_PIC.ordinal()) {
            News2 news = newsList.get(position - headerOffset());
            // Picture row titles are set as plain text, unlike news row titles, which are parsed
            // as HTML.
            picViewHolder.titleText.setText(news.getTitle());
            if (!CollectionUtils.isEmpty(news.getPicList())) {
                // All three images are made visible first because a recycled row may have hidden
                // some; the size branches then hide the ones not used.
                picViewHolder.picImage1.setVisibility(View.VISIBLE);
                picViewHolder.picImage2.setVisibility(View.VISIBLE);
                picViewHolder.picImage3.setVisibility(View.VISIBLE);
                if (news.getPicList().size() == 1) {
                    imageUtils.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, news.getPicList().get(0), picViewHolder.picImage1);
                    picViewHolder.picImage2.setVisibility(View.GONE);
                    picViewHolder.picImage3.setVisibility(View.GONE);
                } else if (news.getPicList().size() == 2) {
                    imageUtils.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, news.getPicList().get(0), picViewHolder.picImage1);
                    imageUtils.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, news.getPicList().get(1), picViewHolder.picImage2);
                    picViewHolder.picImage3.setVisibility(View.GONE);
                } else {
                    imageUtils.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, news.getPicList().get(0), picViewHolder.picImage1);
                    imageUtils.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, news.getPicList().get(1), picViewHolder.picImage2);
                    imageUtils.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, news.getPicList().get(2), picViewHolder.picImage3);
                }
            } else {
                // An empty picture list hides all three images and leaves only the title.
                picViewHolder.picImage1.setVisibility(View.GONE);
                picViewHolder.picImage2.setVisibility(View.GONE);
                picViewHolder.picImage3.setVisibility(View.GONE);
            }
        } else {
            News2 news = newsList.get(position - headerOffset());
            // Ad rows bind only the item's pic into the single ad image.
            imageUtils.placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, news.getPic(), adViewHolder.adImage);
        }

        return convertView;
    }

    // Position 0 is the header when there are header items; a news id of 0 marks an ad item.
    @Override
    public int getItemViewType(int position) {
        // The ad check comes before the picture check, so an item with news id 0 is an ad even if
        // it has pictures; otherwise a non-empty picture list selects the three-image layout.
        return position < headerOffset() ? ITEM_TYPE.ITEM_TYPE_NEWS_HEADER.ordinal() : newsList.get(position - headerOffset()).getNewsId() == 0 ? ITEM_TYPE.ITEM_TYPE_AD.ordinal() : !CollectionUtils.isEmpty(newsList.get(position - headerOffset()).getPicList()) ? ITEM_TYPE.ITEM_TYPE_PIC.ordinal() : ITEM_TYPE.ITEM_TYPE_NEWS.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every ITEM_TYPE ordinal, 0 to 3, because those ordinals are the view types
        // getItemViewType returns.
        return 4;
    }

    /**
     * Declaration order fixes the ordinals used as ListView view types.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_NEWS_HEADER,
        ITEM_TYPE_NEWS,
        ITEM_TYPE_PIC,
        ITEM_TYPE_AD
    }

    /**
     * Header carousel pages, one per newsHeaderList item, each an image with a title bar along its
     * bottom edge.
     */
    private class NewsHeaderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return CollectionUtils.isEmpty(newsHeaderList) ? 0 : newsHeaderList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so edited header items are redrawn.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root FrameLayout, the value instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            lp.width = ViewPager.LayoutParams.MATCH_PARENT;
            lp.height = ViewPager.LayoutParams.MATCH_PARENT;

            FrameLayout layout = new FrameLayout(context);

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(lp);
            ImageLoader.with(context).load(newsHeaderList.get(position).getPhoto(), imageView);
            TextView titleText = new TextView(context);
            titleText.setSingleLine(true);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setTextSize(14);
            titleText.setTextColor(ResourceUtils.getColor2(context, R.color.white));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            titleText.setLayoutParams(layoutParams);
            // The right padding grows with the number of header items, e.g. 3 items give 16 * (3 +
            // 2) = 80 px.
            titleText.setPadding(16, 8, 16 * (newsHeaderList.size() + 2), 8);
            // Uses the two-argument fromHtml on API 24 and later and the one-argument form on
            // older systems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleText.setText(Html.fromHtml(newsHeaderList.get(position).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                titleText.setText(Html.fromHtml(newsHeaderList.get(position).getTitle()));
            }
            // The translucent backdrop is drawn only behind a non-empty title; resource 0 clears
            // any background.
            if (!TextUtils.isEmpty(newsHeaderList.get(position).getTitle())) {
                titleText.setBackgroundResource(R.color.translucent);
            } else {
                titleText.setBackgroundResource(0);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback field is read at click time, so a callback set after the page
                    // was built still receives the clicks.
                    if (callback != null) {
                        callback.onNewsHeaderItemClick(position);
                    }
                }
            });

            layout.addView(imageView);
            layout.addView(titleText);
            container.addView(layout, lp);

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the FrameLayout returned by instantiateItem for this page.
            container.removeView((View) object);
        }
    }

    private static class HeaderViewHolder {
        private AutoScrollViewPager scrollView;
    }

    private static class NewsViewHolder {
        private TextView titleText;
        private TextView summaryText;
        private TextView tagText;
        private RoundedImageView newsImage;
        private TagFlowLayout tagLayout;
    }

    private static class PicViewHolder {
        private ImageView picImage1;
        private ImageView picImage2;
        private ImageView picImage3;
        private TextView titleText;
    }

    private static class AdViewHolder {
        private ImageView adImage;
    }

    /**
     * Returns this adapter so the call can be chained after construction.
     */
    public IndexNewsAdapter setNewsHeaderItemCallback(NewsHeaderItemCallback callback) {
        this.callback = callback;
        return this;
    }
}
