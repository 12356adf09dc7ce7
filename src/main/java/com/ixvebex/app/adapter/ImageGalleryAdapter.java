/*
 * Pages through a list of images, one zoomable PhotoView page per ImageInfo, loaded from its URL
 * with a rectangle placeholder drawable. instantiateItem builds each page and adds it to the
 * ViewPager. The returned page view is itself the key that isViewFromObject compares.
 */
package com.ixvebex.app.adapter;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageInfo;
import com.ixvebex.app.util.ImageUtils;
import com.ixvebex.app.util.ViewUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * @title 图片浏览适配器
 */
public class ImageGalleryAdapter extends PagerAdapter {

	/** 图片集合 */
	private List<ImageInfo> list;

	public ImageGalleryAdapter(List<ImageInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// list changes show even at unchanged positions.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View v = ViewUtils.inflate(R.layout.imge_type_item);
		PhotoView pv = (PhotoView) v.findViewById(R.id.pv_gllary);
		ImageUtils.load(R.drawable.bg_loadfile_rectangle,
				R.drawable.bg_loadfile_rectangle, pv, list.get(position)
						.getUrl());
		((ViewPager) container).addView(v);
		return v;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}
}
