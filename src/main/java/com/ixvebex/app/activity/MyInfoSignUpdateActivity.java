/*
 * Collects a new signature and hands it back to the caller instead of saving it. The submit menu
 * item puts the text into the "sign" extra with RESULT_OK and finishes. MyInfoActivity receives it
 * under request code 2 and posts the update. Leaving by back returns no data, so nothing is
 * changed.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.edit.MaterialEditText;
import com.google.android.material.textfield.TextInputLayout;

public class MyInfoSignUpdateActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

	private TextInputLayout signLayout;
	private MaterialEditText signEdit;

	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "个性签名", R.drawable.ic_back);
		signLayout = (TextInputLayout) findViewById(R.id.tilay_input);
		signLayout.setHint("请输入个性签名");
		signEdit = (MaterialEditText) findViewById(R.id.medit_input);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_sign_update);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sign, menu);
		menu.findItem(R.id.action_submit).setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_submit) {
			Intent data = new Intent();
			// Empty text is not rejected; it is returned as an empty string and would be posted as
			// the new signature.
			data.putExtra("sign", signEdit.getText().toString());
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		// Returns true for every item, consuming the click even when the id is not the submit
		// action.
		return true;
	}
}
