/*
 * Shows a three-page swipeable introduction with a dot indicator, and shows a fading-in enter
 * button only on the last page. Tapping that button stores "isFirst" as false and the current
 * version code in shared preferences. It then replaces this screen with the city selection screen.
 * Back presses are ignored, so the enter button is the only way forward.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.LoadGuideAdpter;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.ViewUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class GuideActivity extends BaseActivity {
	/**
	 * Enter button, shown when the pager reaches the last page and hidden again when it leaves it.
	 */
	private ImageView mImageView;
	private ViewPager mviewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mviewPager = ViewUtils.getView(R.id.vp_introduce);
		mImageView = ViewUtils.getView(R.id.img_enterApp);

		CirclePageIndicator cpiIntroduce = ViewUtils
				.getView(R.id.cpi_viewpager);

		// The order of this list is the pager order, so index 2 is fragment_guide3; the check in
		// onPageSelected relies on there being exactly three pages.
		List<View> list = new ArrayList<View>();
		View v = ViewUtils.inflate(R.layout.fragment_guide1);
		list.add(v);
		v = ViewUtils.inflate(R.layout.fragment_guide2);
		list.add(v);
		v = ViewUtils.inflate(R.layout.fragment_guide3);
		list.add(v);

		mviewPager.setAdapter(new LoadGuideAdpter(list));

		cpiIntroduce.setRadius(8);
		cpiIntroduce.setStrokeColor(android.graphics.Color.WHITE);
		cpiIntroduce.setViewPager(mviewPager);
		// The listener is set on the indicator rather than on the pager because the indicator was
		// bound to the pager just above and relays its page changes.
		cpiIntroduce
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageSelected(int position) {
						// This reads the pager's current item rather than the position argument.
						// On index 2, the third page, the button appears with the alpha animation;
						// any other page hides it and clears the animation.
						if (mviewPager.getCurrentItem() == 2) {
							ViewUtils.visible(mImageView);
							mImageView.setAnimation(getAlphaAnimation());
						} else {
							ViewUtils.gone(mImageView);
							mImageView.clearAnimation();
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

	}

	public Animation getAlphaAnimation() {
		return AnimationUtils.loadAnimation(
				AppUtils.getActivity(), R.anim.load_alpha);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.img_enterApp:
			// Both values are written before this screen finishes, so later reads of "isFirst" and
			// "versionCode" show that the introduction was completed for this build.
			SharedPreferencesUtils.put("isFirst", false);
			SharedPreferencesUtils.put("versionCode", AppUtils.getVersionCode());
			Bundle b = new Bundle();
			// Passes View.INVISIBLE under "isVisibility" to the city selection screen, which
			// decides what that flag controls.
			b.putInt("isVisibility", View.INVISIBLE);
			startActivityWithFinish(CitySwitchActivity.class, b);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The empty body swallows the back key, so the guide cannot be dismissed without tapping
		// the enter button.
		return;
	}
}
