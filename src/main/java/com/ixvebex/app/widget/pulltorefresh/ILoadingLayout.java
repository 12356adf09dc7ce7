/*
 * Contract for a pull-to-refresh loading view: holds a State, reacts to pull scale, reports
 * content size.
 */
package com.ixvebex.app.widget.pulltorefresh;

public interface ILoadingLayout {
	public enum State {
		NONE,
		RESET,
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		REFRESHING,
		LOADING,
		NO_MORE_DATA,
		NO_MORE_INFROMATION
	}
	
	public State getState();
	
	public void setState(State state);
	
	public void onPull(float scale);
	
	public int getContentSize();
}
