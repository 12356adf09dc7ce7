package com.ixvebex.app.listener;

/**
 * Fired by CommentUtils.submitComment only after a comment was accepted and the soft keyboard was
 * active.
 */
public interface OnSubmitSuccessListenr {	
	public void OnSubmitSuccess();
}
