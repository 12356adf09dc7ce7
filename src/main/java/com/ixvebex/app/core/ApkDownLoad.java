/*
 * Checks the server for a newer app version, asks the user whether to update, downloads the
 * package with a progress bar and hands it to the system installer. isUpdate posts the current
 * version and channel, and on a positive reply stores the message, download address and forced
 * flag in fields before calling downLoad. The confirm button in that prompt builds progressDialog
 * and then calls downLoadApk. Download callbacks record the byte counts and post codes to handler,
 * which updates the bar or, on completion, cancels the dialog and starts the installer. The
 * dialog's cancel listener then uses the byte counts to tell a finished download from an abort.
 */
package com.ixvebex.app.core;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.library.update.AppUpdate;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.listener.OnUpdateListener;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.ConstantUtils;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.ResourceUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 检测更新
 */
@SuppressLint("HandlerLeak")
public class ApkDownLoad {

	// 是否是强制更新
	private boolean isForcedUpdate = false;
	private ProgressDialog progressDialog;
	private String msg = null;
	private String apkUrl = null;
	private HttpHandler<File> httpHandler = null;
	/**
	 * The same file is always the download target and the installer's source, so each download
	 * writes over the last one.
	 */
	private String localPath = ConstantUtils.FCCS_PATH + "fccs.apk";
	/**
	 * onLoading writes totalSize and currentSize. The handler and the cancel listener read them,
	 * and equal, non-zero values mean the download has finished.
	 */
	private long totalSize = 0;
	private long currentSize = 0;

