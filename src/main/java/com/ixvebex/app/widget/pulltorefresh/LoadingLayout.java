package com.ixvebex.app.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer row of a pull-to-refresh view: a spinner and a line of text that follow
 * the state.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final boolean header;
	private final int contentSize;
	private final ProgressBar progressBar;
	private final TextView hintText;
	/**
	 * Starts at NONE so that the constructor's setState(RESET) isn't skipped by the same-state
	 * check.
	 */
	private State state = State.NONE;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		this.header = header;
		float density = context.getResources().getDisplayMetrics().density;
		// 56 dp, reported through getContentSize.
		contentSize = (int) (56 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		int size = (int) (20 * density);
		LayoutParams lp = new LayoutParams(size, size);
		lp.rightMargin = (int) (8 * density);
		addView(progressBar, lp);
		hintText = new TextView(context);
		hintText.setTextColor(Color.GRAY);
		hintText.setTextSize(14f);
		addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(State.RESET);
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void setState(State state) {
		// A repeated state is ignored, so calls made while pulling don't reset the text each time.
		if (this.state == state) {
			return;
		}
		this.state = state;
		// The spinner shows only while refreshing or loading.
		boolean busy = state == State.REFRESHING || state == State.LOADING;
		progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
		switch (state) {
		case PULL_TO_REFRESH:
		case RESET:
			// Header and footer word their hints differently; the two no-more states use the same
			// text for both.
			hintText.setText(header ? "下拉可以刷新" : "上拉可以加载更多");
			break;
		case RELEASE_TO_REFRESH:
			hintText.setText(header ? "松开后刷新" : "松开后加载");
			break;
		case REFRESHING:
		case LOADING:
			hintText.setText(header ? "正在刷新..." : "正在加载...");
			break;
		case NO_MORE_DATA:
			hintText.setText("没有更多数据了");
			break;
		case NO_MORE_INFROMATION:
			hintText.setText("没有更多信息了");
			break;
		// Any other state, NONE included, blanks the text.
		default:
			hintText.setText("");
			break;
		}
	}

	/**
	 * scale is how far the row has been pulled out, 1 being fully shown.
	 */
	@Override
	public void onPull(float scale) {
		// Alpha is clamped to between 0.3 and 1. For example, scale 0.1 gives 0.3, 0.6 gives 0.6,
		// and 1.5 gives 1.
		hintText.setAlpha(Math.min(1f, Math.max(0.3f, scale)));
	}

	@Override
	public int getContentSize() {
		return contentSize;
	}
}
