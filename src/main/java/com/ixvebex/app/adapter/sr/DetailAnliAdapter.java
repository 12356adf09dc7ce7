/*
 * Binds a list of Anli items to list rows, one row per item. getView reuses rows through a holder
 * kept in each row's tag, loads the item's picture with a placeholder, fills in style, area and
 * short company name, and builds one designer line from the designer and post values.
 */
package com.ixvebex.app.adapter.sr;

import android.content.Context;
import android.text.TextUtils;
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

public class DetailAnliAdapter extends BaseAdapter {

    /**
     * Kept for the image loader, which each getView call passes it to.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference, not copied, so the count and the rows follow whatever the caller's list
     * holds.
     */
    private List<Anli> anliList;

    public DetailAnliAdapter(Context context, List<Anli> anliList) {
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
        // The row id is the position, so it is not tied to a particular item.
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    private static class DetailAnliViewHolder {

        private RoundedImageView image;
        private TextView style; //风格
        private TextView area; //面积
        private TextView company; //公司名称
        private TextView designer; //设计师|值
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DetailAnliViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new DetailAnliViewHolder();
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply while the list view itself adds the row.
            convertView = layoutInflater.inflate(R.layout.item_detail_anli, parent, false);
            viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.riv_image);
            viewHolder.style = (TextView) convertView.findViewById(R.id.txt_style);
            viewHolder.area = (TextView) convertView.findViewById(R.id.txt_area);
            viewHolder.company = (TextView) convertView.findViewById(R.id.txt_company);
            viewHolder.designer = (TextView) convertView.findViewById(R.id.txt_designer);

            // The holder lives in the tag, and the else branch reads it back, so any recycled row
            // must have been inflated by this adapter.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DetailAnliViewHolder) convertView.getTag();
        }

        //样式的显示，风格+面积+公司名
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .load(context, anliList.get(position).getPicture(), viewHolder.image);

        // Set on every call, because a recycled row still shows the previous item's text.
        viewHolder.style.setText(anliList.get(position).getLibraryStyle());
        viewHolder.area.setText(anliList.get(position).getBuildArea());
        viewHolder.company.setText(anliList.get(position).getCompanyNameShort());

        //设计师|值  "|"分隔符号
        StringBuilder designer = new StringBuilder();

        // With designer "A" and post "B" the text is "A | B". An empty designer shows only the
        // post, and an empty post shows only the designer. When both are empty the first branch
        // runs.
        if (TextUtils.isEmpty(anliList.get(position).getDesigner())) {
            designer.append("").append(anliList.get(position).getPost());
        } else if (TextUtils.isEmpty(anliList.get(position).getPost())) {
            designer.append("").append(anliList.get(position).getDesigner());
        } else {
            designer.append(anliList.get(position).getDesigner());
            designer.append(" | ");
            designer.append(anliList.get(position).getPost());
        }

        viewHolder.designer.setText(designer.toString());

        return convertView;
    }
}
