/*
 * Shows each CompanyAddress as a plain text row built in code instead of inflated from a layout.
 * The first entry is labeled as the head-store address and every later entry as a branch address.
 * Rows whose parsed coordinates are both non-zero get a pressable selector background.
 */
package com.ixvebex.app.adapter.decorate;

import app.device.ResourceUtils;

import app.device.DeviceUtils;

import util.NumberUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.company.CompanyAddress;

import java.util.List;

public class CompanyAddressAdapter extends BaseAdapter {
    private Context context;
    private List<CompanyAddress> addressList;

    public CompanyAddressAdapter(Context context, List<CompanyAddress> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is created on every call and convertView is not reused. dp2px turns 16dp
        // into pixels for the current screen density.
        TextView textView = new TextView(context);
        int padding = DeviceUtils.dp2px(context, 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(14);
        textView.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        // Position 0 alone gets "总店地址：". Positions 1 and up get "分店地址：", so the order of the list
        // decides which address is the head store.
        String address = (position == 0 ? "总店地址：" : "分店地址：")
                + addressList.get(position).getAddress();
        textView.setText(address);
        // only addresses with coordinates look clickable
        if (NumberUtils.parseDouble(addressList.get(position).getLatitude()) == 0
                || NumberUtils.parseDouble(addressList.get(position).getLongitude()) == 0) {
            // A zero in either coordinate gives a plain white background. Only when both latitude
            // and longitude parse to non-zero does the row get selector_white.
            textView.setBackgroundResource(R.color.white);
        } else {
            textView.setBackgroundResource(R.drawable.selector_white);
        }
        return textView;
    }
}
