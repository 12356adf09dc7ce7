/*
 * Feeds a banner carousel with TopPic items. Each page is inflated from a fixed layout and bound
 * with its first picture, loaded with rounded corners, plus an optional sell-count label. The
 * context given to the constructor is kept for image loading, and BannerViewHolder finds the two
 * child views once so later binds only set their contents.
 */
package app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.TopPic;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import app.dialog.ImageLoader;
import com.bumptech.glide.request.RequestOptions;

public class TopBannerAdapter extends BannerAdapter<TopPic, TopBannerAdapter.BannerViewHolder> {
    private Context context;
    private RequestOptions requestOptions;

    public TopBannerAdapter(Context context, List<TopPic> datas) {
        super(datas);
        this.context = context;
        // Rounds corners by 5 dp converted to pixels.
        requestOptions = new RequestOptions()
                .transform(new RoundedCorners(SizeUtils.dp2px(5)));
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since the banner's list
        // attaches the returned holder itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_top_banner_customer, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, TopPic data, int position, int size) {
        List<String> pics = data.getPics();
        // Only the first picture of the list is shown. With a null or empty list the image is
        // cleared, so a reused holder does not keep the previous page's picture.
        if (pics != null && pics.size() > 0) {
            ImageLoader.loadRoundedImage(context, data.getPics().get(0), R.drawable.ic_img_fccs_default, holder.bannerImage, 5);
        } else {
            holder.bannerImage.setImageDrawable(null);
        }
        String sellNum = data.getSellNum();
        // A null or empty sell count both clears the text and hides the view; the other branch
        // makes it visible again for reused holders.
        if (TextUtils.isEmpty(sellNum)) {
            holder.sellNumView.setText("");
            holder.sellNumView.setVisibility(View.GONE);
        } else {
            holder.sellNumView.setText(sellNum);
            holder.sellNumView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the banner image and the sell-count label.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        TextView sellNumView;

        public BannerViewHolder(View view) {
            super(view);
            bannerImage = view.findViewById(R.id.ivBannerImg);
            sellNumView = view.findViewById(R.id.tvBannerSellNum);
        }
    }
}
