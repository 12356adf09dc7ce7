package com.ixvebex.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.ixvebex.app.widget.pulltorefresh.ILoadingLayout.State;

/**
 * A ListView with pull-to-refresh and, when scroll load is on, a footer row that asks for the next
 * page once the list is scrolled to its end, until setHasMoreData(false) or
 * setHasMoreInfromation(false). A pull-down refresh allows loading again.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private ListView mListView;
	private LoadingLayout mLoadMoreFooterLayout;
	private boolean mScrollLoadEnabled;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// This runs inside the super constructor. mListView must keep no field initializer, or the
		// initializer would overwrite it afterwards.
		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		return mListView;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		if (mScrollLoadEnabled == scrollLoadEnabled) {
			return;
		}
		mScrollLoadEnabled = scrollLoadEnabled;
		if (scrollLoadEnabled) {
			// Built once and reused each time scroll load is turned back on.
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new LoadingLayout(getContext(), false);
				mLoadMoreFooterLayout.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, mLoadMoreFooterLayout.getContentSize()));
			}
			// Not selectable, so taps on the row are ignored by the list.
			mListView.addFooterView(mLoadMoreFooterLayout, null, false);
		} else if (mLoadMoreFooterLayout != null) {
			mListView.removeFooterView(mLoadMoreFooterLayout);
		}
	}

	public void setHasMoreData(boolean hasMoreData) {
		setMoreState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
	}

	public void setHasMoreInfromation(boolean hasMoreInfromation) {
		setMoreState(hasMoreInfromation ? State.RESET : State.NO_MORE_INFROMATION);
	}

	/**
	 * Both footers are kept in the same state, so hasMoreData can read either one.
	 */
	private void setMoreState(State state) {
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(state);
		}
		getFooterLoadingLayout().setState(state);
	}

	private boolean hasMoreData() {
		State state = mLoadMoreFooterLayout != null ? mLoadMoreFooterLayout.getState()
				: getFooterLoadingLayout().getState();
		return state != State.NO_MORE_DATA && state != State.NO_MORE_INFROMATION;
	}

	@Override
	protected void startRefreshing() {
		// A new refresh clears the no-more state so loading can resume. This is skipped while a
		// refresh already runs.
		if (!isPullRefreshing()) {
			setMoreState(State.RESET);
		}
		super.startRefreshing();
	}

	@Override
	protected void startLoading() {
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(State.REFRESHING);
		}
		super.startLoading();
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		// Runs after super, which resets only the pull footer.
		if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout.getState() == State.REFRESHING) {
			mLoadMoreFooterLayout.setState(State.RESET);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		Adapter adapter = mListView.getAdapter();
		// With no adapter or no items, the list counts as both at top and at end, so a pull still
		// works.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// A first child with a negative top is partly scrolled off, so not at the top yet.
		int top = mListView.getChildCount() > 0 ? mListView.getChildAt(0).getTop() : 0;
		return mListView.getFirstVisiblePosition() == 0 && top >= 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = mListView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastItemPosition = mListView.getCount() - 1;
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition) {
			// Clamped so the index never passes the last child present.
			View lastChild = mListView.getChildAt(Math.min(lastVisiblePosition - mListView.getFirstVisiblePosition(),
					mListView.getChildCount() - 1));
			return lastChild != null && lastChild.getBottom() <= mListView.getHeight();
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when idle or flinging at the end, not during a finger scroll, and never
		// during a refresh.
		if (mScrollLoadEnabled && hasMoreData() && !isPullRefreshing()
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
