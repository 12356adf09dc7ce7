/*
 * Lists decoration companies found by a search, one row per Company, with the first match of the
 * keyword in the company name coloured green. setCompanies stores the list and calls
 * notifyDataSetChanged, which makes RecyclerView bind each visible row through onBindViewHolder. A
 * row tap reports the bound position to the OnItemSelectListener, then to the Sensors Data click
 * tracker.
 */
package com.ixvebex.app.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.company.Company;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listener.OnItemSelectListener;

import java.util.List;

public class DecorationCompanySearchAdapter extends RecyclerView.Adapter<DecorationCompanySearchAdapter.DecorationSearchViewHolder> {

    /**
     * Null until setCompanies is called. getItemCount reports 0 meanwhile, so no row is bound.
     */
    private List<Company> companies;

    /**
     * Read only during binding; a null or empty value turns highlighting off.
     */
    private String keyword;
    private Context context;

    private OnItemSelectListener itemClickListener;

    public DecorationCompanySearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DecorationSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's layout params but lets RecyclerView attach the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_decoration_company, parent, false);
        return new DecorationSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DecorationSearchViewHolder holder, int position) {
        Company company = companies.get(position);
        String companyName = company.getCompanyName();

        // Matching is case-sensitive, and only the first occurrence is coloured. For example, name
        // "Blue Home Decor" with keyword "Home" gives startIndex 5 and a span from 5 to 9.
        if (TextUtils.isEmpty(keyword) || !companyName.contains(keyword)) {
            holder.mTvCompanyName.setText(companyName);
        } else {
            int startIndex = companyName.indexOf(keyword);
            SpannableString spannableString = new SpannableString(companyName);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvCompanyName.setText(spannableString);
        }

        // position is captured when the row is bound; each rebind installs a fresh listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position);
                }
                // Tracking runs after the listener, even when no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == companies ? 0 : companies.size();
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
        notifyDataSetChanged();
    }

    /**
     * No refresh happens here. Set the keyword before setCompanies, or it appears only on rows
     * bound later.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the name view, filled by the generated binding that ButterKnife.bind runs from the
     * constructor.
     */
    static class DecorationSearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_decoration_company_tv)
        TextView mTvCompanyName;

        DecorationSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
