/*
 * Shows Material items in a RecyclerView, each row with a photo, a name, a price and a shop line.
 * The showShopName flag is fixed at construction and decides on every bind whether the shop line
 * is shown. onCreateViewHolder inflates item_d_material, and the holder caches four views.
 * onBindViewHolder fills them from the list by position and attaches click and long-click
 * handlers. These handlers forward to two separately set listeners, which are read only when an
 * event happens.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.material.Material;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.library.image.ImageLoader;
import app.listener.OnViewClickListener;
import app.listener.OnViewItemClickListener;

import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read on every bind and count, so list changes need the caller to
     * notify the adapter.
     */
    private List<Material> materials;
    private OnViewItemClickListener itemClickListener;
    /**
     * The long press reuses the OnViewClickListener shape, reporting the row view and its bound
     * position.
     */
    private OnViewClickListener longClickListener;
    /**
     * true hides the shop line on every row; false shows it filled with the short shop name.
     */
    private boolean showShopName = false;

    public MaterialAdapter(Context context, List<Material> materials, boolean showShopName) {
        this.context = context;
        this.materials = materials;
        this.inflater = LayoutInflater.from(context);
        this.showShopName = showShopName;
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaterialViewHolder(inflater.inflate(R.layout.item_d_material, parent, false));
    }

    /**
     * Every bind re-reads the item at position. A missing or failed photo shows
     * bg_gallery_default, because both placeholder and error use it.
     */
    @Override
    public void onBindViewHolder(MaterialViewHolder holder, final int position) {
        //封面
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, materials.get(position).getPhoto(), holder.image);
        //标题
        holder.nameView.setText(materials.get(position).getName());
        //价格
        holder.priceView.setText(materials.get(position).getPrice());
        //商家
        if (showShopName) {
            holder.shopView.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches, so a recycled holder never keeps the previous
            // row's visibility.
            holder.shopView.setVisibility(View.VISIBLE);
            holder.shopView.setText(materials.get(position).getShopNameShort());
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // position is the value captured at bind time.
                    itemClickListener.onItemClick(view, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(longClickListener != null) {
                    longClickListener.onViewClick(view, position);
                }
                // Returning true consumes the long press even when no listener is set, so Android
                // does not fire a click after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    static class MaterialViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView nameView, priceView, shopView;

        MaterialViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_material);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            priceView = (TextView) view.findViewById(R.id.txt_price);
            shopView = (TextView) view.findViewById(R.id.txt_shop);
        }
    }

    /**
     * 设置条目点击事件
     */
    public void setOnItemClickListener(OnViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * 设置长按事件
     */
    public void setOnItemLongClickListener(OnViewClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
