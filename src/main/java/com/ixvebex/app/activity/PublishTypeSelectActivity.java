/*
 * Lets the user pick what kind of listing to publish (house, shop, office or other) and opens the
 * matching publish screen. onCreate reads publishType from the incoming bundle; 0 selects the sale
 * screens and any other value selects the rental screens. Each click handler branches on that
 * value, so the same buttons serve both flows.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.os.Bundle;
import android.view.View;

import com.ixvebex.app.R;

/**
 * 发布类型选择器
 */

public class PublishTypeSelectActivity extends FccsBaseActivity {

    /**
     * Bundle key under which the caller passes the publish type.
     */
    public static final String PUBLISH_TYPE = "publishType";

    /**
     * 0 means sale; any other value means rental. It stays 0 when no bundle arrives or the key is
     * absent, because getInt returns 0 for a missing key.
     */
    private int publishType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_type_select);
        Bundle bundle = this.getBundle();
        if (bundle != null) {
            this.publishType = bundle.getInt(PUBLISH_TYPE);
        }
        initToolbar();
    }


    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // A new bundle is built on every click, but only the house branch puts values in it; the
        // other branches pass null.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.txt_publish_house:
                if (this.publishType == 0) {
                    // An id of 0 is passed to the house publish screens, here as saleId and below
                    // as leaseId.
                    bundle.putInt("saleId", 0);
                    startActivity(this, SecondIssueActivity.class, bundle);
                } else {
                    bundle.putInt("leaseId", 0);
                    startActivity(this, RentIssueActivity.class, bundle);
                }
                break;
            case R.id.txt_publish_shop:
                if (this.publishType == 0) {
                    startActivity(this, SecondShopPublishActivity.class, null);
                } else {
                    startActivity(this, RentShopPublishActivity.class, null);
                }

                break;
            case R.id.txt_publish_office:

                if (this.publishType == 0) {
                    startActivity(this, SecondOfficePublishActivity.class, null);
                } else {
                    startActivity(this, RentOfficePublishActivity.class, null);
                }
                break;

            case R.id.txt_publish_other:

                if (this.publishType == 0) {
                    startActivity(this, SecondOtherPublishActivity.class, null);
                } else {
                    startActivity(this, RentOtherPublishActivity.class, null);
                }
                break;
            default:
                break;
        }
    }


    protected void initToolbar() {
        ToolbarUtils.initToolbarWithTitle(this, "选择发布类型", R.drawable.ic_back);
    }
}
