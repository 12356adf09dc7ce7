/*
 * Lists a company's Anli cases. Each row shows a rounded picture, the community name, the build
 * area, and the designer's name. A CompanyAnliViewHolder kept in the row's tag holds the child
 * views, so lookups run only when a row is first inflated. Every bind loads the image and rewrites
 * all three text views.
 */
package com.ixvebex.app.adapter.decorate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class CompanyAnliAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Anli> anliList;

    public CompanyAnliAdapter(Context context, List<Anli> anliList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.anliList = anliList;
    }

    @Override
    public int getCount() {
        return anliList.size();
    }

    @Override
    public Object getItem(int position) {
        return anliList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CompanyAnliViewHolder vh;
        // Inflates item_d_company_anli only when no row is offered for reuse, then caches the four
        // child views in the tag.
        if (convertView == null) {
            vh = new CompanyAnliViewHolder();
            // attachToRoot is false so the parent's layout params apply while the list view adds
            // the row.
            convertView = layoutInflater.inflate(R.layout.item_d_company_anli, parent, false);
            vh.imgAnli = (RoundedImageView) convertView.findViewById(R.id.img_anli);
            vh.txtCommunity = (TextView) convertView.findViewById(R.id.txt_community);
            vh.txtArea = (TextView) convertView.findViewById(R.id.txt_area);
            vh.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(vh);
        } else {
            vh = (CompanyAnliViewHolder) convertView.getTag();
        }

        // Each bind starts a new load because a reused row may still show another case's picture;
        // the placeholder covers the gap.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .load(context, anliList.get(position).getPicture(), vh.imgAnli);
        vh.txtCommunity.setText(anliList.get(position).getCommunityName());
        // The text is set as the model returns it, without units or formatting.
        vh.txtArea.setText(anliList.get(position).getBuildArea());
        // The designer's name goes into the view with id txt_name.
        vh.txtName.setText(anliList.get(position).getDesigner());
        return convertView;
    }

    static class CompanyAnliViewHolder {
        private RoundedImageView imgAnli;
        private TextView txtCommunity;
        private TextView txtArea;
        private TextView txtName;
    }
}
