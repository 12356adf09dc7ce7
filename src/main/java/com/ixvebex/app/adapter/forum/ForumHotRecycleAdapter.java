/*
 * Binds forum Threads to a RecyclerView using two row layouts: threads with more than one image
 * get a three-image row, and the rest get a single-thumbnail row. getItemViewType picks the layout
 * from the image count, and onCreateViewHolder inflates the matching holder by comparing against
 * the enum ordinals. onBindViewHolder branches on the holder class and fills the title, author,
 * time, reply and view counts, avatar and images. Taps are forwarded with the row's position to
 * the OnItemClickListener set through setOnItemClickListener, if there is one. The thread list is
 * shared by reference with the caller.
 */
package com.ixvebex.app.adapter.forum;

import app.device.DeviceUtils;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.Thread;
import com.ixvebex.app.bean.forum.ThreadImage;
import util.CollectionUtils;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ForumHotRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Thread> forums;
    /**
     * The listener belongs to this adapter instance only.
     */
    private OnItemClickListener listener;

    /**
     * Only the ordinals are used as view-type ints, so ITEM_IMAGES is 0 and ITEM_NORMAL is 1.
     * Reordering the constants changes both values, but they stay consistent within this class.
     */
    private enum ITEM_TYPE {
        ITEM_IMAGES,
        ITEM_NORMAL
    }

    public ForumHotRecycleAdapter(Context context, List<Thread> forums) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.forums = forums;
    }

    @Override
    public int getItemViewType(int position) {
        List<ThreadImage> imageList = forums.get(position).getImageList();
        // A null, empty or one-image list gives ITEM_NORMAL, and two or more images give
        // ITEM_IMAGES. For example, a thread with 1 image gets the normal row with one thumbnail,
        // and a thread with 4 images gets the images row showing the first three.
        return !CollectionUtils.isEmpty(imageList) && imageList.size() > 1 ? ITEM_TYPE.ITEM_IMAGES.ordinal() : ITEM_TYPE.ITEM_NORMAL.ordinal();
    }

    @Override
    public int getItemCount() {
        return forums.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must stay in step with getItemViewType: any type other than the images ordinal gets
        // the normal layout.
        return viewType == ITEM_TYPE.ITEM_IMAGES.ordinal() ? new ForumHotRecycleAdapter.ImagesViewHolder(layoutInflater.inflate(R.layout.item_forum_hot_list, parent, false)) : new NormalViewHolder(layoutInflater.inflate(R.layout.item_forum_hot_list_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch depends on the holder class, which onCreateViewHolder chose to match this
        // position's view type.
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).txtForumTitle.setText(getTitle(forums.get(position).getForum(), forums.get(position).getSubject()));
            ((NormalViewHolder) holder).txtName.setText(forums.get(position).getAuthor());
            ((NormalViewHolder) holder).txtTime.setText(forums.get(position).getDateLine());
            ((NormalViewHolder) holder).txtReply.setText(String.valueOf(forums.get(position).getReplies()));

            // The thumbnail width is a third of the screen width minus 36dp, recomputed on every
            // bind. On a 1080px screen where dp2px gives 108 for 36dp and 240 for 80dp, the
            // thumbnail is (1080 - 108) / 3 = 324 by 240 pixels, with an 8dp right margin.
            int width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 36)) / 3;
            int height = DeviceUtils.dp2px(context, 80);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, DeviceUtils.dp2px(context, 8), 0);
            ((NormalViewHolder) holder).img1.setLayoutParams(params);

            // With no images the thumbnail is set to GONE so the row collapses. This layout only
            // ever shows the first image.
            if (!CollectionUtils.isEmpty(forums.get(position).getImageList())) {
                ((NormalViewHolder) holder).img1.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(context, forums.get(position).getImageList().get(0).getUrl(), ((NormalViewHolder) holder).img1);
            } else {
                ((NormalViewHolder) holder).img1.setVisibility(View.GONE);
            }

            forums.get(position).getTid();
            ((NormalViewHolder) holder).txtView.setText(String.valueOf(forums.get(position).getViews()));
            // Glide with CropCircleTransformation draws the avatar clipped to a circle.
            Glide.with(context)
                    .load(forums.get(position).getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(((NormalViewHolder) holder).civHead);
            ((NormalViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured at bind time. The listener field is read when
                    // the click happens, so a listener set after binding still receives taps.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            ((ForumHotRecycleAdapter.ImagesViewHolder) holder).txtForumTitle.setText(getTitle(forums.get(position).getForum(), forums.get(position).getSubject()));
            ((ForumHotRecycleAdapter.ImagesViewHolder) holder).txtName.setText(forums.get(position).getAuthor());
            ((ForumHotRecycleAdapter.ImagesViewHolder) holder).txtTime.setText(forums.get(position).getDateLine());
            ((ForumHotRecycleAdapter.ImagesViewHolder) holder).txtReply.setText(String.valueOf(forums.get(position).getReplies()));

            // All three slots are made visible first. Then the slots without an image are set to
            // INVISIBLE, which keeps their space in the layout.
            if (!CollectionUtils.isEmpty(forums.get(position).getImageList())) {
                ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img1.setVisibility(View.VISIBLE);
                ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img2.setVisibility(View.VISIBLE);
                ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img3.setVisibility(View.VISIBLE);
                if (forums.get(position).getImageList().size() == 1) {
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, forums.get(position).getImageList().get(0).getUrl(), ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img1);
                    ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img2.setVisibility(View.INVISIBLE);
                    ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img3.setVisibility(View.INVISIBLE);
                } else if (forums.get(position).getImageList().size() == 2) {
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, forums.get(position).getImageList().get(0).getUrl(), ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img1);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, forums.get(position).getImageList().get(1).getUrl(), ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img2);
                    ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img3.setVisibility(View.INVISIBLE);
                } else {
                    // With three or more images only the first three are loaded, and any further
                    // images are not shown.
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, forums.get(position).getImageList().get(0).getUrl(), ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img1);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, forums.get(position).getImageList().get(1).getUrl(), ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img2);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, forums.get(position).getImageList().get(2).getUrl(), ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img3);
                }
            } else {
                ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img1.setVisibility(View.INVISIBLE);
                ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img2.setVisibility(View.INVISIBLE);
                ((ForumHotRecycleAdapter.ImagesViewHolder) holder).img3.setVisibility(View.INVISIBLE);
            }

            forums.get(position).getTid();
            ((ForumHotRecycleAdapter.ImagesViewHolder) holder).txtView.setText(String.valueOf(forums.get(position).getViews()));
            Glide.with(context)
                    .load(forums.get(position).getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(((ForumHotRecycleAdapter.ImagesViewHolder) holder).civHead);
            ((ForumHotRecycleAdapter.ImagesViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * 给标题添加标签
     *
     * @param forum   板块
     * @param subject 标题
     * @return 返回格式化标题
     */
    private Spanned getTitle(String forum, String subject) {
        // The forum name is wrapped in a green font tag and followed by a space, then the subject
        // is appended as it is, so markup inside either string is interpreted too. For forum
        // "News" and subject "Hello" the markup is <font color="#4CAF50" >News</font> Hello, which
        // shows a green News before Hello.
        String result = "<font color=\"#4CAF50\" >" + forum + "</font> ";
        // The single-argument Html.fromHtml is deprecated from API 24. Newer devices use the flag
        // overload with legacy mode so the parsing stays the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(result + subject, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(result + subject);
        }
    }

    /**
     * Sets the listener for this adapter instance.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener. Passing null stops click forwarding, because both click
        // handlers check for null.
        this.listener = listener;
    }

    /**
     * Callers receive only the adapter position and must look up the Thread in their own list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for the single-thumbnail layout, with its views looked up once in the constructor.
     */
    private static class NormalViewHolder extends RecyclerView.ViewHolder {

        private TextView txtForumTitle;
        private TextView txtName;
        private TextView txtTime;
        private ImageView civHead;
        private RoundedImageView img1;
        private TextView txtReply;
        private TextView txtView;

        NormalViewHolder(View view) {
            super(view);
            txtForumTitle = view.findViewById(R.id.txt_hot_forum_title);
            txtName = view.findViewById(R.id.txt_hot_name);
            txtTime = view.findViewById(R.id.txt_hot_time);
            civHead = view.findViewById(R.id.civ_head);
            img1 = view.findViewById(R.id.img1);
            txtReply = view.findViewById(R.id.txt_hot_reply);
            txtView = view.findViewById(R.id.txt_hot_view);
        }
    }

    /**
     * Holder for the three-image layout. onBindViewHolder fills img1 to img3 from left to right in
     * list order.
     */
    private static class ImagesViewHolder extends RecyclerView.ViewHolder {

        private TextView txtForumTitle;
        private TextView txtName;
        private TextView txtTime;
        private ImageView civHead;
        private RoundedImageView img1;
        private RoundedImageView img2;
        private RoundedImageView img3;
        private TextView txtReply;
        private TextView txtView;

        ImagesViewHolder(View view) {
            super(view);
            txtForumTitle = view.findViewById(R.id.txt_hot_forum_title);
            txtName = view.findViewById(R.id.txt_hot_name);
            txtTime = view.findViewById(R.id.txt_hot_time);
            civHead = view.findViewById(R.id.civ_head);
            img1 = view.findViewById(R.id.img1);
            img2 = view.findViewById(R.id.img2);
            img3 = view.findViewById(R.id.img3);
            txtReply = view.findViewById(R.id.txt_hot_reply);
            txtView = view.findViewById(R.id.txt_hot_view);
        }
    }

}
