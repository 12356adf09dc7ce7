/*
 * Shows a company's designers in a RecyclerView, each as a circular photo with a name.
 * onCreateViewHolder sizes the item from the list's size at that moment: one designer fills the
 * width, two share the screen in halves, and three or more wrap their content. onBindViewHolder
 * fills in the photo and name, and wires a click that passes the bound position to the callback,
 * if one is set.
 */
package com.ixvebex.app.adapter.decorate;

import app.device.DeviceUtils;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.designer.Designer;
import com.ixvebex.app.callback.OnItemClickCallback;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.CircleImageView;

import java.util.List;

public class CompanyDesignerAdapter extends RecyclerView.Adapter<CompanyDesignerAdapter.DesignerViewHolder> {
    private Context context;
    private List<Designer> designerList;
    private LayoutInflater layoutInflater;
    private OnItemClickCallback callback;

    public CompanyDesignerAdapter(Context context, List<Designer> designerList) {
        this.context = context;
        this.designerList = designerList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DesignerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DesignerViewHolder holder = new DesignerViewHolder(layoutInflater.inflate(R.layout.item_d_company_designer, parent, false));
        // The width is chosen when the holder is created, not when it is bound. Holders made
        // before the list grows or shrinks keep their old width. On a 1080px screen with two
        // designers, each item is 1080 / 2 = 540px wide.
        if (designerList.size() == 1) {
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (designerList.size() == 2) {
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DesignerViewHolder holder, final int position) {
        // ic_broker shows while the photo loads.
        ImageLoader.with(context)
                .placeholder(R.drawable.ic_broker)
                .load(context, designerList.get(position).getPhoto(), holder.imgDesigner);
        holder.txtName.setText(designerList.get(position).getName());
        // A new listener is set on each bind. It captures the position of that bind, and it reads
        // callback when clicked, so a callback set after binding still works.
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
     * Child views are looked up once in the constructor and reused on every bind.
     */
    static class DesignerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgDesigner;
        private TextView txtName;

        DesignerViewHolder(View itemView) {
            super(itemView);
            imgDesigner = (CircleImageView) itemView.findViewById(R.id.img_designer);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }
}
