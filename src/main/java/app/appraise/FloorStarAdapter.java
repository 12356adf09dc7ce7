/*
 * Builds the per-category rows of the score header grid, placing each score's name, parsed as
 * HTML, beside a star bar. Every position is shifted by one into the scores list, so the list must
 * contain the overall score at index 0.
 */
package app.appraise;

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
 * Lists the per-item scores; the first score is the overall one shown in the header, so it is skipped.
 */
public class FloorStarAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FloorScore> scores;

    public FloorStarAdapter(Context context, List<FloorScore> scores) {
        inflater = LayoutInflater.from(context);
        this.scores = scores;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarViewHolder holder;
        if (convertView == null) {
            holder = new StarViewHolder();
            convertView = inflater.inflate(R.layout.item_appraise_star, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_type);
            holder.starBar = (RatingBar) convertView.findViewById(R.id.rb_appraise);
            convertView.setTag(holder);
        } else {
            holder = (StarViewHolder) convertView.getTag();
        }

        holder.titleText.setText(Html.fromHtml(scores.get(position + 1).getName()));
        // The score string must parse as a float; dividing by 20 maps it to stars, so "90" shows
        // 4.5.
        holder.starBar.setStar(Float.parseFloat(scores.get(position + 1).getScore()) / 20F);
        return convertView;
    }


    @Override
    public int getCount() {
        // For example, 4 scores give 3 rows, and row 0 shows scores[1]. AppraiseAdapter2 only
        // builds this adapter when the list is non-empty.
        return scores.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the item's index in scores, not its row position.
        return position + 1;
    }


    class StarViewHolder {
        private com.ixvebex.app.widget.RatingBar starBar;
        private TextView titleText;
    }
}
