/*
 * Combines a banner carousel and a news list in one ListView. When banners exist and no flag was
 * passed to the constructor, row 0 is a header holding an auto-scrolling pager whose pages come
 * from the inner BannerPagerAdapter. In that case each later row shows the news entry one index
 * earlier; otherwise every row is a news row. getItemViewType separates the two row kinds, and
 * getView inflates or reuses a row and then binds it. Banner clicks are passed by banner index to
 * the listener field.
 */
package app.adapter;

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
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.listener.OnBannerClickListener;
import com.bumptech.glide.request.transition.Transition;
import com.ixvebex.library.callback.Callback;
import util.CollectionUtils;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class NewsWithBannerAdapter extends BaseAdapter {

    public static class NewsItemHolder {
        private TextView title;
        private TextView summary;
        private RoundedImageView photo;

    }

    /**
     * Caches the carousel of the header row, stored as that row's tag.
     */
    private static class HeaderHolder {
        private AutoScrollViewPager carousel;
    }

    /**
     * The ordinals, 0 for the header and 1 for news, are the view type values returned to the
     * ListView.
     */
    private enum ItemType {
        ITEM_TYPE_NEWS_HEADER,
        ITEM_TYPE_NEWS
    }

    /**
     * Created on the first header bind and attached to that carousel; later header binds only call
     * notifyDataSetChanged on it.
     */
    private BannerPagerAdapter bannerAdapter;
    private Context context;
    /**
     * Read when a banner page is clicked; while it is null, clicks are only tracked.
     */
    private OnBannerClickListener listener;

    /**
     * Like headerHolder below, reassigned on each getView call, so it only points at the holder
     * bound most recently.
     */
    private NewsItemHolder newsHolder = null;
    private HeaderHolder headerHolder = null;

    private List<News> banners;
    private List<News> newsList;

    private LayoutInflater inflater;
    /**
     * True whenever any extra argument was passed to the constructor.
     */
    private boolean noHeader;

    public NewsWithBannerAdapter(Context context, List<News> banners, List<News> newsList, boolean... flag) {
        this.context = context;
        this.banners = banners;
        this.newsList = newsList;
        // Only the number of extra arguments matters, not their values: new
        // NewsWithBannerAdapter(ctx, b, n, false) still turns the header off.
        if (flag.length > 0)
            noHeader = true;
        else
            noHeader = false;

        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A header needs both conditions: no flag and a non-empty banner list. Emptying the banner
     * list drops the header row on the next count.
     */
    private boolean hasHeader() {
        return !noHeader && !CollectionUtils.isEmpty(banners);
    }


    @Override
    public int getCount() {
        // With banners and no flag, the count is one header plus the news items, for example
        // 1 + 10 = 11. With no banners or with the flag there is no header row.
        if (hasHeader())
            return CollectionUtils.isEmpty(newsList) ? 1 : 1 + newsList.size();
        else
            return CollectionUtils.isEmpty(newsList) ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Subtracts one for the header row, so position 1 returns news entry 0.
        return newsList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Only row 0 can be the header, and only while hasHeader holds; every other row is a news
        // row.
        if (position == 0 && hasHeader())
            return ItemType.ITEM_TYPE_NEWS_HEADER.ordinal();
        else
            return ItemType.ITEM_TYPE_NEWS.ordinal();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        if (convertView == null) {

            if (type == ItemType.ITEM_TYPE_NEWS_HEADER.ordinal()) {

                headerHolder = new HeaderHolder();

                convertView = inflater.inflate(R.layout.item_news_header, parent, false);
                // Gives the carousel a 16:9 shape relative to the screen width. With integer
                // division, a 1080 px wide screen gives 1080 * 9 / 16 = 607.
                int height = DeviceUtils.getScreenWidth(context) * 9 / 16;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

                headerHolder.carousel = convertView.findViewById(R.id.asv_news);
                headerHolder.carousel.setLayoutParams(params);
                // Auto-scroll starts once, when the header row is inflated; a reused header row
                // keeps its already scrolling carousel.
                headerHolder.carousel.startAutoScroll();

                convertView.setTag(headerHolder);

            } else {

                newsHolder = new NewsItemHolder();

                convertView = inflater.inflate(R.layout.item_news, parent, false);

                newsHolder.title = convertView.findViewById(R.id.txt_title);
                newsHolder.summary = convertView.findViewById(R.id.txt_summary);
                newsHolder.photo = convertView.findViewById(R.id.img_news);

                convertView.setTag(newsHolder);
            }
        } else {
            if (type == ItemType.ITEM_TYPE_NEWS_HEADER.ordinal())
                headerHolder = (HeaderHolder) convertView.getTag();
            else
                newsHolder = (NewsItemHolder) convertView.getTag();
        }

        if (type == ItemType.ITEM_TYPE_NEWS_HEADER.ordinal()) {
            // The pager adapter is attached only to the carousel present at the first header bind;
            // later binds refresh it rather than attach it again.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerPagerAdapter();
                headerHolder.carousel.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.notifyDataSetChanged();
            }
        } else {

            // Shifts by one past the header when there is a header row.
            News news = hasHeader() ? newsList.get(position - 1) : newsList.get(position);

            newsHolder.title.setText(Html.fromHtml(news.getTitle()));
            newsHolder.summary.setText(Html.fromHtml(news.getSummary()));

            // Local copy so that the load callback updates this row's holder even if newsHolder
            // has moved on by then.
            final NewsItemHolder holder = newsHolder;
            // The photo is hidden at once when the entry has none; otherwise it is made visible
            // only after a successful load.
            if (!TextUtils.isEmpty(news.getPhoto()))
                ImageLoader.with(context)
                        .load(context, news.getPhoto(), newsHolder.photo, new Callback() {
                            @Override
                            public void onSuccess(Drawable resource, Transition<? super Drawable> transition) {
                                holder.photo.setVisibility(View.VISIBLE);
                            }
                        });
            else
                newsHolder.photo.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        /**
         * Each page is its own FrameLayout, which serves as both the page view and its key object,
         * so an identity check is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the frame that instantiateItem added and returned for this page.
            container.removeView(((View) object));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is built in code: a frame holding a full-size cropped image with a one-line
            // title laid over its bottom edge.
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            FrameLayout frame = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);

            ImageLoader.with(context).load(banners.get(position).getPhoto(), imageView);

            TextView myTitle = new TextView(context);
            myTitle.setSingleLine(true);
            myTitle.setEllipsize(TextUtils.TruncateAt.END);
            myTitle.setTextSize(14);
            myTitle.setTextColor(ResourceUtils.getColor2(context,R.color.white));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            myTitle.setLayoutParams(layoutParams);
            // The right padding grows by 16 px per banner, plus 32: three banners give (3 + 2) *
            // 16 = 80 px of space at the right end of the title.
            myTitle.setPadding(16, 8, (banners.size() + 2) * 16, 8);
            // From API 24 on, the two-argument fromHtml is used in legacy mode; older versions
            // only offer the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myTitle.setText(Html.fromHtml(banners.get(position).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                myTitle.setText(Html.fromHtml(banners.get(position).getTitle()));
            }
            // The translucent strip is drawn only behind a non-empty title, so a page without a
            // title shows a bare image.
            if (!TextUtils.isEmpty(banners.get(position).getTitle()))
                myTitle.setBackgroundResource(R.color.translucent);
            else
                myTitle.setBackgroundResource(0);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Reports the banner index captured when this page was created.
                    if (listener != null)
                        listener.onBannerClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            frame.addView(imageView);
            frame.addView(myTitle);

            // The frame is added to the pager and returned as the key that isViewFromObject
            // compares against.
            container.addView(frame, params);
            return frame;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
            // rebuilds all pages from the current banner list.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null or empty banner list gives zero pages.
            return CollectionUtils.isEmpty(banners) ? 0 : banners.size();
        }
    }
}
