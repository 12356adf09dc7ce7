/*
 * Binds a list of forum threads to a RecyclerView using two row layouts: threads with more than
 * one image get a row with three image slots, and the rest get a row with one image slot.
 * getItemViewType picks the layout from the thread's image count, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then fills the title, author, time, reply and view counts,
 * avatar and images. The thread list is held as passed to the constructor, and row taps are
 * reported by position to the listener given through setOnItemClickListener.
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

/**
 * 社区RecycleAdapter
 */

public class ForumRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held per instance, so each adapter reports clicks only to its own listener.
     */
    private OnItemClickListener listener;

    /**
     * Callback for a tapped row; it receives the adapter position the row had when it was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The thread list as passed in; the count, the view type and every bind read it directly, so
     * changes to it show only after the caller notifies the adapter.
     */
    private List<Thread> forums;

    public ForumRecycleAdapter(Context context, List<Thread> forums) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.forums = forums;
    }

    /**
     * Only the ordinals serve as view type ids: ITEM_IMAGES is 0 and ITEM_NORMAL is 1.
     * getItemViewType and onCreateViewHolder both use them, so the two stay in step if the
     * constants are reordered.
     */
    private enum ITEM_TYPE {
        ITEM_IMAGES,//多张图片
        ITEM_NORMAL//无图片或只有一张图片
    }

    @Override
    public int getItemViewType(int position) {

        List<ThreadImage> threadImages=forums.get(position).getImageList();
        // A null or empty list and a single image both give ITEM_NORMAL, and only two or more
        // images give ITEM_IMAGES; e.g. 1 image gives 1 and 3 images give 0.
        return !CollectionUtils.isEmpty(threadImages)&&threadImages.size()>1?ITEM_TYPE.ITEM_IMAGES.ordinal():
                ITEM_TYPE.ITEM_NORMAL.ordinal();
    }


    //普通item布局
    private static class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView txtForumTitle;
        private TextView txtName;
        private TextView txtTime;
        private TextView txtReply;
        private RoundedImageView img1;
        private TextView txtView;
        private ImageView civHead;

        NormalViewHolder(View view) {
            super(view);
            txtForumTitle = (TextView) view.findViewById(R.id.txt_forum_title);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtTime = (TextView) view.findViewById(R.id.txt_time);
            civHead = (ImageView) view.findViewById(R.id.civ_head);
            img1 = (RoundedImageView) view.findViewById(R.id.img1);
            txtReply = (TextView) view.findViewById(R.id.txt_reply);
            txtView = (TextView) view.findViewById(R.id.txt_view);
        }
    }

    //多张图片的item布局
    private static class ImagesViewHolder extends RecyclerView.ViewHolder {
        private TextView txtForumTitle;
        private TextView txtName;
        private TextView txtTime;
        private TextView txtReply;
        private RoundedImageView img1;
        private RoundedImageView img2;
        private RoundedImageView img3;
        private TextView txtView;
        private ImageView civHead;

        ImagesViewHolder(View view) {
            super(view);
            txtForumTitle = (TextView) view.findViewById(R.id.txt_forum_title);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtTime = (TextView) view.findViewById(R.id.txt_time);
            civHead = (ImageView) view.findViewById(R.id.civ_head);
            img1 = (RoundedImageView) view.findViewById(R.id.img1);
            img2 = (RoundedImageView) view.findViewById(R.id.img2);
            img3 = (RoundedImageView) view.findViewById(R.id.img3);
            txtReply = (TextView) view.findViewById(R.id.txt_reply);
            txtView = (TextView) view.findViewById(R.id.txt_view);
        }
    }

    @Override
    public int getItemCount() {
        return forums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).txtForumTitle.setText(getTitle(forums.get(position).getForum(),forums.get(position).getSubject()));
            ((NormalViewHolder) holder).txtName.setText(forums.get(position).getAuthor());
            ((NormalViewHolder) holder).txtTime.setText(forums.get(position).getDateLine());
            ((NormalViewHolder) holder).txtReply.setText(String.valueOf(forums.get(position).getReplies()));
            // Each image slot is a third of the screen width less 36 dp. E.g. on a 1080 px screen
            // where 36 dp comes to 108 px, (1080 - 108) / 3 = 324 px wide, with a fixed height of
            // 80 dp.
            int screenWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 36f)) / 3;
            int screenHeight= DeviceUtils.dp2px(context, 80f);
            // The params are rebuilt on every bind, so a recycled holder always gets the current
            // size and the 8 dp right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);

            //设置图片参数
            params.setMargins(0, 0, DeviceUtils.dp2px(context, 8f), 0);
            ((NormalViewHolder) holder).img1.setLayoutParams(params);
            // With no images the slot is GONE so the text takes its space. Otherwise only the
            // first image is loaded, since this layout is reached only for zero or one image.
            if (CollectionUtils.isEmpty(forums.get(position).getImageList())) {
                ((NormalViewHolder) holder).img1.setVisibility(View.GONE);
            } else {
                ((NormalViewHolder) holder).img1.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(context, forums.get(position).getImageList().get(0).getUrl(), ((NormalViewHolder) holder).img1);
            }
            forums.get(position).getTid();
            ((NormalViewHolder) holder).txtView.setText(String.valueOf(forums.get(position).getViews()));
            // The avatar is cropped to a circle by the transformation applied to the Glide
            // request.
            Glide.with(context).load(forums.get(position).getAvatar()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(((NormalViewHolder) holder).civHead);

            ((NormalViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still gets the
                    // tap; with none set the tap is ignored.
                    if(listener!=null){
                        // position is the value captured when this row was bound.
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            ((ImagesViewHolder) holder).txtForumTitle.setText(getTitle(forums.get(position).getForum(),forums.get(position).getSubject()));
            ((ImagesViewHolder) holder).txtName.setText(forums.get(position).getAuthor());
            ((ImagesViewHolder) holder).txtTime.setText(forums.get(position).getDateLine());
            ((ImagesViewHolder) holder).txtReply.setText(String.valueOf(forums.get(position).getReplies()));
            // With no images, all three slots become INVISIBLE rather than GONE, so the row keeps
            // its height and layout.
            if (!CollectionUtils.isEmpty(forums.get(position).getImageList())) {
                ((ImagesViewHolder) holder).img1.setVisibility(View.VISIBLE);
                ((ImagesViewHolder) holder).img2.setVisibility(View.VISIBLE);
                ((ImagesViewHolder) holder).img3.setVisibility(View.VISIBLE);
                // Slots beyond the image count are set INVISIBLE so the shown images keep their
                // places. One image fills img1, two fill img1 and img2, and three or more fill all
                // three slots, with any image past the third not shown.
                if (forums.get(position).getImageList().size() == 1) {
                    // Each load shows bg_gallery_default while loading and again if the load
                    // fails.
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default
                            ).load(context, forums.get(position).getImageList().get(0).getUrl(), ((ImagesViewHolder) holder).img1);
                    ((ImagesViewHolder) holder).img2.setVisibility(View.INVISIBLE);
                    ((ImagesViewHolder) holder).img3.setVisibility(View.INVISIBLE);
                } else if (forums.get(position).getImageList().size() == 2) {
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default
                            ).load(context, forums.get(position).getImageList().get(0).getUrl(), ((ImagesViewHolder) holder).img1);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default
                            ).load(context, forums.get(position).getImageList().get(1).getUrl(), ((ImagesViewHolder) holder).img2);
                    ((ImagesViewHolder) holder).img3.setVisibility(View.INVISIBLE);

                } else {
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default
                            ).load(context, forums.get(position).getImageList().get(0).getUrl(), ((ImagesViewHolder) holder).img1);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default
                            ).load(context, forums.get(position).getImageList().get(1).getUrl(), ((ImagesViewHolder) holder).img2);
                    ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default
                            ).load(context, forums.get(position).getImageList().get(2).getUrl(), ((ImagesViewHolder) holder).img3);
                }
            } else {
                ((ImagesViewHolder) holder).img1.setVisibility(View.INVISIBLE);
                ((ImagesViewHolder) holder).img2.setVisibility(View.INVISIBLE);
                ((ImagesViewHolder) holder).img3.setVisibility(View.INVISIBLE);
            }
            forums.get(position).getTid();
            ((ImagesViewHolder) holder).txtView.setText(String.valueOf(forums.get(position).getViews()));
            Glide.with(context).load(forums.get(position).getAvatar()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(((ImagesViewHolder) holder).civHead);

            ((ImagesViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * 设置论坛标题样式
     */
    private Spanned getTitle(String forum,String subject) {
        Spanned spanned;
        // The forum name is wrapped in a green font tag and followed by a space, then the subject
        // is appended and the whole string is parsed as HTML. E.g. forum "News" and subject "Hi"
        // give "News Hi" with "News" in green.
        String se="<font color=\"#4CAF50\" >"+forum+"</font> ";
        // From API 24 the overload that takes a mode is used with legacy mode; older versions only
        // have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned=Html.fromHtml(se+subject, Html.FROM_HTML_MODE_LEGACY);
        }else{
            spanned=Html.fromHtml(se+subject);
        }
        return spanned;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This matches the ordinal from getItemViewType; any other type value falls through to the
        // single-image layout.
        if (viewType == ITEM_TYPE.ITEM_IMAGES.ordinal()) {
            // The row is inflated against parent to get its layout params but not attached,
            // because RecyclerView attaches the view itself.
            return new ImagesViewHolder( layoutInflater.inflate(R.layout.item_forum_list, parent, false));
        }
        return new NormalViewHolder( layoutInflater.inflate(R.layout.item_forum_list_1, parent, false));
    }

    /**
     * Sets the listener for this adapter instance.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

}
