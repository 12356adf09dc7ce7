/*
 * Lets the user pick a house type and enter a keyword, then opens the matching list screen. The
 * type dialog writes the chosen label into txtSearchType and switches the input hint; the search
 * tap reads that label back, and onSearch compares it with three fixed labels to choose the target
 * activity.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.listener.OnSurfaceListener;
import com.ixvebex.app.util.DialogUtils;
import com.ixvebex.app.util.ViewUtils;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

	private TextView txtTitle, txtSearchType;
	private EditText edtSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		setPageId(51);
		txtTitle = (TextView) ViewUtils.getView(R.id.txt_title);
		txtTitle.setText("搜索");
		txtSearchType = (TextView) ViewUtils.getView(R.id.txt_search_type);
		edtSearch = (EditText) ViewUtils.getView(R.id.edt_search);
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
		case R.id.txt_search_type:
			DialogUtils.showHouseTypeDialog(view, new OnSurfaceListener() {

				@Override
				public void onSurface(String text) {
					txtSearchType.setText(text);
					// Second-hand and rental searches match community names, addresses or listing
					// titles; every other type searches project names.
					if (text.equals("二手房") || text.equals("租房")) {
						edtSearch.setHint("输入小区名称、地址或房源标题");
					} else {
						edtSearch.setHint("输入楼盘名称");
					}
				}
			});
			break;
		case R.id.txt_search:
			onSearch(txtSearchType.getText().toString(), edtSearch.getText().toString());
			break;

		default:
			break;
		}
	}

	/**
	 * The keyword is passed as typed, even when empty, under "keyWord"; a type label that matches
	 * none of the three labels starts nothing.
	 */
	private void onSearch(String houseType, String keyWord) {
		Bundle mBundle = new Bundle();
		mBundle.putString("keyWord", keyWord);
		if (houseType.equals("新房")) {
			startActivity(NewHouseListActivity.class, mBundle);
		} else if (houseType.equals("二手房")) {
			startActivity(SecondHandHouseActivity.class, mBundle);
		} else if (houseType.equals("租房")) {
			startActivity(RentHouseListActivity.class, mBundle);
		}
	}

}
