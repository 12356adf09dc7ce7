/*
 * Shows Material items in a RecyclerView. Each item has a photo, name, price and an optional shop
 * name. The inShop flag, fixed at construction, hides the shop name, for example when every item
 * comes from the same shop. Binding wires a click callback and a long-click callback, each set
 * through its own setter and each reading the bound position. A holder caches the four child views
 * once per inflated item.
 */
package com.ixvebex.app.adapter.decorate;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.material.Material;
import com.ixvebex.app.callback.OnItemClickCallback;
import com.ixvebex.app.callback.OnItemLongClickCallback;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {
    private Context context;
    private List<Material> materialList;
    private LayoutInflater layoutInflater;
    private OnItemClickCallback callback;
    private OnItemLongClickCallback longClickCallback;
    /**
     * Set only by the constructor. When true, the shop label is hidden on every item.
     */
    private boolean inShop = false;

    public MaterialAdapter(Context context, List<Material> materialList, boolean inShop) {
        this.context = context;
        this.materialList = materialList;
        layoutInflater = LayoutInflater.from(context);
        this.inShop = inShop;
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaterialViewHolder(layoutInflater.inflate(R.layout.item_d_material, parent, false));
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, final int position) {
        // bg_gallery_default is used for both the placeholder and a failed load, so a missing
        // photo shows the default background.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, materialList.get(position).getPhoto(), holder.imgMaterial);
        holder.txtName.setText(materialList.get(position).getName());
        // The price is passed to setText as the model returns it, with no formatting here.
        holder.txtPrice.setText(materialList.get(position).getPrice());
        // Visibility is set in both branches, so a reused holder shows the shop label only when
        // inShop is false. In that case the short shop name is written in.
        if (inShop) {
            holder.txtShop.setVisibility(View.GONE);
        } else {
            holder.txtShop.setVisibility(View.VISIBLE);
            holder.txtShop.setText(materialList.get(position).getShopNameShort());
        }
        // Each bind replaces the listener with one holding that bind's position. The callback is
        // read when the item is clicked, so it may be set later.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(v, position);
                }
            }
        });
        // Long clicks go to the separate longClickCallback, again with the bind-time position.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickCallback != null) {
                    longClickCallback.onItemLongClick(v, position);
                }
                // Returning true consumes the long press even when no callback is set, so no
                // ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }

    public void setOnItemClickCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    public void setOnItemLongClickCallback(OnItemLongClickCallback longClickCallback) {
        this.longClickCallback = longClickCallback;
    }

    /**
     * Child views are found once in the constructor and kept for every later bind of this holder.
     */
    static class MaterialViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgMaterial;
        private TextView txtName;
        private TextView txtPrice;
        private TextView txtShop;

        MaterialViewHolder(View convertView) {
            super(convertView);
            imgMaterial = (ImageView) convertView.findViewById(R.id.img_material);
            txtName = (TextView) convertView.findViewById(R.id.txt_name);
            txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            txtShop = (TextView) convertView.findViewById(R.id.txt_shop);
        }
    }
}
