/*
 * Declares one callback that receives the URL string produced by a finished upload.
 */
package com.ixvebex.app.listener;

public interface OnUploadListener {
	/**
	 * 图片上传成功
	 */
	public void onUpload(String url);	
}
