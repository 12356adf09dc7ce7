/*
 * Lists the score categories of a review form, each with a star bar limited to whole stars. Every
 * change on a bar becomes a new ScoreSubmit holding that category's score ID and the new score,
 * and is passed to OnScoreCallback. The adapter keeps none of the chosen scores itself; the
 * callback receiver has to collect them.
 */
package com.ixvebex.app.adapter.appraise;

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

/**
 * 提交点评Adapter
 */

public class AppraiseSubmitAdapter extends BaseAdapter {

    /**
     * When null, star changes are dropped.
     */
    private OnScoreCallback callback;

    private LayoutInflater inflater;
    private List<Score> scoreList;

    public AppraiseSubmitAdapter(Context context, List<Score> scoreList) {
        this.inflater = LayoutInflater.from(context);
        this.scoreList = scoreList;
    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubmitHolder holder;
        if (convertView == null) {
            holder = new SubmitHolder();
            convertView = inflater.inflate(R.layout.item_appraise_submit, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.txt_appraise);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_appraise_score);
            // Set once per inflated row, since recycled rows keep it.
            holder.ratingBar.setIntegerMark(true);
            convertView.setTag(holder);
        } else {
            holder = (SubmitHolder) convertView.getTag();
        }
        holder.label.setText(Html.fromHtml(scoreList.get(position).getScoreName()));
        // Rebound on every getView so a recycled bar reports for its current position, not for the
        // row it was first built for.
        holder.ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float score) {
                // A fresh object for each change, so repeated changes on one row send several
                // submits with the same score ID.
                ScoreSubmit submit = new ScoreSubmit();
                submit.setScoreId(scoreList.get(position).getScoreId());
                submit.setScore(score);
                if (callback != null) {
                    callback.getScore(submit);
                }
            }
        });
        return convertView;
    }

    class SubmitHolder {
        private TextView label;
        private RatingBar ratingBar;
    }

    /**
     * Receives one submit per star change.
     */
    public interface OnScoreCallback {
        void getScore(ScoreSubmit scoreSubmit);
    }

    public void setOnScoreCallback(OnScoreCallback callback) {
        this.callback = callback;
    }

}
