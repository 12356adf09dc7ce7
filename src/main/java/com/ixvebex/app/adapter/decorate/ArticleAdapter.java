/*
 * Lists Article entries, each as a rounded thumbnail with a title and a summary. getView reuses
 * rows through an ArticleViewHolder stored in the view's tag. The thumbnail is shown only when the
 * article has a photo path. Each bind resets the visibility of every child view it changes, so
 * recycled rows do not keep the state of earlier entries.
 */
package com.ixvebex.app.adapter.decorate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.company.Article;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    private Context context;
    private List<Article> articleList;
    private LayoutInflater layoutInflater;

    public ArticleAdapter(Context context, List<Article> articleList) {
        this.context = context;
        this.articleList = articleList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder vh;
        // Inflates and caches child lookups only for new rows; recycled rows take their holder
        // from getTag.
        if (convertView == null) {
            vh = new ArticleViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_d_article, parent, false);
            vh.imgArticle = (RoundedImageView) convertView.findViewById(R.id.img_article);
            vh.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            vh.txtSummary = (TextView) convertView.findViewById(R.id.txt_summary);
            convertView.setTag(vh);
        } else {
            vh = (ArticleViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row may have been hidden or shown for
        // the last article. An empty or null photo collapses the image with GONE, so the text
        // takes its space.
        if (!TextUtils.isEmpty(articleList.get(position).getPhoto())) {
            vh.imgArticle.setVisibility(View.VISIBLE);
            ImageLoader.with(context)
                    .placeholder(R.drawable.bg_gallery_default)
                    .load(context, articleList.get(position).getPhoto(), vh.imgArticle);
        } else {
            vh.imgArticle.setVisibility(View.GONE);
        }

        // Title and summary are always overwritten, so no text from an earlier entry can remain.
        vh.txtTitle.setText(articleList.get(position).getTitle());
        vh.txtSummary.setText(articleList.get(position).getSummary());
        return convertView;
    }

    /**
     * Declared as a non-static inner class, so every holder keeps a reference to its adapter.
     */
    class ArticleViewHolder {
        RoundedImageView imgArticle;
        TextView txtTitle;
        TextView txtSummary;
    }
}
