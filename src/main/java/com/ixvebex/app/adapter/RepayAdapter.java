package com.ixvebex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;

import java.util.Locale;

/**
 * Month-by-month payments of an equal-principal loan: one row per month, "第N月" and its payment.
 */
public class RepayAdapter extends BaseAdapter {
    private double[] everyMonth;

    public RepayAdapter(double[] everyMonth) {
        this.everyMonth = everyMonth;
    }

    @Override
    public int getCount() {
        return everyMonth == null ? 0 : everyMonth.length;
    }

    @Override
    public Object getItem(int position) {
        return everyMonth[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calculate_detail_repay, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_month)).setText("第" + (position + 1) + "月");
        ((TextView) convertView.findViewById(R.id.txt_month_repay)).setText(String.format(Locale.CHINA, "%.2f", everyMonth[position]));
        return convertView;
    }
}
