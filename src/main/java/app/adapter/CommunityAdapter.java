/*
 * Binds a list of community models to list rows, one row per model, each showing a picture, a
 * frame and area text, and a number text. A row view is inflated, and its child views are cached
 * in a view holder stored as the row's tag, only when no old row is handed in; otherwise the
 * cached holder is read back. The list is held by reference, so each call shows whatever the
 * caller's list holds at that moment.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.CommunityModel;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class CommunityAdapter extends BaseAdapter {
    private Context context;
    private List<CommunityModel> communities;
    private LayoutInflater inflater;
    private CommunityViewHolder holder;

    public CommunityAdapter(Context context, List<CommunityModel> communities) {
        this.context = context;

        inflater = LayoutInflater.from(this.context);

        this.communities = communities;
    }

    @Override
    public int getCount() {
        return communities.size();
    }

    @Override
    public Object getItem(int i) {
        return communities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids do not follow a model when the list changes.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            holder = new CommunityViewHolder();
            // Inflating against the parent without attaching lets the row take its layout
            // parameters from the list.
            view = inflater.inflate(R.layout.item_model, viewGroup, false);
            holder.noText = (TextView) view.findViewById(R.id.txt_model_no);
            holder.frameAreaText = (TextView) view.findViewById(R.id.txt_model_frame_area);
            holder.image = (RoundedImageView) view.findViewById(R.id.img_model);

            view.setTag(holder);
        } else {
            holder = (CommunityViewHolder) view.getTag();
        }

        // The placeholder drawable shows in the rounded image until the picture has loaded.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                .load(context, communities.get(i).getPic(), holder.image);
        // Frame and area are joined with one space: a frame "A" and area "B" show as "A B", and a
        // null value prints as "null".
        holder.frameAreaText.setText(communities.get(i).getHouseFrame()
                + " " + communities.get(i).getHouseArea());
        holder.noText.setText(communities.get(i).getHouseNo());

        return view;
    }

    public static class CommunityViewHolder {
        private RoundedImageView image;
        private TextView frameAreaText;
        private TextView noText;
    }
}
