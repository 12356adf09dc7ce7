/*
 * Feeds forum threads to a RecyclerView using two row layouts, chosen by how many images a thread
 * has. getItemViewType turns the image count into an enum ordinal, onCreateViewHolder maps that
 * ordinal back to a layout and holder class, and onBindViewHolder tells the two holders apart with
 * instanceof before filling them. Each title is the forum name inside a fixed-colour font tag,
 * followed by the subject, parsed as HTML. Row taps go to the one listener set through
 * setOnItemClickListener and are then reported to the analytics helper.
 */
package app.forum2;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.Thread;
import com.ixvebex.app.bean.forum.ThreadImage;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import util.CollectionUtils;

import com.ixvebex.library.image.ImageLoader;

public class ThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals, 0 and 1, serve as RecyclerView view-type ids, and both getItemViewType and
     * onCreateViewHolder derive them from here, so the two stay consistent if the constants are
     * reordered.
     */
    private enum ItemType {
        ITEM_IMAGES, ITEM_NORMAL
    }

    private Context context;
    private LayoutInflater inflater;
    private List<Thread> threads;

    public ThreadAdapter(Context context, List<Thread> threads) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.threads = threads;
    }

    /**
     * Forum and title are concatenated without escaping, so any markup in either is interpreted;
     * for forum "News" and title "Hi" the parsed string is the coloured "News", a space, then
     * "Hi".
     */
    private Spanned buildTitleHtml(String forum, String title) {
        String html = "<font color=\"#4CAF50\" >" + forum + "</font> ";
        html = html + title;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Only a list with more than one image selects the multi-image layout; a list that
     * CollectionUtils.isEmpty treats as empty, or one with exactly one image, falls back to the
     * single-image layout.
     */
    @Override
    public int getItemViewType(int position) {
        List<ThreadImage> imageList = threads.get(position).getImageList();
        if (!CollectionUtils.isEmpty(imageList)) {
            if (imageList.size() > 1) {
                return ItemType.ITEM_IMAGES.ordinal();
            } else {
                return ItemType.ITEM_NORMAL.ordinal();
            }
        } else {
            return ItemType.ITEM_NORMAL.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by onCreateViewHolder from the view type, decides which
        // layout's fields are filled.
        if (holder instanceof TextViewHolder) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.forumTitle.setText(buildTitleHtml(threads.get(position).getForum(), threads.get(position).getSubject()));
            viewHolder.authorName.setText(threads.get(position).getAuthor());
            viewHolder.dateTime.setText(threads.get(position).getDateLine());
            viewHolder.replyCount.setText(String.valueOf(threads.get(position).getReplies()));

            // Recomputed and reapplied on every bind with a 36 dp inset; for example, a 1080 px
            // screen with dp2px(context, 36) returning 108 gives (1080 - 108) / 3 = 324 px per
            // thumbnail.
            int width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 36)) / 3;
            int height = DeviceUtils.dp2px(context, 80f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(0, 0, DeviceUtils.dp2px(context, 8), 0);
            viewHolder.image.setLayoutParams(lp);
            // Both visibility states are set because the holder may be rebound from a thread that
            // had a different image count.
            if (CollectionUtils.isEmpty(threads.get(position).getImageList())){
                viewHolder.image.setVisibility(View.GONE);
            } else {
                viewHolder.image.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(context, threads.get(position).getImageList().get(0).getUrl(), viewHolder.image);
            }
            threads.get(position).getTid();

            viewHolder.viewCount.setText(String.valueOf(threads.get(position).getViews()));

            RequestOptions options = new RequestOptions();
            Glide.with(context)
                    .load(threads.get(position).getAvatar())
                    .apply(options)
                    .into(viewHolder.avatar);
            // A new listener replaces the previous one on every bind, and it captures the position
            // as it was when this bind ran.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position);
                    // The analytics call runs after the item callback, whether or not a listener
                    // is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Every holder that is not a TextViewHolder is assumed to be an ImagesViewHolder,
            // which holds while onCreateViewHolder creates only these two classes.
            ImagesViewHolder viewHolder = (ImagesViewHolder) holder;
            viewHolder.forumTitle.setText(buildTitleHtml(threads.get(position).getForum(), threads.get(position).getSubject()));
            viewHolder.authorName.setText(threads.get(position).getAuthor());
            viewHolder.dateTime.setText(threads.get(position).getDateLine());
            viewHolder.replyCount.setText(String.valueOf(threads.get(position).getReplies()));

            // All three slots are made visible first, then unused slots are set INVISIBLE rather
            // than GONE, so the row keeps its width and the loaded images stay in their columns.
            if (!CollectionUtils.isEmpty(threads.get(position).getImageList())){
                viewHolder.image1.setVisibility(View.VISIBLE);
                viewHolder.image2.setVisibility(View.VISIBLE);
                viewHolder.image3.setVisibility(View.VISIBLE);
                // With one image only the first slot loads, with two the first two load, and any
                // larger count reaches the final branch.
                if (threads.get(position).getImageList().size() == 1) {
                    // The default gallery drawable is shown while loading and also stays if the
                    // load fails.
                    ImageLoader.with(context)
                            .placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, threads.get(position).getImageList().get(0).getUrl(), viewHolder.image1);
                    viewHolder.image2.setVisibility(View.INVISIBLE);
                    viewHolder.image3.setVisibility(View.INVISIBLE);
                } else if (threads.get(position).getImageList().size() == 2) {
                    ImageLoader.with(context)
                            .placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, threads.get(position).getImageList().get(0).getUrl(), viewHolder.image1);
                    ImageLoader.with(context)
                            .placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, threads.get(position).getImageList().get(1).getUrl(), viewHolder.image2);
                    viewHolder.image3.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader.with(context)
                            .placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, threads.get(position).getImageList().get(0).getUrl(), viewHolder.image1);
                    ImageLoader.with(context)
                            .placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, threads.get(position).getImageList().get(1).getUrl(), viewHolder.image2);
                    ImageLoader.with(context)
                            .placeholder(R.drawable.bg_gallery_default)
                            .error(R.drawable.bg_gallery_default)
                            .load(context, threads.get(position).getImageList().get(2).getUrl(), viewHolder.image3);
                }
            } else {
                // With no images the slots stay in the layout but invisible, keeping the row
                // height unchanged.
                viewHolder.image1.setVisibility(View.INVISIBLE);
                viewHolder.image2.setVisibility(View.INVISIBLE);
                viewHolder.image3.setVisibility(View.INVISIBLE);
            }
            threads.get(position).getTid();

            viewHolder.viewCount.setText(String.valueOf(threads.get(position).getViews()));

            RequestOptions options = new RequestOptions();
            Glide.with(context)
                    .load(threads.get(position).getAvatar())
                    .apply(options)
                    .into(viewHolder.avatar);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the multi-image ordinal gets the single-image layout; inflating
        // with attachToRoot false lets RecyclerView attach the row itself.
        if (viewType == ItemType.ITEM_IMAGES.ordinal()) {
            return new ImagesViewHolder(inflater.inflate(R.layout.item_forum_hot_list, parent, false));
        } else {
            return new TextViewHolder(inflater.inflate(R.layout.item_forum_hot_list_1, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so the list and any change
        // notifications have to stay in step.
        return threads.size();
    }

    /**
     * May be called at any time, including after rows are bound, because the click handlers read
     * this field when the tap happens; passing null leaves taps reported only to analytics.
     */
    public void setOnItemClickListener(ThreadItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Held per instance, so each ThreadAdapter reports clicks only to its own listener.
     */
    private ThreadItemClickListener listener;

    /**
     * Receives the adapter position that was captured when the row was bound.
     */
    public interface ThreadItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for rows with zero or one image; it shares the text and avatar view ids with the
     * multi-image layout and has one thumbnail.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView forumTitle;
        private TextView authorName;
        private TextView dateTime;
        private RoundedImageView image;
        private TextView replyCount;
        private TextView viewCount;
        private ImageView avatar;
        TextViewHolder(View itemView) {
            super(itemView);
            forumTitle = itemView.findViewById(R.id.txt_hot_forum_title);
            authorName = itemView.findViewById(R.id.txt_hot_name);
            dateTime = itemView.findViewById(R.id.txt_hot_time);
            avatar = itemView.findViewById(R.id.civ_head);
            image = itemView.findViewById(R.id.img1);

            replyCount = itemView.findViewById(R.id.txt_hot_reply);
            viewCount = itemView.findViewById(R.id.txt_hot_view);
        }
    }

    /**
     * Holder for the multi-image layout, with three thumbnail slots filled from the start of the
     * image list.
     */
    private static class ImagesViewHolder extends RecyclerView.ViewHolder {
        private TextView forumTitle;
        private TextView authorName;
        private TextView dateTime;
        private ImageView avatar;
        private RoundedImageView image1;
        private RoundedImageView image2;
        private RoundedImageView image3;
        private TextView replyCount;
        private TextView viewCount;

        ImagesViewHolder(View itemView) {
            super(itemView);
            forumTitle = itemView.findViewById(R.id.txt_hot_forum_title);
            authorName = itemView.findViewById(R.id.txt_hot_name);
            dateTime = itemView.findViewById(R.id.txt_hot_time);
            avatar = itemView.findViewById(R.id.civ_head);
            image1 = itemView.findViewById(R.id.img1);
            image2 = itemView.findViewById(R.id.img2);
            image3 = itemView.findViewById(R.id.img3);

            replyCount = itemView.findViewById(R.id.txt_hot_reply);
            viewCount = itemView.findViewById(R.id.txt_hot_view);
        }
    }
}
