/*
 * Builds each banner page by inflating the index-top layout and having Glide load the item's image
 * URL into its image view; the position argument is not used.
 */
package banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.BannerData;

import com.ms.banner.holder.BannerViewHolder;

/**
 * 首页顶部广告的Banner
 */
public class IndexTopBannerCreator implements BannerViewHolder<BannerData> {

    @Override
    public View createView(Context context, int position, BannerData data) {
        // With a null parent, no layout params from the root element of the layout are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_index_top_ad, null);
        ImageView imageView = view.findViewById(R.id.image);
        Glide.with(context).load(data.imageUrl).into(imageView);
        return view;
    }
}
