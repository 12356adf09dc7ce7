package com.ixvebex.app.adapter;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageInfo;
import com.ixvebex.app.listener.OnImageClickListener;
import com.ixvebex.app.util.ImageUtils;
import com.ixvebex.app.util.ViewUtils;

import java.util.List;

/**
 * Pager of house pictures; the list holds image urls or ImageInfo (url plus title). Tapping a
 * page tells the listener.
 */
public class ImageSwitchAdapter extends PagerAdapter {

	private List<?> list;
	private OnImageClickListener listener;

	public ImageSwitchAdapter(List<?> list) {

		this.list = list;

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void setListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
		// replaced list always shows.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		Object item = list.get(position);
		String url;
		String title = null;
		if (item instanceof ImageInfo) {
			url = ((ImageInfo) item).getUrl();
			title = ((ImageInfo) item).getTitle();
		} else {
			// Any entry that is not an ImageInfo must be a String, or this cast throws.
			url = (String) item;
		}

		View v = ViewUtils.inflate(R.layout.image_pager_item);

		v.setClickable(true);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView txtTitle = (TextView) v.findViewById(R.id.txt_title);

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing.
				if (listener != null) {
					listener.onImageClick(v);
				}
			}
		});
		ImageUtils.load(R.drawable.bg_loadfile_rectangle, R.drawable.bg_loadfile_rectangle, img, url);
		if (TextUtils.isEmpty(title)) {
			// Without a title the caption view is hidden.
			ViewUtils.gone(txtTitle);
		} else {
			// The title is read as HTML, so its tags style the text.
			txtTitle.setText(Html.fromHtml(title));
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
		// The page view itself is the key object returned by instantiateItem.
		return view == object;
	}

	/**
	 * No saved pager state is restored; pages come from the list as it stands.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

}
