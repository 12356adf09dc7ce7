/*
 * Posts a comment with issueId and text to newhouse/appraise.do and reports the outcome through
 * toasts. On success it also hides the keyboard if the keyboard is active and notifies an
 * OnSubmitSuccessListenr. The response is parsed into a BaseParser. Only a ret of 1 whose data
 * lacks 不成功 counts as success; every other outcome shows a failure toast.
 */
package com.ixvebex.app.util;

import util.JsonUtils;

import android.view.inputmethod.InputMethodManager;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnSubmitSuccessListenr;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class CommentUtils {	
	/**
	 * 提交点评
	 */
	public static void submitComment(int newId,String content,final OnSubmitSuccessListenr listener) {

		// The InputMethodManager is fetched before the request so the callback can use it;
		// AppUtils.setActivity must already have been called.
		final InputMethodManager imm = (InputMethodManager) AppUtils.getActivity()
				.getSystemService(AppUtils.getActivity().INPUT_METHOD_SERVICE);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("issueId", newId);
		params.put("text", content);
		
		AsyncHttpRequest.post("newhouse/appraise.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DialogUtils.closeDialog();
				// A null parse result and a ret other than 1 both end in the same network_error
				// toast.
				BaseParser bp = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (bp != null) {
					if (bp.getRet() == 1) {
						// A ret of 1 alone is not enough: data containing 不成功 is still reported as
						// a failure, and getData must be non-null here.
						if (bp.getData().contains("不成功")) {
							DialogUtils.showSynToast("提交失败,请稍后再试");
						} else {
							DialogUtils.showSynToast("提交成功");
							// The keyboard is only toggled when it is active; the success listener
							// is notified either way.
							if (imm.isActive()) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            listener.OnSubmitSuccess();
						}
					} else {
						DialogUtils.showSynToast(AppUtils.getActivity().getResources().getString(R.string.network_error));						
					}
				} else {
					DialogUtils.showSynToast(AppUtils.getActivity().getResources().getString(R.string.network_error));					
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure shows the same network_error text as a bad response, and the
				// listener is not called.
				DialogUtils.showSynToast(AppUtils.getActivity().getResources().getString(R.string.network_error));
			}
		});
	}	
}
