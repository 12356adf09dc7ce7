package com.ixvebex.app.listener;

/**
 * Fired by CommentUtils.submitComment after a comment was accepted.
 */
public interface OnSubmitSuccessListenr {	
	public void OnSubmitSuccess();
}
