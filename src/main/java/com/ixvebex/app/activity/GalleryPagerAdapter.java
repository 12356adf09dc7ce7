/*
 * Supplies the pages of the listing gallery in SecondDetailActivity. Each page has an image and an
 * optional overlay icon: the VR icon on the 3D page, or a play icon on the video page. Each page
 * also gets its own GalleryItemClickListener, which routes taps using the same page order. Pages
 * are keyed by their own root view, so destroyItem removes exactly the view that instantiateItem
 * added.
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

class GalleryPagerAdapter extends PagerAdapter {
    final SecondDetailActivity activity;
    final LayoutInflater inflater;
    final boolean has3D;
    final boolean hasVideo;
    final List imgList;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent; the view is attached to the container explicitly further
        // down.
        View view = this.inflater.inflate(R.layout.second_detail_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.detail_item_img);
        ImageView icon = (ImageView) view.findViewById(R.id.detail_item_icon);
        if (has3D && position == 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_detail_vr_icon);
        } else if (has3D && hasVideo && position == 1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_video_play_head);
        } else if (!has3D && hasVideo && position == 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_video_play_head);
        }
        // Page 0 takes its picture from the first entry of the detail's photo list. Every other
        // page reads imgList at the same index. Both loads show the default gallery background
        // while loading and on error.
        if (position == 0) {
            Glide.with(this.activity)
                    .load(this.activity.detail.getPhotoList().get(position).getPic())
                    .placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default)
                    .into(imageView);
        } else {
            Glide.with(activity)
                    .load((String) this.imgList.get(position))
                    .placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default)
                    .into(imageView);
        }
        // Captures this page's index so a tap can map it back to 3D, video or a photo offset.
        view.setOnClickListener(new GalleryItemClickListener(this, position));
        container.addView(view);
        return view;
    }

    GalleryPagerAdapter(SecondDetailActivity activity, LayoutInflater inflater, boolean has3D, boolean hasVideo, List<String> imgList) {
        this.activity = activity;
        this.inflater = inflater;
        this.has3D = has3D;
        this.hasVideo = hasVideo;
        this.imgList = imgList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count is read from the detail's image list on each call, not from the imgList field.
        // renderDetail builds the adapter from that getter's list after inserting the cover
        // entries.
        return this.activity.detail.getImgList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }
}
