/*
 * Shows month area price rows in a list: the area, the average price and a ratio text. The ratio
 * text is coloured by the sign of ratioFlag. Rows are recycled through a holder stored in each
 * row's tag.
 */
package com.ixvebex.app.adapter.trend;

import app.device.ResourceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.trend.MonthAreaPrice;

import java.util.List;

public class AreaPriceAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to look up the trend colours.
     */
    private Context context;
    private List<MonthAreaPrice> monthAreaPriceList;

    public AreaPriceAdapter(Context context, List<MonthAreaPrice> monthAreaPriceList) {
        this.context = context;
        this.monthAreaPriceList = monthAreaPriceList;
    }

    @Override
    public int getCount() {
        return monthAreaPriceList.size();
    }

    @Override
    public Object getItem(int position) {
        return monthAreaPriceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    /**
     * Caches the three text views so lookups happen only when a row is first inflated.
     */
    static class AreaPriceViewHolder {
        TextView area;
        TextView price;
        TextView trend;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaPriceViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new AreaPriceViewHolder();
            // Inflated with a null root, so the XML root's layout attributes are not resolved
            // against the list. The annotation suppresses the lint warning about this.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_price, null);
            viewHolder.area = (TextView) convertView.findViewById(R.id.txt_area);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.trend = (TextView) convertView.findViewById(R.id.txt_trend);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AreaPriceViewHolder) convertView.getTag();
        }

        // All three texts are set on every bind, because a recycled row still holds the previous
        // item's values.
        viewHolder.area.setText(monthAreaPriceList.get(position).getArea());
        viewHolder.price.setText(monthAreaPriceList.get(position).getAveragePrice());
        viewHolder.trend.setText(monthAreaPriceList.get(position).getRatio());

        // The sign of ratioFlag picks the colour: 3 gives red_500, 0 gives black_54 and -1 gives
        // green_500. Every branch sets a colour, so a recycled row never keeps the previous row's
        // colour.
        if (monthAreaPriceList.get(position).getRatioFlag() > 0) {
            viewHolder.trend.setTextColor(ResourceUtils.getColor2(context, R.color.red_500));
        } else if (monthAreaPriceList.get(position).getRatioFlag() == 0) {
            viewHolder.trend.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        } else {
            viewHolder.trend.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
        }

        return convertView;
    }
}
