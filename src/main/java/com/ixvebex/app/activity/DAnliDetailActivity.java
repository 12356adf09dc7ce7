package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.location.ImageUtils;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.anli.AnliDetail;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

/**
 * 装修案例详情: one decoration case ("classic_id"), titled with its company ("company_short"): its
 * facts, its pictures one under another, and a call to the company. A shown case joins the browse
 * history.
 */
public class DAnliDetailActivity extends FccsBaseActivity {
    private AnliDetail detail;

    private void loadDetail(final int classicId) {
        NetClient.request(RequestBuilder.create()
                .url("fcV5/home/anliDetail.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("classicId", classicId), new ResponseCallback<AnliDetail>(this) {
            @Override
            public void onSuccess(Context context, AnliDetail data) {
                DialogManager.getInstance().dismissProgress();
                detail = data;
                showDetail();
                // Type 2 is the case history that BrowseDAnliActivity lists.
                ImageUtils.recordDetailBrowse(context, 2, classicId);
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    private void showDetail() {
        ((TextView) findViewById(R.id.txt_name)).setText(detail.getProject());
        ((TextView) findViewById(R.id.txt_info)).setText(detail.getCommunityName() + "  " + detail.getHouseFrame()
                + "  " + detail.getBuildArea() + "㎡  " + detail.getLibraryStyle() + "  " + detail.getPrice()
                + "\n" + detail.getCompanyNameShort() + "  " + detail.getDesigner());
        LinearLayout pictures = (LinearLayout) findViewById(R.id.llay_pictures);
        pictures.removeAllViews();
        if (detail.getAnliPicList() != null) {
            for (String url : detail.getAnliPicList()) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                pictures.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageLoader.with(this).load(url, imageView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_anli_detail);
        Bundle extras = getIntent().getExtras();
        ToolbarUtils.initToolbarWithTitle(this, extras.getString("company_short"), R.drawable.ic_back);
        findViewById(R.id.txt_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    DeviceUtils.callPhone(DAnliDetailActivity.this, detail.getTel());
                }
            }
        });
        DialogManager.getInstance().showLoading(this);
        loadDetail(extras.getInt("classic_id"));
    }
}
