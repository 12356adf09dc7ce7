/*
 * Settings screen with a no-image-mode toggle, an account-deletion row that shows only when a user
 * id is set, links to other screens and web pages, and an in-app update flow. The update flow runs
 * from checkUpdate, which stores the server reply in fields, to handler2, which shows a dialog.
 * From there it goes to checkStoragePermission, then downloadOrInstall, and ends in downloadApk or
 * installApk. The "progress" string in SiteConfig is shared state: the download writes it,
 * onDestroy clears it, and onResume reads it to decide whether to check for updates again. A
 * storage permission grant re-enters the flow through onRequestPermissionsResult with request code
 * 1024.
 */
package com.ixvebex.app.activity;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.update.AppUpdate;
import com.ixvebex.library.widget.numberprogress.NumberProgressBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import config.AppConfigManager;
import channel.ChannelUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.UiCallback;
import imagemode.NoImageModeConfig;
import listener.ConfirmListener;
import config.SiteConfig;

/**
 * 系统设置界面
 */
public class SettingActivity extends FccsBaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Assigned in initViews. onCreate calls initViews before reading the stored flag, so the
	 * setChecked there may fire onCheckedChanged and write the same value back.
	 */
	private CheckBox noImageModeCheckBox;
	public static final String[] POST_NOTIFICATIONS = new String[]{"android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// initViews must run before the setChecked call below, because it assigns
		// noImageModeCheckBox. ButterKnife.bind fills rlAccountDel, which refreshAccountDelete
		// reads.
		initViews();
		ButterKnife.bind(this);
		noImageModeCheckBox.setChecked(ServiceLocator.get(NoImageModeConfig.class).getBoolean(this, NoImageModeConfig.KEY));
		refreshAccountDelete();
	}

	@BindView(R.id.account_delete_rl)
	RelativeLayout rlAccountDel;

	/**
	 * Hides the row when AppConfigManager reports user id 0. onActivityResult reruns this after
	 * AccountDeleteActivity returns RESULT_OK under request code 101.
	 */
	private void refreshAccountDelete() {
		//检查是否开启注销功能
		if (AppConfigManager.getInstance().getUserId() == 0) {
			rlAccountDel.setVisibility(View.GONE);
		} else {
			rlAccountDel.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Holds the progress dialog created in alertNumberProgress, so that onUIDone and onUIError can
	 * dismiss it.
	 */
	public AlertDialog dialog;
	/**
	 * This field and the four below it are filled only by checkUpdate's onSuccess.
	 * downloadOrInstall and buildApkPath read them, so they are set before any update dialog
	 * button can lead there.
	 */
	private boolean forceUpdate;
	private String updateMessage;
	private String downloadUrl;
	private String appName;
	private String latestVersion;
	private NumberProgressBar progressBar;
	//当前下载进度
	private int downloadProgress = 0;
	private NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;
	/**
	 * Set to true only by showDownloadNotification. Once true, progress callbacks stop touching
	 * the dialog bar and onUIDone cancels notification 3.
	 */
	private boolean downloadInBackground = false;

	/**
	 * Message 1 builds a dialog that neither the back key nor an outside touch can close, so its
	 * button is the only way out. Message 2 allows the back key. In both cases the button runs
	 * checkStoragePermission.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){//force update
				AlertDialog.Builder builder = getBuilder(SettingActivity.this);
				builder.setMessage(updateMessage);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						checkStoragePermission();
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}else if(msg.what == 2){//show dialog
				AlertDialog.Builder builder = getBuilder(SettingActivity.this);
				builder.setMessage(updateMessage);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						checkStoragePermission();
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Takes the last segment of the URL path. When that segment holds ".apk?", the query is folded
	 * into the name. For example, "app.apk?v=2" becomes "app_v=2.apk". The file goes in a folder
	 * named by the package under the external storage root.
	 */
	private String buildApkPath(String downloadUrl) {
		String[] split = downloadUrl.split("/");
		String fileNName = split[split.length - 1];
		if(fileNName.contains(".apk?")){
			fileNName = fileNName.replace(".apk?","_");
			fileNName += ".apk";
		}

		return Environment.getExternalStorageDirectory() + "/" +DeviceUtils.getPackageName(this)
				+ "/" + fileNName;
	}

	/**
	 * 显示下载通知栏
	 */
	private void showDownloadNotification() {
		downloadInBackground = true;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
		}
		notificationBuilder = new NotificationCompat.Builder(SettingActivity.this, "download");
		NotificationCompat.Builder notificationBuilder = this.notificationBuilder.setSmallIcon(R.drawable.icon_launcher)
				.setContentTitle(appName)
				.setContentText("正在下载")
				.setTicker(appName + "正在下载...")
				.setOngoing(true)
				.setOnlyAlertOnce(true)
				.setProgress(0, 0, true);
		notificationManager.notify(3, notificationBuilder.build());
	}

	/**
	 * 异步网络请求下载apk
	 */
	private void downloadApk(String downloadUrl, String jsons) {
		progressBar = alertNumberProgress(this, new ConfirmListener() {
			@Override
			public void onPositive() {
				//后台下载
				showDownloadNotification();
				DialogManager.getInstance().dismissProgress();
			}
		});
		final String path = jsons;
		NetClient.download(downloadUrl, jsons, new UiCallback() {
			@Override
			public void onUIProgress(long readIndex, long total) {
				// The multiplication happens in long before the cast to int. For example, 512 of
				// 2048 bytes gives 512*100/2048 = 25.
				downloadProgress = (int) (readIndex*100/total);
				//保存下载进度
				ServiceLocator.get(SiteConfig.class).putString(SettingActivity.this, "progress", ""+downloadProgress);
				if (!downloadInBackground) {
					progressBar.setProgress(downloadProgress);
				}
			}


			@Override
			public void onUIDone() {
				DialogManager.getInstance().dismissProgress();
				if (dialog != null) {
					dialog.dismiss();
				}
				// The notification is cancelled only when the user moved the download to the
				// background; otherwise none was posted.
				installApk(path);
				if (downloadInBackground) {
					notificationManager.cancel(3);
				}
			}

			@Override
			public void onUIError(String message) {
				DialogManager.getInstance().dismissProgress();
				if (dialog != null) {
					dialog.dismiss();
				}
				DialogManager.getInstance().showToast(SettingActivity.this, message);
			}



			@Override
			public void onUIStart() {

			}

		});
	}

	/**
	 * From N onward a file URI cannot be handed to another app, so a FileProvider content URI is
	 * built instead. Both branches pass through setInstallIntentData with the package-archive MIME
	 * type. On a forced update the activity finishes and the process exits once the installer has
	 * been launched.
	 */
	private void installApk(String jsons) {
		//安装
		Intent intent = new Intent("android.intent.action.VIEW");
		Uri uri = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			uri = FileProvider.getUriForFile(SettingActivity.this, "com.ixvebex.app.fileprovider",new File(jsons));
		} else {
			uri = Uri.fromFile(new File(jsons));
		}
		setInstallIntentData(SettingActivity.this,intent,"application/vnd.android.package-archive",uri,true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("return-data", false);
		startActivity(intent);
		if(forceUpdate){
			finish();
			System.exit(0);
		}
	}

	/**
	 * From N onward, the URI read grant (plus write when write is true) lets the receiving
	 * installer open the content URI. Below N only the data and type are set.
	 */
	private void setInstallIntentData(Context context,Intent intent, String type, Uri data,boolean write){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			intent.setDataAndType(data,type);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if(write){
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}else{
			intent.setDataAndType(data,type);
		}
	}

	/**
	 * 下载或安装apk
	 */
	private void downloadOrInstall() {
		String filePath = buildApkPath(downloadUrl);
		File file = new File(filePath);
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		if(file.exists()){
			if(latestVersion.equals(DeviceUtils.getVersionName(this))){
				installApk(filePath);
			}else{
				// 下载apk文件
				downloadApk(downloadUrl, filePath);
			}
		}else{
			//下载apk文件
			downloadApk(downloadUrl, filePath);
		}
	}

	/**
	 * On R and above the all-files access setting is opened with request code 1024.
	 * onActivityResult acts only on 101, so after returning from that setting the update has to be
	 * started again. Below R both storage permissions are requested with 1024, and the answer
	 * arrives in onRequestPermissionsResult.
	 */
	private void checkStoragePermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (Environment.isExternalStorageManager()) {
				downloadOrInstall();
			} else {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent, 1024);
			}
		} else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED) {
				downloadOrInstall();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
			}
		}
	}

	/**
	 * If the activity is finishing, the bar is returned without a dialog, so callers still get a
	 * non-null bar to update. Otherwise the built dialog is stored in the dialog field before it
	 * is shown.
	 */
	public NumberProgressBar alertNumberProgress(Context context, final ConfirmListener listener){
		final NumberProgressBar npb_number;
		View view = View.inflate(context, R.layout.lib_dialog_progress_number,null);
		npb_number = (NumberProgressBar) view.findViewById(R.id.npb_number);
		npb_number.setProgressTextColor(context.getResources().getColor(R.color.green_500));
		npb_number.setReachedBarColor(context.getResources().getColor(R.color.green_500));
		if(((Activity) context).isFinishing()){
			return npb_number;
		}
		AlertDialog.Builder builder = getBuilder(context);
		builder.setView(view)
				.setTitle("正在下载");
		builder.setPositiveButton("后台下载", new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog2, int which2) {
				dialog2.dismiss();
				if(listener != null){
					listener.onPositive();
				}
				SensorsDataAutoTrackHelper.trackDialog(dialog2, which2);
			}
		});
		dialog = builder.create();
		dialog.show();
		return npb_number;
	}

	/**
	 * All dialogs on this screen share the AlertDialogStyle theme through this builder.
	 */
	public AlertDialog.Builder getBuilder(Context context) {
		return new AlertDialog.Builder(context, R.style.AlertDialogStyle);
	}

	/**
	 * Sends the installed version name and code, the channel and the SDK level. A null reply or a
	 * failure does nothing. Otherwise upgrade type 1 posts message 1 (forced), and any other type
	 * posts message 2.
	 */
	public void checkUpdate(){
		NetClient.request(RequestBuilder.create().url("system/version/upgrade.do")
						.param("appId",1).param("clientTypeId",1)
						.param("version",DeviceUtils.getVersionName(this))
						.param("channel", ChannelUtils.getChannel(this))
						.param("sdk",DeviceUtils.getSdkVersion()).param("versionCode",DeviceUtils.getVersionCode(this)),
				new ResponseCallback<AppUpdate>(this) {
					@Override
					public void onSuccess(Context context, AppUpdate data) {
						if(data != null){
							forceUpdate = data.getUpgradeType() == 1;
							updateMessage = data.getMessage();
							downloadUrl = data.getDownloadAddress();
							latestVersion = data.getVersion();
							// 1：强制更新；2：选择更新
							Message msg = new Message();
							if(forceUpdate){
								msg.what = 1;
							}else{
								msg.what = 2;
							}
							handler2.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(Context context, String message) {}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			refreshAccountDelete();
		}
	}


	@Override
	@SensorsDataInstrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (noImageModeCheckBox.equals(buttonView)) {
			ServiceLocator.get(NoImageModeConfig.class).putBoolean(this, NoImageModeConfig.KEY, isChecked);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
	}

	/**
	 * Clearing the saved progress lets a later instance's onResume check for updates again.
	 */
	@Override
	protected void onDestroy() {
		//清空下载进度
		ServiceLocator.get(SiteConfig.class).putString(this, "progress", "");
		super.onDestroy();
	}

	/**
	 * Checks both permissions again through checkSelfPermission instead of reading grantResults.
	 * Only code 1024 is handled.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1024) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED) {
				downloadOrInstall();
			} else {
				ToastUtils.showShort("存储权限获取失败");
			}
		}
	}


	/**
	 * Runs only after an earlier successful check has set latestVersion and while no progress is
	 * saved. On first open latestVersion is null, so no automatic check happens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//已获取过版本信息且当前没有下载进度时重新检查更新
		if(!TextUtils.isEmpty(latestVersion) && TextUtils.isEmpty(ServiceLocator.get(SiteConfig.class).getString(SettingActivity.this, "progress"))){
			checkUpdate();
		}
	}

	/**
	 * Account deletion uses request code 101 so that its result refreshes the row. Web pages are
	 * passed to WebActivity under the "URL" bundle key. llay_like opens the store details page for
	 * this package. rlay_agent and rlay_zygw hand APK links to whatever app handles ACTION_VIEW.
	 */
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
			case R.id.account_delete_rl: // 注销
				startActivityForResult(new Intent(this, AccountDeleteActivity.class), 101);
				break;
			case R.id.llay_scan: //分享
				startActivity(this, ScanShareActivity.class, null);
				break;
			case R.id.push_setting_rv: //通知设置
				startActivity(this, PushSettingActivity.class, null);
				break;
			case R.id.person_setting_rv: //个性化推荐设置
				startActivity(this, PersonalizedActivity.class, null);
				break;
			case R.id.privacy_setting_rv: //隐私设置
				startActivity(this, PrivacySettingActivity.class, null);
				break;

			case R.id.llay_protect:
				Bundle mBundleqx = new Bundle();
				mBundleqx.putString("URL", "http://member.site.example/person/notice/privacyPolicy.html");
				startActivity(this, WebActivity.class, mBundleqx);
				break;

			case R.id.llay_user: // 服务协议及免责声明
				Bundle mBundlefw = new Bundle();
				mBundlefw.putString("URL", "http://corp.site.example/xy-m.html");
				startActivity(this, WebActivity.class,mBundlefw);
				break;
			case R.id.llay_third_collect: // 第三方信息共享清单
				Bundle mBundleSDK = new Bundle();
				mBundleSDK.putString("URL", "http://member.site.example/person/notice/thirdList.html");
				startActivity(this, WebActivity.class,mBundleSDK);
				break;
			case R.id.llay_collect: // SDK信息采集清单
				Bundle mBundleStatement = new Bundle();
				mBundleStatement.putString("URL", "http://member.site.example/person/notice/useList.html");
				startActivity(this, WebActivity.class,mBundleStatement);
				break;
			case R.id.llay_update:
				checkUpdate();
				break;

			case R.id.llay_feedback:
				startActivity(this, FeedbackActivity.class, null);
				break;

			case R.id.llay_declaration:
				startActivity(this, DeclarationActivity.class, null);
				break;

			case R.id.llay_like:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
				break;

			case R.id.rlay_agent:
				Uri uri = Uri.parse("http://app.site.example/android/1fcjjr.apk");
				startActivity(new Intent(Intent.ACTION_VIEW , uri));
				break;

			case R.id.rlay_zygw:
				startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse("http://app.site.example/android/app_zygw.apk")));
				break;
			default:
				break;
		}
	}

	/**
	 * Assigns the checkbox and registers this activity as its listener. The assignment must happen
	 * before onCreate reads or sets the checkbox.
	 */
	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "设置", R.drawable.ic_back);
		noImageModeCheckBox = (CheckBox) findViewById(R.id.ckBox_no_image_mode);
		noImageModeCheckBox.setOnCheckedChangeListener(this);
	}
}
