/*
 * Builds the pages of a full-screen picture gallery from one NewsImageDetail. Each entry of its
 * pic list gets a zoomable photo page, and one extra last page shows a two-column grid of
 * recommended items taken from its pictj list. A tap on a photo goes to the listener set with
 * setPageListener, if any. A tap on a grid cell opens NewsDetailGalleryActivity with that item's
 * news id and the configured site. Pages are built on demand and removed on destroy, and each
 * page's root view is the key the pager tracks.
 */
package news.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.NewsDetailGalleryActivity;
import com.ixvebex.app.bean.news.image.NewsImageDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.ixvebex.library.callback.Callback;
import com.bumptech.glide.request.transition.Transition;
import config.SiteConfig;
import com.ixvebex.library.image.ImageLoader;
import app.device.DeviceUtils;
import util.ServiceLocator;

/**
 * Positions 0 to size-1 of the pic list are photo pages and position size is the grid. With 4
 * pictures, for example, positions 0 to 3 are photos and 4 is the grid.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private NewsImageDetail detail;
    /**
     * This stays null until setPageListener is called, and photo taps do nothing while it is null.
     */
    private OnGalleryTapListener pageListener;

    /**
     * The detail is held by reference, and both of its lists are read again each time a page or
     * grid cell is built.
     */
    public ImagePagerAdapter(Context context, NewsImageDetail detail) {
        this.context = context;
        this.detail = detail;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // the page after the last picture shows the recommendations
        if(position < detail.getPicList().size() ) {
            // The height is WRAP_CONTENT and adjustViewBounds is set, so the photo view can size
            // its height from the image's aspect ratio while FIT_XY fills those bounds.
            ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView.setAdjustViewBounds(true);
            photoView.setLayoutParams(layoutParams);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if(pageListener != null) {
                        pageListener.onGalleryTap();
                    }
                }

                // PhotoView 1.2.4 has no outside-tap callback, so this is not called.
                public void onOutsidePhotoTap() {

                }
            });
            // The placeholder drawable shows until the picture at this position has loaded.
            ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                    .load(context, detail.getPicList().get(position).getPath(), photoView);
            container.addView(photoView, layoutParams);
            // The view itself is returned as the page key, which is what isViewFromObject compares
            // and destroyItem removes.
            return photoView;
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The top margin is 48dp, converted to pixels. The padding and spacing below are plain
            // pixel values, not dp.
            params.setMargins(0, DeviceUtils.dp2px(context, 48f), 0, 0);
            GridView gridView = new GridView(context);
            gridView.setLayoutParams(params);
            gridView.setBackgroundResource(R.color.black);
            gridView.setPadding(32, 0, 32, 16);
            gridView.setVerticalSpacing(32);
            gridView.setHorizontalSpacing(32);
            gridView.setNumColumns(2);
            // Each build of the last page creates a new grid adapter, and that adapter reads the
            // pictj list when it draws its cells.
            gridView.setAdapter(new RecommendAdapter());
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the clicked grid cell, which hides the page position of the
                    // outer method, so it indexes the pictj list.
                    Bundle bundle = new Bundle();
                    // The site value is read from SiteConfig on every click, not once per adapter.
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putInt("news_id", detail.getPictjList().get(position).getNewsId());
                    Intent intent = new Intent();
                    intent.setClass(context, NewsDetailGalleryActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // The item click is also reported to the analytics helper.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            layout.addView(gridView);
            container.addView(layout, layoutParams);
            return layout;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes that page's
        // addView.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Saved pager state is ignored, so pages are always rebuilt from detail.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void setPageListener(OnGalleryTapListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public int getCount() {
        // The +1 is the recommendation page. With an empty pic list the count is 1, and position 0
        // is the grid.
        return detail.getPicList().size() + 1;
    }

    public interface OnGalleryTapListener {
        public void onGalleryTap();
    }

    /**
     * Provides the grid cells: one per pictj entry, each with an image and a title.
     */
    private class RecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return detail.getPictjList().size();
        }

        @Override
        public Object getItem(int position) {
            return detail.getPictjList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call, and convertView is not reused.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_news_recommend, parent, false);
            final ImageView imageView = (ImageView) itemView.findViewById(R.id.img_recommend);
            TextView textView = (TextView) itemView.findViewById(R.id.txt_recommend);
            ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                    .load(context, detail.getPictjList().get(position).getPath(), imageView, new Callback() {
                @Override
                public void onSuccess(Drawable drawable, Transition<? super Drawable> transition) {
                    // Once the image loads, the view is resized to 16:9 of its current width. For
                    // example, a width of 320 gives 320*9/16 = 180, and integer division drops any
                    // fraction.
                    int height = imageView.getWidth() * 9 / 16;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageView.getWidth(), height);
                    imageView.setLayoutParams(params);
                }
            });
            textView.setText(detail.getPictjList().get(position).getTitle());
            return itemView;
        }
    }
}
