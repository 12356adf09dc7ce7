/*
 * Renders a mixed feed of MediaNews items in one list, choosing one of four row layouts per item:
 * news with a picture, news without a picture, a picture set, or an ad. getItemViewType picks the
 * layout from the item's ids and Thispic, and getView then inflates or reuses a row of that layout
 * and binds the item's text and images, loading images through one ImageLoader. The four holder
 * fields are shared scratch state: each getView call overwrites the one for the current type and
 * reads it only within that same call. getViewTypeCount must match the number of ITEM_TYPE
 * constants so every returned ordinal is a valid type.
 */
package com.ixvebex.app.adapter.media;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.media.MediaNews;
import util.CollectionUtils;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

/**
 * 媒体新闻列表适配器
 */
public class MediaNewsAdapter extends BaseAdapter {

    private Context context;
    private List<MediaNews> mediaNewsList;
    private LayoutInflater inflater;
    private ImageLoader imageUtils;
    /**
     * These holder fields carry no meaning between calls; getView reassigns the one it needs
     * before binding.
     */
    private NewsViewHolder newsViewHolder;
    private NewsNoPicViewHolder newsNoPicViewHolder;
    private PicViewHolder picViewHolder;
    private AdViewHolder adViewHolder;

    public MediaNewsAdapter(Context context, List<MediaNews> mediaNewsList) {
        this.context = context;
        this.mediaNewsList = mediaNewsList;
        this.inflater = LayoutInflater.from(context);
        // One ImageLoader built from the constructor's context serves every image load in the
        // list.
        this.imageUtils = ImageLoader.with(context);
    }

    @Override
    public int getCount() {
        return mediaNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //判断视图类型
        final int viewType = getItemViewType(position);

        // ListView only hands back a convertView that was built for the same view type, so the tag
        // casts in the reuse branch below always match the layout inflated here.
        if (convertView == null) {
            //加载视图
            if (viewType == ITEM_TYPE.ITEM_TYPE_NEWS.ordinal()) {
                newsViewHolder = new NewsViewHolder();
                convertView = inflater.inflate(R.layout.item_media_news, parent, false);
                newsViewHolder.title = (TextView) convertView.findViewById(R.id.txt_title);
                newsViewHolder.keyword1 = (TextView) convertView.findViewById(R.id.txt_keyword_1);
                newsViewHolder.keyword2 = (TextView) convertView.findViewById(R.id.txt_keyword_2);
                newsViewHolder.image = (RoundedImageView) convertView.findViewById(R.id.img_news);

                convertView.setTag(newsViewHolder);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_NEWS_NO_PIC.ordinal()) {
                newsNoPicViewHolder = new NewsNoPicViewHolder();
                convertView = inflater.inflate(R.layout.item_news, parent, false);
                newsNoPicViewHolder.title = (TextView) convertView.findViewById(R.id.txt_title);
                newsNoPicViewHolder.summary = (TextView) convertView.findViewById(R.id.txt_summary);
                newsNoPicViewHolder.image = (RoundedImageView) convertView.findViewById(R.id.img_news);
                // The no-picture layout reuses item_news, which has an image slot, so that slot is
                // hidden once when the row is created.
                newsNoPicViewHolder.image.setVisibility(View.GONE);

                convertView.setTag(newsNoPicViewHolder);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_PIC.ordinal()) {
                picViewHolder = new PicViewHolder();
                convertView = inflater.inflate(R.layout.item_media_pic, parent, false);
                picViewHolder.title = (TextView) convertView.findViewById(R.id.txt_pic_title);
                picViewHolder.image1 = (ImageView) convertView.findViewById(R.id.img_pic_1);
                picViewHolder.image2 = (ImageView) convertView.findViewById(R.id.img_pic_2);
                picViewHolder.image3 = (ImageView) convertView.findViewById(R.id.img_pic_3);

                convertView.setTag(picViewHolder);
            } else {
                adViewHolder = new AdViewHolder();
                convertView = inflater.inflate(R.layout.item_media_ad, parent, false);
                adViewHolder.adImage = (ImageView) convertView.findViewById(R.id.img_media_ad);

                convertView.setTag(adViewHolder);
            }
        } else {
            //获取视图
            if (viewType == ITEM_TYPE.ITEM_TYPE_NEWS.ordinal()) {
                newsViewHolder = (NewsViewHolder) convertView.getTag();
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_NEWS_NO_PIC.ordinal()) {
                newsNoPicViewHolder = (NewsNoPicViewHolder) convertView.getTag();
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_PIC.ordinal()) {
                picViewHolder = (PicViewHolder) convertView.getTag();
            } else {
                adViewHolder = (AdViewHolder) convertView.getTag();
            }
        }

        //绑定数据
        if (viewType == ITEM_TYPE.ITEM_TYPE_NEWS.ordinal()) {
            // News titles are parsed as HTML before display.
            newsViewHolder.title.setText(Html.fromHtml(mediaNewsList.get(position).getTitle()));
            if (!CollectionUtils.isEmpty(mediaNewsList.get(position).getKeywords())) {
                // Both keyword views are made visible first because a recycled row may have had
                // them hidden by an earlier item; for example, ["a"] shows only a, while
                // ["a","b","c"] shows a and b and ignores the rest.
                newsViewHolder.keyword1.setVisibility(View.VISIBLE);
                newsViewHolder.keyword2.setVisibility(View.VISIBLE);
                newsViewHolder.keyword1.setText(mediaNewsList.get(position).getKeywords().get(0));
                if (mediaNewsList.get(position).getKeywords().size() == 1) {
                    newsViewHolder.keyword2.setVisibility(View.GONE);
                } else {
                    newsViewHolder.keyword2.setText(mediaNewsList.get(position).getKeywords().get(1));
                }
            } else {
                newsViewHolder.keyword1.setVisibility(View.GONE);
                newsViewHolder.keyword2.setVisibility(View.GONE);
            }

            imageUtils.placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default)
                    .load(context, mediaNewsList.get(position).getThispic(), newsViewHolder.image);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_NEWS_NO_PIC.ordinal()) {
            newsNoPicViewHolder.title.setText(Html.fromHtml(mediaNewsList.get(position).getTitle()));
            newsNoPicViewHolder.summary.setText(Html.fromHtml(mediaNewsList.get(position).getDescription()));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PIC.ordinal()) {
            // Unlike the two news layouts, picture-set titles are set as plain text with no HTML
            // parsing.
            picViewHolder.title.setText(mediaNewsList.get(position).getTitle());
            if (!CollectionUtils.isEmpty(mediaNewsList.get(position).getPicList())) {
                // All three image views are reset to visible, then hidden by count: one picture
                // fills image1, two fill image1 and image2, and three or more fill all three from
                // the first three entries, ignoring any extra pictures.
                picViewHolder.image1.setVisibility(View.VISIBLE);
                picViewHolder.image2.setVisibility(View.VISIBLE);
                picViewHolder.image3.setVisibility(View.VISIBLE);
                if (mediaNewsList.get(position).getPicList().size() == 1) {
                    imageUtils.placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, mediaNewsList.get(position).getPicList().get(0), picViewHolder.image1);

                    picViewHolder.image2.setVisibility(View.GONE);
                    picViewHolder.image3.setVisibility(View.GONE);
                } else if (mediaNewsList.get(position).getPicList().size() == 2) {
                    imageUtils.placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, mediaNewsList.get(position).getPicList().get(0), picViewHolder.image1);
                    imageUtils.placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, mediaNewsList.get(position).getPicList().get(1), picViewHolder.image2);

