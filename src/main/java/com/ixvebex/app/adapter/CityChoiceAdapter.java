/*
 * Feeds a list of Site cities to a sticky-header list. getView shows each city's name and
 * getHeaderView shows its letter string. The first character of that letter acts as both the
 * header id and the section number. getPositionForSection maps a character code back to the first
 * matching row, so a letter index can jump to it. Rows and headers both reuse convert views
 * through holders stored in the view tag.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Site;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersAdapter;

import java.util.List;

/**
 * 选择城市adapter
 */
public class CityChoiceAdapter extends BaseAdapter implements SectionIndexer,
        StickyListHeadersAdapter {
    private LayoutInflater inflater;    // 布局填充器
    // 城市列表
    private List<Site> cityList;

    public CityChoiceAdapter(Context context, List<Site> cityList) {
        inflater = LayoutInflater.from(context);
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityNameViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CityNameViewHolder();
            convertView = inflater.inflate(R.layout.item_city_choice_content, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityNameViewHolder) convertView.getTag();
        }
        viewHolder.txtName.setText(cityList.get(position).getCityName());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CityHeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new CityHeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_city_choice_header, parent, false);
            headerViewHolder.txtHeader = (TextView) convertView.findViewById(R.id.txt_header);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (CityHeaderViewHolder) convertView.getTag();
        }

        // The header shows the whole letter string, while grouping in getHeaderId looks only at
        // its first character.
        headerViewHolder.txtHeader.setText(cityList.get(position).getLetter());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // 返回第一个字母表示其是否为同一组
        return cityList.get(position).getLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // 获取首字母所在位置
        for (int i = 0; i < getCount(); i++) {
            if (cityList.get(i).getLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // 获取首字母所在序号
        return cityList.get(position).getLetter().charAt(0);
    }

    /**
     * 显示正文viewHolder
     */
    static class CityNameViewHolder {
        TextView txtName;
    }

    /**
     * 显示首字母viewHolder
     */
    static class CityHeaderViewHolder {
        TextView txtHeader;
    }
}
