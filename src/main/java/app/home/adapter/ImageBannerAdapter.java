/*
 * Feeds a banner carousel with one image per URL. Each URL is loaded with Glide into a shared
 * banner page layout, and a default drawable is shown when a load fails.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<String, ImageBannerAdapter.ImageHolder> {

    private Context context;
    private RequestOptions options;

    public ImageBannerAdapter(Context context, List<String> imageUrls) {
        super(imageUrls);
        this.context = context;
        // Built once and applied to every load, so all pages share the same error placeholder.
        options = new RequestOptions().error(R.drawable.ic_img_fccs_default);
    }


    @Override
    public void onBindView(ImageHolder holder, String url, int position, int size) {
        // The adapter's stored Context, not the holder's view, scopes the Glide request.
        Glide.with(context).load(url).apply(options).into(holder.image);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_top_banner_customer, parent, false);
        return new ImageHolder(view);
    }

    /**
     * Caches the banner ImageView so binding does not search the view tree each time.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivBannerImg);
        }
    }
}
