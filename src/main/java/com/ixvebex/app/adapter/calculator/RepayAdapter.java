/*
 * Feeds YearDetail rows to a sticky-header list, showing each month's repayment, principal,
 * interest and remaining amount under a year header. getView and getHeaderView both read
 * yearDetailList by position. Each caches its views in its own holder, which is stored as the view
 * tag. The list decides which rows share a header through getHeaderId and draws that header
 * through getHeaderView.
 */
package com.ixvebex.app.adapter.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.calculator.YearDetail;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersAdapter;

import java.util.List;

public class RepayAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    /**
     * Indexed by position in getView, getHeaderView and getHeaderId alike, so all three see the
     * same entry for a given position.
     */
    private List<YearDetail> yearDetailList;

    public RepayAdapter(Context context, List<YearDetail> yearDetailList) {
        this.context = context;
        this.yearDetailList = yearDetailList;
    }

    @Override
    public int getCount() {
        return yearDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return yearDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are the positions themselves, so a row's ID changes when rows are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailHolder holder;
        if (convertView == null) {
            holder = new DetailHolder();
            // Passing parent with false applies the parent's layout params without attaching the
            // row, leaving attachment to the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_calculate_detail_repay, parent, false);
            holder.month = (TextView) convertView.findViewById(R.id.txt_month);
            holder.monthRepay = (TextView) convertView.findViewById(R.id.txt_month_repay);
            holder.monthPrincipal = (TextView) convertView.findViewById(R.id.txt_month_repay_bj);
            holder.monthInterest = (TextView) convertView.findViewById(R.id.txt_month_repay_lx);
            holder.remaining = (TextView) convertView.findViewById(R.id.txt_left);
            convertView.setTag(holder);
        } else {
            holder = (DetailHolder) convertView.getTag();
        }
        // All five texts are rewritten on every call, so a recycled view keeps no value from the
        // row it showed before.
        holder.month.setText(yearDetailList.get(position).getMonth());
        holder.monthRepay.setText(yearDetailList.get(position).getMonthPrice());
        holder.monthPrincipal.setText(yearDetailList.get(position).getMonthPrincipal());
        holder.monthInterest.setText(yearDetailList.get(position).getMonthInterest());
        holder.remaining.setText(yearDetailList.get(position).getListPrice());
        return convertView;
    }

    /**
     * Receives a row position and shows that row's year. It follows the same holder pattern as
     * getView but uses the separate HeaderHolder, because headers and rows come from different
     * layouts.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_choice_header,
                    parent, false);
            holder.header = (TextView) convertView.findViewById(R.id.txt_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.header.setText(yearDetailList.get(position).getYear());
        return convertView;
    }

    /**
     * Rows sharing a header ID are grouped under one header, so the whole year string decides
     * grouping.
     */
    @Override
    public long getHeaderId(int position) {
        // The string hash is widened to a long.
        return yearDetailList.get(position).getYear().hashCode();
    }

    /**
     * Header view cache holding the single year TextView.
     */
    class HeaderHolder {
        TextView header;
    }

    /**
     * Row view cache whose five fields are filled once by findViewById in getView.
     */
    class DetailHolder {
        TextView month;// 月份
        TextView monthRepay; //月供
        TextView monthPrincipal; //月供本金
        TextView monthInterest; //月供利息
        TextView remaining; //剩余
    }

}
