/*
 * Builds each banner page by inflating a layout that holds one image and having Glide load the
 * item's image URL into it; the position argument is not used.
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
 * 自定义图片的Banner
 */
public class CustomImageBannerCreator implements BannerViewHolder<BannerData> {

    @Override
    public View createView(Context context, int position, BannerData data) {
        // With a null parent, no layout params from the root element of the layout are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_custom_img, null);
        ImageView imageView = view.findViewById(R.id.image);
        Glide.with(context).load(data.imageUrl).into(imageView);

        return view;
    }
}
