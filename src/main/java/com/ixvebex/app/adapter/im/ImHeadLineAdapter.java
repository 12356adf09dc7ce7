/*
 * Declares a RecyclerView adapter and two view holders for headline rows: one with a time, an
 * image and a title, the other with a time, a title and a content text. Each holder fills its
 * annotated fields through ButterKnife.bind in its constructor, which uses the matching
 * ViewBinding classes.
 */
package com.ixvebex.app.adapter.im;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;

public class ImHeadLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    static class HeadLine1ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.headline_item1_time)
        TextView mTimeV;
        @BindView(R.id.headline_item1_img)
        ImageView mImgV;
        @BindView(R.id.headline_item1_title)
        TextView mTitleV;

        public HeadLine1ViewHolder(View itemView) {
            super(itemView);
            // The fields are set here, so itemView must contain all three item1 ids or the bind
            // fails.
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeadLine2ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.headline_item2_time)
        TextView mTimeV;
        @BindView(R.id.headline_item2_title)
        TextView mTitleV;
        @BindView(R.id.headline_item2_content)
        TextView mContentV;

        public HeadLine2ViewHolder(View itemView) {
            super(itemView);
            // Needs a view with the item2 ids; a view laid out with item1 ids would make this bind
            // fail.
            ButterKnife.bind(this, itemView);
        }
    }
}
