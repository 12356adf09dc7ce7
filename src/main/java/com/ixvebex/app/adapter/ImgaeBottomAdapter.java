/*
 * Supplies pager pages, each a bar of five labels that BottomUtils.bottomSet fills for the page's
 * position. Taps on the labels are forwarded, with the tapped view, to an ImageBottomListener set
 * through setListener.
 */
package com.ixvebex.app.adapter;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.listener.ImageBottomListener;
import com.ixvebex.app.util.BottomUtils;
import com.ixvebex.app.util.ViewUtils;

public class ImgaeBottomAdapter extends PagerAdapter {
	private ImageBottomListener listener;

	@Override
	public int getCount() {
		// The page count is fixed at 7 and does not depend on any data.
		return 7;
	}

	public void setListener(ImageBottomListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View v = ViewUtils.inflate(R.layout.image_bottom);
		TextView txt1 = (TextView) v.findViewById(R.id.txt_1);
		TextView txt2 = (TextView) v.findViewById(R.id.txt_2);
		TextView txt3 = (TextView) v.findViewById(R.id.txt_3);
		TextView txt4 = (TextView) v.findViewById(R.id.txt_4);
		TextView txt5 = (TextView) v.findViewById(R.id.txt_5);

		BottomUtils.bottomSet(txt1, txt2, txt3, txt4, txt5, position);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time. A listener set after the pages exist still
				// receives taps, and taps before any listener is set are dropped.
				if (ImgaeBottomAdapter.this.listener != null) {
					ImgaeBottomAdapter.this.listener.changeImageStype(v);
				}
			}
		};
		// txt3 gets no click listener; only the other four labels forward taps.
		txt1.setOnClickListener(listener);
		txt2.setOnClickListener(listener);
		txt4.setOnClickListener(listener);
		txt5.setOnClickListener(listener);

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
