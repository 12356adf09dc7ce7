/*
 * Binds the pager and tab strip of NewsListActivity to their fields by view id, failing if either
 * view is missing. unbind clears both fields again.
 */
package com.ixvebex.app.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.flyco.tablayout.SlidingTabLayout;

public class NewsListActivity_ViewBinding implements Unbinder {
	private NewsListActivity target;

	public NewsListActivity_ViewBinding(NewsListActivity target, View source) {
		this.target = target;

		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.news_list_view_pager, "field 'mViewPager'", ViewPager.class);
		target.stlNews = Utils.findRequiredViewAsType(source, R.id.stl_news, "field 'stlNews'", SlidingTabLayout.class);
	}

	@Override
	public void unbind() {
		NewsListActivity target = this.target;
		// The target is cleared before the fields, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewPager = null;
		target.stlNews = null;
	}
}