	/**
	 * 检测更新
	 * 
	 * @param showProgress 是否显示与服务器通信的加载框，以及提示是否是最新版本
	 * @param listener 更新回调
	 */
	public void isUpdate(final boolean showProgress, final OnUpdateListener listener) {
		// showProgress also decides whether the up-to-date toast appears and whether a network
		// failure leaves the current activity open.
		if (showProgress) {
			DialogUtils.showProgressDialog();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", 1);
		map.put("clientTypeId", 1);
		map.put("version", AppUtils.getVersionName());
		map.put("channel", AppUtils.getMetaData("channel"));
		AsyncHttpRequest.post("version/upgrade.do", map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseParser parser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				DialogUtils.closeDialog();
				// If the reply cannot be parsed, neither onUpdate nor offUpdate is called.
				if (parser != null) {
					// Any ret other than 1 is treated as meaning no update is available.
					if (parser.getRet() == 1) {
						AppUpdate appUpdate = JsonUtils.fromJson(parser.getData(), AppUpdate.class);
						if (appUpdate != null) {
							// 1为强制更新
							isForcedUpdate = appUpdate.getUpgradeType() == 1 ? true : false;
							msg = appUpdate.getMessage();
							apkUrl = appUpdate.getDownloadAddress();
							// The prompt reads msg, apkUrl and isForcedUpdate, so they must be set
							// before this call.
							downLoad(new OnUpdateListener() {
								
								@Override
								public void onUpdate() {
									listener.onUpdate();
								}
								
								@Override
								public void offUpdate() {
									listener.offUpdate();
								}
							});
						} else {
							listener.offUpdate();
						}
					} else {
						listener.offUpdate();
						if (showProgress) {
							DialogUtils.showSynToast("当前已是最新版本！");
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String loginFailError) {
				DialogUtils.closeDialog();
				DialogUtils.showSynToast(ResourceUtils.getString(R.string.network_error));
				// During a check without the loading box, a network failure finishes the current
				// activity. With the box shown, only the toast appears.
				if (!showProgress) {
					AppUtils.getActivity().finish();
				}
			}
		}, true);
	}

	/**
	 * 提示是否下载更新
	 */
	public void downLoad(final OnUpdateListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getActivity());
		final AlertDialog dlg = builder.create();
		dlg.show();
		String message = msg;
		if (StringUtils.isEmpty(msg)) {
			message = "发现新版本，请更新！";
		}
		Window window = dlg.getWindow();
		// The dialog is four fifths of the screen width; for example, a 1080-pixel-wide screen
		// gives 864.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getScreenWidth() * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT);
		window.setContentView(ViewUtils.inflate(R.layout.alert_dialog), lp);
		Button btPositive = (Button) window.findViewById(R.id.btn_positive);
		Button btNagetive = (Button) window.findViewById(R.id.btn_nagtive);
		TextView title = (TextView) window.findViewById(R.id.txt_title);
		TextView mssage = (TextView) window.findViewById(R.id.txt_message);
		title.setText("版本更新");
		mssage.setText(message);
		// A tap on the title dismisses the prompt. It reports offUpdate only when the update is
		// not forced, because only then is a dismiss listener attached.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		btPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onUpdate();
				// The dismiss listener is removed first so that accepting the update does not also
				// report offUpdate.
				dlg.setOnDismissListener(null);
				dlg.dismiss();
				progressDialog = new ProgressDialog(AppUtils.getActivity());
				progressDialog.setTitle("正在连接");
				progressDialog.setMessage("请稍候...");
				progressDialog.setIndeterminate(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// With no address, the new dialog is cancelled before it is ever shown. The cancel
				// listener is attached only afterwards, so nothing more is reported.
				if (StringUtils.isEmpty(apkUrl)) {
					progressDialog.cancel();
				} else {
					// isForcedUpdate表示是否是强制更新
					progressDialog.setCancelable(isForcedUpdate ? false : true);
					downLoadApk(new OnUpdateListener() {
						
						@Override
						public void onUpdate() {
							listener.onUpdate();
						}
						
						@Override
						public void offUpdate() {
							listener.offUpdate();
						}
					});
				}
				// Cancelling is both the completion path and the abort path. The handler cancels
				// the dialog after a finished download, and the user can cancel it when the update
				// is not forced.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (httpHandler != null) {
							httpHandler.cancel();
						}
						// 下载完成后进度框会被cancel，此时两者相等
						if (totalSize > 0 && currentSize == totalSize) {
							listener.onUpdate();
							AppUtils.getActivity().finish();
							System.exit(0);
						}else{
							listener.offUpdate();
						}
					}
				});
			}
		});
		// A forced update has no cancel button and no dismiss listener, so the only way out is the
		// positive button.
		if (isForcedUpdate) {
			dlg.setCancelable(false);
			ViewUtils.gone(btNagetive);
		} else {
			dlg.setCancelable(true);
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					listener.offUpdate();
				}
			});
			btNagetive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent ev) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						listener.offUpdate();
					}
					// Returning false keeps the dialog's default back-key handling.
					return false;
				}
			});
		}
	}

	/**
	 * 下载APK
	 */
	public void downLoadApk(final OnUpdateListener listener) {
		// progressDialog must already exist; downLoad creates it just before this call.
		progressDialog.show();
		HttpUtils http = new HttpUtils();
		// The handle is kept so that the cancel listener can stop the transfer.
		httpHandler = http.download(apkUrl, localPath, true, true, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				totalSize = total;
				currentSize = current;
				// Progress is posted to the Handler, which runs on the looper of the thread that
				// constructed this object.
				sendMessage(1);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The success callback acts only when the last reported counts match.
				if (currentSize == totalSize) {
					sendMessage(2);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// For failures whose message mentions "downloaded" or "completely", the local file
				// is deleted and the download restarts with the same listener. If the file does
				// not exist, nothing further happens.
				if (msg.contains("downloaded")||msg.contains("completely")) {
					File file = new File(localPath);
					if (file.exists()) {
						file.delete();
						downLoadApk(new OnUpdateListener() {
							
							@Override
							public void onUpdate() {
								listener.onUpdate();
							}
							
							@Override
							public void offUpdate() {
								listener.offUpdate();
							}
						});
					}
				}else{
					DialogUtils.closeDialog();
					progressDialog.dismiss();
					DialogUtils.showSynToast(ResourceUtils.getString(R.string.network_error));
					listener.offUpdate();
				} 
			}
		});
	}

	/**
	 * 通知PackageInstaller安装APK
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW on the local file with the package-archive MIME type opens the system
		// installer.
		intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
		AppUtils.getActivity().startActivity(intent);
	}

	/**
	 * 进度条Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				progressDialog.setTitle("正在下载");
				// The cast applies before the division, so the bar counts kilobytes; for example,
				// 5,242,880 bytes gives a maximum of 5120.
				progressDialog.setMax((int) totalSize / 1024);
				progressDialog.setProgress((int) currentSize / 1024);
				break;
			case 2:
				progressDialog.setTitle("已完成");
				// Cancelling here triggers the listener set in downLoad. Because the counts are
				// equal at this point, that listener finishes the activity and exits.
				progressDialog.cancel();
				installApk();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 发送进度条Handler
	 * 
	 * @param code
	 */
	public void sendMessage(final int code) {
		// obtainMessage sets the code as the message's what, which handleMessage switches on.
		handler.sendMessage(handler.obtainMessage(code));
	}
}
