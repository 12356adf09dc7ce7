package com.ixvebex.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;

/**
 * 新房-地图找房搜索页面: the search box of the map's new-house tab. The "keyword" extra comes in
 * as the box's text; the search key returns the typed keyword to the map, which searches projects
 * with it. Like the second-hand and rent pages, the result is always OK and only the "keyword"
 * extra signals a choice.
 */
public class MapSearchNewHouseActivity extends FccsBaseActivity {

    private EditText searchEdit;
    private String selectedKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        searchEdit = (EditText) findViewById(R.id.view_search_et);
        searchEdit.setHint("请输入楼盘名称");
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            // Puts the cursor after the passed-in keyword so typing continues at its end.
            searchEdit.setSelection(keyword.length());
        }
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(MapSearchNewHouseActivity.this);
                    // Trimmed, so a box of only spaces counts as empty and finish returns no
                    // "keyword" extra.
                    selectedKeyword = searchEdit.getText().toString().trim();
                    finish();
                    return true;
                }
                // Any other editor action is left to the default handling.
                return false;
            }
        });
        findViewById(R.id.view_search_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The search key, cancel and back all end here, so a result is always set before the activity
     * closes. Cancel or back leaves selectedKeyword null, so no extra is sent.
     */
    @Override
    public void finish() {
        if (TextUtils.isEmpty(selectedKeyword)) {
            setResult(RESULT_OK);
        } else {
            Intent data = new Intent();
            data.putExtra("keyword", selectedKeyword);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
