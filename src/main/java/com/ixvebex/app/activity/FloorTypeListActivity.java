/*
 * Lists the floor plans for the issueId extra. On success, it sets the adapter, attaches the row
 * click handler and closes the dialog. Tapping a row opens FloorTypeDetailActivity with that
 * plan's housemodelid.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.FloorModeListAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.FloorModel;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 户型列表
 *
 */
public class FloorTypeListActivity extends BaseActivity {

    /** 户型预览 */
    private List<FloorModel> floorModelList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_type_list);
        setPageId(14);

        DialogUtils.showProgressDialog();
        init();
        getFloorTypeList();
    }

    /** 初始化 */
    private void init() {
        ((TextView) ViewUtils.getView(R.id.txt_title)).setText("户型列表");
    }

    /** 获取户型列表 */
    public void getFloorTypeList() {
        // Declared final so the anonymous callback can set its adapter and click handler.
        final ListView lvFloorMode = (ListView) ViewUtils.getView(R.id.lv_allhousetype);

        Bundle b = this.getIntent().getExtras();
        Map<String, Object> map = new HashMap<String, Object>();
        // A missing extra reads as 0, which is sent as the issue id.
        map.put("issueId", b.getInt("issueId"));
        AsyncHttpRequest.post("newhouse/floormodellist.do", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                BaseParser bp = JsonUtils.fromJson(response.result, BaseParser.class);
                if (bp != null) {
                    if (bp.getRet() == 1) {
                        floorModelList = JsonUtils.getList(bp.getData(), FloorModel.class);
                        lvFloorMode.setAdapter(new FloorModeListAdapter(floorModelList));
                        // The click handler is attached only after the list arrives, so rows
                        // cannot be tapped before floorModelList is set.
                        startDetail(lvFloorMode);
                        DialogUtils.closeDialog();
                    } else {
                        DialogUtils.showSynToast(getResources().getString(R.string.network_error));
                    }
                } else {
                    DialogUtils.showSynToast(getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
                DialogUtils.showSynToast(getResources().getString(R.string.network_error));
            }
        });
    }

    /** 开始户型详情 */
    public void startDetail(ListView lv) {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // The position indexes floorModelList directly; the adapter was built from the
                // same list, so the rows and entries line up.
                b.putInt("housemodelid", floorModelList.get(position).getHousemodelid());
                startActivity(FloorTypeDetailActivity.class, b);
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        // Handles no views of its own; all clicks go to the base class.
        super.onViewClick(v);
    }
}
