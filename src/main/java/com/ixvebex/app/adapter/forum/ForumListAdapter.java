/*
 * Feeds an AdapterView with one row per forum Thread: the subject parsed as HTML, author, time,
 * reply and view counts, a circular avatar and the first image as a thumbnail. getView inflates
 * the row only when no recycled view is given, caches its views in a ForumViewHolder and sizes the
 * thumbnail at that moment. Later binds only refill the cached views from the live list, which is
 * shared by reference with the caller.
 */
package com.ixvebex.app.adapter.forum;

import app.device.DeviceUtils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.Thread;
import util.CollectionUtils;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class ForumListAdapter extends BaseAdapter {

    private Context context;
    private List<Thread> forums;

    public ForumListAdapter(Context context, List<Thread> forums) {
        this.context = context;
        this.forums = forums;
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, boxed as an Integer, not the Thread at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumViewHolder holder;
        if (convertView == null) {
            holder = new ForumViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_list_2, null);
            holder.titleView = convertView.findViewById(R.id.txt_forum_title);
            holder.nameView = convertView.findViewById(R.id.txt_name);
            holder.timeView = convertView.findViewById(R.id.txt_time);
            holder.avatarView = convertView.findViewById(R.id.civ_head);
            holder.imageView = convertView.findViewById(R.id.img1);
            holder.replyView = convertView.findViewById(R.id.txt_reply);
            holder.viewCountView = convertView.findViewById(R.id.txt_view);

            // Set only when the row is inflated, because the size depends on the screen and not on
            // the thread. On a 1080px screen where dp2px gives 120 for 40dp, the width is (1080 -
            // 120) / 3 = 320 pixels, the height is 80dp, and there is an 8dp right margin.
            int width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 40)) / 3;
            int height = DeviceUtils.dp2px(context, 80);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, DeviceUtils.dp2px(context, 8), 0);
            holder.imageView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ForumViewHolder) convertView.getTag();
        }

        holder.titleView.setText(getTitle(forums.get(position).getSubject()));
        holder.nameView.setText(forums.get(position).getAuthor());
        holder.timeView.setText(forums.get(position).getDateLine());
        holder.replyView.setText(String.valueOf(forums.get(position).getReplies()));
        holder.viewCountView.setText(String.valueOf(forums.get(position).getViews()));
        // A null or empty image list hides the thumbnail with GONE. Otherwise the thumbnail is
        // made visible again, which matters because a recycled row may have hidden it earlier.
        if (!CollectionUtils.isEmpty(forums.get(position).getImageList())) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(context, forums.get(position).getImageList().get(0).getUrl(), holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // Glide's CropCircleTransformation clips the avatar to a circle.
        Glide.with(context)
                .load(forums.get(position).getAvatar())
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(holder.avatarView);
        return convertView;
    }

    /**
     * 解析标题中的 HTML
     *
     * @param subject 标题
     * @return 返回格式化标题
     */
    private Spanned getTitle(String subject) {
        // Same version split as in the hot-list adapter: the flag overload on API 24 and later,
        // and the older overload below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(subject, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(subject);
        }
    }

    /**
     * Created once per inflated row and kept in the view's tag, so later binds skip the
     * findViewById lookups.
     */
    static class ForumViewHolder {
        private TextView titleView;
        private TextView nameView;
        private TextView timeView;
        private TextView replyView;
        private TextView viewCountView;
        private ImageView imageView;
        private ImageView avatarView;
    }
}
