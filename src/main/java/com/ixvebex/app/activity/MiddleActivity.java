/*
 * Routes an incoming deep link to a detail screen and then closes itself. It reads the link's
 * control parameters from the intent, picks a target from the numeric "type" parameter, and copies
 * the fields that target needs into a Bundle. The target is then started, and this activity
 * finishes on every path, so it never remains on the back stack.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;

import com.ixvebex.app.activity.newModule.newHouse.newHouseWebviewMActivity;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

public class MiddleActivity extends FccsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The link data arrives as a Parcelable extra under "lmLinkProperties"; when it is
            // absent, nothing is started.
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                HashMap<String, String> params = linkProperties.getControlParams();
                int url_type;
                try {
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric
                    // string, so a missing or malformed "type" becomes -1 and leads to the main
                    // screen.
                    url_type = Integer.parseInt(params.get("type"));
                } catch (NumberFormatException e) {
                    url_type = -1;
                }
                // "site" is added up front for every numbered route; types 13 and the fallback
                // pass a null bundle, so it is dropped for them.
                Bundle bundle = new Bundle();
                bundle.putString("site", params.get("site"));
                if (url_type == 0) {
                    bundle.putString("title", params.get("title"));
                    // Ids arrive as strings and are parsed here; key names differ per target, such
                    // as "newsId" here versus "news_id" for the gallery.
                    bundle.putInt("newsId", Integer.parseInt(params.get("newsId")));
                    bundle.putString("MUrl", params.get("MUrl"));
                    startActivity(this, NewsDetailActivity.class, bundle);
                } else if (url_type == 1) {
                    bundle.putInt("news_id", Integer.parseInt(params.get("newsId")));
                    startActivity(this, NewsDetailGalleryActivity.class, bundle);
                } else if (url_type == 2) {
                    bundle.putString("floor", params.get("floor"));
                    bundle.putInt("issueId", Integer.parseInt(params.get("issueId")));
                    startActivity(this, FloorDetailActivity.class, bundle);
                } else if (url_type == 3) {
                    bundle.putInt("houseId", Integer.parseInt(params.get("houseId")));
                    bundle.putInt("layerNumber", Integer.parseInt(params.get("layerNumber")));
                    startActivity(this, HouseDetailActivity.class, bundle);
                } else if (url_type == 4) {
                    bundle.putInt("from", 2);
                    bundle.putString("title", params.get("title"));
                    bundle.putInt("houseModelId", Integer.parseInt(params.get("houseModelId")));
                    startActivity(this, ModelDetailActivity.class, bundle);
                } else if (url_type == 5) {
                    bundle.putString("floor", params.get("floor"));
                    bundle.putString("saleId", params.get("saleId"));
                    bundle.putInt("houseSort", 1);
                    startActivity(this, SecondDetailActivity.class, bundle);
                } else if (url_type == 6) {
                    bundle.putString("floor", params.get("floor"));
                    bundle.putString("saleId", params.get("saleId"));
                    bundle.putInt("houseSort", 2);
                    startActivity(this, SecondDetailActivity.class, bundle);
                } else if (url_type == 7) {
                    bundle.putString("floor", params.get("floor"));
                    bundle.putString("saleId", params.get("saleId"));
                    bundle.putInt("houseSort", 3);
                    startActivity(this, SecondDetailActivity.class, bundle);
                } else if (url_type == 8) {
                    bundle.putString("floor", params.get("floor"));
                    bundle.putString("leaseId", params.get("leaseId"));
                    bundle.putInt("houseSort", 1);
                    startActivity(this, RentDetailActivity.class, bundle);
                } else if (url_type == 9) {
                    bundle.putString("floor", params.get("floor"));
                    bundle.putString("leaseId", params.get("leaseId"));
                    bundle.putInt("houseSort", 2);
                    startActivity(this, RentDetailActivity.class, bundle);
                } else if (url_type == 10) {
                    bundle.putString("floor", params.get("floor"));
                    bundle.putString("leaseId", params.get("leaseId"));
                    bundle.putInt("houseSort", 3);
                    startActivity(this, RentDetailActivity.class, bundle);
                } else if (url_type == 11) {
                    // Link parameter names are mapped to the keys the target reads, so
                    // company_name is stored as company_short.
                    bundle.putString("company_short", params.get("company_name"));
                    bundle.putInt("company_id", Integer.parseInt(params.get("company_id")));
                    startActivity(this, DCompanyDetailActivity.class, bundle);
                } else if (url_type == 12) {
                    bundle.putString("shop_name_short", params.get("shop_name"));
                    bundle.putInt("shop_id", Integer.parseInt(params.get("shop_id")));
                    startActivity(this, DShopDetailActivity.class, bundle);
                } else if (url_type == 13) {
                    startActivity(this, newHouseWebviewMActivity.class, null);
                } else {
                    startActivity(this, MainActivity.class, null);
                }
            }
        }
        // This is reached even when there is no intent or no link data, so the activity always
        // closes right after dispatching.
        finish();
    }
}
