/*
 * Handles a tap on one page of the listing's image pager. When the adapter holds a video and the
 * tapped page is the first, it opens the video player with the listing's video key and company.
 * Any other page opens the gallery at the tapped position. Each tap is then reported to click
 * tracking.
 */
package com.ixvebex.app.activity;

import android.content.Intent;
import android.view.View;

import app.condition.GalleryLauncher;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ImageClickListener implements View.OnClickListener {
	private final ImagePagerAdapter adapter;
	private final int position;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (adapter.hasVideo && position == 0) {
			Intent it = new Intent(adapter.activity, VideoPlayActivity.class);
			it.putExtra("videoKeyId", adapter.activity.rentDetail.getVideoKeyId());
			it.putExtra("jjrCompany", adapter.activity.rentDetail.getJjrCompany());
			it.putExtra("play_mode", 1);
			adapter.activity.startActivity(it);
		}else {
			GalleryLauncher.openGallery(adapter.activity, adapter.activity.rentDetail.getFloor(),
					0, position, adapter.activity.rentDetail.getAllImgList());
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	ImageClickListener(ImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
}
