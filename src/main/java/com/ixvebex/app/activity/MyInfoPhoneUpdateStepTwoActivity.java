/*
 * Second step of a phone change, which binds a new number. It is reached from step one or directly
 * when the account has no phone. The user types a number, requests an SMS code for it, then
 * submits number, code and the stored user id. On flag 1 it broadcasts "my_info_refresh" so
 * MyInfoActivity reloads the profile, then closes. It reuses the step-one layout with the
 * old-number text hidden and the button relabelled.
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

import prefs.UserPrefs;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import broadcast.BroadcastHelper;

public class MyInfoPhoneUpdateStepTwoActivity extends FccsBaseActivity {

	private TextView oldPhoneText, submitText;
	private MaterialEditText phoneEdit;
	private EditText codeEdit;
	private TimerView codeTimer;

	/**
	 * Sends the code to the typed number. The countdown starts before the request and is stopped
	 * only on failure.
	 */
	private void sendSmsCode() {
		codeTimer.start();
		NetClient.request(RequestBuilder.create().url("fcV5/member/sendMobileMsgForModifyMobile.do")
						.param("mobile", phoneEdit.getText().toString()),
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

	/**
	 * The server decides acceptance through the flag field. A failure or a flag other than 1 keeps
	 * the screen open with the message shown.
	 */
	private void submitNewPhone() {
		NetClient.request(RequestBuilder.create().url("fcV5/member/modifyMobile.do")
						.param("mobile", phoneEdit.getText().toString())
						.param("smsCode", codeEdit.getText().toString())
						.param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id")),
				new ResponseCallback<String>(this) {
					@Override
					public void onSuccess(Context context, String json) {
						DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
						if (JsonUtils.getInt(json, "flag") == 1) {
							// The broadcast is sent before finish so the profile screen, still
							// registered underneath, refreshes the displayed mobile number.
							BroadcastHelper.send(MyInfoPhoneUpdateStepTwoActivity.this, "my_info_refresh");
							finish();
						}
					}

					@Override
					public void onFailure(Context context, String msg) {
						DialogManager.getInstance().showToast(context, msg);
					}
				});
	}

	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "绑定新手机", R.drawable.ic_back);
		oldPhoneText = (TextView) findViewById(R.id.txt_phone);
		oldPhoneText.setVisibility(View.GONE);
		phoneEdit = (MaterialEditText) findViewById(R.id.medit_phone);
		codeEdit = (EditText) findViewById(R.id.edt_code);
		submitText = (TextView) findViewById(R.id.txt_update);
		submitText.setText("提交");
		codeTimer = (TimerView) findViewById(R.id.tv_code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_phone_update);
		initViews();
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()){
			case R.id.txt_update:
				// Submit needs a non-empty number and then a non-empty code. A missing number is
				// flagged on the field itself and a missing code by toast. The number's format is
				// not checked here.
				if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
					phoneEdit.highlight();
					phoneEdit.setError("请输入手机号码");
				} else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
					DialogManager.getInstance().showToast(this, "请输入验证码");
				} else
					submitNewPhone();
				break;

			case R.id.tv_code:
				// Requesting a code needs only the number; the code field is not checked.
				if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
					phoneEdit.highlight();
					phoneEdit.setError("请输入手机号码");
				} else
					sendSmsCode();
				break;
		}
	}
}
