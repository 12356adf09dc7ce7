/*
 * Feeds a ViewPager one full-size, center-cropped ImageView per banner, built once in the
 * constructor and held in a list that runs parallel to the banner list by index. Pages reuse those
 * views. Instantiating a page loads its banner picture into the prebuilt view, wires its click and
 * attaches it. Destroying a page only detaches the view. Clicks reach an optional listener with
 * the page index.
 */
package app.ui.anli;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.image.ImageBanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import com.ixvebex.library.image.ImageLoader;

public class BannerPagerAdapter extends PagerAdapter {
	private Context context;
	private List<ImageBanner> banners;
	private List<ImageView> imageViews;
	private BannerItemClickListener itemClickListener;

	/**
	 * The banner list is read here to size imageViews, so at construction both lists hold exactly
	 * one entry per banner index.
	 */
	public BannerPagerAdapter(Context context, List<ImageBanner> banners) {
		this.context = context;
		this.banners = banners;
		imageViews = new ArrayList<>();
		initImageViews();
	}

	/**
	 * Only creates and sizes the views, with no image yet. Pictures are loaded in instantiateItem,
	 * so a page that is never shown never requests its picture.
	 */
	private void initImageViews() {
		for (int i = 0; i < banners.size(); i++) {
			ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(params);
			imageViews.add(iv);
		}
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the page's own ImageView as its key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Runs on every instantiation, so a page that scrolls away and back loads its picture
		// again into the same view.
		ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).load(context,
				banners.get(position).getPic(), imageViews.get(position));
		imageViews.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The listener is read at click time, so setting it after pages exist still takes
				// effect. With none set, only the click tracking runs.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v, position);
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
	public String getPicSort2(int postion) {
		return banners.get(postion).getPicSort();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is detached but stays in imageViews, ready to be reattached when the page comes
		// back.
		container.removeView((View) object);
	}

	public void setOnItemClickListener(BannerItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface BannerItemClickListener {
		public void onItemClick(View view, int postion);
	}
}
