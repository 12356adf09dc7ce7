/*
 * Feeds a banner carousel of window ads. Only the first picture of each ad is shown, as a rounded
 * image loaded through the shared image loader with a default drawable as fallback.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ImageLoader;
import com.bumptech.glide.request.RequestOptions;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.WindowAD;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class WindowAdBannerAdapter extends BannerAdapter<WindowAD, WindowAdBannerAdapter.WindowAdHolder> {

    private Context context;
    private RequestOptions options;

    public WindowAdBannerAdapter(Context context, List<WindowAD> windowADList) {
        super(windowADList);
        this.context = context;
        options = new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(5.0F)));
    }


    @Override
    public void onBindView(WindowAdHolder holder, WindowAD windowAD, int position, int size) {
        List<String> pics = windowAD.getPics();
        // Only index 0 is used, and any further pictures of the same ad are ignored.
        if (pics != null && pics.size() > 0) {
            ImageLoader.loadRoundedImage(context,windowAD.getPics().get(0), R.drawable.ic_img_fccs_default,holder.image,5);
        }else{
            // A null or empty picture list clears the image, so a recycled page does not keep
            // another ad's picture.
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public WindowAdHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_top_banner_customer, parent, false);
        return new WindowAdHolder(view);
    }


    /**
     * Uses the same banner page layout and image id as the plain image banner.
     */
    static class WindowAdHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public WindowAdHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivBannerImg);
        }
    }
}
