/*
 * Routes a tap on one gallery page to the matching screen, using the page index the page was built
 * with and the adapter's 3D and video flags. Pages run in a fixed order: the 3D page, then the
 * video page, then the photos, with either special page left out when its flag is false. A 3D page
 * opens WebActivity with the 3D address and share data. A video page opens VideoPlayActivity. A
 * photo page opens the full gallery at that photo's index, counted from the first photo page.
 * Every value comes from the activity's loaded detail.
 */
package com.ixvebex.app.activity;

import android.content.Intent;
import android.view.View;

import app.condition.GalleryLauncher;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * One instance is made per page in GalleryPagerAdapter.instantiateItem, so position is fixed for
 * the life of that page view.
 */
class GalleryItemClickListener implements View.OnClickListener {
    final GalleryPagerAdapter pager;
    final int position;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        GalleryPagerAdapter galleryPagerAdapter = this.pager;
        if (galleryPagerAdapter.has3D && position == 0) {
            Intent intent = new Intent(pager.activity, WebActivity.class);
            intent.putExtra("URL", pager.activity.detail.getTemplet3D());
            intent.putExtra("share", pager.activity.detail.getShare3D());
            pager.activity.startActivity(intent);
        } else if (galleryPagerAdapter.has3D && pager.hasVideo && position == 1) {
            Intent intent = new Intent(pager.activity, VideoPlayActivity.class);
            // A positive order value selects play_mode 2, which passes a direct video URL; any
            // other value selects mode 1, which passes a video key id instead.
            if (pager.activity.detail.getOrderSaas() > 0) {
                intent.putExtra("play_mode", 2);
                intent.putExtra("video_url", pager.activity.detail.getVideoAlIYunUrl());
            } else {
                intent.putExtra("play_mode", 1);
                intent.putExtra("videoKeyId", pager.activity.detail.getVideoKeyId());
            }
            intent.putExtra("jjrCompany", pager.activity.detail.getJjrCompany());
            pager.activity.startActivity(intent);
        } else if (!pager.has3D && pager.hasVideo && position == 0) {
            Intent intent = new Intent(pager.activity, VideoPlayActivity.class);
            if (pager.activity.detail.getOrderSaas() > 0) {
                intent.putExtra("play_mode", 2);
                intent.putExtra("video_url", pager.activity.detail.getVideoAlIYunUrl());
            } else {
                intent.putExtra("play_mode", 1);
                intent.putExtra("videoKeyId", pager.activity.detail.getVideoKeyId());
            }
            intent.putExtra("jjrCompany", pager.activity.detail.getJjrCompany());
            pager.activity.startActivity(intent);
        } else if (pager.has3D && pager.hasVideo) {
            SecondDetailActivity secondDetailActivity = pager.activity;
            GalleryLauncher.openGallery(secondDetailActivity, secondDetailActivity.detail.getFloor(), 0, position - 2, secondDetailActivity.detail.getAllImgList());
        } else if (!pager.has3D && pager.hasVideo || pager.has3D && !pager.hasVideo) {
            SecondDetailActivity secondDetailActivity = pager.activity;
            GalleryLauncher.openGallery(secondDetailActivity, secondDetailActivity.detail.getFloor(), 0, position - 1, secondDetailActivity.detail.getAllImgList());
        } else {
            SecondDetailActivity secondDetailActivity = pager.activity;
            GalleryLauncher.openGallery(secondDetailActivity, secondDetailActivity.detail.getFloor(), 0, position, secondDetailActivity.detail.getAllImgList());
        }
        // Reports the click to Sensors Data after whichever screen was started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    GalleryItemClickListener(GalleryPagerAdapter pager, int position) {
        this.pager = pager;
        this.position = position;
    }
}
