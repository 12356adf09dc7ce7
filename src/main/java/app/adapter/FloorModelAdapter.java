/*
 * Binds floor plan models to list rows, each showing a picture, a price, a frame and an area. When
 * no recycled row is passed in, getView inflates a row and caches its views in a holder set as the
 * row's tag. Otherwise it reuses the cached holder, and in both cases it fills the views from the
 * model at that position. The list is held by reference, so changes to it show once the list view
 * asks for rows again.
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
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class FloorModelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private FloorViewHolder holder;
    private List<FloorModel> floors;

    public FloorModelAdapter(Context context, List<FloorModel> floors) {
        this.context = context;
        this.floors = floors;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public Object getItem(int i) {
        return floors.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves, so they shift when the list changes.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            holder = new FloorViewHolder();
            // The row is inflated with no parent, so the layout root's own size attributes are not
            // turned into list layout parameters.
            view = inflater.inflate(R.layout.item_like_frame, null);
            holder.priceText = (TextView) view.findViewById(R.id.txt_model_price);
            holder.frameText = (TextView) view.findViewById(R.id.txt_model_frame);
            holder.areaText = (TextView) view.findViewById(R.id.txt_model_area);
            holder.floorImage = (RoundedImageView) view.findViewById(R.id.img_floor);

            view.setTag(holder);
        } else {
            holder = (FloorViewHolder) view.getTag();
        }

        // The model is read once per bind and all four views are filled from it.
        FloorModel floor = floors.get(i);
        // The same default drawable serves as the placeholder while loading and as the image when
        // loading fails.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default).load(context, floor.getPic(), holder.floorImage);
        holder.priceText.setText(floor.getPrice());
        holder.frameText.setText(floor.getHouseFrame());
        holder.areaText.setText(floor.getHouseArea());

        return view;
    }

    static class FloorViewHolder {
        private TextView priceText;
        private TextView frameText;
        private TextView areaText;
        private RoundedImageView floorImage;
    }
}
