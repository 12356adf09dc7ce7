/*
 * Hosts three shop listings (new, second-hand and rental) behind a three-button switch group, with
 * one fragment per listing and only the checked one visible. onCreate reads the launch extras and
 * the "shopType" extra (defaulting to NEW_SHOP) before initViews, which reuses fragments the
 * fragment manager already holds, installs the switch listener and then checks the button for that
 * type. The search menu item opens the search activity matching the checked tab and passes that
 * tab's last keyword. A result under request code 104 stores the returned keyword for the checked
 * tab and pushes it into that tab's fragment.
 */
package com.ixvebex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.search.SearchShopFloorActivity;
import com.ixvebex.app.activity.search.SearchShopRentActivity;
import com.ixvebex.app.activity.search.SearchShopSecondActivity;
import com.ixvebex.app.bean.sensors.EmptyBean;
import com.ixvebex.app.widget.SwitchGroup;
import com.ixvebex.library.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.SensorsTracker;

import app.device.ToolbarUtils;

import log.AppLogger;

import app.shops.second.ShopsFloorFragment;
import app.shops.second.ShopRentListFragment;
import app.shops.second.ShopSecondListFragment;

public class ShopsListActivity extends FccsBaseActivity {

    /**
     * These values are compared against the "shopType" launch extra to pick the starting tab and
     * to decide which fragment receives the launch extras.
     */
    public static String NEW_SHOP = "new_shop";
    public static String SECOND_SHOP = "second_shop";
    public static String RENT_SHOP = "rent_shop";
    private String shopType;

    private RadioButton newShopButton;
    private RadioButton secondShopButton;
    private RadioButton rentShopButton;
    /**
     * Launch extras, passed as arguments only to the fragment whose type matches the shopType the
     * activity was started with.
     */
    private Bundle extras;

    private ShopsFloorFragment newShopFragment;
    private ShopSecondListFragment secondShopFragment;
    private ShopRentListFragment rentShopFragment;
    /**
     * Last search keyword per tab, sent back to the matching search activity. Each starts as null
     * until a search result arrives.
     */
    private String newShopKeyword;
    private String secondShopKeyword;
    private String rentShopKeyword;

