/*
 * Declares a pair of callbacks that report to the caller whether a version check found an update.
 */
package com.ixvebex.app.listener;

public interface OnUpdateListener {
	/**
	 * 有版本更新
	 */
	public void onUpdate();
	
	/**
	 * 无版本更新
	 */
	public void offUpdate();
}
