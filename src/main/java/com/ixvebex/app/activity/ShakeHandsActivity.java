/*
 * Runs a shake-to-find screen: the saved site must match the located city, and then location
 * updates start, an idle animation plays and the screen waits for a shake. A shake is ignored
 * until the location callback has filled in the longitude. After that, a shake plays a sound,
 * vibrates, switches to the shaking animation, stops the shake listener and posts the site and
 * coordinates to the server. The reply is parsed into a floor list, and a counter picks the next
 * entry in turn. One second later the handler shows the result popup for message 1 only, then
 * always restores the idle animation and re-arms the listener, so each shake sends one request.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.FloorInfo;
import com.ixvebex.app.bean.NewHouseList;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.ShakeListener;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DialogUtils;
import com.ixvebex.app.util.ImageUtils;
import util.JsonUtils;
import app.util.LogUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇
 * 
 */
@SuppressLint("InflateParams")
public class ShakeHandsActivity extends BaseActivity {
	/**
	 * Maps the keys 1 and 2 to the sound IDs returned by SoundPool.load; playSound looks sounds up
	 * by these keys.
	 */
	private Map<Integer, Integer> map;// 声音集合
	private SoundPool soundPool;// 声音池
	private ImageView imgShakeTop, imgShakAnim;// 摇一摇Top部分,中间摆动手机部分
	private AnimationDrawable animationDrawable;// 动画
	private TextView bottomView;// 底部控件

	// 百度定位相关
	private String siteId = null;// 站点ID
	/**
	 * Created only when isSameCity passes and null otherwise, which is why onResume and onDestroy
	 * check it before use.
	 */
	private LocationClient locationClient = null;

	// -------------------------------------------
	ShakeListener shakeListener = null;// 摇一摇
	// 震动
	Vibrator mVibrator;
	// 摇一摇次数
	private int shakeNumber = 0;
	private PopupWindow resultWindow;// 结果弹出窗口
	/**
	 * Last parsed server reply; shakeResult reads the floor at index shakeNumber - 1 from its
	 * list.
	 */
	private NewHouseList shakeListBean;// 楼盘

