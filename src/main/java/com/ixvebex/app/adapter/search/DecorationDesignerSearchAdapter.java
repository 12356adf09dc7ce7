/*
 * Lists designers found by a search, one row per Designer, showing the designer's name and the
 * short company name. The first match of the keyword in the name is coloured green. setDesigners
 * stores the list and calls notifyDataSetChanged, which makes RecyclerView call onBindViewHolder
 * for each visible row. Taps go to the OnItemSelectListener with the bound position, then to the
 * Sensors Data click tracker.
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
import com.ixvebex.app.bean.decorate.designer.Designer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listener.OnItemSelectListener;

import java.util.List;

public class DecorationDesignerSearchAdapter extends RecyclerView.Adapter<DecorationDesignerSearchAdapter.DecorationDesignerSearchViewHolder> {

    /**
     * Null until setDesigners is called. getItemCount returns 0 meanwhile, so no row is bound.
     */
    private List<Designer> designers;
    private String keyword;
    private Context context;

    private OnItemSelectListener itemClickListener;

    public DecorationDesignerSearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DecorationDesignerSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent supplies layout params; attaching is left to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_decoration_designer, parent, false);

        return new DecorationDesignerSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DecorationDesignerSearchViewHolder viewHolder, int position) {

        Designer designer = designers.get(position);
        String name = designer.getName();

        // Matching is case-sensitive, and only the first occurrence is coloured. For example, name
        // "Li Ming" with keyword "Ming" gives startIndex 3 and a green span from 3 to 7.
        if (TextUtils.isEmpty(keyword) || !name.contains(keyword)) {
            viewHolder.mTvName.setText(name);
        } else {
            int startIndex = name.indexOf(keyword);
            SpannableString spannableString = new SpannableString(name);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTvName.setText(spannableString);
        }

        // The company name is set as plain text; the keyword is never highlighted in it.
        viewHolder.mTvCompanyName.setText(designer.getCompanyNameShort());

        // Captures position at bind time; each rebind replaces the earlier listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position);
                }
                // Tracking runs after the listener call, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == designers ? 0 : designers.size();
    }

    public void setDesigners(List<Designer> designers) {
        this.designers = designers;
        notifyDataSetChanged();
    }

    /**
     * Stored without a refresh, so set the keyword before setDesigners for it to show on the
     * current rows.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the two text views, filled by the generated binding that ButterKnife.bind runs from
     * the constructor.
     */
    static class DecorationDesignerSearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_decoration_designer_name_tv)
        TextView mTvName;

        @BindView(R.id.search_decoration_designer_company_name_tv)
        TextView mTvCompanyName;

        DecorationDesignerSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