    protected void initViews() {
        //设置标题栏
        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_house_list, "", R.drawable.ic_back);
        SwitchGroup switch_group = (SwitchGroup) findViewById(R.id.sg_switch);
        newShopButton = (RadioButton) findViewById(R.id.rb_switch_1);
        secondShopButton = (RadioButton) findViewById(R.id.rb_switch_2);
        rentShopButton = (RadioButton) findViewById(R.id.rb_switch_3);
        newShopButton.setText("新盘");
        secondShopButton.setText("二手");
        rentShopButton.setText("出租");
        //初始化
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopsFloorFragment) {
                newShopFragment = (ShopsFloorFragment) f;
            } else if (f instanceof ShopSecondListFragment) {
                secondShopFragment = (ShopSecondListFragment) f;
            } else if (f instanceof ShopRentListFragment) {
                rentShopFragment = (ShopRentListFragment) f;
            }
        }
        // The new-shop fragment is created up front. The second-hand and rental fragments are only
        // created the first time their button is selected.
        if (newShopFragment == null) {
            newShopFragment = new ShopsFloorFragment();
        }
        switch_group.setOnCheckedChangeListener(new SwitchGroup.SwitchCheckedListener() {
            @Override
            public void onCheckedChanged(SwitchGroup group, int checkedId) {
                if (checkedId == newShopButton.getId()) {
                    if (newShopFragment==null){
                        newShopFragment = new ShopsFloorFragment();
                    }
                    switchContent(newShopFragment);
                } else if (checkedId == secondShopButton.getId()) {
                    if (secondShopFragment==null){
                        secondShopFragment = new ShopSecondListFragment();
                        // Arguments are attached only when this tab was the requested one. For
                        // example, a launch with shopType "rent_shop" gives the rental fragment
                        // the extras but leaves the second-hand fragment without arguments.
                        if (extras!=null&&SECOND_SHOP.equals(shopType)){
                            secondShopFragment.setArguments(extras);
                        }
                    }
                    switchContent(secondShopFragment);
                } else if (checkedId == rentShopButton.getId()) {
                    if (rentShopFragment==null){
                        rentShopFragment = new ShopRentListFragment();
                        if (extras!=null&&RENT_SHOP.equals(shopType)){
                            rentShopFragment.setArguments(extras);
                        }
                    }
                    switchContent(rentShopFragment);
                }
            }
        });
        // This must run after the listener is installed, so that checking a button can load its
        // fragment. A shopType matching none of the three constants checks no button here.
        if (NEW_SHOP.equals(shopType)) {
            newShopButton.setChecked(true);
        } else if (SECOND_SHOP.equals(shopType)) {
            secondShopButton.setChecked(true);
        } else if (RENT_SHOP.equals(shopType)) {
            rentShopButton.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104 is the request code used when the search activity is started from the menu. A result
        // with no data clears the checked tab's keyword to an empty string instead of keeping the
        // old one.
        if (requestCode == 104&&resultCode==RESULT_OK){
            if (data!=null){
                String keyword = data.getStringExtra("keyword");
                if (newShopButton.isChecked()){
                    this.newShopKeyword = keyword;
                    newShopFragment.setKeyword(keyword);
                }else if (secondShopButton.isChecked()){
                    this.secondShopKeyword = keyword;
                    secondShopFragment.setKeyword(keyword);
                }else if (rentShopButton.isChecked()){
                    this.rentShopKeyword = keyword;
                    rentShopFragment.setKeyword(keyword);
                }else {
                    // Reached when no tab button is checked at all.
                    AppLogger.error("err");
                }
            }else {
                if (newShopButton.isChecked()){
                    this.newShopKeyword = "";
                    newShopFragment.setKeyword("");
                }else if (secondShopButton.isChecked()){
                    this.secondShopKeyword = "";
                    secondShopFragment.setKeyword("");
                }else if (rentShopButton.isChecked()){
                    this.rentShopKeyword = "";
                    rentShopFragment.setKeyword("");
                }else {
                    AppLogger.error("err");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_list);
        extras = getIntent().getExtras();
        shopType = NEW_SHOP;
        if (extras != null) {
            shopType = extras.getString("shopType", shopType);
        }
        initViews();
    }


    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Records a "searchClick" analytics event with an empty payload before the search
            // screen opens.
            SensorsTracker.track2(new EmptyBean(),"searchClick");
            Intent intent = new Intent();
            if (newShopButton.isChecked()) {
                intent.setClass(ShopsListActivity.this, SearchShopFloorActivity.class);
                intent.putExtra("keyword", newShopKeyword);
            } else if (secondShopButton.isChecked()) {
                intent.setClass(ShopsListActivity.this, SearchShopSecondActivity.class);
                intent.putExtra("keyword", secondShopKeyword);
            } else if (rentShopButton.isChecked()) {
                intent.setClass(ShopsListActivity.this, SearchShopRentActivity.class);
                intent.putExtra("keyword", rentShopKeyword);
            }
            // The result comes back through onActivityResult with this same code.
            startActivityForResult(intent, 104);
        }
        // Every menu item, including search, still goes to the superclass and is reported to the
        // analytics helper.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Hides whichever of the three fragments are added and visible, then either adds the target
     * into llay_fragments or shows it again, all in one transaction. As a result only the target
     * ends up visible. Hiding rather than replacing keeps each tab's fragment and its state alive
     * between switches.
     */
    public void switchContent(BaseFragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (newShopFragment != null && newShopFragment.isAdded() && !newShopFragment.isHidden())
            transaction.hide(newShopFragment);
        if (secondShopFragment != null && secondShopFragment.isAdded() && !secondShopFragment.isHidden())
            transaction.hide(secondShopFragment);
        if (rentShopFragment != null && rentShopFragment.isAdded() && !rentShopFragment.isHidden())
            transaction.hide(rentShopFragment);
        // A fragment that is already added must be shown rather than added again.
        if (!fragment.isAdded()) {    // 先判断是否被add过
            transaction.add(R.id.llay_fragments, fragment).commit(); // add下一个到Activity中
        } else {
            transaction.show(fragment).commit(); // 显示下一个
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_open_new, menu);
        // Returning true makes the inflated search menu appear.
        return true;
    }

}
