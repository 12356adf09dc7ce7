/*
 * Shows a caller-built list of guide views as pager pages. The view for a position is added when
 * the pager asks for it and removed when the page is destroyed, and that view itself serves as the
 * page key.
 */
package com.ixvebex.app.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LoadGuideAdpter extends PagerAdapter {
	private List<View> introduce;

	public LoadGuideAdpter(List<View> list) {
		introduce = list;
	}

	@Override
	public int getCount() {
		return introduce.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(introduce.get(position), position);
		return introduce.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(introduce.get(position));
	}
}
