package com.ixvebex.pulltouprecycleview.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The last row of a RecyclerViewUpRefresh: a spinner while more rows load, a note when there are
 * no more, and nothing in between.
 */
public class LoadingMoreFooter extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // Full width lets the centred spinner and text sit in the middle of the list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        // Hidden until a load starts.
        setVisibility(GONE);
    }

    void showLoading() {
        // The spinner is shown again because showEnd may have hidden it.
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
        setVisibility(VISIBLE);
    }

    void showComplete() {
        // Only the footer is hidden; the spinner and text are left as they are.
        setVisibility(GONE);
    }

    void showEnd() {
        progressBar.setVisibility(View.GONE);
        textView.setText("没有更多了");
        setVisibility(VISIBLE);
    }
}
