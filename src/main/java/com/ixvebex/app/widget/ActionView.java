/*
 * Compound view with five tappable sections for a building's page: detail, dynamic, remark, house
 * type and build. setFloorDetail and setIssueId supply the data. updateVisibility shows the
 * optional sections according to that data. onClick opens the matching activity and passes the
 * issue id and data as extras.
 */
package com.ixvebex.app.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.AppraiseListActivity;
import com.ixvebex.app.activity.FloorBuildingActivity;
import com.ixvebex.app.activity.FloorDetailInfoActivity;
import com.ixvebex.app.activity.FloorModelListActivity;
import com.ixvebex.app.activity.NewNewsListActivity;
import com.ixvebex.app.bean.newhouse.FloorDetail;

import util.CollectionUtils;

import java.io.Serializable;

public class ActionView extends LinearLayout implements View.OnClickListener {
    private View contentView;

    private LinearLayout llay_detail,  // 详情
            llay_dynamic,              // 动态
            llay_remark,               // 点评
            llay_houseType,            // 户型
            llay_build;                // 楼栋

    private TextView txt_detail,
            txt_dynamic,
            txt_remark,
            txt_houseType,
            txt_build;

    private Context context;

    /**
     * Must be set before updateVisibility, which reads it without a null check. Taps are ignored
     * while it is null.
     */
    private FloorDetail floorDetail;

    private int issueId;

    public void setFloorDetail(FloorDetail floorDetail) {
        this.floorDetail = floorDetail;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the parent attaches the inflated layout directly, so the findViewById
        // calls below search this view.
        contentView = LinearLayout.inflate(context,R.layout.item_floordetail_module, this);
        llay_detail = findViewById(R.id.llay_detail);
        llay_dynamic = findViewById(R.id.llay_dynamic);
        llay_remark = findViewById(R.id.llay_remark);
        llay_houseType = findViewById(R.id.llay_houseType);
        llay_build = findViewById(R.id.llay_build);
        llay_detail.setOnClickListener(this);
        llay_dynamic.setOnClickListener(this);
        llay_remark.setOnClickListener(this);
        llay_houseType.setOnClickListener(this);
        llay_build.setOnClickListener(this);

        txt_detail = findViewById(R.id.txt_detail);
        txt_dynamic = findViewById(R.id.txt_dynamic);
        txt_remark = findViewById(R.id.txt_remark);
        txt_houseType = findViewById(R.id.txt_houseType);
        txt_build = findViewById(R.id.txt_build);
    }

    public void clearDrawables() {
        // setCompoundDrawables with all four null removes every drawable from each of the five
        // labels.
        txt_detail.setCompoundDrawables(null, null, null, null);
        txt_dynamic.setCompoundDrawables(null, null, null, null);
        txt_remark.setCompoundDrawables(null, null, null, null);
        txt_houseType.setCompoundDrawables(null, null, null, null);
        txt_build.setCompoundDrawables(null, null, null, null);
    }

    public void updateVisibility() {
        // Only makes sections visible and never hides them. Calling it again after the lists
        // become empty leaves them shown.
        if(!CollectionUtils.isEmpty(floorDetail.getNewsList())){
            llay_dynamic.setVisibility(VISIBLE);
            // The label switches to the alternative text only when newsDtFlag is not 1 and
            // newsZxFlag is 1. For example, 0 and 1 switch it, while 1 and 1 keep the layout's
            // text.
            if(floorDetail.getNewsDtFlag() != 1) {
                if(floorDetail.getNewsZxFlag() == 1){
                    txt_dynamic.setText("资讯");
                }
            }
        }

        if(!CollectionUtils.isEmpty(floorDetail.getModelList())){
            llay_houseType.setVisibility(VISIBLE);
        }

        if(!CollectionUtils.isEmpty(floorDetail.getBuildList())){
            llay_build.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (floorDetail == null) {
            return;
        }

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // Each case builds its own extras. Only the remark case adds type 2, and the build case
        // passes the building list instead of the whole floorDetail.
        switch (v.getId()) {
            case R.id.llay_dynamic:
                bundle.putInt("issueId", issueId);
                bundle.putSerializable("floorDetail", floorDetail);
                intent.setClass(context, NewNewsListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                break;
            case R.id.llay_detail:
                bundle.putSerializable("floorDetail", floorDetail);
                bundle.putInt("issueId", issueId);
                intent.setClass(context, FloorDetailInfoActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case R.id.llay_houseType:
                // The house type screen gets the floor name as its title plus the issue id, not
                // the floorDetail object.
                bundle.putString("title",floorDetail.getFloor());
                bundle.putInt("issueId", issueId);
                intent.setClass(context, FloorModelListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case  R.id.llay_remark:
                bundle.putInt("issueId", issueId);
                bundle.putInt("type", 2);
                bundle.putSerializable("floorDetail", floorDetail);
                intent.setClass(context, AppraiseListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case  R.id.llay_build:
                intent.setClass(context, FloorBuildingActivity.class);
                // The cast requires the list returned by getBuildList to be Serializable;
                // otherwise it throws a ClassCastException.
                intent.putExtra("building",(Serializable) floorDetail.getBuildList());
                context.startActivity(intent);
                break;
        }
    }
}