                    picViewHolder.image3.setVisibility(View.GONE);
                } else {
                    imageUtils.placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, mediaNewsList.get(position).getPicList().get(0), picViewHolder.image1);
                    imageUtils.placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, mediaNewsList.get(position).getPicList().get(1), picViewHolder.image2);
                    imageUtils.placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, mediaNewsList.get(position).getPicList().get(2), picViewHolder.image3);
                }
            } else {
                // An empty or missing picture list hides all three slots, leaving only the title.
                picViewHolder.image1.setVisibility(View.GONE);
                picViewHolder.image2.setVisibility(View.GONE);
                picViewHolder.image3.setVisibility(View.GONE);
            }
        } else {
            // Ad rows show a single image from getPic and no text.
            imageUtils.placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default)
                    .load(context, mediaNewsList.get(position).getPic(), adViewHolder.adImage);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // There are four types, one per ITEM_TYPE constant, and ListView keeps a separate pool of
        // recycled rows for each type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The decision order is as follows. A newsId above 0 with a non-empty Thispic gives NEWS
        // (0), and a newsId above 0 without one gives NEWS_NO_PIC (1). Otherwise a picNewsId above
        // 0 gives PIC (2), and anything else, including both ids being 0, gives AD (3).
        if (mediaNewsList.get(position).getNewsId() > 0) {
            if (!TextUtils.isEmpty(mediaNewsList.get(position).getThispic())) {
                return ITEM_TYPE.ITEM_TYPE_NEWS.ordinal();
            } else {
                return ITEM_TYPE.ITEM_TYPE_NEWS_NO_PIC.ordinal();
            }
        } else {
            if (mediaNewsList.get(position).getPicNewsId() > 0) {
                return ITEM_TYPE.ITEM_TYPE_PIC.ordinal();
            } else {
                return ITEM_TYPE.ITEM_TYPE_AD.ordinal();
            }
        }
    }

    //ViewHolder
    private static class NewsViewHolder {
        private TextView title;
        private TextView keyword1;
        private TextView keyword2;
        private RoundedImageView image;
    }

    /**
     * The image field is only used to hide the unused slot in the shared item_news layout.
     */
    private static class NewsNoPicViewHolder {
        private TextView title;
        private TextView summary;
        private RoundedImageView image;
    }

    private static class PicViewHolder {
        private TextView title;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
    }

    private static class AdViewHolder {
        private ImageView adImage;
    }

    //列表项类型枚举
    private enum ITEM_TYPE {
        ITEM_TYPE_NEWS,
        ITEM_TYPE_NEWS_NO_PIC,
        ITEM_TYPE_PIC,
        ITEM_TYPE_AD
    }

}
