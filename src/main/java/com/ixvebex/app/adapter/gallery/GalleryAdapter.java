/*
 * Supplies a ViewPager with one zoomable PhotoView page per image URL in the list passed to the
 * constructor. instantiateItem builds and attaches each page's view and returns that same view as
 * the page key, which isViewFromObject matches by identity and destroyItem removes from the
 * container, so these three methods must agree on the returned object.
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
import com.ixvebex.library.image.ImageLoader;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class GalleryAdapter extends PagerAdapter implements IconPagerAdapter {

    private List<String> urls;
    private Context context;

    public GalleryAdapter(Context context, List<String> urls) {
        this.context = context;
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
        // Full width and content height; with adjustViewBounds set, the view's height follows the
        // image's aspect ratio.
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        PhotoView view = new PhotoView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setAdjustViewBounds(true);
        view.setLayoutParams(params);
        // The placeholder drawable shows while the URL at this position loads; position must lie
        // in 0..getCount()-1 or urls.get throws.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).load(context, urls.get(position), view);
        container.addView(view, params);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        // Returns 0 for every index instead of a drawable resource id.
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
