package com.ixvebex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixvebex.app.R;

import app.device.ToolbarUtils;
import app.dialog2.DialogManager;

/**
 * 新建小区: the name (started from the "floor" extra) and address of an estate that the search did
 * not find; the confirm button hands them back to SearchEstateActivity as result 4, in the extras
 * its pick returns (floorId 0: not a known estate).
 */
public class CreatEstateActivity extends FccsBaseActivity {

	private EditText floorInput;
	private EditText addressInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_estate);
		ToolbarUtils.initToolbarWithTitle(this, "新建小区", R.drawable.ic_back);
		floorInput = (EditText) findViewById(R.id.edt_floor);
		addressInput = (EditText) findViewById(R.id.edt_address);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When "floor" is absent the field starts empty.
			floorInput.setText(extras.getString("floor"));
		}
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		if (view.getId() == R.id.txt_confirm) {
			String floor = floorInput.getText().toString().trim();
			// The name is required and trimmed, so a name of only spaces is refused. The address
			// may be blank.
			if (TextUtils.isEmpty(floor)) {
				DialogManager.getInstance().showToast(this, "请输入小区名称");
				return;
			}
			Intent intent = new Intent();
			// 0 marks an estate that is not yet known.
			intent.putExtra("floorId", 0);
			intent.putExtra("floor", floor);
			intent.putExtra("address", addressInput.getText().toString().trim());
			// The caller tells this result from a normal pick by code 4.
			setResult(4, intent);
			finish();
		}
	}
}
