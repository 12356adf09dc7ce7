/*
 * Binds News2 items to item_news_custom rows in one of two layouts, chosen by whether the item has
 * a cover picture address. With a picture, the row shows the cover, a flow of keyword chips and,
 * for five label values, a tag label, and it hides the summary. Without one, it hides the cover,
 * chips and tag and shows the HTML-decoded description if there is one. Each row's views are
 * cached in a CustomNewsViewHolder on the view tag, and the most recently bound holder is also
 * kept in the adapter's field.
 */
package com.ixvebex.app.adapter.news;

import app.device.ResourceUtils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News2;
import util.CollectionUtils;
import com.ixvebex.library.callback.Callback;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CustomNewsAdapter extends BaseAdapter {

    private Context context;
    private List<News2> newsList;
    /**
     * The holder is kept in a field; the image callback below uses the cover view captured
     * when its load started.
     */
    private CustomNewsViewHolder holder;

    public CustomNewsAdapter(Context context, List<News2> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new CustomNewsViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_news_custom, viewGroup, false);

            holder.coverImage = (RoundedImageView) view.findViewById(R.id.img_news);
            holder.titleView = (TextView) view.findViewById(R.id.txt_title);
            holder.summaryView = (TextView) view.findViewById(R.id.txt_summary);
            holder.tagsLayout = (TagFlowLayout) view.findViewById(R.id.tflay_tags);
            holder.tagView = (TextView) view.findViewById(R.id.txt_tag);

            view.setTag(holder);
        } else {
            holder = (CustomNewsViewHolder) view.getTag();
        }

        News2 news2 = newsList.get(i);
        // The title is parsed as HTML, so any markup renders as styled text and entities are
        // decoded.
        holder.titleView.setText(Html.fromHtml(news2.getTitle()));

        if (!TextUtils.isEmpty(news2.getThispic())) {
            final RoundedImageView coverImage = holder.coverImage;
            // The cover becomes visible only when the load reports success. On failure, a recycled
            // row that was hidden by the no-picture branch stays hidden.
            ImageLoader.with(context).load(context, news2.getThispic(), coverImage, new Callback() {
                @Override
                public void onSuccess(Drawable resource, Transition<? super Drawable> animation) {
                    coverImage.setVisibility(View.VISIBLE);
                }
            });

            // Picture rows show chips and a tag in place of the summary. Each view is reset here
            // because a recycled row may have hidden it.
            holder.summaryView.setVisibility(View.GONE);
            holder.tagsLayout.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.VISIBLE);

            if (!CollectionUtils.isEmpty(news2.getKeywords())) {
                // A new TagAdapter is built on each bind, one chip per keyword, so chips from a
                // recycled row are replaced.
                holder.tagsLayout.setAdapter(new TagAdapter<String>(news2.getKeywords()) {

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = new TextView(context);
                        // setPadding takes raw pixels, so the chip padding does not scale with
                        // screen density.
                        tv.setPadding(8, 4, 8, 4);
                        tv.setTextColor(ResourceUtils.getColor2(context, R.color.black_26));
                        tv.setBackgroundResource(R.drawable.shape_grey_stroke_radius_2);

                        tv.setText(s);
                        return tv;
                    }
                });
            } else {
                holder.tagsLayout.setVisibility(View.GONE);
            }

            // Only these five label values are shown; any other value hides the tag view for this
            // row.
            if (news2.getTag().equals("直播") ||
                    news2.getTag().equals("调查") ||
                    news2.getTag().equals("视频") ||
                    news2.getTag().equals("专访") ||
                    news2.getTag().equals("独家")) {
                holder.tagView.setText(news2.getTag());
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

        } else {
            // No-picture rows hide the cover, chips and tag outright. The summary's final
            // visibility depends on whether a description exists.
            holder.coverImage.setVisibility(View.GONE);

            holder.summaryView.setVisibility(View.VISIBLE);
            holder.tagsLayout.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);

            // A non-empty description is decoded as HTML. An empty one hides the summary instead
            // of leaving stale text from a recycled row.
            if (!TextUtils.isEmpty(news2.getDescription())) {
                holder.summaryView.setVisibility(View.VISIBLE);
                holder.summaryView.setText(Html.fromHtml(news2.getDescription()));
            } else {
                holder.summaryView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    static class CustomNewsViewHolder {
        private TextView titleView;
        private RoundedImageView coverImage;
        private TextView summaryView;
        private TagFlowLayout tagsLayout;
        private TextView tagView;
    }
}
