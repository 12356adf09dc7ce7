/*
 * Shows galleries as a two-level pager. Each outer page is a ChildViewPager for one NewGallery,
 * and its nested ImageUrlPagerAdapter pages through that gallery's image URLs as zoomable
 * PhotoViews. Both adapters build a fresh view in instantiateItem, add it to the container and
 * return it as the page key, so isViewFromObject is an identity check and destroyItem only removes
 * the view. The gallery name serves as the page title for a view-pager indicator.
 */
package app.gallery;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.library.image.ImageLoader;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.gallery.NewGallery;
import com.ixvebex.app.widget.gallery.ChildViewPager;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class GalleryPagerAdapter extends PagerAdapter implements IconPagerAdapter {
    private Context context;
    private List<NewGallery> galleries;

    /**
     * A non-static inner class, so its pages can use the outer adapter's context. It keeps a
     * reference to the URL list rather than a copy, so getCount follows later changes to that
     * list.
     */
    private class ImageUrlPagerAdapter extends PagerAdapter {
        private List<String> urls;

        public ImageUrlPagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return this.urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup.LayoutParams lp = new ViewPager.LayoutParams();
            // Full width, height from content, letting
            // adjustViewBounds size the image.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            PhotoView photoView = new PhotoView(GalleryPagerAdapter.this.context);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView.setAdjustViewBounds(true);
            photoView.setLayoutParams(lp);
            // The placeholder drawable stands in for the photo until ImageLoader has loaded the
            // URL at this position.
            ImageLoader.with(GalleryPagerAdapter.this.context).placeholder(R.drawable.bg_gallery_default).load(GalleryPagerAdapter.this.context, this.urls.get(position), photoView);
            container.addView(photoView, lp);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Has an empty body, so any state the pager hands back is ignored.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    public GalleryPagerAdapter(Context context, List<NewGallery> galleries) {
        this.context = context;
        this.galleries = galleries;
    }

    @Override
    public int getCount() {
        return this.galleries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
	    // Both dimensions are MATCH_PARENT so the nested pager fills the whole page, unlike
	    // the wrap-height photos inside it.
	    ViewGroup.LayoutParams lp = new ViewPager.LayoutParams();
	    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A new nested pager and adapter are created each time this outer page is instantiated, so
        // a destroyed and rebuilt gallery page does not keep its inner position.
        ChildViewPager subViewPager = new ChildViewPager(this.context);
        subViewPager.setLayoutParams(lp);
        subViewPager.setAdapter(new ImageUrlPagerAdapter(this.galleries.get(position).getUrls()));
        container.addView(subViewPager, lp);
        return subViewPager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The indicator uses this as the tab text. getIconResId returns 0 for every index, so no
        // icon is supplied.
        return this.galleries.get(position).getName();
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }
}
