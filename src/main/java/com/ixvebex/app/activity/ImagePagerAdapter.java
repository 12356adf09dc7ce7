/*
 * Supplies the pages of the listing's image pager. Each page is inflated from one item layout and
 * loaded with Glide from the detail data. It then gets an ImageClickListener for its position and
 * is added to the container, and destroyItem removes it again. Page 0 shows the video icon when a
 * video is present.
 */
package com.ixvebex.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
	final RentDetailActivity activity;
	private final LayoutInflater inflater;
	final boolean hasVideo;
	private final List imgList;

	ImagePagerAdapter(RentDetailActivity activity, LayoutInflater inflater, boolean hasVideo, List imgList) {
		this.activity = activity;
		this.inflater = inflater;
		this.hasVideo = hasVideo;
		this.imgList = imgList;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.second_detail_item, null);
		ImageView image = (ImageView)view.findViewById(R.id.detail_item_img);
		ImageView icon = (ImageView)view.findViewById(R.id.detail_item_icon);
		if (hasVideo && position == 0) {
			icon.setVisibility(View.VISIBLE);
		}
		if (position == 0) {
			// Page 0 loads the pic of the first entry in the detail's photo list instead of
			// imgList's first entry. Other pages read imgList, whose entries are cast to String.
			String url = activity.rentDetail.getPhotoList().get(position).getPic();
			Glide.with(activity).load(url)
					.placeholder((R.drawable.bg_gallery_default))
					.error(R.drawable.bg_gallery_default)
					.into(image);
		}else {
			Glide.with(activity).load((String) imgList.get(position))
					.placeholder(R.drawable.bg_gallery_default)
					.error(R.drawable.bg_gallery_default)
					.into(image);
		}
		view.setOnClickListener(new ImageClickListener(this, position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// The page count comes from the detail's image list, not from the imgList field.
		return activity.rentDetail.getImgList().size();
	}
}
