/*
 * Fills ListView rows with floor-plan entries. getView inflates a row only when no recycled view
 * is offered and caches its child views in a ModelHolder stored as the view's tag. It then rebinds
 * the picture, frame text, area, number and a 3D marker from the entry at that position. getCount,
 * getItem and getItemId all read the same list passed to the constructor.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

/**
 * 户型适配器
 */
public class FloorModelAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FloorModel> floors;
    private Context context;
    /**
     * Reassigned on every getView call, so it only holds the holder of the row bound last; nothing
     * reads it between calls.
     */
    private ModelHolder holder;

    public FloorModelAdapter2(Context context, List<FloorModel> floors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.floors = floors;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as the tag, so the findViewById lookups run
        // once per inflated row, not once per bind.
        if (convertView == null) {
            holder = new ModelHolder();

            convertView = inflater.inflate(R.layout.item_model, parent, false);

            holder.modelNo = (TextView) convertView.findViewById(R.id.txt_model_no);
            holder.frameArea = (TextView) convertView.findViewById(R.id.txt_model_frame_area);
            holder.area = (TextView) convertView.findViewById(R.id.txt_model_area);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_model);
            holder.threeDIcon = (ImageView) convertView.findViewById(R.id.img_threed);

            convertView.setTag(holder);
        } else {
            holder = (ModelHolder) convertView.getTag();
        }

        // The placeholder drawable shows in the rounded image until the picture from getPic has
        // loaded.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .load(context, floors.get(position).getPic(), holder.image);

        // The trailing space keeps the frame text apart from whatever follows it in the row.
        holder.frameArea.setText(floors.get(position).getHouseFrame() + " ");
        holder.area.setText("建面" + floors.get(position).getHouseArea());

        holder.modelNo.setText(floors.get(position).getHouseNo());

        // The marker shows only when the entry has a non-empty template URL. Both branches set
        // visibility because a recycled row may still carry the previous row's state.
        if (TextUtils.isEmpty(floors.get(position).getTempletUrl()))
            holder.threeDIcon.setVisibility(View.GONE);
        else
            holder.threeDIcon.setVisibility(View.VISIBLE);

        return convertView;
    }


    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public Object getItem(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an entry's id changes whenever the list order
        // changes.
        return position;
    }


    public static class ModelHolder {
        private RoundedImageView image;
        private TextView frameArea;
        private TextView area;
        private TextView modelNo;
        private ImageView threeDIcon;
    }
}
