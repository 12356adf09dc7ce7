/*
 * Shows news entries in a ListView, one row layout each, with title, summary, photo and time.
 * getView inflates only when no recycled row is offered and keeps the child views in a
 * NewsViewHolder stored as the tag. Title and summary are rendered from HTML. A photo is requested
 * only when the entry has one: the photo view becomes visible in the image loader's success
 * callback and is hidden when the entry has no photo.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.ixvebex.library.callback.Callback;
import com.bumptech.glide.request.transition.Transition;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsListAdapter2 extends BaseAdapter {

    public static class NewsViewHolder {
        private TextView title;
        private TextView summary;
        private RoundedImageView photo;
        private TextView time;
    }

    /**
     * Points at the holder bound most recently. The image callback below reads a local copy taken
     * when the row is bound, not this field.
     */
    private NewsViewHolder holder = null;
    private LayoutInflater inflater;
    private Context context;
    private List<News> newsList;

    public NewsListAdapter2(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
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
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new NewsViewHolder();

            convertView = inflater.inflate(R.layout.item_news, parent, false);

            holder.title = convertView.findViewById(R.id.txt_title);
            holder.summary = convertView.findViewById(R.id.txt_summary);
            holder.photo = convertView.findViewById(R.id.img_news);
            holder.time = convertView.findViewById(R.id.txt_time);
            // Set once, at inflation; nothing later in getView changes the time view's visibility.
            holder.time.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        // Html.fromHtml turns markup in the title and summary into styled text before display.
        holder.title.setText(Html.fromHtml(newsList.get(position).getTitle()));
        holder.summary.setText(Html.fromHtml(newsList.get(position).getSummary()));

        // The load callback can run after getView has returned and after the shared field has
        // moved to another row, so this row's holder is captured in a local.
        final NewsViewHolder rowHolder = holder;
        // With no photo the view is hidden at once. With a photo, the view is only made visible
        // when the load succeeds, so a reused row whose photo was hidden stays hidden until then.
        if (!TextUtils.isEmpty(newsList.get(position).getPhoto()))
            ImageLoader.with(context)
                    .load(context, newsList.get(position).getPhoto(), holder.photo, new Callback() {
                @Override
                public void onSuccess(Drawable resource, Transition<? super Drawable> transition) {
                    rowHolder.photo.setVisibility(View.VISIBLE);
                }
            });
        else
            holder.photo.setVisibility(View.GONE);

        holder.time.setText(newsList.get(position).getAddtime());

        return convertView;
    }
}
