/*
 * Binds forum threads into a RecyclerView using two row layouts, chosen per item by how many
 * images a thread has. getItemViewType returns an ItemType ordinal, onCreateViewHolder maps that
 * ordinal to a layout and holder class, and onBindViewHolder branches on the holder's class to
 * fill title, author, time, counts, avatar and thumbnails. formatTitle builds the title as HTML
 * with the forum name ahead of the subject. Row clicks are forwarded as the bound position to the
 * listener given through setOnItemClickListener, if one is set.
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

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.ThreadImage;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.DeviceUtils;
import com.ixvebex.library.image.ImageLoader;
import com.bumptech.glide.request.RequestOptions;
import util.CollectionUtils;

import java.util.List;

public class ThreadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Only the ordinals are used, as the view type ints shared by getItemViewType and
     * onCreateViewHolder.
     */
    private enum ItemType {ITEM_IMAGES, ITEM_NORMAL}
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each instance of this adapter holds its own listener, so setting it on one adapter does not
     * affect the others.
     */
    private OnItemClickListener listener;
    /**
     * Stored by reference; the adapter reads it on every call, so changes to the list need a
     * matching notify call on this adapter for RecyclerView to redraw.
     */
    private List<com.ixvebex.app.bean.forum.Thread> threads;

    public ThreadListAdapter(Context mContext, List<com.ixvebex.app.bean.forum.Thread> mThreads) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.threads = mThreads;
    }

    /**
     * Puts the forum name inside a colored font tag, then a space, then the raw subject, and
     * parses the whole string as HTML, so markup inside either string is interpreted rather than
     * shown as text. On API 24 and up the legacy mode flag is passed to keep the parsing of the
     * older single-argument call.
     */
    private Spanned formatTitle(String forumName, String subject) {
        String htmlText = "<font color=\"#4CAF50\" >" + forumName + "</font> ";
        Spanned title;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            title = Html.fromHtml(htmlText + subject, Html.FROM_HTML_MODE_LEGACY);
        } else {
            title = Html.fromHtml(htmlText + subject);
        }
        return title;
    }

    @Override
    public int getItemViewType(int position) {
        List<ThreadImage> images = threads.get(position).getImageList();
        // Two or more images pick the multi-image layout; null, empty or single-image lists pick
        // the normal layout. Example: 3 images gives ITEM_IMAGES, 1 gives ITEM_NORMAL.
        if (!CollectionUtils.isEmpty(images) && images.size() > 1) {
            return ItemType.ITEM_IMAGES.ordinal();
        } else {
            return ItemType.ITEM_NORMAL.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, fixed in onCreateViewHolder from the view type, decides which branch
        // fills it.
        if (holder instanceof ThreadViewHolder) {
            ThreadViewHolder viewHolder = (ThreadViewHolder) holder;
            viewHolder.titleView.setText(formatTitle(threads.get(position).getForum(), threads.get(position).getSubject()));
            viewHolder.nameView.setText(threads.get(position).getAuthor());
            viewHolder.timeView.setText(threads.get(position).getDateLine());
            viewHolder.replyView.setText(String.valueOf(threads.get(position).getReplies()));
            // The thumbnail takes a third of the screen width after 36dp is removed. Example: if
            // dp2px turns 36dp into 108px, a 1080px screen gives (1080 - 108) / 3 = 324px wide.
            int itemWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 36f)) / 3;
            int itemHeight = DeviceUtils.dp2px(context, 80f);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // The 8dp right margin spaces the thumbnail from the view after it in its parent.
            param.setMargins(0, 0, DeviceUtils.dp2px(context, 8f), 0);
            viewHolder.image1View.setLayoutParams(param);
            // Visibility is set in both branches because holders are recycled; a row with no
            // images must hide a thumbnail left visible by an earlier bind. Only the first image
            // is shown in this layout.
            if (CollectionUtils.isEmpty(threads.get(position).getImageList())) {
                viewHolder.image1View.setVisibility(View.GONE);
            } else {
                viewHolder.image1View.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(context, threads.get(position).getImageList().get(0).getUrl(), viewHolder.image1View);
            }
            threads.get(position).getTid();
            viewHolder.viewsView.setText(String.valueOf(threads.get(position).getViews()));
            RequestOptions options = new RequestOptions();
            // The avatar goes through Glide directly with default options, unlike the thumbnails,
            // which use ImageLoader.
            Glide.with(context)
                    .load(threads.get(position).getAvatar())
                    .apply(options)
                    .into(viewHolder.avatarView);
            // A new listener is attached on every bind; it captures the bind-time position and
            // reports it only when a listener has been set.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ImageThreadViewHolder viewHolder = (ImageThreadViewHolder) holder;
            viewHolder.titleView.setText(formatTitle(threads.get(position).getForum(), threads.get(position).getSubject()));
            viewHolder.nameView.setText(threads.get(position).getAuthor());
            viewHolder.timeView.setText(threads.get(position).getDateLine());
            viewHolder.replyView.setText(String.valueOf(threads.get(position).getReplies()));
            // All three slots are made visible first, then unused ones are set INVISIBLE rather
            // than GONE, so the row keeps its three-slot spacing. Example: two images fill img1
            // and img2 and leave img3 as blank space.
            if (!CollectionUtils.isEmpty(threads.get(position).getImageList())) {
                viewHolder.image1View.setVisibility(View.VISIBLE);
                viewHolder.image2View.setVisibility(View.VISIBLE);
                viewHolder.image3View.setVisibility(View.VISIBLE);
                // By list size: 1 fills the first slot, 2 the first two, and 3 or more fill all
                // three; images past the third are not shown.
                if (threads.get(position).getImageList().size() == 1) {
                    // Each load shows the gallery default drawable both while loading and on
                    // failure.
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, threads.get(position).getImageList().get(0).getUrl(), viewHolder.image1View);
                    viewHolder.image2View.setVisibility(View.INVISIBLE);
                    viewHolder.image3View.setVisibility(View.INVISIBLE);
                } else if (threads.get(position).getImageList().size() == 2) {
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, threads.get(position).getImageList().get(0).getUrl(), viewHolder.image1View);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, threads.get(position).getImageList().get(1).getUrl(), viewHolder.image2View);
                    viewHolder.image3View.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, threads.get(position).getImageList().get(0).getUrl(), viewHolder.image1View);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, threads.get(position).getImageList().get(1).getUrl(), viewHolder.image2View);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, threads.get(position).getImageList().get(2).getUrl(), viewHolder.image3View);
                }
            } else {
                viewHolder.image1View.setVisibility(View.INVISIBLE);
                viewHolder.image2View.setVisibility(View.INVISIBLE);
                viewHolder.image3View.setVisibility(View.INVISIBLE);
            }
            threads.get(position).getTid();
            viewHolder.viewsView.setText(String.valueOf(threads.get(position).getViews()));
            RequestOptions options = new RequestOptions();
            Glide.with(context)
                    .load(threads.get(position).getAvatar())
                    .apply(options)
                    .into(viewHolder.avatarView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ITEM_IMAGES inflates item_forum_list into an ImageThreadViewHolder; any other value
        // inflates item_forum_list_1 into a ThreadViewHolder. Passing parent with false takes
        // layout params from the parent without attaching the view, which RecyclerView does
        // itself.
        if (viewType == ItemType.ITEM_IMAGES.ordinal()) {
            return new ImageThreadViewHolder(inflater.inflate(R.layout.item_forum_list, parent, false));
        } else {
            return new ThreadViewHolder(inflater.inflate(R.layout.item_forum_list_1, parent, false));
        }
    }

    /**
     * Holds the views of the single-thumbnail row, looked up once per inflated view so binds avoid
     * repeated findViewById calls.
     */
    private static class ThreadViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView nameView;
        private TextView timeView;
        private ImageView avatarView;
        private RoundedImageView image1View;
        private TextView replyView;
        private TextView viewsView;

        ThreadViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_forum_title);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            avatarView = (ImageView) itemView.findViewById(R.id.civ_head);
            image1View = (RoundedImageView) itemView.findViewById(R.id.img1);
            replyView = (TextView) itemView.findViewById(R.id.txt_reply);
            viewsView = (TextView) itemView.findViewById(R.id.txt_view);
        }

    }

    /**
     * Same lookups as ThreadViewHolder plus two more thumbnail slots; item_forum_list needs views
     * with all these ids and types.
     */
    private static class ImageThreadViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView nameView;
        private TextView timeView;
        private ImageView avatarView;
        private RoundedImageView image1View;
        private RoundedImageView image2View;
        private RoundedImageView image3View;
        private TextView replyView;
        private TextView viewsView;

        ImageThreadViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_forum_title);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            avatarView = (ImageView) itemView.findViewById(R.id.civ_head);
            image1View = (RoundedImageView) itemView.findViewById(R.id.img1);
            image2View = (RoundedImageView) itemView.findViewById(R.id.img2);
            image3View = (RoundedImageView) itemView.findViewById(R.id.img3);
            replyView = (TextView) itemView.findViewById(R.id.txt_reply);
            viewsView = (TextView) itemView.findViewById(R.id.txt_view);
        }

    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off, since both click
     * handlers check for null.
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list size live, so it matches whatever the list holds at layout time.
        return threads.size();
    }
}
