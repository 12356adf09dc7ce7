package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.anli.AnliDetail;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;

import app.condition.CollectHelper;
import app.condition.ViewVisibility;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.location.ImageUtils;
import app.location.LoginGate;
import config.SiteConfig;
import prefs.UserPrefs;
import util.ServiceLocator;

/**
 * 装修案例详情: one decoration case (fcV5/home/anliDetail.do), its facts and its pictures one under
 * another; the call button dials the company; 收藏 keeps the case (type 73, 收藏的装修案例). Extras: "classic_id"
 * and "company_short" (the title).
 */
public class DAnliDetailActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    public static final String CLASSIC_ID = "classic_id";
    public static final String COMPANY_SHORT = "company_short";

    private RelativeLayout waitLayout;
    /**
     * Never null after onCreate. Without extras, the id reads as 0 and the title as null.
     */
    private Bundle args;
    private AnliDetail detail;
    private MenuItem collectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_anli_detail);
        args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        ToolbarUtils.initToolbarWithTitle(this, args.getString(COMPANY_SHORT), R.drawable.ic_back);
        waitLayout = ViewVisibility.findWaitLayout(this);
        loadDetail();
    }

    private void loadDetail() {
        // A logged-out user sends user_id 0, the same value the collect check treats as logged
        // out.
        RequestBuilder params = RequestBuilder.create().url("fcV5/home/anliDetail.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("classicId", args.getInt(CLASSIC_ID));
        NetClient.request(params, new ResponseCallback<AnliDetail>(this) {
            @Override
            public void onSuccess(Context context, AnliDetail data) {
                ViewVisibility.hide(waitLayout);
                // Stays null until this succeeds; the collect and call handlers test for that.
                detail = data;
                showDetail();
                // Type 2 is the case history that BrowseDAnliActivity lists.
                ImageUtils.recordDetailBrowse(context, 2, args.getInt(CLASSIC_ID));
            }

            @Override
            public void onFailure(Context context, String message) {
                ViewVisibility.hide(waitLayout);
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Needs onCreateOptionsMenu to have run already, because it sets the icon on collectItem.
     */
    private void showDetail() {
        ((TextView) findViewById(R.id.txt_project)).setText(detail.getProject());
        ((TextView) findViewById(R.id.txt_info)).setText(detail.getCommunityName() + " " + detail.getHouseFrame()
                + " " + detail.getBuildArea() + "\n" + detail.getLibraryStyle() + " " + detail.getLibraryType()
                + " " + detail.getPrice() + "\n" + detail.getDesigner());
        LinearLayout pictures = (LinearLayout) findViewById(R.id.llay_pictures);
        // Clears old pictures first so that a second load does not show them twice.
        pictures.removeAllViews();
        if (detail.getAnliPicList() != null) {
            for (String url : detail.getAnliPicList()) {
                ImageView imageView = new ImageView(this);
                // Adjusting bounds with full width and wrapped height keeps each picture's
                // proportions.
                imageView.setAdjustViewBounds(true);
                pictures.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this, url, imageView);
            }
        }
        collectItem.setIcon(detail.getIsCollect() == 1 ? R.drawable.ic_collected : R.drawable.ic_collect);
        collectItem.setTitle(detail.getIsCollect() == 1 ? R.string.menu_cancel_collect : R.string.menu_collect);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second_detail, menu);
        // This screen uses the shared detail menu but offers no share.
        menu.findItem(R.id.action_share).setVisible(false);
        collectItem = menu.findItem(R.id.action_collect);
        collectItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Collecting waits for the detail, which carries isCollect; logged out, login opens instead.
        if (detail == null) {
            return true;
        }
        if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
            new LoginGate(this).startLogin(null);
        } else if (detail.getIsCollect() == 1) {
            // The flag and icon change only in onComplete, not when the click happens.
            CollectHelper.removeCollect(this, 73, String.valueOf(args.getInt(CLASSIC_ID)), new CollectHelper.CollectCallback() {
                @Override
                public void onComplete() {
                    detail.setIsCollect(0);
                    item.setIcon(R.drawable.ic_collect);
                    item.setTitle(R.string.menu_collect);
                }
            });
        } else {
            // The project name is the title stored with the collected case.
            CollectHelper.addCollect(this, 73, String.valueOf(args.getInt(CLASSIC_ID)), detail.getProject(), new CollectHelper.CollectCallback() {
                @Override
                public void onComplete() {
                    detail.setIsCollect(1);
                    item.setIcon(R.drawable.ic_collected);
                    item.setTitle(R.string.menu_cancel_collect);
                }
            });
        }
        return true;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // The call waits for the detail, which carries the company's number.
        if (view.getId() == R.id.txt_call && detail != null) {
            DeviceUtils.callPhone(this, detail.getTel());
        }
    }
}
