/*
 * Pages through a news item's pictures and ends with one page of recommended items. Positions
 * below the picture count show a zoomable PhotoView of that picture. The last position shows a
 * two-column grid fed by the inner RecommendAdapter from the recommendation list. Tapping a
 * picture calls the OnTapCallback set through setOnTapCallback, if one is set. Tapping a grid cell
 * starts NewsDetailGalleryActivity for that recommended item.
 */
package com.ixvebex.app.adapter.news;

import app.device.DeviceUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.NewsDetailGalleryActivity;
import com.ixvebex.app.bean.news.image.NewsImageDetail;
import config.SiteConfig;
import util.ServiceLocator;
import com.ixvebex.library.callback.Callback;
import com.ixvebex.library.image.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewsDetailGalleryAdapter extends PagerAdapter {

    private Context context;
    /**
     * Supplies both the picture list and the recommendation list; getCount calls size on the
     * picture list, so that list must not be null.
     */
    private NewsImageDetail newsImageDetail;
    private OnTapCallback callback;

    public NewsDetailGalleryAdapter(Context context, NewsImageDetail newsImageDetail) {
        this.context = context;
        this.newsImageDetail = newsImageDetail;
    }

    // One page per picture plus a final page of recommendations.
    @Override
    public int getCount() {
        // For example, 3 pictures give 4 pages, with the recommendation grid at position 3.
        return newsImageDetail.getPicList().size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The position equal to the picture count, the last page, falls through to the
        // recommendation grid.
        if (position < newsImageDetail.getPicList().size()) {
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            lp.width = ViewPager.LayoutParams.MATCH_PARENT;
            // Height wraps the picture, and adjustViewBounds keeps the view's bounds at the
            // picture's aspect ratio.
            lp.height = ViewPager.LayoutParams.WRAP_CONTENT;
            PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView.setAdjustViewBounds(true);
            photoView.setLayoutParams(lp);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // The callback is read at tap time and may be null, in which case taps do
                    // nothing.
                    if (callback != null) {
                        callback.onTap();
                    }
                }

                // PhotoView 1.2.4 has no outside-tap callback, so this is not called.
                public void onOutsidePhotoTap() {

                }
            });
            ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).load(context, newsImageDetail.getPicList().get(position).getPath(), photoView);
            container.addView(photoView, lp);
            return photoView;
        } else {
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            lp.width = ViewPager.LayoutParams.MATCH_PARENT;
            lp.height = ViewPager.LayoutParams.MATCH_PARENT;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The grid starts 48 dp below the top of the page; its padding and spacing values are
            // in pixels.
            params.setMargins(0, DeviceUtils.dp2px(context, 48f), 0, 0);
            GridView gridView = new GridView(context);
            gridView.setLayoutParams(params);
            gridView.setBackgroundResource(R.color.black);
            gridView.setPadding(32, 0, 32, 16);
            gridView.setVerticalSpacing(32);
            gridView.setHorizontalSpacing(32);
            gridView.setNumColumns(2);
            gridView.setAdapter(new RecommendAdapter());
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putInt("news_id", newsImageDetail.getPictjList().get(i).getNewsId());
                    Intent intent = new Intent();
                    intent.setClass(context, NewsDetailGalleryActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
            linearLayout.addView(gridView);
            container.addView(linearLayout, lp);
            return linearLayout;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Grid cells for the recommendation list, one per entry, each showing an image and its title.
     */
    private class RecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return newsImageDetail.getPictjList().size();
        }

        @Override
        public Object getItem(int position) {
            return newsImageDetail.getPictjList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_recommend, parent, false);
            final ImageView imageView = (ImageView) view.findViewById(R.id.img_recommend);
            TextView titleText = (TextView) view.findViewById(R.id.txt_recommend);
            ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).load(context, newsImageDetail.getPictjList().get(position).getPath(), imageView, new Callback() {
                @Override
                public void onSuccess(Drawable resource, Transition<? super Drawable> animation) {
                    // After the image loads, its height is set to 9/16 of its current width, e.g.
                    // 320 px wide gives 180 px.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(imageView.getWidth(), imageView.getWidth() * 9 / 16));
                }
            });
            titleText.setText(newsImageDetail.getPictjList().get(position).getTitle());

            return view;
        }
    }

    /**
     * Replaces any earlier callback; pages already built read the new one on their next tap.
     */
    public void setOnTapCallback(OnTapCallback callback) {
        this.callback = callback;
    }

    public interface OnTapCallback {
        public void onTap();
    }
}
