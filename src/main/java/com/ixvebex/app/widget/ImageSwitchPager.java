/*
 * Builds an image carousel inside a given RelativeLayout: init inflates the pager layout at a
 * fixed height, binds an adapter over the image list, and adds one indicator dot per image. As the
 * page listener, onPageSelected moves the focused dot from lastPosition to the new page. An empty
 * list hides the container instead and leaves dotsList null.
 */
package com.ixvebex.app.widget;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.ImageSwitchAdapter;
import com.ixvebex.app.bean.ImageInfo;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageSwitchPager implements OnPageChangeListener{
	private RelativeLayout rlay;
	private List<ImageInfo> list;
	private int height;
	private List<View> dotsList;
	private int lastPosition = 0;
	public ImageSwitchPager(RelativeLayout rlay, List<ImageInfo> list) {
		// Default height is two fifths of the screen height, e.g. 1920 gives 768.
		height = AppUtils.getScreenHeight()*2/5;
		this.rlay = rlay;
		this.list = list;
		init();
	}
	public ImageSwitchPager(RelativeLayout rlay, List<ImageInfo> list,int height) {
		this.height = height;
		this.rlay = rlay;
		this.list = list;
		init();
	}
	private void init(){
		if(!StringUtils.isEmpty(list)){
			View v = ViewUtils.inflate(R.layout.image_pager);
			RelativeLayout.LayoutParams rlayLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			v.setLayoutParams(rlayLp);
			// The view with id img_svvp must be a ScrollViewPage or this cast throws.
			ViewPager vp = (ScrollViewPage) v.findViewById(R.id.img_svvp);
			LinearLayout llayDots = ((LinearLayout) v.findViewById(R.id.llay_dots));
			vp.setOnPageChangeListener(this);
			vp.setAdapter(new ImageSwitchAdapter(list));
			// One dot per image, so dot indices match the page positions used in onPageSelected.
			dotsList = new ArrayList<View>();
			for(int i=0;i<list.size();i++){
				View vDot = new View(AppUtils.getActivity());
				// Dot size and margins are raw pixels, not dip.
				LinearLayout.LayoutParams llayLp = new LinearLayout.LayoutParams(8,8);
				llayLp.setMargins(2, 0, 2, 0);
				vDot.setLayoutParams(llayLp);
				dotsList.add(vDot);
				if(i==0) vDot.setBackgroundResource(R.drawable.dot_focused);
				else vDot.setBackgroundResource(R.drawable.dot_normal);
				llayDots.addView(vDot);
			}
			rlay.addView(v);
		}else{
			ViewUtils.gone(rlay);
		}
	
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// lastPosition starts at 0 to match the dot focused in init.
		dotsList.get(lastPosition).setBackgroundResource(R.drawable.dot_normal);
		dotsList.get(position).setBackgroundResource(R.drawable.dot_focused);
		lastPosition = position;
	}
}
