/*
 * Shows a list of galleries as nested pagers: each outer page is a ChildViewPager whose own
 * ChildAdapter pages through that gallery's image URLs as zoomable PhotoViews. The outer adapter
 * titles each page with the gallery's name, so an indicator can label galleries, while the inner
 * adapter loads the images. Both levels return the created view as the page key and remove that
 * same view on destroy.
 */
package com.ixvebex.app.adapter.gallery;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.gallery.NewGallery;
import com.ixvebex.app.widget.gallery.ChildViewPager;
import com.ixvebex.library.image.ImageLoader;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class GalleryNewAdapter extends PagerAdapter implements IconPagerAdapter {

    /**
     * Read on every call: its size sets the outer page count, and each entry supplies one inner
     * pager's URLs and its page title.
     */
    private List<NewGallery> galleries;
    private Context context;

    public GalleryNewAdapter(Context context, List<NewGallery> galleries) {
        this.context = context;
        this.galleries = galleries;
    }

    @Override
    public int getCount() {
        return galleries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.FILL_PARENT;
        // Unlike the image pages below, the inner pager takes the full height as well as the full
        // width.
        params.height = ViewPager.LayoutParams.FILL_PARENT;
        ChildViewPager viewPager = new ChildViewPager(context);
        viewPager.setLayoutParams(params);
        // A fresh ChildAdapter per page; its page count is the size of that gallery's URL list, so
        // an empty list gives an inner pager with no pages.
        ChildAdapter adapter = new ChildAdapter(galleries.get(position).getUrls());
        viewPager.setAdapter(adapter);
        container.addView(viewPager, params);
        return viewPager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return galleries.get(position).getName();
    }

    /**
     * Non-static inner class so instantiateItem can use the outer adapter's context for the
     * PhotoView and the image loader.
     */
    private class ChildAdapter extends PagerAdapter {

        private List<String> urls;

        public ChildAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.FILL_PARENT;
            params.height = ViewPager.LayoutParams.WRAP_CONTENT;
            PhotoView view = new PhotoView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setAdjustViewBounds(true);
            view.setLayoutParams(params);
            // The placeholder shows until the image at this URL loads into the view.
            ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).load(context, urls.get(position), view);
            container.addView(view, params);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
