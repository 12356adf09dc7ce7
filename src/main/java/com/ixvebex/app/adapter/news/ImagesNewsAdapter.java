/*
 * Binds News2 items to item_media_pic rows that show an HTML-decoded title and up to three
 * pictures from the item's picture list. The number of pictures decides which of the three fixed
 * image views appear: none for an empty list, otherwise one per picture, and only the first three
 * for longer lists. Views are cached per row in an ImagesNewsViewHolder kept on the view tag.
 * Every image load uses bg_gallery_default as both its placeholder and its error image.
 */
package com.ixvebex.app.adapter.news;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News2;
import util.CollectionUtils;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class ImagesNewsAdapter extends BaseAdapter {

    private Context context;
    private List<News2> newsList;

    public ImagesNewsAdapter(Context context, List<News2> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImagesNewsViewHolder holder;
        if (view == null) {
            holder = new ImagesNewsViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_media_pic, viewGroup, false);

            holder.titleView = (TextView) view.findViewById(R.id.txt_pic_title);
            holder.pic1View = (ImageView) view.findViewById(R.id.img_pic_1);
            holder.pic2View = (ImageView) view.findViewById(R.id.img_pic_2);
            holder.pic3View = (ImageView) view.findViewById(R.id.img_pic_3);

            view.setTag(holder);
        } else {
            holder = (ImagesNewsViewHolder) view.getTag();
        }

        News2 news2 = newsList.get(position);
        holder.titleView.setText(Html.fromHtml(news2.getTitle()));

        // With no pictures, all three image views are hidden and only the title remains.
        if (CollectionUtils.isEmpty(news2.getPicList())) {
            holder.pic1View.setVisibility(View.GONE);
            holder.pic2View.setVisibility(View.GONE);
            holder.pic3View.setVisibility(View.GONE);
        } else {
            // All three views are made visible first, and the size branches below hide the ones
            // not used. This matters because a recycled row may arrive with any of them GONE.
            holder.pic1View.setVisibility(View.VISIBLE);
            holder.pic2View.setVisibility(View.VISIBLE);
            holder.pic3View.setVisibility(View.VISIBLE);

            // For example, a list of one picture loads index 0 into pic1View and hides the other
            // two.
            if (news2.getPicList().size() == 1) {
                ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                        .load(context, news2.getPicList().get(0), holder.pic1View);
                holder.pic2View.setVisibility(View.GONE);
                holder.pic3View.setVisibility(View.GONE);
            } else  if (news2.getPicList().size() == 2) {
                ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                        .load(context, news2.getPicList().get(0), holder.pic1View);
                ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                        .load(context, news2.getPicList().get(1), holder.pic2View);
                holder.pic3View.setVisibility(View.GONE);
            } else {
                ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                        .load(context, news2.getPicList().get(0), holder.pic1View);
                ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                        .load(context, news2.getPicList().get(1), holder.pic2View);
                ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default)
                        .load(context, news2.getPicList().get(2), holder.pic3View);
            }
        }

        return view;
    }

    /**
     * Holds the title view and the three image views, found once per inflated row.
     */
    private static class ImagesNewsViewHolder {
        private TextView titleView;
        private ImageView pic1View;
        private ImageView pic2View;
        private ImageView pic3View;
    }
}
