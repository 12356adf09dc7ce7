/*
 * Shows a promotion page, taken from the "url" extra, in a JavaScript-enabled WebView that skips
 * the cache. Links containing "share.do" are not followed; they are turned into a share dialog
 * instead, and other links load in the same view. After a completed share, the handler posts the
 * device IMEI to "lottery/appCount" and reloads the page if the server returns a true flag.
 * JavaScript alerts become native dialogs, and downloads are handed to another app through
 * ACTION_VIEW.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.Flag;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class IndexAdsDetailActivity extends BaseActivity {

	private WebView wvAdDetail;
	private TextView txtTitle;
	/**
	 * Address read from the launching extras and loaded once at the end of onCreate.
	 */
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_ads_detail);
		setPageId(42);
		Bundle bundle = getExtras();
		// Without extras there is no address to show, so the screen closes at once and no views or
		// listeners are set up.
		if (bundle == null) {
			finish();
		} else {
			url = bundle.getString("url");
			// 分享sdk
			ShareSDK.initSDK(this);
			// 标题栏
			txtTitle = (TextView) findViewById(R.id.txt_title);
			txtTitle.setText("活动详情");
			// webView的设置
			wvAdDetail = (WebView) findViewById(R.id.wv_index_ads);
			wvAdDetail.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

			WebSettings settings = wvAdDetail.getSettings();

			settings.setJavaScriptEnabled(true); // 设置Js解释器的可用状态
			// LOAD_NO_CACHE makes every load, including the reload after a share, fetch fresh
			// content.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			wvAdDetail.requestFocus();
			wvAdDetail.requestFocusFromTouch();

			wvAdDetail.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
				}

				/** 当JavaScript调用alert函数时，回调该函数来显示一个 警告对话框 */
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					// 创建一个对话框构建器 和 当WebView中弹出一个JavaScript
					// 对话框时显示的一个对话框。
					AlertDialog.Builder adb = new AlertDialog.Builder(
							IndexAdsDetailActivity.this).setMessage(message)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											result.confirm();
										}
									});
					// The dialog cannot be cancelled, so the OK button is the only way to reach
					// result.confirm(). Returning true tells the WebView that the alert has been
					// handled, and the page's script waits until confirm runs.
					adb.setCancelable(false);
					adb.create();
					adb.show();
					return true;
				}
			});
			wvAdDetail.setWebViewClient(new WebViewClient() {

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A share link is split on the literal "??", and parts 1 and 2 are decoded as
					// UTF-8. The share text is part 1 followed by part 2, and the share link is
					// part 2. For example, "x/share.do??A%20B??C" gives the text "A BC" and the
					// link "C".
					if (url.indexOf("share.do") > 0) {
						try {
							// If the URL has fewer than three "??" parts, or decoding fails, the
							// exception is caught, so nothing is shared and nothing is loaded.
							showShare(URLDecoder.decode(url.split("\\?\\?")[1],
									"UTF-8")
									+ URLDecoder.decode(url.split("\\?\\?")[2],
											"UTF-8"), URLDecoder.decode(url
									.split("\\?\\?")[2], "UTF-8"));
						} catch (Exception e) {
						}
					} else {
						// Other links open inside this same WebView. Both branches return true, so
						// the WebView never applies its own default handling.
						view.loadUrl(url);
					}
					return true;
				}
			});
			wvAdDetail.setDownloadListener(new MyWebViewDownLoadListener());
			wvAdDetail.loadUrl(url);
		}
	}

	/**
	 * Passes each download URL to whatever app handles ACTION_VIEW for it; the MIME type and
	 * content length are not used.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/** 一键分享 */
	private void showShare(String text, String actUrl) {

		final OnekeyShare oks = new OnekeyShare();

		// Title and body text are the same string, and both the title link and the share link are
		// the activity URL; the site name, site link and image are fixed.
		oks.setTitle(text);
		oks.setTitleUrl(actUrl);
		oks.setUrl(actUrl);
		oks.setSite("示例应用客户端");
		oks.setSiteUrl("http://www.site.example");
		oks.setText(text);
		oks.setSilent(false);
		oks.setImageUrl("http://m.site.example/images/app/logo.png");// 网络图片rul
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				DialogUtils.showSynToast("分享失败，请联系客服");
			}

			@Override
			public void onComplete(final Platform platform, int action,
					HashMap<String, Object> result) {
				// The QQ platform gets no success toast, but every completed share, QQ included,
				// still sends message 0 to the handler.
				if (!"QQ".equals(platform.getName())) {
					DialogUtils.showSynToast("分享成功");
				}
				handler.sendMessage(handler.obtainMessage(0));

			}

			@Override
			public void onCancel(Platform platform, int action) {
				DialogUtils.showSynToast("取消分享");
			}
		});
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Message 0 sends the share-count request. Message 1 is sent only when the server answers with
	 * a true flag, and it reloads the WebView.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The count request identifies the device by its IMEI under "fromUser".
				map.put("fromUser", AppUtils.getIMEI());
				AsyncHttpRequest.post("lottery/appCount", map,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								BaseParser bp = JsonUtils
										.fromJson(responseInfo.result, BaseParser.class);
								Flag flag = JsonUtils.fromJson(bp.getData(),
										Flag.class);
								// A true flag in the response data triggers message 1. A false
								// flag or a failed request leaves the page as it is.
								if (flag.isFlag()) {
									handler.sendMessage(handler
											.obtainMessage(1));
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
							}
						}, true);
			} else if (msg.what == 1) {
				wvAdDetail.reload();
			}
		};
	};

	@Override
	protected void onDestroy() {
		// 结束分享sdk
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back first steps through the WebView history. A repeated back press or an empty history
		// finishes the activity before the superclass handles the key; other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& wvAdDetail.canGoBack()) {
			handled = true;
			wvAdDetail.goBack();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
