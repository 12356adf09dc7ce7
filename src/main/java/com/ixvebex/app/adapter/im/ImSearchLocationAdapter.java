/*
 * Lists Baidu map search suggestions in a RecyclerView, coloring every occurrence of the current
 * search keyword in each suggestion's key. addSuggestions appends to the adapter's own list and
 * stores the keyword used for all rows; clear empties the list but keeps the keyword. Each row
 * shows the highlighted key and the city joined with the district. A tap hands the SuggestionInfo
 * to the registered listener.
 */
package com.ixvebex.app.adapter.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.ixvebex.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ImSearchLocationAdapter extends RecyclerView.Adapter<ImSearchLocationAdapter.SearchViewHolder> {

    private List<SuggestionResult.SuggestionInfo> suggestions;
    private LayoutInflater inflater;
    private SuggestionClickListener suggestionClickListener;
    /**
     * One keyword applies to every row, and each addSuggestions call replaces it, including for
     * suggestions added earlier.
     */
    private String keyword;
    private Context context;

    public ImSearchLocationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        suggestions = new ArrayList<>();
    }

    public void clear() {
        suggestions.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends instead of replacing, so a caller that needs a fresh list calls clear first.
     */
    public void addSuggestions(List<SuggestionResult.SuggestionInfo> suggestions,String keyword) {
        this.suggestions.addAll(suggestions);
        this.keyword=keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int i) {
        final SuggestionResult.SuggestionInfo suggestion = suggestions.get(i);
        holder.mSiteV.setText(highlightKeyword(keyword,suggestion.key));
        // City and district are joined with no separator.
        holder.mAddressV.setText(suggestion.city + suggestion.district);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (suggestionClickListener != null) {
                    suggestionClickListener.onItemClick(suggestion);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.im_search_location_item, viewGroup, false);
        return new SearchViewHolder(view);
    }

    // Colors every occurrence of keyword inside content.
    public SpannableStringBuilder highlightKeyword(String keyword,String content){
        // Without a keyword, the content comes back unstyled.
        if(keyword==null || keyword.isEmpty()){
            return SpannableStringBuilder.valueOf(content);
        }
        int index = content.indexOf(keyword);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // Matches are searched left to right starting at the end of the previous match, so they
        // never overlap: keyword "aa" in "aaaa" colors 0 to 2 and 2 to 4, and in "aaa" it colors
        // only 0 to 2.
        while (index!=-1){
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_fall)),index,index+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start = index + keyword.length();
            String tmpContent=content.substring(start,content.length());
            index=tmpContent.indexOf(keyword);
            if(index!=-1){
                // indexOf on the substring counts from start, so start is added back to get the
                // index in content; for example, content "abxab" with keyword "ab" gives a first
                // match at 0, start 2, and "xab" gives 1, so the next match begins at 3.
                index=start+index;
            }
        }
        return spannableStringBuilder;
    }

    @Override
    public int getItemCount() {
        // The row count is the number of suggestions added since the last clear.
        return suggestions.size();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_search_location_site)
        TextView mSiteV;
        @BindView(R.id.im_search_location_address)
        TextView mAddressV;

        public SearchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnSuggestionClickListener(SuggestionClickListener listener) {
        this.suggestionClickListener = listener;
    }

    public interface SuggestionClickListener {
        void onItemClick(SuggestionResult.SuggestionInfo suggestionInfo);
    }

}
