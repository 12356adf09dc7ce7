/*
 * Binds news items in a BaseQuickAdapter list: a title in a bundled bold typeface, a
 * circle-cropped media avatar and name, the post time, and an optional rounded photo. Images are
 * loaded with Glide. Rows without media use the default avatar and an empty name, and rows without
 * a photo hide the photo view.
 */
package app.home.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.Medias;
import com.ixvebex.app.kt.model.NewsData;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class NewsAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {

    private Typeface typeface;
    /**
     * Checked only before the typeface is first loaded; once loaded it stays in use even if this
     * later becomes false.
     */
    private boolean imageEnabled = true;
    RequestOptions photoOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(5)));
    RequestOptions avatarOptions = new RequestOptions().circleCrop().placeholder(R.drawable.ic_default_avatar);

    public NewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsData item) {
        // The font is loaded lazily because getContext() comes from the base adapter and is read
        // here inside convert. If imageEnabled is false before the first bind, typeface stays null
        // and setTypeface receives null.
        if (typeface == null && imageEnabled) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NotoSansCJKsc-Black.otf");
        }

        TextView tvIndexNewsTitle = helper.getView(R.id.tvIndexNewsTitle);//标题
        ImageView ivIndexNewsMediaHead = helper.getView(R.id.ivIndexNewsMediaHead);//媒体头像
        TextView ivIndexNewsMediaName = helper.getView(R.id.ivIndexNewsMediaName);//媒体名字
        TextView ivIndexNewsAddTime = helper.getView(R.id.ivIndexNewsAddTime);//发布时间
        ImageView ivIndexNewsPhoto = helper.getView(R.id.ivIndexNewsPhoto);//新闻图片

        tvIndexNewsTitle.setText(item.getTitle());
        tvIndexNewsTitle.setTypeface(typeface);
        if (item.getMedias() != null) {
            Medias media = item.getMedias();
            Glide.with(getContext()).load(media.getMediaHead())
                    .apply(avatarOptions)
                    .into(ivIndexNewsMediaHead);
            ivIndexNewsMediaName.setText(media.getMediaName());
        } else {
            // The default avatar is loaded through Glide, not set directly, so any pending avatar
            // request on this recycled view is replaced.
            Glide.with(getContext()).load(R.drawable.ic_default_avatar)
                    .apply(avatarOptions)
                    .into(ivIndexNewsMediaHead);
            ivIndexNewsMediaName.setText("");
        }
        ivIndexNewsAddTime.setText(item.getAddTime());
        if (TextUtils.isEmpty(item.getPhoto())) {
            ivIndexNewsPhoto.setVisibility(View.GONE);
            // The drawable is cleared so a recycled row cannot keep an earlier item's photo.
            ivIndexNewsPhoto.setImageDrawable(null);
        } else {
            ivIndexNewsPhoto.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item.getPhoto())
                    .apply(photoOptions)
                    .into(ivIndexNewsPhoto);
        }
    }

    public void setImageEnabled(boolean imageEnabled) {
        this.imageEnabled = imageEnabled;
    }
}
