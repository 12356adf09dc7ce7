package com.ixvebex.app.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvebex.app.widget.pulltorefresh.ILoadingLayout.State;

/**
 * Holds a scrolling view between a hidden header and footer. Pulling the view down at its top
 * (when pull refresh is on) or up at its end (when pull load is on) shows the row and, once pulled
 * past it and let go, calls the listener until the matching complete call.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * A finger drag is divided by this to get how far the row shows. For example, a 250 px drag
	 * shows 100 px of header.
	 */
	private static final float OFFSET_RATIO = 2.5f;
	/**
	 * In milliseconds, for every animated scroll back or into place.
	 */
	private static final int SCROLL_DURATION = 200;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled;
	private State mPullDownState = State.NONE;
	private State mPullUpState = State.NONE;
	private float mLastMotionY;
	// 1 while the header is being pulled out, -1 for the footer, 0 otherwise.
	private int mPulling;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mRefreshableView = createRefreshableView(context, attrs);
		FrameLayout container = new FrameLayout(context);
		container.addView(mRefreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderLayout.getContentSize()));
		// Height 0 with weight 1 gives the list all the space left between header and footer.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterLayout.getContentSize()));
		// The negative paddings keep the header and footer just outside the visible area.
		setPadding(0, -mHeaderLayout.getContentSize(), 0, -mFooterLayout.getContentSize());
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view is scrolled to its top, so a pull down shows the header. */
	protected abstract boolean isReadyForPullDown();

	/** True when the view is scrolled to its end, so a pull up shows the footer. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled;
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled;
	}

	protected boolean isPullRefreshing() {
		return mPullDownState == State.REFRESHING;
	}

	protected boolean isPullLoading() {
		return mPullUpState == State.REFRESHING;
	}

	protected OnRefreshListener<T> getRefreshListener() {
		return mRefreshListener;
	}

	protected LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/**
	 * Starts a pull-down refresh from code, after the current message so a listener set right after
	 * this call is the one told. The header is shown only when pull refresh is on.
	 */
	public void doPullRefreshing(final boolean smoothScroll) {
		post(new Runnable() {
			@Override
			public void run() {
				if (mPullRefreshEnabled) {
					// A negative scroll Y of one header height shows the whole header row.
					smoothScrollTo(-mHeaderLayout.getContentSize(), smoothScroll ? SCROLL_DURATION : 0);
				}
				startRefreshing();
			}
		});
	}

	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			mPullDownState = State.RESET;
			mHeaderLayout.setState(State.RESET);
			smoothScrollTo(0, SCROLL_DURATION);
		}
	}

	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mPullUpState = State.RESET;
			// A no-more state set while loading stays.
			if (mFooterLayout.getState() == State.REFRESHING) {
				mFooterLayout.setState(State.RESET);
			}
			smoothScrollTo(0, SCROLL_DURATION);
		}
	}

	protected void startRefreshing() {
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = State.REFRESHING;
		mHeaderLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	protected void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mPullUpState = State.REFRESHING;
		mFooterLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While a refresh or load runs, touches go to the child, so no second pull can start.
		if (isPullRefreshing() || isPullLoading()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, because mLastMotionY only moves once a pull is taken
			// over.
			float deltaY = event.getY() - mLastMotionY;
			if (deltaY > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
				mPulling = 1;
			} else if (deltaY < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
				mPulling = -1;
			}
			if (mPulling != 0) {
				// The pull distance counts from here, not from the down point, so the row does not
				// jump by the slop.
				mLastMotionY = event.getY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPulling == 0) {
			return super.onTouchEvent(event);
		}
		LoadingLayout layout = mPulling > 0 ? mHeaderLayout : mFooterLayout;
		int size = layout.getContentSize();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Multiplying by mPulling makes both directions positive, and dragging back past the
			// start clamps to 0. For example, footer, finger 300 px up: -300 * -1 / 2.5 = 120.
			float distance = Math.max(0f, (event.getY() - mLastMotionY) * mPulling / OFFSET_RATIO);
			// The header scrolls to a negative Y and the footer to a positive Y.
			scrollTo(0, (int) (-distance * mPulling));
			// The fraction of the row shown; it goes above 1 once pulled past it.
			layout.onPull(distance / size);
			// A footer in a no-more state keeps its label; the header always follows the pull.
			if (mPulling > 0 || (layout.getState() != State.NO_MORE_DATA && layout.getState() != State.NO_MORE_INFROMATION)) {
				layout.setState(distance > size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Copied before clearing, since its sign picks the direction below.
			int pulling = mPulling;
			mPulling = 0;
			// A cancel never starts a refresh, even when pulled past the row.
			if (layout.getState() == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
				// Settles with exactly one row showing: -size for the header, +size for the
				// footer.
				smoothScrollTo(-size * pulling, SCROLL_DURATION);
				if (pulling > 0) {
					startRefreshing();
				} else {
					startLoading();
				}
			} else {
				// REFRESHING and no-more states are left as they are.
				if (layout.getState() == State.PULL_TO_REFRESH) {
					layout.setState(State.RESET);
				}
				smoothScrollTo(0, SCROLL_DURATION);
			}
			return true;
		default:
			return true;
		}
	}

	private void smoothScrollTo(int y, int duration) {
		// Only one animation may drive the scroll at a time.
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		// A zero duration jumps straight there.
		if (duration <= 0) {
			scrollTo(0, y);
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(duration);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}
}
