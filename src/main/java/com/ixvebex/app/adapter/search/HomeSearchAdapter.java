/*
 * Shows the three result groups of a home search as one flat list: new-house entries first, then
 * second-hand entries, then rental entries. getItem and getView turn a flat position into a group
 * and an offset by comparing it with the running group sizes. For that reason the group order in
 * getCount, getItem and getView must stay the same. Every row carries its group's tag text, and
 * only second-hand and rental rows show a house count.
 */
package com.ixvebex.app.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.search.CommunitySearch;
import com.ixvebex.app.bean.search.FloorSearch;
import com.ixvebex.app.bean.search.HomeSearch;

/**
 * 首页搜索适配器
 */

public class HomeSearchAdapter extends BaseAdapter {

    private HomeSearch homeSearch;
    private Context context;

    public HomeSearchAdapter(Context context, HomeSearch homeSearch) {
        this.context = context;
        this.homeSearch = homeSearch;
    }

    @Override
    public int getCount() {
        // With 2 new-house, 3 second-hand and 1 rental entries the count is 6.
        return homeSearch.getNewHouseList().size() + homeSearch.getSecondList().size() + homeSearch.getRentList().size();
    }

    @Override
    public Object getItem(int position) {
        // In that example, position 4 is not below 2 but is below 5, so it picks second-hand entry
        // 4 - 2 = 2, and position 5 falls through to rental entry 5 - 3 - 2 = 0.
        return (
                position < homeSearch.getNewHouseList().size() ?
                        homeSearch.getNewHouseList().get(position)
                        : position < homeSearch.getNewHouseList().size() + homeSearch.getSecondList().size() ?
                        homeSearch.getSecondList().get(position - homeSearch.getNewHouseList().size())
                        : homeSearch.getRentList().get(position - homeSearch.getSecondList().size() - homeSearch.getNewHouseList().size())
        );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no state carries
        // over from another row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_home_search, null);
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
        TextView txtCount = (TextView) convertView.findViewById(R.id.txt_count);
        // The count is shown by default and hidden only on the new-house branch, where no count is
        // set.
        txtCount.setVisibility(View.VISIBLE);

        if(position < homeSearch.getNewHouseList().size()) {
            txtCount.setVisibility(View.GONE);
            txtName.setText(homeSearch.getNewHouseList().get(position).getFloor());
            txtTag.setText("新房");
        }else if(position < homeSearch.getNewHouseList().size() + homeSearch.getSecondList().size()) {
            // The second-hand offset subtracts only the new-house size, which comes before this
            // group.
            txtName.setText(homeSearch.getSecondList().get(position - homeSearch.getNewHouseList().size()).getFloor());
            txtTag.setText("二手房");
            txtCount.setText(homeSearch.getSecondList().get(position - homeSearch.getNewHouseList().size()).getHouseCount());
        }else {
            // The rental offset subtracts both earlier group sizes.
            txtName.setText(homeSearch.getRentList().get(position - homeSearch.getSecondList().size() - homeSearch.getNewHouseList().size()).getFloor());
            txtTag.setText("租房");
            txtCount.setText(homeSearch.getRentList().get(position - homeSearch.getSecondList().size() - homeSearch.getNewHouseList().size()).getHouseCount());
        }
        return convertView;
    }

}
