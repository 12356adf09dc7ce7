/*
 * Base screen for the app's activities. It tracks every created screen in one static list:
 * onCreate adds it, and finish and onDestroy remove it. It times each visible span from onCreate
 * or onRestart to onStop and reports it for pages that set a non-zero page id. It also hands the
 * current screen to AppUtils on create and resume. Beyond that it bundles shared helpers for
 * location options, sharing, Handler messages, starting and finishing screens, and a double-press
 * exit.
 */
package com.ixvebex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DBUtils;
import com.ixvebex.app.util.DialogUtils;
import com.ixvebex.app.util.ResourceUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity {
	/**
	 * This list is shared by all screens, so the finish and lookup helpers act on every open
	 * screen.
	 */
	private static List<Activity> actList = new ArrayList<Activity>();
	/**
	 * startTime is set in onCreate and onRestart, and endTime in onStop; their difference is the
	 * stay time sent by onAnalysisPage.
	 */
	private long startTime, endTime;
	/**
	 * 0 means the screen is not reported; subclasses call setPageId in onCreate to enable the
	 * report.
	 */
	private int pageId = 0;
	/**
	 * Zero at first, so the first exit call is always more than 2000 ms after it and only shows
	 * the toast.
	 */
	private long exitTime = 0l;
	
	/**
	 * Configures the client for high-accuracy, GPS-enabled updates every 5000 ms with address
	 * lookup; callers must still start the client themselves.
	 */
	public void setLocOption(LocationClient locationClient){
		LocationClientOption lco = new LocationClientOption();
        lco.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        lco.setCoorType("bd09ll");
        lco.setScanSpan(5000);
        lco.setIsNeedAddress(true);
        lco.setProdName("安家置业");
        lco.setOpenGps(true);
        locationClient.setLocOption(lco);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actList.add(this);
		AppUtils.setActivity(this);
		startTime = System.currentTimeMillis();
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.setActivity(this);
		StatService.onResume(this);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		startTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		endTime = System.currentTimeMillis();
		onAnalysisPage(pageId);	
	}
	
	public void setPageId(int pageId){
		this.pageId = pageId;
	}
	
	/**
	 * Posts the device token, the stored site id, the page id and the stay time in milliseconds,
	 * for example 60000 for a one-minute visit.
	 */
	private void onAnalysisPage(int pageId){
		if(pageId!= 0){
			Map<String, Object> mAnalysisMap = new HashMap<String, Object>();
			mAnalysisMap.put("token", AppUtils.getIMEI());
			mAnalysisMap.put("siteId", SharedPreferencesUtils.getString("site_id"));
			mAnalysisMap.put("pageId", pageId);
			mAnalysisMap.put("stayTime", endTime-startTime);
			AsyncHttpRequest.post("siteanalytic/logAnalytic.do", mAnalysisMap, null, true);
		}
	}
	
	/**
	 * The label is sent prefixed with "|" under the fixed event id "Page", with a count of 1.
	 */
	public void onEventPage(String label){
		StatService.onEvent(this, "Page", "|" + label, 1);
	}
	
	
	public void showShare(String title, String text, String actUrl) {
		 OnekeyShare oks = new OnekeyShare();
		 oks.setTitle(title);
		 oks.setTitleUrl(actUrl);
		 oks.setUrl(actUrl);
		 oks.setSite("安家置业客户端");
		 oks.setSiteUrl("http://www.anjia.example");
		 oks.setText(text);
		 oks.setSilent(false);
		 oks.setImageUrl("http://m.anjia.example/images/app/logo.png");
		 // The callback only shows toasts; the error message is chosen by comparing the
		 // exception's simple class name.
		 oks.setCallback(new PlatformActionListener(){
			@Override
			public void onError(Platform platform, int errorCode, Throwable throwable) {
				String expName = throwable.getClass().getSimpleName();
				if("WechatClientNotExistException".equals(expName) 
						|| "WechatTimelineNotSupportedException".equals(expName)
						|| "WechatFavoriteNotSupportedException".equals(expName)){
					DialogUtils.showSynToast("未安装微信客户端");
				}else{
					DialogUtils.showSynToast("分享失败，请联系客服");
				}
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				// Weibo with SSO disabled and any platform other than Weibo and the two WeChat
				// ones show a success toast. Weibo with SSO and both WeChat platforms show
				// nothing.
				if (SinaWeibo.NAME.equals(platform.getName()) && platform.isSSODisable()) {
					DialogUtils.showSynToast("分享成功");
		        } else if (SinaWeibo.NAME.equals(platform.getName()) 
		        		|| Wechat.NAME.equals(platform.getName())
		        		|| WechatMoments.NAME.equals(platform.getName())
		        		) {
		        } else {
		        	DialogUtils.showSynToast("分享成功");
		        }
			}

			@Override
			public void onCancel(Platform platform, int action) {
				DialogUtils.showSynToast("取消分享");
			}
		 });
		 oks.show(this);
		 }
	 
	public void handlerMsg(Handler handler,int what){
		handler.sendMessage(handler.obtainMessage(what));
	}
	
	/**
	 * time is the delay in milliseconds before the message with this what code is delivered.
	 */
	public void handlerMsgDelayed(Handler handler,int what, int time){
		handler.sendMessageDelayed(handler.obtainMessage(what), time);
	}
	
	/**
	 * 关闭所有Activity
	 */
	public void finishAllActivity(){
		// Counts down by index because each finish() call removes that screen from actList, which
		// would shift the indexes of an ascending loop.
		for(int i=actList.size()-1;i>=0;i--){
			actList.get(i).finish();
		}
		actList.clear();
	}
	
	/**
	 * 是否存在指定Activity
	 */
	public boolean isExistActivity(Class<? extends BaseActivity> className){
		boolean isExist = false;
		for (Activity act : actList) {
			if(className.equals(act.getClass())){
				isExist = true;
				break;
			} 
		}
		return isExist;
	}
	
	/**
	 * 指定关闭Activity
	 */
	public void finishAppointedActivity(Class<? extends BaseActivity> className){
		// Only the first screen of the exact class is closed. The loop must break right away
		// because the list has just changed, and continuing the for-each would throw.
		for (Activity act : actList) {
			if(className.equals(act.getClass())){
				act.finish();
				actList.remove(act);
				break;
			}
		}
	}
	
	/**
	 * 保留指定Activity
	 */
	public void retainAppointedActivity(Class<? extends BaseActivity> className){
		for(int i=0;i<actList.size();i++){
			Activity act=actList.get(i);
			if(!className.equals(act.getClass())){
				act.finish();
				actList.remove(act);
			}
		}
	}
	
	/**
	 * 启动Activity
	 */
	public void startActivity(Class<? extends Activity> cls,Bundle bundle) {
		Intent intent = new Intent(this, cls);	
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	/**
	 * 带finish的启动Activity
	 */
	public void startActivityWithFinish(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		finish();
	}
	
	/**
	 * 是否finish
	 */
	public void isFinish(String msg,boolean isFinish){
		//关闭请求过程对话框
		DialogUtils.closeDialog();
		DialogUtils.showSynToast(msg);
        if(isFinish){
        	finish();
        }
    }
	
	/**
	 * 获取Intent传参
	 */
	public Bundle getExtras(){
		return getIntent().getExtras();
	}
	
	/**
	 * 监听View点击
	 */
	public void onViewClick(View view) {
		if (view.getId() == R.id.btn_back) {
			finish();
		} else if (view.getId() == R.id.btn_detail_back) {
			finish();
		}else if(view.getId() == R.id.btn_share){
		}
	}
	
	/**
	 * The first press shows a hint and records the time. A second press within 2000 ms closes the
	 * database, finishes this screen and ends the process.
	 */
	public void exit(){
		if((System.currentTimeMillis()-exitTime) > 2000){
			DialogUtils.showSynToast(ResourceUtils.getString(R.string.double_back_exit));
	        exitTime = System.currentTimeMillis();
	    }else{
	    	//关闭数据库
	    	DBUtils.closeDB();
	    	finish();
			System.exit(0);
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Back only closes the current screen; subclasses that want the double-press exit call
		// exit() themselves.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Also removed here because a screen can be destroyed by the system without finish() being
		// called.
		actList.remove(this);
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Removing the screen first keeps the list in step with screens being closed, and closing
		// the dialog avoids leaving it attached to a finishing window.
		actList.remove(this);
		DialogUtils.closeDialog();
		super.finish();
	}

}
