/*
 * Lays out designers as cards in a RecyclerView. Every card's size comes from the screen width.
 * Binding sets the card's size, loads the photo, and writes the name and post through
 * AmountFormatter. A click on a card forwards the bound position to the callback set through
 * setOnItemClickCallback. The callback is looked up at click time, so it can be set before or
 * after binding.
 */
package com.ixvebex.app.adapter.decorate;

import app.device.DeviceUtils;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.designer.Designer;
import com.ixvebex.app.callback.OnItemClickCallback;
import com.ixvebex.app.utils.AmountFormatter;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class DesignerAdapter extends RecyclerView.Adapter<DesignerAdapter.DesignerViewHolder> {
    private Context context;
    private OnItemClickCallback callback;
    private List<Designer> designerList;
    private LayoutInflater layoutInflater;

    public DesignerAdapter(Context context, List<Designer> designerList) {
        this.context = context;
        this.designerList = designerList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DesignerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DesignerViewHolder(layoutInflater.inflate(R.layout.item_d_designer, parent, false));
    }

    @Override
    public void onBindViewHolder(DesignerViewHolder holder, final int position) {
        // two columns, card height at 27:20 of its width
        int width = (DeviceUtils.getScreenWidth(context) - 96) / 2;
        // With a 1080px screen, width = (1080 - 96) / 2 = 492 and height = 492 * 27 / 20 = 664,
        // since integer division drops the .2.
        int height = width * 27 / 20;
        // Size is applied on every bind, not at creation, so each card takes the current screen
        // width. FrameLayout params are used for the item.
        holder.itemView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        ImageLoader.with(context)
                .placeholder(R.drawable.ic_broker)
                .load(context, designerList.get(position).getPhoto(), holder.imgDesigner);
        // Name and post both go through AmountFormatter.format with "" as the second argument,
        // rather than being set directly.
        holder.txtName.setText(AmountFormatter.format(designerList.get(position).getName(), ""));
        holder.txtPost.setText(AmountFormatter.format(designerList.get(position).getPost(), ""));
        // The listener holds the position from this bind and does nothing while no callback is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return designerList.size();
    }

    public void setOnItemClickCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * The holder looks up image, name and post once per inflated item.
     */
    static class DesignerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgDesigner;
        private TextView txtName;
        private TextView txtPost;

        DesignerViewHolder(View convertView) {
            super(convertView);
            imgDesigner = (ImageView) convertView.findViewById(R.id.img_designer);
            txtName = (TextView) convertView.findViewById(R.id.txt_name);
            txtPost = (TextView) convertView.findViewById(R.id.txt_post);
        }
    }
}
