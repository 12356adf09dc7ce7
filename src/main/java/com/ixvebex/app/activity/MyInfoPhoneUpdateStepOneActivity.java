/*
 * First step of a phone change, which proves the user controls the number already on the account.
 * The old number arrives in the "phone" extra and is shown read-only, with the new-number field
 * hidden. The user requests an SMS code for that number and submits it. When the server answers
 * flag 1, this activity is replaced by MyInfoPhoneUpdateStepTwoActivity.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.TimerView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.edit.MaterialEditText;

import config.SiteConfig;

import util.JsonUtils;
import util.ServiceLocator;
import com.ixvebex.library.net.RequestBuilder;

import app.dialog2.DialogManager;

public class MyInfoPhoneUpdateStepOneActivity extends FccsBaseActivity {

	private TextView phoneText;
	private MaterialEditText phoneEdit;
	private EditText codeEdit;
	private TimerView codeTimer;
	/**
	 * Read in onCreate before initViews; both requests take the number from its "phone" key, not
	 * from a view, so the activity depends on being started with that extra.
	 */
	private Bundle extras;

	/**
	 * Starts the countdown at once and stops it only if the request fails, so a successful send
	 * leaves it running.
	 */
	private void sendSmsCode() {
		codeTimer.start();
		NetClient.request(RequestBuilder.create().url("fcV5/member/sendMobileMsgForModifyMobile.do")
						.param("mobile", extras.getString("phone"))
						.param("cityName", ServiceLocator.get(SiteConfig.class).getString(this, "city_name"))
				,
				new ResponseCallback<String>(this) {
			@Override
			public void onFailure(Context context, String msg) {
				codeTimer.stop();
				DialogManager.getInstance().showToast(context, msg);
			}

			@Override
			public void onSuccess(Context context, String json) {
				DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
			}
		});
	}

	private void verifySmsCode() {
		NetClient.request(RequestBuilder.create().url("fcV5/member/smsCodeVerify.do")
						.param("mobile", extras.getString("phone"))
						.param("smsCode", codeEdit.getText().toString())
				,
				new ResponseCallback<String>(this) {
			@Override
			public void onSuccess(Context context, String json) {
				DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
				// Only flag 1 moves on; any other flag shows the server message and keeps the user
				// here.
				if (JsonUtils.getInt(json, "flag") == 1)
					startActivityWithFinish(MyInfoPhoneUpdateStepOneActivity.this, MyInfoPhoneUpdateStepTwoActivity.class, null);
			}

			@Override
			public void onFailure(Context context, String msg) {
				DialogManager.getInstance().showToast(context, msg);
			}
		});
	}

	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "解绑原手机", R.drawable.ic_back);
		phoneText = (TextView) findViewById(R.id.txt_phone);
		phoneText.setText(extras.getString("phone"));
		phoneEdit = (MaterialEditText) findViewById(R.id.medit_phone);
		phoneEdit.setVisibility(View.GONE);
		codeEdit = (EditText) findViewById(R.id.edt_code);
		codeTimer = (TimerView) findViewById(R.id.tv_code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_phone_update);
		extras = this.getIntent().getExtras();
		initViews();
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()){
			case R.id.txt_update:
				// An empty code is refused locally with a toast and no request is made.
				if (!TextUtils.isEmpty(codeEdit.getText().toString()))
					verifySmsCode();
				else
					DialogManager.getInstance().showToast(this, "请输入验证码");
				break;

			case R.id.tv_code:
				sendSmsCode();
				break;
		}
	}
}
