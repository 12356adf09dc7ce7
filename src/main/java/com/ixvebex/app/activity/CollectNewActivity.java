/*
 * Hosts the user's saved new-property collections as tabs, each backed by a fragment shown in a
 * single container. setupViews always builds the first tab and its fragment, then adds a second
 * tab only when the site's stored deploy JSON parses and its house setting is non-zero. tabEntries
 * and fragments are filled in the same order, so a tab position indexes its fragment directly. The
 * clear menu item forwards to clearCollected on the fragment of the current tab.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.media.NewDeploy;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;

import config.SiteConfig;
import app.device.ToolbarUtils;
import collect.ui.FloorCollectFragment;
import collect.ui.HouseCollectFragment;
import app.location.StringUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import util.ServiceLocator;

public class CollectNewActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Text-only tab entry: both icon getters return 0, so the tab layout is given no icon
     * resources.
     */
    private class TabEntry implements CustomTabEntity {

        private TabEntry(String title) {
            this.title = title;
        }

        public String title;

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    /**
     * Holds the tab labels in display order, which must match the order of fragments.
     */
    private ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();

    private CommonTabLayout tabLayout;

    private FloorCollectFragment floorFragment;
    private HouseCollectFragment houseFragment;

    /**
     * Created in onCreate before setupViews, which appends to it in the same order as tabEntries.
     */
    private ArrayList<Fragment> fragments;

    // Hides every visible fragment, then adds or shows the requested one.
    private void switchFragment(Fragment newFragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(int i=0;i<fragments.size();i++) {
            if(fragments.get(i).isAdded() && !fragments.get(i).isHidden()){
                transaction.hide(fragments.get(i));
            }
        }
        if(!newFragment.isAdded()){
            // The tag is the class name, the same key setupViews passes to findFragmentByTag when
            // the activity is recreated.
            transaction.add(R.id.llay_fragments, newFragment, newFragment.getClass().getName()).commit();
        } else{
            transaction.show(newFragment).commit();
        }
    }

    protected void setupViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我收藏的新房", R.drawable.ic_back);
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_new);
        tabEntries.add(new TabEntry("楼盘"));
        // Reuse fragments restored by the fragment manager so no duplicate copies are added.
        Fragment floor = getSupportFragmentManager().findFragmentByTag(FloorCollectFragment.class.getName());
        // Either the restored instance or a new one is placed in the freshly built fragments list.
        floorFragment = floor != null ? (FloorCollectFragment) floor : new FloorCollectFragment();
        fragments.add(floorFragment);
        String deployJson = ServiceLocator.get(SiteConfig.class).getString(this, "deploy");
        if (!TextUtils.isEmpty(deployJson)) {
            NewDeploy deploy = StringUtils.parseNewDeploy(deployJson);
            if (deploy != null) {
                // A second tab appears only for a non-zero house setting; a missing or unparsable
                // deploy string leaves a single tab and houseFragment null.
                if (deploy.getHouseConfig() != 0) {
                    tabEntries.add(new TabEntry("房源"));
                    Fragment house = getSupportFragmentManager().findFragmentByTag(HouseCollectFragment.class.getName());
                    houseFragment = house != null ? (HouseCollectFragment) house : new HouseCollectFragment();
                    fragments.add(houseFragment);
                }
            }
        }
        tabLayout.setTabData(tabEntries);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(fragments.get(position));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tabLayout.setCurrentTab(0);
        // switchFragment is called explicitly so the first fragment is added and shown when the
        // screen opens.
        switchFragment(fragments.get(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_new);
        // Must exist before setupViews, because setupViews appends to it.
        fragments = new ArrayList<>();

        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 2, 0, "清空").setOnMenuItemClickListener(this).setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A tab other than 0 exists only after the house tab was added, so houseFragment has been
        // set whenever the else branch runs.
        if (tabLayout.getCurrentTab() == 0) {
            floorFragment.clearCollected();
        } else {
            houseFragment.clearCollected();
        }
        return true;
    }
}