	// 经纬度
	private double gmapX, gmapY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_hands);
		// When the check fails, the screen shows a toast and closes without creating the location
		// client, views or shake listener.
		if (isSameCity()) {
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(new WelLocationListener());
			setLocOption(locationClient);
			locationClient.start();
			setPageId(27);
			inite();
			shakePrepare();
		} else {
			DialogUtils.showSynToast("\u6240\u9009\u7ad9\u70b9\u4f4d\u7f6e\u4e0e\u60a8\u5f53\u524d\u4f4d\u7f6e\u4e0d\u4e00\u81f4\uff01\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u7ad9\u70b9\u540e\u518d\u5c1d\u8bd5\uff01");
			finish();
		}
	}

	/**
	 * 判断当前所在城市与选择所在城市是否一致
	 */
	public boolean isSameCity() {
		// A substring test: it passes when the saved site name contains the located city name that
		// WelcomeActivity stores under "city_loc".
		String mychoose = SharedPreferencesUtils.getString("site");
		String city = SharedPreferencesUtils.getString("city_loc");
		if (mychoose.contains(city)) {

			return true;
		} else {

			return false;
		}
	}

	@SuppressLint("UseSparseArrays")
	private void inite() {
		imgShakeTop = (ImageView) ViewUtils.getView(R.id.img_shake_top);
		imgShakAnim = (ImageView) ViewUtils.getView(R.id.img_shake_anim);
		TextView txtTitle = (TextView) ViewUtils.getView(R.id.txt_title);
		bottomView = (TextView) ViewUtils.getView(R.id.shake_bottom);
		txtTitle.setText("\u6447\u4e00\u6447");
		/** 获取震动服务 */
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		/** 创建声音池 */
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
		map = new HashMap<Integer, Integer>();
		// SoundPool loads asynchronously, so a sound played before its load completes may not be
		// heard.
		map.put(1, soundPool.load(AppUtils.getActivity(), R.raw.shake_voice, 1));
		map.put(2, soundPool.load(AppUtils.getActivity(), R.raw.shake_success, 1));

		shakeListener = new ShakeListener(this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			public void onShake() {
				// gmapX stays 0 until WelLocationListener accepts a fix, so shakes before the
				// first fix only show a toast.
				if (gmapX == 0) {
					DialogUtils.showSynToast("\u4f4d\u7f6e\u4fe1\u606f\u83b7\u53d6\u4e2d\uff0c\u8bf7\u7a0d\u540e!");
				} else {
					playSound(1);// 播放开始声音
					startVibrato();// 震动
					shaking();// 播放动画
					shakeListener.stop();// 必须设置，否则会连续摇一摇多次，主要导致不能及时的创建pop窗口，在快速摇一摇多次导致的
					// The listener stopped above is started again by mHandler after the reply is
					// handled, on success or failure alike.
					getAllData();// 加载楼盘数据
				}

			}
		});

	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
	}

	/**
	 * 获取摇摇的数据
	 */
	public void getAllData() {
		// Closes the previous result popup so that a new shake does not leave an old window
		// showing.
		if (resultWindow != null) {
			resultWindow.dismiss();// 结果弹出窗口隐藏
		}
		Map<String, Object> map = new HashMap<String, Object>();
		siteId = SharedPreferencesUtils.getString("site_id");
		map.put("siteId", siteId);
		map.put("mapX", gmapX);
		map.put("mapY", gmapY);
		AsyncHttpRequest.post("newhouse/shakelist.do", map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				BaseParser bp = JsonUtils.fromJson(response.result, BaseParser.class);
				if (null != bp) {
					if (bp.getRet() == 1) {
						LogUtils.e("shakedata", bp.getData());
						shakeListBean = JsonUtils.fromJson(bp.getData(), NewHouseList.class);
						if (!StringUtils.isEmpty(shakeListBean.getFloorList())) {
							// Cycles the 1-based counter through the list: with 3 floors it goes
							// 0→1→2→3, then 3 is not below 3, so it resets to 1; if the list has
							// shrunk below the counter, it also resets to 1.
							if (shakeNumber < shakeListBean.getFloorList().size()) {
								shakeNumber++;
							} else {
								shakeNumber = 1;
							}
							// Only this branch sends message 1; every other outcome sends message
							// 2, which just resets the screen.
							handlerMsgDelayed(mHandler, 1, 1000);
						} else {
							DialogUtils.showSynToast("\u60a8\u7684\u9644\u8fd1\u6ca1\u6709\u697c\u76d8\uff01");
							handlerMsgDelayed(mHandler, 2, 1000);
						}
					} else {
						handlerMsgDelayed(mHandler, 2, 1000);
					}
				} else {
					DialogUtils.showSynToast(getResources().getString(R.string.network_error));

					handlerMsgDelayed(mHandler, 2, 1000);
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				DialogUtils.showSynToast(getResources().getString(R.string.network_error));

				handlerMsgDelayed(mHandler, 2, 1000);
			}

		});

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				shakeResult();
				break;
			case 2:
				break;
			}
			// Runs for both messages: it stops any vibration, returns to the idle animation and
			// re-arms the shake listener that onShake stopped.
			mVibrator.cancel();
			shakePrepare();
			imgShakeTop.setBackgroundResource(R.drawable.shake_top2);
			shakeListener.start();
		};

	};

	/**
	 * 摇一摇准备的动画
	 */
	public void shakePrepare() {
		imgShakAnim.setImageResource(R.anim.shake_prepares);
		// Each call loads a fresh AnimationDrawable from the resource, so the field always holds
		// the animation currently shown.
		animationDrawable = (AnimationDrawable) imgShakAnim.getDrawable();
		animationDrawable.start();
		ViewUtils.visible(imgShakeTop);
	}

	/**
	 * 播放摇一摇的动画
	 */
	public void shaking() {
		imgShakAnim.setImageResource(R.anim.shaking);
		animationDrawable = (AnimationDrawable) imgShakAnim.getDrawable();
		animationDrawable.start();
		// Hides the top image while shaking; shakePrepare shows it again.
		ViewUtils.gone(imgShakeTop);
	}

	/**
	 * 震动
	 */
	public void startVibrato() {
		// In the Vibrator pattern the first value is a wait, so this waits 500 ms, vibrates 200
		// ms, waits 500 ms and vibrates 200 ms.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
																	// 第二个参数是重复起始下标，-1为不重复

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed messages so the handler does not touch views or restart the
		// listener after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (shakeListener != null) {
			shakeListener.stop();
		}
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (locationClient != null) {
			// Restarts location only if it is stopped, and asks for a fresh fix.
			if (!locationClient.isStarted()) {
				locationClient.start();
				locationClient.requestLocation();
			}
		}
		if (shakeListener != null) {
			shakeListener.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (shakeListener != null) {
			shakeListener.stop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes a result popup still open on return, for example from the detail screen it
		// launched.
		if (resultWindow != null && resultWindow.isShowing()) {
			resultWindow.dismiss();
		}
	}

	/**
	 * 摇一摇结果页
	 */
	public void shakeResult() {
		playSound(2);
		View v = AppUtils.getActivity().getLayoutInflater().inflate(R.layout.shak_result, null);
		ImageView resultImage = (ImageView) v.findViewById(R.id.img_floor);
		TextView resultName = (TextView) v.findViewById(R.id.txt_floorname);
		TextView resultDistance = (TextView) v.findViewById(R.id.txt_distance);
		// shakeNumber is 1-based, so the first shake after a reply shows index 0.
		final FloorInfo mFloorInfo = shakeListBean.getFloorList().get(shakeNumber - 1);
		resultName.setText(mFloorInfo.getFloor());
		resultDistance.setText(mFloorInfo.getDistance());
		ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile, resultImage, mFloorInfo.getImgUrl());
		resultName.setText(mFloorInfo.getFloor());
		resultDistance.setText(mFloorInfo.getDistance());
		// A full-screen popup, shown anchored below the bottom text view.
		resultWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		resultWindow.setTouchable(true);
		resultWindow.setOutsideTouchable(true);// 设置点击外部区域可以关闭提示框
		resultWindow.setAnimationStyle(R.style.ShakeAnimation);// 设置动画
		resultWindow.showAsDropDown(bottomView);
		// Tapping anywhere on the popup closes it and opens the detail screen with the issue ID
		// and the whole FloorInfo.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resultWindow != null && resultWindow.isShowing()) {
					resultWindow.dismiss();
				}
				Bundle b = new Bundle();
				b.putInt("issueId", mFloorInfo.getIssueId());
				b.putSerializable("NewHouseInfo", mFloorInfo);
				startActivity(NewHouseDetailActivity.class, b);
			}
		});

	}

	/**
	 * 类描述:百度定位回调函数
	 */
	public class WelLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only location types 61 and 161 are taken as a fix; any other type shows a toast and
			// sends message 2, which resets the screen.
			if (location.getLocType() == 61 || location.getLocType() == 161) {
				gmapX = location.getLongitude();
				gmapY = location.getLatitude();
			} else {
				DialogUtils.showSynToast("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u662f\u5426\u5f00\u542fGPS!");
				handlerMsg(mHandler, 2);
			}
		}
	}

	/**
	 * 播放声音
	 */
	public void playSound(int sound) {
		// Plays at full volume on both channels with priority 0, no loop and normal rate; the key
		// must be 1 or 2 as loaded in inite.
		soundPool.play(map.get(sound), 1, 1, 0, 0, 1);
	}
}
