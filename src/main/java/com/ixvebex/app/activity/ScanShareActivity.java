/*
 * Shows a share screen. onCreate inflates the layout, then initViews sets the toolbar title and a
 * version label. One overflow menu item builds a Share object with fixed texts and addresses and
 * hands it to ShareHelper. Two buttons open WebActivity with a URL under the "URL" key, and
 * reflection makes overflow icons visible.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.location.ShareHelper;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Share;

import java.lang.reflect.Method;

public class ScanShareActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            // Matching on the simple class name avoids a compile-time dependency on a menu
            // implementation class. setOptionalIconsVisible is not part of the Menu interface, so
            // it is reached by reflection.
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch(Exception e){
                    // If the method is missing or the call fails, the stack trace is printed and
                    // the menu still opens, only without overflow icons.
                    e.printStackTrace();
                }
            }
        }
        return super.onPrepareOptionsPanel(view, menu);
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "分享，告诉好友", R.drawable.ic_back);
        TextView txtVersion = (TextView) findViewById(R.id.txt_version);
        txtVersion.setText("版本：V" + DeviceUtils.getVersionName(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_share);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 is what onMenuItemClick checks; the two values must stay equal. A
        // show-as-action of NEVER keeps the item in the overflow, where the reflected icon flag above
        // makes its icon visible.
        menu.add(0, 2, 0, "分享").setOnMenuItemClickListener(this).setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only item id 2 starts sharing, yet true is returned for every item, which marks each
        // click as consumed.
        if (item.getItemId() == 2) {
            Share data = new Share();
            data.setTitle("手机房产超市，帮您轻松搞定买房、卖房、租房！");
            data.setContent("手机房产超市，帮您轻松搞定买房、卖房、租房！");
            data.setUrl("http://app.house-portal.example/apppg/100000/100057");
            data.setPicUrl("http://m.house-portal.example/images/app/logo.png");
            ShareHelper.share(this, data, null);
        }
        return true;
    }

    @Override
    public void onViewClick(View v) {
        // The base handler runs first. At most one of the two button ids then starts WebActivity,
        // and any other id does nothing here.
        super.onViewClick(v);
        int id = v.getId();
        Bundle bundle;
        if (id == R.id.btn_about_fccs) {
            bundle = new Bundle();
            bundle.putString("URL", "file:///android_asset/about.html");
            startActivity(this, WebActivity.class, bundle);
            return;
        }
        if (id == R.id.btn_hire) {
            bundle = new Bundle();
            bundle.putString("URL", "http://zt.house-portal.example/0573/zp2015/index.html");
            startActivity(this, WebActivity.class, bundle);
        }
    }
}
