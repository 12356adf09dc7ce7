/*
 * Binds a list of News2 items to rows that show a cover image and an HTML-parsed title, reusing
 * recycled rows through VideoViewHolder.
 */
package com.ixvebex.app.adapter.news;

import app.device.DeviceUtils;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class VideoNewsAdapter extends BaseAdapter {

    private Context context;
    private List<News2> newsList;

    public VideoNewsAdapter(Context context, List<News2> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // The count follows the list directly; this adapter has no header row or position shift.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (null == convertView) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_video, parent, false);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.img_video);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
            // Cover height is fixed at inflation to 9/16 of the screen width, e.g. 1080 px gives
            // 607 px, and recycled rows keep that height.
            holder.videoImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(context) * 9 / 16));
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        News2 news = newsList.get(position);
        holder.titleText.setText(Html.fromHtml(news.getTitle()));
        // Each bind starts a load of this item's thispic image into the cover view.
        ImageLoader.with(context).load(context, news.getThispic(), holder.videoImage);

        return convertView;
    }

    static class VideoViewHolder {
        private TextView titleText;
        private ImageView videoImage;
    }
}
