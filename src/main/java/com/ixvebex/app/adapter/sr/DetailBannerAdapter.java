/*
 * Supplies ViewPager pages showing banner photos, one full-size ImageView per photo. The views are
 * built once in the constructor, and instantiateItem loads the photo into the view at the
 * requested position and returns that view as the page key. A click on a page is passed to an
 * optional listener together with its position.
 */
package com.ixvebex.app.adapter.sr;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.image.ImageBanner;
import com.ixvebex.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DetailBannerAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private OnItemClickListener listener;
    private List<ImageBanner> photoList;
    /**
     * Holds one ImageView per photo, made in the constructor, so index i always shows photo i.
     */
    private List<ImageView> imageViewList;

    public DetailBannerAdapter(Context context, List<ImageBanner> photoList) {
        this.context = context;
        this.photoList = photoList;
        imageViewList = new ArrayList<>();
        // The views are built before any page is requested, so instantiateItem finds a view at
        // every position. This holds only while the photo list keeps its size.
        initAllViews();
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page's own view as its key
        // object.
        return view == object;
    }

    /**
     * Left empty, so any state the pager saves is ignored when it is restored.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the pager, but it stays in imageViewList and is added again the
        // next time this position is instantiated.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The image is loaded again each time the page is instantiated, with the placeholder shown
        // until it arrives.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .load(context, photoList.get(position).getPic(),imageViewList.get(position));
        imageViewList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setOnItemClickListener may be called
                // after the pages exist. Clicks are ignored while it is null.
                if(listener != null){
                    listener.onItemClick(view,position);
                }
            }
        });
        container.addView(imageViewList.get(position));
        return imageViewList.get(position);
    }

    /**
     * 初始化界面视图
     */
    private void initAllViews() {
        for (int i = 0; i < photoList.size(); i++) {
            // MATCH_PARENT in both directions plus CENTER_CROP fills the whole page and crops
            // whatever overflows.
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(params);
            imageViewList.add(image);
        }
    }

    /**
     * Returns picSort for the photo at this index, using the same positions the pager uses.
     */
    public String getSort(int position) {
        return photoList.get(position).getPicSort();
    }

    //设置点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }
}
