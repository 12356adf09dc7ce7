/*
 * Fills the header grid with every FloorScore except the first, which the list header already
 * shows as the overall score. Each position maps to the list entry one further along, and each
 * cell shows the HTML-rendered name and a star rating.
 */
package com.ixvebex.app.adapter.appraise;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.appraise.FloorScore;
import com.ixvebex.app.widget.RatingBar;

import java.util.List;

/**
 * 其他点评Adapter
 */

public class AppraiseStarAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FloorScore> floorScoreList;

    public AppraiseStarAdapter(Context context, List<FloorScore> floorScoreList) {
        this.inflater = LayoutInflater.from(context);
        this.floorScoreList = floorScoreList;
    }

    @Override
    public int getCount() {
        // Skips the first entry, so a list of 3 yields 2 cells. The list needs at least one entry,
        // which holds where AppraiseListAdapter creates this adapter.
        return floorScoreList.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return floorScoreList.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        // IDs match list indices, so the first cell has ID 1.
        return position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarHolder holder;
        if (convertView == null) {
            holder = new StarHolder();
            convertView = inflater.inflate(R.layout.item_appraise_star, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.txt_type);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_appraise);
            convertView.setTag(holder);
        } else {
            holder = (StarHolder) convertView.getTag();
        }
        // Names are rendered as HTML, so markup in them is formatted, not shown as text.
        holder.label.setText(Html.fromHtml(floorScoreList.get(position + 1).getName()));
        // Divided by 20 like the header, e.g. "70" shows 3.5 stars.
        holder.ratingBar.setStar(Float.parseFloat(floorScoreList.get(position + 1).getScore())/ 20);
        return convertView;
    }

    class StarHolder {
        private TextView label;
        private RatingBar ratingBar;
    }

}
