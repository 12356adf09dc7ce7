/*
 * Shows one emoji image per grid cell. Each cell is a square ImageView of imageSize pixels, padded
 * by an eighth of that size. Glide loads its picture from a resource that ImageUrlHelper resolves
 * from the adapter's category and the cell's string. getItem returns the raw string, so a click
 * handler gets the string rather than the resolved resource.
 */
package app.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import emotion.ImageUrlHelper;

/**
 * 表情Grid适配器
 */
public class EmojiGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls;
    private int imageSize;// 每个表情所占的大小
    private int category; // 表情类型

    public EmojiGridAdapter(Context context, List<String> urls, int imageSize, int category) {
        this.context = context;
        this.urls = urls;
        this.imageSize = imageSize;
        this.category = category;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds and loads a new view, including while
        // scrolling.
        ImageView imageView = new ImageView(context);

        // 设置每个图标的padding
        int padding = imageSize / 8;
        // Example: imageSize 96 gives padding 12 on each side, leaving a 72-pixel image area;
        // integer division drops any remainder.
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));

        String url = urls.get(position);
        Glide.with(context).load(ImageUrlHelper.getEmojiResId(category,url)).into(imageView);
        return imageView;
    }

    @Override
    public String getItem(int position) {
        return urls.get(position);
    }


    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
