/*
 * Fills a list or grid with Anli entries, one row per list element. Each row shows a picture
 * loaded through ImageLoader into a ScaleImageView, with a caption that joins three fields of the
 * entry. Rows are recycled: the first inflation stores an AnliViewHolder in the view's tag, and
 * later calls read the child views back from it. setOnItemClickCallback stores a callback in a
 * field.
 */
package com.ixvebex.app.adapter.decorate;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.app.callback.OnItemClickCallback;
import com.ixvebex.app.widget.ScaleImageView;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class AnliAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Anli> anliList;
    private OnItemClickCallback callback;
    /**
     * Created empty in the constructor.
     */
    private SparseIntArray mHeights;

    public AnliAdapter(Context context, List<Anli> anliList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.anliList = anliList;
        mHeights = new SparseIntArray();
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
        AnliViewHolder vh;
        // A null convertView means no row is free for reuse, so the layout is inflated and its
        // children are looked up once and cached in the tag.
        if (convertView == null) {
            vh = new AnliViewHolder();
            // Passing parent with attachToRoot false lets the row use the parent's layout params
            // while the list view itself adds the row.
            convertView = layoutInflater.inflate(R.layout.item_d_anli, parent, false);
            vh.imgAnli = (ScaleImageView) convertView.findViewById(R.id.img_anli);
            vh.txtAnli = (TextView) convertView.findViewById(R.id.txt_anli);
            convertView.setTag(vh);
        } else {
            vh = (AnliViewHolder) convertView.getTag();
        }
        // The image is loaded on every bind because a recycled row still shows the previous
        // entry's picture. bg_gallery_default stands in until the load finishes.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .load(context, anliList.get(position).getPicture(), vh.imgAnli);
        // Fields are joined with dashes: community "A", area "90" and style "B" give "A-90-B". A
        // null field is written as the text "null" by Java string concatenation.
        vh.txtAnli.setText(anliList.get(position).getCommunityName() + "-" +
                anliList.get(position).getBuildArea() + "-" +
                anliList.get(position).getLibraryStyle());
        return convertView;
    }

    public void setOnItemClickCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    static class AnliViewHolder {
        private ScaleImageView imgAnli;
        private TextView txtAnli;
    }
}
