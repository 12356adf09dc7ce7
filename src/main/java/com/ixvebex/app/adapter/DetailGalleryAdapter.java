/*
 * Pages through a list of image URLs in a ViewPager. The constructor builds one full-size,
 * center-cropped ImageView per URL, so the urls list must keep that size afterwards.
 * instantiateItem loads the matching URL into the prebuilt view, attaches the click listener, adds
 * the view to the pager and returns it as the page key. destroyItem only detaches the view, so the
 * same instance is reused the next time that page appears.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvebex.app.R;
import com.ixvebex.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片详情adapter
 */
public class DetailGalleryAdapter extends PagerAdapter {
    private List<String> urls;
    private List<ImageView> imageViewList;
    private Context context;
    private OnItemClickListener listener;

    public DetailGalleryAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        imageViewList = new ArrayList<>();

        initAllViews();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The image is reloaded every time the page is instantiated, not only on first display.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).
                load(context, urls.get(position), imageViewList.get(position));
        imageViewList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        container.addView(imageViewList.get(position));
        // Returning the view makes it the key that isViewFromObject compares against.
        return imageViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detached from the container; the view stays in imageViewList for later reuse.
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * 初始化所有图片ImageView
     */
    private void initAllViews() {
        // Runs once from the constructor; each view gets MATCH_PARENT in both directions and
        // CENTER_CROP scaling.
        for (int i = 0; i < urls.size(); i++) {
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);

            imageViewList.add(imageView);
        }
    }

    /**
     * 获取指定位置imageView
     *
     * @param position 指定位置
     * @return ImageView
     */
    public ImageView getImageView(int position) {
        // Returns the same instance the pager shows, so changes to it appear on that page.
        return imageViewList.get(position);
    }

    /**
     * 获取图片列表
     *
     * @return imageViewList
     */
    public List<ImageView> getImageViewList() {
        // Hands out the internal list itself, so any change a caller makes affects later paging.
        return imageViewList;
    }

    /**
     * 设置点击事件监听
     *
     * @param listener 点击事件监听接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 图片点击事件监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
