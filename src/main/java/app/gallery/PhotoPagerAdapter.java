/*
 * Pages through a flat list of image URLs, one zoomable PhotoView per page, loaded by ImageLoader
 * with a default gallery placeholder. Each page view is created on demand, returned as its own key
 * and removed in destroyItem, so views are not reused.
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
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter implements IconPagerAdapter {
    private Context context;
    private List<String> imageUrls;

    public PhotoPagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * position indexes imageUrls directly, so the list must not shrink while the pager is showing
     * it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams lp = new ViewPager.LayoutParams();
        // MATCH_PARENT width and WRAP_CONTENT height, so the photo fills the width and
        // adjustViewBounds sets the height.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        PhotoView photoView = new PhotoView(this.context);
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        photoView.setAdjustViewBounds(true);
        photoView.setLayoutParams(lp);
        ImageLoader.with(this.context).placeholder(R.drawable.bg_gallery_default).load(this.context, this.imageUrls.get(position), photoView);
        container.addView(photoView, lp);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Has an empty body, so any state the pager passes back is ignored.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Defers to PagerAdapter, which returns null, so the indicator gets no titles;
        // getIconResId likewise returns 0.
        return super.getPageTitle(position);
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }
}
