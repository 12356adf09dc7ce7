/*
 * Lists the score categories the user can rate, one title and star bar per Score. Each star change
 * is turned into a new ScoreSubmit carrying that category's id, name and chosen value, which goes
 * to the registered ScoreSubmitListener. The adapter keeps no chosen values itself, so the
 * listener must collect them.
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
import com.ixvebex.app.bean.appraise.Score;
import com.ixvebex.app.bean.appraise.ScoreSubmit;
import com.ixvebex.app.widget.RatingBar;

import java.util.List;

public class ScoreSubmitAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Score> scores;
    private ScoreSubmitListener submitListener;

    public ScoreSubmitAdapter(Context context, List<Score> scores) {
        inflater = LayoutInflater.from(context);
        this.scores = scores;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScoreViewHolder holder;

        if (convertView == null) {
            holder = new ScoreViewHolder();
            convertView = inflater.inflate(R.layout.item_appraise_submit, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_appraise);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_appraise_score);
            // Integer marking is set only when the row is inflated; recycled rows keep it.
            holder.ratingBar.setIntegerMark(true);
            convertView.setTag(holder);
        } else {
            holder = (ScoreViewHolder) convertView.getTag();
        }

        holder.titleText.setText(Html.fromHtml(scores.get(position).getScoreName()));
        // The listener is replaced on every bind, so a recycled bar reports changes for its
        // current position rather than the one it was first built for.
        holder.ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float score) {
                ScoreSubmit scoreSubmit = new ScoreSubmit();
                scoreSubmit.setScoreId(scores.get(position).getScoreId());
                scoreSubmit.setScore(score);
                scoreSubmit.setScoreName(scores.get(position).getScoreName());

                // With no listener set, star changes are dropped.
                if (submitListener != null) {
                    submitListener.onScoreSubmit(scoreSubmit);
                }
            }
        });
        return convertView;
    }

    /**
     * The listener is read at each star change, so it can be set after the list is shown.
     */
    public void setSubmitListener(ScoreSubmitListener listener) {
        submitListener = listener;
    }

    public interface ScoreSubmitListener {
        public void onScoreSubmit(ScoreSubmit scoreSubmit);
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ScoreViewHolder {
        private RatingBar ratingBar;
        private TextView titleText;
    }

}
