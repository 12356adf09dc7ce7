/*
 * Backs a ViewPager of images, one page per URL. The constructor builds one full-size,
 * center-cropped ImageView per URL and keeps them in a SparseArray keyed by index. instantiateItem
 * loads the URL into that view, wires its click to the optional listener, adds it to the container
 * and returns the view itself as the page key. destroyItem only detaches the view, so the same
 * ImageView is reused when the page comes back, and callers can reach the views through the
 * getters.
 */
package app.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.ixvebex.library.image.ImageLoader;

public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Index-to-view map filled once in initViews. Its keys run from 0 to the URL count at
     * construction, so the URL list must not grow afterward, or get(position) returns null for the
     * new pages.
     */
    private SparseArray<ImageView> imageViews;
    private Context context;
    private List<String> imageUrls;
    private OnItemClickListener listener;

    public GalleryPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.imageUrls = urls;
        this.imageViews = new SparseArray<>();
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < imageUrls.size(); i++) {
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            imageViews.put(i, imageView);
        }
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the ImageView returned from instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in imageViews, ready to be added again when its page returns.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).load(context, imageUrls.get(position), imageViews.get(position));
        imageViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public ImageView getImageView(int position) {
        return imageViews.get(position);
    }

    public SparseArray<ImageView> getImageViews() {
        return imageViews;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}
