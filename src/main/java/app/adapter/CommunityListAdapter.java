/*
 * Shows Community entries in an adapter-backed list, each row with a name taken from getFloor, a
 * price, a location line, a sale count label and a photo. Row views are inflated once and their
 * children cached in a ViewHolder in the view tag. Each getView call re-reads the community at the
 * position for every field. The location line prefers the distance and falls back to the address.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.library.image.ImageLoader;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.Community;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class CommunityListAdapter extends BaseAdapter
{
    private Context context;
    private List<Community> communities;

    public CommunityListAdapter(Context context, List<Community> communities)
    {
        this.context = context;
        this.communities = communities;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if(convertView == null)
        {
            holder = new ViewHolder();
            // Inflating without a parent discards the root element's layout_ attributes; the
            // SuppressLint annotation silences the lint check for this.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_list, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            holder.addressText = (TextView) convertView.findViewById(R.id.txt_address);
            holder.countText = (TextView) convertView.findViewById(R.id.txt_count);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_community);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(communities.get(position).getFloor());
        holder.priceText.setText(communities.get(position).getPrice());

        // show the distance when known, otherwise the address
        if(!TextUtils.isEmpty(communities.get(position).getDistance()))
        {
            holder.addressText.setText(communities.get(position).getDistance());
        }
        else
        {
            // Reached when the distance is null or empty; the address is shown even if it is empty
            // too.
            holder.addressText.setText(communities.get(position).getAddress());
        }

        // The label is rebuilt on every call by concatenating the sale count between fixed prefix
        // and suffix text.
        holder.countText.setText("二手房：" + communities.get(position).getSaleCount() + "套");

        // bg_gallery_default serves as both placeholder and error image, so a missing photo still
        // fills the slot.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, communities.get(position).getPhoto(), holder.image);

        return convertView;
    }

    @Override
    public int getCount()
    {
        return communities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return communities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    static class ViewHolder
    {
        private TextView nameText;
        private TextView priceText;
        private TextView addressText;
        private TextView countText;
        private RoundedImageView image;
    }
}
