/*
 * Binds a list of forum threads into rows for a ListView-style widget, reusing each inflated row
 * through a holder kept in the view's tag. A row is built once when no recycled view is supplied,
 * and its thumbnail is sized at that time. Every call to getView then refills the text fields from
 * the thread at that position, shows the first thread image or hides the thumbnail, and loads the
 * author avatar with Glide.
 */
package app.forum2;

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

import app.device.DeviceUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.Thread;

import java.util.List;

import util.CollectionUtils;

import com.ixvebex.library.image.ImageLoader;

/**
 * Reads the thread list it was given on each call, so the caller must keep the list in step with
 * the adapter's data-changed notifications.
 */
public class ForumThreadAdapter extends BaseAdapter {

    private Context context;
    private List<Thread> threads;

    public ForumThreadAdapter(Context context, List<Thread> threads) {
        this.context = context;
        this.threads = threads;
    }

    /**
     * Subjects are parsed as HTML, so entities and tags in them render as formatted text; API 24
     * and above takes the flag-based overload, older releases the single-argument one.
     */
    private Spanned toSpanned(String html){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    @Override
    public int getCount() {
        return threads.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position index rather than the Thread, so callers of getItem receive
        // an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so views are looked up once here
        // and cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_list_2, null);
            holder.titleView = convertView.findViewById(R.id.txt_forum_title);
            holder.authorView = convertView.findViewById(R.id.txt_name);
            holder.timeView = convertView.findViewById(R.id.txt_time);
            holder.avatarView = convertView.findViewById(R.id.civ_head);
            holder.imageView = convertView.findViewById(R.id.img1);
            holder.replyView = convertView.findViewById(R.id.txt_reply);
            holder.viewCountView = convertView.findViewById(R.id.txt_view);

            // Three thumbnails fit across the screen after a 40 dp inset; for example, a 1080 px
            // screen with dp2px(context, 40) returning 120 gives (1080 - 120) / 3 = 320 px, with
            // integer division dropping any remainder.
            int width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 40)) / 3;
            int height = DeviceUtils.dp2px(context, 80f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(0, 0, DeviceUtils.dp2px(context, 8), 0);
            // Applied only when the row is first inflated; recycled rows keep these params.
            holder.imageView.setLayoutParams(lp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(toSpanned(threads.get(position).getSubject()));
        holder.authorView.setText(threads.get(position).getAuthor());
        holder.timeView.setText(threads.get(position).getDateLine());
        holder.replyView.setText( String.valueOf(threads.get(position).getReplies()));
        holder.viewCountView.setText(String.valueOf(threads.get(position).getViews()));
        // Visibility is set on both branches because a recycled row may still carry the state of
        // the thread it showed before.
        if (CollectionUtils.isEmpty(threads.get(position).getImageList())){
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(context, threads.get(position).getImageList().get(0).getUrl(), holder.imageView);
        }
        // Empty options, so the avatar loads with Glide's defaults.
        RequestOptions options = new RequestOptions();
        Glide.with(context)
                .load(threads.get(position).getAvatar())
                .apply(options)
                .into(holder.avatarView);
        return convertView;
    }

    static class ViewHolder {
        private TextView titleView;
        private TextView authorView;

        private TextView timeView;
        private ImageView imageView;
        private TextView replyView;
        private TextView viewCountView;
        private ImageView avatarView;
    }
}
