/*
 * A pager adapter that builds one image_pager_item page per ImageInfo, with an image loaded from
 * its URL and an optional HTML title. Tapping a page passes that entry's news id to the listener
 * set through setListener. instantiateItem adds each page to the ViewPager and returns the page as
 * its own key, and destroyItem removes it again.
 */
package com.ixvebex.app.adapter;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageInfo;
import com.ixvebex.app.listener.OnNewsListener;
import com.ixvebex.app.util.ImageUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;

import java.util.List;

public class NewsImageSwitchAdapter extends PagerAdapter {

	private List<ImageInfo> list;
	private OnNewsListener listener;

	public NewsImageSwitchAdapter(List<ImageInfo> list) {

		this.list = list;

	}

	@Override
	public int getCount() {
		return StringUtils.isEmpty(list) ? 0 : list.size();
	}

	public void setListener(OnNewsListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the ViewPager rebuild all pages on
		// notifyDataSetChanged instead of reusing them.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		ImageInfo iI = list.get(position);

		View v = ViewUtils.inflate(R.layout.image_pager_item);

		v.setClickable(true);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView txtTitle = (TextView) v.findViewById(R.id.txt_title);
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// With no listener set, the tap is ignored.
				if (listener != null) {
					listener.onNews(list.get(position).getNewsId());
				}

			}
		});
		ImageUtils.load(R.drawable.bg_loadfile_rectangle, R.drawable.bg_loadfile_rectangle, img, iI.getUrl());
		if (StringUtils.isEmpty(iI.getTitle())) {
			ViewUtils.gone(txtTitle);
		} else {
			// The title is parsed as HTML, so markup in it renders as styled text.
			txtTitle.setText(Html.fromHtml(iI.getTitle()));
		}

		((ViewPager) container).addView(v);

		return v;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, matching the view returned by instantiateItem.
		return view == object;
	}

	/**
	 * Any saved pager state is ignored.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

}
